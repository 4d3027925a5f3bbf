/*
 * Binds each completed invite record into a list row. The invitee's WeChat avatar is loaded with
 * Glide, and the nickname gets a status suffix chosen by discount type. The reward amount is shown
 * with its currency part tinted.
 */
package com.xy.app.network.invite;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.InviteRecord;
import com.xy.basebusiness.glide.GlideApp;

import java.util.List;

public class InviteFinishRecordAdapter extends BaseQuickAdapter<InviteRecord,BaseViewHolder> {
    public InviteFinishRecordAdapter(@LayoutRes int layoutResId, @Nullable List<InviteRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecord item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        GlideApp.with(helper.itemView.getContext()).load(item.getReceiveUser().getWxPhotoUrl()).into(imageView);
        String desc="";
        // Only discount types "1" and "2" add a suffix. Any other value, including null, leaves
        // desc empty, so the row shows the bare nickname.
        if ("1".equals(item.getDiscountType())){
            desc="已完成注册";
        }else if ("2".equals(item.getDiscountType())){
            desc="已完成租赁";
        }
        helper.setText(R.id.text_receive_name,item.getReceiveUser().getWxNickName()+desc);

        String str="赏金+￥"+item.getAmount();
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#d21e26"));
        // Index 3 skips the three-character prefix before the currency sign, so the span covers
        // the sign and the amount. For an amount of 5 the text is five characters long, and
        // positions 3 and 4 (the sign and the 5) are coloured.
        spannableString.setSpan(redSpan,3,str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.text_receive_amount,spannableString);
    }
}

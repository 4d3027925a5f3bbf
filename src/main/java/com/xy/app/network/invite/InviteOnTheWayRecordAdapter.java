/*
 * Binds each pending invite record into a list row. It loads the invitee's WeChat avatar with
 * Glide and shows the nickname followed by a fixed accepted-invitation text. Unlike the
 * completed-record adapter, it checks no discount type and shows no amount.
 */
package com.xy.app.network.invite;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.InviteRecord;
import com.xy.basebusiness.glide.GlideApp;

import java.util.List;

public class InviteOnTheWayRecordAdapter  extends BaseQuickAdapter<InviteRecord, BaseViewHolder> {
    public InviteOnTheWayRecordAdapter(@LayoutRes int layoutResId, @Nullable List<InviteRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecord item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        GlideApp.with(helper.itemView.getContext()).load(item.getReceiveUser().getWxPhotoUrl()).into(imageView);
        // The suffix is constant, so rows differ only in nickname and avatar.
        String desc="已接受您的邀请";
        helper.setText(R.id.text_receive_name,item.getReceiveUser().getWxNickName()+desc);
    }
}

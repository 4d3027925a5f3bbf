/*
 * Binds each InviteReward row to its item layout by putting the receiver name, the join time and
 * the amount into three text views; the caller chooses the layout and the starting list.
 */
package com.xy.app.network.invite.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.InviteReward;

import java.util.List;

public class InviteRewardAdapter extends BaseQuickAdapter<InviteReward, BaseViewHolder> {
    public InviteRewardAdapter(@LayoutRes int layoutResId, @Nullable List<InviteReward> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteReward item) {
        helper.setText(R.id.text_receiver, item.getReceiveName());
        helper.setText(R.id.text_get_time, item.getJoinTime());
        // The amount is shown through its own toString, so its format comes from the amount's
        // type, with no rounding or currency added here.
        helper.setText(R.id.text_amount, item.getAmount().toString());
    }
}

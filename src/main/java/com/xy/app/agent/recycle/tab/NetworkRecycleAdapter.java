/*
 * Fills one network row for the recycle tabs: the network name, its trade-in and platform waste
 * battery group counts, and its phone. Each of the last three is prefixed by a fixed Chinese
 * label.
 */
package com.xy.app.agent.recycle.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkRecycle;

import java.util.List;

public class NetworkRecycleAdapter extends BaseQuickAdapter<NetworkRecycle, BaseViewHolder> {

    public NetworkRecycleAdapter(@LayoutRes int layoutResId, @Nullable List<NetworkRecycle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkRecycle item) {
        helper.setText(R.id.text_network_name,item.getNetworkName());
        // Each count is appended straight after its label, e.g. a userNum of 3 shows the label
        // followed by 3.
        helper.setText(R.id.text_user_num,"以旧换新废电池(组)："+item.getUserNum());
        helper.setText(R.id.text_platform_num,"平台废电池(组)："+item.getPlatformNum());
        helper.setText(R.id.text_mobile,"电话："+item.getMobile());
    }
}

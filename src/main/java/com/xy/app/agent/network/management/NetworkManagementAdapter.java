/*
 * Binds each Network in the list to an item view, showing its name, and its responsible person and
 * contact phone each after a fixed label.
 */
package com.xy.app.agent.network.management;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.Network;

import java.util.List;

public class NetworkManagementAdapter extends BaseQuickAdapter<Network, BaseViewHolder> {

    public NetworkManagementAdapter(@LayoutRes int layoutResId, @Nullable List<Network> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Network item) {
        // String concatenation turns a null real name or mobile into the text "null" after its
        // label. The network name is set as given.
        helper.setText(R.id.text_network_name, item.getNetworkName())
                .setText(R.id.text_real_name, "负责人：" + item.getRealName())
                .setText(R.id.text_mobile, "联系电话：" + item.getMobile());
    }
}

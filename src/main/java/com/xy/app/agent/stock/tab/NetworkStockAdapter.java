/*
 * Binds each NetworkStock into one row of the network stock tab, showing the network name with its
 * quota total and its in-stock total, each after a fixed label.
 */
package com.xy.app.agent.stock.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkStock;

import java.util.List;

public class NetworkStockAdapter extends BaseQuickAdapter<NetworkStock, BaseViewHolder> {
    public NetworkStockAdapter(@LayoutRes int layoutResId, @Nullable List<NetworkStock> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkStock item) {
        // Both totals are appended to their labels by concatenation, so a quota of 5 shows the
        // label followed directly by 5.
        helper.setText(R.id.text_battery_group_limit_total_count,
                    "额度总数(组)："+item.getQuotaNum());
        helper.setText(R.id.text_network_name, item.getNetworkName());
            helper.setText(R.id.text_battery_group_stock_total_count,
                    "在库总数(组)："+item.getStock());
    }
}

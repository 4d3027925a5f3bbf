/*
 * Binds each NetworkStock record to one list row, writing the outlet name and two labelled group
 * counts into fixed text views of the layout given to the constructor.
 */
package com.xy.app.platform.stock.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.domain.NetworkStock;

import java.util.List;

/**
 * 网点库存数据适配器
 */
public class NetworkStockAdapter extends BaseQuickAdapter<NetworkStock, BaseViewHolder> {


    public NetworkStockAdapter(@LayoutRes int layoutResId, @Nullable List<NetworkStock> data) {
        super(layoutResId, data);
    }

    /**
     * Uses the same three view ids as AgentStockAdapter, so both row layouts must define them.
     * Only the name getter differs: getNetworkName here instead of getAgentName.
     */
    @Override
    protected void convert(BaseViewHolder helper, NetworkStock item) {
        helper.setText(R.id.text_battery_group_limit_total_count, "额度总数(组)：" + item.getQuotaNum());
        helper.setText(R.id.text_network_name, item.getNetworkName());
        helper.setText(R.id.text_battery_group_stock_total_count, "在库总数(组)：" + item.getStock());
    }
}

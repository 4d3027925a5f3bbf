/*
 * Binds each AgentStock record to one list row, writing the agent name and two labelled group
 * counts into fixed text views of the layout given to the constructor.
 */
package com.xy.app.platform.stock.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.domain.AgentStock;

import java.util.List;

/**
 * 代理商库存数据适配器
 */
public class AgentStockAdapter extends BaseQuickAdapter<AgentStock, BaseViewHolder> {


    public AgentStockAdapter(@LayoutRes int layoutResId, @Nullable List<AgentStock> data) {
        super(layoutResId, data);
    }

    /**
     * Called once per row being shown, so the row layout must contain all three ids used here.
     * Each count is appended after a fixed label: a quota of 12 shows as 额度总数(组)：12.
     */
    @Override
    protected void convert(BaseViewHolder helper, AgentStock item) {
        helper.setText(R.id.text_battery_group_limit_total_count, "额度总数(组)：" + item.getQuotaNum());
        helper.setText(R.id.text_network_name, item.getAgentName());
        helper.setText(R.id.text_battery_group_stock_total_count, "在库总数(组)：" + item.getStock());
    }
}

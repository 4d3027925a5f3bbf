/*
 * Supplies the agent stock tab, a TabListDelegate list shown through AgentStockAdapter with the
 * agent row layout and no item click handling.
 */
package com.xy.app.platform.stock.tab;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.domain.AgentStock;
import com.xy.basebusiness.common.tab.TabListDelegate;

import java.util.ArrayList;

/**
 * 代理商库存
 */
public class TabAgentStockDelegate extends TabListDelegate<AgentStock> {

    @Override
    protected BaseQuickAdapter<AgentStock, BaseViewHolder> setAdapter() {
        // The adapter starts with an empty mutable list, so rows appear only once data is later
        // added to it.
        return new AgentStockAdapter(R.layout.platform_item_agent_stock, new ArrayList<AgentStock>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        // Returns null, so no click listener is given for agent rows.
        return null;
    }

    @Override
    protected void initData() {

    }
}

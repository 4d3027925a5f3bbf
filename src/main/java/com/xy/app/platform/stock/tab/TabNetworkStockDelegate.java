/*
 * Supplies the outlet stock tab, a TabListDelegate list shown through NetworkStockAdapter with the
 * outlet row layout and a click listener attached to its rows.
 */
package com.xy.app.platform.stock.tab;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.domain.NetworkStock;
import com.xy.basebusiness.common.tab.TabListDelegate;

import java.util.ArrayList;

/**
 * 网点库存
 */
public class TabNetworkStockDelegate extends TabListDelegate<NetworkStock> {

    @Override
    protected BaseQuickAdapter<NetworkStock, BaseViewHolder> setAdapter() {
        // The adapter starts with an empty mutable list, so rows appear only once data is later
        // added to it.
        return new NetworkStockAdapter(R.layout.platform_item_network_stock, new ArrayList<NetworkStock>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        // The listener's handler has an empty body, so tapping an outlet row currently has no
        // effect.
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        };
    }

    @Override
    protected void initData() {

    }
}

/*
 * Builds the stock screen as a titled tab page with two tabs, agent stock and outlet stock, by
 * supplying the title, default tab, fragments and labels that BaseTabDelegate asks for.
 */
package com.xy.app.platform.stock;

import android.support.v4.app.Fragment;

import com.xy.app.platform.R;
import com.xy.app.platform.stock.tab.TabAgentStockDelegate;
import com.xy.app.platform.stock.tab.TabNetworkStockDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class StockDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.stock_situation);
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TabAgentStockDelegate());
        fragmentList.add(new TabNetworkStockDelegate());
        return fragmentList;
    }

    @Override
    protected String[] setTabText() {
        // Labels follow the same order as the fragments list, so label 0 names
        // TabAgentStockDelegate, which is also the default tab from setDefaultIndex.
        return new String[]{"代理商库存", "网点库存"};
    }
}

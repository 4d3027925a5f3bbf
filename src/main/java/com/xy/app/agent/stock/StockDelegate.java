/*
 * Stock screen with two tabs, built by its tab base class from the three values returned below: a
 * default index, the tab fragments and the tab labels. The fragment list and the label array are
 * matched by index, so index 0 is the agent's own stock and index 1 is network stock.
 */
package com.xy.app.agent.stock;

import android.support.v4.app.Fragment;

import com.xy.app.agent.R;
import com.xy.app.agent.stock.tab.TabMyStockDelegate;
import com.xy.app.agent.stock.tab.TabNetworkStockDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class StockDelegate extends BaseTabDelegate {
    @Override
    protected String setTitleText() {

        return getString(R.string.stock_situation);
    }

    @Override
    protected int setDefaultIndex() {
        // Index 0 opens on the first fragment, TabMyStockDelegate.
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {

        // The order of this list must stay in step with the labels in setTabText.
        List<Fragment> delegates = new ArrayList<>();
        delegates.add(new TabMyStockDelegate());
        delegates.add(new TabNetworkStockDelegate());
        return delegates;
    }

    @Override
    protected String[] setTabText() {

        return new String[]{"我的库存", "网点库存"};
    }
}

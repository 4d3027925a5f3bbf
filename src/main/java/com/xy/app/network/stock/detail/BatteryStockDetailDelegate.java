/*
 * Shows the stock detail for one battery specification as two tabs under the stock detail title.
 * The tab order and the text order match, so index 0 is the unleased tab and index 1 is the leased
 * tab.
 */
package com.xy.app.network.stock.detail;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe 租赁电池具体信息
 */

public class BatteryStockDetailDelegate extends BaseTabDelegate {
    @Override
    protected int setDefaultIndex() {
        // The list tab that opens this screen puts 0 or 1 in "index", so the detail screen starts
        // on the same leased status as that list.
        return getArguments().getInt("index", 0);
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        TabUnleasedDetailDelegate unleasedDetailDelegate = new TabUnleasedDetailDelegate();
        // Both tabs receive this screen's own arguments bundle, so each one can read
        // specificationsId for its request.
        unleasedDetailDelegate.setArguments(getArguments());
        TabLeasedDetailDelegate leasedDetailDelegate = new TabLeasedDetailDelegate();
        leasedDetailDelegate.setArguments(getArguments());
        fragments.add(unleasedDetailDelegate);
        fragments.add(leasedDetailDelegate);
        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{getString(R.string.unleased), getString(R.string.leased)};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.stock_detail);
    }
}

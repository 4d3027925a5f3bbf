/*
 * Hosts the two stock list tabs under the battery stock title. The fragment list and the tab text
 * array use the same order, so position 0 is the unleased tab and position 1 is the leased tab.
 */
package com.xy.app.network.stock;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class BatteryStockDelegate extends BaseTabDelegate {
    @Override
    protected int setDefaultIndex() {
        // The starting tab comes from the "index" argument and falls back to 0, the unleased tab.
        // getArguments() must be non-null here, or this call throws.
        return getArguments().getInt("index", 0);
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabUnleasedDelegate());
        fragments.add(new TabLeasedDelegate());
        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{getString(R.string.unleased), getString(R.string.leased)};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_stock);
    }
}

/*
 * Hosts the two old-battery tabs under a title taken from string resources. Fragments and tab
 * labels are matched by position, so the two lists must stay in the same order; index 0 opens the
 * trade-in tab first.
 */
package com.xy.app.network.used.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class DisusedBatteryManagerDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabDisusedTradeInDelegate());
        fragments.add(new TabDisusedPlatformDelegate());
        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"以旧换新废电池", "平台废电池"};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.disused_battery_management);
    }
}

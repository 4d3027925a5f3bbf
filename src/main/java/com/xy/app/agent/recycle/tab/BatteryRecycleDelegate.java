/*
 * Hosts the two battery recycle tabs under one title. The tab at index 0 lists batteries waiting
 * to be recycled, the tab at index 1 lists recycled ones, and the screen opens on index 0.
 */
package com.xy.app.agent.recycle.tab;

import android.support.v4.app.Fragment;

import com.xy.app.agent.R;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class BatteryRecycleDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The order here must match setTabText: position 0 is the waiting tab and position 1 is
        // the recycled tab.
        fragmentList.add(new TabWaitRecycleDelegate());
        fragmentList.add(new TabAlreadyRecycleDelegate());
        return fragmentList;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"待回收电池","已回收电池"};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_recycle);
    }
}

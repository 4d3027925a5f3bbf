/*
 * Sets up the replenishment tab page for BaseTabDelegate. It supplies three tab fragments, their
 * labels, the page title and which tab opens first.
 */
package com.xy.app.network.replenishment;

import android.support.v4.app.Fragment;

import com.xy.app.network.replenishment.tab.TabConfirmedDelegate;
import com.xy.app.network.replenishment.tab.TabDistributingDelegate;
import com.xy.app.network.replenishment.tab.TabFinishDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点的补货列表,配送中，待确认，已完成
 */
public class NetworkReplenishmentDelegate extends BaseTabDelegate {
    @Override
    protected int setDefaultIndex() {
        // Index 0 is the first fragment in setTabFragment, the distributing tab.
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // The list order must match the label order in setTabText: position 0 distributing, 1 to
        // confirm, 2 finished. Reordering one without the other mislabels the tabs.
        List<Fragment> fragmentPagerAdapter = new ArrayList<>();
        fragmentPagerAdapter.add(new TabDistributingDelegate());
        fragmentPagerAdapter.add(new TabConfirmedDelegate());
        fragmentPagerAdapter.add(new TabFinishDelegate());
        return fragmentPagerAdapter;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"配送中", "待确认", "已完成"};
    }

    @Override
    protected String setTitleText() {
        return "我的补货";
    }
}

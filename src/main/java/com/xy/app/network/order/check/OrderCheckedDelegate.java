/*
 * Tab screen for checked orders with two tabs: the pending-check tab and the handled tab, opening
 * on the first.
 */
package com.xy.app.network.order.check;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;
import com.xy.app.network.order.check.tab.TabCheckDelegate;
import com.xy.app.network.order.check.tab.TabHandleDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderCheckedDelegate extends BaseTabDelegate {
    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        // List order must match setTabText: index 0 is the check tab that setDefaultIndex selects,
        // index 1 the handled tab.
        fragments.add(new TabCheckDelegate());
        fragments.add(new TabHandleDelegate());
        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[] {"待检测", "已处理"};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_checked);
    }
}

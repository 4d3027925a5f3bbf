/*
 * Sets up a two-tab screen for recycle orders on BaseTabDelegate, with the trade-in tab selected
 * first. Tab titles and tab fragments are matched by position.
 */
package com.xy.app.network.order.recycle.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderRecycleDelegate extends BaseTabDelegate {


    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"以旧换新回收单", "平台废电池回收单"};
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // Keep this order in step with setTabText: index 0 is the trade-in tab and index 1 is the
        // platform battery tab.
        List<Fragment> list = new ArrayList<>();
        list.add(new TabTradeInDelegate());
        list.add(new TabPlatformDisusedDelegate());
        return list;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_recycle);
    }
}

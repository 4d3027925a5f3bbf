/*
 * Builds the quota order screen as four tabs, for pending payment, under review, completed and
 * rejected, each with its own list page. These overrides give the base tab class its title, its
 * starting tab and its tab labels and pages.
 */
package com.xy.app.network.order.quota.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：OrderQuotaDelegate
 * 功能：额度订单分类标签界面
 */

public class OrderQuotaDelegate extends BaseTabDelegate {

    @Override
    protected String setTitleText() {
        return getString(R.string.order_quota);
    }

    @Override
    protected int setDefaultIndex() {
        // Index 0 is the first entry in both the title array and the fragment list below.
        return 0;
    }

    @Override
    protected String[] setTabText() {
        String[] titles = {"待付款", "审核中", "已完成", "已驳回"};
        return titles;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // Pages are added in the same order as the titles in setTabText, so entry i here pairs
        // with title i; reordering one list without the other mismatches labels and pages.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabPayDelegate());
        fragments.add(new TabAuditDelegate());
        fragments.add(new TabFinishDelegate());
        fragments.add(new TabRejectDelegate());
        return fragments;
    }
}

/*
 * Builds the rental-order screen as one tab container with six list pages. The base delegate calls
 * these overrides to get the starting tab, the page fragments, the tab mode, the labels and the
 * title. The fragment list and the label array are matched by position, so adding, removing or
 * reordering a tab means changing both together.
 */
package com.xy.app.network.order.rental.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderRentalDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        // Opens on the tab whose position the caller stored under "index"; if that key is absent,
        // the first tab is shown.
        return getArguments().getInt("index", 0);
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        TabInstallDelegate toBeInstalledDelegate = new TabInstallDelegate();
        TabInstallingDelegate installingDelegate = new TabInstallingDelegate();
        TabInboundDelegate inboundDelegate = new TabInboundDelegate();
        TabConfirmDelegate toBeConfirmedDelegate = new TabConfirmDelegate();
        TabFinishDelegate finishedDelegate = new TabFinishDelegate();
        TabClosedDelegate closedDelegate = new TabClosedDelegate();

        fragmentList.add(toBeInstalledDelegate);
        fragmentList.add(installingDelegate);
        fragmentList.add(inboundDelegate);
        fragmentList.add(toBeConfirmedDelegate);
        fragmentList.add(finishedDelegate);
        fragmentList.add(closedDelegate);

        return fragmentList;
    }

    @Override
    protected void setTabMode() {
        // scrollable tabs
        mTabs.setTabMode(0);
    }

    @Override
    protected String[] setTabText() {
        return new String[]{
                "待安装", "安装中", "废电池入库", "待用户确认", "已完成", "已关闭"
        };
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_rental);
    }
}

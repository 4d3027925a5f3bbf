/*
 * Hosts the battery-swap order screen as a tabbed page. It supplies five list fragments, one per
 * order status, alongside five matching tab titles. The tab selected first comes from the "index"
 * argument.
 */
package com.xy.app.network.order.replace.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.app.network.base.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

//换电订单
public class OrderReplaceDelegate extends BaseTabDelegate {
    @Override
    protected int setDefaultIndex() {
        // Bundle.getInt gives 0 when "index" is missing, which selects the first tab. Any value is
        // read as a position in the list built by setTabFragment, so 0 to 4.
        return getArguments().getInt("index");
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // The order here lines up with the titles in setTabText, from to-install at position 0 to
        // closed at 4. Moving one list without the other mislabels the tabs.
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment install = new TabInstallDelegate();
        Fragment installing = new TabInstallingDelegate();
        Fragment confirm = new TabConfirmDelegate();
        Fragment finish = new TabFinishDelegate();
        Fragment closed = new TabClosedDelegate();
        fragmentList.add(install);
        fragmentList.add(installing);
        fragmentList.add(confirm);
        fragmentList.add(finish);
        fragmentList.add(closed);
        return fragmentList;
    }

    @Override
    protected void setTabMode() {
        // Passes 0 to mTabs as its tab mode.
        mTabs.setTabMode(0);
    }

    @Override
    protected String[] setTabText() {
        String[] titles = {"待安装", "安装中", "待用户确认", "已完成", "已关闭"};
        return titles;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_replace);
    }
}

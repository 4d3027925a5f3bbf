/*
 * Hosts the network replenishment screen as a tab page titled "网点补货", with three tabs for
 * distributing, awaiting user confirmation and finished orders. It opens on the first tab, and a
 * replenishment button pushes the battery replenishment page on top.
 */
package com.xy.app.agent.replenishment.network;

import android.support.v4.app.Fragment;
import android.view.View;

import com.xy.app.agent.R;
import com.xy.app.agent.replenishment.BatteryReplenishmentDelegate;
import com.xy.app.agent.replenishment.network.tab.TabConfirmedDelegate;
import com.xy.app.agent.replenishment.network.tab.TabDistributingDelegate;
import com.xy.app.agent.replenishment.network.tab.TabFinishDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class NetworkReplenishmentDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        // The super call registers the base listeners first; this click then starts
        // BatteryReplenishmentDelegate above the current page.
        $(R.id.btn_replenishment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new BatteryReplenishmentDelegate());
            }
        });
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabDistributingDelegate());
        fragments.add(new TabConfirmedDelegate());
        fragments.add(new TabFinishDelegate());
        return fragments;
    }

    @Override
    public Object setLayout() {
        return R.layout.agengt_delegate_network_replenishment;
    }

    @Override
    protected String[] setTabText() {
        // The labels line up by position with setTabFragment: 0 is TabDistributingDelegate, 1 is
        // TabConfirmedDelegate and 2 is TabFinishDelegate, so reordering one list means reordering
        // the other.
        String[] text = {"配送中", "待用户确认", "已完成"};
        return text;
    }

    @Override
    protected String setTitleText() {
        return "网点补货";
    }
}

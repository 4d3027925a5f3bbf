/*
 * Tab host screen for agent replenishment that hands BaseTabDelegate three order-list fragments
 * with matching labels, and sets up a toolbar action that opens BatteryReplenishmentDelegate to
 * place a new order. setTabFragment and setTabText list in the same order: in transit, awaiting
 * user confirmation, finished. Index 0 from setDefaultIndex selects the first of them.
 */
package com.xy.app.platform.replenishment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.xy.app.platform.R;
import com.xy.app.platform.replenishment.BatteryReplenishmentDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class AgentReplenishmentDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Text is cleared so that only the left-hand icon set below shows in the action view.
        mActionTextView.setText("");
        mActionTextView.setVisibility(View.VISIBLE);
        mActionTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable
                .replenishment_neworder), null, null, null);
        mActionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened through this host, so the new-order screen covers the whole tab screen.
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
    protected String[] setTabText() {
        return new String[]{"配送中", "待用户确认", "已完成"};
    }

    @Override
    protected String setTitleText() {
        return "代理商补货";
    }
}

/*
 * Builds the agent's "我的补货" (my replenishment) screen as three tabs on top of BaseTabDelegate. The
 * base class takes the fragment list, the tab labels, the starting index and the title from these
 * overrides.
 */
package com.xy.app.agent.replenishment.agent;

import android.support.v4.app.Fragment;

import com.xy.app.agent.replenishment.agent.tab.TabConfirmedDelegate;
import com.xy.app.agent.replenishment.agent.tab.TabDistributingDelegate;
import com.xy.app.agent.replenishment.agent.tab.TabFinishDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class AgentReplenishmentDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        // Index 0 opens the in-delivery tab first.
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // Fragment order must match the label order in setTabText index by index: delivering,
        // awaiting confirmation, finished.
        List<Fragment> list = new ArrayList<>(3);
        list.add(new TabDistributingDelegate());
        list.add(new TabConfirmedDelegate());
        list.add(new TabFinishDelegate());
        return list;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"配送中","待确认","已完成"};
    }

    @Override
    protected String setTitleText() {
        return "我的补货";
    }
}

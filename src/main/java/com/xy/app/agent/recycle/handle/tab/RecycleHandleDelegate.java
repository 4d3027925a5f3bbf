/*
 * Two-tab container for recycled batteries, with the pending list first and the handled list
 * second, built on BaseTabDelegate's title, tab-text and fragment hooks. It registers with
 * EventBus in init and unregisters in onDestroyView. When a RecycleHandleSuccessEvent arrives, it
 * switches to the handled tab.
 */
package com.xy.app.agent.recycle.handle.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.xy.app.agent.R;
import com.xy.app.agent.event.RecycleHandleSuccessEvent;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecycleHandleDelegate extends BaseTabDelegate {

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Registered after super.init so the tabs exist before any event can select one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // The order here must match setTabText and the index used in onRecycleHandleSuccessEvent:
        // 0 is pending, 1 is handled.
        List<Fragment> tabs = new ArrayList<>(2);
        TabSuspendDelegate suspendDelegate = new TabSuspendDelegate();
        TabHandledDelegate handledDelegate = new TabHandledDelegate();
        tabs.add(suspendDelegate);
        tabs.add(handledDelegate);
        return tabs;
    }

    @Subscribe
    public void onRecycleHandleSuccessEvent(RecycleHandleSuccessEvent event) {
        // Index 1 is the handled tab, so a finished handling moves the user from the pending list
        // to the results.
        mTabs.getTabAt(1).select();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in init, so a destroyed view no longer receives events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.recycle_handle);
    }

    @Override
    protected String[] setTabText() {
        String[] toArray = new String[]{"待处置电池", "已处置电池"};
        return toArray;
    }

}

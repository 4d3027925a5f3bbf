/*
 * Handled-batteries page: a ViewPager of four sub-lists (all, inbound, overhaul, scrap) with a
 * TabLayout above it. init must run initViewPager before initTabs, because setupWithViewPager
 * reads the adapter already set on the pager. The page listens on EventBus, and when a handling
 * succeeds it selects the sub-tab whose position matches the event's type while the sub-lists
 * reload themselves.
 */
package com.xy.app.agent.recycle.handle.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xy.app.agent.R;
import com.xy.app.agent.event.RecycleHandleSuccessEvent;
import com.xy.app.agent.recycle.handle.RecycleHandleConstants;
import com.xy.app.agent.recycle.handle.tab.sub.TabHandledAllDelegate;
import com.xy.app.agent.recycle.handle.tab.sub.TabHandledInboundDelegate;
import com.xy.app.agent.recycle.handle.tab.sub.TabHandledOverhaulDelegate;
import com.xy.app.agent.recycle.handle.tab.sub.TabHandledScrapDelegate;
import com.xy.basebusiness.common.tab.TabContentPagerAdapter;
import com.xy.baselibrary.delegate.NormalDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabHandledDelegate extends NormalDelegate {

    ViewPager mTabContentViewPager;
    TabLayout mTabLayout;
    TabContentPagerAdapter mTabContentPagerAdapter;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        mTabContentViewPager = (ViewPager) $(R.id.tab_handled_content);
        initViewPager();
        initTabs();
        EventBus.getDefault().register(this);
    }

    private void initTabs() {
        mTabLayout = (TabLayout) $(R.id.tab_handled);
        String[] titles = {"全部", "重新入库", "售后返厂", "电池报废"};
        // 预先添加好 tab
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mTabContentViewPager);
        // Texts are assigned after setupWithViewPager because that call rebuilds the tabs from the
        // pager adapter; titles[i] must describe fragmentList entry i.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.getTabAt(i).setText(titles[i]);
        }

    }

    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TabHandledAllDelegate());
        fragmentList.add(new TabHandledInboundDelegate());
        fragmentList.add(new TabHandledOverhaulDelegate());
        fragmentList.add(new TabHandledScrapDelegate());
        mTabContentPagerAdapter = new TabContentPagerAdapter(getChildFragmentManager(), fragmentList);
        mTabContentViewPager.setAdapter(mTabContentPagerAdapter);
        // Keeps pages within two positions of the current one alive; with page 0 shown, pages 0 to
        // 2 stay, and page 3 is beyond the limit.
        mTabContentViewPager.setOffscreenPageLimit(2);
    }

    @Subscribe
    public void onRecycleHandleSuccessEvent(RecycleHandleSuccessEvent event) {
        String type = event.getType();
        // A switch on a String throws if the type is null, so events must carry a type; any
        // unknown code falls through to the "all" tab at index 0.
        switch (type) {
            case RecycleHandleConstants.HANDLE_TYPE_INBOUND:
                // Tab positions follow initViewPager's order: 1 inbound, 2 overhaul, 3 scrap.
                mTabLayout.getTabAt(1).select();
                break;
            case RecycleHandleConstants.HANDLE_TYPE_OVERHAUL:
                mTabLayout.getTabAt(2).select();
                break;
            case RecycleHandleConstants.HANDLE_TYPE_SCARP:
                mTabLayout.getTabAt(3).select();
                break;
            default:
                mTabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in init, so no tab selection is attempted on a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_recycle_tab_handled;
    }
}

/*
 * Hosts a titled screen with three swipeable tabs of invite rewards and a total reward figure that
 * arrives through the fragment arguments. init registers with EventBus, calls super.init, builds
 * the pager with three tab fragments, labels each tab with a count of 0 and shows the amount.
 * After each tab fragment loads its list, it posts an InviteRewardEvent. onInviteRewardEvent then
 * rewrites that tab's label with the new count on the main thread. The subscription lasts until
 * onDestroyView.
 */
package com.xy.app.network.invite.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xy.app.network.R;
import com.xy.basebusiness.common.tab.TabContentPagerAdapter;
import com.xy.app.network.event.InviteRewardEvent;
import com.xy.basebusiness.common.TitleBarDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteRewardDelegate extends TitleBarDelegate {

    protected TabLayout mTabs;
    protected ViewPager mTabContentViewPager;
    protected TabContentPagerAdapter mAdapter;

    TextView mRewardText;

    /**
     * Titles are indexed in the same order as the fragments in setTabFragment and as the index
     * carried by InviteRewardEvent, so positions 0, 1 and 2 must stay aligned across all three.
     */
    private String[] mTitles = {"已邀请","已完成","已失效"};

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // Registration happens before initViewPager creates the tab fragments, so the subscriber
        // is already listening when their first loads post events.
        EventBus.getDefault().register(this);
        super.init(savedInstanceState, rootView);
        initViewPager();
        initTabs();
        initData();
    }

    private void initData() {
        // Bundle.getDouble returns 0.0 when the "amount" key is absent, so in that case the reward
        // text reads "0.0".
        double amount = getArguments().getDouble("amount");
        mRewardText.setText(String.valueOf(amount));
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabs = $(R.id.tabs);
        mTabContentViewPager = $(R.id.tab_content);
        mRewardText = $(R.id.text_reward);
    }

    private void initViewPager(){
        mAdapter = new TabContentPagerAdapter(getChildFragmentManager(),setTabFragment());
        mTabContentViewPager.setAdapter(mAdapter);
        // One offscreen page is kept on each side of the current one, so with three tabs the
        // middle page keeps both neighbours alive.
        mTabContentViewPager.setOffscreenPageLimit(1);
    }

    private List<Fragment> setTabFragment(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabInviteDelegate());
        fragments.add(new TabFinishDelegate());
        fragments.add(new TabLoseDelegate());
        return fragments;
    }

    private void initTabs(){
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        for(int i = 0;i<mTitles.length;i++){
            mTabs.addTab(mTabs.newTab());
        }
        // setupWithViewPager rebuilds the tab list from the pager adapter, which is why the labels
        // are set only after it runs; each label starts as the title followed by " 0".
        mTabs.setupWithViewPager(mTabContentViewPager);
        for(int i = 0;i<mTitles.length;i++){
            mTabs.getTabAt(i).setText(mTitles[i]+" 0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteRewardEvent(InviteRewardEvent inviteRewardEvent){
        // The update is skipped while the tabs are unbound; for example, index 2 with number 5
        // sets the third tab to its title followed by " 5".
        if(mTabs!= null){
            mTabs.getTabAt(inviteRewardEvent.getIndex()).setText(mTitles[inviteRewardEvent.getIndex()] + " "+inviteRewardEvent.getNumber());
        }
    }


    @Override
    public Object setLayout() {
        return R.layout.delegate_invite_reward;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.invite_reward);
    }

    @Override
    public void onDestroyView() {
        // This unregister pairs with the register call in init, so a later init can subscribe
        // again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

/*
 * Shows an invitation-reward screen: a reward amount read from the fragment arguments, and three
 * tabs over a ViewPager of child fragments. init registers with EventBus, then builds the pager,
 * then the tabs, then the amount text, and onDestroyView unregisters. Each tab label is its title
 * plus a count. The count starts at 0 and is replaced by InviteRewardEvent posts that name a tab
 * index and a number.
 */
package com.xy.app.network.invite;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xy.app.network.R;
import com.xy.basebusiness.common.tab.TabContentPagerAdapter;
import com.xy.app.network.event.InviteRewardEvent;
import com.xy.app.network.invite.tab.TabFinishDelegate;
import com.xy.app.network.invite.tab.TabInviteDelegate;
import com.xy.app.network.invite.tab.TabLoseDelegate;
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
    /**
     * Tab titles. Position i must match the i-th fragment in setTabFragment and the index carried
     * by InviteRewardEvent, so these lists must keep the same length and order.
     */
    private String[] mTitles = {"已邀请", "已完成", "已失效"};
    TextView mRewardText;

    @Override
    public Object setLayout() {
        return R.layout.delegate_invite_reward;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // This registration is paired with the unregister in onDestroyView, and events posted
        // before it are not received.
        EventBus.getDefault().register(this);
        super.init(savedInstanceState, rootView);
        // These steps use the view fields assigned in findViews. initTabs also needs the adapter
        // that initViewPager sets before it calls setupWithViewPager.
        initViewPager();
        initTabs();
        initData();
    }

    private void initData() {
        // The caller supplies a double under "amount". getDouble returns 0.0 when the key is
        // absent, which is shown as "0.0".
        double amount = getArguments().getDouble("amount");
        mRewardText.setText(String.valueOf(amount));
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabs = (TabLayout) $(R.id.tabs);
        mTabContentViewPager = (ViewPager) $(R.id.tab_content);
        mRewardText = (TextView) $(R.id.text_reward);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

    }

    @Override
    protected String setTitleText() {
        return getString(R.string.invite_reward);
    }

    /**
     * 初始化tab内容viewpager
     */
    private void initViewPager() {
        mAdapter = new TabContentPagerAdapter(getChildFragmentManager(), setTabFragment());
        mTabContentViewPager.setAdapter(mAdapter);
        // A limit of 1 keeps one page on each side of the current one alive, so from the middle
        // tab all three fragments stay created.
        mTabContentViewPager.setOffscreenPageLimit(1);
    }

    private List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabInviteDelegate());
        fragments.add(new TabFinishDelegate());
        fragments.add(new TabLoseDelegate());
        return fragments;
    }

    private void initTabs() {
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTitles.length; i++) {
            mTabs.addTab(mTabs.newTab());
        }
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the labels are written
        // after it; the loop below gives each tab "<title> 0".
        mTabs.setupWithViewPager(mTabContentViewPager);
        for (int i = 0; i < mTitles.length; i++) {
            mTabs.getTabAt(i).setText(mTitles[i] + " " + 0);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteRewardEvent(InviteRewardEvent event) {
        // mTabs is null until findViews runs, so an earlier event is dropped. Example: index 1
        // with number 5 sets tab 1 to its title followed by " 5".
        if (mTabs != null) {
            mTabs.getTabAt(event.getIndex()).setText(mTitles[event.getIndex()] + " " + event.getNumber());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

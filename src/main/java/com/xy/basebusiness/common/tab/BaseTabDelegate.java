/*
 * Builds a tabbed screen on top of the title-bar delegate. init runs the parent setup, then fills
 * a pager with subclass-supplied fragments and labels one tab per subclass-supplied title.
 * Fragment i and title i are matched by position. The pager is set up before the tabs, because the
 * tab strip is linked to the pager's adapter.
 */
package com.xy.basebusiness.common.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xy.basebusiness.R;
import com.xy.basebusiness.common.TitleBarDelegate;

import java.util.List;

/**
 * @描述: Tab切换基类Delegate ...
 */

public abstract class BaseTabDelegate extends TitleBarDelegate {

    protected TabLayout mTabs;
    protected ViewPager mTabContentViewPager;
    protected TabContentPagerAdapter mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_base_tab;
    }

    @Override
    public void init(Bundle bundle, View rootView) {
        super.init(bundle, rootView);
        initViewPager();
        initTabs();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabs = $(R.id.tabs);
        mTabContentViewPager = $(R.id.tab_content);
    }

    /**
     * Child fragment manager, so the tab pages belong to this delegate rather than to the host
     * activity.
     */
    private void initViewPager() {
        mAdapter = new TabContentPagerAdapter(getChildFragmentManager(), setTabFragment());
        mTabContentViewPager.setAdapter(mAdapter);
        mTabContentViewPager.setOffscreenPageLimit(1);
    }

    private void initTabs() {
        setTabMode();
        String[] titles = setTabText();
        for (int i = 0; i < titles.length; i++) {
            mTabs.addTab(mTabs.newTab());
        }
        // setupWithViewPager rebuilds the tab strip from the adapter's page count, which is why
        // titles are applied afterward. The fragment list must have at least as many entries as
        // titles, or getTabAt returns null.
        mTabs.setupWithViewPager(mTabContentViewPager);
        for (int i = 0; i < titles.length; i++) {
            mTabs.getTabAt(i).setText(titles[i]);
        }
        //设置默认选中
        mTabContentViewPager.setCurrentItem(setDefaultIndex());
        // setDefaultIndex is called twice here, so it must return the same in-range value each
        // time.
        mTabs.getTabAt(setDefaultIndex()).select();
    }

    protected void setTabMode() {
        mTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    protected abstract int setDefaultIndex();

    protected abstract List<Fragment> setTabFragment();

    protected abstract String[] setTabText();

}

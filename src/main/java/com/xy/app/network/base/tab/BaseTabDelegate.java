/*
 * Builds a title-bar screen whose body is a TabLayout over a ViewPager of child fragments, while
 * subclasses supply the fragments, tab titles and starting index through the three abstract
 * methods. findViews binds both views. init then fills the pager before wiring the tabs to it,
 * because the tabs are rebuilt from the pager's adapter.
 */
package com.xy.app.network.base.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xy.app.network.R;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.common.tab.TabContentPagerAdapter;

import java.util.List;

public abstract class BaseTabDelegate extends TitleBarDelegate {
    protected TabLayout mTabs;
    protected ViewPager mTabContentViewPager;
    protected TabContentPagerAdapter mAdapter;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Must run before initTabs, because setupWithViewPager reads the adapter assigned here.
        initViewPager();
        initTabs();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabs = $(R.id.tabs);
        mTabContentViewPager = $(R.id.tab_content);
    }

    private void initViewPager() {
        mAdapter = new TabContentPagerAdapter(getChildFragmentManager(), setTabFragment());
        mTabContentViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive.
        mTabContentViewPager.setOffscreenPageLimit(1);
    }

    private void initTabs() {
        setTabMode();
        String[] s = setTabText();

        int i;
        for (i = 0; i < s.length; i++) {
            mTabs.addTab(mTabs.newTab());
        }
        mTabs.setupWithViewPager(mTabContentViewPager);
        // Titles are applied after setupWithViewPager, which rebuilds the tabs from the adapter
        for (i = 0; i < s.length; i++) {
            // The titles array must not be longer than the fragment list, or getTabAt returns null
            // here.
            mTabs.getTabAt(i).setText(s[i]);
        }

        // setDefaultIndex is called twice, so it must return the same index both times, and that
        // index must lie within the fragment count.
        mTabContentViewPager.setCurrentItem(setDefaultIndex());
        mTabs.getTabAt(setDefaultIndex()).select();
    }

    protected void setTabMode() {
        mTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_base_tab;
    }

    protected abstract List<Fragment> setTabFragment();

    protected abstract int setDefaultIndex();

    protected abstract String[] setTabText();
}

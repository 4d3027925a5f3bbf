/*
 * Backs a tab ViewPager with a list of Fragments supplied by the caller. Page i is the list's i-th
 * Fragment, and the page count is the list size.
 */
package com.xy.basebusiness.common.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @描述: Tab内容页适配器，每页一个Fragment，按列表顺序排列 ...
 */

public class TabContentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public TabContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return mFragments == null ? 0 : mFragments.size();
    }
}

/*
 * Holds one tab's icon resource, its style (normal or convex), and whether a click shows it in the
 * content area or opens it as a new delegate. The shorter constructors leave the unset types at 0,
 * which equals TAB_NORMAL and SHOW_NORMAL.
 */
package com.xy.baselibrary.delegate.bottom;

public class BottomTabBean {
    //Bottom ResId
    private int mResId;
    //Bottom Style -- 区分凸起样式
    private int mTabType;
    //Bottom 事件 -- 区分激活新 Item
    private int mShowType;

    public BottomTabBean(int mResId) {
        this.mResId = mResId;
        this.mTabType = 0;
    }

    public BottomTabBean(int mResId, int mTabType) {
        this.mResId = mResId;
        this.mTabType = mTabType;
    }

    public BottomTabBean(int mResId, int mTabType, int mShowType) {
        this.mResId = mResId;
        this.mTabType = mTabType;
        this.mShowType = mShowType;
    }

    public int getResId() {
        return mResId;
    }

    public int getTabType() {
        return mTabType;
    }

    public int getShowType() {
        return mShowType;
    }
}

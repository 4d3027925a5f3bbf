package com.xy.baselibrary.delegate.bottom;

/**
 * description   : 定义 BottomBar 类型
 */
public class BottomItemType {
    //BottomBarTab 基本类型
    public static final int TAB_NORMAL = 0;
    /**
     * Tab and show constants share the values 0 and 1, so compare each only with its own field.
     */
    public static final int TAB_CONVEX = 1;
    //Content 中 Tab 激活 Delegate 类型
    public static final int SHOW_NORMAL = 0;
    //新激活 Delegate
    public static final int SHOW_NEW = 1;
}

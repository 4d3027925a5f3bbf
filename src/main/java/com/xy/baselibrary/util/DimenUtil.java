/*
 * Screen sizes and dp-to-px conversion from the application's display metrics, read on each call
 * so they follow configuration changes.
 */
package com.xy.baselibrary.util;

import android.util.DisplayMetrics;

import com.xy.baselibrary.app.Global;

/**
 * 尺寸工具类
 */
public class DimenUtil {

    private DimenUtil() {
    }

    private static DisplayMetrics getDisplayMetrics() {
        return Global.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2Px(float dip) {
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }
}

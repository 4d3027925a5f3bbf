/*
 * Shows short or long toasts; the overloads without a Context use Global's application context, so
 * they also work where no Activity is at hand.
 */
package com.xy.baselibrary.util;

import android.content.Context;
import android.widget.Toast;

import com.xy.baselibrary.app.Global;

/**
 * Toast 工具类
 */
public class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 短时间显示
     */
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示(应用Context)
     */
    public static void showShort(CharSequence message) {
        // Delegates to the Context overload, so both short forms build the same toast.
        showShort(Global.getApplicationContext(), message);
    }

    /**
     * 长时间显示(应用Context)
     */
    public static void showLong(CharSequence message) {
        Toast.makeText(Global.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}

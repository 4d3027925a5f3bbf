/*
 * Stores and reads strings in the app's private SharedPreferences file named by Constants.CONFIG,
 * reached through Global's application context so callers need no Context of their own.
 */
package com.xy.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.common.Constants;

/**
 * SharedPreferences 工具类：键值存放在基础库的配置文件中
 */
public class SPUtil {

    private SPUtil() {
    }

    private static SharedPreferences getPreferences() {
        return Global.getApplicationContext().getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串
     */
    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 读取字符串，没有时返回 defValue
     */
    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}

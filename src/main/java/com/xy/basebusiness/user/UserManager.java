/*
 * A process-wide singleton that keeps login data in the private "user_info" SharedPreferences
 * file: the user info JSON, token, user name and login type. Only the user info JSON is also
 * cached in memory, so getUser reads the file just once until setUser or clearUserInfo replaces
 * the cached value; the other getters read the file on every call. Writes use apply, which queues
 * the disk write, while later reads through the preferences object see the new value at once.
 */
package com.xy.basebusiness.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xy.baselibrary.app.Global;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    /**
     * Holds a single entry under "user_info", which mirrors the stored JSON string.
     */
    private Map<String, String> mUserCache;

    private UserManager() {
        mUserCache = new HashMap<>();
    }

    /**
     * INSTANCE is created when Holder is first loaded on the first call, and JVM class
     * initialisation ensures a single instance even if several threads make that first call
     * together.
     */
    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }

    /**
     * 取信息
     */
    public <T> T getUser(Class<T> clz) {
        // An empty cached value falls through to the file, so after clearUserInfo, or when nothing
        // was ever saved, each call reads the preferences again.
        String infoJson = mUserCache.get("user_info");
        if (TextUtils.isEmpty(infoJson)) {
            SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            infoJson = sp.getString("user_info", "");
            mUserCache.put("user_info", infoJson);
        }

        return JSON.parseObject(infoJson, clz);
    }

    /**
     * 存信息
     */
    public void setUser(String userJson) {
        // The cache is updated before the write is queued, so the next getUser returns the new
        // JSON without touching the file.
        mUserCache.put("user_info", userJson);
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_info", userJson);
        editor.apply();
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("user_name", "");
    }

    public void setUserName(String userName){
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_name", userName);
        editor.apply();
    }

    /**
     * 获取用户当前的Token
     */
    public String getToken() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    /**
     * 保存用户的Token
     */
    public void setToken(String token) {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * 保存登录类型
     */
    public void setLoginType(String loginType) {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login_type", loginType);
        editor.apply();
    }

    /**
     * 获取登录类型
     */
    public String getLoginType() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("login_type", "");
    }

    /**
     * 清空账户信息
     */
    public void clearUserInfo() {
        //清空缓存token与用户信息
        mUserCache.put("user_info", "");
        // Only the token and user info are blanked; user_name and login_type stay in the file.
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", "");
        editor.putString("user_info", "");
        editor.apply();
    }
}

/*
 * Keeps the signed-in account's data in the "user_info" SharedPreferences file: the Network record
 * as JSON under key "user_info", plus "user_name" and "token". Every accessor opens that same file
 * through Global's application context, so a value written by one method is what the matching
 * getter reads. clearUserInfo resets the token and network entries together.
 */
package com.xy.app.network.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.xy.basebusiness.domain.Network;
import com.xy.baselibrary.app.Global;

public class UserManager {

    private UserManager() {

    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Parses the stored JSON into a Network with fastjson. When nothing was saved, or after
     * clearUserInfo, the empty default string is what gets parsed.
     */
    public Network getNetwork() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userStr = sp.getString("user_info", "");
        return JSON.parseObject(userStr, Network.class);
    }

    /**
     * Stores the text as given. getNetwork parses it later, so it must be JSON that maps onto
     * Network.
     */
    public void setNetwork(String networkJson) {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_info", networkJson);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getter already sees the new value.
        editor.apply();
    }

    public String getUserName() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("user_name", "");
    }

    public void setUserName(String userName) {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_name", userName);
        editor.apply();
    }

    public String getToken() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        return token;
    }

    public void setToken(String token) {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Blanks the token and network entries in one edit. user_name is left unchanged.
     */
    public void clearUserInfo() {
        SharedPreferences sp = Global.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", "");
        editor.putString("user_info", "");
        editor.apply();
    }

    /**
     * Holds the single instance, which is created when getInstance first loads this class.
     */
    private static final class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }
}

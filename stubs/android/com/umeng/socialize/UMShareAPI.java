// Stand-in for Umeng's UMShareAPI: only the members this program calls. A platform counts as
// installed when its client app is installed on the device. No sign-in service is reachable here,
// so with the client installed the profile given is this installation's own account on it: ids
// made once and kept in the app's preferences, and a name made from them.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /**
     * The action code passed to UMAuthListener for getPlatformInfo.
     */
    private static final int ACTION_GET_PROFILE = 2;

    /**
     * The client app of the one sign-in platform the program uses (WEIXIN).
     */
    private static final String CLIENT_PACKAGE = "com.tencent.mm";

    private static UMShareAPI sInstance;

    private UMShareConfig mConfig = new UMShareConfig();

    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            mContext.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("未安装客户端"));
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", openId)
                    .putString("unionid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", sp.getString("unionid", ""));
        data.put("unionid", sp.getString("unionid", ""));
        data.put("openid", openId);
        data.put("name", "用户" + openId.substring(0, 6));
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /**
     * Drops this instance with its settings; the next get makes a fresh one.
     */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}

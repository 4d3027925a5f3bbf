// Stand-in for Umeng's UMShareAPI: only the members this program calls. No sign-in service is
// reachable here, so no platform client counts as installed and sign-in fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /**
     * The action code passed to UMAuthListener for getPlatformInfo.
     */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("授权服务不可用"));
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

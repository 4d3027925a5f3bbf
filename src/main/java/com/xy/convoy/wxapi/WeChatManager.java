/*
 * Gives each subclass instance a WeChat SDK handle, created and registered under APP_ID from the
 * constructor, which subclasses use through mIWXAPI to send requests.
 */
package com.xy.convoy.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xy.baselibrary.app.Global;

public abstract class WeChatManager {

    protected IWXAPI mIWXAPI;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    protected WeChatManager() {
        init();
    }

    /**
     * Runs from the constructor, so subclasses find mIWXAPI set. The check under the class lock
     * skips creating and registering again if the field is already set.
     */
    protected void init() {
        if (mIWXAPI == null) {
            synchronized (WeChatManager.class) {
                if (mIWXAPI == null) {
                    mIWXAPI = WXAPIFactory.createWXAPI(Global.getApplicationContext(), APP_ID, true);
                    mIWXAPI.registerApp(APP_ID);
                }
            }
        }
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }
}

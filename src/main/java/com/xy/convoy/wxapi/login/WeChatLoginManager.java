/*
 * Starts WeChat sign-in from one shared instance. login checks that WeChat is installed and
 * supports this SDK level, showing a toast and stopping if not, then sends an authorization
 * request.
 */
package com.xy.convoy.wxapi.login;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.util.ToastUtil;
import com.xy.convoy.wxapi.WeChatManager;

public class WeChatLoginManager extends WeChatManager {

    private WeChatLoginManager() {
        super();
    }

    /**
     * The instance is created when getInstance first loads Holder, and class initialization makes
     * it happen once.
     */
    private static final class Holder {
        private static final WeChatLoginManager INSTANCE = new WeChatLoginManager();
    }

    /**
     * Called when login in wechat
     */
    public void login() {
        if (!mIWXAPI.isWXAppInstalled()) {//判断是否安装
            ToastUtil.showShort(Global.getApplicationContext(), "请先安装微信");
            return;
        } else if (mIWXAPI.getWXAppSupportAPI() < Build.SDK_INT) {//所安装的微信版本是否过低
            ToastUtil.showShort(Global.getApplicationContext(), "微信版本过低，请先升级");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Adding the millisecond clock makes each request's state different.
        req.state = "convoy_wx_login" + System.currentTimeMillis();
        mIWXAPI.sendReq(req);
    }

    public static WeChatLoginManager getInstance() {
        return Holder.INSTANCE;
    }
}

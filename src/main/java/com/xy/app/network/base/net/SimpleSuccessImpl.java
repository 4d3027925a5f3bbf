/*
 * Parses a JSON reply body and routes it by its code field. Code 200 passes the data object to the
 * subclass's onHandleSuccess. Code 60101 shows a token-expired toast and opens the login screen.
 * Any other code, or any exception, goes to onHandleError. Subclasses must supply onHandleSuccess
 * and may override onHandleError, which by default shows the code and message in a toast.
 */
package com.xy.app.network.base.net;

import com.alibaba.fastjson.JSONObject;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.util.ToastUtil;

/**
 * 处理200返回值，可以来理一些统一进入登录页面的判断
 */
public abstract class SimpleSuccessImpl implements ISuccess {


    @Override
    public void onSuccess(String response, BaseDelegate parentDelegate) {
        try {
            JSONObject resObject = JSONObject.parseObject(response);
            // getInteger gives a boxed Integer; a reply with no code field makes the unboxing
            // throw, and the catch reports that as code -1.
            int code = resObject.getInteger("code");
            if (code == 200) {
                onHandleSuccess(resObject.getJSONObject("data"));
            } else if (code == 60101) {
                ToastUtil.showShort(Global.getApplicationContext(), "token过期，请重新登录");
                // Login is started from the parent delegate when there is one, otherwise from the
                // given delegate; with a null delegate only the toast appears.
                if (parentDelegate != null) {
                    if (parentDelegate.getParentDelegate() != null) {
                        parentDelegate.getParentDelegate().start(new LoginDelegate(), 1);
                    } else
                        parentDelegate.start(new LoginDelegate(), 1);
                }
            } else {
                onHandleError(code, resObject.getString("msg"));
            }
        } catch (Exception e) {
            // The catch also takes exceptions thrown inside onHandleSuccess, so a subclass failure
            // is reported as -1 with its message, which may be null and then shows as "-1:null".
            e.printStackTrace();
            onHandleError(-1, e.getMessage());
        }
    }

    public abstract void onHandleSuccess(JSONObject data);

    public void onHandleError(int code, String message) {
        ToastUtil.showShort(Global.getApplicationContext(), code + ":" + message);
    }
}

/*
 * Decodes the common response envelope with code, msg and data fields and routes it. Code 200
 * passes the raw data string to the subclass, 60101 sends the user to login, and any other code
 * goes to onHandleError. A parse failure, or any exception thrown inside the handlers, is also
 * sent to onHandleError with code -1.
 */
package com.xy.basebusiness.common;

import com.alibaba.fastjson.JSONObject;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.util.ToastUtil;

public abstract class JSONSuccessImpl implements ISuccess {

    @Override
    public void onSuccess(String response, BaseDelegate delegate) {
        try {
            JSONObject resObject = JSONObject.parseObject(response);

            // getInteger returns an Integer, so a missing code unboxes from null and throws, which
            // the catch turns into code -1.
            int code = resObject.getInteger("code");

            if (code == 200) {
                onHandleSuccess(resObject.getString("data"));
            } else if (code == 60101) {
                ToastUtil.showShort(Global.getApplicationContext(), "token过期，请重新登录");
                if (delegate != null) {

                    // Login starts from the parent delegate when there is one, otherwise from this
                    // delegate; with a null delegate only the toast is shown.
                    if (delegate.getParentDelegate() != null) {
                        delegate.getParentDelegate().start(new LoginDelegate(), 1);
                    } else {
                        delegate.start(new LoginDelegate(), 1);
                    }
                }
            } else {
                onHandleError(code, resObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onHandleError(-1, e.getMessage());
        }

    }

    public abstract void onHandleSuccess(String data);

    /**
     * Subclasses may override this; the default shows code:msg as a toast.
     */
    public void onHandleError(int code, String msg) {
        ToastUtil.showShort(Global.getApplicationContext(), code + ":" + msg);
    }
}

/*
 * Handles the same code, msg and data envelope as JSONSuccessImpl, but hands the data field to the
 * subclass as a JSONObject. Code 200 calls onHandleSuccess, 60101 toasts and opens login, and any
 * other code goes to onHandleError. Parse or handler exceptions are reported through onHandleError
 * with code -1.
 */
package com.xy.basebusiness.common;

import com.alibaba.fastjson.JSONObject;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.util.ToastUtil;

public abstract class SimpleSuccessImpl implements ISuccess {

    @Override
    public void onSuccess(String response, BaseDelegate delegate) {
        try {
            JSONObject resObject = JSONObject.parseObject(response);
            int code = resObject.getInteger("code");

            if (code == 200) {
                // A missing data field passes null to the subclass; a data value that is not an
                // object can throw here, which the catch reports as -1.
                onHandleSuccess(resObject.getJSONObject("data"));
            } else if (code == 60101) {
                ToastUtil.showShort(Global.getApplicationContext(), "token过期，请重新登录");
                if (delegate != null) {

                    if (delegate.getParentDelegate() != null) {
                        // Login starts from the parent delegate when there is one; with a null
                        // delegate only the toast is shown.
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

    public abstract void onHandleSuccess(JSONObject data);

    /**
     * Subclasses may override this; the default shows code:msg as a toast.
     */
    public void onHandleError(int code, String msg) {
        ToastUtil.showShort(Global.getApplicationContext(), code + ":" + msg);
    }
}

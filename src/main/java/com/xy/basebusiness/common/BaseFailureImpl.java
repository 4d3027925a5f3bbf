/*
 * Default IFailure that turns a network exception into a stack trace plus a server error toast,
 * except for cancelled calls, which are only logged.
 */
package com.xy.basebusiness.common;

import android.util.Log;

import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.util.ToastUtil;

import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public abstract class BaseFailureImpl implements IFailure {
    @Override
    public void onFailure(Throwable t) {
        // Only the top stack frame is checked: a throwable raised by OkHttp's
        // RetryAndFollowUpInterceptor with the message Canceled counts as a cancelled call, so no
        // toast is shown.
        StackTraceElement stack = t.getStackTrace()[0];
        if (RetryAndFollowUpInterceptor.class.getName().equals(stack.getClassName()) && "Canceled".equals(t.getMessage())) {
            Log.d("baselibrary-net", "RetryAndFollowUpInterceptor-抛出取消异常");
        } else {
            t.printStackTrace();
            ToastUtil.showShort(Global.getApplicationContext(), "服务器错误");
        }
    }
}

/*
 * Default IError that reports a failed request as a short toast of the form code:msg, e.g.
 * 500:busy.
 */
package com.xy.basebusiness.common;

import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.util.ToastUtil;

public abstract class BaseErrorImpl implements IError {
    @Override
    public void onError(int code, String msg) {
        ToastUtil.showShort(Global.getApplicationContext(), code + ":" + msg);
    }
}

/*
 * Narrows JSONSuccessImpl for object payloads: a code-200 data string is parsed with fastjson into
 * a JSONObject and passed to the subclass.
 */
package com.xy.basebusiness.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class JSONObjectSuccessImpl extends JSONSuccessImpl {

    @Override
    public void onHandleSuccess(String data) {
        onHandleSuccess(JSON.parseObject(data));
    }

    protected abstract void onHandleSuccess(JSONObject data);
}

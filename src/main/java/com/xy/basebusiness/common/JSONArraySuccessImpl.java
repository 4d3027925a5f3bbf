/*
 * Narrows JSONSuccessImpl for array payloads: a code-200 data string is parsed with fastjson into
 * a JSONArray and passed to the subclass.
 */
package com.xy.basebusiness.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

public abstract class JSONArraySuccessImpl extends JSONSuccessImpl {

    @Override
    public void onHandleSuccess(String data) {
        onHandleSuccess(JSON.parseArray(data));
    }

    public abstract void onHandleSuccess(JSONArray data);
}

/*
 * Hands each caller its own new, empty WeakHashMap for request parameters; nothing is put into it
 * here.
 */
package com.xy.app.network.base.net;

import java.util.Map;
import java.util.WeakHashMap;

public class DataHandler {

    public static Map<String, Object> getCommonParameters() {
        Map<String, Object> params = new WeakHashMap<>();
        return params;
    }

}

package com.xy.basebusiness.common;

import java.util.Map;
import java.util.WeakHashMap;

public class DataHandler {

    public static Map<String, Object> getCommonParameters() {
        // Returns a new empty map on each call. Its keys are held weakly.
        Map<String, Object> param = new WeakHashMap<>();
        return param;
    }
}

package com.xy.basebusiness.common;

import java.util.Map;
import java.util.HashMap;

public class DataHandler {

    public static Map<String, Object> getCommonParameters() {
        // Returns a new empty map on each call. Its keys are held strongly.
        return new HashMap<>();
    }
}

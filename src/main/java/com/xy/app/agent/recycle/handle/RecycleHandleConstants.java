/*
 * Shared keys and handling-type codes: the scan screen receives the type under BUNDLE_KEY_TYPE,
 * and success events carry it back.
 */
package com.xy.app.agent.recycle.handle;

public class RecycleHandleConstants {

    public static final String BUNDLE_KEY_TYPE = "type";

    /**
     * 入库
     */
    public static final String HANDLE_TYPE_INBOUND = "2";

    /**
     * 返厂维修
     */
    public static final String HANDLE_TYPE_OVERHAUL = "3";

    /**
     * 电池报废
     */
    public static final String HANDLE_TYPE_SCARP = "4";

}

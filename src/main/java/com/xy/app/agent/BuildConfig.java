package com.xy.app.agent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.xy.app.agent";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.4.0";
    public static final String API_HOST = "https://service.example";
    public static final int certificateResId = R.raw.release_214537470250700;

    public static final String HOSTNAME = "service.example";
}

package com.xy.app.platform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.xy.app.platform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String API_HOST = "https://admin.service.example";
  public static final int certificateResId = R.raw.release_214537470250700;
  public static final String HOSTNAME = "admin.service.example";
}

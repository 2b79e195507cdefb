package com.lordavia.measuretools;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordavia.measurementtools";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.12";
  public static final String GIT_REVISION = "";
  public static final String PRO_APPLICATION_ID = "com.lordavia.measurementtools.pro";
}

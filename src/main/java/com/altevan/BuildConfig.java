package com.altevan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altevan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.9.00005";
  public static final String FH_IM_LIST = "qq,qq_in,netease";
  public static final String FH_IM_CHANNEL = "all";
  public static final String FH_RTC_LIST = "qq,qq_in,netease,zego";
  public static final String FH_RTC_CHANNEL = "qq";
  public static final String FH_SDK_VERSION = "2.9.00005";
}

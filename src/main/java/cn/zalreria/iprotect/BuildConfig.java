package cn.zalreria.iprotect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.zalreria.iprotect";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_BANK = "TZB_YZ";
}

package com.alipay.mobile.share;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
public final class BuildConfig {
  /**
   * Fully-qualified package name for the bundle.
   */
  public static final String APPLICATION_ID = "com.alipay.mobile.share";
  /**
   * Build type, one of {@code debug} or {@code release}.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * Undefined flavor
   */
  public static final String FLAVOR = "";
  /**
   * The version code for the bundle, see https://developer.android.com/studio/publish/versioning.html
   */
  public static final int VERSION_CODE = 200;
  /**
   * The version name for the bundle, see https://developer.android.com/studio/publish/versioning.html
   */
  public static final String VERSION_NAME = "2.0.0";
  /**
   * Version of the bundle.
   */
  public static final String BUNDLE_VERSION = "1.3.0.210928161657";
  /**
   * Name of the bundle.
   */
  public static final String BUNDLE_NAME = "android-phone-mobilecommon-share";
  /**
   * Whether this is a debug build.
   */
  public static final boolean DEBUG = false;
}

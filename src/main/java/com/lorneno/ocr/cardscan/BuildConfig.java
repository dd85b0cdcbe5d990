package com.lorneno.ocr.cardscan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lorneno.ocr.cardscan";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20220627;
  public static final String VERSION_NAME = "2.1.6.06271119";
}

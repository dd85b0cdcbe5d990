/* Stand-in for mPaaS dynamic release's start timings. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

public class StartTiming {
    public static final int WHEN_START = 0;
    public static final int WHEN_SYNC = 1;
    public static final int WHEN_BACKGROUND = 2;
}

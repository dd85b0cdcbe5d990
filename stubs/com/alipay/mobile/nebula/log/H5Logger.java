/* Stand-in for mPaaS H5 container (Nebula): the behaviour log's session values; no behaviour log is kept here. */
package com.alipay.mobile.nebula.log;

public class H5Logger {

    private static volatile long trackLastClickTime;

    public static long getTrackLastClickTime() {
        return trackLastClickTime;
    }

    public static String getToken() {
        return null;
    }
}

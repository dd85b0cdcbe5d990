/* Stand-in for mPaaS share's QZone channel settings: the QQ app id. */
package com.alipay.android.shareassist.api;

public class QZoneShare {
    public static String mAppid = "";
}

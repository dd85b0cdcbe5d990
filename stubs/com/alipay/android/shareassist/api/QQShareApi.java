/* Stand-in for mPaaS share's QQ channel settings: the QQ app id. */
package com.alipay.android.shareassist.api;

public class QQShareApi {
    public static String mAppid = "";
}

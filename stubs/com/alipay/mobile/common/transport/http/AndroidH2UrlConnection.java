/* Stand-in for mPaaS's HTTP/2 connection switch: plain HttpURLConnection here, nothing to switch. */
package com.alipay.mobile.common.transport.http;

import java.net.HttpURLConnection;

public class AndroidH2UrlConnection {
    public static void enableExtensions(HttpURLConnection connection, boolean enable) {
    }
}

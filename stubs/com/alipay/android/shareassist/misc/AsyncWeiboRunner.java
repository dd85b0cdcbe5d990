/* Stand-in for mPaaS share's Weibo open-API runner. The Weibo server is not reachable from here: every request ends in onException. */
package com.alipay.android.shareassist.misc;

import com.alipay.android.shareassist.api.WeiboApi;

public class AsyncWeiboRunner {
    public static void request(String url, WeiboParameters params, String method, WeiboApi.RequestListener listener) {
        if (listener != null) {
            listener.onException(new Exception("Weibo open API not available: " + url));
        }
    }
}

/* Stand-in for mPaaS's cookie access: cookies go to the gateway cookie cache. */
package com.alipay.mobile.common.transport.http;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class CookieAccessHelper {
    public static void applyCookie(String url, String cookieString, Context context) {
        Map<String, String> cookies = new HashMap<>();
        GwCookieCacheHelper.cookieStringToMap(cookieString, cookies);
        GwCookieCacheHelper.setCookies(MiscUtils.getTopDomain(url), cookies);
    }

    /** Cookies are kept in memory; nothing to flush. */
    public static void asyncFlushCookie() {
    }
}

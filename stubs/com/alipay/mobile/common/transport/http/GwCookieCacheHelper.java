/* Stand-in for mPaaS's gateway cookie cache: cookies by top domain, in memory. */
package com.alipay.mobile.common.transport.http;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class GwCookieCacheHelper {
    private static final Map<String, Map<String, String>> sCookies = new HashMap<>();

    public static void cookieStringToMap(String cookieString, Map<String, String> out) {
        if (TextUtils.isEmpty(cookieString)) {
            return;
        }
        for (String part : cookieString.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String name = part.substring(0, eq).trim();
                if (!name.equalsIgnoreCase("path") && !name.equalsIgnoreCase("domain")
                        && !name.equalsIgnoreCase("expires") && !name.equalsIgnoreCase("max-age")) {
                    out.put(name, part.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized void setCookies(String domain, Map<String, String> cookies) {
        Map<String, String> map = sCookies.get(domain);
        if (map == null) {
            map = new HashMap<>();
            sCookies.put(domain, map);
        }
        map.putAll(cookies);
    }

    /** The "a=b; c=d" cookie header for the URL's top domain, or null. */
    public static synchronized String getCookieWrapper(Context context, String url, TransportContext transportContext) {
        Map<String, String> map = sCookies.get(MiscUtils.getTopDomain(url));
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (transportContext != null) {
            transportContext.url = url;
            transportContext.cookie = sb.toString();
        }
        return sb.toString();
    }
}

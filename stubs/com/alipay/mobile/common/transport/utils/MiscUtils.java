/* Stand-in for mPaaS's transport misc helper: the top domain of a URL. */
package com.alipay.mobile.common.transport.utils;

import android.net.Uri;

public class MiscUtils {
    /** "example.com" for "https://a.b.example.com/x"; an IP address or a one-label host as is. */
    public static String getTopDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        if (host.matches("[0-9.]+")) {
            return host;
        }
        String[] parts = host.split("\\.");
        if (parts.length <= 2) {
            return host;
        }
        return parts[parts.length - 2] + "." + parts[parts.length - 1];
    }
}

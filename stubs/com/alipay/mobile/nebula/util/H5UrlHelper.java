/* Stand-in for mPaaS H5 container (Nebula): url parsing helpers. */
package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

public class H5UrlHelper {

    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }

    public static String stripAnchor(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf('#');
        return i < 0 ? url : url.substring(0, i);
    }
}

/* Stand-in for mPaaS H5 container (Nebula): domain checks against a comma-separated domain list. */
package com.alipay.mobile.nebula.util;

import android.text.TextUtils;

public class H5DomainUtil {

    /** The last two labels of the host: a.b.example.com gives example.com. */
    public static String getNewDomainSuffix(String host) {
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        String[] parts = host.split("\\.");
        if (parts.length <= 2) {
            return host;
        }
        return parts[parts.length - 2] + "." + parts[parts.length - 1];
    }

    /** True when domain is in the list (a JSON array or a comma-separated list). */
    public static boolean isSomeDomainInternal(String domain, String list) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(list)) {
            return false;
        }
        String cleaned = list.replace("[", "").replace("]", "").replace("\"", "");
        for (String item : cleaned.split(",")) {
            if (domain.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }
}

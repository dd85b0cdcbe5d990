/* Stand-in for mPaaS push SDK's array helper. */
package com.alipay.pushsdk.util;

public class ArrayUtil {
    public static String join(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static boolean contains(String[] items, String value) {
        for (String item : items) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** True when an item ends with "_" + value (stored names are "<time>_<key>"), or equals it. */
    public static boolean containsAny(String[] items, String value) {
        for (String item : items) {
            if (item != null && (item.equals(value) || item.endsWith("_" + value))) {
                return true;
            }
        }
        return false;
    }
}

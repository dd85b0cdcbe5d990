/* Stand-in for the NetEase IM SDK's CollectionUtils: null-safe emptiness test. */
package com.netease.nimlib.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}

package com.netease.nimlib.util;

import java.util.Collection;

/* Stand-in for the NetEase IM SDK's CollectionUtils: null-safe emptiness test. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}

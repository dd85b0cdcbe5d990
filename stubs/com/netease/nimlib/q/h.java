/* Stand-in for the NetEase IM SDK's obfuscated message store (q.h): looks a message up by key; the local message store is not part of this build, so nothing is found. */
package com.netease.nimlib.q;

public final class h {

    private h() {
    }

    public static Object a(String key) {
        return null;
    }
}

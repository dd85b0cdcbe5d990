/* Stand-in for the NetEase IM SDK's obfuscated AVChat feature switches (avchat.b.b): which optional features this client supports, by number. The incoming-call feature (14) is the only one handled here. */
package com.netease.nimlib.avchat.b;

public final class b {

    private b() {
    }

    public static boolean a(int feature) {
        return feature == 14;
    }
}

/* Stand-in for the NetEase IM SDK's obfuscated request priorities (d.f.a): d is the default. */
package com.netease.nimlib.d.f;

public final class a {
    public static final int a = 0;
    public static final int d = 1;

    private a() {
    }
}

/* Stand-in for the NetEase IM SDK's obfuscated log (k.b.b.a): writes to android.util.Log. */
package com.netease.nimlib.k.b.b;

import android.util.Log;

public final class a {

    private a() {
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}

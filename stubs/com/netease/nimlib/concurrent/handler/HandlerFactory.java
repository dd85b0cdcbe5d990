/* Stand-in for the NetEase IM SDK's HandlerFactory: a Handler on the SDK's main looper. */
package com.netease.nimlib.concurrent.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    private HandlerFactory() {
    }

    public static Handler obtainHandler(Context context) {
        return new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }
}

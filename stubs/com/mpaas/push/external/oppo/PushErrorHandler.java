/* Stand-in for mPaaS's OPPO registration error handler: reports the failure to the push SDK. */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.pushsdk.v2.UtilForProxy;

public final class PushErrorHandler {
    private static PushErrorHandler instance;
    private final Context context;

    private PushErrorHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushErrorHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PushErrorHandler(context);
        }
        return instance;
    }

    public void onRegisterFailed() {
        UtilForProxy.notifyTokenRegistrationFailure(context, PushChannelResolver.getInstance(context).getType());
    }
}

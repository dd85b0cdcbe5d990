/* Stand-in for mPaaS's OPPO channel resolver: the OPPO push channel type. */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;

public final class PushChannelResolver {
    private static PushChannelResolver instance;

    public static synchronized PushChannelResolver getInstance(Context context) {
        if (instance == null) {
            instance = new PushChannelResolver();
        }
        return instance;
    }

    public PushOsType getType() {
        return PushOsType.OPPO;
    }
}

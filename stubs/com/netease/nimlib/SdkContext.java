/* Stand-in for the NetEase IM SDK's SdkContext: the application context the SDK was configured with. */
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;

public final class SdkContext {

    private SdkContext() {
    }

    public static Context getContext() {
        return NIMClient.getContext();
    }
}

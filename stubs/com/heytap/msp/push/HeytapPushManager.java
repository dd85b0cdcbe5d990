/* Stand-in for the HeyTap push client (3.x). The device's push service is not here: push is not supported and register() answers with a failure code. */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public static void requestNotificationPermission() {
    }

    /**
     * Empty here, so no onRegister follows, unlike the real client's callback.
     */
    public static void getRegister() {
    }

    public static void getNotificationStatus() {
    }

    public static void getPushStatus() {
    }
}

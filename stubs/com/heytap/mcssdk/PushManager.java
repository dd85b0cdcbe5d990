/* Stand-in for the OPPO push client (2.x). The device's push service is not here: push is not supported and register() answers with a failure code. */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public void requestNotificationPermission() {
    }

    /**
     * Empty here, so no onRegister follows, unlike the real client's callback.
     */
    public void getRegister() {
    }

    public void getNotificationStatus() {
    }

    public void getPushStatus() {
    }
}

/* Stand-in for the vivo push client. The device's vivo push service is not here: isSupport() is false, turning push on reports a failed state and there is no registration id. */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /**
     * This stub always throws. The vivo push client instead checks the app's manifest for its push
     * entries.
     */
    public void checkManifest() throws VivoPushException {
        throw new VivoPushException("vivo push service not available");
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(-1);
        }
    }

    public String getRegId() {
        return null;
    }
}

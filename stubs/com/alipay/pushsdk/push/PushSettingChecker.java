/* Stand-in for mPaaS push SDK's setting check: push is on unless the app's notifications are turned off. */
package com.alipay.pushsdk.push;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class PushSettingChecker {
    private final Context context;

    public PushSettingChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

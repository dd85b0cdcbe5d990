/*
 * Deprecated service that only refuses binding by returning null from onBind.
 */
package com.altevan.adviser.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

@Deprecated
public class FHNotiService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

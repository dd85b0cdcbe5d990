/* Stand-in for the video-teller SDK's foreground service: keeps the process in the foreground, with an ongoing notice, while a session runs. */
package com.altevan.fhcommon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class FHLiveForegroundService extends Service {

    private static final String CHANNEL_ID = "fh_live";
    private static final int NOTICE_ID = 0x24;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频通话", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("视频通话中").setSmallIcon(getApplicationInfo().icon).setOngoing(true);
        startForeground(NOTICE_ID, builder.build());
        return START_NOT_STICKY;
    }
}

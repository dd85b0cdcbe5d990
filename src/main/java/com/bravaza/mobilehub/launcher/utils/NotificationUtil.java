package com.bravaza.mobilehub.launcher.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bravaza.mobilehub.launcher.R;

/**
 * 通知栏工具：投屏（录屏前台服务）期间常驻的通知。
 */
public class NotificationUtil {

    private static final String SCREEN_CHANNEL_ID = "screen_share";

    public static Notification createScreenNotification(Context context, NotifyObject notifyObject) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Android 8 and above need a channel. Creating it again with the same id keeps its
                // importance, and the title becomes the channel name.
                manager.createNotificationChannel(new NotificationChannel(SCREEN_CHANNEL_ID, notifyObject.title,
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, SCREEN_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing, so it cannot be swiped away. The app icon is used, or the placeholder when that
        // icon is 0.
        return builder.setContentTitle(notifyObject.title)
                .setContentText(notifyObject.content)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : R.drawable.icon_hold_image)
                .setOngoing(true)
                .build();
    }
}

/*
 * Posts one push message as a system notification, optionally with an expanded custom layout, and
 * cancels notifications by id. For push style 2, showNotification first downloads the message
 * image and icon, blocking until each download ends. It stores the results in instance fields that
 * buildBigContentView reads afterwards, so downloading must come before building the view and an
 * instance serves one message at a time. Notification ids come from a counter kept in
 * PushPreferences. The tap and dismiss PendingIntents broadcast to UserActionReceiver.
 */
package com.alipay.pushsdk.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallbackAdapter;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.PushPreferences;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.rome.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class NotificationHandler {

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * These four fields are set by downloadImages and read only in the style-2 branch of
     * buildBigContentView.
     */
    private boolean hasImage;
    private DownloadInfo imageInfo;
    private boolean hasIcon;
    private DownloadInfo iconInfo;

    public int showNotification(Context context, MPPushMsg msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
        String iconUrl = msg.getIconUrl();
        String imageUrl = msg.getImageUrl();
        int pushStyle = msg.getPushStyle();

        int appiconResId = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Uses the app's launcher icon as the small icon; if the lookup fails it stays 0 and
            // buildNotification sets no small icon.
            appiconResId = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }


        // Only style 2 shows remote images, so other styles skip the blocking download wait.
        if (pushStyle == 2) {
            downloadImages(context, imageUrl, iconUrl);
        }

        RemoteViews bigContentView = buildBigContentView(context, pushStyle, title, content, appiconResId);

        // Ids start at 10000 when the stored counter is 0 and otherwise advance by one, so a
        // stored 10004 gives 10005. The new value is saved only after notify runs.
        int notifyId = PushPreferences.getInstance(context).getInt("notifyId");
        if (notifyId == 0) {
            notifyId = 10000;
        } else {
            notifyId++;
        }

        Intent clickIntent = ActionIntents.createClickIntent(context, msg);
        // The request code is the notification id, and the click and ignore intents differ by
        // action, so each notification gets its own pair of PendingIntents rather than reusing
        // another message's extras. FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent actionIntent =
                PendingIntent.getBroadcast(context, notifyId, clickIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent ignoredIntent = ActionIntents.createIgnoredIntent(context, msg);
        PendingIntent deleteIntent =
                PendingIntent.getBroadcast(context, notifyId, ignoredIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification notification = buildNotification(context, title, content, appiconResId, bigContentView, actionIntent, deleteIntent);
            notificationManager.notify(notifyId, notification);
            PushPreferences.getInstance(context).putInt("notifyId", notifyId);
        } else {
            // Returning 0 tells MpNotificationManager that nothing was posted.
            notifyId = 0;
        }
        return notifyId;
    }

    public void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
            LogUtil.d("NotificationHandler", "cancel notifyId: " + notifyId);
        }
    }

    private static Notification buildNotification(
            Context context, String title, String content,
            int appiconResId,
            RemoteViews bigContentView,
            PendingIntent actionIntent,
            PendingIntent deleteIntent) {
        Notification.Builder builder = new Notification.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }

        if (appiconResId > 0) {
            builder.setSmallIcon(appiconResId);
        }

        // From Android O onward a notification is posted to a channel, here the one with id
        // mpaas_default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("mpaas_default");
        }

        // Custom big content views need API 24 (N); below that, or when the view is null for style
        // 0 or below, only the title and text show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && bigContentView != null) {
            builder.setCustomBigContentView(bigContentView);
        }

        // Auto-cancel removes the notification when it is tapped. The content intent sends the
        // click broadcast, and the delete intent fires when the user dismisses the notification.
        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(actionIntent)
                .setDeleteIntent(deleteIntent);

        return builder.build();
    }

    /**
     * Returns null for push style 0 or below. Style 1 and up fills in the title, the current time,
     * the app icon and the content, and hides the content row when it is empty. Style 2 also shows
     * the downloaded image and icon, each hidden if it was not requested, failed to download or
     * failed to decode.
     */
    private RemoteViews buildBigContentView(Context context, int pushStyle, String title, String content, int appiconResId) {
        RemoteViews remoteViews = null;
        if (pushStyle > 0) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_big_content_view);

            remoteViews.setTextViewText(R.Id.tv_msg_title, title);
            remoteViews.setTextViewText(R.Id.tv_msg_time, formatTime());
            if (appiconResId > 0) {
                remoteViews.setImageViewResource(R.Id.iv_app_icon, appiconResId);
            }

            boolean hasContent = !TextUtils.isEmpty(content);
            if (hasContent) {
                remoteViews.setTextViewText(R.Id.tv_msg_content, content);
            }
            remoteViews.setViewVisibility(R.Id.tv_msg_content, hasContent ? View.VISIBLE : View.GONE);

            if (pushStyle == 2) {
                // hasImage is checked first because imageInfo is assigned only when an image URL
                // was given.
                boolean msgImageReady = hasImage && imageInfo.downloaded;
                if (msgImageReady) {
                    int width = 225;
                    // Target width in dp used for the sample-size calculation; the icon uses 38.
                    Bitmap bitmap = loadScaledBitmap(context, imageInfo.path, width);
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(R.Id.iv_msg_image, bitmap);
                    } else {
                        msgImageReady = false;
                    }
                }
                remoteViews.setViewVisibility(R.Id.iv_msg_image, msgImageReady ? View.VISIBLE : View.GONE);

                boolean msgIconReady = hasIcon && iconInfo.downloaded;
                if (msgIconReady) {
                    Bitmap bitmap = loadScaledBitmap(context, iconInfo.path, 38);
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(R.Id.iv_msg_icon, bitmap);
                    } else {
                        msgIconReady = false;
                    }
                }
                remoteViews.setViewVisibility(R.Id.iv_msg_icon, msgIconReady ? View.VISIBLE : View.GONE);
            }
        }
        return remoteViews;
    }


    /**
     * Decodes the file in two passes: first bounds only, to read its width, then for real with a
     * sample size equal to that width divided by the target in pixels. For example, a 1000 px wide
     * image with a 225 dp target at density 2 (450 px) gives rate 2 and decodes at about 500 px
     * wide. An image narrower than the target gives rate 0 and decodes at full size. Returns null
     * when the path is empty, the file is missing or decoding fails.
     */
    private static Bitmap loadScaledBitmap(Context context, String imagePath, int scale) {
        Bitmap resultBmp = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                InputStream is = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel and has no alpha, so it needs half the
                    // memory of ARGB_8888.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, opts);

                    int w = opts.outWidth;
                    int scalePx = dipToPx(context, scale);
                    int rate = w / scalePx;
                    if (rate > 0) {
                        opts.inSampleSize = rate;
                    }

                    is = new FileInputStream(file);
                    opts.inJustDecodeBounds = false;
                    resultBmp = BitmapFactory.decodeStream(is, null, opts);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return resultBmp;
    }

    /**
     * Queues a download for each of the image and icon that has a URL, then blocks the calling
     * thread on a latch sized to their count. It waits until every download reports success,
     * failure or cancellation, and only success marks an item as downloaded. With no URLs it
     * returns at once. An interrupt ends the wait early and leaves unfinished items marked not
     * downloaded.
     */
    private void downloadImages(Context context, String imageUrl, String iconUrl) {
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

        hasImage = !TextUtils.isEmpty(imageUrl);
        if (hasImage) {
            String localImageFilePath = resolveLocalPath(context, imageUrl);
            imageInfo = new DownloadInfo(imageUrl, localImageFilePath);

            downloadInfos.add(imageInfo);
        }

        hasIcon = !TextUtils.isEmpty(iconUrl);
        if (hasIcon) {
            String localIconFilePath = resolveLocalPath(context, iconUrl);
            iconInfo = new DownloadInfo(iconUrl, localIconFilePath);

            downloadInfos.add(iconInfo);
        }


        if (downloadInfos.size() > 0) {
            CountDownLatch latch = new CountDownLatch(downloadInfos.size());
            for (DownloadInfo info : downloadInfos) {
                startDownload(context, info, latch);
            }

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static String resolveLocalPath(Context context, String url) {
        // The file name is the URL text from its last slash onward, stored under files/mps/image.
        String imageFileName = url.substring(url.lastIndexOf("/"));

        File file = new File(context.getFilesDir(), "mps/image/" + imageFileName);
        // Any old file at this path is deleted before the new download writes there.
        if (file.exists()) {
            boolean deleted = file.delete();
            LogUtil.d("NotificationHandler", "file [" + file + "] already exists, delete = " + deleted);
        }

        return file.getAbsolutePath();
    }

    private void startDownload(Context context, final DownloadInfo info, final CountDownLatch latch) {
        DownloadManager dm = new DownloadManager(context);
        DownloadRequest request = new DownloadRequest(info.url);
        request.setPath(info.path);
        request.setTransportCallback(new TransportCallbackAdapter() {
            // Each callback counts the latch down exactly once, so downloadImages wakes up
            // whatever the outcome.
            @Override
            public final void onPostExecute(Request request, Response response) {
                info.downloaded = true;
                latch.countDown();
            }

            @Override
            public final void onFailed(Request request, int error, String reason) {
                latch.countDown();
            }

            @Override
            public final void onCancelled(Request request) {
                latch.countDown();
            }
        });

        dm.addDownload(request);
    }

    private static String formatTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Rounds to the nearest pixel: 225 dp at density 1.5 is 337.5, plus 0.5 is 338 px.
     */
    private static int dipToPx(Context mContext, int dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Holds one download's URL, its local target path and whether the transport reported success.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
    private static final class DownloadInfo {
        public DownloadInfo(String url, String path) {
            this.url = url;
            this.path = path;
        }

        String url;
        String path;
        /**
         * Written in the download callback and read after latch.await returns; the
         * countDown-before-await ordering makes the write visible across threads.
         */
        boolean downloaded;
    }
}

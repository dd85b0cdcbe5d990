/*
 * Routes each incoming push message either to posting a notification or to cancelling one posted
 * earlier. A fresh NotificationHandler does the Android work for every message. This single shared
 * instance remembers which notification id each message id was posted under, so a later revoke
 * message naming that message id can cancel it. The map lives only in memory, so a revoke finds
 * its target only if that notification was posted through this instance in the current process.
 */
package com.alipay.pushsdk.ui;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class MpNotificationManager {

    /**
     * Maps a message id to the notification id it was posted under; entries are added only after a
     * successful post and are looked up on revoke.
     */
    private final Map<String, Integer> notifyIdCache = new HashMap<String, Integer>();

    public static MpNotificationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void handleRawMessage(Context context, String msgKey, String msgData) {
        MPPushMsg pushMsg = MPPushMsg.create(msgData, msgKey);
        handleMessage(context, pushMsg);
    }

    public final void handleMessage(Context context, MPPushMsg pushMsg) {
        NotificationHandler notificationHandler = new NotificationHandler();
        if (pushMsg.getExtensionsObj().isRevoke()) {
            LogUtil.d("MPNotificationManager", "revoke notification: " + pushMsg.getExtensions());
            String msgId = pushMsg.getExtensionsObj().getRevokeMsgId();
            Integer notifyId = notifyIdCache.get(msgId);
            if (notifyId != null) {
                notificationHandler.cancelNotification(context, notifyId);
            } else {
                LogUtil.d("MPNotificationManager", "can't find notifyId, cancel notification skipped.");
            }
        } else {
            LogUtil.d("MPNotificationManager", "show notification: " + pushMsg.toString());
            int notifyId = notificationHandler.showNotification(context, pushMsg);
            // showNotification returns 0 when nothing was posted, so no id is cached in that case.
            if (notifyId > 0) {
                notifyIdCache.put(pushMsg.getId(), notifyId);
                LogUtil.d("MPNotificationManager", "cache notifyId: " + notifyId + ", msgId: " + pushMsg.getId());
            }
        }
    }

    private MpNotificationManager() {
    }

    /**
     * The holder class creates the instance the first time getInstance touches it, and JVM class
     * initialization guarantees there is only one.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
    private static final class SingletonHolder {
        private static final MpNotificationManager INSTANCE = new MpNotificationManager();
    }
}

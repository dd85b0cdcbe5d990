/*
 * Static facade in which every method forwards to the LongLinkSyncService singleton, so callers
 * never hold the service themselves. setup initializes the logger factory with the application,
 * and initialize hands a context to the service. Businesses then register sync callbacks by
 * bizType and add listeners for connection changes. Foreground and background calls pass the app's
 * lifecycle state on. updateUserInfo takes the user id from the logging context rather than from
 * its caller, so that id must already be stored there.
 */
package com.mpaas.mss.adapter.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class MPSync {
    public static void initialize(Context ctx) {
        LongLinkSyncService
            .getInstance()
            .initialize(ctx);
    }

    public static void setup(Application appContext) {
        LoggerFactory.initQuinoxless(appContext);
    }

    public static void appToForeground() {
        LongLinkSyncService.getInstance().appToForeground();
    }

    public static void appToBackground() {
        LongLinkSyncService.getInstance().appToBackground();
    }

    public static void registerBiz(String bizType, ISyncCallback callback) {
        LongLinkSyncService.getInstance().registerBiz(bizType, callback);
    }

    public static void unregisterBiz(String bizType) {
        LongLinkSyncService.getInstance().unregisterBiz(bizType);
    }

    public static void addConnectionListener(final ConnectionListener listener) {
        LongLinkSyncService.getInstance().addConnectionListener(listener);
    }

    public static void removeConnectionListener(final ConnectionListener listener) {
        LongLinkSyncService.getInstance().removeConnectionListener(listener);
    }

    /**
     * Returns true whenever it returns at all; the service call's own outcome is not reflected in
     * the result.
     */
    public static boolean updateUserInfo(String sessionId){
        String userId = LoggerFactory.getLogContext().getUserId();
        // A missing or empty user id raises IllegalStateException, so no session is bound without
        // a user.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalStateException("MPLogger.setUserId must be called first!!");
        }

        LongLinkSyncService.getInstance().updateUserInfo(userId, sessionId);
        return true;
    }

    /**
     * Uses the same service call as updateUserInfo but passes null for both user id and session
     * id, which drops the bound user.
     */
    public static void clearUserInfo() {
        LongLinkSyncService
            .getInstance()
            .updateUserInfo(null, null);
    }

    public static void reportMsgReceived(SyncMessage message) {
        LongLinkSyncService.getInstance().reportMsgReceived(message);
    }

    public static boolean isConnected() {
        return LongLinkSyncService.getInstance().isConnected();
    }
}

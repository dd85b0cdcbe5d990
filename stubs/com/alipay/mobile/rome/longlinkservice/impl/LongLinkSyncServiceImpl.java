/* Stand-in for mPaaS sync's long-link service. There is no sync server here: the link never connects, so no message arrives; business registrations and callbacks are kept as the callers set them. */
package com.alipay.mobile.rome.longlinkservice.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LongLinkSyncServiceImpl extends LongLinkSyncService {
    private static final String TAG = "LongLinkSyncService";

    private final Set<String> bizs = new CopyOnWriteArraySet<String>();
    private final Map<String, ISyncCallback> callbacks = new ConcurrentHashMap<String, ISyncCallback>();
    private final Set<ConnectionListener> listeners = new CopyOnWriteArraySet<ConnectionListener>();
    private String userId;
    private String sessionId;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void initialize(Context context) {
        Log.w(TAG, "initialize: no sync server, long link not connected");
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void appToForeground() {
    }

    @Override
    public void appToBackground() {
    }

    @Override
    public void updateUserInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    @Override
    public void registerBiz(String biz) {
        if (biz != null) {
            bizs.add(biz);
        }
    }

    @Override
    public void registerBiz(String biz, ISyncCallback callback) {
        registerBiz(biz);
        registerBizCallback(biz, callback);
    }

    @Override
    public void registerBizCallback(String biz, ISyncCallback callback) {
        if (biz != null && callback != null) {
            callbacks.put(biz, callback);
        }
    }

    @Override
    public void unregisterBiz(String biz) {
        if (biz != null) {
            bizs.remove(biz);
            callbacks.remove(biz);
        }
    }

    @Override
    public void reportMsgReceived(SyncMessage message) {
        if (message != null) {
            reportMsgReceived(message.userId, message.biz, message.id);
        }
    }

    @Override
    public void reportMsgReceived(String userId, String biz, String id) {
        Log.d(TAG, "message " + biz + "/" + id + " received, not reported (no sync server)");
    }

    @Override
    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }
}

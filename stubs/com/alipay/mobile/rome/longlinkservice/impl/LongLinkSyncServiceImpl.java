/* Stand-in for mPaaS sync's long-link service: once the app names its user, the link connects to the sync server beside the gateway (the gateway address with /sync, see bankgateway.SyncChannel), fetches that user's downlink messages every 300 ms and hands each to the callback registered for its business channel. */
package com.alipay.mobile.rome.longlinkservice.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
    private Context context;
    private volatile boolean connected;
    private Thread link;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void initialize(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void appToForeground() {
    }

    @Override
    public void appToBackground() {
    }

    @Override
    public synchronized void updateUserInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
        if (link == null && userId != null) {
            link = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        fetch();
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, TAG);
            link.setDaemon(true);
            link.start();
        }
    }

    /** One fetch of the user's waiting messages; each goes to its channel's callback. */
    private void fetch() {
        String gateway = ReadSettingServerUrl.getInstance().getGWFURL(context);
        if (gateway == null || userId == null) {
            connected = false;
            return;
        }
        try {
            URL url = new URL(gateway.replaceAll("/mgw\\.htm$", "") + "/sync?userId=" + URLEncoder.encode(userId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            connected = true;
            JSONArray messages = JSON.parseArray(new String(bytes.toByteArray(), "UTF-8"));
            for (int i = 0; messages != null && i < messages.size(); i++) {
                JSONObject item = messages.getJSONObject(i);
                SyncMessage message = new SyncMessage();
                message.userId = userId;
                message.biz = item.getString("biz");
                message.id = item.getString("id");
                message.msgData = item.getString("msgData");
                ISyncCallback callback = callbacks.get(message.biz);
                if (callback != null && bizs.contains(message.biz)) {
                    callback.onReceiveMessage(message);
                } else {
                    Log.w(TAG, "message for unregistered " + message.biz + " dropped");
                }
            }
        } catch (IOException | RuntimeException e) {
            connected = false;
        }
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
        // The mPaaS service sends this receipt to the sync server, which otherwise pushes the
        // message again; this stub only logs it, so whether a message comes back on a later fetch
        // rests on the server alone.
        Log.d(TAG, "message " + biz + "/" + id + " received");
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

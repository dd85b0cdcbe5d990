/* Stand-in for mPaaS push SDK's connection manager. There is no push server here: connect() reports that no connection can be made and the state stays disconnected. Messages that reach the packet listeners are handed on to the app's push receiver service, as the SDK does. */
package com.alipay.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushAddrData;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public class PushManager {
    private static final String TAG = LogUtil.makeLogTag(PushManager.class);

    private final Context context;
    private final PacketSender sender = new PacketSender();
    private volatile boolean connected;
    private volatile boolean running;
    private long lastHeartbeat;
    private long lastAttemptTime;
    private long lastCreateConnectTime;
    private long lastConnectTime;

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
        // DataHelper.processMsg announces each new message with this local broadcast; the message
        // goes on to the app's receiver service from here.
        IntentFilter filter = new IntentFilter(this.context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NotifierInfo info = intent.getParcelableExtra("notifier_parcelable");
                if (info != null) {
                    PushUtil.startPushMsgService(PushManager.this.context, info, false);
                }
            }
        }, filter);
    }

    public static void resetPushState() {
        RetryCounter.reset();
    }

    public Context getContext() {
        return context;
    }

    public PacketSender getSender() {
        return sender;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isRunning() {
        return running;
    }

    public void connect() {
        running = true;
        lastCreateConnectTime = System.currentTimeMillis();
        new PushAddrConfig(context).refreshPushAddr();
        PushAddrData addr = new DataHelper(context).loadConfig();
        if (TextUtils.isEmpty(addr.host)) {
            LogUtil.w(TAG, "connect: no push gateway configured, not connected");
        } else {
            LogUtil.w(TAG, "connect: push server " + addr.host + ":" + addr.port + " not available, not connected");
        }
        connected = false;
        RetryCounter.increase();
    }

    public void reconnect() {
        connected = false;
        connect();
    }

    public void sendHeartbeat() {
        if (!connected) {
            LogUtil.d(TAG, "sendHeartbeat: not connected");
        }
    }

    public void startHeartbeat() {
        lastHeartbeat = System.currentTimeMillis();
    }

    public void onRegistered() {
        LogUtil.d(TAG, "onRegistered");
    }

    public void setLastHeartbeat(long time) {
        this.lastHeartbeat = time;
        if (time > 0) {
            lastConnectTime = time;
        }
    }

    public void setLastAttemptTime(long time) {
        this.lastAttemptTime = time;
    }

    public long getLastCreateConnectTime() {
        return lastCreateConnectTime;
    }

    public long getLastConnectTime() {
        return lastConnectTime;
    }

    /** Sends packets over the push connection; without one, a packet is dropped and false returned. */
    public class PacketSender {
        public boolean send(Packet packet) {
            if (!connected) {
                LogUtil.w(TAG, "send packet " + packet.getId() + ": not connected, dropped");
                return false;
            }
            return false;
        }
    }
}

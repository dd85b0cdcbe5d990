/*
 * Watches connectivity broadcasts and tells a Listener when the active network changes or drops.
 * startListening records the current connection state and type before it registers the receiver.
 * The receiver compares each broadcast with that state, so a broadcast that repeats the same
 * connected network causes no callback. Both startListening and stopListening are guarded by
 * started, so repeated calls have no further effect.
 */
package com.netease.nimlib.rts.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChangeMonitor {
    private Listener listener;
    private Context context;
    private boolean started = false;
    /**
     * connected and networkType describe the last broadcast seen; networkType keeps the last
     * connected type across a disconnect.
     */
    private boolean connected;
    private int networkType;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            ConnectivityManager conMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获取当前活动的网络
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null
                        && activeNetwork.isConnected();
                if (isConnected) {
                    int type = activeNetwork.getType();
                    // The same type reports a change only after a disconnect, e.g. Wi-Fi lost and
                    // then Wi-Fi back calls onNetworkChanged once; a different type always
                    // reports.
                    if (networkType == type) {
                        // 同类型网络重新连上
                        if (listener != null && !connected) {
                            listener.onNetworkChanged();
                        }
                    } else {
                        if (listener != null) {
                            listener.onNetworkChanged();
                        }
                    }
                    networkType = type;
                } else if (listener != null) {
                    listener.onNetworkDisconnected();
                }

                connected = isConnected;
            }
        }
    };

    public NetworkChangeMonitor(Context ctx, Listener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    public final void stopListening() {
        if (started) {
            context.unregisterReceiver(networkReceiver);
        }

        started = false;
    }

    public final void startListening() {
        if (!started) {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
            connected = activeInfo != null && activeInfo.isConnected();
            networkType = connected ? activeInfo.getType() : -1;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }

        started = true;
    }

    public interface Listener {
        void onNetworkChanged();
        void onNetworkDisconnected();
    }
}

/* Stand-in for the video-teller SDK's BusiManager: watches connectivity through FHNetWorkReceiver while a user is signed in. */
package com.altevan.busi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.altevan.fhcommon.bean.FHLog;

public class BusiManager {

    private static BusiManager instance;
    private FHNetWorkReceiver receiver;

    public static synchronized BusiManager getInstance() {
        if (instance == null) {
            instance = new BusiManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new FHNetWorkReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void release(Context context) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        receiver = null;
    }

    /** A kick-out ends the signed-in state: stop watching the network. */
    public void handleKickOut(Context context) {
        FHLog.addLog("kick out");
        release(context);
    }
}

/*
 * Broadcast receiver that works out, on each broadcast, whether the device has a network
 * connection. It stores the result in both FHTellerParams and FHBankParams and reports it through
 * FHTellerBack as an INTERACT_EVENT_NETWORK_STATUS event whose data is "true" or "false". The flag
 * field keeps its last value between broadcasts on the same instance. Any exception is swallowed
 * silently.
 */
package com.altevan.busi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bank.FHBankParams;

public class FHNetWorkReceiver extends BroadcastReceiver {

    boolean networkConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Below Lollipop, Wi-Fi and mobile are checked separately, and the device counts as
            // connected if either one is connected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (!wifi.isConnected() && !mobile.isConnected()) {
                    networkConnected = false;
                } else {
                    networkConnected = true;
                }

                FHTellerParams.setConnected(networkConnected);
                FHBankParams.setConnected(networkConnected);
                // On this path the plain event is always sent, and during a meeting the video
                // event is sent as well.
                FHTellerBack.getInstance().addEvent("INTERACT_EVENT_NETWORK_STATUS", networkConnected + "");
                if (FHTellerParams.isMetting()) {
                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_STATUS", networkConnected + "");
                }

            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A null active network counts as no connection.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    networkConnected = true;
                } else {
                    networkConnected = false;
                }

                FHTellerParams.setConnected(networkConnected);
                FHBankParams.setConnected(networkConnected);
                // On Lollipop and later exactly one event is sent: the video event during a
                // meeting, otherwise the plain event.
                if (FHTellerParams.isMetting()) {
                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_STATUS", networkConnected + "");
                } else {
                    FHTellerBack.getInstance().addEvent("INTERACT_EVENT_NETWORK_STATUS", networkConnected + "");
                }

            }
        } catch (Exception e){
        }
    }

}

/* Stand-in for the EasyLink SDK (Wi-Fi provisioning of an IoT device): the SSID is read from the phone's Wi-Fi; provisioning needs the device and reports that none is available. */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {
    public static final int CODE_NOT_AVAILABLE = -1;

    private final Context context;

    public EasylinkP2P(Context context) {
        this.context = context;
    }

    /**
     * SSID of the Wi-Fi the phone is on, without quotes; "" when there is none.
     */
    public String getSSID() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        callBack.onFailure(CODE_NOT_AVAILABLE, "EasyLink device not available");
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        callBack.onSuccess(0, "stopped");
    }
}

/*
 * Stand-in for the EasyLink SDK (Wi-Fi provisioning of an IoT device): the SSID is read from the
 * phone's Wi-Fi. The device is the smart deposit box that the system property "easylink.box"
 * names by its MAC (default B0:F8:93:10:20:30): given a network name and password, it joins the
 * network, answers its MAC and IP (this machine, 127.0.0.1) and listens on UDP port 20000, where it
 * takes the binding token the app sends ("+:" + {token, key}) and acknowledges it. A box with no
 * MAC (the property set empty), or no network name, reports that no device answered.
 */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {
    public static final int CODE_NOT_AVAILABLE = -1;
    public static final String BOX_PROPERTY = "easylink.box";
    public static final int BOX_PORT = 20000;

    private static DatagramSocket box;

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

    /**
     * Ignores password, sleeptime and runSecond and answers at once, unlike the SDK, which sends
     * the network credentials out to the device.
     */
    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        String mac = System.getProperty(BOX_PROPERTY, "B0:F8:93:10:20:30");
        if (mac.isEmpty() || params.ssid == null || params.ssid.isEmpty()) {
            callBack.onFailure(CODE_NOT_AVAILABLE, "EasyLink device not available");
            return;
        }
        try {
            listen();
        } catch (SocketException e) {
            callBack.onFailure(CODE_NOT_AVAILABLE, "EasyLink device not available: " + e.getMessage());
            return;
        }
        JSONObject found = new JSONObject();
        found.put("MAC", mac);
        found.put("IP", "127.0.0.1");
        callBack.onSuccess(0, found.toJSONString());
    }

    /**
     * Nothing is stopped here: the box keeps listening until the process ends.
     */
    public void stopEasyLink(EasyLinkCallBack callBack) {
        callBack.onSuccess(0, "stopped");
    }

    /** The box on the network: acknowledges each binding message it receives. */
    private static synchronized void listen() throws SocketException {
        if (box != null) {
            return;
        }
        box = new DatagramSocket(BOX_PORT, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[10240];
                while (true) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        box.receive(packet);
                        String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                        byte[] answer = (message.startsWith("+:") ? "+OK\r" : "-ERR\r").getBytes(StandardCharsets.UTF_8);
                        box.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            }
        }, "deposit-box");
        thread.setDaemon(true);
        thread.start();
    }
}

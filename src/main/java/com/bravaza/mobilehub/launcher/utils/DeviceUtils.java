package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device and network facts for the request's base info. Network values are read once and kept;
 * passing true reads them again.
 */
public class DeviceUtils {
    private static DeviceUtils instance;
    /**
     * Application context, so the singleton holds no activity.
     */
    private final Context context;

    private String ip;
    private String macAddress;
    private String netWorkType;
    private String wifiName;

    private DeviceUtils(Context context) {
        this.context = context;
    }

    public static synchronized DeviceUtils get() {
        if (instance == null) {
            instance = new DeviceUtils(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return instance;
    }

    //设备唯一标识：首次生成后保存的UUID
    public String getDeviceId() {
        return BaseInfoUtils.getCustomDeviceId(context);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    //系统版本
    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getNetWorkType(boolean refresh) {
        // "" is a cached answer too: a call made while offline keeps returning "" until refresh is
        // passed.
        if (refresh || netWorkType == null) {
            netWorkType = "";
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Mobile networks report their subtype name instead, for example "LTE".
                netWorkType = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
            }
        }
        return netWorkType;
    }

    public String getWifiName(boolean refresh) {
        if (refresh || wifiName == null) {
            wifiName = "";
            WifiInfo info = getWifiInfo();
            if (info != null && info.getSSID() != null) {
                // The system reports the SSID inside double quotes; they are stripped here.
                wifiName = info.getSSID().replace("\"", "");
            }
        }
        return wifiName;
    }

    public String getIP(boolean refresh) {
        if (refresh || ip == null) {
            ip = "";
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        // A four-byte address is IPv4. The first non-loopback one found is
                        // returned, and IPv6 addresses are skipped.
                        if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                            ip = address.getHostAddress();
                            return ip;
                        }
                    }
                }
            } catch (Exception e) {
                // On failure ip stays "" and is cached like any other answer.
                APLogUtil.e("DeviceUtils", e.toString());
            }
        }
        return ip;
    }

    public String getMacAddress(boolean refresh) {
        if (refresh || macAddress == null) {
            macAddress = "";
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = ni.getHardwareAddress();
                    // Only the wlan0 interface is read; without it the result is "".
                    if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Each byte becomes two upper-case hex digits: bytes 0x0A and 0x1B give
                        // "0A:1B". Locale.US keeps the digits ASCII.
                        sb.append(String.format(Locale.US, "%02X", b));
                    }
                    macAddress = sb.toString();
                }
            } catch (Exception e) {
                APLogUtil.e("DeviceUtils", e.toString());
            }
        }
        return macAddress;
    }

    private WifiInfo getWifiInfo() {
        // WifiManager is fetched from the application context so that no activity is held.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }
}

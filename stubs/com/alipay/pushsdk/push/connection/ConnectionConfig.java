/* Stand-in for mPaaS push SDK's connection settings: the values the push server's config packet sets. */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.util.PushConstants;

public final class ConnectionConfig {
    private static long lastConnectedTime;
    private static int keepLiveTime;
    private static int reconnectTime;
    private static int heartTimeout;
    private static boolean ctrlSelf = true;
    private static boolean ctrlAlways = true;

    public static long getLastConnectedTime() { return lastConnectedTime; }
    public static void setLastConnectedTime(long time) { lastConnectedTime = time; }
    public static int getKeepLiveTime() { return keepLiveTime; }
    public static void setKeepLiveTime(int time) { keepLiveTime = time; }
    public static int getReconnectTime() { return reconnectTime; }
    public static void setReconnectTime(int time) { reconnectTime = time; }
    public static void setHeartTimeout(int timeout) { heartTimeout = timeout; }
    public static boolean isCtrlSelf() { return ctrlSelf; }
    public static void setCtrlSelf(boolean value) { ctrlSelf = value; }
    public static boolean isCtrlAlways() { return ctrlAlways; }
    public static void setCtrlAlways(boolean value) { ctrlAlways = value; }

    public static String getPushVersion() {
        return String.valueOf(PushConstants.baseValue);
    }
}

/*
 * Resolves the push gateway host and port and hands them, with a protocol version, to
 * DataHelper.saveConfig. refreshPushAddr uses the debug address in the static fields only when a
 * debug host is set and the app is debuggable. Otherwise it reads the host and port from the app's
 * meta-data, and the port stays at 443 unless a valid number is found. The static debug settings
 * are shared by every instance, so they take effect only if set before refreshPushAddr runs.
 */
package com.alipay.pushsdk.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.PushAddrData;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.PushConstants;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class PushAddrConfig {
    private static final String LOGTAG = LogUtil.makeLogTag(PushAddrConfig.class);
    private Context mContext;

    private String                   xmppHost               = "";
    private int                      xmppPort               = 443;
    private String                   protocolVern;

    /**
     * Shared by all instances. An empty debugXmppHost means there is no debug override, and the
     * pair is honoured only on debuggable builds (see getMetaAddr).
     */
    private static String debugXmppHost = "";
    private static int                      debugXmppPort        = 443;
    private static boolean                  useSettingApp  = true;

    public PushAddrConfig(Context context) {
        this.mContext = context;
    }

    public void refreshPushAddr() {
        getDefaultAddr();
    }

    // 配置缺省地址
    private void getDefaultAddr() {
        // Must run first, since it fills xmppHost and xmppPort, which are then logged and copied
        // into the saved config.
        getMetaAddr();
        // The version is turned into a string here and parsed back to an Integer for
        // PushAddrData.protocolVersion below.
        protocolVern = String.valueOf(PushConstants.baseValue);
        LogUtil.d(LOGTAG, "push dest==>" + xmppHost + ":" + xmppPort + ":" + protocolVern);
        PushAddrData cfgData = new PushAddrData();
        cfgData.host = xmppHost;
        cfgData.port = xmppPort;
        cfgData.protocolVersion = Integer.valueOf(protocolVern);
        // A new DataHelper is created on each call, and each refresh hands the address just
        // resolved to saveConfig.
        DataHelper dataHelper = new DataHelper(mContext);
        dataHelper.saveConfig(cfgData);
    }

    public static String getDebugXmppHost() {
        return debugXmppHost;
    }

    public static void setDebugXmppHost(String debugxmppHost) {
        PushAddrConfig.debugXmppHost = debugxmppHost;
    }

    public static int getDebugXmppPort() {
        return debugXmppPort;
    }

    public static void setDebugXmppPort(int debugxmppPort) {
        PushAddrConfig.debugXmppPort = debugxmppPort;
    }

    public static boolean isUseSettingApp() {
        return useSettingApp;
    }

    public static void setUseSettingApp(boolean useSettingApp) {
        PushAddrConfig.useSettingApp = useSettingApp;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the app flags. Any failure, such as a null context,
            // is logged and treated as not debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * 从元数据里面取地址和端口
     */
    private void getMetaAddr() {
        // Both conditions are needed: on a non-debuggable build a set debug host is ignored and
        // the meta-data address is used.
        if (!TextUtils.isEmpty(debugXmppHost) && isApkDebugable(this.mContext)) {
            this.xmppHost = debugXmppHost;
            this.xmppPort = debugXmppPort;
            LogUtil.d(LOGTAG, "getMetaAddr debugXmppHost=" + debugXmppHost + ", debugXmppPort=" + debugXmppPort);
        } else {
            this.xmppHost = PushUtil.getMetaData(mContext, "rome.push.gw");
            String metaPort = PushUtil.getMetaData(mContext, "rome.push.port");
            // A missing or empty port entry leaves xmppPort unchanged, which is 443 on a new
            // instance or the last resolved port on a reused one. "8080" becomes 8080, while "80a"
            // is only logged.
            if (!TextUtils.isEmpty(metaPort)) {
                try {
                    this.xmppPort = Integer.valueOf(metaPort);
                } catch (NumberFormatException e) {
                    LogUtil.d(LOGTAG, "metaPort is "+metaPort+" which cannot be parsed into an integer");
                }
            }
            LogUtil.d(LOGTAG, "getMetaAddr xmppHost="+this.xmppHost+", xmppPort="+this.xmppPort);
        }
    }
}

/*
 * Wraps a native real-time networking client. The constructor loads the rts_network native
 * library, falling back to ABI-suffixed names, then initialises a NetClient that reports back
 * through this object as its callback. start checks a SessionConfig and builds a net_config from
 * it, adding the device's network class, SIM operator and optional proxy settings, then calls
 * login. Login results drive server rotation: result code 101 moves retryCount through the proxy
 * or turn server list, and once the proxies are used up it clears them and starts over on the turn
 * servers. Other NetClient events are logged and passed on to the RtsListener.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nimlib.rts.internal.net.NetClient;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class RtsEngineImpl extends BaseEngine implements NetClient.NetCallback {
    private RtsListener listener;
    private NetClient netClient;
    private Context appContext;
    private String logPath;
    private SessionConfig config;
    /**
     * Index into the current server list used for the next login attempt; it is advanced only by
     * onLogin on result code 101 and reset to 0 when the proxy servers are dropped.
     */
    private int retryCount = 0;

    /**
     * started makes start one-shot and gates logout and reconnect; stopped makes stop release the
     * NetClient at most once and blocks logout afterwards.
     */
    private boolean started = false;
    private boolean stopped = false;
    public RtsEngineImpl(Context ctx, RtsListener listener, String log) throws UnsatisfiedLinkError, RuntimeException {
        try {
            // The plain library name is tried first; the ABI-by-ABI search below runs only if that
            // load fails.
            System.loadLibrary("rts_network");
        } catch (UnsatisfiedLinkError err) {
            String[] supportedABis = null;
            // SUPPORTED_ABIS exists from API 21 and lists ABIs in preference order; older devices
            // fall back to the single CPU_ABI.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportedABis = Build.SUPPORTED_ABIS;
            }

            if(supportedABis == null) {
                supportedABis =  new String[] { Build.CPU_ABI };
            }

            //find best match
            boolean success = false;
            // Tries rts_network_<abi> for each ABI in order and stops at the first that loads,
            // e.g. a device listing arm64-v8a then armeabi-v7a tries rts_network_arm64-v8a first.
            for(String abi : supportedABis) {
                try {
                    String match = "rts_network" + "_" + abi;
                    System.loadLibrary(match);
                    success = true;
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }

                if(success) break;
            }

            if(!success) {
                //default
                try {
                    // The armeabi build is the last resort; if it also fails, the thrown error
                    // lists the ABIs tried and the names returned by findLibraries.
                    String defaultAbi = "armeabi";
                    System.loadLibrary("rts_network" + "_" + defaultAbi);
                } catch (UnsatisfiedLinkError e) {
                    StringBuilder supportStr = new StringBuilder(" Supported ABI[ ");
                    for(String abi : supportedABis) {
                        supportStr.append(abi).append(" ");
                    }
                    supportStr.append("]");

                    StringBuilder availableLib = new StringBuilder(" Available library[ ");
                    Set<String> rtsLibs = findLibraries("rts_network");
                    for(String lib : rtsLibs) {
                        availableLib.append(lib).append(" ");
                    }
                    availableLib.append("]");

                    throw new UnsatisfiedLinkError("Can not load rts_network library. \n" + supportStr + availableLib + "\nPlease use librts_network_{@link #Build.SUPPORTED_ABIS}.so");
                }
            }
        }

        // The application context is kept rather than the caller's context; connect later uses it
        // for the connectivity and telephony services.
        this.appContext = ctx.getApplicationContext();
        this.listener = listener;
        this.logPath = log;
        this.netClient = new NetClient(this);

        // A failed native init leaves no usable client, so construction fails with a
        // RuntimeException instead of returning the object.
        if(!netClient.init()) {
            throw new RuntimeException("rts net init error");
        }
    }

    /**
     * Collects the names of files in the app's private lib directory that start with the given
     * prefix; any exception is printed and the method returns whatever was collected, possibly an
     * empty set.
     */
    private Set<String> findLibraries(String name) {
        Set<String> result = new HashSet<>();
        try {
            File libDir = appContext.getDir("lib", Context.MODE_PRIVATE);
            String path = libDir.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                File fs = new File(path);
                if (fs.isDirectory()) {
                    File[] files = fs.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String fileName = file.getName();
                            if (fileName.startsWith(name)) {
                                result.add(fileName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final boolean start(SessionConfig config) throws IllegalArgumentException {
        // Only the first call reaches connect; started is set before connect, so a config that
        // fails validation still uses up the one start.
        if(started) return false;

        this.started = true;
        // Login starts at server index 0; later indices are tried from onLogin.
        return connect(config, 0);
    }

    @Override
    public final boolean logout() {
        // Logout is only attempted after start and before stop.
        if(!started || stopped) {
            return false;
        }
        return netClient.logout();
    }

    @Override
    public final boolean send(byte[] data, int len, long channel) {
        return netClient.send(data, len, channel);
    }

    @Override
    public final void reconnect() {
        if(started) {
            netClient.reconnect();
        }
    }

    @Override
    public final void stop() {
        // The NetClient is released once; stopped stays true, so later calls do nothing.
        if(!stopped) {
            netClient.release();
        }

        stopped = true;
    }

    @Override
    public final void onConnected() {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onConnected");
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        RtsListener diff = listener;
        if (diff != null) {
            diff.onConnected();
        }
    }

    @Override
    public final void onDisconnected() {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onDisconnected");
        RtsListener diff = listener;
        if (diff != null) {
            diff.onDisconnected();
        }
    }

    @Override
    public final void onReceiveData(final byte[] data, int ch, long channel) {
        RtsListener diff = this.listener;
        if (diff != null) {
            diff.onReceiveData(data, ch, channel);
        }
    }

    @Override
    public final void onLogin(auth_result result) {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onLogin->" + result.code + ", path->" + result.filePath + ", name->" + result.fileName);

        boolean succ = false;
        //for next connect
        if(result.code == 101) {
            this.retryCount ++;
            if(this.retryCount < SessionConfig.getServerCount(config)) {
                succ = connect(config, this.retryCount);
            }

            if(SessionConfig.hasProxyIps(config) && this.retryCount >= SessionConfig.getServerCount(config)) {
                // this.config is the same object passed to start, so clearing proxyIps changes the
                // caller's SessionConfig. From here on, getServerCount and connect use turnIps.
                this.config.proxyIps = null;
                retryCount = 0;

                succ = connect(config, this.retryCount);
            }
        }

        RtsListener diff2 = this.listener;
        // The listener hears the login result only when no retry login was issued, so a retry that
        // is issued hides the failure before it.
        if (diff2 != null && !succ) {
            diff2.onLogin(result.code, result.fileName);
        }
    }

    private boolean connect(SessionConfig config, int retryConnect) throws IllegalArgumentException {
        // Validation throws IllegalArgumentException before any field is set; on a retry from
        // onLogin the stored config is checked again.
        if(TextUtils.isEmpty(config.channelId)) {
            throw new IllegalArgumentException("RTSConfig invalid [id]");
        }

        if(config.turnIps == null || config.turnIps.size() == 0) {
            throw new IllegalArgumentException("RTSConfig invalid [turn]");
        }

        if(config.channel == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [channel]");
        }

        if(config.encryptToken == null) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
        }

        // The config is stored so onLogin can retry with it.
        this.config = config;
        net_config netConfig = new net_config();
        netConfig.checkproxy = 0;
        netConfig.client_type = 2;

        // With proxy servers, retryConnect picks the proxy and the turn server is always the first
        // one; without them, retryConnect picks the turn server. An index past the end of the list
        // falls back to 0.
        if(SessionConfig.hasProxyIps(this.config)) {
            if(retryConnect < this.config.proxyIps.size()) {
                netConfig.proxyip = this.config.proxyIps.get(retryConnect);
            } else {
                netConfig.proxyip = this.config.proxyIps.get(0);
            }
            netConfig.checkproxy = 1;

            netConfig.turnip = this.config.turnIps.get(0);
        }else {
            netConfig.proxyip = null;

            if(retryConnect < this.config.turnIps.size()) {
                netConfig.turnip = this.config.turnIps.get(retryConnect);
            } else {
                netConfig.turnip = this.config.turnIps.get(0);
            }
        }

        netConfig.channel = "" + this.config.channel;
        netConfig.id = this.config.channelId;

        // proxyip is never left empty: it falls back to the chosen turn server.
        if(TextUtils.isEmpty(netConfig.proxyip)) {
            netConfig.proxyip = netConfig.turnip;
        }

        if(TextUtils.isEmpty(logPath)){
            netConfig.log_path = "";
        }else{
            netConfig.log_path = logPath;
        }
        netConfig.client_name = "rts_net";
        netConfig.log_level = 6;
        netConfig.encrypt_token = this.config.encryptToken;
        netConfig.encrypt_type = this.config.encryptType;
        // Sorts the active connection into a class (1 older mobile, 2 the 3G family, 3 LTE, 10
        // Wi-Fi, 0 anything else or no network), which the switch below maps to the net_type
        // codes.
        int networkType = 0;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 3;
                            break;
                        default:
                            networkType = 0;
                            break;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = 10;
                }
            }
        }
        switch (networkType) {
            case 1:
                netConfig.net_type = 11; // GPRS & EDGE & CDMA
                break;
            case 2:
                netConfig.net_type = 1; // 3G
                break;
            case 3:
                netConfig.net_type = 12; // LTE
                break;
            case 10: // WIFI
                netConfig.net_type = 2;
                break;
            default:
                netConfig.net_type = 0;
                break;
        }

        // isp stays 0xff unless the SIM operator code starts with 460; then the rest is parsed as
        // a number, e.g. 46001 gives 1.
        int isp = 0xff;
        // 获得网卡注册地
        String mccmnc = null;
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            mccmnc = tm.getSimOperator();
        }
        if (!TextUtils.isEmpty(mccmnc) && mccmnc.startsWith("460")) { // 中国大陆
            String num = mccmnc.substring(3);
            if (TextUtils.isDigitsOnly(num)) {
                isp = Integer.parseInt(num);
            }
        }
        netConfig.isp_type = isp;
        netConfig.os_type = 1;
        netConfig.support_record = this.config.supportRecord ? 1 : 0;
        // Proxy settings are sent only when a ProxyConfig is set, with address and port joined as
        // host:port.
        if (this.config.proxyConfig != null) {
            netConfig.use_net_proxy = true;
            netConfig.net_proxy_scheme = this.config.proxyConfig.scheme;
            netConfig.net_proxy_username = this.config.proxyConfig.username;
            netConfig.net_proxy_password = this.config.proxyConfig.password;
            netConfig.net_proxy_address = this.config.proxyConfig.address + ":" + this.config.proxyConfig.port;
        }

        // Returns whether the login call was accepted; the login result code comes later through
        // onLogin.
        return netClient.login(netConfig);
    }

    @Override
    public final void onUserJoin(user_info userInfo) {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onUserJoin ->" + userInfo.clientid);
        RtsListener diff = listener;
        if(diff != null) {
            diff.onUserJoin(userInfo.clientid);
        }
    }

    @Override
    public final void onUserLeave(long channel, int reason) {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onUserLeave ->" + channel + " type->" + reason);
        RtsListener diff = listener;
        if(diff != null) {
            diff.onUserLeave(channel, reason);
        }
    }

    @Override
    public final void onError(int error) {
        com.netease.nimlib.log.core.impl.LogWriter.write("RTSEngineImpl", "onError ->" + error);
        RtsListener diff = listener;
        // Error 1002 is logged but never passed on to the listener.
        if(diff != null && error != 1002) {
            diff.onError(error);
        }
    }
}

/*
 * Holds SDK-wide static state: library and server version strings, the server version number, key
 * and stamp flags, foreground-service notifications, model and camera-migration maps, and
 * private-deployment access addresses. Most members are plain setter/getter pairs over static
 * fields. AlteVanParams reads getServerVersion to pick legacy paths. getPrivateParams builds a
 * fresh PrivateParam on each call. It merges the stored privateParams with the override host, IPs
 * and port from setRTCAccessParams and setIMAccessParams, choosing which fields to copy from the
 * AlteVanParams flags isPrivateRtc, isImIntranet and isIsPrivateIM. Those flags are read at call
 * time, so they should be set before the parameters are fetched.
 */
package com.altevan.fhcommon.params;

import android.app.Notification;

import com.altevan.fhcommon.bean.PrivateParam;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：内部参数控制类
 */
public class FHCommonParams {

    public static final String ETAG = "FH_ERROR";

    /**
     * Versions are encoded as major*100000 + minor*10000 + patch*100 + sub-release, the same
     * layout AlteVanParams.changeVersion produces; for example, 2.8.4 sub-release 06 becomes
     * 200000 + 80000 + 400 + 6 = 280406.
     */
    public static final int V_2_8_2 = 280200;
    public static final int V_2_8_3 = 280300;
    public static final int V_2_8_4 = 280400;
    public static final int V_2_8_4_01 = 280401;
    public static final int V_2_8_4_02 = 280402;
    public static final int V_2_8_4_03 = 280403;
    public static final int V_2_8_4_04 = 280404;
    public static final int V_2_8_4_05 = 280405;
    public static final int V_2_8_4_06 = 280406;
    public static final int V_2_8_4_07 = 280407;
    public static final int V_2_8_4_08 = 280408;
    public static final int V_2_8_5 = 280500;
    public static final int V_2_8_5_01 = 280501;
    public static final int V_2_8_5_02 = 280502;
    public static final int V_2_8_5_03 = 280503;

    public static final int V_2_8_6 = 280600;
    public static final int V_2_8_6_01 = 280601;
    public static final int V_2_8_6_02 = 280602;
    public static final int V_2_8_6_03 = 280603;

    /**
     * Defaults to false here, while AlteVanParams.arm64 defaults to true. The two flags are
     * separate and are set independently.
     */
    private static boolean arm64 = false;
    private static boolean debugLog = false;
    private static boolean isDebug = false;
    /**
     * Starts as true until setConnected is called.
     */
    private static boolean connected = true;

    //version
    private static String commonVersion = "";
    private static String trtcVersion = "";
    private static String zrtcVersion = "";
    private static String timVersion = "";
    private static String aarVersion = "";

    /**
     * -1 means no server version has been set. Version-gated checks in AlteVanParams first test
     * serverVersion > 0, so an unset value never triggers the legacy paths.
     */
    private static int serverVersion = -1;  // 服务器版本号
    private static int memberType = -1;     // -1：没有传
    private static String publicKey = null;
    /**
     * Both stamp flags are kept as strings, default to "0" and are stored as given without any
     * check.
     */
    private static String timestampFlag = "0";
    private static String addressStampFlag = "0";

    /**
     * These start as empty maps, but setModel and setCameraMigration replace the reference
     * outright, so the getters may return null or a map the caller still changes.
     */
    private static Map<String, String> models = new HashMap<>();
    private static Map<String, Integer> migrations = new HashMap<>();

    private static Notification fhLiveService = null;
    private static Notification screenNotification = null;
    private static PrivateParam privateParams = null;
    /**
     * These are overrides recorded by setRTCAccessParams and setIMAccessParams; when set and
     * non-empty, getPrivateParams lets them replace the matching privateParams values.
     */
    private static String rtcHost = null;
    private static String imHost = null;
    private static String imPort = null;
    private static List<String> rtcIps = null;


    private static String encryptVideoType = null;
    private static int sec = 1;
    // 腾讯云appid
    private static int txAppid = 0;


    public static void setTrtcVersion(String version) {
        trtcVersion = version;
    }

    public static void setZrtcVersion(String version) {
        zrtcVersion = version;
    }

    public static void setTimVersion(String version) {
        timVersion = version;
    }

    public static void setCommonVersion(String version) {
        commonVersion = version;
    }

    public static void setAarVersion(String version) {
        aarVersion = version;
    }

    public static void setServerVersion(int version) {
        serverVersion = version;
    }

    public static void setTimestampFlag(String flag) {
        timestampFlag = flag;
    }

    public static void setMemberType(int type) {
        memberType = type;
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static void setFhLiveService(Notification notification) {
        fhLiveService = notification;
    }

    public static void setScreenNotification(Notification notification) {
        screenNotification = notification;
    }

    public static void setConnected(boolean connectedParam) {
        connected = connectedParam;
    }

    public static void setEncryptVideoType(String encryptVideoType) {
        FHCommonParams.encryptVideoType = encryptVideoType;
    }

    public static void setSec(int sec) {
        FHCommonParams.sec = sec;
    }

    public static void setModel(Map<String, String> modelParams) {
        models = modelParams;
    }

    public static void setTxAppid(int txAppid) {
        FHCommonParams.txAppid = txAppid;
    }

    public static void setCameraMigration(Map<String, Integer> _migrations) {
        migrations = _migrations;
    }

    public static int getServerVersion() {
        return serverVersion;
    }

    public static String getCommonVersion() {
        return commonVersion;
    }

    public static String getTrtcVersion() {
        return trtcVersion;
    }

    public static String getZrtcVersion() {
        return zrtcVersion;
    }

    public static String getTimVersion() {
        return timVersion;
    }

    public static String getTimestampFlag() {
        return timestampFlag;
    }

    public static void setAddressStampFlag(String addressStampFlag) {
        FHCommonParams.addressStampFlag = addressStampFlag;
    }

    public static String getAddressStampFlag() {
        return addressStampFlag;
    }

    public static String getAarVersion() {
        return aarVersion;
    }

    public static int getMemberType() {
        return memberType;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    public static Notification getFhLiveService() {
        return fhLiveService;
    }

    public static Notification getScreenNotification() {
        return screenNotification;
    }

    public static String getEncryptVideoType() {
        return encryptVideoType;
    }

    public static int getSec() {
        return sec;
    }

    public static Map<String, String> getModel() {
        return models;
    }

    public static int getTxAppid() {
        return txAppid;
    }

    public static Map<String, Integer> getMigrations() {
        return migrations;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setArm64(boolean is) {
        arm64 = is;
    }

    public static boolean isArm64() {
        return arm64;
    }

    public static void setDebugLog(boolean flag) {
        debugLog = flag;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }

    public static void setIsDebug(boolean flag) {
        isDebug = flag;
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static void setPrivateParams(PrivateParam param) {
        privateParams = param;
    }

    /**
     * A new PrivateParam is returned on each call, so callers that change it do not alter the
     * stored privateParams. Fields are filled only when their source is non-null, and the override
     * values are applied last so they win.
     */
    public static PrivateParam getPrivateParams() {
        PrivateParam paramTemp = new PrivateParam();
        try {
            // The access public key is copied whatever the RTC and IM flags say.
            if (privateParams != null && privateParams.getAccessPubKey() != null) {
                paramTemp.setAccessPubKey(privateParams.getAccessPubKey());
            }
            if (AlteVanParams.isPrivateRtc()) {
                // imIntranet selects between the intranet fields (getAccessIP/getAccessHost) and
                // the outside fields (getOutAccessIP/getOutAccessHost); both are written into the
                // same accessIP and accessHost slots.
                if (AlteVanParams.isImIntranet()) {
                    if (privateParams != null && privateParams.getAccessIP() != null) {
                        paramTemp.setAccessIP(privateParams.getAccessIP());
                    }
                    if (privateParams != null && privateParams.getAccessHost() != null) {
                        paramTemp.setAccessHost(privateParams.getAccessHost());
                    }
                } else {
                    if (privateParams != null && privateParams.getOutAccessIP() != null) {
                        paramTemp.setAccessIP(privateParams.getOutAccessIP());
                    }
                    if (privateParams != null && privateParams.getOutAccessHost() != null) {
                        paramTemp.setAccessHost(privateParams.getOutAccessHost());
                    }
                }
                // A non-empty rtcIps list replaces whatever IP was copied just above, and a
                // non-empty rtcHost replaces the host.
                if (rtcIps != null && rtcIps.size() > 0) {
                    paramTemp.setAccessIP(rtcIps);
                }
                if (!StringUtil.isEmpty(rtcHost)) {
                    paramTemp.setAccessHost(rtcHost);
                }
            }
            // The IM fields are copied only in private-IM mode, as four separate fields: intranet
            // and outside address, intranet and outside port.
            if (AlteVanParams.isIsPrivateIM()) {
                if (privateParams != null && privateParams.getImAddress() != null) {
                    paramTemp.setImAddress(privateParams.getImAddress());
                }
                if (privateParams != null && privateParams.getImOutAddress() != null) {
                    paramTemp.setImOutAddress(privateParams.getImOutAddress());
                }
                if (privateParams != null && privateParams.getImPort() != null) {
                    paramTemp.setImPort(privateParams.getImPort());
                }
                if (privateParams != null && privateParams.getImOutPort() != null) {
                    paramTemp.setImOutPort(privateParams.getImOutPort());
                }
                // A single imHost overrides both the intranet and the outside address, and imPort
                // overrides both ports.
                if (!StringUtil.isEmpty(imHost)) {
                    paramTemp.setImAddress(imHost);
                    paramTemp.setImOutAddress(imHost);
                }
                if (!StringUtil.isEmpty(imPort)) {
                    paramTemp.setImPort(imPort);
                    paramTemp.setImOutPort(imPort);
                }


            }
        } catch (Exception ex) {

        }
        // Any exception during the copy is swallowed, so callers may get a partly filled object
        // and no error.
        return paramTemp;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to it show up in
     * getPrivateParams; a null or empty list leaves the privateParams IPs in effect.
     */
    public static void setRTCAccessParams(String rtcAddress, List<String> rtcIPs) {
        rtcHost = rtcAddress;
        rtcIps = rtcIPs;
    }

    public static void setIMAccessParams(String address, String port) {
        imHost = address;
        imPort = port;
    }


}

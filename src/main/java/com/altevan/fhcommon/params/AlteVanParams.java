/*
 * Keeps process-wide static settings for a video session: which RTC and IM provider to use, the
 * local role, stream quality and crop ratio, and feature flags such as recording, watermark and
 * private deployment. Callers write values through the setters and read them back through the
 * getters; nothing is synchronized, so every thread sees the same shared state. Several methods
 * also consult FHCommonParams.getServerVersion to fall back to legacy behaviour for servers older
 * than V_2_8_4 or V_2_8_4_06. setVideoChannelType reads the server version when it is called,
 * whereas getImChannelType and isSubStreamAvailable read it on every call, so the server version
 * should be set before the video channel type.
 */
package com.altevan.fhcommon.params;

import com.altevan.fhcommon.bean.FHIMRtcParams;

/**
 * Describe：视频参数控制类
 */
public class AlteVanParams {

    /**
     * 网易云信
     */
    public static final String WY = "netease";
    /**
     * The OLD_* names hold the same strings as their current counterparts; setVideoChannelType
     * compares against them only when the server is older than V_2_8_4.
     */
    public static final String OLD_WY = "netease";

    /**
     * 腾讯云视频
     */
    public static final String TX = "qq";
    public static final String OLD_TX = "qq";

    /**
     * 即构
     */
    public static final String ZEGO = "zego";
    public static final String OLD_ZEGO = "zego";

    public static final String TXIN = "qq_in";

    /**
     * 其他
     */
    public static final String OTHER = "other";

    /**
     * 柜员
     */
    public static final String TELLER = "teller";
    /**
     * 客户
     */
    public static final String CUSTOMER = "customer";

    /**
     * 实时视频流画质360p、低
     */
    public static final int QUALITY_360P = 3;
    /**
     * 实时视频流画质540p、标清
     */
    public static final int QUALITY_540P = 5;
    /**
     * 实时视频流画质720p、高清
     */
    public static final int QUALITY_720P = 7;
    /**
     * 实时视频流画质1080p、超极
     */
    public static final int QUALITY_1080P = 10;

    /**
     * Codes kept in QUALITY_CROP_RATIO through setQualityCropRatio; nothing here checks that a
     * stored value is one of them.
     */
    public static final int CROP_RATIO_NONE = 0;
    public static final int CROP_RATIO_16_9 = 1;
    public static final int CROP_RATIO_4_3 = 2;
    public static final int CROP_RATIO_1_1 = 4;

    private static int QUALITY_CROP_RATIO = CROP_RATIO_16_9;

    /**
     * 视频来源：前置摄像头
     */
    public static final String VIDEO_FROM_CAMERA_FRONT = "from_camera_front";
    /**
     * 视频来源：后置摄像头
     */
    public static final String VIDEO_FROM_CAMERA_BACK = "from_camera_back";
    /**
     * 视频来源：PPT
     */
    public static final String VIDEO_FROM_PPT = "from_ppt";
    /**
     * 视频来源：屏幕
     */
    public static final String VIDEO_FROM_SCREEN = "from_screen";

    public static final String ALL = "all";

    /**
     * This field is public and non-final, so callers can assign it directly as well as through
     * setSubStreamResolution; the sub stream defaults to QUALITY_720P while the main stream
     * defaults to QUALITY_540P.
     */
    public static int subStreamResolution = QUALITY_720P;
    private static int VIDEO_QUALITY = QUALITY_540P;

    private static int cameraID = 1;

    private static boolean arm64 = true;
    private static boolean isRecord = false;
    private static boolean isDebug = false;
    private static boolean isPrivateIM = false;
    private static boolean subStreamAvailable = false;
    private static boolean privateRtc = false;
    private static boolean waterMark = true;
    private static boolean landscape = false;
    private static boolean landscapeVieo = false;
    private static boolean isWEB = false;
    /**
     * -1 marks an unset customer version; because it is below every V_* constant,
     * isSubStreamAvailable treats an unset value as an old customer.
     */
    private static int customerVer = -1;

    private static boolean imIntranet = false; // im局域网模式
    private static String roomid;
    /**
     * Must not be null, because isSubStreamAvailable calls equals on it whenever the video channel
     * is ZEGO.
     */
    private static String identity = TELLER;
    /**
     * Must not be null, because isSubStreamAvailable calls equals on it on every call.
     */
    private static String videoChannelType = TX; // 默认腾讯
    private static String imChannelType = TX; // 默认腾讯

    private static FHIMRtcParams fhimRtcParams = null;

    private static int localPreviewFillMode = 0;

    public static void setLocalPreviewFillMode(int mode) {
        localPreviewFillMode = mode;
    }

    public static void setWaterMark(boolean is) {
        waterMark = is;
    }

    public static void setPrivateRtc(boolean is) {
        privateRtc = is;
    }

    public static void setIsPrivateIM(boolean isPrivateIM) {
        AlteVanParams.isPrivateIM = isPrivateIM;
    }

    public static void setImIntranet(boolean imIntranet) {
        AlteVanParams.imIntranet = imIntranet;
    }

    public static void setIsRecord(boolean isRecord) {
        AlteVanParams.isRecord = isRecord;
    }

    public static void setIsDebug(boolean isDebug) {
        AlteVanParams.isDebug = isDebug;
    }

    public static void setSubStreamAvailable(boolean subStreamAvailable) {
        AlteVanParams.subStreamAvailable = subStreamAvailable;
    }

    public static void setCameraID(int cameraID) {
        AlteVanParams.cameraID = cameraID;
    }

    public static void setVideoQuality(int videoQuality) {
        AlteVanParams.VIDEO_QUALITY = videoQuality;
    }

    public static void setVideoChannelType(String channelType) {
        // An unset server version (-1) fails the > 0 test, so channelType is stored unchanged; for
        // example, with server 280300 and "qq", TX is stored. In this branch a null channelType
        // throws NullPointerException.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < FHCommonParams.V_2_8_4) {
            if (channelType.equals(OLD_TX)) {
                videoChannelType = TX;
            } else if (channelType.equals(OLD_ZEGO)) {
                videoChannelType = ZEGO;
            } else {
                videoChannelType = channelType;
            }
        } else {
            videoChannelType = channelType;
        }
    }

    public static void setImChannelType(String channelType) {
        imChannelType = channelType;
    }

    public static void setIdentity(String identity) {
        AlteVanParams.identity = identity;
    }

    public static void setRoomid(String roomid) {
        AlteVanParams.roomid = roomid;
    }

    public static void setCustomerVer(int customerVer) {
        AlteVanParams.customerVer = customerVer;
    }

    public static void setArm64(boolean is) {
        arm64 = is;
    }

    public static boolean isArm64() {
        return arm64;
    }

    public static boolean isIsRecord() {
        return isRecord;
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static boolean isIsPrivateIM() {
        return isPrivateIM;
    }

    public static boolean isImIntranet() {
        return imIntranet;
    }

    public static boolean isPrivateRtc() {
        return privateRtc;
    }

    public static boolean isWaterMark() {
        return waterMark;
    }

    public static int getCameraID() {
        return cameraID;
    }

    public static int getVideoQuality() {
        return VIDEO_QUALITY;
    }

    public static String getVideoChannelType() {
        return videoChannelType;
    }

    public static String getImChannelType() {
        // For servers in the range 1 to V_2_8_4 - 1, TX is returned whatever was set; the stored
        // imChannelType is kept and is used again once the server version is unset or newer.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < FHCommonParams.V_2_8_4) {
            return TX; //老版本使用腾讯
        }
        return imChannelType;
    }

    public static String getIdentity() {
        return identity;
    }

    public static String getRoomid() {
        return roomid;
    }

    public static int getCustomerVer() {
        return customerVer;
    }

    public static FHIMRtcParams getFhimRtcParams() {
        return fhimRtcParams;
    }

    public static void setFhimRtcParams(FHIMRtcParams fhimRtcParams) {
        AlteVanParams.fhimRtcParams = fhimRtcParams;
    }

    /**
     * Turns a dotted string into the V_* integer layout as major*100000 + minor*10000 + the first
     * three characters after the second dot, so "2.8.406" gives 200000 + 80000 + 406 = 280406
     * (V_2_8_4_06). A missing dot, a third part shorter than three characters, a non-numeric part
     * or a null input is caught and gives -1.
     */
    public static int changeVersion(String version) {
        try {
            int first = version.indexOf(".");
            String temp1 = version.substring(0, first);
            String temp2 = version.substring(first + 1);
            int second = temp2.indexOf(".");
            String temp21 = temp2.substring(0, second);
            String temp22 = temp2.substring(second + 1);
            int result = Integer.parseInt(temp1) * 100000 + Integer.parseInt(temp21) * 10000 + Integer.parseInt(temp22.substring(0, 3));
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static void setLandscape(boolean landscape) {
        AlteVanParams.landscape = landscape;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    public static void setLandscapeVieo(boolean landscapeVieo) {
        AlteVanParams.landscapeVieo = landscapeVieo;
    }

    public static boolean isLandscapeVieo() {
        return landscapeVieo;
    }

    public static void setIsWEB(boolean is) {
        isWEB = is;
    }

    public static boolean isIsWEB() {
        return isWEB;
    }

    /**
     * 子流是否可用
     */
    public static boolean isSubStreamAvailable() {
        // Netease never offers the sub stream, whatever subStreamAvailable holds.
        if (AlteVanParams.getVideoChannelType().equals(WY)) {
            return false;
        }
        // For ZEGO the sub stream is refused when the server is older than V_2_8_4_06, or when
        // this side is not the customer and the customer version is below V_2_8_4_06. For example,
        // a teller with customerVer still at -1 gets false.
        if (AlteVanParams.getVideoChannelType().equals(ZEGO) &&
                ((FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < FHCommonParams.V_2_8_4_06)
                        || (AlteVanParams.getCustomerVer() < FHCommonParams.V_2_8_4_06 && !AlteVanParams.getIdentity().equals(AlteVanParams.CUSTOMER)))) {
            return false;
        }
        return subStreamAvailable;
    }

    public static int getQualityCropRatio() {
        return QUALITY_CROP_RATIO;
    }

    /**
     * The value is stored without any range check.
     */
    public static void setQualityCropRatio(int qualityCropRatio) {
        QUALITY_CROP_RATIO = qualityCropRatio;
    }

    public static void setSubStreamResolution(int subStreamResolution) {
        AlteVanParams.subStreamResolution = subStreamResolution;
    }

    public static int getSubStreamResolution() {
        return AlteVanParams.subStreamResolution;
    }

}

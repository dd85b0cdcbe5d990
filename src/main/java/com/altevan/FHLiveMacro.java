/*
 * Integer and string constants for the live SDK: channel names, server version codes, render mode,
 * camera, resolution, media, user, teller-state, call and upload types. As static final primitives
 * and literals they are compile-time constants inlined into callers, so changing a value requires
 * recompiling the code that uses it.
 */
package com.altevan;

public class FHLiveMacro {
    /**
     * These four strings match the entries of BuildConfig.FH_RTC_LIST, so a channel named here can
     * be checked against that comma-separated list.
     */
    public static final String FH_LIVE_CHANNEL_TYPE_T1 = "qq";//qq
    public static final String FH_LIVE_CHANNEL_TYPE_T2 = "qq_in";//qq_in
    public static final String FH_LIVE_CHANNEL_TYPE_N = "netease";//wy
    public static final String FH_LIVE_CHANNEL_TYPE_J = "zego";//jk

    /**
     * -1 is not a six-digit code like the others, so it can be told apart from every listed
     * version.
     */
    public static final int FH_CURRENT_VERSION = -1; //当前server版本跟随最新逻辑
    public static final int FH_SERVER_V_2_8_3 = 280300;
    public static final int FH_SERVER_V_2_8_4 = 280400;
    public static final int FH_SERVER_V_2_8_4_01 = 280401;
    public static final int FH_SERVER_V_2_8_4_02 = 280402;
    public static final int FH_SERVER_V_2_8_4_03 = 280403;
    public static final int FH_SERVER_V_2_8_4_04 = 280404;
    public static final int FH_SERVER_V_2_8_5_02 = 280404;
    public static final int FH_SERVER_V_2_8_5_01 = 280501;
    public static final int FH_SERVER_V_2_8_5_03 = 280503;
    public static final int FH_SERVER_V_2_8_6_01 = 280601;
    public static final int FH_SERVER_V_2_8_6_02 = 280602;
    public static final int FH_SERVER_V_2_8_6_03 = 280603;
    public static final int VIDEO_RENDER_MODE_FILL = 0;
    public static final int VIDEO_RENDER_MODE_FIT = 1;

    /**
     * The V_ names use the same encoding, with base releases ending in 00, e.g. V_2_8_5 = 280500
     * and V_2_8_7_03 = 280703.
     */
    public static final int V_2_8_3 = 280300;
    public static final int V_2_8_4 = 280400;
    public static final int V_2_8_4_01 = 280401;
    public static final int V_2_8_4_02 = 280402;
    public static final int V_2_8_4_03 = 280403;
    public static final int V_2_8_4_04 = 280404;
    public static final int V_2_8_4_05 = 280405;
    public static final int V_2_8_5 = 280500;
    public static final int V_2_8_5_01 = 280501;
    public static final int V_2_8_5_02 = 280502;
    public static final int V_2_8_5_03 = 280503;
    public static final int V_2_8_6 = 280600;
    public static final int V_2_8_6_01 = 280601;
    public static final int V_2_8_6_02 = 280602;
    public static final int V_2_8_6_03 = 280603;
    public static final int V_2_8_7_01 = 280701;
    public static final int V_2_8_7_02 = 280702;
    public static final int V_2_8_7_03 = 280703;


    public static final int FH_LIVE_CAMERA_TYPE_BACK = 0; //摄像头是后置
    public static final int FH_LIVE_CAMERA_TYPE_FRONT = 1; //摄像头是前置

    /**
     * Resolution codes are not sequential (3, 5, 7, 10), so they cannot serve as array indexes or
     * be computed from a pixel count.
     */
    public static final int FH_LIVE_VIDEO_RESOLUTION_640_360 = 3;
    public static final int FH_LIVE_VIDEO_RESOLUTION_960_540 = 5;
    public static final int FH_LIVE_VIDEO_RESOLUTION_1280_720 = 7;
    public static final int FH_LIVE_VIDEO_RESOLUTION_1920_1080 = 10;

    public static final int FH_LIVE_MEDIA_TYPE_AUDIO = 1; //仅音频通信
    public static final int FH_LIVE_MEDIA_TYPE_VIDEO = 3; //仅视频通信

    public static final String FH_LIVE_USER_TYPE_CUSTOMER = "customer";
    public static final String FH_LIVE_USER_TYPE_TELLER = "teller";
    public static final String FH_LIVE_USER_TYPE_THIRD_TELLER = "other";

    /**
     * States run 0 to 3 and camera types are 0 and 1, so an uninitialized int field reads as ready
     * or as the back camera.
     */
    public static final int FH_LIVE_TELLER_STATE_READY = 0; //在线
    public static final int FH_LIVE_TELLER_STATE_BUSY = 1;  //忙碌
    public static final int FH_LIVE_TELLER_STATE_CHECKIN = 2;  //签入
    public static final int FH_LIVE_TELLER_STATE_CHECKOUT = 3;  //签出

    /**
     * Call-type values equal their own names, so they stay readable in logs and must be compared
     * with equals.
     */
    public static final String FH_LIVE_CALL_TYPE_NORMAL = "FH_LIVE_CALL_TYPE_NORMAL";
    public static final String FH_LIVE_CALL_TYPE_INVITE_CODE = "FH_LIVE_CALL_TYPE_INVITE_CODE";
    public static final String FH_LIVE_CALL_TYPE_AI = "FH_LIVE_CALL_TYPE_AI";
    public static final String FH_LIVE_CALL_TYPE_METTING = "FH_LIVE_CALL_TYPE_METTING";
    public static final String FH_LIVE_CALL_TYPE_MORE_CUSTOM = "FH_LIVE_CALL_TYPE_MORE_CUSTOM";


    public static final int FH_LIVE_UPLOAD_IMAGE_TYPE_DEAL = 1; //上传签名链接
    public static final int FH_LIVE_UPLOAD_IMAGE_TYPE_SESSION = 2; //上传视频截帧链接


}

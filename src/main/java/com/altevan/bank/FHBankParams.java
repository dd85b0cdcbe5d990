/*
 * Holds the bank video module's shared constants and process-wide static state: event and
 * call-type strings, int codes for chat mode, phone state and network quality, plus the current
 * Context, language, session id and flags. The language path runs through setLanguage or
 * uptSysLanguage, which rewrite "zh" and "zh-hant" to "zh-Hans" and "zh-Hant" before passing the
 * tag to FHParams. Both then call initError, which writes localized error texts into FHContents
 * and AdviserSession. Every field and method is static, so all callers share one copy and each
 * setter simply overwrites it.
 */
package com.altevan.bank;

import android.content.Context;

import com.altevan.FHParams;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.utils.language.LanguageUtil;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.utils.StringUtil;

public class FHBankParams {
    /**
     * 语言
     */
    public static final String ZH = "zh";
    public static final String ENGLISH = "en";
    public static final String JAPAN = "ja";
    /**
     * ZH and ZHHANT are input tags: setLanguage rewrites them to "zh-Hans" and "zh-Hant", and
     * initError only recognises the rewritten "zh-Hant", not ZHHANT itself.
     */
    public static final String ZHHANT = "zh-hant";
    /**
     * 状态
     */
    public static  String FH_CHECK_LOCATION_ERROR="定位失败，请开启定位权限或检查网络";
    public static final int FH_CHAT_MODE_AUDIO = 1;
    public static final int FH_CHAT_MODE_VIDEO = 3;
    public final static int FH_PHONE_STATE_IDLE = 0;
    public final static int FH_PHONE_STATE_CALLING = 1;
    public final static int FH_PHONE_STATE_ON = 2;
    /**
     * 视频
     */
    /**
     * 用户接入成功
     */
    public static final String FH_VIDEO_ON_SUCCESS_JOIN = "INTERACT_EVENT_LOCAL_USER_JOIN";
    public static final String FH_VIDEO_ON_START = "onStart";
    /**
     * 视频播放第一帧
     */
    public static final String FH_VIDEO_ON_FIRST_FRAME = "INTERACT_EVENT_FIRST_FRAME";
    /**
     * 网络差
     */
    public static final String FH_NET_WEAK = "weakNet";
    /**
     * 视频销毁！
     */
    public static final String FH_VIDEO_END = "endOfVideo";
    /**
     * 视频类型 音频 视频 屏幕
     */
    public static final String FH_VIDEO_TYPE_AUDIO = "audio";
    public static final String FH_VIDEO_TYPE_VIDEO = "video";
    public static final String FH_VIDEO_TYPE_SREEN = "screen";
    /**
     * 角色的通话状态
     */
    public static final String FH_VIDEO_TELLER_STATUS = "INTERACT_EVENT_TELLER_VIDEO_STATE_CHANGE";
    public static final String FH_VIDEO_TELLER_TYPE = "INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE";
    /**
     * 交易推送
     **/
    public static final String FH_HANDLE_TRANS = "handleTrans";
    public static final String FH_TRANS_SHOW_CARD_HINT = "trans_show_card_hint";
    public static final String FH_AUTO_BACK = "fh_auto_back";
    public static final String FH_VIDEO_NEW_PUSH = "INTERACT_EVENT_PUSH";
    public static final String FH_VIDEO_NEW_NOTICE = "INTERACT_EVENT_NEW_NOTI_MSG";
    public static final String ERROR_MSG_SHOW_POP = "error_msg_show_pop";
    //处理交易事件时，对于点击消息栏内容的处理数据来源
    public static final String FH_NOTI = "notification";
    public static final String FH_VIDEO_NEW_MSG = "INTERACT_EVENT_TEXT";
    /**
     * Same string as FH_VIDEO_ON_FIRST_FRAME, so code comparing against either constant matches
     * the same event.
     */
    public final static String FH_VIDEO_1ST_FRAME = "INTERACT_EVENT_FIRST_FRAME";
    /**
     * 本地电话状态
     */
    public static final String FH_PHONE_STATE = "fh_phone_state";
    /**
     * 视频通话过程中按钮
     **/
    public static final String FH_ONCLICK_FLOAT = "onClickFloat";
    public static final String FH_ONCLICK_BACK = "BACK";
    /**
     * 外呼相关
     */
    //远程用户加入通话
    public static final String FH_ON_USER_JOIN = "INTERACT_EVENT_USER_JOIN";
    //远程用户退出通话
    public static final String FH_ON_USER_LEAVE = "INTERACT_EVENT_USER_LEAVE";
    public static final String FH_ONUSER_SUBSTREAM_AVAILABLE = "INTERACT_EVENT_SUBSTREAM_AVAILABLE";
    //更新字幕内容
    public static final String INTERACT_EVENT_SUBTITLES = "INTERACT_EVENT_SUBTITLES";
    //更新网络质量状态信息
    public static final String INTERACT_EVENT_NETWORK_QUALITY_ARRAY = "INTERACT_EVENT_NETWORK_QUALITY_ARRAY";
    //停止屏幕或PPT共享
    public static final String FH_STOP_BLOOD = "INTERACT_EVENT_SCREEN_PPT_OFF";
    //开始屏幕共享
    public final static String FH_START_SCREEN = "INTERACT_EVENT_SCREEN_ON";
    //开始PPT共享
    public final static String FH_START_PPT = "INTERACT_EVENT_PPT_ON";
    //切换视频质量
    public static final String FH_UPT_VIDEO_QUALITY = "uptVideoQuality";
    /**
     * 网络质量
     */
    public static final int QUALITY_Good = 1;
    public static final int QUALITY_Poor = 2;
    public static final int QUALITY_Bad = 3;
    public static final int QUALITY_Vbad = 4;
    /**
     * Resolution codes 360P=3, 540P=5 and 720P=7 share the int space with the quality levels 1–4,
     * and QUALITY_360P equals QUALITY_Bad, so a bare 3 only has meaning in context.
     */
    public static final int QUALITY_540P = 5;
    public static final int QUALITY_360P = 3;
    public static final int QUALITY_720P = 7;
    public static final String INTERACT_EVENT_HIDE_TIP = "INTERACT_EVENT_HIDE_TIP";
    public static final String INTERACT_EVENT_SHOW_TIP = "INTERACT_EVENT_SHOW_TIP";
    public static final String INTERACT_EVENT_DISPLAY_WEB = "INTERACT_EVENT_DISPLAY_WEB";
    public static final String INTERACT_EVENT_HIDE_WEB = "INTERACT_EVENT_HIDE_WEB";
    public static final String FH_SHOW_HINT_NETWORK = "showHintNetWork";
    public static final String FH_PARAMS = "fh_params_";
    /**
     * Keys built on FH_PARAMS are compile-time concatenations; for example,
     * FH_NETWORK_LOCAL_QUALITY is "fh_params_localQuality".
     */
    public static final String FH_NEW_NOTI = FH_PARAMS + "newNiti";
    public static final String FH_NETWORK_LOCAL_QUALITY = FH_PARAMS + "localQuality";
    public static final String FH_NETWORK_REMOTE_QUALITY = FH_PARAMS + "remoteQuality";
    public static final String FH_ON_USER_AUDIO_AVAILABLE = FH_PARAMS + "onUserAudioAvailable";
    public static final String FH_UPT_TELLER_ID = "INTERACT_EVENT_UPT_TELLERID";
    public static final String FH_UPT_TELLER_STATUS = "uptTellerStatus";
    public static final String FH_UPT_NETWORK = "INTERACT_EVENT_NETWORK_STATUS";
    public static final String FH_ON_ERROR = "onError";
    public static final String FH_ON_CALL_ERROR = "onCallError";
    public static final String FH_UPT_CALL_TYPE = "uptCallType";
    /**
     * Call types are strings, so values like "-1" and FH_CALL_TYPE_ON_QUIT's "3" must be compared
     * with equals, not as numbers.
     */
    public static final String FH_CALL_TYPE_CALL = "-1";
    public static final String FH_CALL_TYPE_AGREE = "CALL_EVENT_ANSWER";
    public static final String FH_CALL_TYPE_REFUSE = "CALL_EVENT_REFUSE";
    public static final String FH_CALL_TYPE_RINGING = "CALL_EVENT_RING";
    public static final String FH_CALL_TYPE_REGAIN = "CALL_EVENT_REGAIN";
    public static final String FH_CALL_TYPE_QUEUE = "CALL_EVENT_QUEUE";
    public static final String FH_CALL_TYPE_BUSY = "CALL_EVENT_BUSY";
    public static final String GET_ADDR_LOCA = "getAddressLocation";
    public static final String GET_LOCATION_TIME = "fh_getLocationTime";
    public static final String GET_ADDRESS_LOCATION_ERROR = "getAddressLocationerror";
    public static final String FH_TELLER_CLOSE_VIDEO = "SESSION_EVENT_CLOSE";
    public static final String FH_TELLER_ON_RESUME = "onResumeTeller";
    public static final String FH_BACK_METTING = "backMetting";
    /**
     * 进入SDK后的挂机动作
     */
    public static final String FH_CALL_TYPE_ON_QUIT = "3";
    public static final String FH_TELLER_ON_PAUSE = "onPauseTeller";
    public static final String FH_HINT_NETWORK = "欢迎体验我行视频服务，请确保您所在的会话环境安全、安静，移动网络将产生一定的流量，请确认是否继续？”；可操作“继续”或“取消”";
    /**
     * Static Context shared by the whole process; it is null until setmContext runs, and whatever
     * Context is stored stays reachable until it is replaced.
     */
    private static Context mContext;
    //语言
    private static String language = "";
    /**
     * Session id, flags and ids start as empty strings (never null), with showHintNet false and
     * connected true, until their setters run.
     */
    private static String sessionid = "";
    private static boolean showHintNet;
    private static String availableId="";
    private static boolean connected=true;
    private static String endRearAction="";

    public static String getString(String key) {
        return "";
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        FHBankParams.mContext = mContext;
    }

/**
 * Stores the tag exactly as given, then rewrites only the local parameter, so getLanguage later
 * returns the unmapped value while FHParams and initError receive the mapped one.
 */
public static void setLanguage(String language) {
    FHBankParams.language = language;

    // Example: "zh-hant" is stored as is but "zh-Hant" is sent on. An empty tag becomes
    // LanguageUtil.getChineseLocaleTag(), and any other tag, such as "en", passes through
    // unchanged.
    if (StringUtil.isEmpty(language)) {
        language = LanguageUtil.getChineseLocaleTag();
    } else if (language.equals(ZH)) {
        language = "zh-Hans";
    } else if (language.equals(ZHHANT)) {
        language = "zh-Hant";
    }
    FHParams.setLanguage(language);
    initError(language);
}

    /**
     * Picks one of three text sets by exact, case-sensitive match: "en" gives English, "zh-Hant"
     * gives traditional Chinese, and anything else gives simplified Chinese. language must not be
     * null, since equals is called on it.
     */
    public static void initError(String language) {
        if (language.equals(ENGLISH)) {
            FHContents.setFhLiveSettingInternet("There is currently no network connection, please enable the network in the settings!");
            FHContents.setFhLiveInternetAbnormal("The operation could not be completed since the network is abnormal!");
            FHContents.setFhLiveUserInfo("Failed to obtain the user information!");
            FHContents.setFhLiveHttpError("Service is abnormal, please report to customer service!");
            AdviserSession.permissionTip = "Cannot get the corresponding permissions. Please open the phone settings to allow displaying floating windows!";

        } else if (language.equals("zh-Hant")) {
            FHContents.setFhLiveSettingInternet("當前無網路連接，請在設置中打開網路！");
            FHContents.setFhLiveInternetAbnormal("網路異常，操作未能完成！");
            FHContents.setFhLiveUserInfo("未獲取到該用戶資訊！");
            FHContents.setFhLiveHttpError("服務異常，請回饋給客服！");
            AdviserSession.permissionTip = "獲取不到對應許可權。請打開手機設置設置允許顯示懸浮窗！";
        } else {
            // Fallback for "zh-Hans", an unrecognised tag, and whatever getChineseLocaleTag
            // returns unless that is "en" or "zh-Hant".
            FHContents.setFhLiveSettingInternet("当前无网络连接,请在设置中打开网络！");
            FHContents.setFhLiveInternetAbnormal("网络不佳，请检查网络设置");
            FHContents.setFhLiveUserInfo("未获取到该用户信息！");
            FHContents.setFhLiveHttpError("响应信息解析失败");
            AdviserSession.permissionTip = "获取不到对应权限。请打开手机设置设置允许显示悬浮窗！";
        }
    }

    /**
     * Returns the raw tag last passed to setLanguage, for example "zh" rather than "zh-Hans"; it
     * is empty until then.
     */
    public static String getLanguage() {
        return language;
    }

    /**
     * Applies the system tag only while no app language has been stored; once setLanguage has
     * stored a non-empty tag, sysLanguage is ignored and the stored tag is reapplied.
     */
    public static void uptSysLanguage(String sysLanguage) {
        if (StringUtil.isEmpty(FHBankParams.language)) {
            if (StringUtil.isEmpty(sysLanguage)) {
                sysLanguage = LanguageUtil.getChineseLocaleTag();
            } else if (sysLanguage.equals(ZH)) {
                sysLanguage = "zh-Hans";
            } else if (sysLanguage.equals(ZHHANT)) {
                sysLanguage = "zh-Hant";
            }
            // sysLanguage is passed on but not stored, so language stays empty and the next call
            // still follows the system tag.
            FHParams.setLanguage(sysLanguage);
            initError(sysLanguage);
        } else {
            // The stored value goes through setLanguage, so it is mapped the same way before it
            // reaches FHParams and initError.
            setLanguage(FHBankParams.language);
        }
    }

    public static String getSessionid() {
        return sessionid;
    }

    public static void setSessionid(String sessionid) {
        FHBankParams.sessionid = sessionid;
    }

    public static boolean isShowHintNet() {
        return showHintNet;
    }

    public static void setShowHintNet(boolean showHintNet) {
        FHBankParams.showHintNet = showHintNet;
    }

    public static String getAvailableId() {
        return availableId;
    }

    public static void setAvailableId(String availableId) {
        FHBankParams.availableId = availableId;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        FHBankParams.connected = connected;
    }

    public static String getEndRearAction() {
        return endRearAction;
    }

    public static void setEndRearAction(String endRearAction) {
        FHBankParams.endRearAction = endRearAction;
    }
}

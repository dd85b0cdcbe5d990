/*
 * Holds process-wide, replaceable user-facing strings together with a selected language code.
 * Every field is static, so a setter call changes the value for all later readers in the same
 * process, and nothing here sets the values back to their defaults.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * Describe: 视频正常返回 国际化
 */
public class FHContents implements Serializable {
    //语言类型选择
    public static String LANGUAGE = FHContents.SIMPLIFIED_CHINESE;
    public static final String  ENGLISH = "en";//英文
    public static final String SIMPLIFIED_CHINESE = "zh-Hans";//简体
    public static final String TRADITIONAL_CHINESE = "zh-Hant";//繁体
    public static final String JAPAN = "ja";//日语

    public static String getLANGUAGE() {
        return LANGUAGE;
    }

    public static void setLANGUAGE(String LANGUAGE) {
        FHContents.LANGUAGE = LANGUAGE;
    }

    /**
     * These messages default to Chinese text and are not final. Changing LANGUAGE does not change
     * them: each one has to be replaced through its own setter, for example after the language is
     * switched.
     */
    public static String FH_LIVE_USER_INFO = "未获取到该用户信息";
    public static String FH_LIVE_HTTP_ERROR = "响应信息解析失败";
    public static String FH_LIVE_SETTING_INTERNET = "当前无网络连接,请在设置中打开网络！";
    public static String FH_LIVE_INTERNET_ABNORMAL = "网络不佳，请检查网络设置";

    public static String getFhLiveUserInfo() {
        return FH_LIVE_USER_INFO;
    }

    public static void setFhLiveUserInfo(String fhLiveUserInfo) {
        FH_LIVE_USER_INFO = fhLiveUserInfo;
    }

    public static String getFhLiveHttpError() {
        return FH_LIVE_HTTP_ERROR;
    }

    public static void setFhLiveHttpError(String fhLiveHttpError) {
        FH_LIVE_HTTP_ERROR = fhLiveHttpError;
    }

    public static String getFhLiveSettingInternet() {
        return FH_LIVE_SETTING_INTERNET;
    }

    public static void setFhLiveSettingInternet(String fhLiveSettingInternet) {
        FH_LIVE_SETTING_INTERNET = fhLiveSettingInternet;
    }

    public static String getFhLiveInternetAbnormal() {
        return FH_LIVE_INTERNET_ABNORMAL;
    }

    public static void setFhLiveInternetAbnormal(String fhLiveInternetAbnormal) {
        FH_LIVE_INTERNET_ABNORMAL = fhLiveInternetAbnormal;
    }
}

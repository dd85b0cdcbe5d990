package com.bravaza.mobilehub.launcher.constant;

import com.ifaa.sdk.auth.IAuthenticator;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's settings and the few values its screens share at run time.
 *
 * Every server address is built from one setting, the system property "mobilehub.server"
 * (default http://127.0.0.1:8080, this machine). Keys and ids that belong to the bank or to an
 * outside service come from system properties "mobilehub.<name>" and are empty when not set.
 */
public class AppConstants {

    /** Base address of the bank's servers; every address below starts with it. */
    public static final String SERVER = System.getProperty("mobilehub.server", "http://127.0.0.1:8080");

    /** mPaaS RPC gateway. */
    public static final String GATEWAY = SERVER + "/mgw.htm";

    /** Offline H5 pages; the test screens may point it at another host. */
    public static String H5_URL = SERVER + "/h5";

    public static final String PIC_URL = SERVER + "/pic";

    public static final String PIC_UPLOAD_URL = SERVER + "/upload";

    public static final String SHOP_URL = SERVER + "/shop";

    /** Video teller (live) server. */
    public static final String LIVE_IP = SERVER + "/live";

    /** Device fingerprint service. */
    public static final String DFP_SERVICE_URL = SERVER + "/dfp";

    /** Card binding page; the card's serial number is appended. */
    public static final String UNIONPAY_BIND_IP = SERVER + "/unionpay/bindCard?sn=";

    /** Appended to the speech recognizer's parameters. */
    public static final String AI_URL = ",url=" + SERVER + "/speech";

    /** Cashier page of the payment SDK. */
    public static final String payDebug = SERVER + "/cashier";

    /** Live-broadcast page opened from the test screen and the navigation. */
    public static String liveUrl = SERVER + "/liveroom";

    /**
     * Empty when the property is not set, like every value read through setting().
     */
    public static final String BANK_NO = setting("bankNo");

    /** Public keys of the password keyboards. */
    public static final String MODULUS_APP = setting("modulusApp");
    public static final String MODULUS_APP_COMPANY = setting("modulusAppCompany");
    public static final String eccX = setting("eccX");
    public static final String eccY = setting("eccY");

    /** National-crypto (SM) transport switch and its key. */
    public static final boolean IS_OPEN_GM = Boolean.parseBoolean(setting("openGM"));
    /**
     * IS_OPEN_GM is true only when openGM is "true" in any letter case; unset or any other text
     * gives false.
     */
    public static final String GM_KEY = setting("gmKey");

    /** Public key that offline H5 packages are verified with. */
    public static final String H5_PUBLIC_RSA = setting("h5PublicRsa");

    /** Card/ID OCR developer key. */
    public static final String DEV_CODE = setting("ocrDevCode");

    public static final String SPEECH_APP_ID = setting("speechAppId");

    public static final String WECHAT_APP_ID = setting("wechatAppId");
    public static final String WECHAT_APP_SECRET = setting("wechatAppSecret");
    public static final String WECHAT_APP_TEMPLATE_ID = setting("wechatTemplateId");

    /** One-tap phone-number login. */
    public static final String simAppId = setting("simAppId");
    public static final String simAppKey = setting("simAppKey");

    /** Long-link (sync) biz names of the customer-service chat and the live room. */
    public static final String CHAT_BIZ_TYPE = "CHAT_MSG";
    /**
     * These names are what the sync messages are routed by; both ends must use the same text.
     */
    public static final String LONG_LINK_NAME = "LIVE_MSG";

    /** Link type of a plain video-teller call. */
    public static final String LIVE_LINK_TYPE_DEFAULT = "0";

    /**
     * The same text as LIVE_LINK_TYPE_DEFAULT, but a separate setting; one must not stand in for
     * the other.
     */
    public static final String touristType = "0";

    /** Asset files with the default home tabs of the light and dark themes. */
    public static final String DATA_JSON_WHITE = "tab_white.json";
    public static final String DATA_JSON_BLACK = "tab_black.json";

    /**
     * Run-time state the screens share. It starts as null or false and holds whatever was last
     * written.
     */
    public static IAuthenticator authenticator;

    public static String areaCode;

    public static String customerManagerIconBase64;

    public static String customerServiceAvatar;

    /** Pages an H5 flow returns to on success or failure. */
    public static String successUrl;
    public static String errorUrl;

    /** Set when the WeChat entry returns from a share. */
    public static boolean isShare;

    public static boolean faceFlag;
    public static boolean faceACFlag;

    public static boolean isBusinessLogout;
    public static boolean isPersonalLogout;

    /** Countdown state of each ad of the ad dialog, by its id. */
    public static Map<Integer, AdShowInfo> adShowInfoMap = new HashMap<>();

    /**
     * Fields start at false and 0 until the ad dialog fills them in.
     */
    public static class AdShowInfo {
        public boolean isAdStop;
        public long unFinishTime;
        public int canPass;
        public boolean isShowCountDown;
    }

    /**
     * Every name gets the "mobilehub." prefix: setting("bankNo") reads mobilehub.bankNo, and an
     * unset property gives "", never null.
     */
    private static String setting(String name) {
        return System.getProperty("mobilehub." + name, "");
    }
}

/*
 * Holds teller-side session settings as static fields, along with the string and int keys that tag
 * events passed between modules. Callers write values through static setters and read them back
 * from anywhere. Many setters keep nothing here and only forward to FHParams, FHLiveSessionParams,
 * AlteVanParams, FHCommonParams or MResource, so the matching getter reads the value back from
 * there. Language and server version are both stored here and pushed outward. The URL getters join
 * the current server address from URLCons to fixed paths on every call.
 */
package com.altevan.adviser;

import android.app.Notification;
import android.content.Context;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.bean.FHWaterStain;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.tool.LanguageUtil;
import com.altevan.bank.MResource;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FHTellerParams {
    /**
     * Prefix for many keys below; several other keys spell the same prefix out literally, so two
     * keys that reuse a suffix become equal strings and receivers cannot tell them apart.
     */
    public static final String FH_PARAMS = "fh_params_";
    /**
     * Keys without the prefix are upper-case event names with an INTERACT_, USER_, CALL_ or
     * SESSION_ stem, and receivers compare them as raw strings.
     */
    public static final String UPT_TELLER_STATUS = "USER_EVENT_STATE_CHANGE"; // 更新柜员状态
    public static final String UPT_CUS_STATUS = "INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE";  // 更新客户视频类型

    @Deprecated
    public static final String FH_SEND_MSG = FH_PARAMS + "sendMsg"; // 发消息/指令
    public static final String FH_VIDEO_END = "endOfVideo"; // 结束
    public static final String FH_NETWORK_LOCAL_QUALITY = FH_PARAMS + "localQuality"; // 本地网络质量
    public static final String FH_NETWORK_REMOTE_QUALITY = FH_PARAMS + "remoteQuality"; // 远端网络质量
    public static final String FH_NET_WEAK = "weakNet"; // 弱网
    public static final String UPT_TELLER_SCREEN_TYPE = "INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE"; // 更新柜员视频类型
    public static final String UPT_CUS_SCREEN_TYPE = FH_PARAMS + "uptCusScreenType"; // 更新用户尺寸
    public static final String UPT_THIRD_SCREEN_TYPE = "INTERACT_EVENT_UPT_THIRD_VIDEO_TYPE"; // 更新第三方视频类型
    public static final String FH_STATE_REPORT = FH_PARAMS + "stateReport"; // 状态上报

    /**
     * UPT_RECORD_TYPE builds the same string as UPT_VIDEO_STATUS, so matching by value treats the
     * two as one key.
     */
    @Deprecated
    public static final String UPT_RECORD_TYPE = FH_PARAMS + "uptVideoStatus"; // 更新视频状态
    @Deprecated
    public static final String FH_SWITCH_CAMERA = FH_PARAMS + "switchCamera"; // 摄像头切换
    public static final String FH_TAKE_SNAP = FH_PARAMS + "takeSnap"; // 抓拍
    @Deprecated
    public static final String FH_ONCLICK_BACK = FH_PARAMS + "onClickBack"; // 点击返回键
    public static final String FH_VIDEO_TYPE_SCREEN = "screen"; // 屏幕共享
    /**
     * videoType starts with this value, and setVideoType stores any string without checking it
     * against these type constants.
     */
    public static final String FH_VIDEO_TYPE_VIDEO = "video"; // 视频
    public static final String FH_VIDEO_OPEN_SUCCESS = "INTERACT_EVENT_LOCAL_USER_JOIN";
    public static final String FH_VIDEO_ON_FIRST_FRAME = "INTERACT_EVENT_FIRST_FRAME";
    public static final String UPLOAD_IMG = "fh_params_uploadImg"; // 图片上传
    public static final String FH_RELOGIN = "USER_EVENT_RELOGIN"; // 重新登录
    public static final String FH_ON_ERROR = "fh_params_onError"; // 视频通话异常
    @Deprecated
    public static final String FH_ON_430_ERROR = "fh_params_onError430"; // 视频通话430异常
    @Deprecated
    public static final String FH_VIDEO_TELLER_TYPE = "fh_params_uptTellerType"; // 更新柜员类型
    @Deprecated
    public static final String UPT_PHONE_STAT = "fh_params_uptPhoneStat"; // 更新手机状态
    @Deprecated
    public static final String FH_ON_QUIT = "fh_params_onQuit"; // 结束视频
    public static final String FH_ON_CUST_JOIN_TIME_OUT = "SESSION_EVENT_onCustJoinTimeout"; // 客户加入超时
    @Deprecated
    public static final String FH_OTHERS_LOGIN = "fh_params_othersLogin"; // 其他终端登入
    @Deprecated
    public static final int FH_PHONE_STATE_CALLING = 1; // 电话状态：呼叫中
    @Deprecated
    public static final int FH_PHONE_STATE_IDLE = 0; // 电话状态： 空闲
    @Deprecated
    public static final int FH_PHONE_STATE_ON = 2; // 电话状态：接通
    @Deprecated
    public static final String FH_REPLY_CALLIN = "fh_params_replyCallIn"; // 回应呼叫
    @Deprecated
    public static final int FH_TELLER_STAT_ON_LEAVE = 2; // 柜员离开
    @Deprecated
    public static final int FH_TELLER_STAT_ON_RING = 21; // 柜员正在响铃
    @Deprecated
    public static final int FH_TELLER_STAT_ON_BUSY = 22; // 柜员忙碌
    @Deprecated
    public static final int FH_TELLER_STAT_ON_LOGIN = 12; // 柜员正在登陆
    @Deprecated
    public static final int FH_TELLER_STAT_ON_READY = 10; // 柜员准备好
    @Deprecated
    public static final int FH_TELLER_STAT_ON_SERVICE = 41; // 柜员开始服务
    @Deprecated
    public static final int FH_TELLER_STAT_ON_END = 51; // 柜员结束服务
    /**
     * Same value as FH_RECORD_TYPE_ONSTART, so a receiver comparing by value cannot distinguish
     * the two.
     */
    @Deprecated
    public static final String FH_VIDEO_STAT_ONSTART = "fh_params_onStart";
    @Deprecated
    public static final String FH_RECORD_MP4_PATH = "fh_params_mp4Path"; // 本地录制的MP4存储文件夹
    @Deprecated
    public static final String FH_RECORD_MP4_WARRING = "fh_params_mp4Waring"; // 本地录制的MP4提示
    @Deprecated
    public static final String FH_RECORD_TYPE_ONSTART = "fh_params_onStart"; // 开始录制
    @Deprecated
    public static final String FH_RECORD_TYPE_ONRESUME = "fh_params_onResume";  // 恢复录制
    @Deprecated
    public static final String FH_RECORD_TYPE_ONPAUSE = "fh_params_onPause"; // 暂停录制
    @Deprecated
    public static final String FH_RECORD_TYPE_ONCLOSE = "fh_params_onClose"; // 关闭录制
    @Deprecated
    public static final String FH_UPT_RECORD_TYPE = "fh_params_uptRecordType"; // 更新录制状态
    @Deprecated
    public static final String FH_UPT_CUS_ID = "fh_params_uptCusId"; // 更新客户id
    public static final String FH_VIDEO_STAT_ONRESUME = "INTERACT_EVENT_RESUME";
    public static final String FH_VIDEO_STAT_ONPAUSE = "INTERACT_EVENT_PAUSE";
    @Deprecated
    public static final String FH_VIDEO_STAT_ONRESTART = FH_PARAMS + "onRestart";
    public static final String FH_TRAN_RESULT = FH_PARAMS + "tranResult";
    /**
     * Same value as FH_RECORD_TYPE_ONCLOSE, so both keys match the same events.
     */
    @Deprecated
    public static final String FH_VIDEO_STAT_ONCLOSE = "fh_params_onClose";
    @Deprecated
    public static final String FH_VIDEO_STAT_ONBACK = "fh_params_onBack";
    @Deprecated
    public static final String FH_RECEIVED_WEB_MSG = "fh_params_onReceivedWebMsg";  // 接收网页消息
    @Deprecated
    public static final String FH_TAKE_SNAP_MAIN = "fh_params_takeSnapMain";        // 抓拍正视图
    @Deprecated
    public static final String FH_TAKE_SNAP_LOCAL = "fh_params_takeSnapLocal";      // 抓拍本地摄像头
    @Deprecated
    public static final String FH_TAKE_SNAP_THIRD = "fh_params_takeSnapThird";      // 抓拍第三方视图
    @Deprecated
    public static final String FH_TAKE_SNAP_FOURTH = "fh_params_takeSnapFourth";    // 抓拍第四方视图
    public static final String FH_VIDEO_TYPE_AUDIO = "audio"; // 音频
    @Deprecated
    public static final String FH_CUS_STAT_AUDIO = "fh_params_audio"; // 只有声音
    @Deprecated
    public static final String FH_CUS_STAT_VIDEO = "fh_params_video"; // 有视频
    public static final String FH_CUS_STAT_PHONE = "INTERACT_EVENT_CUSTOMER_ON_SYSTEM_PHONE"; // 客户通话中状态
    public static final String FH_CUS_STAT_END = "fh_params_end"; // 重置结束状态
    /**
     * Unlike its neighbours, this is user-facing text rather than an event key.
     */
    public static final String FH_RECORD_SERVICE_HINT = "当前双录服务异常，双录视频可能不完整"; // 双录服务提示
    public static final String FH_RECORD_SERVICE_ERROR = FH_PARAMS + "recordServiceError"; // 双录服务异常
    public static final String FH_ON_OPEN_FILE = "fh_params_onOpenFile"; // 文件打开结果
    /**
     * Kept as a string, so it must be compared with equals against string call types, not as an
     * int.
     */
    public static final String FH_CALL_TYPE_CALL = "-1"; // 呼叫
    @Deprecated
    public static final String FH_CALL_ACCEPT = "fh_params_accept";
    @Deprecated
    public static final String FH_CALL_REFUSE = "fh_params_refuse";
    public static final String FH_ON_CALL = "CALL_EVENT_CALLIN"; // 来电
    public static final String FH_ON_CALL_ERROR = "fh_params_onCallError"; // 呼叫错误
    public static final String FH_ON_USER_JOIN = "INTERACT_EVENT_USER_JOIN"; // 用户加入
    public static final String FH_ON_USER_LEAVE = "INTERACT_EVENT_USER_LEAVE"; // 用户离开
    public static final String FH_ON_LEAVE = "SESSION_EVENT_CUSTOMER_LEAVE"; // 客户离开
    public static final String FH_ON_TEXT = "INTERACT_EVENT_TEXT"; // 文本消息
    public static final String FH_INVITE_ACCEPT = "CALL_EVENT_INVITE_ANSWER";
    public static final String FH_INVITE_REFUSE = "CALL_EVENT_INVITE_REFUSE";

    public static final String FH_TRANSFER_CLOSE = "CALL_EVENT_TRANSFER_CLOSE";
    @Deprecated
    public static final String FH_CALL_TYPE_ON_QUIT = "3";
    public static final String FH_CALL_TYPE_QUEUE = "CALL_EVENT_QUEUE"; // 排队
    public static final String FH_CALL_TYPE_RINGING = "CALL_EVENT_RING"; // 振铃
    public static final String FH_CALL_TYPE_AGREE = "CALL_EVENT_ANSWER"; // 同意
    public static final String FH_CALL_TYPE_REFUSE = "CALL_EVENT_REFUSE"; // 拒绝
    public static final String FH_CALL_TYPE_BUSY = "CALL_EVENT_BUSY"; // 坐席忙
    public static final String FH_CALL_TYPE_REGAIN = "CALL_EVENT_REGAIN"; // 重连
    public static final String FH_ON_INVITE = "CALL_EVENT_INVITE"; // 邀请
    public static final String FH_CANCEL_INVITE = "CALL_EVENT_INVITE_CANCEL"; // 取消邀请
    public static final String FH_ON_TRANSFER = "CALL_EVENT_TRANSFER"; // 转移提示
    public static final String FH_TRANSFER_ACCEPT = "CALL_EVENT_TRANSFER_ANSWER"; // 同意转移
    public static final String FH_TRANSFER_REFUSE = "CALL_EVENT_TRANSFER_REFUSE"; // 拒绝转移
    public static final String FH_CANCEL_TRANSFER = "CALL_EVENT_TRANSFER_CANCEL"; // 取消转移
    public static final String START_SCREEN = "INTERACT_EVENT_SCREEN_ON"; // 请求共享本地屏幕
    public static final String START_PPT = "INTERACT_EVENT_PPT_ON"; // 请求PPT共享
    public static final String STOP_BLOOD = "INTERACT_EVENT_SCREEN_PPT_OFF"; // 关闭双流
    public static final String FH_NEW_NOTI = "INTERACT_EVENT_NEW_NOTI_MSG"; // 新通知消息
    public static final String KICK_OUT = "USER_EVENT_KICK_OUT"; // 踢出用户
    public static final String FH_REAL_TIME_NOTICE = "USER_EVENT_CHANGE_NOTICE"; // 实时推送消息
    public static final String FH_TELLER_CLOSE_VIDEO = "SESSION_EVENT_TELLER_CLOSE"; // 坐席关闭视频
    @Deprecated
    public static final String CHANGE_PPT = "fh_params_changePPT"; // 切换PPT
    public static final String FH_ON_USER_AUDIO_AVAILABLE = "INTERACT_EVENT_MUTE_AVALABLE";
    public static final String INTERACT_EVENT_NETWORK_QUALITY_ARRAY = "INTERACT_EVENT_NETWORK_QUALITY_ARRAY"; // 网络质量更新
    public static final String FH_UPT_NETWORK = "INTERACT_EVENT_NETWORK_STATUS"; // 用户网络质量更新

    /**
     * TELLER, CUSTOMER and OTHER are not final, so any code can reassign these role identifiers at
     * runtime and every later reader sees the new value.
     */
    public static String TELLER = "teller"; // 坐席标识
    public static String CUSTOMER = "customer"; // 客户标识
    public static String OTHER = "other"; // 其他
    public static final String ALL = "all";
    /**
     * Plain int version codes that grow in declaration order, except V_2_8_3: it is listed last
     * but holds the smallest value, so any ordering must use the numbers, not the position in this
     * list.
     */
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
    public static final int V_2_8_3 = 280300;

    @Deprecated
    public static final String UPT_VIDEO_STATUS = "fh_params_uptVideoStatus"; // 更新视频状态
    @Deprecated
    public static final String UPT_VIDEO_TYPE = FH_PARAMS + "uptVideoType"; // 更新视频类型

    @Deprecated
    public static final String FH_VIDEO_START_SCREEN = "startScreen";
    public static final String FH_VIDEO_TYPE_PPT = "fh_params_ppt"; // PPT共享

    /**
     * Channel identifier strings; setVideoChannelType and setImChannelType forward whatever string
     * they get without checking it against these.
     */
    public static final String TX = "qq";
    public static final String TXIN = "qq_in";
    public static final String WY = "netease";
    public static final String ZEGO = "zego";

    /**
     * Of these codes only ZH and ZHHANT are rewritten before setLanguage forwards them; ENGLISH
     * and any other value pass through unchanged.
     */
    public static final String ZH = "zh";
    public static final String ZHHANT = "zh-hant";
    public static final String ENGLISH = "en";
    @Deprecated
    public static final String JAPAN = "ja";


    /**
     * Starts true, so this reports video until setIsVideo(false) is called.
     */
    public static boolean isIsVideo () {
        return isVideo;
    }

    @Deprecated
    public static String getVideoStatus () {
        return videoStatus;
    }

    /**
     * Rebuilt on each call from the server URLCons currently holds, so a server change takes
     * effect here without resetting anything.
     */
    public static String getTranUrl () {
        return URLCons.getServer() + tranPath;
    }

    public static String getRedirectUrl () {
        return URLCons.getServer() + redirectPath;
    }

    /**
     * cusInfoPath holds the same path as redirectPath, so this returns the same URL as
     * getRedirectUrl.
     */
    public static String getCusInfoUrl () {
        return URLCons.getServer() + cusInfoPath;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes the whitelist every
     * other reader sees.
     */
    public static List<String> getWhiteListScreen () {
        return whiteListScreen;
    }

    /**
     * The field starts true, so this reports a connection until setConnected(false) is called.
     */
    public static boolean isConnected () {
        return connected;
    }

    public static void setConnected (boolean connected) {
        FHTellerParams.connected = connected;
    }

    /**
     * Keeps the caller's list by reference in place of the initial empty list; passing null makes
     * getWhiteListScreen return null.
     */
    public static void setWhiteListScreen (List<String> whiteListScreen) {
        FHTellerParams.whiteListScreen = whiteListScreen;
    }

    public static Context getmContext () {
        return context;
    }

    /**
     * 设置context
     */
    public static void setmContext (Context context) {
        // The Context stays referenced from this static field until it is replaced.
        FHTellerParams.context = context;
    }

    public static String getVideoType () {
        return videoType;
    }

    /**
     * Reads straight through to FHLiveSessionParams with no copy kept here, so it reflects
     * setRecordVideoChannel at once.
     */
    public static String getRecordVideoChannel() {
        return FHLiveSessionParams.getRecordVideoChannel();
    }

    public static String getSessionid () {
        return sessionId;
    }

    /**
     * Returns null until setCustomid runs, because customId has no initializer; sessionId starts
     * as an empty string instead.
     */
    public static String getCustomid () {
        return customId;
    }

    /**
     * Uid and identity live in FHParams and AlteVanParams; this class only reads them.
     */
    public static String getUid () {
        return FHParams.getUid();
    }

    public static int getRecordQuality() {
        return FHLiveSessionParams.getRecordQuality();
    }

    public static String getIdentity () {
        return AlteVanParams.getIdentity();
    }

    /**
     * 获取本地语言
     */
    public static String getLanguage () {
        return language;
    }

    /**
     * 本地语言
     */
    public static void setLanguage (String language) {
        // Stores the caller's raw value before the argument is rewritten, so getLanguage returns
        // for example "zh" while FHParams and AdviserSession receive "zh-Hans".
        FHTellerParams.language = language;
        // An empty argument leaves the field empty but forwards the system language, so
        // getLanguage stays empty and later uptSysLanguage calls still reach FHParams.
        if (StringUtil.isEmpty(language)) {
            language = LanguageUtil.getSysLanguage();
        } else if (language.equals("zh")) {
            language = "zh-Hans";
        } else if (language.equals("zh-hant")) {
            language = "zh-Hant";
        }
        FHParams.setLanguage(language);
        AdviserSession.setLanguage(language);
    }

    /**
     * 更新系统语言
     */
    public static void uptSysLanguage(String language) {
        // Applies the value to FHParams only when setLanguage has not stored a non-empty language,
        // so an explicit choice wins over the system one.
        if (StringUtil.isEmpty(FHTellerParams.language)) {
            if (StringUtil.isEmpty(language)) {
                language = LanguageUtil.getSysLanguage();
            } else if (language.equals("zh")) {
                language = "zh-Hans";
            } else if (language.equals("zh-hant")) {
                language = "zh-Hant";
            }
            FHParams.setLanguage(language);
        }
        // Runs in both cases. With an explicit language stored, AdviserSession gets the argument
        // unmapped (for example "zh"); otherwise it gets the mapped value ("zh-Hans", or the
        // system language for an empty argument).
        AdviserSession.setLanguage(language);
    }

    /**
     * 设置视频类型
     */
    public static void setVideoType (String videoType) {
        FHTellerParams.videoType = videoType;
    }

    public static void setSessionid (String sessionid) {
        FHTellerParams.sessionId = sessionid;
    }

    public static void setCustomid (String customId) {
        FHTellerParams.customId = customId;
    }

    public static void setIsVideo (boolean isVideo) {
        FHTellerParams.isVideo = isVideo;
    }

    @Deprecated
    public static void setVideoStatus (String videoStatus) {
        FHTellerParams.videoStatus = videoStatus;
    }

    @Deprecated
    public static boolean isTeller () {
        return isTeller;
    }

    @Deprecated
    public static void setTeller (boolean isTeller) {
        FHTellerParams.isTeller = isTeller;
    }

    public static boolean isShowWaterMark () {
        return showWaterMark;
    }

    public static void setShowWaterMark (boolean showWaterMark) {
        FHTellerParams.showWaterMark = showWaterMark;
    }

    public static boolean isIsFile() {
        return isFile;
    }

    public static void setIsFile(boolean isFile) {
        FHTellerParams.isFile = isFile;
    }

    public static int getCustJoinTimeout() {
        return custJoinTimeout;
    }

    public static void setCustJoinTimeout(int custJoinTimeout) {
        // Converts seconds to milliseconds, so 15 is stored as 15000 and the getter returns
        // milliseconds; the product is an int, so arguments above 2147483 wrap around.
        FHTellerParams.custJoinTimeout = custJoinTimeout * 1000;
    }

    public static boolean isIsHorizontal() {
        return isHorizontal;
    }

    @Deprecated
    public static void setIsHorizontal(boolean isHorizontal) {
        FHTellerParams.isHorizontal = isHorizontal;
    }

    public static boolean isMetting() {
        return isMetting;
    }

    public static void setIsMetting(boolean isMetting) {
        FHTellerParams.isMetting = isMetting;
    }

    /**
     * 接口调用日志
     */
    public static void addLog(String msg) {
        // String.valueOf turns a null message into "null", because concat would throw on a null
        // argument.
        FHLog.addLog("接口调用日志：".concat(String.valueOf(msg)));
    }

    /**
     * 前台通知
     */
    public static void setFhLiveForegroundNotification(Notification notification) {
        // Nothing is kept here; FHCommonParams owns the notification.
        FHCommonParams.setFhLiveService(notification);
    }

    /***
     * 设置水印所需数据
     */
    public static void setFhWaterStain(FHWaterStain fhWaterStain) {
        FHTellerParams.fhWaterStain = fhWaterStain;
    }

    /**
     * 获取水印参数
     */
    public static FHWaterStain getFhWaterStain() {
        return fhWaterStain;
    }

    /**
     * 设置录制视频通道
     */
    public static void setRecordVideoChannel(String recordVideoChannel) {
        // Like the other forwarding setters below, this stores nothing here; the value lives in
        // FHLiveSessionParams and its getter reads it back from there.
        FHLiveSessionParams.setRecordVideoChannel(recordVideoChannel);
    }

    /**
     * 视频渠道类型
     */
    public static void setVideoChannelType(String channelType) {
        // Stored only in AlteVanParams; this class has no getter for the channel types.
        AlteVanParams.setVideoChannelType(channelType);
    }

    public static void setImChannelType(String channelType) {
        AlteVanParams.setImChannelType(channelType);
    }

    /**
     * 设置视频质量
     */
    public static void setVideoQuality(int videoQuality) {
        FHLiveSessionParams.setVideoQuality(videoQuality);
    }

    public static int getVideoQuality() {
        return FHLiveSessionParams.getVideoQuality();
    }

    public static void setRecordQuality(int recordQuality) {
        FHLiveSessionParams.setRecordQuality(recordQuality);
    }

    /**
     * 是否本地录制
     */
    public static void setIsLocalRecord(boolean isLocalRecord) {
        FHLiveSessionParams.setIsLocalRecord(isLocalRecord);
    }

    /**
     * 包名
     */
    public static void setPackageName(String packageName) {
        MResource.setPackageName(packageName);
    }

    public static void setScreenNotification(Notification screenNotification) {
        FHCommonParams.setScreenNotification(screenNotification);
    }

    /**
     * 图像倒置的设备型号
     */
    public static void setImageInvertedEquipment(Map<String, String> model) {
        // The map goes to FHCommonParams.setModel unchanged, and its keys and values are not read
        // here.
        FHCommonParams.setModel(model);
    }

    /**
     * 摄像头配置
     */
    public static void setCameraMigration(Map<String, Integer> cameraMigration) {
        FHCommonParams.setCameraMigration(cameraMigration);
    }

    /**
     * 是否为64位
     */
    public static void setArm64(boolean arm64) {
        FHCommonParams.setArm64(arm64);
    }

    /**
     * 获取服务器版本
     *
     * @return int
     */
    public static int getServerVersion() {
        // Returns -1 until setServerVersion has been called.
        return serverVersion;
    }

    public static void setServerVersion(int serverVersion) {
        // Writes both copies so readers of this class and readers of FHCommonParams see the same
        // version; setting only the field would leave FHCommonParams unchanged.
        FHTellerParams.serverVersion = serverVersion;
        FHCommonParams.setServerVersion(serverVersion);
    }

    /**
     * Both encryption settings are stored only here and not forwarded; each is 0 until its setter
     * runs.
     */
    public static int getAsymmetricEncryption() {
        return asymmetricEncryption;
    }

    public static void setAsymmetricEncryption(int asymmetricEncryption) {
        FHTellerParams.asymmetricEncryption = asymmetricEncryption;
    }

    public static int getSymmetricEncryption() {
        return symmetricEncryption;
    }

    public static void setSymmetricEncryption(int symmetricEncryption) {
        FHTellerParams.symmetricEncryption = symmetricEncryption;
    }

    /**
     * Null until setmContext is called.
     */
    private static Context context;

    private static boolean isVideo = true;

    /**
     * 视频通话状态
     */
    private static String videoStatus = "";

    /**
     * 视频类型
     */
    private static String videoType = FH_VIDEO_TYPE_VIDEO;

    /**
     * 会话id
     */
    private static String sessionId = "";

    /**
     * 客户id
     */
    private static String customId;

    /**
     * 接口地址
     */
    private static String tranPath = "/vc/teller/tran";
    /**
     * Relative paths that the URL getters append directly to URLCons.getServer() with no separator
     * added, so each keeps its leading slash.
     */
    private static String redirectPath = "/vc/busiroom/teller-business/transRedirect.html";
    private static String cusInfoPath = "/vc/busiroom/teller-business/transRedirect.html";

    /**
     * 本地语言
     */
    private static String language = "";

    private static boolean isFile = false;

    private static boolean isMetting = false;

    /**
     * 是否连接状态
     */
    private static boolean connected = true;

    /**
     * 服务器版本
     */
    private static int serverVersion = -1;

    /**
     * Null until setFhWaterStain is called; the getter returns the same object that was set.
     */
    private static FHWaterStain fhWaterStain;

    /**
     * Starts as an empty mutable list rather than null, so readers can iterate before any setter
     * call.
     */
    private static List<String> whiteListScreen = new ArrayList<>();

    /**
     * 坐席横竖屏
     */
    private static boolean isHorizontal = false;

    /**
     * 是否为坐席
     */
    @Deprecated
    private static boolean isTeller = true;

    private static int asymmetricEncryption = 0; // 非对称加密

    private static int symmetricEncryption = 0; // 对称加密

    private static boolean showWaterMark = false; // 显示水印

    /**
     * Held in milliseconds; the default 10 * 1000 is the same value setCustJoinTimeout(10) would
     * store.
     */
    private static int custJoinTimeout = 10 * 1000; // 客户超时离开时间 默认10秒
}

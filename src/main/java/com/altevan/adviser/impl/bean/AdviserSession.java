/*
 * Process-wide mutable state for one adviser call session, reached through getInstance. It holds
 * the current activity and surfaces, room, session and call identifiers, location results, and
 * many call-state flags that other managers and callbacks read and write directly. Some setters
 * also push the value into FHTellerParams or AlteVanParams. Callers must use those setters to keep
 * the two sides in sync. release() drops the UI references and cancels tagged requests, but leaves
 * the call fields as they are. setLanguage swaps the static user-facing error texts.
 */
package com.altevan.adviser.impl.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.altevan.adviser.FHTellerParams;
import com.altevan.bean.FHLaborParams;
import com.altevan.bean.FHReCallParams;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.params.AlteVanParams;

import java.util.HashMap;
import java.util.Map;

public class AdviserSession {

   private static AdviserSession instance;

    /**
     * Lazily creates the single shared session. The second null check inside the class lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static AdviserSession getInstance() {
        if (instance == null) {
            synchronized (AdviserSession.class) {
                if (instance == null) {
                    instance = new AdviserSession();
                }
            }
        }
        return instance;
    }

    public Activity activity;

    /**
     * This surface, the other three, and activity are all set to null by release().
     */
    public FHBaseSurface mainSurface;

    public FHBaseSurface secondSurface;

    public FHBaseSurface thirdSurface;

    public FHBaseSurface fourthSurface;

    /**
     * Static and shared by all callers; setLanguage overwrites it with the text for the chosen
     * language.
     */
    public static String permissionTip = "获取不到对应权限。请打开手机设置设置允许显示悬浮窗！";

    public boolean isBankCall;


    /**
     * Written by LocationHelper as "longitude#latitude". For example, a fix at longitude 121.47,
     * latitude 31.23 gives "121.47#31.23".
     */
    String userLocation;


    /**
     * Filled by LocationHelper.resolveAddress with the composed geocoder address once a fix
     * resolves.
     */
    public String address;

    public LocationInfo locationInfo;


    public String roomId;

    /**
     * 会议成员信息
     */
    public ChatMemberInfo[] chatMembers;


    /**
     * 单对单外呼信息
     */
    public FHReCallParams recallParams;

    public FHLaborParams laborParams;


    public String callId;
    public String callInfo;
    /**
     * Built on first use by getUserStatusListener and then reused.
     */
    private FHIMApi.FHIMUserStatusListener userStatusListener = null;



    public boolean started = false;
    public boolean connected = false;


    public String customId = "";
    public String sessionId = "";
    public String tranPath = "";
    public String redirectPath = "";
    public String cusInfoPath = "";
    public boolean isFile = false;
    public boolean isLive = false;
    public boolean isTeller = false;
    public boolean showWaterMark = false;
    public String videoStatus = "0";
    public boolean isMeeting = false;
    private long lastEventTime = 0;
    public boolean isReady = false;
    public long startTime = 0;
    public String extraData = "";

    public boolean isTransferring = false;


    public boolean isRecalling = false;


    /**
     * Accessed through getCustomParams, which recreates the map if this field is ever null.
     */
    private Map<String, String> customParams = new HashMap<>();


    public boolean isCompleted = false;


    /**
     * Returns one lazily created listener. Both forced-offline and expired-signature notifications
     * become the same USER_EVENT_KICK_OUT event. FHTellerBack.addEvent then destroys
     * AdviserManager, logs out the live session and runs the kick-out handling before telling
     * listeners.
     */
    public final FHIMApi.FHIMUserStatusListener getUserStatusListener() {

        if (userStatusListener == null) {
            userStatusListener = new FHIMApi.FHIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    FHLog.addLog("踢出onForceOffline");
                    FHTellerBack.getInstance().addEvent("USER_EVENT_KICK_OUT", "");
                }

                @Override
                public void onUserSigExpired() {
                    FHLog.addLog("踢出onUserSigExpired");
                    FHTellerBack.getInstance().addEvent("USER_EVENT_KICK_OUT", "");
                }
            };
        }
        return userStatusListener;
    }

    public final void release() {
        // Cancels requests tagged "altevan"; it does not reset the call fields such as roomId or
        // sessionId.
        OkHttpUtils.getInstance().cancelTag("altevan");

        // Dropping these references means the singleton no longer holds the activity or its
        // surfaces after release.
        secondSurface = null;
        mainSurface = null;
        thirdSurface = null;
        fourthSurface = null;
        activity = null;
    }

    /**
     * Never returns null. The live map is returned, so entries a caller puts into it are seen by
     * every later reader of the session.
     */
    public final Map<String, String> getCustomParams() {
        if (this.customParams == null) {
            customParams = new HashMap<>();
        }
        return customParams;
    }

    /**
     * Keeps FHTellerParams' meeting flag equal to isMeeting; the separate meeting field declared
     * below is not touched.
     */
    public final void setMeeting(boolean meeting) {

        isMeeting = meeting;
        FHTellerParams.setIsMetting(isMeeting);
    }


    public  String extraInfo = "";

    /**
     * Turns a null or empty extraInfo into "", so callers never receive null.
     */
    public final String getExtraInfo() {
        if (TextUtils.isEmpty(extraInfo))
            return "";
        return extraInfo;
    }

    /**
     * Updates FHTellerParams before the local field; assigning sessionId directly leaves
     * FHTellerParams stale.
     */
    public final void setSessionId(String sessionId) {
        FHTellerParams.setSessionid(sessionId);
        this.sessionId = sessionId;
    }


    /**
     * Replaces the four FHContents error texts and permissionTip. language must not be null,
     * because equals is called on it.
     */
    public static void setLanguage(String language) {

        // "en" and "zh-Hant" must match exactly. The next branch takes any string containing
        // "zh_CN", "Hans" or "hans". For example, "zh-Hans-CN" gets the simplified texts.
        // "zh-hant" in lower case matches nothing and falls to the final branch. That branch sets
        // the same simplified Chinese texts, so simplified Chinese is the default for any other
        // value.
        if(language.equals("en")){
            FHContents.setFhLiveSettingInternet("There is currently no network connection, please enable the network in the settings!");
            FHContents.setFhLiveInternetAbnormal("The operation could not be completed since the network is abnormal!");
            FHContents.setFhLiveUserInfo("Failed to obtain the user information!");
            FHContents.setFhLiveHttpError("Service is abnormal, please report to customer service!");

            permissionTip = "Cannot get the corresponding permissions. Please open the phone settings to allow displaying floating windows!";

        }else if(language.equals("zh-Hant")) {


            FHContents.setFhLiveSettingInternet("當前無網路連接，請在設置中打開網路！");
            FHContents.setFhLiveInternetAbnormal("網路異常，操作未能完成！");
            FHContents.setFhLiveUserInfo("未獲取到該用戶資訊！");
            FHContents.setFhLiveHttpError("服務異常，請回饋給客服！");

            permissionTip = "獲取不到對應許可權。請打開手機設置設置允許顯示懸浮窗！";
        }else if(language.contains("zh_CN")||language.contains("Hans")||language.contains("hans")){

            FHContents.setFhLiveSettingInternet("当前无网络连接,请在设置中打开网络！");
            FHContents.setFhLiveInternetAbnormal("网络不佳，请检查网络设置");
            FHContents.setFhLiveUserInfo("未获取到该用户信息！");
            FHContents.setFhLiveHttpError("响应信息解析失败");
            permissionTip = "获取不到对应权限。请打开手机设置设置允许显示悬浮窗！";

        }else {

            FHContents.setFhLiveSettingInternet("当前无网络连接,请在设置中打开网络！");
            FHContents.setFhLiveInternetAbnormal("网络不佳，请检查网络设置");
            FHContents.setFhLiveUserInfo("未获取到该用户信息！");
            FHContents.setFhLiveHttpError("响应信息解析失败");
            permissionTip = "获取不到对应权限。请打开手机设置设置允许显示悬浮窗！";
        }


    }




    public final void setRoomId(String roomId) {
        // Mirrors the room id into AlteVanParams; assigning the field directly skips it.
        AlteVanParams.setRoomid(roomId);
        this.roomId = roomId;
    }

    // Call-state fields that the managers and callbacks read and write.
    public String adviserFlag = "0";
    public String callRef = "";
    public String callState = "";
    public String callEvent = "";
    public String chatroomId = "";
    public String customerId = "";
    public String customerUid = "";
    public String extraParam;
    public String forceUseAddress = "0";
    public String incomingCallId = "";
    public String receiver = "";
    public String refuseOnError = "0";
    public String sender = "";
    public String senderId = "";
    public String stampFlag = "0";
    public String tellerUid = "";
    public String transferSender = "";
    public String transferStatus = "0";
    public String waterMarkFlag = "0";
    public boolean aiRecall;
    public boolean audioOff;
    public boolean callEnded;
    public boolean customerHungUp;
    public boolean inVideoSession;
    public boolean interrupted;
    public boolean isActiveX;
    public boolean isLabor;
    public boolean isRecall;
    public boolean masterCus;
    public boolean nimReady;
    public boolean timReady;
    public boolean nrtcEnabled;
    public boolean trtcEnabled;
    public boolean requireSessionInfo;
    public boolean sessionActive;
    public boolean sessionEnded;
    public boolean sessionOpened;
    public boolean tellerClosed;
    public boolean transfer;
    public boolean transferAnswered;
    public boolean transferArtificial;
    public boolean webPlatform;
    public boolean closed;
    public boolean closing;
    public boolean ended;
    public boolean inRoom;
    /**
     * Separate from isMeeting; setMeeting writes isMeeting only.
     */
    public boolean meeting;
    public long timeOffset;
    public long delayMillis;
    public long div;
    public LoginInfo loginInfo;
    public boolean calling;
    public boolean busy;
    public boolean inSession;
    public long timeStamp;

    /**
     * Sets both flags together, so sessionActive and inSession stay equal when this setter is
     * used.
     */
    public final void setSessionActive(boolean active) {
        sessionActive = active;
        inSession = active;
    }

    /**
     * Only sessionOpened changes; sessionActive and inSession are left as they are.
     */
    public final void setOpened(boolean opened) {
        sessionOpened = opened;
    }
}

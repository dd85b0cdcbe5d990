/*
 * Wraps the V2TIM SDK as a lazily created singleton. initIM picks the SDK app id from the server
 * version and the IM params, optionally registers a private server, calls initSDK, and registers
 * connection and message listeners. loginIM sets the account and signature in the static
 * FHTXParams, logs in through the shared timCallBack, and retries once on failure. A successful
 * login stamps loginTime, and only messages at or after that time reach fhimCallBack as text or
 * typed events. logoutIM and release drop the listeners and uninitialise the SDK, so initIM must
 * run again before the next use.
 */
package com.altevan.fhtim.impl;

import android.content.Context;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.bean.FHExtInfo;
import com.altevan.fhcommon.bean.FHIMRtcParams;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHTellerLoginKey;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.MsgInfo;
import com.altevan.fhcommon.bean.PrivateParam;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhtim.FHTimManager;
import com.altevan.fhtim.params.FHTXParams;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯IM
 */

public class FHTimManagerImpl extends FHTimManager {

    /**
     * Created by getInstance and set to null by release, so the next getInstance after a release
     * builds a fresh object with default fields.
     */
    private static FHTimManagerImpl instance;
    /**
     * Caller of the login in progress; timCallBack answers it and then sets it to null.
     */
    private FHBusiCallBack busiCallBack;//登录的回调
    private FHIMApi.FHIMUserStatusListener userStatusListener;
    /**
     * True while the one automatic retry of a failed login is running; success and the second
     * failure both reset it, so every loginIM attempt gets one retry at most.
     */
    private boolean loginAgain = false;//失败是否已经再次登录
    /**
     * Kept so the retry in timCallBack can replay the same login request.
     */
    private String logininfo = "";//登录的json
    private V2TIMSDKListener v2TIMSDKListener;
    private V2TIMAdvancedMsgListener advancedMsgListener;

    /**
     * Shared by all three login paths. The first onError re-runs loginIM with the saved info and
     * caller. The second onError reports to the caller and clears the flag.
     */
    private V2TIMCallback timCallBack = new V2TIMCallback() {

        public void onError(int code, String desc) {
            addLog(TAG + "登录失败：" + code + desc);
            if (!loginAgain) {
                loginAgain = true;
                //首次失败时再登录一次
                loginIM(logininfo, busiCallBack);
            } else {
                loginAgain = false;
                if (busiCallBack != null) {
                    // Error text is the description followed by the code in brackets, e.g. desc
                    // "timeout" with code 1 gives "timeout(1)".
                    busiCallBack.onError(desc + "(" + code + ")");
                }
                busiCallBack = null;
            }
        }

        public void onSuccess() {
            addLog(TAG + "登录成功：");
            // Server time at login; onRecvNewMessage forwards nothing until this is positive and
            // drops messages stamped earlier.
            FHTXParams.loginTime = V2TIMManager.getInstance().getServerTime();
            loginAgain = false;
            if (busiCallBack != null) {
                busiCallBack.onSuccess("");
            }
            busiCallBack = null;
        }
    };
    private String TAG = "新FHNimImpl";
    /**
     * Guards init so the SDK is initialised and the listeners are added once; releaseIm sets it
     * back to false.
     */
    private boolean isInit = false;//是否初始化

    private void addLog(String log) {
        FHLog.addLog(log);
    }

    public static FHTimManagerImpl getInstance() {
        if (instance == null) {
            synchronized (FHTimManagerImpl.class) {
                if (instance == null) {
                    instance = new FHTimManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Has no body; setup goes through initIM.
     */
    public void configIM(Context context, String logininfo, FHIMApi.FHIMUserStatusListener statusListener) {
    }

    /**
     * Timestamp of the last forwarded "statchg" message; older status messages are dropped and
     * equal ones still pass.
     */
    public long statchgNewsLastTime = 0;//状态通知的消息时间

    /**
     * Receiver of text and typed events. While it is null, onText and onMsgEvent return before
     * logging, so incoming messages are discarded.
     */
    protected FHIMApi.FHIMMsgCallBack fhimCallBack = null;

    public void setMsgCallBack(FHIMApi.FHIMMsgCallBack fhimCallBack) {
        this.fhimCallBack = fhimCallBack;
    }



    /**
     * Returns at once for empty info or when already initialised. Otherwise it sets
     * FHTXParams.APPID (and possibly the account fields) before initSDK, which reads it.
     */
    private void init(Context context, String info, FHIMApi.FHIMUserStatusListener statusListener) {
        if (StringUtil.isEmpty(info)) {
            return;
        }
        if (isInit) {
            return;
        }
        // Branch by server version: e.g. 280300 uses initBefore284, 280402 uses initBefore28405,
        // while 0, negatives and 280405 or more read the global RTC params.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            this.initBefore284(info);
        } else if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280405) {
            this.initBefore28405(info);
        } else {
            try {
                FHIMRtcParams fhimRtcParams = AlteVanParams.getFhimRtcParams();
                // The RTC params are used only when they carry a qq_in or qq entry; otherwise the
                // login info is parsed the same way as for the middle version range.
                if (fhimRtcParams != null && fhimRtcParams.getImExt() != null && (fhimRtcParams.getImExt().getQq_in() != null || fhimRtcParams.getImExt().getQq() != null)) {
                    // Private mode with a qq_in entry also takes its public key for initPublickey.
                    // In every other case, private mode included, the qq entry is used and
                    // inPubKey is left as it was.
                    if (AlteVanParams.isIsPrivateIM() && fhimRtcParams.getImExt().getQq_in() != null) {
                        // A non-numeric sdkappid throws into the empty catch below, which skips
                        // the remaining assignments but lets init go on with the previous APPID.
                        FHTXParams.APPID = Integer.parseInt(fhimRtcParams.getImExt().getQq_in().getSdkappid());
                        FHTXParams.ACCID = fhimRtcParams.getImExt().getQq_in().getAccid();
                        FHTXParams.SIG = fhimRtcParams.getImExt().getQq_in().getToken();
                        FHTXParams.inPubKey = fhimRtcParams.getImExt().getQq_in().getPublicKey();
                    } else {
                        FHTXParams.APPID = Integer.parseInt(fhimRtcParams.getImExt().getQq().getSdkappid());
                        FHTXParams.ACCID = fhimRtcParams.getImExt().getQq().getAccid();
                        FHTXParams.SIG = fhimRtcParams.getImExt().getQq().getToken();
                    }
                } else {
                    this.initBefore28405(info);
                }
            } catch (Exception e) {

            }
        }
        userStatusListener = statusListener;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // 设置 SDK 初始化配置项
        config.setLogLevel(3);
        // In private mode, an IM address and port are both needed before initPublickey runs, which
        // happens ahead of initSDK.
        if (AlteVanParams.isIsPrivateIM()) {
            PrivateParam privateParam = FHCommonParams.getPrivateParams();
            if (privateParam != null && !StringUtil.isEmpty(privateParam.getImAddress()) && !StringUtil.isEmpty(privateParam.getImPort())) {
                this.initPublickey(privateParam);
            } else {
                addLog("公有IM配置出错");
            }
        } else {
            addLog("公有IM配置");
        }
        // Built once and reused; releaseIm sets it to null, so it is built again after a release.
        if (v2TIMSDKListener == null) {
            v2TIMSDKListener = new V2TIMSDKListener() {
                @Override
                public void onConnectFailed(int code, String error) {
                    super.onConnectFailed(code, error);
                }

                @Override
                public void onConnectSuccess() {
                    super.onConnectSuccess();
                }

                @Override
                public void onConnecting() {
                    super.onConnecting();
                }

                @Override
                public void onKickedOffline() {
                    // Kick-off and signature expiry are the only connection events passed on to
                    // the status listener; the others only call the SDK defaults.
                    super.onKickedOffline();
                    addLog("IM被其他终端踢下线");
                    if (userStatusListener != null) {
                        userStatusListener.onForceOffline();
                    }
                }

                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    super.onSelfInfoUpdated(info);
                }

                @Override
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                    addLog("IM用户签名过期");
                    if (userStatusListener != null) {
                        userStatusListener.onUserSigExpired();
                    }
                }
            };
        }
        // Uses whatever APPID the branches above left, including an earlier value if parsing
        // failed.
        V2TIMManager.getInstance().initSDK(context, FHTXParams.APPID, config, v2TIMSDKListener);
        // isInit keeps this listener from being added twice, and releaseIm removes it before
        // clearing it.
        if (advancedMsgListener == null) {
            advancedMsgListener = new V2TIMAdvancedMsgListener() {
                @Override
                public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                    super.onRecvC2CReadReceipt(receiptList);
                    addLog("[系统消息] 已读回执" + receiptList.size());
                }

                @Override
                public void onRecvMessageRevoked(String msgID) {
                    super.onRecvMessageRevoked(msgID);
                }

                @Override
                public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                    super.onRecvNewMessage(v2TIMMessage);
                    try {
                        // Example: with loginTime 1000, a message stamped 999 is ignored and one
                        // stamped 1000 is dispatched; a loginTime of 0 blocks every message.
                        if (FHTXParams.loginTime > 0 && v2TIMMessage.getTimestamp() >= FHTXParams.loginTime) {
                            switch (v2TIMMessage.getElemType()) {
                                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                                    v2TIMMessage.getTextElem();
                                    handleText(v2TIMMessage);
                                    break;
                                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                                    handleCustom(v2TIMMessage);
                                    break;
                                default:
                                    break;
                            }
                            // A message without a group ID is a one-to-one message, and its
                            // conversation is marked read whatever its type, including types that
                            // are not dispatched.
                            if (StringUtil.isEmpty(v2TIMMessage.getGroupID())) {
                                //单聊需要设置已读
                                setMsgRead(v2TIMMessage.getUserID());
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            };
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
        isInit = true;
    }

    /**
     * Reads the app id from the appkey field of the login JSON; a value of zero, a value that is
     * not a number, or a failed parse keeps the previous APPID.
     */
    private void initBefore284(String info) {
        FHTellerLoginKey fhTellerLoginKey = GsonUtil.fromJson(info, FHTellerLoginKey.class);
        if (fhTellerLoginKey != null) {
            try {
                int appid = Integer.parseInt(fhTellerLoginKey.getAppkey());
                if (appid != 0) {
                    FHTXParams.APPID = appid;
                }
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Private mode prefers the qq_in entry and otherwise falls back to TRTC; public mode always
     * uses TRTC. An empty sdkappid keeps the previous APPID.
     */
    private void initBefore28405(String info) {
        try {
            FHTellerLoginKey fhTellerLoginKey = GsonUtil.fromJson(info, FHTellerLoginKey.class);
            if (fhTellerLoginKey != null && fhTellerLoginKey.getImExt() != null) {
                FHExtInfo extInfo = null;
                if (AlteVanParams.isIsPrivateIM()) {
                    if (fhTellerLoginKey.getImExt().getQq_in() != null) {
                        extInfo = fhTellerLoginKey.getImExt().getQq_in();
                    } else {
                        extInfo = fhTellerLoginKey.getImExt().getTRTC();
                    }
                } else {
                    extInfo = fhTellerLoginKey.getImExt().getTRTC();
                }
                if (extInfo != null && !StringUtil.isEmpty(extInfo.getSdkappid())) {
                    FHTXParams.APPID = Integer.parseInt(extInfo.getSdkappid());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化公钥
     *
     * @param privateParam
     */
    private void initPublickey(PrivateParam privateParam) {
        try {
            TimData timData = new TimData();
            // The intranet case uses the address and port that init checked. The external case
            // reads the out address and port unchecked, so a missing or non-numeric port throws
            // into the catch, which logs the error.
            if (AlteVanParams.isImIntranet()) {
                timData.setIp(privateParam.getImAddress());
                timData.setPort(Integer.valueOf(privateParam.getImPort()));
                addLog("内网--私有IM配置:" + privateParam.getImPort());
            } else {
                timData.setIp(privateParam.getImOutAddress());
                timData.setPort(Integer.valueOf(privateParam.getImOutPort()));
                addLog("外网--私有IM配置:" + privateParam.getImOutPort());
            }
            List<TimData> timDataList = new ArrayList<>();
            timDataList.add(timData);
            TimInfo timInfo = new TimInfo();
            // Concatenating with "" turns a null key into the text "null"; inPubKey is only
            // assigned in init's qq_in branch.
            timInfo.setServerPublicKey(FHTXParams.inPubKey + "");
            timInfo.setLongconnectionAddressList(timDataList);
            // Sends one long-connection address and leaves the short-connection list unset.
            // Neither result is acted on, so a rejected server config shows up only later, when
            // the connection fails.
            TimExperimentalApi.callExperimentalAPI("setCustomServerInfo", GsonUtil.toJson(timInfo), new V2TIMValueCallback<Object>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess(Object o) {
                }
            });
        } catch (Exception ee) {
            addLog("私有IM配置出错" + ee.toString());
        }
    }

    /**
     * Ignores an empty payload. One-to-one payloads are parsed as MsgInfo JSON and dispatched by
     * type; group payloads are forwarded unparsed.
     */
    private void handleCustom(V2TIMMessage v2TIMMessage) {
        V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
        if (customElem.getData() == null || customElem.getData().length <= 0) {
            return;
        }
        if (StringUtil.isEmpty(v2TIMMessage.getGroupID())) {
            try {
                //系统消息
                MsgInfo msgInfo = new Gson().fromJson(new String(customElem.getData()), MsgInfo.class);
                if (msgInfo == null || msgInfo.getMsgType() == null) {
                    return;
                }
                String data = "";
                try {
                    // The cast fails when Gson built a non-String for the content, e.g. the number
                    // 5 becomes 5.0 and is re-serialized to "5.0", and a JSON object becomes its
                    // JSON text.
                    data = (String) msgInfo.getContent();
                } catch (Exception e) {
                    data = new Gson().toJson(msgInfo.getContent());
                }
                // "onUserJoin" is dropped and "statchg" is filtered by time. Every other type is
                // passed on as is.
                if (msgInfo.getMsgType().equals("onUserJoin")) {
                    //无视进入
                } else if (msgInfo.getMsgType().equals("statchg")) {
                    //状态通知
                    if (v2TIMMessage.getTimestamp() >= statchgNewsLastTime) {
                        onMsgEvent(msgInfo.getMsgType(), data + "");
                        statchgNewsLastTime = v2TIMMessage.getTimestamp();
                    }
                } else {
                    onMsgEvent(msgInfo.getMsgType(), data + "");
                }
            } catch (Exception e) {
                addLog("[系统消息] [error] " + e.toString());
            }
        } else {
            try {
                //群组消息按白板扩展消息转发
                onMsgEvent("TXWhiteBoardExt", new String(customElem.getData()));
            } catch (Exception e) {

            }
        }
    }

    private void handleText(V2TIMMessage v2TIMMessage) {
        // Skips text the logged-in account sent itself; appending "" turns null text into "null".
        if (!v2TIMMessage.getSender().equals(FHTXParams.ACCID)) {
            onText(v2TIMMessage.getTextElem().getText() + "");//通知新消息到view
        }
    }

    private void onMsgEvent(String msgType, String data) {
        if (fhimCallBack == null) {
            return;
        }
        if (StringUtil.isEmpty(msgType)) {
            return;
        }
        // Debug builds log the payload as well; other builds log only the type, to keep message
        // content out of the log.
        if (FHCommonParams.isIsDebug()) {
            addLog("[系统消息] " + msgType + "_" + data);
        } else {
            addLog("[系统消息] " + msgType);
        }
        fhimCallBack.onMsgEvent(msgType, data + "");
    }

    private void onText(String text) {
        if (fhimCallBack == null) {
            return;
        }
        if (FHCommonParams.isIsDebug()) {
            addLog("[系统消息] Text_" + text);
        } else {
            addLog("[系统消息] Text");
        }
        fhimCallBack.onText(text);
    }

    /**
     * A null context makes this a no-op, so the SDK stays uninitialised and isInit stays false.
     */
    public void initIM(Context context, String info, FHIMUserStatusListener statusListener) {
        if (context == null) {
            return;
        }
        this.init(context, info, statusListener);
    }

    /**
     * Does nothing; the SDK is initialised by initIM.
     */
    @Override
    public void initSDK() {

    }

    /**
     * Saves the info and caller for timCallBack's retry, then picks the login path by the same
     * version thresholds that init uses.
     */
    public void loginIM(String info, FHBusiCallBack busiCallBack) {
        logininfo = info;
        this.busiCallBack = busiCallBack;
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            this.loginBefore284(info, busiCallBack);
        } else if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280405) {
            this.loginBefore288405(info, busiCallBack);
        } else {
            try {
                FHIMRtcParams fhimRtcParams = AlteVanParams.getFhimRtcParams();
                if (fhimRtcParams != null && fhimRtcParams.getImExt() != null && (fhimRtcParams.getImExt().getQq_in() != null || fhimRtcParams.getImExt().getQq() != null)) {
                    if (AlteVanParams.isIsPrivateIM() && fhimRtcParams.getImExt().getQq_in() != null) {
                        FHTXParams.ACCID = fhimRtcParams.getImExt().getQq_in().getAccid();
                        FHTXParams.SIG = fhimRtcParams.getImExt().getQq_in().getToken();
                    } else {
                        FHTXParams.ACCID = fhimRtcParams.getImExt().getQq().getAccid();
                        FHTXParams.SIG = fhimRtcParams.getImExt().getQq().getToken();
                    }
                    // Only this path zeroes loginTime before logging in, which holds back messages
                    // until onSuccess stamps it again.
                    FHTXParams.loginTime = 0;
                    V2TIMManager.getInstance().login(FHTXParams.ACCID, FHTXParams.SIG, timCallBack);
                } else {
                    this.loginBefore288405(info, busiCallBack);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Takes the account and token straight from the login JSON. Unparsable info reports an error
     * without a retry and leaves busiCallBack set.
     */
    private void loginBefore284(String info, FHBusiCallBack busiCallBack) {
        FHUInfo fhuInfo = GsonUtil.fromJson(info, FHUInfo.class);
        if (fhuInfo == null) {
            if (busiCallBack != null) {
                busiCallBack.onError("未获取到账号信息！");
            }
            return;
        }
        FHTXParams.ACCID = fhuInfo.getAccid();
        FHTXParams.SIG = fhuInfo.getToken();
        V2TIMManager.getInstance().login(FHTXParams.ACCID, FHTXParams.SIG, timCallBack);
    }

    /**
     * In private mode a qq_in account is copied into the qq slot, so the single check and read
     * below cover both cases.
     */
    private void loginBefore288405(String info, FHBusiCallBack busiCallBack) {
        FHUInfo fhuInfo = GsonUtil.fromJson(info, FHUInfo.class);
        if (AlteVanParams.isIsPrivateIM() && fhuInfo != null && fhuInfo.getAccids() != null && fhuInfo.getAccids().getQq_in() != null) {
            fhuInfo.getAccids().setQq(fhuInfo.getAccids().getQq_in());
        }
        if (fhuInfo == null || fhuInfo.getAccids() == null || fhuInfo.getAccids().getQq() == null) {
            if (busiCallBack != null) {
                busiCallBack.onError("未获取到账号信息！");
            }
            return;
        }
        FHTXParams.ACCID = fhuInfo.getAccids().getQq().getAccid();
        FHTXParams.SIG = fhuInfo.getAccids().getQq().getToken();
        V2TIMManager.getInstance().login(FHTXParams.ACCID, FHTXParams.SIG, timCallBack);
    }

    /**
     * 登出腾讯云
     */
    public void logoutIM() {
        // Zeroed first so messages stop being dispatched at once. Both logout outcomes release the
        // SDK the same way.
        FHTXParams.loginTime = 0;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                releaseIm();
            }

            @Override
            public void onSuccess() {
                releaseIm();
            }
        });
    }

    @Override
    public void release() {
        releaseIm();
        this.fhimCallBack = null;
        instance = null;
    }

    private void releaseIm() {
        // Resetting isInit lets the next initIM run in full, re-reading the app id and registering
        // new listeners.
        isInit = false;
        v2TIMSDKListener = null;
        if (advancedMsgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
            advancedMsgListener = null;
        }
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * Marks the one-to-one conversation with this account as read; the outcome is only logged.
     */
    private void setMsgRead(String accid) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(accid, new V2TIMCallback() {
            public void onError(int code, String desc) {
                addLog("[系统消息] 置为已读状态失败");
            }

            public void onSuccess() {
                addLog("[系统消息] 置为已读状态成功");
            }
        });
    }
}

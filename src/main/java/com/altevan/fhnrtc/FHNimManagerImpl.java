/*
 * Bridges the app's IM API to the NetEase NIM SDK. configIM or initIM take the app key from the
 * user-info JSON, and loginIM logs in with the account and token parsed from the account JSON. On
 * success it registers four observers and then fetches the server time, which both finishes the
 * login callback and sets FHNrtcParams.loginTime, the cut-off below which custom notifications are
 * dropped. Text chats and other custom message types go to the callback set by setMsgCallBack, and
 * kick-outs or logins elsewhere go to the user status listener. logoutIM unregisters the observers
 * and zeroes loginTime, and release drops the listeners and the singleton.
 */
package com.altevan.fhnrtc;

import android.content.Context;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHExtInfo;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHTellerLoginKey;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.MsgInfo;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhnrtc.bean.AttMsgParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;

public class FHNimManagerImpl extends FHNimManager {
    /**
     * Shared instance; release sets it to null, so the next getInstance builds a new manager with
     * fresh observers.
     */
    private static FHNimManagerImpl instance;

    private Context mContext;

    private Observer stutusObserver;

    private Observer<List<OnlineClient>> clientsObserver;

    private Observer<CustomNotification> observer;

    private FHIMUserStatusListener userStatusListener;

    /**
     * Local clock time in ms when login succeeded. The offline observers ignore events arriving
     * within 200 ms of it.
     */
    private long loginTime = 0;

    /**
     * Last text message accepted. A later message with the same content, sender and time is
     * skipped.
     */
    private IMMessage mMessage;

    private Observer<List<IMMessage>> imObserve;

    protected FHIMMsgCallBack fhimCallBack = null;

    /**
     * Creates the instance lazily on the first call, re-checking under the class lock so two
     * threads that both see null do not each build one.
     */
    public static FHNimManagerImpl getInstance() {
        if (instance == null) {
            synchronized (FHNimManagerImpl.class) {
                if (instance == null) {
                    instance = new FHNimManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Only builds the observer objects; none of them is registered with the SDK until loginIM
     * succeeds.
     */
    public FHNimManagerImpl() {
        initData();
    }

    private void initData() {
        // Fires when the list of other online clients for this account changes. An empty or null
        // list means no other client, so it is ignored.
        clientsObserver = new Observer<List<OnlineClient>>() {
            @Override
            public void onEvent(List<OnlineClient> onlineClients) {
                if (onlineClients == null || onlineClients.size() == 0) {
                    return;
                }
                OnlineClient client = onlineClients.get(0);
                // Example: loginTime 1000 and an event at 1150 gives 150, which is not above 200,
                // so the event is ignored; at 1300 the listener is told to go offline.
                if (userStatusListener != null && System.currentTimeMillis() - loginTime > 200) {
                    addLog("该账号在其它客户端登录！");
                    userStatusListener.onForceOffline();
                }
            }
        };

        // NET_BROKEN is only logged, KICKOUT forces offline once past the 200 ms window, and every
        // status code is logged at the end.
        stutusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.equals(StatusCode.NET_BROKEN)) {
                    addLog("断网重连");
                } else if (code.equals(StatusCode.KICKOUT)) {
                    if (userStatusListener != null && System.currentTimeMillis() - loginTime > 200) {
                        addLog("被其他客户端踢出");
                        userStatusListener.onForceOffline();
                    }
                }
                addLog("在线状态：" + code.toString());
            }
        };

        // Only text messages are checked. The return statements leave the whole batch, so messages
        // after a self-sent or repeated one are not examined.
        imObserve = new Observer<List<IMMessage>>() {


            @Override
            public void onEvent(List<IMMessage> imMessages) {
                if (imMessages != null && imMessages.size() > 0) {
                    for (IMMessage message : imMessages) {
                        if (message.getMsgType().equals(MsgTypeEnum.text)) {
                            try {

                                if (message.getFromAccount().equals(FHNrtcParams.accid)) {
                                    return;
                                }
                                if (mMessage != null
                                        && mMessage.getContent().equals(message.getContent())
                                        && mMessage.getFromAccount().equals(message.getFromAccount())
                                        && mMessage.getTime() == message.getTime()) {
                                    return;
                                }
                                // Stored only for the repeat check above; nothing else is done
                                // with the message here.
                                mMessage = message;

                            } catch (Exception e) {
                                FHLog.addLog("[系统消息] [error] " + e.toString());
                            }


                        }
                    }
                }
            }
        };


        // Handles custom notifications whose content is MsgInfo JSON, routing them by message
        // type.
        observer = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                if (customNotification == null || customNotification.getContent() == null) return;
                try {
                    // Drops everything until getServerTime has set loginTime, and drops
                    // notifications older than that time. Example: loginTime 5000 and a
                    // notification at 4999 are dropped.
                    if (FHNrtcParams.loginTime <= 0 || customNotification.getTime() < FHNrtcParams.loginTime) {
                        return;
                    }
                    MsgInfo bean = GsonUtil.getBean(customNotification.getContent(), MsgInfo.class);
                    if (bean == null || bean.getMsgType() == null) {
                        return;
                    }
                    if (msg != null && customNotification.equals(bean)) {
                        return;
                    }
                    // The last parsed message is kept in msg.
                    msg = bean;
                    String content ;
                    // Content that is not a String makes the cast throw, so it is serialized back
                    // to JSON text instead.
                    try {
                        content = (String) bean.getContent();
                    } catch (Exception e) {
                        content = GsonUtil.toJson(bean.getContent());
                    }
                    // "textChat" goes to onText, "statchg" to onMsgEvent only if not older than
                    // the last one delivered, and any other type goes to onMsgEvent.
                    if (bean.getMsgType().equals("textChat")) {
                        onText("" + content);
                    }else if(bean.getMsgType().equals("statchg")){
                        // Equal times pass because of >=. Example: last 100, new 100 is delivered,
                        // and new 90 is dropped.
                        if(customNotification.getTime() >= statchgNewsLastTime ) {
                            onMsgEvent(bean.getMsgType(), "" + content);
                            statchgNewsLastTime = customNotification.getTime();
                        }else {
                            return;
                        }
                    }else {
                        onMsgEvent(bean.getMsgType(), "" + content);
                    }
                } catch (Exception e) {
                    FHLog.addLog("[系统消息] [error] " + e.toString());
                }
            }
        };
    }

    /**
     * Login is reported successful only from here, after the server time is known. A failure or
     * exception reports "登录失败！" even though the SDK login itself succeeded.
     */
    private void getServerTime(FHBusiCallBack busiCallBack) {

        NIMClient.getService(MiscService.class).getServerTime().setCallback(new RequestCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                FHNrtcParams.loginTime = aLong;
                if (busiCallBack != null) {
                    busiCallBack.onSuccess("");
                }
            }

            @Override
            public void onFailed(int i) {
                if (busiCallBack != null) {
                    busiCallBack.onError("登录失败！");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (busiCallBack != null) {
                    busiCallBack.onError("登录失败！");
                }
            }
        });
    }

    /**
     * Time of the newest "statchg" notification delivered, used to drop older ones arriving late.
     */
    private long statchgNewsLastTime = 0;

    /**
     * Last MsgInfo parsed from a custom notification.
     */
    private MsgInfo msg = null;

    /**
     * 自定义系统消息 回调
     *
     * @param msg
     * @param content
     */
    private void onMsgEvent(String msg, String content) {
        // With no callback or an empty type the event is dropped. In debug mode the log also
        // carries the content.
        if (fhimCallBack == null) {
            return;
        }
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        if (FHCommonParams.isIsDebug()) {
            addLog("[系统消息] " + msg + "_" + content);
        } else {
            addLog("[系统消息] " + msg);
        }
        fhimCallBack.onMsgEvent(msg, "" + content);

    }

    /**
     * 文本 回调
     *
     * @param text
     */
    private void onText(String text) {
        // Drops the text when no callback is set. Only debug mode logs the text itself.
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
     * 打印日志
     *
     * @param content
     */
    protected void addLog(String content) {
        FHLog.addLog(content);
    }

    /**
     * Keeps the listener and the application context, not the passed context. The NetEase ext app
     * key replaces FHNrtcParams.appkey only when non-empty. Parse errors are swallowed, leaving
     * the previous key.
     */
    @Override
    public void configIM(Context context, String userinfo, FHIMUserStatusListener userStatusListener) {
        this.userStatusListener = userStatusListener;
        mContext = context.getApplicationContext();
        try {
            FHTellerLoginKey parseObject = GsonUtil.fromJson(userinfo, FHTellerLoginKey.class);
            if (parseObject != null) {
                if (parseObject.getImExt() != null && parseObject.getImExt().getNetease() != null) {

                    FHExtInfo ext = parseObject.getImExt().getNetease();
                    if (ext != null) {
                        if (!StringUtil.isEmpty(ext.getAppkey())) {
                            FHNrtcParams.appkey = ext.getAppkey();
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as configIM.
     */
    @Override
    public void initIM(Context context, String userinfo, FHIMUserStatusListener userStatusListener) {
        this.userStatusListener = userStatusListener;
        mContext = context.getApplicationContext();
        try {
            FHTellerLoginKey parseObject = GsonUtil.fromJson(userinfo, FHTellerLoginKey.class);
            if (parseObject != null) {
                if (parseObject.getImExt() != null && parseObject.getImExt().getNetease() != null) {

                    FHExtInfo ext = parseObject.getImExt().getNetease();
                    if (ext != null) {
                        if (!StringUtil.isEmpty(ext.getAppkey())) {
                            FHNrtcParams.appkey = ext.getAppkey();
                        }

                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initSDK() {
        NIMClient.initSDK();
    }

    /**
     * Missing account info reports an error and returns before the attachment parser is
     * registered.
     */
    @Override
    public void loginIM(String accInfo, final FHBusiCallBack busiCallBack) {
        FHUInfo userInfo = GsonUtil.fromJson(accInfo, FHUInfo.class);
        if (userInfo == null || userInfo.getAccids() == null || userInfo.getAccids().getNetease() == null) {
            if (busiCallBack != null) {
                busiCallBack.onError("未获取到账号信息！");
            }
            return;
        }
        FHNrtcParams.accid = userInfo.getAccids().getNetease().getAccid();
        FHNrtcParams.token = userInfo.getAccids().getNetease().getToken();

        // Uses the app key set by configIM or initIM, or whatever FHNrtcParams.appkey held before.
        final com.netease.nimlib.sdk.auth.LoginInfo loginInfo = new com.netease.nimlib.sdk.auth.LoginInfo("" + FHNrtcParams.accid, "" + FHNrtcParams.token, "" + FHNrtcParams.appkey);
        try {
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new FHNimCallback<com.netease.nimlib.sdk.auth.LoginInfo>(

            ) {
                @Override
                public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo loginInfo) {
                    addLog("登录成功");
                    loginTime = System.currentTimeMillis();
                    // Other-client and online-status observers are registered only in the main
                    // process; notification and message observers are registered in any process.
                    if (NIMUtil.isMainProcess(mContext)) {
                        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, true);

                        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(stutusObserver, true);
                    }

                    NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);

                    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(imObserve, true);

                    getServerTime(busiCallBack);


                }

                @Override
                public void onFailed(int i) {
                    String message = "";
                    // These codes only change the log text. The caller always gets
                    // FHContents.getFhLiveInternetAbnormal().
                    if (i == 302) {
                        message = "用户名或密码错误";
                    } else if (i == 201) {
                        message = "SDK版本过低，请升级SDK";
                    } else if (i == 408) {
                        message = "网络请求超时，请检查网络";
                    } else {
                        message = "登录失败：" + i;
                    }
                    addLog(message);
                    if (busiCallBack != null) {
                        busiCallBack.onError(FHContents.getFhLiveInternetAbnormal());
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    addLog("登录出错：" + throwable.toString());
                    if (busiCallBack != null) {
                        busiCallBack.onError(FHContents.getFhLiveInternetAbnormal());
                    }
                }
            });
        } catch (Exception e) {
            addLog("登录出错：" + e.toString());
            if (busiCallBack != null) {
                busiCallBack.onError("登录失败！");
            }
        }


        // Runs on every call that got past the account check, even when starting the login threw.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttMsgParser());
    }


    @Override
    public void logoutIM() {
        // Zeroing loginTime first makes the notification observer drop everything at once.
        // Unregister failures are swallowed so the SDK logout below still runs.
        try {
            FHNrtcParams.loginTime = 0;
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, false);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(stutusObserver, false);
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(imObserve, false);

        } catch (Exception e) {
        }
        NIMClient.getService(AuthService.class).logout();

    }

    @Override
    public void release() {
        // Clears only these fields; it neither unregisters observers nor logs out of the SDK.
        loginTime = 0;
        userStatusListener = null;
        fhimCallBack = null;
        instance = null;
    }

    @Override
    public void setMsgCallBack(FHIMMsgCallBack fhimCallBack) {
        this.fhimCallBack = fhimCallBack;
    }
}

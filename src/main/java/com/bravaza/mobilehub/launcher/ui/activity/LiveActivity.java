/*
 * Keeps a live video session with a teller running behind the app's other screens. onCreate moves
 * its task back, starts a heartbeat loop that refreshes the login token, registers syncCallback
 * with LongLinkSyncService, and posts an "init_noti" UiEvent to itself, which looks up the call
 * type and starts the teller call. UiEvents from the video layer carry a LiveTranModel whose
 * businessType, in tranEvent, opens a screen directly or goes through getTellerTrade, which
 * fetches flow data from TellerClient and opens the matching screen. Outcomes go back to the
 * teller through sendtellerresultPost, and static flags are shared with other classes through the
 * class.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.altevan.bank.FHBankNotification;
import com.altevan.bank.FHPermission;
import com.altevan.bean.GsonUtil;
import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.phoneui.CallParams;
import com.altevan.phoneui.FHLiveActivity;
import com.altevan.phoneui.AlteVanManager;
import com.altevan.phoneui.LiveData;
import com.altevan.phoneui.view.FHHintView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.ResultNotifyModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.CompanyCommonClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.Getflow4tellertradePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GettellercalltypePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshtokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance drives one session; isStart is true from onCreate until onDestroy, and EventBus
 * delivers UiEvent and EventMessage to it only while it is registered between those two callbacks.
 */
public class LiveActivity extends TzbBaseActivity {
    private static final String _LOG_TAG = "LiveActivityLog";

    /**
     * Intent extra keys read in onCreate; a missing linkType or scene extra leaves the field
     * defaults "0" and "" in place.
     */
    public static final String _PARAM_LINK_TYPE = "linkType";
    public static final String  _UID = "uid";
    public static final String SCENE = "scene";
    /**
     * Read from the _IS_ENTER_PRISE extra, defaulting to false. It picks CompanyCommonClient or
     * WisdomCommonClient for the heartbeat and the enterprise or personal branch lookup in the
     * init_noti handler.
     */
    private boolean isEnterPrise = false;
    public static final String _IS_ENTER_PRISE = "isEnterPrise";
    /**
     * Set to true in onCreate and in onRestart when not coming back from the overlay permission
     * screen. Set to false in moveAppToFront.
     */
    public static boolean returnStartActivity =false;
    /**
     * Set when a trade confirmation arrives without overlay permission. onRestart then opens
     * ActivityTradeConfirmations with the saved model and clears the flag, so the confirmation is
     * shown once the user comes back from the settings screen.
     */
    public static boolean isTradeFlag=false;
    /**
     * Written on the sync worker thread and read later on the UI thread and in onRestart, so it
     * holds the most recent confirmation payload that had no tranStatus.
     */
    private TradeConfirmationModel tradeConfirmationModel;
    private String uid;
    /**
     * Replaced by a new instance on each startZimFacade call. Only the latest one gets cleanup()
     * in onDestroy.
     */
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * Reset to false on every FHUIEvent_showTrans event.
     */
    boolean isswitch = false;
    public int mettingtype =0;
    private int lastLiveEvent=0;
    private long lastLiveEventTime=0;
    /**
     * Starts as "0" or the intent extra. The init_noti handler may overwrite it with "0" or "32"
     * before the call-type request, and with "1" or "33" after it.
     */
    private String linkType="0";
    private String scene = "";
    /**
     * Delay between heartbeat ticks in milliseconds: 180 * 1000 = 180000 ms, three minutes.
     */
    private int mHeartBeatTime = 180 * 1000;
    /**
     * Current time in epoch milliseconds as a string. It is posted as the message of this
     * instance's init_noti event, and mainEvent only acts on an init_noti whose message equals
     * this value, so another instance's event is ignored.
     */
    private String startTime ="";
    /**
     * Retry counter shared by all heartbeat callbacks. Each scheduled tick resets it to 0 and each
     * failure adds 1, with a retry while it is at most 2. Three failures in a row give 1, 2 and 3,
     * so one tick makes up to three attempts.
     */
    private int requestCount = 0;
    /**
     * Self reference used inside anonymous callbacks and moveAppToFront where "this" would mean
     * the inner object.
     */
    private LiveActivity activity;
    /**
     * Filled by businessType "0" in tranEvent. When it is non-empty at FHUIEvent_onDestroyLive,
     * the evaluation page for that session is opened before finishing.
     */
    String defaultSessionid = "";
    /**
     * Business types whose flow data is opened in the "/video-interaction" H5 page. getTellerTrade
     * checks this list after every specific branch, so a code that also has its own branch never
     * reaches it.
     */
    private List<String> codes = Arrays.asList("52", "53", "54", "55", "56", "57", "58", "59", "60",
            "73", "74", "75", "76", "77", "78", "79");
    public static boolean isStart = false;
    // 返回后显示视频会话框
    private boolean isOverlayBack = false;
    // SyncService回调
    private ISyncCallback syncCallback = new ISyncCallback() {
        // Runs on the caller's thread but moves all parsing to a new Thread, and any UI work back
        // through runOnUiThread. Messages are acknowledged with reportMsgReceived after a payload
        // is handled or fails to parse.
        @Override
        public void onReceiveMessage(final SyncMessage msg) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(msg.msgData)) {
                        try {
                            // msgData is a JSON array of fragments whose "pl" values are joined in
                            // order. A fragment with isB equal to "1" is Base64-decoded as UTF-8
                            // first. For example [{"pl":"{\"a\":"},{"pl":"1}"}] joins to {"a":1}.
                            JSONArray length = new JSONArray(msg.msgData);
                            int len = length.length();
                            org.json.JSONObject jsonObject;
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < len; i++) {
                                jsonObject = (org.json.JSONObject) length.get(i);
                                String pl = jsonObject.optString("pl");
                                if ("1".equals(jsonObject.optString("isB"))) {//是否是Base64
                                    pl = new String(Base64.decode(pl, Base64.DEFAULT), "UTF-8");
                                }
                                stringBuffer.append(pl);
                            }
                            // An array with only empty payloads produces nothing to parse, so the
                            // message is dropped at this point.
                            if (stringBuffer.length() <= 0) {
                                return;
                            }
                            APLogUtil.d(_LOG_TAG, "sync_Activity-----" + stringBuffer.toString());
                            JSONObject payload = JSON.parseObject(stringBuffer.toString());
                            // The presence of tranStatus separates the two payload kinds: without
                            // it the text is a TradeConfirmationModel, with it a ResultNotifyModel
                            // whose tranMessage is shown on the success screen.
                            if (payload.getString("tranStatus") == null) {
                                tradeConfirmationModel = (TradeConfirmationModel) new Gson().fromJson(stringBuffer.toString(), new TypeToken<TradeConfirmationModel>() {
                                }.getType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With overlay permission, the app's other task is brought
                                        // forward, this task goes back, the video is minimized,
                                        // and any open confirmation is finished so only the new
                                        // one is shown. Without permission, the overlay settings
                                        // screen is opened with request code 101 and isTradeFlag
                                        // defers the confirmation to onRestart.
                                        if (FHPermission.getInstance().checkFloat(LiveActivity.this)){
                                            moveAppToFront();
                                            moveTaskToBack(true);
                                            AlteVanManager.getInstance().minVideo();
                                            ActivityTradeConfirmations activity = ActivityCollector.getActivity(ActivityTradeConfirmations.class);
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                            ActivityTradeConfirmations.startAct(LiveActivity.this, tradeConfirmationModel);
                                        }else {
                                            isTradeFlag = true;
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivityForResult(intent, 101);
                                        }
                                    }
                                });
                            } else {
                                final ResultNotifyModel resultNotifyModel = new Gson().fromJson(stringBuffer.toString(), new TypeToken<ResultNotifyModel>() {
                                }.getType());
                                // A result without tranMessage is ignored apart from the
                                // acknowledgement below, and an existing TradeSuccessActivity is
                                // finished before the new one starts.
                                if (resultNotifyModel.tranMessage != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            moveAppToFront();
                                            AlteVanManager.getInstance().minVideo();
                                            moveTaskToBack(true);
                                            TradeSuccessActivity activity = ActivityCollector.getActivity(TradeSuccessActivity.class);
                                            if (activity!=null){
                                                activity.finish();
                                            }
                                            TradeSuccessActivity.startAct(LiveActivity.this, resultNotifyModel.tranMessage);
                                        }
                                    });
                                }
                            }
                            // 消息队列首先将消息发送给客户端，客户端收到消息后，需要应答
                            LongLinkSyncService.getInstance().reportMsgReceived(msg);
                        } catch (JSONException e) {
                            // Only org.json errors from reading the fragment array reach here.
                            // fastjson parse errors, Gson errors and Base64 or charset failures
                            // fall to the general catch below, which also acknowledges the
                            // message.
                            APLogUtil.d(_LOG_TAG, "sync_Activity----onReceiveMessage JSONException" + msg.msgData + "/" + msg.userId+"/"+msg.biz);
                            LongLinkSyncService.getInstance().reportMsgReceived(msg);
                        } catch (Exception e) {
                            APLogUtil.d(_LOG_TAG, "sync_Activity-----onReceiveMessage : " + e);
                            LongLinkSyncService.getInstance().reportMsgReceived(msg);
                        }
                    }

                }
            };

            // Each message gets its own thread, so two messages that arrive close together are
            // parsed in no fixed order.
            new Thread(runnable).start();
        }
    };
    /**
     * Raw JSON of the latest FHUIEvent_showTrans. tranEvent parses it again, so it must be
     * assigned before tranEvent runs. When overlay permission is missing, it keeps the transaction
     * that was not dispatched.
     */
    private String tranMsg="";
    //协议组件参数前缀
    private String priacyPolicyUrl="type=authorization&showBtn=true&sessionId=";
    /**
     * The task goes to the back at once, so the activity stays alive behind the video UI. The
     * order matters: EventBus is registered before init_noti is posted, because a post from the
     * main thread to a MAIN subscriber is delivered straight away and the event is not sticky.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveTaskToBack(true);
        activity=this;
        //保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each extra is read only when present, so the field defaults survive an intent without
        // it.
        if (getIntent()!=null&&getIntent().getStringExtra(_PARAM_LINK_TYPE)!=null){
            linkType = getIntent().getStringExtra(_PARAM_LINK_TYPE);
        }

        if (getIntent()!=null&&getIntent().getStringExtra(SCENE)!=null){
            scene=getIntent().getStringExtra(SCENE);
        }

        if (getIntent()!=null){
            isEnterPrise = getIntent().getBooleanExtra(_IS_ENTER_PRISE, false);
        }

        if (getIntent()!=null){
            // May be null when the extra is absent. It is passed unchanged to LiveData.setUid once
            // the call-type request succeeds.
            uid= getIntent().getStringExtra(_UID);
        }

        returnStartActivity = true;
        isStart = true;

        // The string form of the current millisecond value becomes this instance's token for
        // matching its own init_noti event.
        startTime = Calendar.getInstance().getTime().getTime()+"";
        // The long link is initialised before the user info update and registerBiz that run on the
        // worker below.
        LongLinkSyncService.getInstance().initialize(MockLauncherApplicationAgent.getContext());
        EventBus.getDefault().register(this);
        EventMessage eventMessage=new EventMessage();
        EventBus.getDefault().post(new UiEvent(startTime, true, "init_noti"));

        //HeartBeart
        Message message = heartBeatHandler.obtainMessage(1);
        // The first heartbeat is sent at once. handleMessage then queues the next one every
        // mHeartBeatTime until onDestroy removes what == 1.
        heartBeatHandler.sendMessage(message);
        // updateUserInfo runs before registerBiz, so syncCallback is bound to
        // AppConstants.LONG_LINK_NAME only after the device id has been set as the long-link user.
        executeInThread(new Runnable() {
            @Override
            public void run() {
                // 将用户ID设为设备ID
                LongLinkSyncService.getInstance().updateUserInfo(DeviceUtils.get().getDeviceId(), DeviceUtils.get().getDeviceId());
                LongLinkSyncService.getInstance().registerBiz(AppConstants.LONG_LINK_NAME, syncCallback);
            }
        }, TaskScheduleService.ScheduleType.RPC);
    }
    /**
     * Back does not finish the activity. It brings another task of the app forward and sends this
     * one back, so the live session keeps running.
     */
    @Override
    public void onBackPressed() {
        moveAppToFront();
        moveTaskToBack(true);
    }
    /**
     * Used for businessType "99". Confirm reports success only when face pay is enabled in the
     * saved settings; otherwise it shows a toast and reports handleResult "500" with a not-enabled
     * notice. Cancel reports "500" through sendTellerResultOk(false).
     */
    public void showDialogInfo(final LiveTranModel liveTranModel,String content){
        FHHintView.getInstance().show(content,"取消", "确定",new FHHintView.OnClickHintListener() {
            @Override
            public void onConfirm() {
                if (PreferencesService.getSetting(LiveActivity.this).isFacePay()){
                    sendTellerResultOk(true,liveTranModel.sessionid,liveTranModel.tradeNo);
                }else {
                    showToast("您尚未开通人脸支付无法进行临时提额操作，请前往“我的中心-设置-安全管理”中开通");
                    // Same request shape as the failure branch of sendTellerResultOk, with a
                    // different notice, and it also shows a loading dialog.
                    RPCHelper.getInstance().addDialogLoading(LiveActivity.this).initClientClass(TellerClient.class)
                            .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                        @Override
                        public CommonResponse getCommonResponse(TellerClient client) {
                            JSONObject baseInfo = new JSONObject();
                            baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            baseInfo.put("handleResult", "500");
                            baseInfo.put("notice","客户人脸支付未开通");
                            baseInfo.put("seqNo",liveTranModel.tradeNo);
                            baseInfo.put("sessionId",liveTranModel.sessionid);
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = baseInfo.toJSONString();
                            SendtellerresultPostReq sendtellerresultPostReq = new SendtellerresultPostReq();
                            sendtellerresultPostReq._requestBody = commonRequest;

                            return client.sendtellerresultPost(sendtellerresultPostReq);
                        }
                    }).start();
                }

            }

            @Override
            public void onCancel() {
                sendTellerResultOk(false,liveTranModel.sessionid,liveTranModel.tradeNo);
            }
        });
    }
    /**
     * Created during construction on the main thread, so it uses the main looper. Each what == 1
     * resets requestCount, sends one heartbeat and queues the next tick, which keeps the loop
     * running until the messages are removed.
     */
    Handler heartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestCount = 0;
                postHeartBeat();
                Message msg1 = heartBeatHandler.obtainMessage(1);
                heartBeatHandler.sendMessageDelayed(msg1, mHeartBeatTime);
            }
        }
    };

    // Post HeartBeat
    private void postHeartBeat() {
        // When the user is not logged on, nothing is sent, but handleMessage has already queued
        // the next tick, so checks resume every three minutes.
        if (!UserUtils.getInstance().isLogon()) {
            return;
        }
        // Both branches send the same body, only baseInfo, and differ only in client class and
        // method.
        if (isEnterPrise) {
            {
                // No loading dialog is added, so heartbeats stay invisible to the user.
                RPCHelper.getInstance().initClientClass(CompanyCommonClient.class)
                        .loadRPC(new RPCHelper.ICommonResponse<CompanyCommonClient>() {
                            @Override
                            public CommonResponse getCommonResponse(CompanyCommonClient client) {
                                JSONObject baseInfo = new JSONObject();
                                baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                CommonRequest commonRequest = new CommonRequest();
                                commonRequest.params = baseInfo.toJSONString();
                                RefreshtokenPostReq refreshtokenPostReq = new RefreshtokenPostReq();
                                refreshtokenPostReq._requestBody = commonRequest;

                                return client.enterPriseRefreshToken(refreshtokenPostReq);
                            }
                        })
                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject result) {
                                // Any code other than "200" counts as a failure. With requestCount
                                // at 0, three non-200 replies lead to two retries before stopping
                                // at 3.
                                if (result.getString("code").equals("200")) {
                                    requestCount = 0;
                                } else if (!result.getString("code").equals("200")) {
                                    requestCount++;
                                    if (requestCount <= 2) {
                                        postHeartBeat();
                                    }
                                }
                            }
                        })
                        .addISyncError(new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                // Transport errors and RPC exceptions share the same counter, so
                                // mixed failures in one tick still stop after two retries.
                                requestCount++;
                                if (requestCount <= 2) {
                                    postHeartBeat();
                                }
                            }
                        })
                        .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                            @Override
                            public void callBack(String msg) {
                                requestCount++;
                                if (requestCount <= 2) {
                                    postHeartBeat();
                                }
                            }
                        })
                        .start();
            }
        } else {
            {
                RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                        .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                            @Override
                            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                                JSONObject baseInfo = new JSONObject();
                                baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                CommonRequest commonRequest = new CommonRequest();
                                commonRequest.params = baseInfo.toJSONString();
                                RefreshtokenPostReq refreshtokenPostReq = new RefreshtokenPostReq();
                                refreshtokenPostReq._requestBody = commonRequest;

                                return client.refreshtokenPost(refreshtokenPostReq);
                            }
                        })
                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject result) {
                                // Same retry rules as the enterprise branch; the counter is
                                // shared, so only one client is in use for the life of the
                                // activity.
                                if (result.getString("code").equals("200")) {
                                    requestCount = 0;
                                } else if (!result.getString("code").equals("200")) {
                                    requestCount++;
                                    if (requestCount <= 2) {
                                        postHeartBeat();
                                    }
                                }
                            }
                        })
                        .addISyncError(new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                requestCount++;
                                if (requestCount <= 2) {
                                    postHeartBeat();
                                }
                            }
                        })
                        .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                            @Override
                            public void callBack(String msg) {
                                requestCount++;
                                if (requestCount <= 2) {
                                    postHeartBeat();
                                }
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * eventCode 2 asks for an immediate heartbeat outside the timer. requestCount is not reset
     * here, so if the last tick already reached 3, a failure of this request is not retried until
     * the next tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message != null) {
            switch (message.eventCode) {
                case 2:
                    postHeartBeat();
                    break;
            }
        }
    }

    /**
     * Only the listed types are handled; all others are dropped. The branches below are
     * independent if statements, so each type matches exactly one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(UiEvent event) {
        if (event != null && (event.getType().equals("showHint")
                || event.getType().equals("FHUIEvent_newNiti")
                || event.getType().equals("FHUIEvent_jsToApp")
                || event.getType().equals("FHUIEvent_showTrans")
                || event.getType().equals("init_noti")
                || event.getType().equals("FHUIEvent_onDestroyLive")
                || event.getType().equals("videoclose"))) {
            APLogUtil.i(_LOG_TAG, "mainEvent----" + JSON.toJSONString(event));

            // The session id is set only after an access message ("0"). When it is present, the
            // app comes forward, eventCode 111 is posted and the evaluation page opens. The
            // activity always finishes, ending heartbeats and the sync registration in onDestroy.
            if (event.getType().equals("FHUIEvent_onDestroyLive")){
                if (!TextUtils.isEmpty(defaultSessionid)) {
                    moveAppToFront();
                    EventMessage message = new EventMessage();
                    message.eventCode = 111;
                    EventBus.getDefault().post(message);
                    // The evaluation URL is LIVE_IP plus the eval page path, with sessionId taken
                    // from the access message and a fixed appkey parameter.
                    String link = AppConstants.LIVE_IP + "/busiroom/eval/eval.html?sessionId="+defaultSessionid+"&appkey=YOUR_APP_KEY";
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("link",link);
                    startActivity(intent);

                }
                finish();
            }
            if(event.getType().equals("showHint")){
                Intent intent = new Intent(this, FHLiveActivity.class);
                startActivity(intent);
            }
            // closeVideo's callbacks are empty and finish() follows at once, so closing does not
            // wait for the video layer to answer.
            if (event.getType().equals("videoclose")) {
                AlteVanManager.getInstance().closeVideo(new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
                AlteVanManager.getInstance().closeLive();
                finish();
            }
            // The event message is passed as the login id with the user live type and a literal
            // token value, updating the customer id used in the ongoing session.
            if (event.getType().equals("FHUIEvent_jsToApp")) {
                APLogUtil.e(_LOG_TAG, "jstoapp--更新会话中客户ID");
                FHLiveHelper.getHelper().login(event.getMsg(), VideoUtils.LIVE_TYPE_USER, "token", new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        APLogUtil.e(_LOG_TAG, "jstoapp--更新会话中客户ID--" + data);

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }

            if (event.getType().equals("FHUIEvent_showTrans")) {
                isswitch = false;
                tranMsg = event.getMsg();
                LiveTranModel liveTranModel = new Gson().fromJson(tranMsg, LiveTranModel.class);
                // Access, the "99" limit raise and the local UI commands "44" to "46" run without
                // the floating window. "99" first returns to the live screen so its dialog shows
                // over the call. Every other type needs overlay permission; without it, applyFloat
                // is requested and the type is not dispatched.
                if("0".equals(liveTranModel.businessType) || "99".equals(liveTranModel.businessType)
                || "44".equals(liveTranModel.businessType)||"45".equals(liveTranModel.businessType)||"46".equals(liveTranModel.businessType)) {//这些类型不需要悬浮窗
                    if ("99".equals(liveTranModel.businessType)){
                        FHLiveActivity.getInstance().backLiveActivity(activity);
                    }
                    tranEvent();
                }else {
                    if (FHPermission.getInstance().checkFloat(LiveActivity.this)){
                        moveAppToFront();
                        AlteVanManager.getInstance().minVideo();
                        tranEvent();
                    }else {
                        FHPermission.getInstance().applyFloat(activity);
                    }
                }
            }


            // Only this instance's own init_noti passes, because startTime is unique per onCreate
            // and the message must match it exactly.
            if (event.getType().equals("init_noti") && !TextUtils.isEmpty(startTime) && event.getMsg().equals(startTime)) {
                final Map call = new HashMap<>();
                String branchNo="";
                // Branch and link type come from login state. An enterprise login uses openBranch
                // with "0"; an enterprise user not logged in, with products, uses openBranch with
                // "32". A logged-on personal user uses branchNo; a logged-out user with a
                // remembered branch uses it with "32". Otherwise branchNo stays "".
                if (isEnterPrise){
                    EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    EnterpriseSettingModel enterpriseSettingModel = service.getEnterpriseSettingModel(this);
                    if (service.isEnterpriseLogin()){
                        branchNo=enterpriseSettingModel.getEntUserInfo().openBranch;
                        linkType = "0";
                    }else {
                        if (enterpriseSettingModel!=null&&enterpriseSettingModel.getEntUserInfo()!=null&&enterpriseSettingModel.getEntUserInfo().productInfoArray.size()>0){
                            branchNo=enterpriseSettingModel.getEntUserInfo().openBranch;
                            linkType = "32";
                        }
                    }
                }else {
                    if (UserUtils.getInstance().isLogon()){
                        if (UserUtils.getInstance().getUser()!=null&&UserUtils.getInstance().getUser().branchNo!=null){
                            branchNo= UserUtils.getInstance().getUser().branchNo;
                        }
                    }else {
                        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
                        if (userLoginModel!=null){
                            String lastBranchNo = userLoginModel.getLastBranchNo();
                            if (lastBranchNo!=null&&!lastBranchNo.isEmpty()){
                                branchNo=userLoginModel.getLastBranchNo();
                                linkType = "32";
                            }
                        }
                    }
                }

                // These six entries are serialised with Gson into LiveData params and parsed back
                // into CallParams. linktype may be replaced after the call-type reply.
                call.put("linktype", linkType);
                call.put("skill", "");
                call.put("touristType", AppConstants.touristType);
                call.put("accoutType",branchNo);
                call.put("aiAccountType","");
                call.put("queueRank","1");

                // The call-type request carries only baseInfo. The branch and link type above
                // travel in the call parameters, not in this request.
                RPCHelper.getInstance().initClientClass(TellerClient.class)
                        .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                            @Override public CommonResponse getCommonResponse(TellerClient client) {
                                com.alibaba.fastjson.JSONObject baseInfo =
                                        new com.alibaba.fastjson.JSONObject();
                                baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                CommonRequest commonRequest = new CommonRequest();
                                commonRequest.params = baseInfo.toJSONString();
                                GettellercalltypePostReq GettellercalltypePostReq =
                                        new GettellercalltypePostReq();
                                GettellercalltypePostReq._requestBody = commonRequest;

                                return client.gettellercalltypePost(GettellercalltypePostReq);
                            }
                        })
                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                            @Override public void callBack(com.alibaba.fastjson.JSONObject result) {
                                // A recordsCount other than "0" or empty switches linktype to "1",
                                // or to "33" for a logged-out user with a remembered branch.
                                // callType "1" selects chat mode 1 and any other number mode 3;
                                // for example "2" gives 3.
                                if (result.getString("code").equals("200")) {
                                    // 成功
                                    String callType =
                                            result.getJSONObject("data").getString("callType");
                                    String recordsCount = result.getJSONObject("data").getString("recordsCount");
                                    if (!TextUtils.isEmpty(recordsCount)&&!recordsCount.equals("0")){
                                        linkType = "1";
                                        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LiveActivity.this);
                                        if (!UserUtils.getInstance().isLogon()&&userLoginModel!=null){
                                            String lastBranchNo = userLoginModel.getLastBranchNo();
                                            if (lastBranchNo!=null&&!lastBranchNo.isEmpty()){
                                                linkType = "33";
                                            }
                                        }
                                        call.put("linktype", linkType);
                                    }
                                    LiveData liveData = new LiveData();
                                    liveData.setUid(uid);
                                    if (Integer.valueOf(callType) == 1) {
                                        liveData.setChatMode(1);
                                    } else {
                                        liveData.setChatMode(3);
                                    }
                                    liveData.setToken("token");
                                    liveData.setBusinessType("");
                                    liveData.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
                                    liveData.setInviteCode("");
                                    liveData.setUtype(0);
                                    // The scene extra from the intent goes to the call as
                                    // {"scene": value} in extData.
                                    com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
                                    object.put("scene",scene);
                                    liveData.setExtData(object.toJSONString());
                                    liveData.setParams(new Gson().toJson(call));
                                    // isLogin, the live data and the call parameters are all set
                                    // on the helper before callTeller starts the call.
                                    FHLiveHelper.isLogin = true;
                                    FHLiveHelper.getHelper().setLiveData(liveData);
                                    FHLiveHelper.getHelper().setCallParams(
                                            GsonUtil.fromJson(liveData.getParams(), CallParams.class));
                                    FHLiveHelper.getHelper().callTeller(LiveActivity.this);
                                } else {
                                    // 失败
                                    String msg = result.getString("msg");
                                    // On a non-200 reply the server message is put into a
                                    // one-button dialog, and no call is started.
                                    CommonDialogFragment.build(LiveActivity.this).setConent(msg).setType(1)
                                            .setFirstBtnString("确定");
                                }
                            }
                        })
                        .addISyncError(new RPCHelper.ISyncError() {
                            // A transport error shows the message as a toast and finishes the
                            // activity, so the onDestroy cleanup runs and no session is left
                            // behind.
                            @Override
                            public void callBack(com.alibaba.fastjson.JSONObject jsonObject) {
                                // fail
                                Toast.makeText(LiveActivity.this, jsonObject.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                                LiveActivity.this.finish();
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Parses tranMsg again and switches on businessType as a string. Unknown types do nothing.
     * Most types only fetch server data through getTellerTrade; a few open screens or dialogs
     * directly without a server call.
     */
    private void tranEvent() {
        LiveTranModel liveTranModel = new Gson().fromJson(tranMsg, LiveTranModel.class);
        final String businessType = liveTranModel.businessType;
        switch (businessType) {
            case "0"://接入
                // Access message. Only the session id is stored, for the evaluation page opened
                // when the live session ends.
                defaultSessionid = liveTranModel.sessionid;
                APLogUtil.d(_LOG_TAG, "liveData-----------" + defaultSessionid + "-----");
                break;

            case "02":
            // Any open TransferActivity is finished first, so the transfer or lending screen
            // opened after the fetch replaces it instead of stacking.
            case "01": {
                TransferActivity activity = ActivityCollector.getActivity(TransferActivity.class);
                if (activity != null) {
                    activity.finish();
                }
                getTellerTrade(liveTranModel);
                break;
            }
            case "03":
                // Opens the authorization agreement for this session and trade directly, with no
                // flow-data request.
                openH5Component(RouterUtils.getInstance().getAgreementComponent(priacyPolicyUrl + liveTranModel.sessionid + "&seqNo=" + liveTranModel.tradeNo));
                break;
            case "06":
                // Opens the merge login screen with no extras; "40" opens the same screen with
                // loginType 1.
                Intent intent = new Intent(LiveActivity.this, MergeLoginActivity.class);
                startActivity(intent);
                break;
            case "15":
                getTellerTrade(liveTranModel);
                break;
            case "16":
                getTellerTrade(liveTranModel);
                break;
            case "30":
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
            case "36":
            case "37":
            case "38":
                // Same agreement link plus selfUserId from getSelfUserId. Type "31" with session
                // "S1" and trade "T9" gives "...sessionId=S1&seqNo=T9&selfUserId=29982".
                RouterModel url = RouterUtils.getInstance().getAgreementComponent(priacyPolicyUrl + liveTranModel.sessionid + "&seqNo=" + liveTranModel.tradeNo+"&selfUserId="+getSelfUserId(liveTranModel.businessType));
                openH5Component(url);
                break;
            case "11":
                getTellerTrade(liveTranModel);
                break;
            case "12":
                //人脸验证
                Log.d("LiveDebug", "准备人脸" + liveTranModel.businessType + "--" + liveTranModel.sceneId + "--" + liveTranModel.sessionid + "--" + liveTranModel.tradeNo);
                EventBus.getDefault().post(new UiEvent("", true, "startvideo"));
                getTellerTrade(liveTranModel);
                break;
            case "13":
                getTellerTrade(liveTranModel);
                break;
            case "14":
                getTellerTrade(liveTranModel);
                break;
            case "17":
                //短信校验
                getTellerTrade(liveTranModel);
                break;
            case "18":
                getTellerTrade(liveTranModel);
                break;
            case "19":
                // Path navigation opens LinePathActivity with the model and does not contact the
                // server.
                startLinePath(liveTranModel);
                break;
            case "23":
                //协议相关
                getTellerTrade(liveTranModel);
                break;
            case "24":
                getTellerTrade(liveTranModel);
                break;
            case "27":
                getTellerTrade(liveTranModel);
                break;
            case "98":
                getTellerTrade(liveTranModel);
                break;
            case "99":
                //临时提额
                getTellerTrade(liveTranModel);
                break;
            case "25":
                getTellerTrade(liveTranModel);
                break;
            case "40":
                Intent intent1 = new Intent(LiveActivity.this, MergeLoginActivity.class);
                intent1.putExtra("loginType", 1);
                startActivity(intent1);
                break;
            case "41":
                EventBus.getDefault().post(new UiEvent("", true, "startvideo"));
                getTellerTrade(liveTranModel);
                break;
            case "42":
                getTellerTrade(liveTranModel);
                break;
            case "43":
                getTellerTrade(liveTranModel);
                break;
            case "44":
                // Clears both face flags before applyScreenForTzb on the live screen, the same
                // reset that backMetting and moveAppToFront do.
                AppConstants.faceACFlag = false;
                AppConstants.faceFlag = false;
                FHLiveActivity.getInstance().applyScreenForTzb(activity);
                break;
            case "45"://隐藏视频
                // Returns to the live screen first so the confirmation dialog shows over the call.
                // minVideo runs only if the user confirms.
                backMetting();
                FHHintView.getInstance().show("您确定要将视频会话框最小化至右上角吗？", "取消", "确定", new FHHintView.OnClickHintListener() {
                    @Override
                    public void onConfirm() {
                        AlteVanManager.getInstance().minVideo();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case "46"://切换摄像头
                // Same pattern as "45": reopen the live screen, then switch the camera only on
                // confirm.
                backMetting();
                FHHintView.getInstance().show("您确定要切换前后摄像头吗？", "取消", "确定", new FHHintView.OnClickHintListener() {
                    @Override
                    public void onConfirm() {
                        AlteVanManager.getInstance().switchCamera();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // Every entry in codes has a case here, so each of them reaches the video-interaction
            // branch at the end of getTellerTrade.
            case "52":
            case "53":
            case "54":
                getTellerTrade(liveTranModel);
                break;
            case "55":
            case "56":
            case "57":
                getTellerTrade(liveTranModel);
                break;
            case "58":
                getTellerTrade(liveTranModel);
                break;
            case "59":
            case "60":
                getTellerTrade(liveTranModel);
                break;
            case "73":
                getTellerTrade(liveTranModel);
                break;
            case "74":
                getTellerTrade(liveTranModel);
                break;
            case "75":
            case "76":
            case "77":
                getTellerTrade(liveTranModel);
                break;
            case "78":
                getTellerTrade(liveTranModel);
                break;
            case "79":
                getTellerTrade(liveTranModel);
                break;
        }
    }

    /**
     * Maps the agreement types "30" to "38" to the selfUserId sent with the agreement link. Any
     * other value falls back to the same result as "30".
     */
    private String getSelfUserId(String businessType) {
        switch (businessType){
            case "30":
                return "99982";
            case "31":
                return "29982";
            case "32":
                return "39982";
            case "33":
                return "49982";
            case "34":
                return "59982";
            case "35":
                return "69982";
            case "36":
                return "79982";
            case "37":
                return "89982";
            case "38":
                return "109982";
        }
        return "99982";
    }

    /**
     * Resets both face flags and brings FHLiveActivity back to the front, so a dialog opened next
     * appears over the live screen.
     */
    private void backMetting() {
        AppConstants.faceACFlag = false;
        AppConstants.faceFlag = false;
        Intent intent = new Intent(LiveActivity.this, FHLiveActivity.class);
        startActivity(intent);
    }

    //开启路径导航
    private void startLinePath(LiveTranModel liveTranModel) {
        // Only forwards the model; LinePathActivity reads what it needs from it.
        LinePathActivity.startAct(LiveActivity.this, liveTranModel);
    }

    //短信验证
    private void smsCodeVerify(String content, LiveTranModel liveTranModel) {
        // Any existing SMS dialog is finished first so only one is on screen. The raw flow data
        // goes in as "Content" and the model as "LiveTranModel".
        if (ActivityCollector.isActivityExist(MessageDialogActivity.class)) {
            ActivityCollector.getActivity(MessageDialogActivity.class).finish();
        }
        Intent intent = new Intent(LiveActivity.this, MessageDialogActivity.class);
        intent.putExtra("type", "smsCode");
        intent.putExtra("Content", content);
        intent.putExtra("LiveTranModel", liveTranModel);
        startActivity(intent);
    }

    /**
     * Used for agreement app ids from 20000000 to 29999999. When no EnterpriseService is
     * registered, the request is dropped silently.
     */
    private void startEnterH5(RouterModel model) {
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (service != null) {
            service.startEnterpriseH5Activity(LiveActivity.this, model);
        }
    }

    /**
     * Reports the customer's answer to the teller: handleResult "200" on confirm, "500" with a
     * cancel notice otherwise, both with the session and trade numbers. A loading dialog is shown,
     * and the reply callbacks do nothing.
     */
    private void sendTellerResultOk(final boolean isOk, final String sessionId, final String tradeNo) {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(TellerClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient client) {
                        if (isOk) {
                            JSONObject baseInfo = new JSONObject();
                            baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            baseInfo.put("handleResult", "200");
                            baseInfo.put("notice", "操作成功");
                            baseInfo.put("seqNo", tradeNo);
                            baseInfo.put("sessionId", sessionId);
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = baseInfo.toJSONString();
                            SendtellerresultPostReq sendtellerresultPostReq = new SendtellerresultPostReq();
                            sendtellerresultPostReq._requestBody = commonRequest;

                            return client.sendtellerresultPost(sendtellerresultPostReq);
                        } else {
                            JSONObject baseInfo = new JSONObject();
                            baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            baseInfo.put("handleResult", "500");
                            baseInfo.put("notice", "客户取消操作");
                            baseInfo.put("seqNo", tradeNo);
                            baseInfo.put("sessionId", sessionId);
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = baseInfo.toJSONString();
                            SendtellerresultPostReq sendtellerresultPostReq = new SendtellerresultPostReq();
                            sendtellerresultPostReq._requestBody = commonRequest;

                            return client.sendtellerresultPost(sendtellerresultPostReq);
                        }
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject responseObj) {

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .start();
    }

    //手机银行业务
    private void getTellerTrade(final LiveTranModel liveTranModel) {
        // Runs on a plain thread because the RPC proxy call below blocks. The response is handed
        // to a main-looper Handler before touching UI. An RpcException shows its code and reports
        // it to the teller as a failure; other exceptions are not caught.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final MicroApplicationContext microService = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                Getflow4tellertradePostReq getflow4tellertradePostReq = new Getflow4tellertradePostReq();
                CommonRequest commonRequest = new CommonRequest();
                JSONObject param = new JSONObject();
                // The request identifies the step by businessType, sessionId and seqNo, where the
                // trade number is sent as seqNo.
                param.put("businessType", liveTranModel.businessType);
                param.put("sessionId", liveTranModel.sessionid);
                param.put("seqNo", liveTranModel.tradeNo);
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                commonRequest.params = param.toJSONString();
                APLogUtil.d(_LOG_TAG, "Getflow4tellertradePostReq param----" + param.toJSONString());
                getflow4tellertradePostReq._requestBody = commonRequest;

                final CommonResponse excuteResponse;
                try {
                    // The RpcService is looked up through the micro application context and a
                    // TellerClient proxy is made for each request. This line is where the thread
                    // waits for the network.
                    excuteResponse =
                            ((RpcService) microService.findServiceByInterface(RpcService.class.getName()))
                                    .getRpcProxy(
                                            TellerClient.class)
                                    .getflow4tellertradePost(
                                            getflow4tellertradePostReq);
                    Handler _handler = new Handler(getMainLooper());
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only code "200" is dispatched by businessType. Any other code, or a
                            // null response, goes to the else block at the end.
                            if (excuteResponse != null
                                    && excuteResponse.code.equals("200")) {
                                APLogUtil.d(_LOG_TAG, "Getflow4tellertradePostReq response----" + JSON.toJSONString(excuteResponse));
                                // The flow data is a ThemeData. Its bean is converted to a Map
                                // only to read themeId, the theme is saved under that id, and the
                                // voice theme setting is enabled before TransferActivity opens.
                                // "01" routes to transfer and "02" to lending.
                                if ("01".equals(liveTranModel.businessType)
                                        || "02".equals(liveTranModel.businessType)) {
                                    ThemeData themeData = JSON.parseObject(excuteResponse.data, ThemeData.class);
                                    Map<String, Object> beanMap =
                                            new Gson().fromJson(JSON.toJSONString(themeData.dataset.bean),
                                                    Map.class);
                                    PageAnalyticalCenter.saveTheme((String) beanMap.get("themeId"), themeData);
                                    Intent intent = new Intent(LiveActivity.this, TransferActivity.class);
                                    SettingModel setting = PreferencesService.getSetting(LiveActivity.this);
                                    setting.setVoiceTheme(true);
                                    PreferencesService.saveSetting(LiveActivity.this, setting);
                                    if (liveTranModel.businessType.equals("01")) {
                                        intent.putExtra("RouterModel",
                                                RouterUtils.getInstance().getTransferRemittanceProcess());
                                    } else if (liveTranModel.businessType.equals("02")) {
                                        intent.putExtra("RouterModel", RouterUtils.getInstance().getLend());
                                    }
                                    startActivity(intent);
                                } else if ("11".equals(liveTranModel.businessType)) {
                                    moveAppToFront();
                                    AlteVanManager.getInstance().minVideo();
                                    PwdRequestModel pwdRequestModel = new PwdRequestModel();
                                    pwdRequestModel.liveTranModel = liveTranModel;
                                    JSONObject jsonObject =
                                            JSON.parseObject(excuteResponse.data);
                                    pwdRequestModel.accNo = jsonObject.getString("accNo");
                                    pwdRequestModel.title = "取款密码";
                                    String[] strings = pwdRequestModel.accNo.split("-");
                                    String endStr = strings[0].substring(strings[0].length() - 4);
                                    pwdRequestModel.content = "请输入尾号" + endStr + "的取款密码";
                                    pwdRequestModel.contentSpan = endStr;
                                    KeyBoardActivity.startAct(LiveActivity.this, pwdRequestModel);
                                } else if ("15".equals(liveTranModel.businessType)) {
                                    ThemeData themeData = JSON.parseObject(excuteResponse.data, ThemeData.class);
                                    Map<String, Object> beanMap =
                                            new Gson().fromJson(JSON.toJSONString(themeData.dataset.bean),
                                                    Map.class);
                                    PageAnalyticalCenter.saveTheme((String) beanMap.get("themeId"), themeData);
                                    Intent intent = new Intent(LiveActivity.this, TransferActivity.class);
                                    SettingModel setting = PreferencesService.getSetting(LiveActivity.this);
                                    setting.setVoiceTheme(true);
                                    PreferencesService.saveSetting(LiveActivity.this, setting);
                                    if ((beanMap.get("h5_route").equals("1"))) {
                                        intent.putExtra("RouterModel",
                                                RouterUtils.getInstance().getLiveEpledgeRepayment());
                                    } else {
                                        intent.putExtra("RouterModel",
                                                RouterUtils.getInstance().getLiveRepayment());
                                    }
                                    startActivity(intent);
                                } else if ("24".equals(liveTranModel.businessType)
                                        || "13".equals(liveTranModel.businessType)
                                        || "14".equals(liveTranModel.businessType)
                                        || "18".equals(liveTranModel.businessType)) {
                                    // Four account-opening style types share LiveOpenActivity. Any
                                    // existing instance is finished first, and the raw data string
                                    // is passed through for that screen to parse.
                                    BaseActivity activity = ActivityCollector.getActivity(LiveOpenActivity.class);
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    LiveOpenActivity.startActForResult(LiveActivity.this,
                                            excuteResponse.data, liveTranModel);
                                } else if ("16".equals(liveTranModel.businessType)) {
                                    // The server's tranStatus and tranMessage go straight to the
                                    // result screen, replacing any result screen already open.
                                    JSONObject jsonObject =
                                            JSON.parseObject(excuteResponse.data);
                                    String tranStatus = jsonObject.getString("tranStatus");
                                    String tranMessage = jsonObject.getString("tranMessage");
                                    BaseActivity activity = ActivityCollector.getActivity(LiveOpenSuccessActivity.class);
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    LiveOpenSuccessActivity.startAct(LiveActivity.this, tranStatus, tranMessage);
                                } else if ("17".equals(liveTranModel.businessType)) {
                                    // The raw data string becomes the SMS dialog's content.
                                    smsCodeVerify(excuteResponse.data, liveTranModel);
                                } else if ("99".equals(liveTranModel.businessType)) {
                                    // limitMsg from the flow data becomes the text of the
                                    // confirm/cancel dialog, whose answer is reported to the
                                    // teller.
                                    JSONObject jsonObject =
                                            JSON.parseObject(excuteResponse.data);
                                    String limitMsg = jsonObject.getString("limitMsg");
                                    showDialogInfo(liveTranModel, limitMsg);
                                } else if ("23".equals(liveTranModel.businessType)) {//协议

                                    // No data means nothing to show. Otherwise appId decides the
                                    // host: 20000000 to 29999999 opens the enterprise H5 with an
                                    // agreement-component router, and any other id opens the same
                                    // query in TransferActivity. For example appId "20000123"
                                    // takes the enterprise path.
                                    String tem=excuteResponse.data;
                                    if (tem==null){
                                        return;
                                    }
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);

                                    int appId=Integer.parseInt(jsonObject.getString("appId"));
                                    String type=jsonObject.getString("type");
                                    String showBtn=jsonObject.getString("showBtn");
                                    String title=jsonObject.getString("title");
                                    if (appId >= 20000000 && appId <30000000){
                                        RouterModel routerModel = new RouterModel();
                                        routerModel.h5AppId = "" + appId;
                                        routerModel.router = "/agreement-component?type=" + type+"&title="+title+"&showBtn="+showBtn+"&sessionId="+liveTranModel.sessionid+"&seqNo="+liveTranModel.tradeNo;
                                        startEnterH5(routerModel);
                                    }else {
                                        RouterModel url = RouterUtils.getInstance().getAgreementComponent("type=" + type+"&title="+title+"&showBtn="+showBtn+"&sessionId="+liveTranModel.sessionid+"&seqNo="+liveTranModel.tradeNo);
                                        openH5Component(url);
                                    }

                                } else if ("25".equals(liveTranModel.businessType)) {

                                    // The whole response object is appended as data, with tradeNo
                                    // and businessType, to the page's onclickUrl. NavigationUtils
                                    // then opens it according to actionType and appId.
                                    String tem=excuteResponse.data;
                                    if (tem==null){
                                        return;
                                    }
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    String appid=jsonObject.getString("appId");
                                    String actionType=jsonObject.getString("actionType");
                                    String url=jsonObject.getString("onclickUrl");
                                    HomeModel.ModuleBean moduleBean=new HomeModel.ModuleBean();
                                    moduleBean.onclickUrl=url+"?data="+jsonObject.toJSONString()+"&tradeNo="+liveTranModel.tradeNo+"&businessType="+liveTranModel.businessType;
                                    moduleBean.h5Id=appid;
                                    moduleBean.actionType=actionType;
                                    NavigationUtils.navigationProcessing(LiveActivity.this,moduleBean);

                                } else if ("98".equals(liveTranModel.businessType)) {

                                    // The theme is saved only when themeData parses to a bean.
                                    // Navigation to jumpData also requires that theme, so a reply
                                    // with jumpData but no usable theme opens nothing.
                                    String tem=excuteResponse.data;
                                    if (tem==null){
                                        return;
                                    }
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    if (jsonObject!=null){
                                        String themeData=jsonObject.getString("themeData");
                                        JSONObject jumpData=jsonObject.getJSONObject("jumpData");
                                        if (!TextUtils.isEmpty(themeData)){
                                            ThemeData data = JSON.parseObject(themeData, ThemeData.class);
                                            if (data!=null&&data.dataset!=null&&data.dataset.bean!=null){
                                                Map<String, Object> beanMap =
                                                        new Gson().fromJson(JSON.toJSONString(data.dataset.bean),
                                                                Map.class);
                                                PageAnalyticalCenter.saveTheme((String) beanMap.get("themeId"), data);
                                                SettingModel setting = PreferencesService.getSetting(LiveActivity.this);
                                                setting.setVoiceTheme(true);
                                                PreferencesService.saveSetting(LiveActivity.this, setting);

                                                if (jumpData!=null){
                                                    String appid = jumpData.getString("appId");
                                                    String actionType = jumpData.getString("actionType");
                                                    String url = jumpData.getString("onclickUrl");
                                                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                                    moduleBean.onclickUrl = url + "?data=" + jumpData.toJSONString() + "&tradeNo=" + liveTranModel.tradeNo + "&businessType=" + liveTranModel.businessType;
                                                    moduleBean.h5Id = appid;
                                                    moduleBean.actionType = actionType;
                                                    NavigationUtils.navigationProcessing(LiveActivity.this, moduleBean);
                                                }

                                            }

                                        }

                                    }

                                } else if ("27".equals(liveTranModel.businessType)) {

                                    // Only jumpData is used. Its own onclickUrl, appId and
                                    // actionType define the target, and jumpData itself is
                                    // appended as the data parameter.
                                    String tem=excuteResponse.data;
                                    if (tem==null){
                                        return;
                                    }
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    if (jsonObject!=null){
                                        JSONObject jumpData=jsonObject.getJSONObject("jumpData");
                                        HomeModel.ModuleBean moduleBean=new HomeModel.ModuleBean();
                                        moduleBean.onclickUrl=jumpData.getString("onclickUrl") + "?tradeNo=" + liveTranModel.businessType + "&data=" + jumpData;
                                        moduleBean.h5Id=jumpData.getString("appId");
                                        moduleBean.actionType=jumpData.getString("actionType");
                                        NavigationUtils.navigationProcessing(LiveActivity.this,moduleBean);
                                    }
                                } else if ("42".equals(liveTranModel.businessType)) {

                                    // "42" and "43" behave the same: the target comes from
                                    // jumpData, with jumpData as the only query parameter.
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    if (jsonObject!=null){
                                        JSONObject jumpData=jsonObject.getJSONObject("jumpData");
                                        HomeModel.ModuleBean moduleBean=new HomeModel.ModuleBean();
                                        moduleBean.onclickUrl=jumpData.getString("onclickUrl") + "?data=" + jumpData;
                                        moduleBean.h5Id=jumpData.getString("appId");
                                        moduleBean.actionType=jumpData.getString("actionType");
                                        NavigationUtils.navigationProcessing(LiveActivity.this,moduleBean);
                                    }
                                } else if ("43".equals(liveTranModel.businessType)) {

                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    if (jsonObject!=null){
                                        JSONObject jumpData=jsonObject.getJSONObject("jumpData");
                                        HomeModel.ModuleBean moduleBean=new HomeModel.ModuleBean();
                                        moduleBean.onclickUrl=jumpData.getString("onclickUrl") + "?data=" + jumpData;
                                        moduleBean.h5Id=jumpData.getString("appId");
                                        moduleBean.actionType=jumpData.getString("actionType");
                                        NavigationUtils.navigationProcessing(LiveActivity.this,moduleBean);
                                    }
                                } else if ("41".equals(liveTranModel.businessType)) {//企业验证
                                    // Enterprise face check: the holder's name and globalId become
                                    // the ZIM input. The server's sceneId overwrites the model's
                                    // before the flow starts, with true selecting startEnt.
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    String name = jsonObject.getString("clientName");
                                    String customId = jsonObject.getString("customId");
                                    String idCard = jsonObject.getString("globalId");
                                    String tradeType = jsonObject.getString("tradeType");
                                    String sceneId = jsonObject.getString("sceneId");
                                    ZIMModel zimModel = new ZIMModel();
                                    zimModel.setName(name);
                                    zimModel.setIdCard(idCard);
                                    liveTranModel.sceneId = sceneId;
                                    startZimFacade(zimModel, liveTranModel,true);
                                } else if ("12".equals(liveTranModel.businessType)) {
                                    // Personal face check: the same fields as "41", started with
                                    // false so the flow runs on the last non-live activity.
                                    JSONObject jsonObject = JSON.parseObject(excuteResponse.data);
                                    String name = jsonObject.getString("clientName");
                                    String customId = jsonObject.getString("customId");
                                    String idCard = jsonObject.getString("globalId");
                                    String tradeType = jsonObject.getString("tradeType");
                                    String sceneId = jsonObject.getString("sceneId");
                                    ZIMModel zimModel = new ZIMModel();
                                    zimModel.setName(name);
                                    zimModel.setIdCard(idCard);
                                    liveTranModel.sceneId = sceneId;
                                    startZimFacade(zimModel, liveTranModel,false);
                                } else if (codes.contains(liveTranModel.businessType)) {
                                    String data=excuteResponse.data;
                                    if (data==null){
                                        return;
                                    }
                                    JSON jsonObject = JSON.parseObject(excuteResponse.data);
                                    HomeModel.ModuleBean moduleBean=new HomeModel.ModuleBean();
                                    moduleBean.onclickUrl="/video-interaction?data=" + jsonObject.toJSONString() + "&tradeNo=" + liveTranModel.tradeNo + "&businessType=" + liveTranModel.businessType;
                                    moduleBean.h5Id="10000006";
                                    moduleBean.actionType="h5";
                                    NavigationUtils.navigationProcessing(LiveActivity.this,moduleBean);

                                }

                            } else {
                                // A non-200 reply shows the server message in a dialog whose
                                // buttons do nothing. A null reply is only logged.
                                if (excuteResponse != null) {
                                    CommonDialogFragment.build(LiveActivity.this).setConent(excuteResponse.msg).setType(1)
                                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                                @Override
                                                public void onFirstClick(View v) {

                                                }

                                                @Override
                                                public void onSecondClick(View v) {

                                                }
                                            });
                                } else {
                                    LoggerFactory.getTraceLogger().error(LiveActivity.class.getSimpleName(), "excuteResponse = null");
                                }
                            }
                        }
                    });
                } catch (RpcException e) {
                    // Both the dialog and the report run on the main thread. The numeric code, as
                    // text, is sent as the notice of a "500" result for this session and trade.
                    final int errorCode = e.getCode();
                    Log.d("LiveDebug", "errorCode=" + errorCode);
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogFragment.build(LiveActivity.this).setConent(errorCode + "").setType(1)
                                    .setFirstBtnString("确定");
                            sendTellerResult(errorCode + "", liveTranModel);
                        }
                    });
                    if (e.isClientError()) {

                    } else {
                        String errorMessage = e.getMsg(); //该错误码的错误信息
                    }
                }
            }
        }.start();
    }

    /**
     * Each callback clears both face flags. onErr and onFail report a "500" result to the teller,
     * and onSuccess returns to the live screen with a toast. type true uses the enterprise start
     * on this activity; false uses the normal start on the last non-live activity, or this one if
     * there is none.
     */
    private void startZimFacade(ZIMModel zimModel, final LiveTranModel liveTranModel,boolean type) {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int pathErr, String msg) {
                showToast(msg);
                sendTellerResult(msg, liveTranModel);
                AppConstants.faceFlag = false;
                AppConstants.faceACFlag = false;
            }

            @Override
            public void onFail(String errorCode, String message) {
                AppConstants.faceFlag = false;
                AppConstants.faceACFlag = false;
                // Error code "505" is still reported to the teller, but no toast is shown for it.
                if (!"505".equals(errorCode)) {
                    showToast(message);
                }
                sendTellerResult(message, liveTranModel);
            }

            @Override
            public void onSuccess(String message) {
                APLogUtil.i(_LOG_TAG, "人脸验证成功 onSuccess---" + message);
                showToast("人脸验证成功");
                Intent intent=new Intent(LiveActivity.this,FHLiveActivity.class);
                startActivity(intent);
                AppConstants.faceFlag = false;
                AppConstants.faceACFlag = false;
            }
        });

        // The model is given to the helper before either start call.
        zimFacadeUtils.setLiveTranModel(liveTranModel);

        if (type){
            zimFacadeUtils.startEnt(this,zimModel, liveTranModel.sceneId);
        }else {
            // The face flow is hosted by the most recent non-live activity, so it opens over what
            // the user sees rather than over this background activity.
            Activity lastNotLiveActivity = ActivityCollector.getLastNotLiveActivity();
            if (lastNotLiveActivity!=null){
                zimFacadeUtils.start(lastNotLiveActivity,zimModel, liveTranModel.sceneId);
            }else {
                zimFacadeUtils.start(this,zimModel, liveTranModel.sceneId);
            }
        }
    }

    /**
     * Always reports handleResult "500" with msg as the notice. Session and trade numbers are
     * added only when the model is non-null. Unlike sendTellerResultOk, no loading dialog is
     * shown, and a transport error is shown as a long toast.
     */
    private void sendTellerResult(final String msg, final LiveTranModel liveTranModel) {

        RPCHelper.getInstance().initClientClass(TellerClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("handleResult", "500");
                        jsonObject.put("notice", msg);
                        if (liveTranModel != null) {
                            jsonObject.put("sessionId", liveTranModel.sessionid);
                            jsonObject.put("seqNo", liveTranModel.tradeNo);
                        }
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        SendtellerresultPostReq sendtellerresultPostReq = new SendtellerresultPostReq();
                        sendtellerresultPostReq._requestBody = commonRequest;
                        return client.sendtellerresultPost(sendtellerresultPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject responseObj) {

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(activity, (String) jsonObject.get("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                    }
                })
                .start();
    }

    /**
     * Every agreement or H5 router opened from here goes through TransferActivity as the
     * "RouterModel" extra.
     */
    private void openH5Component(RouterModel url) {
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("RouterModel", url);
        startActivity(intent);
    }


    /**
     * Tells the long link that the app is in the foreground; failures are ignored so a long-link
     * error cannot stop the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            LongLinkSyncService.getInstance().appToForeground();
        } catch (Exception ex) {
        }
    }

    /**
     * The video is minimized on every restart. isOverlayBack is set in onActivityResult for
     * request 101 and cleared here by posting float_activity_back; otherwise returnStartActivity
     * goes back to true.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            LongLinkSyncService.getInstance().appToForeground();
        } catch (Exception ex) {
        }
        AlteVanManager.getInstance().minVideo();
        if (isOverlayBack){
            isOverlayBack = false;
            EventBus.getDefault().post(new UiEvent("",true,"float_activity_back"));
        }else {
            returnStartActivity = true;
        }
        // A confirmation held back for missing overlay permission is shown here. Any old
        // confirmation screen is finished first, and the flag is cleared so it is shown only once.
        if (isTradeFlag){
            moveAppToFront();
            AlteVanManager.getInstance().minVideo();
            ActivityTradeConfirmations activity = ActivityCollector.getActivity(ActivityTradeConfirmations.class);
            if (activity != null) {
                activity.finish();
            }
            ActivityTradeConfirmations.startAct(LiveActivity.this, tradeConfirmationModel);
            isTradeFlag = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request 101, the overlay permission screen opened from the sync callback, is
        // tracked, whatever the result code.
        if (requestCode == 101){
            isOverlayBack = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches back to portrait whenever the activity pauses, so another screen in a different
        // orientation does not leave it there.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Clears both face flags and returnStartActivity, then reads up to 30 running tasks. It skips
     * the first, which is the current foreground task, and moves the first remaining task of this
     * package to the front. Since API 21, getRunningTasks returns only the caller's own tasks.
     */
    private void moveAppToFront() {
        AppConstants.faceACFlag = false;
        AppConstants.faceFlag = false;
        returnStartActivity = false;

        ActivityManager am = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(30);
        tasks.remove(0);
        // 找到本应用的任务并移到前台
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(this.getPackageName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    am.moveTaskToFront(task.id, 0);
                }
                break;
            }
        }
    }

    /**
     * Order of cleanup: the face helper is cleaned up, the notification cancelled, EventBus
     * unregistered, and the heartbeat loop and long-link foreground state wound down.
     */
    @Override
    protected void onDestroy() {
        if (zimFacadeUtils!=null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
        FHLog.addLog("[event] onDestory223");
        FHBankNotification.getInstance().cancel();
        EventBus.getDefault().unregister(this);
        isStart = false;
        if (heartBeatHandler != null) {
            // Removing what == 1 ends the self-rescheduling heartbeat. Otherwise queued messages
            // would keep firing and keep the finished activity referenced through the anonymous
            // Handler.
            heartBeatHandler.removeMessages(1);
        }
        try {
            // Failures are ignored, as in onResume, so a long-link error cannot block teardown.
            LongLinkSyncService.getInstance().appToBackground();
        } catch (Exception ex) {
        }
    }
}

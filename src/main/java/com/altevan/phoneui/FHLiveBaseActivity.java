/*
 * Hosts one video call session as an abstract activity: onCreate reads the JSON "liveData" intent
 * extra, adjusts its call parameters for the call type held by AlteVanManager, registers for
 * EventBus and starts the call through toCall, which plays a waiting tone and shows either the
 * human-agent fragment or the AI fragment. Events arrive on the main thread in mainEvent and are
 * routed to the active fragment by liveEvent, passed to the static FHEventListener by
 * addVideoEvent, or shown in the in-layout hint panel. Closing an AI call can restart toCall with
 * rebuilt parameters, either to transfer to a human agent or to recall the AI. Static flags are
 * shared by every instance, and destroy releases everything exactly once.
 */
package com.altevan.phoneui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevan.FHLiveClient;
import com.altevan.FHParams;
import com.altevan.FHResource;
import com.altevan.adviser.tool.FHAPlayer;
import com.altevan.bank.utils.FHStatusBarUtil;
import com.altevan.bean.FHLaborParams;
import com.altevan.bean.FHReCallParams;
import com.altevan.bean.GsonUtil;
import com.altevan.bean.URLCons;
import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.phoneui.busi.FHDialogListener;
import com.altevan.phoneui.busi.FHEventListener;
import com.altevan.phoneui.busi.FHLiveListener;
import com.altevan.phoneui.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FHLiveBaseActivity extends BaseActivity implements FHLiveListener {

    public static boolean autoLogout = true; //是否自动退出返回

    /**
     * Static, so it is set before the activity starts and shared by every instance; destroy nulls
     * it, so it must be set again for each new call.
     */
    protected static FHEventListener fhEventLisenter; //事件监听

    /**
     * Set true by toCall and onResume and false by onPause.
     */
    public static boolean isTzbResume = false; //界面处于前台时为 true

    public static boolean isTzbWillApplyScreen = false; //是否在该界面申请截屏

    /**
     * Set true in onCreate and in onRestart (unless returning from the overlay screen), and false
     * in quit and closeLive.
     */
    public static boolean returnStartActivity = false; //是否返回之前activity context  true:是 false：否

    /**
     * Invoked with this activity as the last step of onCreate; destroy nulls it, so it only fires
     * for one activity.
     */
    private static TzbAliCallBack mTzbAliCallBack; //界面创建后回调

    protected FHLiveFragment fhLiveFragment; //视频通话界面

    protected FHAiLiveFragment aiLiveFragment; //AI 界面

    protected FHBusiResultFragment busiResultFragment; //业务结果界面

    public static void setEventLisenter(FHEventListener listener) {
        fhEventLisenter = listener;
    }

    public static void setTzbAliCallBack(TzbAliCallBack callback) {
        mTzbAliCallBack = callback;
    }

    public interface TzbAliCallBack {
        void onTzbAliCallback(Context context); //界面创建后回调
    }

    /**
     * Rewritten in onCreate after the parameters are adjusted, and again before each restart in
     * close; fragments only receive the value current when they are created.
     */
    protected String liveData; //通话参数 JSON
    protected boolean isOverlayBack = false; //是否从悬浮窗跳转回 true:是
    /**
     * Milliseconds since epoch from onStop; 0 means no background period is pending for onResume
     * to check.
     */
    protected long stopTime = 0; //activity 切到后台的时间
    protected String TAG = "addlog" + "FHLiveActivity-->"; //固定标识
    protected boolean isScreen = false; //是否截屏
    protected boolean isMin = false; // true 视频通话浮窗化
    /**
     * tmpData keeps the intent extra exactly as parsed, so CALL_TYPE_ARTIFICIAL can restore it;
     * mData is the working copy whose params and extData get rewritten.
     */
    protected LiveData tmpData;
    protected LiveData mData;
    protected FHLaborParams laborParams; // 人工坐席对象
    protected FHReCallParams reCallParams; // AI 重呼参数
    protected String wavpath = "video.wav"; //视频接通前等待音
    /**
     * Makes destroy run once, since both onPause (when finishing) and onDestroy call it.
     */
    protected boolean isDestroy = false; //是否销毁
    /**
     * Stored by close and reported in the FHUIEvent_onDestroyLive event.
     */
    protected boolean istellerClose = false; //是否坐席关闭了

    /**
     * Called right after super.onCreate, before the layout is set and before the intent extra is
     * read.
     */
    protected abstract void beforeInit();


    @Override
    protected void onPause() {
        super.onPause();
        isTzbResume = false;
        // Releases resources as soon as a finishing activity pauses; the later call from onDestroy
        // then returns at the isDestroy guard.
        if (isFinishing()) {
            destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets onResume measure how long the activity was in the background.
        stopTime = new Date().getTime();
    }

    /**
     * 释放数据
     */
    @Override
    public void destroy() {
        if (isDestroy) {
            return;
        }
        isDestroy = true;
        // Clears the manager's reference to this activity and resets the shared call type so the
        // next session starts as a normal call.
        AlteVanManager.getInstance().setActivity(null);
        ToastUtil.release();
        AlteVanManager.getInstance().setCallType("FH_LIVE_CALL_TYPE_NORMAL");
        // Reports whether the agent closed the call, e.g. "true" after close(true).
        addVideoEvent("FHUIEvent_onDestroyLive", "" + istellerClose);
        // Done after the event above, since addVideoEvent drops events once the listener is null.
        fhEventLisenter = null;
        mTzbAliCallBack = null;
        AlteVanManager.getInstance().releaseVideo();
        FHAPlayer.getInstance().stopPlayer();
        // Undoes the EventBus registration from onCreate so mainEvent stops receiving events.
        EventBus.getDefault().unregister(activity);
    }

    protected void handleTrans(String msgStr) {
        // Expects JSON carrying sessionid, tradeNo and businessType; a null parse result sends
        // nothing.
        MsgInfo info = new Gson().fromJson(msgStr, MsgInfo.class);
        if (info != null) {
            // Sends a redirect URL built from the server address, the message fields, the current
            // uid and the language to the active fragment under the "handleTrans" event type;
            // locate is always 1.
            liveEvent("handleTrans", URLCons.getServer() + FHUIConstants.redirectUrl +
                    "?sessionid=" + info.getSessionid() + "&tradeNo=" + info.getTradeNo() +
                    "&businessType=" + info.getBusinessType() +
                    "&appKey=YOUR_APP_KEY" + "&uid=" + mData.getUid() + "&locate=" + 1 + "&language=" + FHParams.getLanguage());
        }
    }

    protected void initStatusBar() {
        FHStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        FHStatusBarUtil.setTranslucentStatus(this);
        FHStatusBarUtil.setRootViewFitsSystemWindows(this, false);
    }


    //各种文本提示框
    protected TextView tv_toast_net;

    //--------====dialog相关
    protected TextView hintmsg;
    protected TextView hint_left;
    protected TextView hint_right;
    protected TextView hint_sub; //确定按钮
    protected RelativeLayout fh_rl_hint;

    /**
     * Views are found by resource name; this must run before any hint or toast method, all of
     * which use these fields without null checks.
     */
    protected void initView() {
        fh_rl_hint = (RelativeLayout) getView("fh_rl_hint");
        hintmsg = (TextView) getView("tv_hint_msg");
        tv_toast_net = (TextView) getView("tv_toast_net");
        hint_left = (TextView) getView("tv_hint_cancel");
        hint_right = (TextView) getView("tv_hint_confirm");
        hint_sub = (TextView) getView("tv_hint_sub");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass setup runs before setContentView and before liveData is read.
        beforeInit();
        setContentView(FHResource.getInstance().getId(activity, "layout", "layout_fh_live"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        returnStartActivity = true;
        // Registered before toCall so events posted while the call is being set up reach
        // mainEvent.
        EventBus.getDefault().register(this);
        liveData = getIntent().getStringExtra("liveData");
        // Parsed twice on purpose, so that edits to mData never change tmpData.
        tmpData = GsonUtil.fromJson(liveData, LiveData.class);
        mData = GsonUtil.fromJson(liveData, LiveData.class);
        // Params are only adjusted when present. When a callType is also set, it becomes the
        // manager's call type; for "FH_LIVE_CALL_TYPE_AI" the account type is replaced by the AI
        // account type. For example, aiAccountType "7" makes accoutType "7".
        if (mData != null && !StringUtil.isEmpty(mData.getParams())) {
            CallParams callParams = GsonUtil.fromJson(mData.getParams(), CallParams.class);
            if (callParams != null && !StringUtil.isEmpty(mData.getCallType())) {
                AlteVanManager.getInstance().setCallType(mData.getCallType());
                if (mData.getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
                    callParams.setAccoutType(callParams.getAiAccountType());
                }
            } else {
                // A missing callType or unparsable params fall back to the normal call type.
                AlteVanManager.getInstance().setCallType("FH_LIVE_CALL_TYPE_NORMAL");
            }
            // Re-serialised so the liveData given to fragments carries the adjusted params.
            mData.setParams(GsonUtil.toJson(callParams));
            liveData = GsonUtil.toJson(mData);
        }
        // The manager gets the activity and the event listener before toCall starts the call.
        AlteVanManager.getInstance().setActivity(activity);
        initView();
        AlteVanManager.getInstance().setEventListener(this);
        toCall();
        initStatusBar();
        if (mTzbAliCallBack != null) {
            mTzbAliCallBack.onTzbAliCallback(this);
        }
    }

    /**
     * 申请截屏权限
     */
    public abstract void applyScreenForTzb(Activity activity);

    /**
     * 返回之前的activity
     *
     * @param activity
     */
    public abstract void backLiveActivity(Activity activity);

    /**
     * Empty hook that quit calls before finishing, so subclasses can bring another task forward.
     */
    protected void moveAppToFront() {
    }

    /**
     * 退出视频通话
     */
    @Override
    public void quit() {
        // Steps in quit: reset the type, stop the tone, remove both call fragments, clear
        // returnStartActivity, then finish.
        AlteVanManager.getInstance().setCallType("FH_LIVE_CALL_TYPE_NORMAL");
        FHAPlayer.getInstance().stopPlayer(); //关闭等待音
        if (this.fhLiveFragment != null) {
            removeFragment(this.fhLiveFragment); //释放视频通话界面
        }
        this.fhLiveFragment = null;
        if (this.aiLiveFragment != null) {
            removeFragment(this.aiLiveFragment); //释放ai界面
        }
        this.aiLiveFragment = null;
        this.busiResultFragment = null;
        returnStartActivity = false;
        moveAppToFront(); //所有设置 返回activity至前台
        // finishAndRemoveTask exists from API 21; older devices only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask(); //结束当前Activity并移除任务
        } else {
            finish();
        }
    }

    /**
     * 上传事件
     *
     * @param eventType
     * @param object
     */
    protected void addVideoEvent(String eventType, String object) {
        // Events are dropped silently when no listener is set or the type is empty.
        if (fhEventLisenter == null || StringUtil.isEmpty(eventType)) {
            return;
        }
        fhEventLisenter.onVideoEvent(eventType, object);
    }

    @Override
    public void showLongToast(boolean isVisable, String message) {
        tv_toast_net.setText(message);
        if (isVisable) {
            tv_toast_net.setVisibility(View.VISIBLE);
        } else {
            tv_toast_net.setVisibility(View.GONE);
        }
    }

    /**
     * 展示视频通话界面，AI 通话时展示 AI 界面
     */
    protected void toLive() {
        // Only the AI type goes to the AI screen; any other stored value is reset to the normal
        // type.
        if (AlteVanManager.getInstance().getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
            toAiLive();
        } else {
            AlteVanManager.getInstance().setCallType("FH_LIVE_CALL_TYPE_NORMAL");
            // The fragment is built once from the current liveData and later reused with
            // switchFragment, so new liveData only reaches a newly created fragment; close nulls
            // the field before calling toCall for that reason.
            if (this.fhLiveFragment == null) {
                this.fhLiveFragment = FHLiveFragment.newInstance(liveData);
                this.fhLiveFragment.setEventListener(this);
                addFragment(this.fhLiveFragment);
            } else {
                switchFragment(this.fhLiveFragment);
            }
        }

    }

    /**
     * 回到ai 界面
     */
    protected void toAiLive() {
        if (this.aiLiveFragment == null) {
            this.aiLiveFragment = FHAiLiveFragment.newInstance(liveData);
            this.aiLiveFragment.setEventListener(this);
            addFragment(this.aiLiveFragment);
        } else {
            switchFragment(this.aiLiveFragment);
        }
    }

    /**
     * On first use, adds the result screen and removes the AI screen; after that it only switches
     * back to it.
     */
    protected void toBusi() {
        if (this.busiResultFragment == null) {
            this.busiResultFragment = FHBusiResultFragment.newInstance();
            addFragment(this.busiResultFragment);
            removeFragment(aiLiveFragment); //释放ai界面
            this.aiLiveFragment = null;
        } else {
            switchFragment(this.busiResultFragment);
        }
    }

    protected void toCall() {
        // With no intent extra, only a toast is shown and no call or tone starts.
        if (liveData == null) {
            ToastUtil.getInatance(this).show("呼叫参数不能为空");
            return;
        }
        isTzbResume = true;
        // The waiting tone plays until quit, close or destroy stops it.
        FHAPlayer.getInstance().startPlayer(wavpath, activity);
        toLive();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the call can only be left through quit or close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTzbResume = true;
        // Calls backMetting at most once per resume. For example, stopped at t and resumed at
        // t+500 with fhLiveFragment present, the first check fires and zeroes stopTime, so the
        // second check fails even if aiLiveFragment also exists.
        if (stopTime != 0 && new Date().getTime() - stopTime > 100 && fhLiveFragment != null) {
            stopTime = 0;
            backMetting();
        }
        if (stopTime != 0 && new Date().getTime() - stopTime > 100 && aiLiveFragment != null) {
            stopTime = 0;
            backMetting();
        }
        // Cleared in every case so a short pause is not counted at the next resume.
        stopTime = 0;
        if (isOverlayBack) {
            isOverlayBack = false;
        }
    }

    /**
     * 视频通话界面操作
     * 调用-取消-应答-接通
     *
     * @param eventType
     * @param info
     */
    protected void callEvent(String eventType, String info) {
        liveEvent(eventType, info);
    }

    /**
     * For AI calls only the AI fragment gets the event. Otherwise every added fragment gets it,
     * and an info of "transferclose" first relaunches this activity class from the application
     * context.
     */
    protected void liveEvent(String eventType, String info) {
        if (AlteVanManager.getInstance().getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
            if (aiLiveFragment != null && aiLiveFragment.isAdded()) {
                aiLiveFragment.receiveEvent(eventType, info);
            }
            return;
        }
        if (fhLiveFragment != null && fhLiveFragment.isAdded()) {
            if (info.equals("transferclose")) {
                activity.startActivity(new Intent(activity.getApplicationContext(), activity.getClass()));
            }
            fhLiveFragment.receiveEvent(eventType, info);
        }
        if (aiLiveFragment != null && aiLiveFragment.isAdded()) {
            if (info.equals("transferclose")) {
                activity.startActivity(new Intent(activity.getApplicationContext(), activity.getClass()));
            }
            aiLiveFragment.receiveEvent(eventType, info);
        }
    }

    /**
     * Delivered on the main thread, so the handlers below change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(final UiEvent event) {
        if (event == null || StringUtil.isEmpty(event.getType())) return;
        switch (event.getType()) {
            case "FHUIEvent_startSession":
                addVideoEvent(event.getType(), event.getMsg());
                break;
            case "FHUIEvent_onClickFloat":
                addVideoEvent(event.getType(), "");
                break;
            // Handed to handleTrans only when the manager has the web view enabled.
            case "FHUIEvent_showTrans":
                addVideoEvent(event.getType(), event.getMsg());
                if (AlteVanManager.getInstance().isShowWebView()) {
                    handleTrans(event.getMsg());
                }
                break;
            case "FHUIEvent_newNiti":
                break;
            case "CLOSE_FHLIVE":
                // false means the close did not come from the agent.
                close(false);
                break;
            case "fh_params_newNiti":
                if (fhEventLisenter != null) {
                    fhEventLisenter.onVideoEvent("FHUIEvent_newNiti", "");
                }
                break;
            // These go through callEvent, which currently passes them straight to liveEvent.
            case "CALL_EVENT_REFUSE":
            case "CALL_EVENT_RING":
            case "CALL_EVENT_QUEUE":
            case "CALL_EVENT_BUSY":
                callEvent(event.getType(), event.getMsg());
                break;
            case "CALL_EVENT_ANSWER":
                liveEvent(event.getType(), event.getMsg());
                break;
            case "onCallError":
                showHint(event.getMsg());
                break;
            case "INTERACT_EVENT_UPT_TELLERID":
                FHUIConstants.setTellerId(event.getMsg());
                break;
            case "INTERACT_EVENT_RESUME":
            case "INTERACT_EVENT_PAUSE":
            case "SESSION_EVENT_CLOSE":
            case "INTERACT_EVENT_PUSH":
            case "INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE":
            case "INTERACT_EVENT_SCREEN_ON":
            case "INTERACT_EVENT_SCREEN_PPT_OFF":
            case "INTERACT_EVENT_PPT_ON":
            case "INTERACT_EVENT_IDCARD_FACE":
            case "INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM":
            case "INTERACT_EVENT_BANK_CARD":
            case "INTERACT_EVENT_FACE_RECOGNITION":
            case "INTERACT_EVENT_CLOSE_CARD":
            case "CALL_EVENT_TRANSFER_CLOSE":
            case "INTERACT_EVENT_USER_JOIN":
            case "fh_params_onUserAudioAvailable":
            case "INTERACT_EVENT_FIRST_FRAME":
            case "INTERACT_EVENT_USER_LEAVE":
            case "INTERACT_EVENT_LOCAL_USER_JOIN":
            case "weakNet": // 弱网事件
            case "INTERACT_EVENT_SCREEN_START":
            case "INTERACT_EVENT_SCREEN_STOP":
                liveEvent(event.getType(), event.getMsg());
                break;
            case "onError":
                showHint(event.getMsg());
                break;
            case "INTERACT_EVENT_NETWORK_STATUS":
                // A message of "true" hides the weak-network banner; any other value shows it.
                // Either way the event is also passed on.
                if (event.getMsg().equals("true")) {
                    tv_toast_net.setVisibility(View.GONE);
                } else {
                    tv_toast_net.setText(getResString("fh_net_weak_hint"));
                    tv_toast_net.setVisibility(View.VISIBLE);
                }
                liveEvent(event.getType(), event.getMsg());
                break;
            case "INTERACT_EVENT_NETWORK_QUALITY_ARRAY":
            case "INTERACT_EVENT_SUBSTREAM_AVAILABLE":
            case "INTERACT_EVENT_TEXT": //收到文本事件
                liveEvent(event.getType(), event.getMsg());
                break;
            case "CALL_TYPE_ARTIFICIAL": //人工服务
                // Restores the original intent data so parameters changed by a transfer are
                // dropped; if tmpData is null the current liveData is parsed again. The call then
                // restarts.
                if (tmpData != null) {
                    liveData = GsonUtil.toJson(tmpData);
                }
                mData = GsonUtil.fromJson(liveData, LiveData.class);
                toCall();
                break;
            case "fhlive_show_error":
                // Posted by showError, whose finish flag travels in getObj; confirming hides the
                // panel and closes the call only when that flag is true.
                hintmsg.setText(event.getMsg());
                hint_right.setVisibility(View.GONE);
                hint_left.setVisibility(View.GONE);
                hint_sub.setVisibility(View.VISIBLE);
                fh_rl_hint.setVisibility(View.VISIBLE);
                hint_sub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fh_rl_hint.setVisibility(View.GONE);
                        if ((Boolean) event.getObj()) {
                            close(false);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void showCustomDialog(String message, final FHDialogListener listener) {
        hintmsg.setText(message);
        fh_rl_hint.setVisibility(View.VISIBLE);
        listener.controlView(hint_left, hint_right, hint_sub);
        hint_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fh_rl_hint.setVisibility(View.GONE);
                listener.leftOnClick();
            }
        });
        hint_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fh_rl_hint.setVisibility(View.GONE);
                listener.rightOnClick();
            }
        });

        hint_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fh_rl_hint.setVisibility(View.GONE);
                listener.subOnClick();
            }
        });
    }


    /**
     * 展示异常信息提示 -改为事件传递方式
     *
     * @param message
     */
    @Override
    public void showError(String message, boolean finsh) {
        // Goes through EventBus so the panel is updated on the main thread by mainEvent;
        // String.valueOf turns a null message into "null".
        EventBus.getDefault().post(new UiEvent(String.valueOf(message), finsh, "fhlive_show_error"));
    }


    @Override
    public void showHint(String message) {
        // Two-button form in which both buttons only dismiss the panel.
        hint_right.setVisibility(View.VISIBLE);
        hint_left.setVisibility(View.VISIBLE);
        hint_sub.setVisibility(View.GONE);
        hintmsg.setText(message);
        hint_left.setText("取消");
        hint_right.setText("确定");
        fh_rl_hint.setVisibility(View.VISIBLE);

        hint_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fh_rl_hint.setVisibility(View.GONE);
            }
        });
        hint_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fh_rl_hint.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 展示视频通话界面
     *
     * @param message
     */
    @Override
    public void showLive(String message) {
        // The hint panel stays visible when its text contains "40087"; otherwise it is hidden
        // before the live screen is shown.
        if (!hintmsg.getText().toString().contains("40087")) {
            fh_rl_hint.setVisibility(View.GONE);
        }
        toLive();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // After returning from the overlay request (code 101), the flag is left unchanged.
        if (!isOverlayBack) {
            returnStartActivity = true;
        }
    }

    @Override
    public void addFlot(String context) {
        // Only marks the call as floating; backMetting clears it.
        isMin = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1001 is the screen-capture prompt: a cancel shows a non-closing error and
        // reports it, while any other result minimises the video, starts screen sharing with that
        // result and reports confirmation. Request 101 marks a return from the overlay screen.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_CANCELED) {
                showError(getResString("fh_cancel_screen"), false);
                addVideoEvent("FHUIEvent_changeScreenCancel", getResString("fh_cancel_screen"));
            } else {
                EventBus.getDefault().post(new UiEvent("float_share", "FHUIEvent_minVideo"));
                AlteVanManager.getInstance().startScreen(resultCode, intent);
                addVideoEvent("FHUIEvent_changeScreenConfirm", "");
            }
        } else if (requestCode == 101) {
            isOverlayBack = true;
        }
    }

    @Override
    public void close(boolean istellerClose) {
        this.istellerClose = istellerClose;
        FHAPlayer.getInstance().stopPlayer(); //关闭等待音
        if (AlteVanManager.getInstance().getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
            // A transfer to a human agent needs the transfer flag, labor params and a non-empty
            // labor call type; otherwise the AI recall path is checked next.
            if (FHLiveClient.getInstance().isTransferArtificial() && FHLiveClient.getInstance().getLaborParams() != null
                    && !StringUtil.isEmpty(FHLiveClient.getInstance().getLaborParams().getCallType())) {//记录转人工参数
                // Parameters are only rebuilt after the current video closes successfully.
                AlteVanManager.getInstance().closeVideo(new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        String params = mData.getParams();
                        CallParams callParams = GsonUtil.fromJson(params, CallParams.class);
                        laborParams = FHLiveClient.getInstance().getLaborParams();
                        callParams.setTellerid("");
                        // "INST" sets link type "0" and the account type to the institution id,
                        // e.g. instId 12 gives "12"; "SKILL" sets link type "2" and an empty
                        // account type; any other type leaves both unchanged.
                        if (laborParams.getCallType().equals("INST")) {
                            callParams.setLinktype("0");
                            callParams.setAccoutType(laborParams.getInstId() + "");
                        } else if (laborParams.getCallType().equals("SKILL")) {
                            callParams.setLinktype("2");
                            callParams.setAccoutType("");
                        }
                        callParams.setAiAccountType("");
                        callParams.setSkill(laborParams.getSkillId() + "");
                        callParams.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
                        mData.setParams(GsonUtil.toJson(callParams));
                        aiLiveFragment.onDestroyView();
                        removeFragment(aiLiveFragment);
                        aiLiveFragment = null;
                        // extData must be a JSON object string; busiId and param are removed
                        // before it is reused for the new call.
                        String extString = mData.getExtData();
                        JsonParser parser = new JsonParser();  //创建json解析器
                        JsonObject json = parser.parse(extString).getAsJsonObject();  //创建jsonObject对象
                        json.remove("busiId"); //删除元素
                        json.remove("param"); //删除元素
                        mData.setExtData(json.toString());
                        // liveData is rebuilt and the type set to normal before toCall, so toLive
                        // creates a new FHLiveFragment from the transfer parameters.
                        liveData = GsonUtil.toJson(mData);
                        AlteVanManager.getInstance().setCallType("FH_LIVE_CALL_TYPE_NORMAL");
                        toCall();
                        // The transfer state is cleared only after the new call starts.
                        FHLiveClient.getInstance().setTransferArtificial(false);
                        FHLiveClient.getInstance().setLaborParams(null);
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            } else if (FHLiveClient.getInstance().isAiRecall() && FHLiveClient.getInstance().getReCallParam() != null) {//记录重呼参数
                AlteVanManager.getInstance().closeVideo(new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        reCallParams = FHLiveClient.getInstance().getReCallParam();
                        // The recall parameters replace extData, and the call type stays AI, so
                        // toCall builds a new AI fragment from them.
                        mData.setExtData(GsonUtil.toJson(reCallParams));
                        liveData = GsonUtil.toJson(mData);
                        aiLiveFragment.onDestroyView();
                        removeFragment(aiLiveFragment);
                        aiLiveFragment = null;
                        toCall();
                        FHLiveClient.getInstance().setAiRecall(false);
                        FHLiveClient.getInstance().setReCallParams(null);
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            } else {
                // closeLive only clears fields and the return flag; it does not finish the
                // activity.
                closeLive();
            }
        } else {
            closeLive();
        }
    }

    /**
     * 结束视频通话
     */
    protected void closeLive() {
        this.fhLiveFragment = null;
        this.aiLiveFragment = null;
        this.busiResultFragment = null;
        returnStartActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Second call is a no-op if onPause already released the session.
        destroy();
    }

    protected void backMetting() {
        // Restores the call after floating or a background period; toLive makes sure the matching
        // fragment is shown before it is told to resume.
        isMin = false;
        isScreen = false;
        toLive(); //回到视频通话界面
        if (AlteVanManager.getInstance().getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
            aiLiveFragment.backMetting();  //回到ai 界面
        } else {
            // Passes along whether a screen capture is being requested from this screen.
            fhLiveFragment.backMetting(isTzbWillApplyScreen);
        }
    }
}

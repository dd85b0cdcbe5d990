/*
 * A voice and text chat screen for an assistant. Spoken input goes through a speech recognizer and
 * typed input through an edit box, and both end in sendMessage, which posts the text over an RPC.
 * Replies arrive on a separate path: the long-link sync callback, which either adds them to the
 * chat list or opens another screen. A one-second scheduled timer, a 50 ms handler loop and
 * MyHandler's message codes share the flags hstalked, needStop and noSpeak and the counters times
 * and countdownSeconds, and together they decide when to stop listening. The last five sent texts
 * are kept as a history list and stored in preferences with the speech-output setting.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.util.SpeechError;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.AISettingBean;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.DictList;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.IAudioModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.OnLineClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetredisdataPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ReceivemessageforxiPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.NewChatAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.TextHistoryAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.KeyboardStateObserver;
import com.bravaza.mobilehub.launcher.ui.custom.WaveViewBySinCos;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Owns the recognizer, the synthesizer, two RecyclerViews (chat and text history) and the sync
 * registration. onCreate must run getSetting before initView, because initView hands hList to the
 * history adapter.
 */
public class AIVoiceActivity extends TzbBaseActivity implements View.OnClickListener {
    /**
     * Any sent or recognized text that starts with one of these three prefixes is not posted to
     * the chat RPC. It unregisters the chat sync type and opens CustomerServiceActivity with that
     * text instead.
     */
    public static final String REN_G = "转人工";
    public static final String REN = "人工";
    public static final String REN_GS = "人工服务";

    /**
     * When true, the history panel llHis shows again each time the keyboard hides. Sending a typed
     * or spoken message sets it to false, so the panel then stays hidden.
     */
    private boolean hisHsow = true;//控制历史记忆列表显示状态
    private AnimationDrawable animationDrawable;
    private WaveViewBySinCos waveView;
    /**
     * Last volume reported by onVolumeChanged. The 50 ms runnable compares it against 60 to tell
     * ongoing speech from silence.
     */
    private int max_vol = 0;
    /**
     * Newest entry first, at most five entries. onCreate replaces this instance with the list from
     * the stored settings, and that same list is written back through saveSetting after each
     * change.
     */
    private LinkedList<String> hList = new LinkedList<>();//历史记录存本地，保留最近5次
    /**
     * Number of 50 ms ticks left before message 1 stops the recognizer. The microphone tap sets it
     * to 5, message 3 raises it to 40 while the volume stays high, and onPause and onStop set it
     * to 0.
     */
    private int countdownSeconds = 5;//暂停时间
    /**
     * Becomes true when the volume exceeds 60 or a final result arrives. The timer prompts only
     * while it is false, and the runnable starts counting down once it is true.
     */
    private boolean hstalked = false;//用户是否有说话
    /**
     * Set before the login screen opens. Event code 2 then resends the second-to-last chat item
     * once and clears the flag.
     */
    private boolean needRefresh = false;//是否需要重新发送消息
    /**
     * Set by the final recognition result to force the countdown. Message 1 clears it again at
     * zero.
     */
    private boolean needStop = false;//是否需要停止
    /**
     * Set by message 6 after otherSeconds pass in silence, which makes the runnable start the
     * countdown.
     */
    private boolean noSpeak = false;//未说话
    /**
     * Text built up from recognizer results with pgs "1". It is cleared when listening starts and
     * after the final result is sent.
     */
    private String mAllResult = "";//语音最终转化结果
    /**
     * True means keyboard mode: the edit box is enabled and the microphone circle is hidden. False
     * means voice mode.
     */
    private boolean inputType = false;
    /**
     * Stored speech-output switch. It only selects the icon in changeTTS and is saved through
     * settingBean.
     */
    private boolean ttsType;
    private SpeechRecognizer mIat;//语音识别对象
    private SpeechSynthesizer mTts;//语音合成对象
    private AISettingBean settingBean;
    private EditText editText;
    private TextView tvdjsh;
    private ImageView imageInputType;
    private ImageView imageOpenAndClose;
    private RelativeLayout relEdit;
    private ImageView imgCircle;
    private ImageView imgClear;
    private RecyclerView recyclerView;
    private RecyclerView rvHistory;
    private RelativeLayout relCircler;
    private RelativeLayout relLine;
    private LinearLayout llHis;
    private TextView tvCustomer;
    private TextView showHis;
    private NewChatAdapter chatAdapter;
    private TextHistoryAdapter historyAdapter;
    /**
     * Timer created by startTimer. stopTimer shuts it down and sets it to null, so at most one
     * tick task runs at a time.
     */
    ScheduledExecutorService executor;
    /**
     * Created while the activity is being constructed. It therefore posts to the main thread's
     * looper, which lets the timer thread and the recognizer callbacks hand UI work over to it.
     */
    public MyHandler mMyHandler = new MyHandler();
    //倒计时控制
    private int seconds = 30;
    /**
     * These limits, together with seconds (default 30), count one-second timer ticks in times.
     * initSeconds can replace each default with the first dictValue of a stored dictionary.
     */
    private int firstSeconds = 5;
    private int otherSeconds = 10;
    /**
     * Timer ticks since listening started. The timer thread increments it and the runnable and
     * startTimer read it; stopTimer resets it to 0.
     */
    int times = 0;

    /**
     * Wires all listeners after both adapters exist: history item taps, chat item callbacks, edit
     * box focus, keyboard visibility, the IME send action and chat scrolling.
     */
    private void ItemListener() {
        historyAdapter.setItemListener(new TextHistoryAdapter.ItemListener() {
            @Override
            public void sendText(String data) {
                // A history entry starting with a customer-service prefix shows the chat list
                // again and hands over to CustomerServiceActivity. It is not echoed into the chat.
                if (data.startsWith(REN_G) || data.startsWith(REN) || data.startsWith(REN_GS)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);

                    // Stops sync delivery for the chat type while the other screen is in front.
                    // Event code 9000099 is what registers it again.
                    LongLinkSyncService.getInstance().unregisterBiz(AppConstants.CHAT_BIZ_TYPE);
                    CustomerServiceActivity.startAct(AIVoiceActivity.this, data);
                    return;
                }
                // Any speech still playing is cut off so that it does not overlap the reply to the
                // newly sent text.
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();
                }
                // Resent history text goes out with no label and as a non-editable item, and the
                // history panel is collapsed just as showList does.
                sendTextMessage(data, "", false, false);
                imgClear.setVisibility(View.GONE);
                Drawable right2 = getResources().getDrawable(R.drawable.icon_shang);
                right2.setBounds(0, 0, right2.getMinimumWidth(), right2.getMinimumHeight());
                showHis.setCompoundDrawables(null, null, right2, null);
                recyclerView.setVisibility(View.VISIBLE);
                rvHistory.setVisibility(View.GONE);
            }
        });
        chatAdapter.setChatListener(new NewChatAdapter.ChatListener() {
            @Override
            public void EditorContent(String inputContent) {
                // Switching inputType to true before changeInputType puts the screen into keyboard
                // mode with the tapped chat text preloaded for editing.
                inputType = true;
                editText.setText(inputContent);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                changeInputType();
            }

            @Override
            public void sendColectionAccNo(String accNo) {
                // The account number is sent as message text, while otherContent carries a label
                // shown with it and newLine is set.
                sendTextMessage(accNo, "已选择收款账户：", false, true);
            }

            @Override
            public void sendPamentAccNo(String accNo, String accType) {
                // Type "21" gets a different label. In every case accType, not accNo, is the text
                // that is sent.
                if (accNo.equals("21")) {
                    sendTextMessage(accType, "已选择定期账户：", false, true);
                } else {
                    sendTextMessage(accType, "已选择付款账户：", false, true);
                }

            }

            @Override
            public void sendCreditContent(String cardNo, String creditNo) {
                sendTextMessage(creditNo, "已选择信用卡账户：", false, true);
            }

            @Override
            public void sendToh5(String action, String pageModule) {
                // A logged-in user goes straight to TransferActivity with the given route and app
                // id. Otherwise the login screen opens after 100 ms.
                if (UserUtils.getInstance().isLogon()) {
                    RouterModel model = new RouterModel();
                    model.router = action;
                    model.h5AppId = pageModule;
                    startActivity(new Intent(AIVoiceActivity.this, TransferActivity.class).putExtra("RouterModel", model));
                } else {
                    // needRefresh makes event code 2 resend the earlier message once login
                    // completes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //登录
                            needRefresh = true;
                            Intent classIntent = new Intent(AIVoiceActivity.this, MergeLoginActivity.class);
                            startActivity(classIntent);
                        }
                    }, 100);
                }
            }

            @Override
            public void showPicDetail(String url) {
                PhotoActivity.startAct(AIVoiceActivity.this, url);
            }

            @Override
            public void sendAccNoChose(String type, String accNo) {
                // The codes "12"/"13", "01", "21" and "32" each open TransferActivity on a fixed
                // route from RouterUtils. Any other code sends accNo as plain chat text.
                if (type.equals("12") || type.equals("13")) {
                    startActivity(new Intent(AIVoiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getLiveRotation()));
                } else if (type.equals("01")) {
                    startActivity(new Intent(AIVoiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getTransferRemittanceProcess()));
                } else if (type.equals("21")) {
                    startActivity(new Intent(AIVoiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getFixedHome("")));
                } else if (type.equals("32")) {
                    startActivity(new Intent(AIVoiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getCreditRepaymentProgress()));
                } else {
                    sendTextMessage(accNo, "", false, false);
                }

            }

            @Override
            public void sendTextType(String text, String loanType) {
                // Type "12" sends loanType with a label; other types send it bare.
                if (text.equals("12")) {
                    sendTextMessage(loanType, "已选择储蓄种类：", false, false);
                } else {
                    sendTextMessage(loanType, "", false, false);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gains show the soft keyboard and hide the history panel; focus losses hide
                // the keyboard.
                if (hasFocus) {

                    showInputWindow(editText);
                    llHis.setVisibility(View.GONE);
                } else {
                    hideInputWindow(editText);
                }
            }
        });
        KeyboardStateObserver.getKeyboardStateObserver(this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

                    @Override
                    public void onKeyboardHide() {
                        // Restores the 40 px-scaled bottom margin of the input bar when the
                        // keyboard closes. onKeyboardShow shrinks it to 5.
                        setMargins(relCircler, pxTodip(30), pxTodip(10), pxTodip(30), pxTodip(40));
                        if (hisHsow) {
                            // The panel is shown 30 ms later rather than at once, and showList
                            // collapses the expanded history list.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    llHis.setVisibility(View.VISIBLE);
                                }
                            }, 30);
                            showList();
                        } else {
                            llHis.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onKeyboardShow() {
                        llHis.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setMargins(relCircler, pxTodip(30), pxTodip(10), pxTodip(30), pxTodip(5));
                    }
                });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only IME_ACTION_SEND with non-blank text is handled. Returning true consumes
                // every editor action, including ones that are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (editText.getText().toString().trim().length() > 0) {
                        sendTextMessage(editText.getText().toString(), false);
                        // The same rule is used for all three history writes: skip duplicates, add
                        // new text at the front and drop the oldest once five are stored. Example:
                        // [e,d,c,b,a] plus f gives [f,e,d,c,b]. A null hList reaches the else
                        // branch, where setStringToList returns false, so nothing is written.
                        if (hList != null && hList.size() < 5) {
                            if (setStringToList(editText.getText().toString())) {
                                hList.addFirst(editText.getText().toString());
                                settingBean.setTextHistory(hList);
                                saveSetting(settingBean);
                            }
                        } else {
                            if (setStringToList(editText.getText().toString())) {
                                hList.removeLast();
                                hList.addFirst(editText.getText().toString());
                                settingBean.setTextHistory(hList);
                                saveSetting(settingBean);
                            }

                        }
                        // The history panel stays hidden on later keyboard closes once a message
                        // has been sent.
                        hisHsow = false;
                        editText.setText("");
                    }

                }
                return true;
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scrolling the chat in any state dismisses the keyboard.
                super.onScrollStateChanged(recyclerView, newState);
                hideInputWindow(editText);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After each scroll, only the last chat item keeps needShow true; all earlier
                // items are set to false.
                if (chatAdapter != null) {
                    List<IAudioModel> lists = chatAdapter.getData();
                    if (lists != null && !lists.isEmpty()) {
                        for (int i = 0; i < lists.size(); i++) {
                            if (i == lists.size() - 1) {
                                lists.get(i).needShow = true;
                            } else {
                                lists.get(i).needShow = false;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 修改输入状态
     */
    private void changeInputType() {
        // Applies inputType to the view: it toggles between the edit row and the microphone
        // circle, swaps the mode icon and shows or hides the keyboard to match.
        editText.setEnabled(inputType);
        if (inputType) {

            relEdit.setVisibility(View.VISIBLE);
            tvdjsh.setVisibility(View.GONE);
            imgCircle.setVisibility(View.GONE);
            imageInputType.setImageResource(R.drawable.icon_yuyin);
            showInputWindow(editText);

        } else {
            imageInputType.setImageResource(R.drawable.icon_kebroad);
            imgCircle.setVisibility(View.VISIBLE);
            tvdjsh.setVisibility(View.VISIBLE);
            relEdit.setVisibility(View.GONE);
            hideInputWindow(editText);
        }
    }

    private void changeTTS() {
        // ttsType true shows the speaking icon, false shows the muted icon.
        if (ttsType) {
            imageOpenAndClose.setImageResource(R.drawable.icon_bobao);
        } else {
            imageOpenAndClose.setImageResource(R.drawable.icon_jingyin);
        }
    }


    private AISettingBean getSetting() {
        // Reads the JSON wrapper stored under "aiSetting" and decodes it with Gson. The result is
        // also stored in settingBean, so callers and later saves share one object.
        BeanJson beanJsons = PreferencesService.getBean(this, BeanJson.class, "aiSetting");

        // With nothing stored, a fresh AISettingBean supplies the defaults for history and the
        // speak flag.
        if (beanJsons == null) {
            settingBean = new AISettingBean();
        } else {
            Gson gson = new Gson();
            settingBean = gson.fromJson(beanJsons.jsonString, AISettingBean.class);
        }
        return settingBean;
    }

    private void saveSetting(AISettingBean settingBean) {
        Gson gson = new Gson();
        BeanJson beanJsons = new BeanJson();
        // The settings travel as a Gson JSON string inside a BeanJson, which is the form
        // getSetting reads back.
        beanJsons.jsonString = gson.toJson(settingBean);
        PreferencesService.saveBean(this, beanJsons, "aiSetting");
    }

    /**
     * Creates the recognizer and synthesizer. It has to run before initView because NewChatAdapter
     * is built with mTts. An init code other than 0 only shows a toast, and the object is still
     * kept.
     */
    private void initSdk() {
        //语音听写
        mIat = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    showToast("初始化监听器失败");
                }
            }
        });
        //语音合成
        mTts = new SpeechSynthesizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != 0) {
                    showToast("初始化监听器失败");
                }
            }
        });
    }

    /**
     * Binds the views, routes every clickable one to onClick, applies the current input and speech
     * modes, then builds both lists. The chat list is seeded by initLocalData and the history list
     * is filled from hList.
     */
    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        TextView tvVideo = (TextView) findViewById(R.id.tv_video);
        TextView sendBtn = (TextView) findViewById(R.id.sendBtn);
        tvdjsh = (TextView) findViewById(R.id.tv_djsh);
        showHis = (TextView) findViewById(R.id.tv_show_his);
        imageInputType = (ImageView) findViewById(R.id.inputType);
        imageOpenAndClose = (ImageView) findViewById(R.id.iv_audio_open);
        relEdit = (RelativeLayout) findViewById(R.id.rel_edit);
        imgCircle = (ImageView) findViewById(R.id.img_circle);
        imgClear = (ImageView) findViewById(R.id.img_delete);
        recyclerView = (RecyclerView) findViewById(R.id.chatList);
        rvHistory = (RecyclerView) findViewById(R.id.rv_his);
        llHis = (LinearLayout) findViewById(R.id.ll_his);
        relCircler = (RelativeLayout) findViewById(R.id.rel_circle);
        relLine = (RelativeLayout) findViewById(R.id.rel_line);
        waveView = (WaveViewBySinCos) findViewById(R.id.wave_sin);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        //点击事件
        imageInputType.setOnClickListener(this);
        imageOpenAndClose.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        showHis.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgCircle.setOnClickListener(this);
        tvCustomer.setOnClickListener(this);
        //初始化界面
        changeInputType();
        changeTTS();
        //对话消息界面初始化
        chatAdapter = new NewChatAdapter(this, mTts);
        historyAdapter = new TextHistoryAdapter(this);
        ItemListener();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(chatAdapter);
        // Runs after setAdapter, so the two greeting items are the first rows of the chat.
        initLocalData();

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager2.setSmoothScrollbarEnabled(true);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        rvHistory.setLayoutManager(linearLayoutManager2);
        rvHistory.setHasFixedSize(true);
        rvHistory.setNestedScrollingEnabled(false);
        rvHistory.setAdapter(historyAdapter);
        // Fills the history adapter from hList, the list read from settings in onCreate.
        historyAdapter.addData(hList);
    }

    /**
     * Seeds the chat with a greeting and a usage hint. Both are local text items and are never
     * sent to the server.
     */
    private void initLocalData() {
        List<IAudioModel> lists = new ArrayList<>();
        IAudioModel model = new IAudioModel();
        model.displayContent = "Hi，我是六六，\n请问需要什么帮助？";
        model.needShow = false;
        model.defaultFlag = true;
        model.displayType = "text";
        lists.add(model);
        IAudioModel model2 = new IAudioModel();
        model2.displayContent = "试试对我说：\n转账\n还信用卡\n给丁丁转账100元";
        model2.defaultShowFlag = true;
        model.needShow = false;
        model2.displayType = "text";
        lists.add(model2);
        chatAdapter.setData(lists);
    }

    /**
     * Multiplies by screen density and rounds half up. For example, 30 at density 2.0 gives 60.5,
     * which becomes 60, and at density 1.5 it gives 45.5, which becomes 45.
     */
    private int pxTodip(float value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Starts a video call for the given trade code. A loading dialog is shown before the call and
     * hidden after it.
     */
    private void queque(String tradeCode) {
        VideoUtils videoUtils = new VideoUtils();
        videoUtils.call(this, tradeCode, new VideoUtils.VideoListener() {
            @Override
            public void preCall() {
                AIVoiceActivity.this.showDialogLoading();
            }

            @Override
            public void postCall() {
                AIVoiceActivity.this.hideDialogLoading();
            }
        });


    }

    /**
     * Convenience launcher used from other activities.
     */
    public static void startAct(Activity context) {
        Intent intent = new Intent(context, AIVoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup. The status bar
        // is then made transparent through ImmersionBar.
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_layout);
        ImmersionBar.with(this).transparentStatusBar().init();

        // The sync service is initialized here, before the background task below calls
        // updateUserInfo and registerBiz on it.
        LongLinkSyncService.getInstance().initialize(MockLauncherApplicationAgent.getContext());
        EventBus.getDefault().register(this);
        // Clears the reregister flag, which onResume checks before bringing the sync service to
        // the foreground.
        DataCenter.getInstance().setReregisterBiz(false);
        settingBean = getSetting();
        // History and speech mode come from the stored settings, so both carry over between
        // visits.
        hList = settingBean.getTextHistory();
        ttsType = settingBean.isSpeak();
        initSeconds();
        try {
            // Device id is used both as user id and session id for the sync link. Any exception
            // thrown while scheduling is swallowed.
            executeInThread(new Runnable() {
                @Override
                public void run() {
                    LongLinkSyncService.getInstance().updateUserInfo(DeviceUtils.get().getDeviceId(), DeviceUtils.get().getDeviceId());
                    LongLinkSyncService.getInstance().registerBiz(AppConstants.CHAT_BIZ_TYPE, syncCallback);
                }
            }, TaskScheduleService.ScheduleType.RPC);
        } catch (Exception e) {

        }
        // The recognizer and synthesizer must exist before initView passes mTts to the chat
        // adapter.
        initSdk();
        initView();
    }

    /**
     * Each of the three preference keys, when present, replaces one default (firstSeconds 5,
     * otherSeconds 10, seconds 30) with the first dictValue parsed as an int.
     */
    private void initSeconds() {
        BeanJson beanJsons = PreferencesService.getBean(this, BeanJson.class, "aiVoiceLostTime");
        if (beanJsons != null) {
            DictList dictList = JSON.parseObject(beanJsons.jsonString, DictList.class);
            if (dictList != null && dictList.dictList != null) {
                // Only the first dictionary entry is used.
                firstSeconds = Integer.parseInt(dictList.dictList.get(0).dictValue);
            }
        }
        BeanJson beanJsons2 = PreferencesService.getBean(this, BeanJson.class, "aiVoiceLastTime");
        if (beanJsons2 != null) {
            DictList dictList = JSON.parseObject(beanJsons2.jsonString, DictList.class);
            if (dictList != null && dictList.dictList != null) {
                otherSeconds = Integer.parseInt(dictList.dictList.get(0).dictValue);
            }
        }
        BeanJson beanJsons3 = PreferencesService.getBean(this, BeanJson.class, "aiVoiceDealLastTime");
        if (beanJsons3 != null) {
            DictList dictList = JSON.parseObject(beanJsons3.jsonString, DictList.class);
            if (dictList != null && dictList.dictList != null) {
                seconds = Integer.parseInt(dictList.dictList.get(0).dictValue);
            }
        }
    }

    /**
     * Adds a labelled text item to the chat, scrolls to it and posts it. Unlike the two-argument
     * overload, it does not check for customer-service prefixes.
     */
    private void sendTextMessage(String textMessage, String otherContent, boolean isHisText, boolean newLine) {
        IAudioModel data = new IAudioModel();
        data.editFlag = isHisText;
        data.needShow = true;
        data.newLine = newLine;
        data.otherContent = otherContent;
        data.displayContent = textMessage;
        data.displayType = "text";
        chatAdapter.addData(data);
        // The user's own message is scrolled to the last row; server replies use true instead.
        selectListEnd(false);
        sendMessage(data);
    }

    /**
     * Used for typed text. The item is added to the chat first, so a customer-service prefix still
     * shows in the chat before the hand-over.
     */
    private void sendTextMessage(String textMessage, boolean isHisText) {
        IAudioModel data = new IAudioModel();
        data.editFlag = isHisText;
        data.needShow = true;
        data.displayContent = textMessage;
        data.displayType = "text";
        chatAdapter.addData(data);
        selectListEnd(false);
        // Prefix matches hide the keyboard and leave for CustomerServiceActivity without calling
        // sendMessage.
        if (textMessage.startsWith(REN_G) || textMessage.startsWith(REN) || textMessage.startsWith(REN_GS)) {
            hideInputWindow(editText);
            LongLinkSyncService.getInstance().unregisterBiz(AppConstants.CHAT_BIZ_TYPE);
            CustomerServiceActivity.startAct(this, textMessage);
            return;
        }
        sendMessage(data);
    }


    /**
     * 刷新语音识别结果，识别结束时发送
     */
    private void sendRefashMessage(String textMessage, boolean needRel) {
        // The item is editable (editFlag true) because it holds recognized speech that the user
        // may correct.
        IAudioModel data = new IAudioModel();
        data.editFlag = true;
        data.needShow = true;
        data.displayContent = textMessage;
        data.displayType = "text";
        // needRel true is the final pass. It posts the text but does not add a new item, because
        // the partial passes already placed it in the chat through refashData.
        if (needRel) {
            if (textMessage.startsWith(REN_G) || textMessage.startsWith(REN) || textMessage.startsWith(REN_GS)) {
                LongLinkSyncService.getInstance().unregisterBiz(AppConstants.CHAT_BIZ_TYPE);
                CustomerServiceActivity.startAct(this, textMessage);
                return;
            }
            sendMessage(data);

        } else {
            // Partial results update the chat through refashData instead of adding a new row per
            // fragment.
            chatAdapter.refashData(data);
        }

        // Scrolls the last row to the top in both cases.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getData().size() - 1, 0);
    }

    /**
     * 选中列表底部或倒数第二项
     */
    private void selectListEnd(boolean isHisText) {
        // Runs on the UI thread. It sleeps 50 ms there before scrolling, then fully refreshes the
        // adapter.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // true aims at the second-to-last row. Server replies pass true so the user's
                // message stays visible above the new reply.
                if (isHisText) {
                    linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getData().size() - 2, 0);
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getData().size() - 1, 0);
                }

                chatAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 设置margin
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the view's layout params support them; otherwise nothing
        // happens.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * EventBus handler on the main thread. Code 2 finishes a login-driven resend, and code 9000099
     * redoes the sync registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        switch (eventMessage.eventCode) {
            case 1:
                break;
            case 2:
                // With at least two items, the second-to-last is resent. That is the user message
                // that preceded the reply which sent them to login. With fewer than two items,
                // needRefresh stays set.
                if (needRefresh) {
                    if (chatAdapter != null && chatAdapter.getData() != null && chatAdapter.getData().size() >= 2) {
                        sendMessage(chatAdapter.getData().get(chatAdapter.getData().size() - 2));
                        needRefresh = false;
                    }
                }
                break;
            // Repeats the registration from onCreate, but on the main thread, and clears the
            // reregister flag.
            case 9000099:
                DataCenter.getInstance().setReregisterBiz(false);
                LongLinkSyncService.getInstance().updateUserInfo(DeviceUtils.get().getDeviceId(), DeviceUtils.get().getDeviceId());
                LongLinkSyncService.getInstance().registerBiz(AppConstants.CHAT_BIZ_TYPE, syncCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(IAudioModel message) {
        // Without a network only a toast appears and nothing is queued. The reply to a successful
        // post does not come back through this RPC; it arrives later in syncCallback.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("当前网络不可用");
            return;
        }
        RPCHelper.getInstance().initClientClass(OnLineClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<OnLineClient>() {
                    @Override
                    public CommonResponse getCommonResponse(OnLineClient onLineClient) {
                        // The request body is a JSON string holding base device info, the display
                        // text and the model's message type.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("data", message.displayContent);
                        jsonObject.put("msgType", message.getMsgType());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = JSON.toJSONString(jsonObject);
                        ReceivemessageforxiPostReq rpcReq = new ReceivemessageforxiPostReq();
                        rpcReq._requestBody = commonRequest;
                        return onLineClient.receivemessageforxiPost(rpcReq);
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Errors show the server's "msg" field. No success callback is registered here.
                Toast.makeText(AIVoiceActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

            }
        }).start();
        // Moves the sync link to the foreground after the RPC is started, so the reply can be
        // delivered.
        LongLinkSyncService.getInstance().appToForeground();
    }


    /**
     * Receives server replies over the sync link. Each message is handled on a new thread, and all
     * UI work is posted back with runOnUiThread.
     */
    private ISyncCallback syncCallback = new ISyncCallback() {
        @Override
        public void onReceiveMessage(final SyncMessage message) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // msgData is a JSON array of chunks. Each "pl" is appended in order, first
                    // Base64-decoded as UTF-8 when "isB" is "1", and the joined text is one
                    // IAudioModel in JSON.
                    if (!TextUtils.isEmpty(message.msgData)) {
                        try {
                            //解析消息
                            JSONArray jsonArray = new JSONArray(message.msgData);
                            int length = jsonArray.length();
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < length; i++) {
                                org.json.JSONObject jsonObj = (org.json.JSONObject) jsonArray.get(i);
                                String pl = jsonObj.optString("pl");
                                int isB = "1".equals(jsonObj.optString("isB")) ? 1 : 0;
                                String entValue = null;
                                if (isB == 1) {
                                    entValue = new String(Base64.decode(pl, Base64.DEFAULT), "UTF-8");
                                } else {
                                    entValue = pl;
                                }
                                stringBuffer.append(entValue);
                            }
                            // An empty join returns early, before the model is parsed.
                            if (stringBuffer.length() <= 0) {
                                return;

                            }
                            Gson gson = new Gson();
                            final IAudioModel model = gson.fromJson(stringBuffer.toString(), new TypeToken<IAudioModel>() {
                            }.getType());
                            // These flags mark the reply as visible, server-originated and
                            // eligible for speech in the adapter.
                            model.needShow = true;
                            model.defaultFlag = true;
                            model.speechFlag = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply arriving while history is shown hides the panel. A
                                    // null displayType does nothing.
                                    llHis.setVisibility(View.GONE);
                                    String displayType = model.displayType;
                                    if (displayType != null) {
                                        // A theme reply must carry a "route" in displayContent.
                                        // The theme is stored under its themeId, the voiceTheme
                                        // setting is saved, and TransferActivity opens at that
                                        // route with h5Id. Without a route only a toast shows.
                                        if (displayType.equals("theme")) {
                                            JSONObject themeData = JSON.parseObject(model.displayContent);
                                            String route = themeData.getString("route");
                                            if (route != null) {
                                                //主题逻辑
                                                ThemeData themeData1 = new Gson().fromJson(model.displayContent, ThemeData.class);
                                                // The dataset bean is serialized and read back as a
                                                // Map to pull out "themeId" untyped. The id is
                                                // passed on as the String key saveTheme takes.
                                                Object themeId = new Gson().fromJson(JSON.toJSONString(themeData1.dataset.bean), Map.class).get("themeId");
                                                PageAnalyticalCenter.saveTheme((String) themeId, themeData1);
                                                SettingModel settingModel = PreferencesService.getSetting(AIVoiceActivity.this);
                                                settingModel.setVoiceTheme(true);
                                                PreferencesService.saveSetting(AIVoiceActivity.this, settingModel);
                                                String flag = model.h5Id;
                                                toTransferIsLogin(themeData.getString("route"), flag);
                                                hideInputWindow(editText);
                                            } else {
                                                Toast.makeText(AIVoiceActivity.this, "跳转无效", Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (model.displayType.equals("h5")) {
                                            hideInputWindow(editText);
                                            Intent intent = new Intent(AIVoiceActivity.this, TransferActivity.class);
                                            RouterModel routerModel = new RouterModel();
                                            routerModel.h5AppId = model.h5Id;
                                            routerModel.router = model.route;
                                            intent.putExtra("RouterModel", routerModel);
                                            startActivity(intent);
                                        } else if (model.displayType.equals("native")) {
                                            hideInputWindow(editText);
                                            HomeModel.ModuleBean data = new HomeModel.ModuleBean();
                                            data.onclickUrl = model.route;
                                            data.actionType = model.displayType;
                                            NavigationUtils.navigation(AIVoiceActivity.this, data);
                                        } else if (model.displayType.equals("navigate")) {
                                            hideInputWindow(editText);
                                            String[] stringArray = model.displayContent.split("\\$");
                                            if (stringArray[1].equals("h5")) {
                                                Intent intent = new Intent(AIVoiceActivity.this, TransferActivity.class);
                                                RouterModel routerModel = new RouterModel();
                                                routerModel.h5AppId = stringArray[0];
                                                routerModel.router = "/" + stringArray[2];
                                                intent.putExtra("RouterModel", routerModel);
                                                startActivity(intent);
                                            } else if (stringArray[1].equals("native")) {
                                                HomeModel.ModuleBean data = new HomeModel.ModuleBean();
                                                data.onclickUrl = stringArray[2];
                                                data.actionType = stringArray[1];
                                                NavigationUtils.navigation(AIVoiceActivity.this, data);
                                            }
                                        } else if (model.displayType.equals("redis")) {
                                            getTypeRedis();
                                        } else {
                                            // Any other type is shown as a chat item. queryType
                                            // "0" opens login after 100 ms with needRefresh set;
                                            // "2" closes the screen.
                                            chatAdapter.addData(model);
                                            selectListEnd(true);
                                            if (model.queryType != null && model.queryType.equals("0")) {
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        //登录
                                                        needRefresh = true;
                                                        Intent classIntent = new Intent(AIVoiceActivity.this, MergeLoginActivity.class);
                                                        startActivity(classIntent);
                                                    }
                                                }, 100);
                                            } else if (model.queryType != null && model.queryType.equals("2")) {
                                                AIVoiceActivity.this.finish();
                                            }
                                        }
                                    }

                                }
                            });
                            // Receipt is reported after the UI work is posted and also in both
                            // catch blocks, so a message that fails to parse is still
                            // acknowledged.
                            LongLinkSyncService.getInstance().reportMsgReceived(message);
                        } catch (JSONException e) {
                            LongLinkSyncService.getInstance().reportMsgReceived(message);
                        } catch (Exception e) {
                            LongLinkSyncService.getInstance().reportMsgReceived(message);
                        }
                    }
                }
            };
            new Thread(runnable).start();
        }
    };

    /**
     * Fetches a pending reply by RPC and dispatches it through the same display types as
     * syncCallback, except "redis". A null "data" is ignored.
     */
    private void getTypeRedis() {
        RPCHelper.getInstance().initClientClass(OnLineClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<OnLineClient>() {
                    @Override
                    public CommonResponse getCommonResponse(OnLineClient onLineClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = JSON.toJSONString(jsonObject);
                        GetredisdataPostReq rpcReq = new GetredisdataPostReq();
                        rpcReq._requestBody = commonRequest;
                        return onLineClient.getredisdataPost(rpcReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject.getString("data") == null) {
                    return;
                }
                Gson gson = new Gson();
                final IAudioModel model = gson.fromJson(jsonObject.getString("data"), new TypeToken<IAudioModel>() {
                }.getType());
                model.needShow = true;
                model.defaultFlag = true;
                model.speechFlag = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String displayType = model.displayType;
                        if (displayType != null) {
                            if (displayType.equals("theme")) {
                                JSONObject themeData = JSON.parseObject(model.displayContent);
                                String route = themeData.getString("route");
                                if (route != null) {
                                    ThemeData themeData1 = new Gson().fromJson(model.displayContent, ThemeData.class);
                                    Object themeId = new Gson().fromJson(JSON.toJSONString(themeData1.dataset.bean), Map.class).get("themeId");
                                    PageAnalyticalCenter.saveTheme((String) themeId, themeData1);
                                    SettingModel settingModel = PreferencesService.getSetting(AIVoiceActivity.this);
                                    settingModel.setVoiceTheme(true);
                                    PreferencesService.saveSetting(AIVoiceActivity.this, settingModel);
                                    String flag = model.h5Id;
                                    toTransferIsLogin(themeData.getString("route"), flag);
                                    hideInputWindow(editText);
                                } else {
                                    Toast.makeText(AIVoiceActivity.this, "跳转无效", Toast.LENGTH_SHORT).show();
                                }
                            } else if (model.displayType.equals("h5")) {
                                hideInputWindow(editText);
                                Intent intent = new Intent(AIVoiceActivity.this, TransferActivity.class);
                                RouterModel routerModel = new RouterModel();
                                routerModel.h5AppId = model.h5Id;
                                routerModel.router = model.route;
                                intent.putExtra("RouterModel", routerModel);
                                startActivity(intent);
                            } else if (model.displayType.equals("native")) {
                                hideInputWindow(editText);
                                HomeModel.ModuleBean data = new HomeModel.ModuleBean();
                                data.onclickUrl = model.route;
                                data.actionType = model.displayType;
                                NavigationUtils.navigation(AIVoiceActivity.this, data);
                            } else if (model.displayType.equals("navigate")) {
                                hideInputWindow(editText);
                                String[] stringArray = model.displayContent.split("\\$");
                                if (stringArray[1].equals("h5")) {
                                    Intent intent = new Intent(AIVoiceActivity.this, TransferActivity.class);
                                    RouterModel routerModel = new RouterModel();
                                    routerModel.h5AppId = stringArray[0];
                                    routerModel.router = "/" + stringArray[2];
                                    intent.putExtra("RouterModel", routerModel);
                                    startActivity(intent);
                                } else if (stringArray[1].equals("native")) {
                                    HomeModel.ModuleBean data = new HomeModel.ModuleBean();
                                    data.onclickUrl = stringArray[2];
                                    data.actionType = stringArray[1];
                                    NavigationUtils.navigation(AIVoiceActivity.this, data);
                                }
                            } else {
                                chatAdapter.addData(model);
                                selectListEnd(true);
                                if (model.queryType != null && model.queryType.equals("0")) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            //登录
                                            needRefresh = true;
                                            Intent classIntent = new Intent(AIVoiceActivity.this, MergeLoginActivity.class);
                                            startActivity(classIntent);
                                        }
                                    }, 100);
                                } else if (model.queryType != null && model.queryType.equals("2")) {
                                    AIVoiceActivity.this.finish();
                                }
                            }
                        }

                    }
                });
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override

            public void callBack(JSONObject jsonObject) {
                Toast.makeText(AIVoiceActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Opens TransferActivity at the given route and app id. It returns true in every case.
     */
    private boolean toTransferIsLogin(String filePath, String appId) {
        Intent intent = new Intent(this, TransferActivity.class);
        RouterModel routerModel = new RouterModel();
        routerModel.router = filePath;
        routerModel.h5AppId = appId;
        intent.putExtra("RouterModel", routerModel);
        startActivity(intent);
        return true;
    }

    /**
     * Dispatches taps from the views bound in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The microphone start needs a network and the audio permission. Any speech playing is
            // stopped first.
            case R.id.img_circle:

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast("当前网络不可用");
                    return;
                }
                showList();
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();
                }
                AppPermissionUtils.requestAudioPermission(this, new AppPermissionUtils.PermissionCallback() {
                    @Override
                    public void onNext() {
                        // Resets every listening state before the recognizer starts, so results
                        // and timeouts from an earlier session do not carry over.
                        DataCenter.getInstance().setNeedAdd(true);
                        mAllResult = "";
                        times = 0;
                        hstalked = false;
                        needStop = false;
                        noSpeak = false;
                        countdownSeconds = 5;
                        //设置参数
                        String params = getResources().getString(R.string.rcg_params) + AppConstants.AI_URL;
                        // The recognizer parameters are a string resource followed by the service
                        // URL from AppConstants.
                        mIat.setParameter("param", params);
                        mIat.startListening(recognizerListener);
                        // Starts the one-second timer alongside the recognizer. The runnable below
                        // checks its times counter.
                        startTimer();
                        relCircler.setVisibility(View.GONE);
                        llHis.setVisibility(View.GONE);
                        relLine.setVisibility(View.VISIBLE);
                        waveView.startAnimation();
                        // Restarts the 50 ms runnable so only one copy is posted. Message 4 resets
                        // the wave display to its default.
                        if (mMyHandler != null) {
                            mMyHandler.removeCallbacks(runnable);
                            mMyHandler.postDelayed(runnable, 50);
                            mMyHandler.sendEmptyMessage(4);
                        }
                        // The circle animation is stopped while the wave view is in use; message 2
                        // restarts it.
                        stopAnimation();
                    }
                });
                break;
            // Clears the stored history and the adapter, then collapses the panel. An empty or
            // null list does nothing.
            case R.id.img_delete:
                recyclerView.setVisibility(View.VISIBLE);
                if (hList != null && !hList.isEmpty()) {
                    hList.clear();
                    settingBean.setTextHistory(hList);
                    saveSetting(settingBean);
                    historyAdapter.setData(new LinkedList<String>());
                    imgClear.setVisibility(View.GONE);
                    Drawable right2 = getResources().getDrawable(R.drawable.icon_shang);
                    right2.setBounds(0, 0, right2.getMinimumWidth(), right2.getMinimumHeight());
                    showHis.setCompoundDrawables(null, null, right2, null);
                    rvHistory.setVisibility(View.GONE);
                }
                break;
            // Toggles between the chat and the history list. Opening the history reloads it from
            // stored settings. Nothing happens when there is no history.
            case R.id.tv_show_his:
                editText.setFocusable(false);
                if (hList != null && !hList.isEmpty()) {
                    if (rvHistory.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        imgClear.setVisibility(View.GONE);
                        Drawable right2 = getResources().getDrawable(R.drawable.icon_shang);
                        right2.setBounds(0, 0, right2.getMinimumWidth(), right2.getMinimumHeight());
                        showHis.setCompoundDrawables(null, null, right2, null);
                        rvHistory.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        settingBean = getSetting();
                        historyAdapter.setData(settingBean.getTextHistory());
                        imgClear.setVisibility(View.VISIBLE);
                        rvHistory.setVisibility(View.VISIBLE);
                        Drawable right = getResources().getDrawable(R.drawable.icon_xia);
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                        showHis.setCompoundDrawables(null, null, right, null);
                    }
                }
                break;
            // Works like the IME send action. Here hisHsow is cleared before the history update
            // rather than after it.
            case R.id.sendBtn:
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();
                }

                if (!editText.getText().toString().trim().equals("")) {
                    sendTextMessage(editText.getText().toString(), false);
                    hisHsow = false;
                    if (hList != null && hList.size() < 5) {
                        if (setStringToList(editText.getText().toString())) {
                            hList.addFirst(editText.getText().toString());
                            settingBean.setTextHistory(hList);
                            saveSetting(settingBean);
                        }
                    } else {
                        if (setStringToList(editText.getText().toString())) {
                            hList.removeLast();
                            hList.addFirst(editText.getText().toString());
                            settingBean.setTextHistory(hList);
                            saveSetting(settingBean);
                        }

                    }
                    editText.setText("");
                }

                break;
            // Flips between voice and keyboard mode after collapsing history.
            case R.id.inputType:
                showList();
                inputType = !inputType;
                changeInputType();
                break;
            // The new speech setting is saved at once.
            case R.id.iv_audio_open:
                ttsType = !ttsType;
                changeTTS();
                settingBean.setSpeak(ttsType);
                saveSetting(settingBean);
                break;
            // Unfocuses the edit box and starts a video call with trade code "0".
            case R.id.tv_video:
                editText.setFocusable(false);
                queque("0");
                break;
            // Forces keyboard mode inline, with the same view changes as changeInputType when
            // inputType is true.
            case R.id.tv_customer:
                inputType = true;
                editText.setEnabled(inputType);
                relEdit.setVisibility(View.VISIBLE);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                tvdjsh.setVisibility(View.GONE);
                imgCircle.setVisibility(View.GONE);
                imageInputType.setImageResource(R.drawable.icon_yuyin);
                showInputWindow(editText);
                break;
            default:
                break;
        }

    }

    /**
     * Collapses the history list back to the chat list. If the history list is not visible it does
     * nothing.
     */
    private void showList() {
        if (rvHistory.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            imgClear.setVisibility(View.GONE);
            Drawable right2 = getResources().getDrawable(R.drawable.icon_shang);
            right2.setBounds(0, 0, right2.getMinimumWidth(), right2.getMinimumHeight());
            showHis.setCompoundDrawables(null, null, right2, null);
            rvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks each second from 0 ms. With the defaults and no speech, tick 5 posts message 5 (the
     * listening prompt) and tick 10 posts message 6 (the menu), after which noSpeak starts the
     * stop countdown.
     */
    private void startTimer() {
        stopTimer();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                times++;
                if (times == firstSeconds && !hstalked) {
                    mMyHandler.sendEmptyMessage(5);
                }
                if (times == otherSeconds && !hstalked) {
                    mMyHandler.sendEmptyMessage(6);

                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Shuts down any running timer and resets times, which is why the runnable's timeout check
     * starts fresh on each listen.
     */
    private void stopTimer() {
        try {
            if (executor != null) {
                executor.shutdownNow();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            executor = null;
            times = 0;
        }
    }

    /**
     * 每50ms根据音量与计时控制波形并决定是否结束识别
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // While the volume is above 60, message 3 keeps the countdown at 40 until times
                // passes seconds. Once quiet after speech, each 50 ms sends message 1; counting
                // down from 40 takes about 2 s before listening stops.
                if (max_vol > 60) {
                    if (times > seconds) {
                        mMyHandler.sendEmptyMessage(1);
                    } else {
                        mMyHandler.removeMessages(1);
                        mMyHandler.sendEmptyMessage(3);
                    }
                } else if (hstalked || needStop || noSpeak || times >= seconds) {
                    mMyHandler.sendEmptyMessage(1);
                }
                // Reposts itself every 50 ms until message 2, onStop or onDestroy removes it.
                mMyHandler.postDelayed(this, 50L);
            } catch (Exception e) {
                APLogUtil.e("TAG", e.toString());
            }
        }
    };

    /**
     * 语音监听
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Any volume above 60 marks the session as spoken, which stops the silence prompts.
            if (volume > 60) {
                hstalked = true;
            }
            max_vol = volume;
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Partial results are JSON carrying "pgs" and "result". With pgs "0", mAllResult plus
            // the fragment is shown without being kept. With pgs "1", the fragment is appended to
            // mAllResult, so "ab" plus "c" shows "abc".
            if (!isLast) {
                if (recognizerResult.getResultString() != null && !recognizerResult.getResultString().equals("")) {
                    JSONObject resultJson = JSON.parseObject(recognizerResult.getResultString());
                    if (resultJson.getString("pgs").equals("0")) {
                        String newResult = mAllResult + resultJson.getString("result");
                        if (!newResult.equals("")) {
                            sendRefashMessage(newResult, false);
                        }
                        DataCenter.getInstance().setNeedAdd(false);

                    } else if (resultJson.getString("pgs").equals("1")) {
                        if (!resultJson.getString("result").isEmpty()) {
                            mAllResult = mAllResult + resultJson.getString("result");
                            sendRefashMessage(mAllResult, false);
                        }
                        DataCenter.getInstance().setNeedAdd(false);

                    }
                }
            } else {
                // The final call posts mAllResult and sets needStop so the countdown ends
                // listening. It also stores the text in history with the five-entry rule and then
                // clears mAllResult. An empty result posts nothing.
                if (mAllResult != null && !mAllResult.equals("")) {
                    hstalked = true;
                    needStop = true;
                    sendRefashMessage(mAllResult, true);
                    hisHsow = false;
                    llHis.setVisibility(View.GONE);
                    if (hList != null && hList.size() < 5) {
                        if (setStringToList(mAllResult)) {
                            hList.addFirst(mAllResult);
                            settingBean.setTextHistory(hList);
                            saveSetting(settingBean);
                        }
                    } else {
                        if (setStringToList(mAllResult)) {
                            hList.removeLast();
                            hList.addFirst(mAllResult);
                            settingBean.setTextHistory(hList);
                            saveSetting(settingBean);
                        }
                    }
                    mAllResult = "";
                }
            }

        }

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onWakeUp(String s, int i) {

        }

    };

    /**
     * 判断该字符串是否不在集合中
     */
    private boolean setStringToList(String mAllResult) {
        // Returns true only when hList exists and does not already contain the text. A null list
        // therefore blocks every history write.
        if (hList == null) {
            return false;
        }
        return !hList.contains(mAllResult);
    }

    /**
     * Leaving the screen while the wave view is visible ends the countdown and restores the
     * microphone circle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAnimation();
        if (waveView.getVisibility() == View.VISIBLE) {
            countdownSeconds = 0;
            waveView.stopAnimation();
            relCircler.setVisibility(View.VISIBLE);
            relLine.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the sync link to the foreground unless a reregistration is pending, and resumes the
     * wave view. Exceptions are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!DataCenter.getInstance().isReregisterBiz() && LongLinkSyncService.getInstance() != null) {
                LongLinkSyncService.getInstance().appToForeground();
            }
            waveView.resumeAnimation();
        } catch (Exception e) {
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // The field is cleared only when the animation was running. Message 2 restarts it only
        // when the field is null.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

    /**
     * Cancels recognition, stops the 50 ms loop and the timer, and moves the sync link to the
     * background. Exceptions are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            stopAnimation();
            if (waveView.getVisibility() == View.VISIBLE) {
                countdownSeconds = 0;
                waveView.stopAnimation();
                relCircler.setVisibility(View.VISIBLE);
                relLine.setVisibility(View.GONE);
            }
            mIat.cancel();
            mMyHandler.removeCallbacks(runnable);
            stopTimer();
            hideInputWindow(editText);
            if (LongLinkSyncService.getInstance() != null) {
                LongLinkSyncService.getInstance().appToBackground();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases the recognizer and synthesizer, the sync registration and the handler's reference
     * to the activity. Exceptions are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            EventBus.getDefault().unregister(this);
            mIat.destroy();
            mTts.destroy();

            mMyHandler.removeCallbacks(runnable);
            stopTimer();
            waveView.stopAnimation();
            stopAnimation();
            hideInputWindow(editText);
            LongLinkSyncService.getInstance().unregisterBiz(AppConstants.CHAT_BIZ_TYPE);
            mMyHandler.aiVoiceActivityWeakReference.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Each time the window gains focus, the circle image is set again and its frame animation
     * started. stopAnimation and message 2 both rely on this field.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            imgCircle.setImageResource(R.drawable.circle_animation);
            animationDrawable = (AnimationDrawable) imgCircle.getDrawable();
            animationDrawable.start();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Inner handler that reaches the activity through a weak reference, which onDestroy clears.
     * Codes: 1 counts down or stops, 2 restores the idle UI, 3 resets the countdown, 4 resets the
     * wave, 5 and 6 add silence prompts.
     */
    public class MyHandler extends Handler {
        private WeakReference<AIVoiceActivity> aiVoiceActivityWeakReference;

        public MyHandler() {
            aiVoiceActivityWeakReference = new WeakReference<AIVoiceActivity>(AIVoiceActivity.this);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each message lowers countdownSeconds by one and updates the wave. At zero it
                // stops the recognizer if it is still listening, clears needStop and noSpeak, and
                // sends message 2.
                case 1:
                    if (aiVoiceActivityWeakReference != null && aiVoiceActivityWeakReference.get() != null) {
                        if (aiVoiceActivityWeakReference.get().countdownSeconds > 0) {
                            aiVoiceActivityWeakReference.get().countdownSeconds--;
                            aiVoiceActivityWeakReference.get().waveView.setRectd(aiVoiceActivityWeakReference.get().countdownSeconds);
                        } else {
                            if (aiVoiceActivityWeakReference.get().mIat.isListening()) {
                                aiVoiceActivityWeakReference.get().mIat.stopListening();
                            }

                            aiVoiceActivityWeakReference.get().waveView.setRectd(0);
                            aiVoiceActivityWeakReference.get().needStop = false;
                            aiVoiceActivityWeakReference.get().noSpeak = false;
                            aiVoiceActivityWeakReference.get().mMyHandler.sendEmptyMessage(2);
                        }
                    }
                    break;
                // Stops the timer and, if the wave view is still active, swaps back to the circle,
                // removes the 50 ms loop and restarts the circle animation when it is not running.
                case 2:
                    if (aiVoiceActivityWeakReference != null && aiVoiceActivityWeakReference.get() != null) {
                        aiVoiceActivityWeakReference.get().stopTimer();
                        if (aiVoiceActivityWeakReference.get().relCircler.getVisibility() == View.GONE) {
                            aiVoiceActivityWeakReference.get().relCircler.setVisibility(View.VISIBLE);
                            aiVoiceActivityWeakReference.get().waveView.stopAnimation();
                            aiVoiceActivityWeakReference.get().relLine.setVisibility(View.GONE);
                            aiVoiceActivityWeakReference.get().mMyHandler.removeCallbacks(aiVoiceActivityWeakReference.get().runnable);
                            if (aiVoiceActivityWeakReference.get().animationDrawable == null) {
                                aiVoiceActivityWeakReference.get().animationDrawable = (AnimationDrawable) aiVoiceActivityWeakReference.get().imgCircle.getDrawable();
                                aiVoiceActivityWeakReference.get().animationDrawable.start();
                            }
                        }
                    }
                    break;
                // Sets the countdown to 40 ticks, about 2 s at 50 ms each, and passes that value
                // to the wave.
                case 3:
                    if (aiVoiceActivityWeakReference != null && aiVoiceActivityWeakReference.get() != null) {
                        aiVoiceActivityWeakReference.get().countdownSeconds = 40;
                        aiVoiceActivityWeakReference.get().waveView.setRect(aiVoiceActivityWeakReference.get().countdownSeconds);
                    }
                    break;
                case 4:
                    if (aiVoiceActivityWeakReference != null && aiVoiceActivityWeakReference.get() != null) {
                        aiVoiceActivityWeakReference.get().waveView.setRectdefault(5);
                    }
                    break;
                case 5:
                    IAudioModel model = new IAudioModel();
                    model.displayContent = "你说吧，我在听哒～";
                    model.testMinSize = true;
                    model.needShow = true;
                    model.displayType = "text";
                    aiVoiceActivityWeakReference.get().chatAdapter.addData(model);
                    aiVoiceActivityWeakReference.get().selectListEnd(false);
                    break;
                // Local menu item built from a string resource, with queryType "9999" and type
                // "list". It also shows the history panel and sets noSpeak, so the runnable starts
                // the stop countdown.
                case 6:
                    IAudioModel model2 = new IAudioModel();
                    model2.displayContent = aiVoiceActivityWeakReference.get().getResources().getString(R.string.ai_default_menu);
                    model2.speech = "Hi，六六可以帮你做，\n这些事情～";
                    model2.testMinSize = true;
                    model2.needShow = true;
                    model2.queryType = "9999";
                    model2.displayType = "list";
                    if (aiVoiceActivityWeakReference.get().llHis.getVisibility() == View.GONE) {
                        aiVoiceActivityWeakReference.get().llHis.setVisibility(View.VISIBLE);
                    }
                    aiVoiceActivityWeakReference.get().chatAdapter.addData(model2);
                    aiVoiceActivityWeakReference.get().selectListEnd(false);
                    aiVoiceActivityWeakReference.get().noSpeak = true;
                    break;
                default:
                    break;
            }
        }
    }

}

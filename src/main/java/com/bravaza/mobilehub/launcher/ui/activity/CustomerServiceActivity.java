/*
 * Runs a customer-service chat screen. Messages that are typed, spoken, picked as emoji or sent as
 * photos are stored in a local chat table keyed by clientSeqNo, shown through ChatAdapter and
 * posted to the server by RPC. Replies arrive either as the RPC success payload or as batches
 * pushed by the long-link sync service, which is registered for the chat biz type. onCreate must
 * resolve clientSeqNo and create the database helper before initChat loads history and initView
 * builds the list. Exiting sends an exit word, unregisters the sync biz, posts an event and
 * finishes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.util.SpeechError;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.ChatDbOpenHelper;
import com.bravaza.mobilehub.launcher.db.ChatItem;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.OnLineClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.ReceivemessagePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.ChatAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.ChatEmojiAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UriUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 人工客服
 */
public class CustomerServiceActivity extends TzbBaseActivity implements View.OnClickListener {

    private GridView emojiGrid;
    private ListView listView;
    private ImageView addBtn;

    private EditText editText;
    private Button voiceBtn;
    private ImageView imageInputType;
    private LinearLayout bottomLayout;
    private TextView sendBtn;
    private LinearLayout multimediaLayout;
    private ImageView liveAvatar;

    private LinearLayout expandVideoLayout;

    private RelativeLayout tuckUpVideoLayout;

    private LinearLayout layoutVoice;

    /**
     * Set by startAct and sent by initView as the first outgoing message. sendTextMessage drops it
     * if it is null or empty. It is static, so it keeps the last value handed over.
     */
    public static String mStr;

    /**
     * false shows the hold-to-talk voice button and true shows the text field. The inputType
     * button toggles it and changeInputType applies it to the views.
     */
    private boolean inputType = false;

    /**
     * Whether the multimedia panel opened by the face button is visible. Every change must be
     * followed by changeMultimediaShow, or the view keeps its old state.
     */
    private boolean showMultimedia = false;

    private RelativeLayout photoLayout;

    /**
     * Filled once by initChat with the stored rows for the current clientSeqNo, then handed to the
     * adapter in initView.
     */
    private List<ChatItem> chatItems;

    private ChatAdapter chatAdapter;

    private ImageView testImage;

    private ChatDbOpenHelper dbOpenHelper;

    /**
     * Prefixes that sendTextMessage checks with startsWith; an outgoing text beginning with any of
     * them ends the session.
     */
    public final static String EXIT = "退出";
    public final static String EXIT_ACTIVITY = "退出人工";
    public final static String EXIT_ACTIVITY_SERVICE = "退出人工服务";

    /**
     * Partitions the stored chat rows and is sent with image uploads. It comes from the logged-on
     * user, or is the fixed digit string assigned in onCreate when no usable user exists.
     */
    private String clientSeqNo;

    /**
     * Stays empty unless a logged-on user supplies a token; it is sent as a form field on image
     * upload.
     */
    private String token = "";

    /**
     * 语音识别对象
     */
    private static SpeechRecognizer mIat;
    /**
     * Both speech objects are created anew in each onCreate and destroyed in onDestroy. The fields
     * are static, so a second instance of this screen replaces the objects of the first.
     */
    private static SpeechSynthesizer mTts;

    private int mAIUIState;

    private boolean isOver;

    /**
     * Saved together with mRouter by toTransferIsLogin, so that event code 2 can replay the last
     * route after login.
     */
    private String mH5AppId;

    /**
     * Only onResult acts; the other callbacks do nothing, so errors and volume changes are
     * ignored.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onWakeUp(String s, int i) {

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // The final callback (isLast true) is ignored. Only intermediate results are examined.
            if (isLast) {
            } else {
                if (recognizerResult.getResultString() == null || recognizerResult.getResultString().equals("")) {

                } else {
                    // The result string is parsed with fastjson, and its result field holds the
                    // recognized text.
                    JSONObject object = JSON.parseObject(recognizerResult.getResultString());
                    // Only results whose pgs field equals "1" are sent, and each qualifying result
                    // becomes its own outgoing chat message through sendTextMessage.
                    if (object.getString("pgs") != null && object.getString("pgs").equals("1")) {
                        String context = object.getString("result");
                        if (context != null && !context.equals("")) {
                            sendTextMessage(context);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private int type = 1;

    /**
     * The initial text goes into the static mStr rather than an Intent extra, so it must be set
     * before startActivity.
     */
    public static void startAct(Activity activity ,String textMessage) {
        mStr = textMessage;
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        setTitleStyle("营业厅",true);
        // The sync service is initialized here, before the background task below calls
        // updateUserInfo and registerBiz on it.
        LongLinkSyncService.getInstance().initialize(MockLauncherApplicationAgent.getContext());
        // Init results of the recognizer and synthesizer are not checked.
        mIat = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
            }
        });
        mTts = new SpeechSynthesizer(this,new InitListener(){

            @Override
            public void onInit(int i) {

            }
        });
        LogonData logonData = UserUtils.getInstance().getUser();
        // A user is used only if it exists, has a clientSeqNo and is logged on; otherwise token
        // stays empty.
        if (null != logonData && null != logonData.clientSeqNo && UserUtils.getInstance().isLogon()) {
            clientSeqNo = logonData.clientSeqNo;
            token = logonData.token;
        } else {
            clientSeqNo = "000000000";
        }

        // The helper must exist before initChat queries it.
        dbOpenHelper = new ChatDbOpenHelper(this);
        initChat();
        initView();
        try {
            // Runs on an RPC-scheduled task. The device id is set as both user fields, then
            // syncCallback is registered for the chat biz type so that pushed replies reach it.
            // Scheduling exceptions are swallowed.
            executeInThread(new Runnable() {
                @Override
                public void run() {
                    LongLinkSyncService.getInstance().updateUserInfo(DeviceUtils.get().getDeviceId(), DeviceUtils.get().getDeviceId());
                    LongLinkSyncService.getInstance().registerBiz(AppConstants.CHAT_BIZ_TYPE, syncCallback);
                }
            }, TaskScheduleService.ScheduleType.RPC);
        } catch (Exception e) {

        }
        // Events are delivered to Event from here on; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initStyle();
        // The title-bar back icon and the hardware back key (see onKeyDown) both open the exit
        // confirmation instead of closing.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        AppPermissionUtils.requestAudioPermission(this);
    }

    /**
     * Picks the title colour and arrow icon according to ThemeUtils.isBlack.
     */
    private void initStyle() {
        TextView titleTv = (TextView) findViewById(R.id.live_title_tv);
        ImageView imageArrow = (ImageView) findViewById(R.id.imageArrow);
        if (ThemeUtils.isBlack()) {
            titleTv.setTextColor(getResources().getColor(R.color.black_color_B59452));
            imageArrow.setImageResource(R.drawable.home_black_shipinkefu_arrow);
        } else {
            titleTv.setTextColor(getResources().getColor(R.color.white_color_47bed3));
            imageArrow.setImageResource(R.drawable.home_shipinkefu_arrow);
        }
    }

    /**
     * Set by the takePhotoBtn branch to a random file under external storage and read for request
     * 9001 in onActivityResult. An empty value means no photo was requested.
     */
    private String mPhotoPath = "";

    /**
     * Binds views, wires the adapter callbacks and input listeners, loads history into the
     * adapter, then sends mStr. chatItems must already be filled by initChat.
     */
    private void initView() {
        imageInputType = (ImageView) findViewById(R.id.inputType);
        tuckUpVideoLayout = (RelativeLayout) findViewById(R.id.tuckUpVideoLayout);
        expandVideoLayout = (LinearLayout) findViewById(R.id.expandVideoLayout);
        editText = (EditText) findViewById(R.id.editText);
        voiceBtn = (Button) findViewById(R.id.voiceBtn);
        multimediaLayout = (LinearLayout) findViewById(R.id.multimediaLayout);
        emojiGrid = (GridView) findViewById(R.id.emojiGrid);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        addBtn = (ImageView) findViewById(R.id.imageAdd);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        listView = (ListView) findViewById(R.id.chatList);
        testImage = (ImageView) findViewById(R.id.testIamge);
        liveAvatar = (ImageView) findViewById(R.id.live_avatar_iv);
        layoutVoice = (LinearLayout) findViewById(R.id.layoutVoice);

        // The avatar image is loaded only when a URL is configured.
        if (!TextUtils.isEmpty(AppConstants.customerServiceAvatar)) {
            Glide.with(this).load(AppConstants.customerServiceAvatar).into(liveAvatar);
        }

        chatAdapter = new ChatAdapter(this);
        chatAdapter.setChatListener(new ChatAdapter.ChatListener() {

            @Override
            public void openTheme(int position) {
                ChatItem listItem = chatAdapter.getItem(position);
                JSONObject json = (JSONObject) JSON.parse(listItem.displayJson);
                JSONObject displayContentJson = json.getJSONObject("displayContent");
                // Without a route, a toast is shown instead of navigating.
                if (displayContentJson.getString("route") != null) {
                    ThemeData themeData = new Gson().fromJson(json.getString("displayContent"), ThemeData.class);
                    JSONObject bean = displayContentJson.getJSONObject("dataset").getJSONObject("bean");
                    if (themeData != null && bean != null) {
                        PageAnalyticalCenter.saveTheme(bean.getString("themeId"), themeData);
                        SettingModel settingModel = PreferencesService.getSetting(CustomerServiceActivity.this);
                        settingModel.setVoiceTheme(true);
                        PreferencesService.saveSetting(CustomerServiceActivity.this, settingModel);
                    }
                    // A null or empty h5Id falls back to the same fixed default id used in
                    // openCheckTheme and sendMessage; here the check does not trim.
                    String h5Id = json.getString("h5Id");
                    if (h5Id == null || TextUtils.isEmpty(h5Id)) {
                        h5Id = "20181024";
                    }
                    toTransferIsLogin(displayContentJson.getString("route"), h5Id);
                } else {
                    Toast.makeText(CustomerServiceActivity.this, "跳转无效", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showPicDetail(String picUrl) {
                PhotoActivity.startAct(CustomerServiceActivity.this, picUrl);
            }

            // Records the chosen option as selectPosition (stored as a string) and refreshes the
            // list. It then builds the theme like openTheme, but first merges the chosen option
            // into bean.
            @Override
            public void openCheckTheme(int position, int checkId) {
                chatAdapter.getItem(position).selectPosition = checkId + "";
                chatAdapter.notifyDataSetChanged();
                Log.i("openCheckTheme", "position:" + position + ",checkId:" + checkId);
                ChatItem listItem = chatAdapter.getItem(position);
                JSONObject json = (JSONObject) JSON.parse(listItem.displayJson);
                JSONObject displayContentJson = json.getJSONObject("displayContent");
                if (displayContentJson.getString("route") != null) {
                    ThemeData themeData = new Gson().fromJson(json.getString("displayContent"), ThemeData.class);
                    JSONObject bean = displayContentJson.getJSONObject("dataset").getJSONObject("bean");
                    if (themeData != null && bean != null) {
                        // A list row keeps displayContent as a JSON array string, and the element
                        // at checkId is copied key by key into bean, overwriting keys with the
                        // same name. Example: bean {"themeId":"t1"} plus option {"amount":"100"}
                        // gives {"themeId":"t1","amount":"100"}.
                        JSONObject data = JSON.parseArray(listItem.displayContent).getJSONObject(checkId);
                        if (data != null) {
                            for (Map.Entry<String, Object> entry : data.entrySet()) {
                                bean.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // The merged bean replaces the one Gson built, so the saved theme carries
                        // the selected option.
                        themeData.dataset.bean = bean;
                        PageAnalyticalCenter.saveTheme(bean.getString("themeId"), themeData);
                        SettingModel settingModel = PreferencesService.getSetting(CustomerServiceActivity.this);
                        settingModel.setVoiceTheme(true);
                        PreferencesService.saveSetting(CustomerServiceActivity.this, settingModel);
                    }
                    String h5Id = json.getString("h5Id");
                    if (h5Id == null || TextUtils.isEmpty(h5Id)) {
                        h5Id = "20181024";
                    }
                    toTransferIsLogin(displayContentJson.getString("route"), h5Id);
                } else {
                    Toast.makeText(CustomerServiceActivity.this, "跳转无效", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void startVideo() {
                // The chat list's video prompt starts the call with type "1".
                queque("1");
            }
        });

        listView.setAdapter(chatAdapter);

        // Emoji ids are the strings "100" to "177", 78 in all. A tap sends the id wrapped as
        // "[-id-]", so position 0 sends "[-100-]".
        List<String> emojiIds = new ArrayList<>();
        for (int i = 100; i < 178; i++) {
            emojiIds.add(i + "");
        }
        final ChatEmojiAdapter emojiAdapter = new ChatEmojiAdapter(this);
        emojiAdapter.setData(emojiIds);
        emojiGrid.setAdapter(emojiAdapter);

        //表情点击
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This path skips the exit-word check in sendTextMessage. It sends the item before
                // storing and showing it.
                ChatItem item = new ChatItem();
                item.positionType = 2;
                item.displayType = "text";
                item.displayContent = "[-" + emojiAdapter.getItem(position) + "-]";
                item.clientSeqNo = clientSeqNo;
                item.createTime = Calendar.getInstance().getTimeInMillis();
                sendMessage(item);
                insertChat(item);
                chatAdapter.addData(item);
                selectListEnd();
            }
        });

        // Applies the starting state: voice mode, because inputType is false, and a closed panel.
        changeInputType();
        changeMultimediaShow();
        // Gaining focus closes the panel and opens the keyboard; losing focus hides the keyboard.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showMultimedia = false;
                    changeMultimediaShow();
                    changeVideoView(false);
                    showInputWindow(editText);
                } else {
                    hideInputWindow(editText);
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action with non-blank text sends. The untrimmed text is sent, then
                // the field is cleared. Returning true consumes every editor action, including the
                // others.
                if (actionId == EditorInfo.IME_ACTION_SEND && editText.getText().toString().trim().length() > 0) {
                    changeVideoView(false);
                    sendTextMessage(editText.getText().toString());
                    editText.setText("");
                }
                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While there is text, the send button replaces the add button. Add becomes
                // INVISIBLE and keeps its space, while send becomes GONE and frees its space.
                if (editable.length() > 0) {
                    addBtn.setVisibility(View.INVISIBLE);
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    addBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });

        voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The recognizer's param is the rcg_params string resource followed by AI_URL, set
                // afresh on each long press before listening starts and the voice overlay is
                // shown.
                String param = getResources().getString(R.string.rcg_params);
                param = param + AppConstants.AI_URL;
                mIat.setParameter("param", param);
                mIat.startListening(recognizerListener);
                layoutVoice.setVisibility(View.VISIBLE);
                return false;
            }
        });
        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any finger release stops listening and hides the overlay, whether or not a long
                // press started it.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mIat.stopListening();
                    layoutVoice.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // History goes into the adapter before mStr is sent, so the new message is appended after
        // it.
        chatAdapter.setData(chatItems);
        sendTextMessage(mStr);

        // A background thread waits 500 ms, then calls selectListEnd, which posts its own work to
        // the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                selectListEnd();
            }
        }.start();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on the list closes the panel, keyboard and video layouts; returning
                // false leaves scrolling to the list.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    showMultimedia = false;
                    hideInputWindow(editText);
                    changeMultimediaShow();
                    changeVideoView(false);
                }
                return false;
            }
        });


        // An Intent extra type of "1" passes true to changeVideoView and anything else passes
        // false. Both hide the video layouts, and true also hides the keyboard.
        if (null != getIntent()) {
            String type = getIntent().getStringExtra("type");
            if (null != type && type.trim().length() > 0) {
                if (type.equals("1")) {
                    changeVideoView(true);
                } else {
                    changeVideoView(false);
                }
            } else {
                changeVideoView(false);
            }
        }
    }

    /**
     * 转人工服务
     */
    private void queque(String type) {
        // Delegates to VideoUtils.call with the type string. The listener shows a loading dialog
        // before the call and hides it afterwards. "1" comes from the chat list, and "0" from the
        // queue and tuck-up controls.
        new VideoUtils().call(this, type, new VideoUtils.VideoListener() {

            @Override
            public void preCall() {
                showDialogLoading();
            }

            @Override
            public void postCall() {
                hideDialogLoading();
            }
        });
    }

    /**
     * Loads every stored row whose clientSeqNo matches, in the order the query returns them. A
     * SQLException is only logged and leaves the list empty.
     */
    private void initChat() {
        chatItems = new ArrayList<>();
        try {

            chatItems.addAll(dbOpenHelper.getDao(ChatItem.class).queryBuilder().where().eq("clientSeqNo", clientSeqNo).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void changeInputType() {
        // A disabled field cannot take focus in voice mode, so its focus listener cannot reopen
        // the keyboard there.
        editText.setEnabled(inputType);

        if (inputType) {
            editText.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.GONE);
            imageInputType.setImageResource(R.mipmap.btn_chat_voice);
            changeVideoView(false);
            showInputWindow(editText);
        } else {
            editText.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.VISIBLE);
            imageInputType.setImageResource(R.mipmap.btn_chat_keybroad);
            hideInputWindow(editText);
        }
    }

    private void changeMultimediaShow() {
        // Always hides the keyboard. Clearing focus when the panel opens makes the focus listener
        // take its hide branch instead of showing the keyboard over the panel.
        hideInputWindow(editText);
        if (showMultimedia)
            editText.clearFocus();
        multimediaLayout.setVisibility(showMultimedia ? View.VISIBLE : View.GONE);

        // Only type 1 is ever assigned, and no case changes anything yet.
        switch (type) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    /**
     * 改变视频控件
     */
    private void changeVideoView(boolean hasFocus) {
        // Both video layouts are hidden for either argument; true also hides the keyboard.
        tuckUpVideoLayout.setVisibility(View.GONE);
        expandVideoLayout.setVisibility(View.GONE);
        if (hasFocus) {
            hideInputWindow(editText);
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel is closed first, and that back press is consumed.
        if (showMultimedia) {
            showMultimedia = !showMultimedia;
            changeMultimediaShow();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Every click first hides the video layouts, then dispatches on the view id.
        changeVideoView(false);
        switch (view.getId()) {
            case R.id.inputType:
                inputType = !inputType;
                changeInputType();
                break;
            case R.id.imageFace:
                // Face button. A closed panel opens with type 1. An open panel with type 1 closes.
                // An open panel with any other type switches to 1 and stays open.
                if (showMultimedia) {
                    if (type == 1) {
                        showMultimedia = !showMultimedia;
                    } else {
                        type = 1;
                    }
                } else {
                    type = 1;
                    showMultimedia = !showMultimedia;
                }
                changeMultimediaShow();
                break;
            case R.id.sendBtn:
                sendTextMessage(editText.getText().toString());
                editText.setText("");
                break;
            case R.id.cancelBtn:
            case R.id.photoLayout:
                photoLayout.setVisibility(View.GONE);
                break;
            case R.id.imageAdd:
                // Flags DataCenter to re-register the sync biz, closes keyboard, video and panel,
                // then shows the photo chooser.
                DataCenter.getInstance().setReregisterBiz(true);
                hideInputWindow(editText);
                changeVideoView(false);
                showMultimedia = false;
                changeMultimediaShow();
                photoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.takePhotoBtn:
                // 拍照
                DataCenter.getInstance().setReregisterBiz(true);
                // The path is kept in mPhotoPath so the result for request 9001 can find the
                // captured file.
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getSystemCamera(mPhotoPath, this);
                photoLayout.setVisibility(View.GONE);
                break;
            case R.id.selectPhotoBtn:
                // 选取图片
                DataCenter.getInstance().setReregisterBiz(true);

                // The picker opens only in the permission callback, and its result arrives as
                // request 9002.
                AppPermissionUtils.requestCommonFilePermission(this, new AppPermissionUtils.PermissionCallback() {
                    @Override
                    public void onNext() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivityForResult(intent, 9002);
                        photoLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tuckUpVideoLayout:
                queque("0");
                break;
            case R.id.btnQueue:
                queque("0");
                break;
            case R.id.transferBtn:
                // The transfer, loan and finance buttons open TransferActivity with a RouterModel
                // built by RouterUtils.
                CustomerServiceActivity.this.startActivity(new Intent(CustomerServiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getTransferRemittanceProcess()));
                break;
            case R.id.loanBtn:
                CustomerServiceActivity.this.startActivity(new Intent(CustomerServiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getLoanHome()));
                break;
            case R.id.financeBtn:
                CustomerServiceActivity.this.startActivity(new Intent(CustomerServiceActivity.this, TransferActivity.class).putExtra("RouterModel", RouterUtils.getInstance().getFinancialList()));
                break;
            case R.id.complaintsBtn:
                startActivity(new Intent(this,CustomerMessageActivity.class));
                break;
            case R.id.goHome:
                // Posts event code 3 on EventBus, then closes this screen.
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 3;
                EventBus.getDefault().post(eventMessage);
                finish();
                break;

        }
    }

    private void updateChatCheck(int position,int checkId){
    }

    /**
     * Null items are ignored. SQL failures are only logged, so callers still show the bubble even
     * if the row was not stored.
     */
    private void insertChat(ChatItem item) {
        if (null == item) {
            return;
        }
        try {
            dbOpenHelper.getDao(ChatItem.class).create(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each push runs on a new thread. msgData is a JSON array, and each element's pl field holds a
     * ChatItem JSON, Base64-encoded when isB is "1". Each item is marked incoming (positionType
     * 1), given this clientSeqNo and the current time, and stored. The batch is then added on the
     * UI thread.
     */
    private ISyncCallback syncCallback = new ISyncCallback() {

        @Override
        public void onReceiveMessage(final SyncMessage syncMessage) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("sync_Activity", "onReceiveMessage1:" + syncMessage.msgData + "/" +syncMessage.userId +"/" + syncMessage.biz);
                    if (!TextUtils.isEmpty(syncMessage.msgData)) {
                        try {
                            JSONArray array = new JSONArray(syncMessage.msgData);
                            int length = array.length();
                            final List<ChatItem> dataList = new ArrayList<ChatItem>();
                            for (int i = 0; i < length; i++) {
                                org.json.JSONObject msgJsonObj = (org.json.JSONObject) array.get(i);
                                String msgData = msgJsonObj.optString("pl");
                                String isB64 = msgJsonObj.optString("isB");
                                //base64解码
                                if (("1").equals(isB64)) {
                                    // Decodes the Base64 bytes as UTF-8. When isB is absent or any
                                    // other value, pl is parsed as it is.
                                    msgData = new String(Base64.decode(msgData, Base64.DEFAULT), "UTF-8");
                                }
                                ChatItem item = new Gson().fromJson(msgData, ChatItem.class);
                                item.positionType = 1;
                                item.clientSeqNo = clientSeqNo;
                                item.createTime = Calendar.getInstance().getTimeInMillis();
                                insertChat(item);
                                dataList.add(item);
                            }

                            // The whole batch is added in one adapter call, and only when at least
                            // one item was parsed.
                            if (dataList.size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.addData(dataList);
                                        selectListEnd();
                                    }
                                });
                            }
                            // Receipt is reported on success and in both catch blocks, so a
                            // malformed batch is still acknowledged. If an item fails mid-batch,
                            // the rest are dropped, and earlier items stay stored but are not
                            // shown. Empty msgData is neither processed nor reported.
                            LongLinkSyncService.getInstance().reportMsgReceived(syncMessage);
                        } catch (JSONException e) {
                            LongLinkSyncService.getInstance().reportMsgReceived(syncMessage);
                            Log.d("sync_Activity","onReceiveMessage JSONException"+ syncMessage.msgData + "/" + syncMessage.userId + "/" +  syncMessage.biz);
                        } catch(Exception ex){
                            LongLinkSyncService.getInstance().reportMsgReceived(syncMessage);
                            Log.d("sync_Activity", "onReceiveMessage : " + ex);
                        }
                    }
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }
    };

    /**
     * Callable from any thread because it posts to the UI thread. There it pauses 500 ms, notifies
     * the adapter and selects index getCount() to move the list to the bottom.
     */
    private void selectListEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                chatAdapter.notifyDataSetChanged();
                listView.setSelection(chatAdapter.getCount());
            }
        });
    }

    private String mRouter;

    /**
     * Saves the route and id first so the event code 2 handler can replay them after login. If the
     * user is logged on, it opens TransferActivity with a RouterModel and returns true; otherwise
     * it opens MergeLoginActivity and returns false.
     */
    private boolean toTransferIsLogin(String router, String h5AppId) {
        mRouter = router;
        mH5AppId = h5AppId;
        if (UserUtils.getInstance().isLogon()) {
            RouterModel routerModel = new RouterModel();
            routerModel.router = router;
            routerModel.h5AppId = h5AppId;
            Intent intent = new Intent(CustomerServiceActivity.this, TransferActivity.class);
            intent.putExtra("RouterModel", routerModel);
            startActivity(intent);
            return true;
        } else {
            startActivity(new Intent(this, MergeLoginActivity.class));
            return false;
        }
    }


    /**
     * Runs on the main thread. Code 1 logs out and opens login. Code 2 replays the stored route if
     * one is set. Any other code, or a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (null == eventMessage) {
            return;
        }
        switch (eventMessage.eventCode) {
            case 1:
                UserUtils.getInstance().logonout();
                startActivity(new Intent(this, MergeLoginActivity.class));
                break;
            case 2:
                if (mRouter != null && !"".equals(mRouter)) {
                    toTransferIsLogin(mRouter, mH5AppId);
                }
                break;
            default:
                break;
        }
    }

    private void sendMessage(ChatItem sendItem) {
        // Builds a params JSON from baseInfo, the item's displayContent as data and getMsgType. It
        // serializes that into CommonRequest.params and posts it through
        // OnLineClient.receivemessagePost. Success and error callbacks are attached before start.
        RPCHelper.getInstance().initClientClass(OnLineClient.class).loadRPC(
                new RPCHelper.ICommonResponse<OnLineClient>() {
                    @Override
                    public CommonResponse getCommonResponse(OnLineClient onLineClient) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("data", sendItem.displayContent);
                        jsonObject.put("msgType", sendItem.getMsgType());

                        CommonRequest request = new CommonRequest();
                        request.params = JSON.toJSONString(jsonObject);
                        Log.i("MainActivity", "theme request: " + JSON.toJSONString(request.params));

                        ReceivemessagePostReq receivemessagePostReq = new ReceivemessagePostReq();
                        receivemessagePostReq._requestBody = request;

                        return onLineClient.receivemessagePost(receivemessagePostReq);
                    }
                }
        ).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // On an error, the server's msg field is shown as a long toast.
                Toast.makeText(CustomerServiceActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The payload is re-parsed into a fresh object, and the branch depends on
                // data.displayType. A theme saves ThemeData under bean.themeId, enables the voice
                // theme and routes. An h5 type opens TransferActivity with displayContent as the
                // router. Any other type becomes an incoming bubble. Without a displayType nothing
                // is shown.
                JSONObject response = (JSONObject) JSON.parse(jsonObject.toJSONString());
                if (response != null) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        if (data.getString("displayType") != null) {
                            hideInputWindow(editText);
                            String displayType = data.getString("displayType");
                            if (displayType.equals("theme")) {
                                ThemeData themeData = JSON.parseObject(JSON.toJSONString(data.getJSONObject("displayContent")), ThemeData.class);
                                PageAnalyticalCenter.saveTheme(data.getJSONObject("displayContent").getJSONObject("dataset").getJSONObject("bean").getString("themeId"), themeData);
                                SettingModel settingModel = PreferencesService.getSetting(CustomerServiceActivity.this);
                                settingModel.setVoiceTheme(true);
                                PreferencesService.saveSetting(CustomerServiceActivity.this, settingModel);
                                String h5Id = data.getString("h5Id");
                                // Unlike openTheme, the id is trimmed before the empty check, so a
                                // blank id also gets the default.
                                if (h5Id == null || TextUtils.isEmpty(h5Id.trim())) {
                                    h5Id = "20181024";
                                }
                                toTransferIsLogin(data.getJSONObject("displayContent").getString("route"), h5Id);
                            } else if(displayType.equals("h5")){
                                Intent intent = new Intent(CustomerServiceActivity.this, TransferActivity.class);
                                RouterModel routerModel = new RouterModel();
                                routerModel.h5AppId = data.getString("h5Id");
                                String h5AppId = routerModel.h5AppId;
                                if (h5AppId == null || TextUtils.isEmpty(h5AppId.trim())) {
                                    h5AppId = "20181024";
                                    routerModel.h5AppId = h5AppId;
                                }
                                routerModel.router = data.getString("displayContent");
                                intent.putExtra("RouterModel", routerModel);
                                startActivity(intent);
                            }else {
                                ChatItem item = new ChatItem();
                                item.positionType = 1;
                                item.clientSeqNo = clientSeqNo;
                                item.createTime = Calendar.getInstance().getTimeInMillis();
                                // The whole display object is kept in displayJson so that
                                // openTheme and openCheckTheme can rebuild the theme when this row
                                // is tapped later.
                                item.displayJson = data.getJSONObject("display").toJSONString();
                                item.displayType = displayType;
                                // list content is stored as a JSON array string, which
                                // openCheckTheme indexes by checkId; other types keep
                                // displayContent as a plain string.
                                if (item.displayType.equals("list")) {
                                    item.displayContent = JSON.toJSONString(data.getJSONArray("displayContent"));
                                } else {
                                    item.displayContent = data.getString("displayContent");
                                }

                                insertChat(item);
                                chatAdapter.addData(item);
                                selectListEnd();
                            }
                        }
                    }
                }
                Log.i("LongLink", "-------------receive Message -----------");
                Log.i("LongLink", JSON.toJSONString(jsonObject));
                Log.i("LongLink", "--------------receive Message----------------");
            }
        }).start();
    }

    private void sendTextMessage(String message) {
        // Null or empty text is dropped. Otherwise the outgoing item (positionType 2) is stored
        // and shown before the RPC, so it appears even if the send fails.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ChatItem textItem = new ChatItem();
        textItem.positionType = 2;
        textItem.displayType = "text";
        textItem.displayContent = message;
        textItem.clientSeqNo = clientSeqNo;
        textItem.createTime = Calendar.getInstance().getTimeInMillis();
        insertChat(textItem);
        chatAdapter.addData(textItem);
        selectListEnd();

        // When the text equals the fixed phrase in this check, a canned reply is added locally as
        // an incoming row with no server round trip.
        if (null != textItem && textItem.displayContent.equals("视频测试")) {
            ChatItem item = new ChatItem();
            item.positionType = 1;
            item.displayType = "text";
            item.displayContent = "请问是否连接视频视频客服&&&&";
            item.clientSeqNo = clientSeqNo;
            item.createTime = Calendar.getInstance().getTimeInMillis();
            insertChat(item);
            chatAdapter.addData(item);
            selectListEnd();
        }

        // Text starting with an exit word ends the session. The chat biz is unregistered, the
        // service is moved to the background, and the text is still sent. Event code 9000099 is
        // then posted and the screen finishes.
        if (message.startsWith(EXIT) || message.startsWith(EXIT_ACTIVITY) || message.startsWith(EXIT_ACTIVITY_SERVICE)) {
            LongLinkSyncService.getInstance().unregisterBiz(AppConstants.CHAT_BIZ_TYPE);
            if (LongLinkSyncService.getInstance() != null) {
                LongLinkSyncService.getInstance().appToBackground();
            }
            sendMessage(textItem);
            EventMessage eventMessage = new EventMessage();
            eventMessage.eventCode = 9000099;
            EventBus.getDefault().post(eventMessage);
            finish();
        } else {
            sendMessage(textItem);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters EventBus, destroys both speech objects and flags DataCenter to re-register.
        // One try block covers all steps, so an exception in one skips those after it.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mIat.destroy();
            mTts.destroy();
            DataCenter.getInstance().setReregisterBiz(true);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. 9001 uses mPhotoPath, and 9002 resolves the picked
        // Uri to a file path through UriUtils. Each case runs addImageChat on a new thread because
        // it compresses and uploads.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    if (!TextUtils.isEmpty(mPhotoPath)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addImageChat(mPhotoPath);
                            }
                        }).start();
                    }
                    break;
                case 9002:
                    if (data != null && data.getData() != null) {
                        final String imagePath = UriUtils.getPathByUri4kitkat(this, data.getData());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addImageChat(imagePath);
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addImageChat(String path) {
        // Runs off the UI thread. Compresses the image, and if compression throws, the original
        // path is used for both the bubble and the upload. The bubble is added on the UI thread
        // but not stored here; uploadImage stores a row only after a successful upload.
        File compressFile = null;
        try {
            compressFile = new Compressor(this).compressToFile(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ChatItem picItem = new ChatItem();
        picItem.displayType = "pic";
        if (compressFile != null) {
            picItem.displayContent = compressFile.getPath();
        } else {
            picItem.displayContent = path;
        }
        picItem.positionType = 2;
        picItem.clientSeqNo = clientSeqNo;
        picItem.createTime = Calendar.getInstance().getTimeInMillis();
        // addData is posted to the UI thread, as is the refresh inside selectListEnd.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addData(picItem);
            }
        });
        selectListEnd();
        if (compressFile == null) {
            uploadImage(path);
        } else {
            uploadImage(compressFile.getPath());
        }

        try {
            // Moves the sync service to the foreground, and any exception is ignored.
            LongLinkSyncService.getInstance().appToForeground();
        } catch (Exception e) {
        }
    }


    public void uploadImage(String imagePath) {
        // Posts a multipart form to baseUrl plus /upMedia/uploadFileGoFTP. It carries the file
        // labelled image/png, the token, clientSeqNo, device id and flag "1". The call is
        // asynchronous, and its callback runs on OkHttp's thread.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File sourceFile = new File(imagePath);
        builder.addFormDataPart("file", sourceFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, sourceFile))
                .addFormDataPart("token", token)
                .addFormDataPart("clientSeqNo", clientSeqNo)
                .addFormDataPart("deviceId", DeviceUtils.get().getDeviceId())
                .addFormDataPart("flag", "1");

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder().url(ImageDownUtils.baseUrl + "/upMedia/uploadFileGoFTP").post(requestBody).build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("uploadImage", "onFailure");
                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-200 HTTP status ends the callback without any message to the user.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                } else {
                    return;
                }
                String responseBody = null;
                try {
                    responseBody = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Log.i("uploadImage", "body.string():" + responseBody);
                JSONObject responseJson = JSON.parseObject(responseBody);
                String code = responseJson.getString("code");
                final String msg = responseJson.getString("msg");
                // With body code "200", the first resultList entry supplies two URLs: kfURL is
                // sent to the server as a pic message, and FTPURL is stored locally as the
                // outgoing pic row. An empty resultList does nothing. Any other code shows msg as
                // a toast on the UI thread.
                if ("200".equals(code)){
                    com.alibaba.fastjson.JSONArray jsonArray = responseJson.getJSONObject("data").getJSONArray("resultList");
                    if (jsonArray.size() > 0) {
                        JSONObject firstJson = jsonArray.getJSONObject(0);
                        String kfURL = firstJson.getString("kfURL");
                        String FTPURL = firstJson.getString("FTPURL");

                        ChatItem item = new ChatItem();
                        item.displayType = "pic";
                        item.displayContent = kfURL;
                        sendMessage(item);

                        item = new ChatItem();
                        item.displayType = "pic";
                        item.displayContent = FTPURL;
                        item.positionType = 2;
                        item.clientSeqNo = clientSeqNo;
                        item.createTime = Calendar.getInstance().getTimeInMillis();
                        insertChat(item);
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CustomerServiceActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the asset cfg/aiui_phone.cfg into a string, sizing the buffer from available(). On
     * IOException it returns the empty string.
     */
    private String getAIUIParams() {
        String params = "";

        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open("cfg/aiui_phone.cfg");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onResume and onStop switch the sync service between foreground and background as the
        // screen shows and hides, and their exceptions are ignored.
        super.onResume();
        try {

            if (LongLinkSyncService.getInstance() != null) {
                LongLinkSyncService.getInstance().appToForeground();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (LongLinkSyncService.getInstance() != null) {
                LongLinkSyncService.getInstance().appToBackground();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation and returns false without calling super. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // Builds a type 2 confirmation with cancel and exit buttons. Cancel does nothing. Exit
        // sends the exit word through sendTextMessage, which ends the session and finishes the
        // screen.
        CommonDialogFragment.build(this).setType(2)
                .setTitle("温馨提示").setConent("是否退出人工服务")
                .setFirstBtnString("取消").setSecondBtnString("退出")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {
                        sendTextMessage("退出");
                    }
                });
    }
}

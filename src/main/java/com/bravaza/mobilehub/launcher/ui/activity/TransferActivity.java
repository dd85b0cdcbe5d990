/*
 * Hosts one H5 page and acts as the native end of its bridge: onCreate reads a RouterModel and
 * display flags from the intent or saved state, builds the page URL, then either starts a
 * full-screen container page or embeds a created page in fl_container. Public methods such as
 * bluetoothConnect, takeAndUploadPhoto or cloudAuth start native work whose results return through
 * onActivityResult, onReceive, EventBus events or listeners. Each result goes to the current top
 * H5 page as a named event with JSON, mostly {data:{code,...}} where "200" means success. Fields
 * like mPhotoPath, ocrAction, keyData and keyBoardRandomCode carry state from a request to its
 * callback, so a newer request overwrites a pending one.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;
import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulaappproxy.api.config.H5PresetDefaultConfig;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.tts.SynthesizerListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.allenix.tzpaylib.ActivityController;
import com.allenix.tzpaylib.CashierManager;
import com.allenix.tzpaylib.PayRequestConfig;
import com.allenix.tzpaylib.PaymentCallback;
import com.allenix.tzpaylib.ShowCashierActivity;
import com.allenix.tzpaylib.tzpay.TzPayImpl;
import com.lorretec.imageselector.Constants;
import com.lorretec.imageselector.ImageSelectorActivity;
import com.lorretec.imageselector.ImagesObservable;
import com.lorretec.imageselector.model.LocalSource;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.MerchantH5View;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.EquityInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.IDCardToH5Info;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.PayPassword;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckbluekeyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.launcher.ui.adapter.BottomDialogAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.GoodPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.CwjBottomDialog;
import com.bravaza.mobilehub.launcher.ui.custom.ImageAdDialog;
import com.bravaza.mobilehub.launcher.ui.custom.SharePopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.ShareCodeDialog;
import com.bravaza.mobilehub.launcher.ui.custom.ToastShow;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.ShareDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.CloudUtils;
import com.bravaza.mobilehub.launcher.utils.CommonUtils;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PhoneUtil;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UriUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;
import com.bravaza.mobilehub.safekey.SafeKeyListener;
import com.bravaza.mobilehub.safekey.SafeKeyManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements View.OnClickListener for the back button and the switch-verification text, the share
 * popup callback, and SafeKeyListener; the SafeKeyManager is built with this activity, and
 * Bluetooth key outcomes are handled in onReceive.
 */
public class TransferActivity extends TzbBaseActivity implements View.OnClickListener, SharePopupWindow.ShareOperateListener, SafeKeyListener {
    /**
     * These three keys name both the intent extras and the saved-state entries written by
     * onSaveInstanceState, so onCreate reads either source with the same names.
     */
    public static final String NEED_FULL_SCREEN = "NeedFullScreen";
    public static final String PARAM_ROUTER_MODEL = "RouterModel";
    public static final String PARAM_SHARE = "ShareModel";
    /**
     * Request code of the contact picker, checked in onActivityResult and passed to
     * PhoneUtil.startContactUI; it must differ from the other request codes dispatched in
     * onActivityResult (100, 120, 130, 8001, 8002, 9001-9009) or its results would be routed to
     * the wrong branch.
     */
    public static int REQUEST_GET_CONTACT = 110;
    /**
     * Looked up once in initPlugins; nearly every reply in this class goes through its
     * getTopH5Page(), which can return null, so each sendToWeb is guarded by a null check.
     */
    private H5Service h5Service;

    private final String TAG = TransferActivity.class.getSimpleName();
    private RouterModel mRouterModel;
    private ShareInfo mShareInfo;
    /**
     * Base address of the H5 app; getH5Bundle appends "#" and the router to it, or replaces it
     * with link when there is no router.
     */
    private String h5Url = AppConstants.H5_URL;

    private AuthenticateInfo mAuthenticateInfo;
    private LinearLayout llContainer;
    /**
     * Target size handed to PhotoUtil.compressImage; the photo request methods reset it to 100 and
     * then parse the caller's size string over it.
     */
    private int mPhotoSize;
    /**
     * Carries the file path from the request that opened the camera, album, cropper or recorder to
     * onActivityResult: it is the output file for camera shots and is then overwritten with the
     * resolved path of the returned Uri.
     */
    private String mPhotoPath;
    /**
     * External page address from RouterModel; when non-empty (isLink) it is the page URL unless a
     * router is also set, and together with isFullScreen and needShowRight it decides whether
     * startInside starts a separate container page.
     */
    private String link = null;
    private String router;
    /**
     * Set only on the embedded path of startInside; when the page is started full-screen it stays
     * null, so the reload on event 5 and sendDataToOtherPackageResult do nothing in that mode.
     */
    private H5Page myH5Page;
    private String h5AppId;
    /**
     * Side of the ID card the caller asked for: mCreditCardCallback rejects a front image when it
     * is 2 and a rear image when it is 1; -1 accepts either.
     */
    private int ocrType = -1;
    private LinearLayout infoLayout;
    /**
     * Secure keyboard field used for keyboard style "0"; passEditText is the plain field used for
     * style "1", whose input is sent to the Bluetooth key.
     */
    private CEditTextView passwordEditTextView;
    private LinearLayout payPswLayout, bottomLayout;
    private Button checkBtn;
    private LinearLayout pinLayout, etLayout;
    private EditText passEditText;
    private TextView mask1TextView, mask2TextView,
            mask3TextView, mask4TextView,
            mask5TextView, mask6TextView;
    private TextView nameTextView,
            bankTextView, bankNoTextView,
            moneyTextView, tipTextView, switchTextView, titleTextVew;
    private ImageView ivBack;
    /**
     * Screen width in pixels, read once in initKeyBoard; openKeyboard derives the secure
     * keyboard's height from it.
     */
    private int width;
    /**
     * Bridge event name under which password results are sent; openKeyboard and bluetoothConnect
     * set it to "getPasswordNew" when the caller asked for the random-code variant, otherwise
     * "getPassword".
     */
    private String passwordFunName = "getPassword";
    private View viewLine;
    /**
     * Values of the showType key read by openKeyboard: "1" fills the info block from the nested
     * data map, "2" shows titleName and secondTitleName, and "0", the default, hides the block.
     */
    private final String _KEYBOARD_SHOWTYPE_FACESHOW = "2";
    private final String _KEYBOARD_SHOWTYPE_SHOW = "1";
    private final String _KEYBOARD_SHOWTYPE_HIDE = "0";
    private final String _KEYBOARD_TYPE_PWD = "0";
    private final String _KEYBOARD_TYPE_BLUETOOTH = "1";
    /**
     * Values of the verify key read by openKeyboard: "1" shows the switch-verification text, "0",
     * the default, hides it.
     */
    private final String _KEYBOARD_VERIFY_SHOW = "1";
    private final String _KEYBOARD_VERIFY_HIDE = "0";
    /**
     * Whether closing the keyboard should also send "back" to the page; openKeyboard derives it
     * from closeBoardAndNoback and changeVerify clears it so that switching verification does not
     * navigate back.
     */
    private boolean h5NeedBack = true;
    /**
     * Makes sure the back event reaches the page at most once per keyboard session; openKeyboard
     * resets it to false.
     */
    private boolean backClick = false;
    private String ext1;
    private OptionsPickerView<String> pvCardTypeOptions;
    /**
     * Echoed as "style" in every password reply; "0" selects the six-cell secure pad, "1" the
     * plain text field.
     */
    private String keyBoradStyle = "";// 键盘样式
    private String BINDRESULT = "bindResult";
    private SafeKeyManager safeKeyManager;
    String keyBoradName = "pay_keyborad";
    /**
     * Request map of the last bluetoothConnect call; commitBTPsw takes data.xml from it and
     * onReceive reads flowNode, themeId, transactionSerialNo and forgets from it.
     */
    private Map<String, Object> keyData = new HashMap<>();
    /**
     * A result code other than RESULT_OK for this request finishes the activity.
     */
    private int REQUEST_LOGIN = 100;
    private CloudUtils cloudUtils;
    String forgets;
    /**
     * Random code supplied with a keyboard request and echoed back under randomCode; each reply
     * path puts it into the payload and then clears it, so a later reply does not repeat it.
     */
    private String keyBoardRandomCode = "";
    private final String _RANDOM_CODE_KEY = "randomCode";
    String btnType;
    /**
     * card扫描类型
     **/
    private String ocrAction;
    /**
     * When true, ID card images go back to the page as base64 without any upload;
     * startOcrIDCardAndUpload resets it to false.
     */
    private boolean needBase64;
    /**
     * Extra upload parameters from the ERP photo and video requests; a non-null value also makes
     * erpTakeAndUploadPhotoCallback apply EXIF rotation and upload through uploadImage3.
     */
    private JSONObject mCustomParam = null;
    /**
     * Extra parameters sent with ID card uploads and with photo uploads that go through
     * uploadImage.
     */
    private JSONObject mBussCustomParam = null;
    /**
     * Upload target for the photo and video callbacks; when it is empty, photos go back to the
     * page as base64 instead of being uploaded.
     */
    private String mUploadUrl;
    private int adType = 0;
    private boolean isShowAd = false;
    private ImageAdDialog adDialog;
    private boolean isHappyLife;
    /**
     * Set when the embedded app id is "10000009"; back on that page's root then needs two presses
     * to exit, and event 5 reloads the page instead of finishing.
     */
    private boolean isHappyLifeIndex;
    private boolean isAdJump = false;
    /**
     * "1" turns on the ID number match for the front side and the expiry check for the rear side
     * in mCreditCardCallback.
     */
    private String checkOcrDate = "";
    private boolean isFullScreen = true;
    /**
     * Time of the first press in h5Back's two-press exit; a second press within 1000 ms of it
     * exits.
     */
    private long mLastOnBackPressedTime;
    /**
     * Benefit entry matched to the page link in onCreate; when present, needShowRight forces the
     * embedded page and showRight may claim the benefit.
     */
    private EquityInfo equityInfo;
    private boolean needShowRight = false;
    private boolean isShowLoadingDialog = false;
    private View titleBar;
    /**
     * Set by the photo request methods; the photo callbacks then return a base64 array on
     * multiplePhotoResult instead of uploading.
     */
    private boolean isMultiple = false;
    /**
     * Set by rightSet when a share starts for acquire mode "2"; onResume then calls showRight,
     * which claims the benefit and clears the flag.
     */
    private boolean isWXBack = false;
    /**
     * keyboardFinish and needOnStateChange are both set when six characters are entered and are
     * read 500 ms later to decide whether to send back to the page.
     */
    private boolean keyboardFinish = false;
    private boolean needOnStateChange = false;
    private String showInfo;
    /**
     * Request map of the last openKeyboard call, kept so the delayed check after entry can restore
     * h5NeedBack from its closeBoardAndNoback key.
     */
    Map<String, Object> mMap = new HashMap<>();
    /**
     * Request code for the PDF viewer; whatever result code it returns is passed to PDFOperate as
     * text.
     */
    public static int CLOSE_PDF = 120;
    /**
     * Used both as request code and as result codes for CloudPasswordActivity: 130 returns
     * encrypted input to sign with, 131 switches verification, 132 cancels.
     */
    public static int CLOUDPASSWORD = 130;
    public static int CLOUDPASSWORD_CHANGE = 131;
    public static int CLOUDPASSWORD_CANCEL = 132;
    private SpeechSynthesizer mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the field already holds false during the base
        // class's own onCreate.
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Status bar colours follow the theme: dark bar with light icons for the black theme,
        // white bar with dark icons otherwise; later branches may replace this with a transparent
        // bar.
        if (ThemeUtils.isBlack()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.black_color_181718)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorWhite)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .init();
        }
        // Puts the switch into the container's preset config before any page is created in
        // startInside.
        H5PresetDefaultConfig.mSwitchMap.put("h5_filterEmptySpmId", "YES");
        safeKeyManager = new SafeKeyManager(this);
        // 获取H5容器布局
        llContainer = findViewById(R.id.fl_container);
        titleBar = findViewById(R.id.include);
        // Title bar starts white; doUpdateVisitedHistory may hide it later for benefit pages.
        titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        // 获取传递过来的参数
        mRouterModel = (RouterModel) getIntent().getSerializableExtra(PARAM_ROUTER_MODEL);
        isAdJump = getIntent().getBooleanExtra("isAdJump", false);
        mShareInfo = (ShareInfo) getIntent().getSerializableExtra(PARAM_SHARE);
        isShowLoadingDialog = getIntent().getBooleanExtra("isShowLoadingDialog", false);
        isFullScreen = getIntent().getBooleanExtra(NEED_FULL_SCREEN, true);
        // Read from SkinManager every time rather than saved, so a recreated activity picks up the
        // current skin.
        isHappyLife = SkinManager.get().isHappyLife();
        showInfo = getIntent().getStringExtra("ShowInfo");
        if (mRouterModel == null && savedInstanceState != null) {
            mRouterModel = (RouterModel) savedInstanceState.getSerializable(PARAM_ROUTER_MODEL);
            isAdJump = savedInstanceState.getBoolean("isAdJump", false);
            isFullScreen = savedInstanceState.getBoolean(NEED_FULL_SCREEN, true);
            mShareInfo = (ShareInfo) savedInstanceState.getSerializable(PARAM_SHARE);
            isShowLoadingDialog = savedInstanceState.getBoolean("isShowLoadingDialog", false);
            showInfo = savedInstanceState.getString("ShowInfo");
        }
        if (mRouterModel != null) {
            router = mRouterModel.router;
            link = mRouterModel.link;
            h5AppId = mRouterModel.h5AppId;
            // Routes whose name ends with one of these three suffixes draw under a transparent
            // status bar, replacing the bar set above; for example a router "x/order_report"
            // matches.
            if (!TextUtils.isEmpty(router) && (mRouterModel.router.endsWith("order_report") || mRouterModel.router.endsWith("purchase_report") || mRouterModel.router.endsWith("charitable"))) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .transparentStatusBar()
                        .init();
            } else {
                // The app id "10000009" also gets a transparent bar and marks this activity as
                // that app's index page, which changes h5Back and event 5.
                if (!TextUtils.isEmpty(mRouterModel.h5AppId) && mRouterModel.h5AppId.equals("10000009")) {
                    ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .init();
                    isHappyLifeIndex = true;
                }
            }
        }
        // A matching benefit entry sets needShowRight, which keeps the page embedded in
        // startInside so this activity's title bar stays in use.
        if (mRouterModel != null && !TextUtils.isEmpty(mRouterModel.link)) {
            equityInfo = EquityUtil.get().findEquityByPageLink(mRouterModel.link);
            if (equityInfo != null) {
                needShowRight = true;
            }
        }
        /** 注册EventBus **/
        EventBus.getDefault().register(TransferActivity.this);
        // initPlugins must come before startInside because startInside uses h5Service;
        // initKeyBoard binds the views that the keyboard callbacks touch.
        initPlugins();
        initKeyBoard();
        startInside();
        // initFaceVerify creates zimFacadeUtils, which startFace and onDestroy rely on.
        initFaceVerify();
        // cloudUtils is used by cloudAuth and by the CLOUDPASSWORD branch of onActivityResult.
        cloudUtils = new CloudUtils(this);
        if (!TextUtils.isEmpty(showInfo)) {
            ToastShow.showCustomToastDialog(showInfo, Toast.LENGTH_SHORT, this);
        }
        // Starts with an empty title and a share label; onPageFinished calls the same method with
        // the loaded page's title.
        setHaveRightTitle("", "分享");
        showRight();
        // The init listener is empty, so speakWords only checks that mTts is non-null before using
        // it.
        mTts = new SpeechSynthesizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
            }
        });
    }

    /**
     * 显示分享右上角文字
     */
    private void showRight() {
        // Claims the benefit through EquityUtil only for web-type entries: acquire mode "1" on a
        // normal call, mode "2" only after returning from a share (isWXBack). Example: with mode
        // "2" the call from onCreate does nothing; after rightSet sets isWXBack, the call from
        // onResume claims it.
        if (equityInfo != null && equityInfo.getOnclickType() != null) {
            if (equityInfo.getOnclickType().equals("web")) {
                if (equityInfo.getAcquireMode().equals("1") && !isWXBack) {// 直接领取
                    EquityUtil.get().queryEquityData(this, equityInfo, null);
                } else if (equityInfo.getAcquireMode().equals("2") && isWXBack) {
                    EquityUtil.get().queryEquityData(this, equityInfo, null);
                }
            }
        }
        // Cleared after every call so a later resume does not claim again.
        isWXBack = false;
    }

    /**
     * Binds the password panel views and wires two entry routes: the plain EditText (style "1")
     * submits through commitBTPsw, and the secure CEditTextView (style "0") submits through
     * commitPsw once six characters are reported.
     */
    private void initKeyBoard() {
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // 密码EditText框
        mask1TextView = findViewById(R.id.psw_mask_tv1);
        mask1TextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mask2TextView = findViewById(R.id.psw_mask_tv2);
        mask3TextView = findViewById(R.id.psw_mask_tv3);
        mask4TextView = findViewById(R.id.psw_mask_tv4);
        mask5TextView = findViewById(R.id.psw_mask_tv5);
        mask6TextView = findViewById(R.id.psw_mask_tv6);
        payPswLayout = findViewById(R.id.pay_psw_ll);
        bottomLayout = findViewById(R.id.pay_bottom_ll);
        pinLayout = findViewById(R.id.psw_pin_ll);
        etLayout = findViewById(R.id.psw_et_ll);
        passEditText = findViewById(R.id.psw_edit_et);
        checkBtn = findViewById(R.id.check_btn);
        passEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done and an Enter key-down all submit; fewer than six characters shows a
                // toast and leaves the keyboard open. Returning false leaves the event unconsumed
                // in both cases.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (passEditText.length() < 6) {
                        Toast.makeText(TransferActivity.this, "密码小于6位", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    closeKeyboard();
                    commitBTPsw();
                }
                return false;
            }
        });
        // The confirm button applies the same six-character rule as the editor action before
        // submitting to the Bluetooth key.
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passEditText.length() < 6) {
                    Toast.makeText(TransferActivity.this, "密码小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                closeKeyboard();
                commitBTPsw();
            }
        });
        // 获取支付信息相关的控件
        nameTextView = findViewById(R.id.psw_name_tv);
        bankTextView = findViewById(R.id.psw_bank_tv);
        bankNoTextView = findViewById(R.id.psw_bankno_tv);
        moneyTextView = findViewById(R.id.psw_money_tv);
        tipTextView = findViewById(R.id.psw_tip_tv);
        switchTextView = findViewById(R.id.psw_switch_tv);
        titleTextVew = findViewById(R.id.psw_title_tv);
        ivBack = findViewById(R.id.btn_back);
        viewLine = findViewById(R.id.viewLine);
        // Clicks land in onClick, which calls changeVerify.
        switchTextView.setOnClickListener(this);
        // 信息显示控件
        infoLayout = findViewById(R.id.psw_info_ll);
        // 键盘
        passwordEditTextView = findViewById(R.id.pay_psw_et);
        //生成自定义配置
        CEditTextAttrSet keyAttrs = this.getKeyAttrs("passwordEditTextView");
        // Both widget callbacks are empty; submission is driven by the TextWatcher added next.
        passwordEditTextView.initialize(keyAttrs, new CKeyBoardFinishCallBack() {
            @Override
            public boolean onFinish() {
                return false;
            }
        }, new CKeyBoardStateCallBack() {
            @Override
            public void onStateChanged(int i) {
            }
        });
        // 为CeditText 加上TextWatcher 通过 Mask显示输入密码长度的
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            // count is the size of the change the widget reports; it drives the six mask cells,
            // and a change of six marks the entry as done: flags set, keyboard closed, encrypted
            // value sent through commitPsw.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setMask(count);
                if (count == 6) {
                    keyboardFinish = true;
                    needOnStateChange = true;
                    closeKeyboard();
                    commitPsw();
                    // After 500 ms the page is sent back only if both flags were cleared in the
                    // meantime (openKeyboard resets keyboardFinish), h5NeedBack holds and no back
                    // was sent yet; h5NeedBack is then restored from the request map so the next
                    // session starts with the flag the page asked for.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isAccess = keyboardFinish || needOnStateChange;
                            if (!isAccess && h5NeedBack) {
                                if (!backClick) {
                                    h5Back();
                                    backClick = true;
                                }
                            }
                            if (mMap.containsKey("closeBoardAndNoback")) {
                                // closeBoardAndNoback "0" means send back when closing; any other
                                // value means stay, and a missing key falls back to true.
                                h5NeedBack = String.valueOf(mMap.get("closeBoardAndNoback")).equals("0");
                            } else {
                                h5NeedBack = true;
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 控件使用SM2加解密是使用控件的公钥,服务器私钥
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        // 控件使用SM2解密使用
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);

        // The alternate skin enlarges fonts, bolds the title, name and amount, and swaps the back
        // icon for a close icon.
        if (isHappyLife) {
            viewLine.setVisibility(View.GONE);
            ivBack.setImageResource(R.drawable.icon_close);
            titleTextVew.setTextSize(22);
            titleTextVew.setTypeface(Typeface.DEFAULT_BOLD);
            titleTextVew.setTextColor(getResources().getColor(R.color.colorText));

            nameTextView.setTextSize(22);
            nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            nameTextView.setTextColor(getResources().getColor(R.color.colorText));

            switchTextView.setTextSize(20);
            switchTextView.setText("切换认证");

            bankTextView.setTextSize(20);
            bankTextView.setTextColor(getResources().getColor(R.color.colorTextSecond));

            bankNoTextView.setTextSize(18);
            bankNoTextView.setTextColor(getResources().getColor(R.color.colorTextSecond));

            moneyTextView.setTextSize(34);
            moneyTextView.setTypeface(Typeface.DEFAULT_BOLD);

            tipTextView.setTextSize(20);
            tipTextView.setTextColor(getResources().getColor(R.color.colorTextSecond));

            checkBtn.setTextSize(22);
        }
    }

    /**
     * Builds the secure keyboard config: fixed six-character length, '*' mask, keys not shuffled,
     * closes on a touch outside, and accepts characters '!' through '~' (printable ASCII without
     * space). The name ends up as editTextName, since the later assignment replaces keyBoradName.
     */
    private CEditTextAttrSet getKeyAttrs(String editTextName) {
        CEditTextAttrSet attrs = new CEditTextAttrSet();
        attrs.name = keyBoradName;
        attrs.softkbdView = 0;
        attrs.softkbdStype = 0;
        attrs.softkbdMode = 0;
        attrs.switchMode = 1;
        attrs.outsideClose = true;
        attrs.kbdRandom = false;
        attrs.clearWhenOpenKbd = false;
        attrs.kbdVibrator = true;
        attrs.contentType = 0;
        attrs.softkbdType = 2;
        // Length 6 on both ends matches the six mask cells and the count == 6 submit check in the
        // TextWatcher.
        attrs.minLength = 6;
        attrs.maxLength = 6;
        attrs.maskChar = '*';
        attrs.accepts = "[!-~]+";
        attrs.name = editTextName;
        return attrs;
    }

    /**
     * 实例H5
     */
    private void startInside() {
        // Two ways to show the page, chosen by the condition below; both use the bundle built from
        // router or link.
        H5Bundle bundle = getH5Bundle();
        // A full-screen link page without a benefit entry is started as its own container page;
        // everything else is embedded here. isLink() being true implies mRouterModel is non-null,
        // so it can be read inside this branch.
        if (isLink() && isFullScreen && !needShowRight) {
            Bundle params = bundle.getParams();
            // The router model decides whether the container shows its own title bar.
            if (mRouterModel.isTitleTypeNo()) {
                params.putBoolean("showTitleBar", false);
            } else {
                params.putBoolean("showTitleBar", true);
            }
            bundle.setParams(params);
            // The view provider is set before startPage so the new page uses MerchantH5View, which
            // gets mShareInfo and releaseAllPageInterface to finish this activity.
            h5Service.getProviderManager().setProvider(H5ViewProvider.class.getName(),
                    new MerchantH5View(this, mShareInfo, releaseAllPageInterface));
            h5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), bundle);
        } else {
            // Embedded path: the page is created for this activity and its view fills
            // fl_container; myH5Page is kept for reloads and direct messages.
            myH5Page = h5Service.createPage(this, bundle);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            View view = myH5Page.getContentView();
            // Page and container take the theme's background colour, so no contrasting colour
            // shows before content loads.
            view.setBackgroundColor(ThemeUtils.getInstance().getColorFFTo00());
            llContainer.setBackgroundColor(ThemeUtils.getInstance().getColorFFTo00());
            llContainer.addView(view, layoutParams);
        }
    }

    /**
     * 初始化plugin 插件
     */
    private void initPlugins() {
        // Guarded so a repeated call keeps the first service and helper.
        if (h5Service == null) {
            h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            // This helper receives the web view callbacks below for pages opened by the service.
            h5Service.setWebDriverHelper(new H5WebDriverHelper() {
                @Override
                public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
                    // For web-type benefit entries the native title bar is hidden while the URL
                    // contains an activity query or webType=benefit, and shown again on other
                    // URLs.
                    if (equityInfo != null && equityInfo.getOnclickType() != null && equityInfo.getOnclickType().equals("web")) {
                        if (url.contains("?activity=") || url.contains("webType=benefit")) {
                            titleBar.setVisibility(View.GONE);
                        } else {
                            titleBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageFinished(APWebView webView, String url) {
                    // The loading dialog is shown and hidden per page load only when the intent
                    // asked for it.
                    if (isShowLoadingDialog)
                        hideDialogLoading();
                    getWindow().getDecorView().requestFocus();
                    // Titles starting with "http" are skipped so a bare address is not shown as
                    // the title.
                    if (webView != null && webView.getTitle() != null) {
                        if (!webView.getTitle().startsWith("http")) {
                            setHaveRightTitle(webView.getTitle(), "分享");
                        }
                    }
                }

                @Override
                public void onPageStarted(APWebView webView, String url, Bitmap bitmap) {
                    if (isShowLoadingDialog)
                        showDialogLoading();
                }

                @Override
                public void onConsoleMessage(ConsoleMessage consoleMessage) {

                }

                @Override
                public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
                }

                @Override
                public void onReceivedSslError(APWebView webView, APSslErrorHandler sslErrorHandler, SslError error) {
                }

                @Override
                public void onWebViewCreated(APWebView webView) {
                }

                @Override
                public void onWebViewDestroyed(APWebView webView) {
                }

                @Override
                public void shouldOverrideUrlLoading(APWebView webView, String url) {
                }
            });
        }
    }

    /**
     * Packs appId and url into a bundle; the url rule is router first, then link, then the base
     * address alone.
     */
    private H5Bundle getH5Bundle() {
        Bundle params = new Bundle();
        params.putString("appId", h5AppId);
        // 有路由时拼接到H5地址后，否则使用外部链接
        String url = h5Url;
        // With base address B and router "pay/list" the url is "B#pay/list"; with no router but a
        // link, the link is used as is.
        if (router != null && !TextUtils.isEmpty(router)) {
            url += "#" + router;
        } else {
            if (isLink()) {
                url = link;
            }
        }
        params.putString("url", url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        return h5Bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact result is handled before the request-code chain; REQUEST_GET_CONTACT then
        // falls through that chain to the empty branch near its end.
        if (requestCode == REQUEST_GET_CONTACT && resultCode == RESULT_OK) {
            PhoneUtil.ContactModel model = PhoneUtil.getPhoneNum(data, this);
            getContactResult(model);
        }
        // From here on a single branch runs per result, chosen by request code and, for most
        // codes, RESULT_OK.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        } else if (requestCode == 9001
                && resultCode == RESULT_OK) {
            // Album picks return a Uri; a camera shot returns no data, so the path that
            // takeAndUploadPhoto chose is turned into a file Uri and resolved the same way.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                mTakeAndUploadPhotoCallback();
            } else {
                try {
                    Uri uri = Uri.parse("file://" + mPhotoPath);
                    mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                    mTakeAndUploadPhotoCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9002
                && resultCode == RESULT_OK) {
            // Album pick without a camera fallback; both routes end in
            // mTakeAndUploadPhotoCallback.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                mTakeAndUploadPhotoCallback();
            }
        } else if (requestCode == 9004
                && resultCode == RESULT_OK) {
            // ERP camera or album result; the reply goes to the page as erpRedisplayPhotoUrl
            // through erpTakeAndUploadPhotoCallback.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                erpTakeAndUploadPhotoCallback("erpRedisplayPhotoUrl");
            } else {
                try {
                    Uri uri = Uri.parse("file://" + mPhotoPath);
                    mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                    erpTakeAndUploadPhotoCallback("erpRedisplayPhotoUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9005 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                erpTakeAndUploadPhotoCallback("erpRedisplayPhotoUrl");
            }
        } else if (requestCode == Constants.REQUEST_IMAGE_SELECTOR_CODE && resultCode == RESULT_OK) {
            // The multi-image selector leaves its choices in ImagesObservable rather than in the
            // intent.
            final List<LocalSource> selectList = ImagesObservable.getInstance().readSelectedLocalMedias();
            if (selectList != null && selectList.size() > 0) {
                showDialogLoading();
                // Base64 encoding of all images runs off the main thread; each entry becomes a
                // data URI such as "data:image/jpeg;base64,..." in imageDataArray.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] imageDataArray = new String[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {
                            imageDataArray[i] = "data:image/jpeg;base64," + Utils.imageToBase64(selectList.get(i).getCompressPath());
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "200");
                        jsonObject.put("imageDataArray", imageDataArray);
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("multiplePhotoResult", object, null);
                        }
                        // The loading dialog started on the main thread is hidden back on it once
                        // the reply is sent.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }
                }).start();
            } else {
                Toast.makeText(this, "获取图片失败请重试！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 9008 && resultCode == RESULT_OK) {
            // Starts a square crop with 500 by 500 output written to mPhotoPath; the crop result
            // comes back as request 9003.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                PhotoUtil.crop(uri, TransferActivity.this, 1, 1, 500, 500, mPhotoPath);
            } else {
                try {
                    Uri uri = Uri.parse("file://" + mPhotoPath);

                    mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                    PhotoUtil.crop(uri, TransferActivity.this, 1, 1, 500, 500, mPhotoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9009 && resultCode == RESULT_OK) {
            // Album image for cropping: a fresh temp file is chosen as crop output, so the album
            // file itself is not overwritten.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.crop(uri, TransferActivity.this, 1, 1, 500, 500, mPhotoPath);
            }
        } else if (requestCode == 9003
                && resultCode == RESULT_OK) {
            // Crop output is read from mPhotoPath and reported as uploadPhotoWithCropResult.
            if (data != null) {
                erpTakeAndUploadPhotoCallback("uploadPhotoWithCropResult");
            }
        } else if (requestCode == CLOSE_PDF) {
            // The viewer's result code becomes the agree value; for example RESULT_OK (-1) is sent
            // as "-1".
            PDFOperate(resultCode + "");
        } else if (requestCode == CLOUDPASSWORD) {
            if (resultCode == CLOUDPASSWORD) {
                // mAuthenticateInfo was stored by authenticateSuccess before CloudPasswordActivity
                // was started, so its token belongs to the same sign flow as the encrypted PIN
                // read here.
                String encryptInput = data.getStringExtra("encryptInput");
                String encryptRandomNum = data.getStringExtra("encryptRandomNum");
                String businessText = data.getStringExtra("businessText");
                showDialogLoading();
                cloudUtils.applyForSignWithPassword(BaseInfoUtils.getClientSeqNo(), mAuthenticateInfo.getToken(), businessText,
                        encryptInput, encryptRandomNum);
            } else if (resultCode == CLOUDPASSWORD_CANCEL) {
                // A cancelled PIN entry is reported as code 500 with an empty message.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "500");
                jsonObject.put("msg", "");
                JSONObject object = new JSONObject();
                object.put("data", jsonObject);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                }
            } else if (resultCode == CLOUDPASSWORD_CHANGE) {
                // The user chose another verification method; changeVerify tells the page.
                changeVerify();
            }
        } else if (requestCode == 8001
                && resultCode == RESULT_OK && data != null) {
            // Recorded video result; UploadVideoCallBack uploads the file at mPhotoPath and
            // reports uploadVideoResult.
            mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, data.getData());
            UploadVideoCallBack("uploadVideoResult");
        } else if (requestCode == 8002
                && resultCode == RESULT_OK && data != null) {
            // Picked video result, reported like the recorded one.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(TransferActivity.this, uri);
                UploadVideoCallBack("uploadVideoResult");
            }
        } else if (requestCode == REQUEST_GET_CONTACT || requestCode == 9001 || requestCode == 9002 || requestCode == 9003
                || requestCode == 9004 || requestCode == 9005 || requestCode == 9008 || requestCode == 9009
                || requestCode == 8001 || requestCode == 8002 || requestCode == Constants.REQUEST_IMAGE_SELECTOR_CODE) {
        } else {
            // Only request codes missing from the empty branch above reach here, since that branch
            // swallows non-OK results of listed codes; this covers card scans such as request 101
            // from startOcrIDCardAndUpload. The pending ocrAction picks the reply event.
            CardScanInfo cardInfo = new CardScanUtils().getCardInfo(requestCode, resultCode, data);
            if (ocrAction != null && ocrAction.equals("ocrScan")) {
                JSONObject object = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // A recognised bank card returns its number with code 200; otherwise code 500 with
                // an empty account.
                if (cardInfo.getBankCard() != null) {
                    CardScanInfo.BankCard mBankCard = cardInfo.getBankCard();
                    jsonObject.put("code", "200");
                    jsonObject.put("bankAccount", mBankCard.getNumber());
                    jsonObject.put("msg", "");
                } else {
                    jsonObject.put("code", "500");
                    jsonObject.put("bankAccount", "");
                    jsonObject.put("msg", "识别失败");
                }
                object.put("data", jsonObject);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("ocrResult", object, null);
                }
            } else if (ocrAction != null && ocrAction.equals("idCardImgUpload")) {
                JSONObject object = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // A recognised ID card is processed and uploaded by mCreditCardCallback, which
                // sends the reply itself.
                if (cardInfo.getIdCard() != null) {
                    mCreditCardCallback(cardInfo);
                } else {
                    jsonObject.put("code", "500");
                    jsonObject.put("idCardInfo", "");
                    jsonObject.put("msg", "识别失败");
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("idCardImgUploadResult", object, null);
                    }
                }
            }
        }

    }


    /**
     * 设置Mask
     *
     * @param count
     */
    private void setMask(int count) {
        // Cell n shows '*' once count exceeds n-1; for count 3 the first three cells show '*' and
        // the last three are empty.
        mask1TextView.setText(count > 0 ? "*" : "");
        mask2TextView.setText(count > 1 ? "*" : "");
        mask3TextView.setText(count > 2 ? "*" : "");
        mask4TextView.setText(count > 3 ? "*" : "");
        mask5TextView.setText(count > 4 ? "*" : "");
        mask6TextView.setText(count > 5 ? "*" : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button cancels the keyboard: the page gets "back" once per session if
        // h5NeedBack holds, and onKeyBack always sends the cancel reply.
        if (id == R.id.btn_back) {
            if (!backClick) {
                if (h5NeedBack) {
                    h5Back();
                }
                backClick = true;
            }
            onKeyBack();

        } else if (id == R.id.psw_switch_tv) {
            changeVerify();
        }

    }

    @Override
    public void onBackPressed() {
        // For a full-screen link page the default back runs first; the method does not return, so
        // the keyboard or H5 handling below still runs.
        if (isLink() && isFullScreen) {
            super.onBackPressed();
        }
        // With the keyboard open, back cancels entry like the back button; otherwise back goes to
        // the page's own history or exit logic in h5Back.
        if (payPswLayout.getVisibility() == View.VISIBLE) {
            //  密码键盘回退键操作
            if (h5NeedBack) {
                h5Back();
            }
            onKeyBack();
        } else {
            // H5回退操作
            h5Back();
        }
        // Tag "0" is the value isNotNeedBack reads as false.
        payPswLayout.setTag("0");
    }

    /**
     * 回退键处理
     */
    private void onKeyBack() {
        // Cancels password entry: hides both keyboards and sends code 500 with an empty password
        // under getPasswordNew, whatever passwordFunName holds; the random code is put in before
        // being cleared.
        closeKeyboard();
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", "");
            jsonObject.put("style", keyBoradStyle);
            jsonObject.put("code", "500");
            // measureValue comes from the secure widget even on cancel, so the page gets it in
            // every reply.
            jsonObject.put("measureValue", passwordEditTextView.getMeasureValue());
            JSONObject object = new JSONObject();
            jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
            object.put("data", jsonObject);
            keyBoardRandomCode = "";
            h5Page.getBridge().sendToWeb("getPasswordNew", object, null);
        }
        payPswLayout.setTag("0");
    }

    /**
     * 密码发生错误
     */
    private void passwordError() {
        // Reports code 10020 with an empty password under passwordFunName; the random code is
        // cleared only when a page is there to receive it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("password", "");
        jsonObject.put("style", keyBoradStyle);
        jsonObject.put("code", "10020");
        jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
        JSONObject object = new JSONObject();
        object.put("data", jsonObject);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            keyBoardRandomCode = "";
            h5Page.getBridge().sendToWeb(passwordFunName, object, null);
        }
    }

    /**
     * Handles app-wide EventBus messages on the main thread; most codes forward a fixed bridge
     * event to the top page, a few change login state or close activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message != null) {
            switch (message.eventCode) {
                // Code 5 applies only under the alternate skin: the index page reloads its
                // embedded page, other pages finish.
                case 5: {
                    if (isHappyLife) {
                        if (isHappyLifeIndex) {
                            if (myH5Page != null) {
                                myH5Page.getWebView().reload();
                            }
                        } else {
                            finish();
                        }
                    }
                    break;
                }
                // Code 2 is a login success; a payload equal to "companyLogin" reports on the
                // companyLogin event, any other payload on the login event.
                case 2: {
                    Object rpcResponse = message.rpcResponse;
                    if (rpcResponse != null && rpcResponse instanceof String && rpcResponse.equals("companyLogin")) {
                        changeLoginCompany("1");
                    } else {
                        changeLogin("1");
                    }
                    break;
                }
                // Code 1 reports login "0" to the page.
                case 1: {
                    changeLogin("0");
                    break;
                }
                // A share result of 0 becomes code "200", any other value "500".
                case 700001: {
                    Integer result = (Integer) message.rpcResponse;
                    String code = "200";
                    if (result != 0) {
                        code = "500";
                    }
                    JSONObject object = new JSONObject();
                    object.put("code", code);
                    JSONObject data = new JSONObject();
                    data.put("data", object);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("shareH5CallBack", data, null);
                    }
                    break;
                }
                // Cashier payment result; jumpToTZAppPayResult closes or feeds the cashier and
                // forwards it to the page.
                case 9000010:
                    JSONObject jsonBean = (JSONObject) message.rpcResponse;
                    jumpToTZAppPayResult(jsonBean);
                    break;
                case 6: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("social_icon", null, null);
                    }
                    break;
                }
                case 9000020: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("loginBack", null, null);
                    }
                    break;
                }
                case 111: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("videoBack", null, null);
                    }
                    break;
                }
                // Removes every activity except the home one, tells the page, then finishes this
                // one.
                case 9000016: {
                    ActivityCollector.removeAllNotHomeActivity();
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("backHomeResult", null, null);
                    }
                    finish();
                    break;
                }
                case 9000017: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb(BINDRESULT, null, null);
                    }
                    break;
                }
                case 9000018: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("addNewCardBack", null, null);
                    }
                    break;
                }
                // Result of sending data to another package; it goes only to the embedded page
                // through myH5Page.
                case 9000015: {
                    sendDataToOtherPackageResult((JSONObject) message.rpcResponse);
                    break;
                }
                // Scan result, passed through as the result field under data.
                case 9000022: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", message.rpcResponse);
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        h5Page.getBridge().sendToWeb("qrcodeResult", object, null);
                    }
                    break;
                }
                // The two ehrLogin events differ only in result: "0" for 900023, "1" for 900001.
                case 900023: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "0");
                        h5Page.getBridge().sendToWeb("ehrLogin", jsonObject, null);
                    }
                    break;
                }
                case 900001: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "1");
                        h5Page.getBridge().sendToWeb("ehrLogin", jsonObject, null);
                    }
                    break;
                }
                // Confirms to the page that opening succeeded, with code 200.
                case 1100001: {
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "200");
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        h5Page.getBridge().sendToWeb("digitalRMBOpenSuccess", object, null);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate falls back to; isHappyLife is recomputed from SkinManager,
        // and the page itself is rebuilt by startInside. Any exception is swallowed.
        try {
            outState.putBoolean("isAdJump", isAdJump);
            outState.putBoolean("isShowLoadingDialog", isShowLoadingDialog);
            outState.putString("ShowInfo", showInfo);
            outState.putBoolean(NEED_FULL_SCREEN, isFullScreen);
            outState.putSerializable(PARAM_ROUTER_MODEL, mRouterModel);
            outState.putSerializable(PARAM_SHARE, mShareInfo);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each resume tells the top page with code 200 on closeH5Pack.
            H5Page h5Page = h5Service.getTopH5Page();
            if (h5Page != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "200");
                JSONObject object = new JSONObject();
                object.put("data", jsonObject);
                h5Page.getBridge().sendToWeb("closeH5Pack", object, null);
            }
            if (h5Page != null) {
                // Each resume also triggers getDeviceDirection; benefit pages, found by the same
                // URL markers that hide the title bar, are reloaded so their state is fresh after
                // returning.
                h5Page.getBridge().sendToWeb("getDeviceDirection", null, null);
                String url = h5Page.getWebView().getUrl();
                if (!TextUtils.isEmpty(url) && (url.contains("?activity=") || url.contains("webType=benefit"))) {
                    h5Page.getWebView().reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A share-success flag held in AppConstants is shown once as a toast and then cleared.
        if (AppConstants.isShare) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
            AppConstants.isShare = false;
        }
        // Returning from a share started for acquire mode "2" lets showRight claim the benefit.
        if (isWXBack) {
            showRight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Portrait is forced on every pause.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Releases face check, loading dialog, EventBus registration, speech engine and Bluetooth
        // key manager; exceptions are swallowed so the remaining steps are skipped quietly if one
        // fails.
        super.onDestroy();
        try {
            if (zimFacadeUtils != null) {
                zimFacadeUtils.cleanup();
            }
            if (mDialogLoading != null) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
            EventBus.getDefault().unregister(this);
            if (null != mTts) {
                // Speech is stopped before the engine is destroyed, and the field is nulled so
                // speakWords reports failure afterwards.
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();
                }
                mTts.destroy();
                mTts = null;
            }
            if (safeKeyManager != null) {
                safeKeyManager.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 here leads to the contact picker; it is unrelated to REQUEST_LOGIN, which is
        // only read in onActivityResult.
        if (requestCode == 100) {
            // Runs once per result entry, so with several entries the picker may open and a
            // failure may be reported in the same call.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtil.startContactUI(this, REQUEST_GET_CONTACT);
                } else {
                    getContactResult(null);
                }
            }
        }
    }

    /* ************************************************************************************* *
     * h5调用 js接口回调 函数
     * ************************************************************************************* */

    /**
     * 切换认证
     */
    public void changeVerify() {
        // Clearing h5NeedBack first keeps closeKeyboard and later back handling from sending
        // "back" while the page switches verification.
        h5NeedBack = false;
        closeKeyboard();
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("changeVerify", null, null);
        }
    }

    /**
     * 告知h5是否登录成功
     */
    private void changeLogin(String result) {
        // Sends {data:{login:result}} on the login event; "1" means logged in, "0" not.
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("login", result);
        object.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("login", object, null);
        }
    }

    /**
     * 登录结果返回
     */
    private void changeLoginCompany(String result) {
        // Same payload as changeLogin, sent on the companyLogin event.
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("login", result);
        object.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("companyLogin", object, null);
        }
    }

    /**
     * 提交密码
     */
    public void commitBTPsw() {
        // The prompt asks the user to press OK on the key; the certificate result arrives in
        // onReceive.
        showDialogLoading("请在蓝牙KEY上按OK确认", false);
        Map<String, Object> map = new HashMap<>();
        map.put("psw", passEditText.getText().toString());
        map.put("sn", UserUtils.getInstance().getUser().usbKeyCode);
        // Takes keyData's data.xml when present, e.g. {data:{xml:X}} gives data X; anything else
        // sends an empty string.
        if (keyData != null && keyData.get("data") != null && ((Map) keyData.get("data")).get("xml") != null) {
            map.put("data", ((Map) keyData.get("data")).get("xml"));
        } else {
            map.put("data", "");
        }
        // sn is the key bound to the logged-in user; keyData goes along as the parameter map.
        safeKeyManager.cert(map, keyData);
    }

    /**
     * 提交密码
     * 提交密码后若无其他需求请关闭密码弹窗
     */
    private void commitPsw() {
        // Reads the encrypted PIN from the secure widget and sends it as the password with code
        // 200.
        try {
            // 控件使用SM2加密,使用动态秘钥(控件提供公钥,第三方后台提供私钥)
            // 控件若需使用动态秘钥,需在输入密码之前传入加密因子
            String randomvalue = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
            // The reply is built 50 ms later on the main thread from the value already read here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayPassword payPassword = new PayPassword();
                    // 此处为获取加密之后的密码值
                    payPassword.psw = randomvalue;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("password", payPassword.psw);
                    jsonObject.put("style", keyBoradStyle);
                    jsonObject.put("code", "200");
                    // measureValue is read from the widget when the reply is built, not when the
                    // PIN was read.
                    jsonObject.put("measureValue", passwordEditTextView.getMeasureValue());
                    JSONObject object = new JSONObject();
                    jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        keyBoardRandomCode = "";
                        h5Page.getBridge().sendToWeb(passwordFunName, object, null);
                    }
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
            APLogUtil.d("TransferActivityh5容器密码键盘", "提交密码异常" + e.toString());
        }

    }

    /**
     * 开启蓝牙回调
     */
    @Override
    public void onReceive(int code, String message, Map<String, Object> data, Map<String, Object> param) {
        // Single entry point for SafeKeyManager outcomes; the code decides whether to open the
        // keyboard, report a password, or show a dialog.
        hideDialogLoading();
        switch (code) {
            // Code 100: the key is connected, so the keyboard opens with the stored request.
            case 100:
                openKeyboard(keyData, passwordFunName.equals("getPasswordNew"));
                break;
            // Code 200: the key signed. For getPassword the signature goes straight to the page;
            // for getPasswordNew a server check of the key runs first.
            case 200:
                if ("getPassword".equals(passwordFunName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("password", "" + data.get("data"));
                    jsonObject.put("style", keyBoradStyle);
                    jsonObject.put("code", "200");
                    JSONObject object = new JSONObject();
                    jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        keyBoardRandomCode = "";
                        h5Page.getBridge().sendToWeb("getPassword", object, null);
                    }
                } else {
                    // The check sends flowNode, themeId and transactionSerialNo from keyData with
                    // the device base info.
                    RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                            .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                                @Override
                                public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                    jsonObject.put("flowNode", keyData.get("flowNode"));
                                    jsonObject.put("themeId", keyData.get("themeId"));
                                    jsonObject.put("transactionSerialNo", keyData.get("transactionSerialNo"));
                                    CommonRequest commonRequest = new CommonRequest();
                                    commonRequest.params = jsonObject.toJSONString();
                                    CheckbluekeyPostReq checkbluekeyPostReq = new CheckbluekeyPostReq();
                                    checkbluekeyPostReq._requestBody = commonRequest;
                                    return wisdomCommonClient.checkbluekeyPost(checkbluekeyPostReq);
                                }
                            }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                        @Override
                        public void callBack(JSONObject response) {
                            JSONObject jsonObject = new JSONObject();
                            // data here is the onReceive parameter captured by the callback, not
                            // the RPC response.
                            jsonObject.put("password", "" + String.valueOf(data.get("data")));
                            jsonObject.put("style", keyBoradStyle);
                            jsonObject.put("code", "200");
                            JSONObject object = new JSONObject();
                            jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                            object.put("data", jsonObject);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                keyBoardRandomCode = "";
                                h5Page.getBridge().sendToWeb(passwordFunName, object, null);
                            }
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject data) {
                            // A failed server check is reported as code 10020 by passwordError.
                            passwordError();
                        }
                    }).start();
                }
                break;
            // Code 201: a single-button dialog that cannot be cancelled; its button reports code
            // 10020.
            case 201:
                CommonDialogFragment.build(this, isHappyLife)
                        .setCancel(false)
                        .setType(1)
                        .setConent(message)
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View v) {
                                passwordError();
                            }

                            @Override
                            public void onSecondClick(View v) {

                            }
                        });
                break;
            // Code 10010: connection or timeout problem, reported as code 10010 whichever button
            // is pressed. Example: type "timeOut" with forgets "1" keeps two buttons, and the
            // second opens security setup.
            case 10010:
                forgets = "";
                if (keyData != null && keyData.containsKey("forgets")) {
                    forgets = "" + keyData.get("forgets");
                }
                btnType = "";
                // Defaults to two buttons; only a timeout without a forgets option of "1" or "2"
                // gets a single confirm button.
                int type = 2;
                if (data != null && data.containsKey("type")) {
                    btnType = (String) data.get("type");
                    if (btnType.equals("timeOut") && !(forgets.equals("1") || forgets.equals("2"))) {
                        type = 1;
                    }

                }
                CommonDialogFragment dialogFragment = CommonDialogFragment.build(this, isHappyLife);
                dialogFragment.setTitle("提示");
                dialogFragment.setType(type);
                dialogFragment.setConent(message);
                if (type == 2) {
                    dialogFragment.setFirstBtnString("取消");
                    // For a timeout with a forgets option, the second button offers the
                    // forgot-medium route instead of opening Bluetooth settings.
                    if ("timeOut".equals(btnType) && ("1".equals(forgets) || "2".equals(forgets))) {
                        dialogFragment.setSecondBtnString("忘带介质");
                    } else {
                        dialogFragment.setSecondBtnString("去开启");
                    }
                } else if (type == 1) {
                    dialogFragment.setFirstBtnString("确定");
                }
                dialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("password", "");
                        jsonObject.put("style", keyBoradStyle);
                        jsonObject.put("code", "10010");
                        jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            keyBoardRandomCode = "";
                            h5Page.getBridge().sendToWeb(passwordFunName, object, null);
                        }
                    }

                    @Override
                    public void onSecondClick(View v) {
                        // Second button: forgets "1" opens security setup, "2" goes to native
                        // route "217", anything else opens the system Bluetooth settings; the page
                        // is then told code 10010.
                        if ("timeOut".equals(btnType) && ("1".equals(forgets) || "2".equals(forgets))) {
                            if ("1".equals(forgets)) {
                                Intent intent = new Intent(TransferActivity.this, SecuritySetupActivity.class);
                                startActivity(intent);
                            } else if ("2".equals(forgets)) {
                                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                moduleBean.onclickUrl = "217";
                                moduleBean.actionType = "native";
                                NavigationUtils.navigationProcessing(TransferActivity.this, moduleBean);
                            }
                        } else {
                            Intent intent1 = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent1);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("password", "");
                        jsonObject.put("style", keyBoradStyle);
                        jsonObject.put("code", "10010");
                        jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            keyBoardRandomCode = "";
                            h5Page.getBridge().sendToWeb(passwordFunName, object, null);
                        }
                    }
                });
                break;
            default:
                // Other codes show a message dialog, skipped once the activity is finishing or
                // destroyed so the dialog is not attached to a dead window.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CommonDialogFragment.build(this, isHappyLife)
                        .setType(1)
                        .setTitle("提示")
                        .setConent(message)
                        .setFirstBtnString("确定")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View v) {
                                passwordError();
                            }

                            @Override
                            public void onSecondClick(View v) {
                                passwordError();
                            }
                        });
                break;
        }

    }

    /**
     * 关闭蓝牙密码键盘
     */
    public void closeKeyboard() {
        // Hides both entry routes: the panel, the secure keyboard view and the system input window
        // for the plain field.
        payPswLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
        hideInputWindow(passEditText);
    }

    /**
     * 获取蓝牙密码控件
     */
    public void bluetoothConnect(Map<String, Object> map, boolean isRandom) {
        // Work happens only after the permission callback's onNext; without it nothing is sent to
        // the page.
        AppPermissionUtils.requestSafeKeyLocationPermission(this, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // Replaces keyData, so no key of an earlier call is kept.
                keyData.clear();
                keyData.putAll(map);
                // The random code is taken from the new map; when absent the previous value stays.
                if (map.get(_RANDOM_CODE_KEY) != null) {
                    keyBoardRandomCode = map.get(_RANDOM_CODE_KEY).toString();
                }
                // Set before connecting so that the onReceive code-100 path opens the matching
                // keyboard variant.
                passwordFunName = isRandom ? "getPasswordNew" : "getPassword";
                // An existing connection opens the keyboard at once; otherwise connect runs and
                // onReceive opens it on code 100.
                if (safeKeyManager.isConnect()) {
                    openKeyboard(keyData, passwordFunName.equals("getPasswordNew"));
                } else {
                    showDialogLoading("连接蓝牙...", "请确认您的蓝牙KEY处于开启状态");
                    if (!TextUtils.isEmpty(UserUtils.getInstance().getUser().usbKeyCode)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("sn", UserUtils.getInstance().getUser().usbKeyCode);
                        safeKeyManager.connect(map, keyData);
                    } else {
                        // A user without a bound key gets a toast and the page gets code 10010
                        // with an empty password.
                        hideDialogLoading();
                        Toast.makeText(TransferActivity.this, "用户未绑定蓝牙", Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("password", "");
                        jsonObject.put("style", keyBoradStyle);
                        jsonObject.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                        jsonObject.put("code", "10010");
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            keyBoardRandomCode = "";
                            h5Page.getBridge().sendToWeb(passwordFunName, object, null);
                        }
                    }
                }
            }
        });

    }

    /**
     * 打开密码键盘
     */
    public void openKeyboard(Map<String, Object> map, boolean isRndom) {
        // Configures the password panel from the request map and shows it; both entry routes start
        // empty.
        passwordFunName = isRndom ? "getPasswordNew" : "getPassword";
        mMap = map;
        // Starting a session resets both per-session guards.
        keyboardFinish = false;
        backClick = false;
        String verify = _KEYBOARD_VERIFY_HIDE;
        String showType = _KEYBOARD_SHOWTYPE_HIDE;
        if (map.get(_RANDOM_CODE_KEY) != null) {
            keyBoardRandomCode = map.get(_RANDOM_CODE_KEY) + "";
        }
        // verify and showType default to hidden when the map lacks them.
        if (map.containsKey("verify")) {
            verify = map.get("verify") + "";
        }
        if (map.containsKey("showType")) {
            showType = map.get("showType") + "";
        }
        payPswLayout.setVisibility(View.VISIBLE);
        // Without a style key the previous session's style is kept.
        if (map.containsKey("style")) {
            keyBoradStyle = map.get("style") + "";
        }
        if (keyBoradStyle == null) {
            keyBoradStyle = "0";
        }
        // Style "1" shows the plain field, style "0" the six-cell pad; other values leave both
        // layouts as they were.
        if (keyBoradStyle.equals("1")) {
            pinLayout.setVisibility(View.GONE);
            etLayout.setVisibility(View.VISIBLE);
        } else if (keyBoradStyle.equals("0")) {
            pinLayout.setVisibility(View.VISIBLE);
            etLayout.setVisibility(View.GONE);
        }
        if (verify.equals(_KEYBOARD_VERIFY_SHOW)) {
            switchTextView.setVisibility(View.VISIBLE);
        } else if (verify.equals(_KEYBOARD_VERIFY_HIDE)) {
            switchTextView.setVisibility(View.GONE);
        }
        tipTextView.setText(map.get("tip") + "");
        titleTextVew.setText(map.get("title") + "");
        // Info block from the nested data map: each of amount, clientName, bankcardNo and bankName
        // is shown only when present.
        if (showType.equals(_KEYBOARD_SHOWTYPE_SHOW) && map.containsKey("data")) {
            Map<String, Object> subMap = (Map) map.get("data");
            if (subMap != null) {
                infoLayout.setVisibility(View.VISIBLE);
                if (subMap.containsKey("amount")) {
                    moneyTextView.setVisibility(View.VISIBLE);
                    moneyTextView.setText(subMap.get("amount") + "");
                } else {
                    moneyTextView.setVisibility(View.GONE);
                }
                if (subMap.containsKey("clientName")) {
                    nameTextView.setVisibility(View.VISIBLE);
                    nameTextView.setText(subMap.get("clientName") + "");
                } else {
                    nameTextView.setVisibility(View.GONE);
                }
                if (subMap.containsKey("bankcardNo")) {
                    bankNoTextView.setVisibility(View.VISIBLE);
                    bankNoTextView.setText(subMap.get("bankcardNo") + "");
                } else {
                    bankNoTextView.setVisibility(View.GONE);
                }
                if (subMap.containsKey("bankName")) {
                    bankTextView.setVisibility(View.VISIBLE);
                    bankTextView.setText(subMap.get("bankName") + "");
                } else {
                    bankTextView.setVisibility(View.GONE);
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }
        } else if (showType.equals(_KEYBOARD_SHOWTYPE_FACESHOW)) {
            // Face mode reuses the bank and amount views for titleName and secondTitleName at
            // smaller sizes.
            infoLayout.setVisibility(View.VISIBLE);
            if (map.containsKey("titleName")) {
                nameTextView.setVisibility(View.GONE);
                bankTextView.setVisibility(View.VISIBLE);
                bankTextView.setText(map.get("titleName") + "");
                bankTextView.setTextSize(16);
            }
            if (map.containsKey("secondTitleName")) {
                bankNoTextView.setVisibility(View.GONE);
                moneyTextView.setVisibility(View.VISIBLE);
                moneyTextView.setText(map.get("secondTitleName") + "");
                moneyTextView.setTextSize(14);
                moneyTextView.setTextColor(Color.BLACK);

            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        // Same rule as in the delayed check: "0" means send back on close, other values stay,
        // absent means true.
        if (map.containsKey("closeBoardAndNoback")) {
            h5NeedBack = String.valueOf(map.get("closeBoardAndNoback")).equals("0");
        } else {
            h5NeedBack = true;
        }
        if (keyBoradStyle.equals("0")) {
            passwordEditTextView.setFocusable(true);
            passwordEditTextView.showCKeyBoardView();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float scale = 0.5625f;
            // The keyboard area is 4/10 of the width divided by 0.5625; the first division is
            // integer. Example: width 1080 gives 1080*4/10 = 432, 432/0.5625 = 768 pixels.
            int height = (int) Math.ceil(width * 4 / 10 / scale);
            linearParams.height = height;
            bottomLayout.setLayoutParams(linearParams);
            bottomLayout.setVisibility(View.VISIBLE);
            // Widget and mask are cleared so a new session never shows digits from the last one.
            passwordEditTextView.clear();
            setMask(0);
        } else {
            // Plain-field style: the bottom area wraps its content and the field gets focus for
            // the system keyboard.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(linearParams);
            passEditText.getText().clear();
            passEditText.setFocusable(true);
            passEditText.setFocusableInTouchMode(true);
            passEditText.requestFocus();
        }
        // The panel consumes all touches so taps do not reach the page beneath while it is open.
        payPswLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * APP开始扫码
     */
    public void startOcr(String action) {
        // ocrAction is read in onActivityResult to route the scan result to ocrResult.
        ocrAction = action;
        CardScanUtils cardScanUtils = new CardScanUtils();
        cardScanUtils.startScanBank(this);
    }

    /**
     * APP 身份证扫描
     */
    public void startOcrIDCard(String action, int type, String uploadUrl, JSONObject customParam,
                               String checkDate, boolean isNeedBase64) {
        // Stores the scan options for mCreditCardCallback; ext1 holds the caller's upload address
        // and is cleared after one upload.
        ext1 = uploadUrl;
        ocrType = type;
        ocrAction = action;
        mBussCustomParam = customParam;
        needBase64 = isNeedBase64;
        checkOcrDate = checkDate;
        CardScanUtils cardScanUtils = new CardScanUtils();
        cardScanUtils.startScanId(this, type);
    }


    /**
     * Sent only to the embedded page held in myH5Page, not to the top page.
     */
    public void sendDataToOtherPackageResult(JSONObject object) {
        JSONObject json = new JSONObject();
        json.put("data", object);
        if (myH5Page != null) {
            myH5Page.getBridge().sendToWeb("sendDataToOtherPackageResult", json, null);
        }
    }

    /**
     * 检验密码结果
     */
    public void sendLoginPswResult(PwdRequestModel pwdRequestModel, H5Event event) {
        // Opens the login password keyboard; callBack below sends its outcome to the page.
        KeyLoginBoardActivity.startAct(this, pwdRequestModel, callBack, event);
    }

    /**
     * 登录密码键盘回调
     */
    KeyLoginBoardActivity.CallBack callBack = new KeyLoginBoardActivity.CallBack() {
        @Override
        public void verifyErr(String error) {
            // On error the error string itself is sent as the code, with an empty result model and
            // random code.
            sendLoginPswResultToWeb(error, new PwdResultModel(), "");
        }

        @Override
        public void verifySuccess(PwdResultModel resultModel, String code, String randomCode) {
            sendLoginPswResultToWeb(code, resultModel, randomCode);
        }

        @Override
        public void verifyFinally() {
        }
    };

    /**
     * 登录密码结果返回
     */
    public void sendLoginPswResultToWeb(String code, PwdResultModel resultModel, String randomCode) {
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            // password and measureValue are included only for code "200".
            if (code.equals("200")) {
                jsonObject.put("password", resultModel.value);
                jsonObject.put("measureValue", resultModel.measureValue);
            }
            jsonObject.put(_RANDOM_CODE_KEY, randomCode);
            JSONObject object = new JSONObject();
            object.put("data", jsonObject);
            h5Page.getBridge().sendToWeb("loginPswKeyboardResult", object, null);
        }
    }

    /**
     * 短信验证结果返回H5
     */
    public void sendMsgResultToWeb(int code, String msg, String messageCode) {
        // Forwards an SMS verification outcome on msgResultNew; code is sent as a number.
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("messageCode", messageCode);
            JSONObject object = new JSONObject();
            object.put("data", jsonObject);
            h5Page.getBridge().sendToWeb("msgResultNew", object, null);
        }
    }

    /**
     * 人脸结果返回H5
     */
    public void sendFaceResultToWeb(int code, String msg) {
        // Forwards a face check outcome on faceResultNew; code is sent as a number.
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            JSONObject object = new JSONObject();
            object.put("data", jsonObject);
            h5Page.getBridge().sendToWeb("faceResultNew", object, null);
        }
    }

    /**
     * 认证结果返回H5
     */
    public void sendOptResultToWeb(int code, String msg, String optCode) {
        // Forwards a verification outcome on optResultNew along with the operation code.
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("optCode", optCode);
            JSONObject object = new JSONObject();
            object.put("data", jsonObject);
            h5Page.getBridge().sendToWeb("optResultNew", object, null);
        }
    }

    private void faceVerifyResult(String code, String msg) {
        JSONObject object = new JSONObject();
        // A failure shows msg as a toast; a success parses msg as JSON into data, and a parse
        // error just leaves data out. msg is sent as text in both cases.
        if (!code.equals("200")) {
            Toast.makeText(TransferActivity.this, msg, Toast.LENGTH_LONG).show();
        } else {
            try {
                Object data = JSON.parse(msg);
                object.put("data", data);
            } catch (Exception e) {
            }
        }
        object.put("code", code);
        object.put("msg", msg);
        JSONObject json = new JSONObject();
        json.put("data", object);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("faceResult", json, null);
        }
    }

    /**
     * 启动人脸识别
     */
    public void startFace(Map<String, Object> map) {
        // Fills the face check model from the request map and the logged-in user, then starts it
        // with a scene id.
        ZIMModel zimModel = new ZIMModel();
        zimModel.setTransactionSerialNo(map.get("transactionSerialNo") + "");
        zimModel.setThemeId(map.get("themeId") + "");
        zimModel.setFlowNode(map.get("flowNode") + "");
        // The logged-in user's name and ID number are the defaults.
        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientName != null) {
            zimModel.setName(UserUtils.getInstance().getUser().clientName);
        }
        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().globalId != null) {
            zimModel.setIdCard(UserUtils.getInstance().getUser().globalId);
        }

        // A businessCircle request carrying globalId and userName overrides the user's own name
        // and ID.
        if (map != null && map.containsKey("type") && map.get("type").equals("businessCircle") && map.containsKey("globalId") && map.containsKey("userName")) {
            zimModel.setName(map.get("userName") + "");
            zimModel.setIdCard(map.get("globalId") + "");
        }
        if (map != null && map.containsKey("quickPayment")) {
            zimModel.setQuickPayment(map.get("quickPayment").toString());
        }
        // businessScene must be a String when present; a missing or empty value is passed on as
        // "".
        String businessScene = (String) map.get("businessScene");
        // A missing or empty sceneId falls back to "ABP_10000001".
        if (map.get("sceneId") == null || ("" + map.get("sceneId")).isEmpty()) {
            if (businessScene != null && businessScene.length() > 0) {
                zimFacadeUtils.start(this, zimModel, "ABP_10000001", businessScene);
            } else {
                zimFacadeUtils.start(this, zimModel, "ABP_10000001", "");
            }

        } else {
            if (businessScene != null && businessScene.length() > 0) {
                zimFacadeUtils.start(this, zimModel, "" + map.get("sceneId"), businessScene);
            } else {
                zimFacadeUtils.start(this, zimModel, "" + map.get("sceneId"), "");

            }

        }
    }

    /**
     * Created by initFaceVerify in onCreate; startFace and onDestroy use it.
     */
    private ZIMFacadeUtils zimFacadeUtils;

    private void initFaceVerify() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String msg) {
                faceVerifyResult("200", msg);
            }

            // Failure and error both report code "500" with the message; their own codes are not
            // passed on.
            @Override
            public void onFail(String code, String msg) {
                faceVerifyResult("500", msg);
            }

            @Override
            public void onErr(int errCode, String msg) {
                faceVerifyResult("500", msg);
            }
        });
    }

    /**
     * 启动短视频录制
     */
    public void UploadVideo(String uploadUrl, String type, JSONObject object) {
        // Stores the upload target and parameters for UploadVideoCallBack, then opens the recorder
        // or the video picker.
        mCustomParam = object;
        mUploadUrl = uploadUrl;
        if (type != null && !type.equals("")) {
            if (type.equals("camera")) {
                // Recording always writes the same file name, so a new recording replaces the
                // previous temp video.
                mPhotoPath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + "video_temp.mp4";
                PhotoUtil.cameraVideo(this, mPhotoPath);
            } else if (type.equals("album")) {
                PhotoUtil.choiceVideo(this);
            }
        }
    }

    /**
     * 拍照或者相册
     */
    public void takeAndUploadPhoto(String size, String uploadUrl, String type, boolean isMultiple, int maxCount) {
        // Upload options are stored in fields because the result arrives later in
        // onActivityResult.
        this.isMultiple = isMultiple;
        mPhotoSize = 100;
        // A non-empty size must be an integer string; for example "200" sets the target size to
        // 200.
        if (size != null && !size.equals("")) {
            mPhotoSize = Integer.parseInt(size);
        }
        mUploadUrl = uploadUrl;
        if (type != null && !type.equals("")) {
            // Camera shots go to a fresh random file name in external storage; onActivityResult
            // reads that path when no data comes back.
            if (type.equals("camera")) {
                mPhotoPath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getSystemCamera(mPhotoPath, TransferActivity.this);
            } else if (type.equals("album")) {
                if (isMultiple) {
                    // Multi-select needs a positive maximum; otherwise a toast is shown and
                    // nothing starts.
                    if (maxCount <= 0) {
                        Toast.makeText(TransferActivity.this, "最大图片选择必须大于0张！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ImageSelectorActivity.start(this, maxCount);
                } else {
                    PhotoUtil.getSystemAlbum(TransferActivity.this);
                }
            }
        }
    }

    /**
     * 拍照或者相册（ERP）
     */
    public void erpTakeAndUploadPhoto(String size, String uploadUrl, String type, JSONObject customParam, boolean isMultiple, int maxCount) {
        // Same flow as takeAndUploadPhoto but through the "new" camera and album helpers, whose
        // results end in erpTakeAndUploadPhotoCallback; customParam is kept for the upload.
        this.isMultiple = isMultiple;
        mPhotoSize = 100;
        mCustomParam = customParam;
        if (size != null && !size.equals("")) {
            mPhotoSize = Integer.parseInt(size);
        }
        mUploadUrl = uploadUrl;
        if (type != null && !type.equals("")) {
            if (type.equals("camera")) {
                mPhotoPath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getNewSystemCamera(mPhotoPath, TransferActivity.this);
            } else if (type.equals("album")) {
                if (isMultiple) {
                    if (maxCount <= 0) {
                        Toast.makeText(TransferActivity.this, "最大图片选择必须大于0张！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ImageSelectorActivity.start(this, maxCount);
                } else {
                    PhotoUtil.getNewSystemAlbum(TransferActivity.this);
                }
            }
        }
    }

    /**
     * 裁剪图片上传
     */
    public void erpTakeAndUploadPhotoWithCrop(String size, String uploadUrl, String type, JSONObject customParam) {
        // Crop variant of the ERP photo request; the cropped image ends up reported through
        // uploadPhotoWithCropResult.
        mPhotoSize = 100;
        mCustomParam = customParam;
        if (size != null && !size.equals("")) {
            mPhotoSize = Integer.parseInt(size);
        }
        mUploadUrl = uploadUrl;
        if (type != null && !type.equals("")) {
            if (type.equals("camera")) {
                mPhotoPath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getNewSystemCameraWithCrop(mPhotoPath, TransferActivity.this);
            } else if (type.equals("album")) {
                PhotoUtil.getNewSystemAlbumWithCrop(TransferActivity.this);
            }
        }
    }

    /**
     * 获取通讯录结果
     */
    public void getContactResult(PhoneUtil.ContactModel contactModel) {
        // A null model means denied or cancelled and yields code 500 with no phone or name.
        String code = contactModel != null ? "200" : "500";
        JSONObject jsonObject = new JSONObject();
        if (contactModel != null) {
            jsonObject.put("phone", contactModel.phone);
            jsonObject.put("name", contactModel.name);
        }
        jsonObject.put("code", code);
        JSONObject object = new JSONObject();
        object.put("data", jsonObject);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("getContactResult", object, null);
        }

    }

    /**
     * 上传身份证正反面OCR识别
     */
    public void startOcrIDCardAndUpload(int type, String uploadUrl, String size, JSONObject customParam, String checkOcrDate) {
        // Resets the scan options to defaults: any side accepted, upload rather than base64,
        // default upload address.
        ocrAction = "idCardImgUpload";
        ocrType = -1;
        needBase64 = false;
        ext1 = null;
        mBussCustomParam = customParam == null ? new JSONObject() : customParam;
        this.checkOcrDate = checkOcrDate;
        AppPermissionUtils.requestOrcPermission(this, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // The scan screen returns with request code 101, which onActivityResult routes to
                // card parsing.
                Intent intent = new Intent(TransferActivity.this, OcrScanActivity.class);
                intent.putExtra("requestCode", 101);
                intent.putExtra("type", type);
                intent.putExtra("uploadUrl", uploadUrl);
                intent.putExtra("photoSize", size);
                startActivityForResult(intent, 101);
            }
        });

    }

    private void initardTypePicker(List<NavModel> navModelList) {
        // One picker row per installed map app; a tap opens the chosen app's address.
        final List<String> navNames = new ArrayList<>();
        for (int i = 0; i < navModelList.size(); i++) {
            navNames.add(navModelList.get(i).navName);
        }
        CwjBottomDialog.Builder builder = new CwjBottomDialog.Builder(TransferActivity.this, navNames);
        builder.setOkName("取消").setOkSize(18).setTitleName("请选择跳转的地图").setItemSize(18).setTitleSize(15).setTitleColor(R.color.color_666).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismissDialog();
            }
        }).setOnItemClickListener(new BottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored in a field; the single-map path in toNavigate does not read it.
                selectPosition = position;
                // The chosen entry's address opens through an implicit intent.
                Intent intent = new Intent();
                intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                startActivity(intent);
                builder.dismissDialog();

            }
        }).create().show();
    }

    /**
     * Index of the last map picked in the picker.
     */
    private int selectPosition = 0;

    /**
     * 逆地址导航
     */
    public void toNavigate(String latitude, String longitude, String type) {
        // Both coordinates default to 0; a parse failure leaves them at 0, which the next check
        // treats as unset.
        Double lat = 0.0;
        Double lng = 0.0;
        try {
            lat = Double.valueOf(latitude);
            lng = Double.valueOf(longitude);
        } catch (Exception e) {
            APLogUtil.e("TransferActivity", e.toString());
        }
        // Either value 0 stops navigation; for example "31.2" with "abc" leaves longitude 0 and
        // shows a toast.
        if (lat == 0 || lng == 0) {
            Toast.makeText(this, "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
        } else {
            // The list holds the installed map apps for the given type and position; none
            // installed shows a toast.
            List<NavModel> navModelList = NavModel.getNavList(this, type, lat, lng);
            int size = navModelList.size();
            if (size > 0) {
                //判断只有一张地图，直接调取地图
                if (size == 1) {
                    Intent intent = new Intent();
                    // With one map, that only entry is used directly, whatever the last picker
                    // choice was.
                    intent.setData(Uri.parse(navModelList.get(0).url));
                    startActivity(intent);
                } else {
                    // Several apps open a picker so the user chooses one.
                    initardTypePicker(navModelList);
                }
            } else {
                Toast.makeText(this, "您暂未安装地图软件，请安装百度或者高德地图进行导航", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void back() {
        // Goes back in the top page's history or finishes the activity at its start; without a
        // page or web view it does nothing.
        H5Page h5Page = h5Service.getTopH5Page();
        //h5页面是否可以返回
        if (h5Page != null && h5Page.getWebView() != null) {
            if (h5Page.getWebView().canGoBack()) {
                h5Page.getWebView().goBack();
            } else {
                finish();
            }
        }
    }


    /**
     * H5返回
     */
    private void h5Back() {
        // Back behaviour: the index page at its root needs two presses within 1000 ms to exit; all
        // other cases send "back" to the page.
        H5Page h5Page = h5Service.getTopH5Page();
        //h5页面是否可以返回
        if (h5Page != null) {
            if (isHappyLifeIndex && h5Page.getWebView() != null && !h5Page.getWebView().canGoBack()) {
                // Example: a press at time 5000 shows a toast and stores 5000; at 5600 the gap is
                // 600, so all activities close; at 6200 the gap is 1200, so the toast shows again.
                if (System.currentTimeMillis() - mLastOnBackPressedTime > 1000) {
                    Toast.makeText(this, "再按一次退出星河金融", Toast.LENGTH_SHORT).show();
                    mLastOnBackPressedTime = System.currentTimeMillis();
                } else {
                    ActivityCollector.removeAllActivity();
                }
            } else
                h5Page.getBridge().sendToWeb("back", null, null);
        }
    }


    private boolean isLink() {
        // Reads as "link is non-empty".
        return link != null && !TextUtils.isEmpty(link);
    }

    private boolean isNotNeedBack() {
        return "1".equals(payPswLayout.getTag() != null ? String.valueOf(payPswLayout.getTag()) : "0");
    }

    @Override
    public void shareOperate(String operateType) {
        // Tells the page with code 200 before the share popup jumps away.
        JSONObject object = new JSONObject();
        object.put("code", "200");
        JSONObject json = new JSONObject();
        json.put("data", object);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("shareH5ContentBeforeJump", json, null);
        }
    }

    public void rightSet(View view) {
        // Shares only when the share info has a link; activity-type shares open the dialog, other
        // types show a failure toast.
        if (mShareInfo != null) {
            if (mShareInfo.linkUrl != null && !TextUtils.isEmpty(mShareInfo.linkUrl)) {
                if (mShareInfo.isActivityType) {
                    ShareDialogFragment.build(this).setOnItemClickListener(new ShareDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, ShareDialogFragment.ShareModel shareModel) {
                            // Acquire mode "2" claims only after a share, so the flag is set
                            // before leaving; onResume later calls showRight.
                            if (equityInfo != null && equityInfo.getAcquireMode() != null && equityInfo.getAcquireMode().equals("2")) {
                                isWXBack = true;
                            }
                            int shareType = shareModel.shareType;
                            // Share type 16 posts to the timeline, 8 to a chat; other types do
                            // nothing.
                            if (shareType == 16) {// 朋友圈
                                mShareInfo.shareType = "WeixinTimeLine";
                                ShareToWechat.toShare(mShareInfo, TransferActivity.this);
                            } else if (shareType == 8) {// 微信
                                mShareInfo.shareType = "Weixin";
                                ShareToWechat.toShare(mShareInfo, TransferActivity.this);
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "分享失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void bussShare(JSONObject object) {
        // Builds the poster popup from the given JSON and shows it under the page container.
        GoodPopupWindow poster = new GoodPopupWindow(this, object);
        // The poster's save button saves its card to the album, as the share code's save does.
        poster.setShareOperateListener(new GoodPopupWindow.ShareOperateListener() {
            @Override
            public void saveImage(View layoutView) {
                boolean saved = ImageDownUtils.saveImage2Album(ShareCodeDialog.getBitmapFromView(layoutView), TransferActivity.this);
                // The toast reflects whether saveImage2Album reported success.
                Toast.makeText(TransferActivity.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_LONG).show();
            }
        });
        poster.showAsDropDown(llContainer);
    }

    public void chooseEhrIdentifyResult(JSONObject object) {
        // Wraps the chosen identity under data and forwards it on chooseEhrIdentifyResult.
        JSONObject json = new JSONObject();
        json.put("data", object);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("chooseEhrIdentifyResult", json, null);
        }
    }

    public void PDFOperate(String agree) {
        // Result "3" sends nothing; any other value is passed on as agree with code 200.
        if (agree.equals("3")) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("code", "200");
        object.put("agree", agree);
        JSONObject json = new JSONObject();
        json.put("data", object);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("openNewPDFIsAgree", json, null);
        }
    }

    public SafeKeyManager getSafeKeyManager() {
        return safeKeyManager;
    }

    private void UploadVideoCallBack(final String functionName) {
        // Uploads the video file at mPhotoPath on a worker thread and reports functionName with
        // its address and a first-frame thumbnail.
        showDialogLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject object = new JSONObject();
                // The listener is installed before the upload starts so the result of this upload
                // reaches it.
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean isSucess, JSONObject res) {
                        // Defaults to failure; on an upload error the server's msg replaces the
                        // default message when non-empty.
                        object.put("code", "500");
                        object.put("imageUrl", "");
                        if (res != null && !isSucess) {
                            String error = "视频上传失败";
                            if (!TextUtils.isEmpty(res.getString("msg"))) {
                                error = res.getString("msg");
                            }
                            object.put("msg", error);
                        }
                        // Videos take their address from filePath of the first result entry,
                        // unlike photos, which use path.
                        if (isSucess) {
                            JSONObject data = res.getJSONObject("data");
                            JSONArray resultList = data.getJSONArray("resultList");
                            if (resultList.size() > 0) {
                                JSONObject resultObject = resultList.getJSONObject(0);
                                String url = resultObject.getString("filePath");
                                object.put("code", "200");
                                object.put("imageUrl", url);
                                JSONArray resultArray = new JSONArray();
                                resultArray.add(resultObject);
                                object.put("resultList", resultArray);
                                object.put("msg", "");
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                media.setDataSource(mPhotoPath);
                                // The thumbnail is the sync frame closest to 1 microsecond, sent
                                // as base64 in firstFrame when one is found.
                                Bitmap frame = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//取得视频缩略图
                                try { media.release(); } catch (IOException e) { }
                                if (frame != null) {
                                    String imageData = Utils.Bitmap2StrByBase64(frame);
                                    object.put("firstFrame", imageData);
                                }
                            }
                        }

                        // The reply goes out from the callback's thread; only hiding the dialog is
                        // posted to the main looper.
                        jsonObject.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb(functionName, jsonObject, null);
                        }
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });

                    }
                });

                // The upload runs only with a non-empty address.
                if (mUploadUrl != null && !mUploadUrl.equals("")) {
                    ImageDownUtils.uploadVideo(TransferActivity.this, mPhotoPath, mUploadUrl, mCustomParam);
                }
            }
        }).start();
    }

    /**
     * 相机或相册拍照回调
     */
    private void mTakeAndUploadPhotoCallback() {
        // Decodes the photo at mPhotoPath, compresses it to mPhotoSize and saves a new file on a
        // worker thread; then returns a base64 array, an upload address or inline base64.
        showDialogLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject object = new JSONObject();
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
                bitmap = PhotoUtil.compressImage(bitmap, mPhotoSize);
                File file = Utils.saveBitmapToFile(bitmap, UUID.randomUUID().toString() + "takePhoto.jpg");
                // Multiple mode never uploads: the single image becomes a one-element data-URI
                // array on multiplePhotoResult.
                if (isMultiple) {
                    try {
                        String[] imageDataArray = {"data:image/jpeg;base64," + Utils.imageToBase64(file.getAbsolutePath())};
                        object.put("code", "200");
                        object.put("imageDataArray", imageDataArray);
                        JSONObject json = new JSONObject();
                        json.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("multiplePhotoResult", json, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }
                } else {
                    // Single mode reports redisplayPhotoUrl, defaulting to failure until the first
                    // result entry supplies a path.
                    ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                        @Override
                        public void returnHandleResult(boolean isSucess, JSONObject res) {
                            object.put("code", "500");
                            object.put("imageUrl", "");
                            object.put("msg", "图片上传失败");
                            if (isSucess) {
                                JSONObject data = res.getJSONObject("data");
                                JSONArray resultList = data.getJSONArray("resultList");
                                if (resultList.size() > 0) {
                                    String url = resultList.getJSONObject(0).getString("path");
                                    object.put("code", "200");
                                    object.put("imageUrl", url);
                                    object.put("msg", "");
                                }
                            }
                            jsonObject.put("data", object);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("redisplayPhotoUrl", jsonObject, null);
                            }
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                        }
                    });

                    // Uploads with mBussCustomParam when an address is set; otherwise the saved
                    // file's base64 is returned at once with code 200.
                    if (mUploadUrl != null && !mUploadUrl.equals("")) {
                        ImageDownUtils.uploadImage(TransferActivity.this, file, mUploadUrl, mBussCustomParam);
                    } else {
                        object.put("code", "200");
                        object.put("imageData", Utils.Bitmap2StrByBase64ForPath(file.getAbsolutePath()));
                        jsonObject.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("redisplayPhotoUrl", jsonObject, null);
                        }
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * ERP相机或相册拍照回调
     */
    private void erpTakeAndUploadPhotoCallback(final String functionName) {
        // Like mTakeAndUploadPhotoCallback, but the reply event is functionName, the image may be
        // rotated, and the upload call depends on mCustomParam.
        showDialogLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject object = new JSONObject();
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
                bitmap = PhotoUtil.compressImage(bitmap, mPhotoSize);
                // Rotation is applied only when custom parameters were given.
                if (mCustomParam != null) {
                    int degree = 0;
                    try {
                        ExifInterface exif = new ExifInterface(mPhotoPath);
                        // EXIF orientation of the original file maps to a clockwise angle;
                        // ROTATE_90 gives 90, normal or unknown values give 0 and no rotation.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                    }
                    // A 90 or 270 rotation swaps the bitmap's width and height.
                    if (degree > 0 && bitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(degree);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }
                File file = Utils.saveBitmapToFile(bitmap, UUID.randomUUID().toString() + "takePhoto.jpg");
                // Multiple mode returns a one-element base64 array and stops before any upload.
                if (isMultiple) {
                    try {
                        String[] imageDataArray = {"data:image/jpeg;base64," + Utils.imageToBase64(file.getAbsolutePath())};
                        object.put("code", "200");
                        object.put("imageDataArray", imageDataArray);
                        JSONObject json = new JSONObject();
                        json.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("multiplePhotoResult", json, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }
                    return;
                }
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean isSucess, JSONObject res) {
                        object.put("code", "500");
                        object.put("imageUrl", "");
                        object.put("msg", "图片上传失败");
                        if (isSucess) {
                            JSONObject data = res.getJSONObject("data");
                            JSONArray resultList = data.getJSONArray("resultList");
                            if (resultList.size() > 0) {
                                JSONObject resultObject = resultList.getJSONObject(0);
                                String url = resultObject.getString("path");
                                object.put("code", "200");
                                object.put("imageUrl", url);
                                JSONArray resultArray = new JSONArray();
                                resultArray.add(resultObject);
                                object.put("resultList", resultArray);
                                object.put("msg", "");
                            }
                        }
                        jsonObject.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb(functionName, jsonObject, null);
                        }
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });

                    }
                });
                // With an address, uploadImage3 takes mCustomParam and uploadImage takes
                // mBussCustomParam; without one, the saved file goes back inline as base64.
                if (mUploadUrl != null && !mUploadUrl.equals("")) {
                    if (mCustomParam != null) {
                        ImageDownUtils.uploadImage3(TransferActivity.this, file, mUploadUrl, mCustomParam);
                    } else {
                        ImageDownUtils.uploadImage(TransferActivity.this, file, mUploadUrl, mBussCustomParam);
                    }
                } else {
                    object.put("code", "200");
                    object.put("imageData", Utils.Bitmap2StrByBase64ForPath(file.getAbsolutePath()));
                    jsonObject.put("data", object);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb(functionName, jsonObject, null);
                    }
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 身份证正反面上传
     */
    private void mCreditCardCallback(CardScanInfo cardInfo) {
        // Processes a scanned ID card side by side: each present image passes its side and date
        // checks, then goes back as base64 or is uploaded and reported on idCardImgUploadResult.
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        CardScanInfo.IdCard mIdCard = cardInfo.getIdCard();
        // Card fields are copied once into the model shared by both sides' replies.
        IDCardToH5Info mIdCardInfo = new IDCardToH5Info();
        mIdCardInfo.setName(mIdCard.getName());
        mIdCardInfo.setNumber(mIdCard.getNumber());
        mIdCardInfo.setIssue_date(mIdCard.getStart_date());
        mIdCardInfo.setExpiry_date(mIdCard.getExpiry_date());
        mIdCardInfo.setIssue_organization(mIdCard.getIssue_organization());
        mIdCardInfo.setGender(mIdCard.getGender());
        mIdCardInfo.setAddress(mIdCard.getAddress());
        if (mIdCard.getFrontImage() != null && !mIdCard.getFrontImage().equals("")) {
            // A request for the emblem side only (2) rejects a front image with a toast and no
            // reply.
            if (ocrType == 2) {
                Toast.makeText(this, "请上传国徽面证件照", Toast.LENGTH_LONG).show();
                return;
            }
            if ("1".equals(checkOcrDate)) {
                try {
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                    if (!TextUtils.isEmpty(userLoginModel.getUserInfo().globalId)) {
                        // A stored 18-character ID that differs from the scanned number stops with
                        // a toast; a shorter stored ID or any exception skips the check.
                        if (userLoginModel.getUserInfo().globalId.length() == 18 && !userLoginModel.getUserInfo().globalId.equals(mIdCardInfo.getNumber())) {
                            Toast.makeText(this, "您的证件号不符，请重新拍摄", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
            showDialogLoading();
            Bitmap bitmap = mIdCard.getFrontImageBitmap();
            // A numeric photo size other than 0 recompresses the bitmap; a non-numeric value is
            // treated as 0.
            if (mIdCard.getPhotoSize() != null && !mIdCard.getPhotoSize().isEmpty()) {
                int mPhotoZipSize = 0;
                try {
                    mPhotoZipSize = Integer.parseInt(mIdCard.getPhotoSize());
                } catch (NumberFormatException e) {
                    // ignore
                }
                if (mPhotoZipSize != 0) {
                    bitmap = PhotoUtil.newCompressImage(bitmap, mPhotoZipSize);
                }
            }
            // Base64 mode replies immediately with the compressed image and no upload.
            if (needBase64) {
                object.put("code", "200");
                object.put("idCardInfo", mIdCardInfo);
                object.put("base64Image", Utils.Bitmap2StrByBase64(bitmap));
                object.put("msg", "");
                jsonObject.put("data", object);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                }
                hideDialogLoading();
            } else {
                // The compressed image feeds frontImage as base64, while the uploaded file is
                // written from the uncompressed front bitmap.
                mIdCardInfo.setFrontImage(Utils.Bitmap2StrByBase64(bitmap));
                File file = Utils.saveBitmapToFile(mIdCard.getFrontImageBitmap(), UUID.randomUUID().toString() + "idFrontImage.jpg");
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean isSucess, JSONObject res) {
                        hideDialogLoading();
                        object.put("code", "500");
                        object.put("idCardInfo", mIdCardInfo);
                        object.put("msg", "图片上传失败");
                        if (isSucess) {
                            JSONObject data = res.getJSONObject("data");
                            JSONArray resultList = data.getJSONArray("resultList");
                            if (resultList.size() > 0) {
                                JSONObject resultObject = resultList.getJSONObject(0);
                                String url = resultObject.getString("path");
                                mIdCardInfo.setFrontImageUrl(url);
                                object.put("code", "200");
                                object.put("idCardInfo", mIdCardInfo);
                                object.put("msg", "");
                                object.put("idCardInfos", resultObject);
                            }
                        }
                        jsonObject.put("data", object);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                        }

                    }
                });
                // Upload address order: the card's own address through uploadImage3, then the
                // default endpoint, or the ext1 variant when ext1 is set; ext1 is cleared after
                // use.
                if (mIdCard.getUploadUrl() != null && !mIdCard.getUploadUrl().isEmpty()) {
                    ImageDownUtils.uploadImage3(TransferActivity.this, file, mIdCard.getUploadUrl(), mBussCustomParam);
                } else {
                    if (ext1 == null) {
                        ImageDownUtils.uploadImage(TransferActivity.this, file, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", mBussCustomParam);
                    } else {
                        ImageDownUtils.uploadImageWithLinliangze(TransferActivity.this, file, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", ext1, mBussCustomParam);
                        ext1 = null;
                    }
                }
            }
        }

        if (mIdCard.getRearImage() != null && !mIdCard.getRearImage().equals("")) {
            // A request for the portrait side only (1) rejects a rear image with a toast and no
            // reply.
            if (ocrType == 1) {
                Toast.makeText(this, "请上传人像面证件照", Toast.LENGTH_LONG).show();
                return;
            }
            // Expiry check: an earlier expiry year rejects; in the same year the day-of-year
            // difference decides, e.g. expiry day 91 with today at day 100 gives -9 and rejects.
            // An unparseable date is caught and passes.
            if ("1".equals(checkOcrDate)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    Date expiryDate = sdf.parse(mIdCard.getExpiry_date());

                    java.util.Date currentTime = new java.util.Date(System.currentTimeMillis());
                    Calendar now = Calendar.getInstance();
                    now.setTime(currentTime);
                    Calendar timeEnd = Calendar.getInstance();
                    timeEnd.setTime(expiryDate);
                    if (now.get(Calendar.YEAR) > timeEnd.get(Calendar.YEAR)) {
                        Toast.makeText(this, "您的身份证已到期，请更换一张有效身份证", Toast.LENGTH_LONG).show();
                        return;
                    } else if (now.get(Calendar.YEAR) == timeEnd.get(Calendar.YEAR)) {
                        if (timeEnd.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) < 0) {
                            Toast.makeText(this, "您的身份证已到期，请更换一张有效身份证", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
            showDialogLoading();
            Bitmap bitmap = mIdCard.getRearImageBitmap();
            if (mIdCard.getPhotoSize() != null && !mIdCard.getPhotoSize().isEmpty()) {
                int mPhotoZipSize = 0;
                try {
                    mPhotoZipSize = Integer.parseInt(mIdCard.getPhotoSize());
                } catch (NumberFormatException e) {
                    // ignore
                }
                if (mPhotoZipSize != 0) {
                    bitmap = PhotoUtil.newCompressImage(bitmap, mPhotoZipSize);
                }
            }
            if (needBase64) {
                object.put("code", "200");
                object.put("idCardInfo", mIdCardInfo);
                object.put("base64Image", Utils.Bitmap2StrByBase64(bitmap));
                object.put("msg", "");
                jsonObject.put("data", object);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                }
                hideDialogLoading();
            } else {
                // As for the front, base64 comes from the compressed bitmap and the file from the
                // uncompressed rear bitmap.
                mIdCardInfo.setRearImage(Utils.Bitmap2StrByBase64(bitmap));
                File file = Utils.saveBitmapToFile(mIdCard.getRearImageBitmap(), UUID.randomUUID().toString() + "idRearImage.jpg");
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean isSucess, JSONObject res) {
                        hideDialogLoading();
                        object.put("code", "500");
                        object.put("idCardInfo", mIdCardInfo);
                        object.put("msg", "图片上传失败");
                        if (isSucess) {
                            JSONObject data = res.getJSONObject("data");
                            JSONArray resultList = data.getJSONArray("resultList");
                            if (resultList.size() > 0) {
                                JSONObject resultObject = resultList.getJSONObject(0);
                                String url = resultObject.getString("path");
                                mIdCardInfo.setRearImageUrl(url);
                                object.put("code", "200");
                                object.put("idCardInfo", mIdCardInfo);
                                object.put("msg", "");
                                object.put("idCardInfos", resultObject);
                            }
                        }
                        jsonObject.put("data", object);
                        H5Page h5Page2 = h5Service.getTopH5Page();
                        if (h5Page2 != null) {
                            h5Page2.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                        }
                    }
                });
                // Same address order as the front side, with ext1 cleared after use.
                if (mIdCard.getUploadUrl() != null && !mIdCard.getUploadUrl().isEmpty()) {
                    ImageDownUtils.uploadImage3(TransferActivity.this, file, mIdCard.getUploadUrl(), mBussCustomParam);
                } else {
                    if (ext1 == null) {
                        ImageDownUtils.uploadImage(TransferActivity.this, file, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", mBussCustomParam);
                    } else {
                        ImageDownUtils.uploadImageWithLinliangze(TransferActivity.this, file, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", ext1, mBussCustomParam);
                        ext1 = null;
                    }
                }
            }
        }
    }

    public void h5OpenAd(String title, String link) {
        // Needs both title and link; a link starting with "/" has every slash removed and its
        // query dropped, e.g. "/promo/page?id=3" becomes "promopage".
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link)) {
            if (link.startsWith("/")) {
                link = link.replaceAll("/", "");
                if (link.contains("?")) {
                    link = link.split("\\?")[0];
                }
            }
            // The notice is shown with the trimmed link, and isShowAd records that an ad was
            // shown.
            showNotice(link, title);
            isShowAd = true;
        }

    }

    /**
     * 通知H5不移除左上角按钮
     */
    public void isShowLeftButton() {
        // Sends isRemove "0" with code 200 so the page keeps its top-left button.
        JSONObject object = new JSONObject();
        object.put("code", "200");
        object.put("isRemove", "0");
        JSONObject json = new JSONObject();
        json.put("data", object);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("ConfigurationShouldRemoveLeftBtn", json, null);
        }

    }

    public void jumpTZPay(String orderFlowNo, String businessCstNo, String platMerCstNo) {
        // Order identifiers for the cashier; frontBackUrl is sent empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderFlowNo", orderFlowNo);
        jsonObject.put("businessCstNo", businessCstNo);
        jsonObject.put("platMerCstNo", platMerCstNo);
        jsonObject.put("frontBackUrl", "");
        // The cashier is configured with this activity, the production flag and a card-pay hook.
        PayRequestConfig payRequestConfig = new PayRequestConfig.Builder()
                .setContext(TransferActivity.this)
                .setProdEnv(true)
                .setTzPay(new TzPayImpl() {
                    @Override
                    public void goTzCardPay(org.json.JSONObject jsonObject) {
                        String orderId = "";
                        try {
                            // The card-pay hook reads appKey as the order id, URL-encodes it as
                            // UTF-8 and opens H5 app "51000001" at /erp-payment with that id; a
                            // read failure leaves it empty.
                            orderId = jsonObject.getString("appKey");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            orderId = URLEncoder.encode(orderId, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                        moduleBean.onclickUrl = "/erp-payment?orderId=" + orderId;
                        moduleBean.h5Id = "51000001";
                        moduleBean.actionType = "h5";
                        NavigationUtils.navigationProcessing(TransferActivity.this, moduleBean);
                    }
                })
                .builder();
        // The cashier web address comes from AppConstants.payDebug.
        payRequestConfig.setCashierWebUrl(AppConstants.payDebug);
        CashierManager.getInstance().init(payRequestConfig);
        // The cashier's result code goes to the page as orderStatus with code 200 on
        // jumpToTZCashResult.
        CashierManager.getInstance().launchPayment(jsonObject.toJSONString(), new PaymentCallback() {
            @Override
            public void paymentResult(String paymentCode) {
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject object = new JSONObject();
                    object.put("code", "200");
                    object.put("orderStatus", paymentCode);
                    jsonObject.put("data", object);
                    h5Page.getBridge().sendToWeb("jumpToTZCashResult", jsonObject, null);
                }
            }
        });
    }

    public void jumpToTZAppPayResult(JSONObject jsonBean) {
        if (jsonBean != null) {
            // A jsonBean without a "data" object makes jsonObject null, so the cashier is not
            // notified, but H5 still receives the result.
            JSONObject jsonObject = jsonBean.getJSONObject("data");
            if (jsonObject != null) {
                jsonObject.toJSONString();
            }
            // Any orderStatus other than "80", including an empty one, closes the cashier screen;
            // failures to close are ignored.
            if (jsonObject != null && jsonObject.containsKey("orderStatus")) {
                String code = jsonObject.getString("orderStatus");
                if (TextUtils.isEmpty(code) || !"80".equals(code)) {
                    try {
                        ActivityController.getInstance().finishActivity(ShowCashierActivity.class);
                    } catch (Exception e) {
                    }
                }
            }
            // The data object is passed back to the cashier as its card-pay result.
            if (jsonObject != null) {
                CashierManager.getInstance().setTzCardPayForResult(jsonObject.toJSONString());
            }
        }
        // The page receives the original bean in every case, even when it is null.
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("jumpToTZAppPayResult", jsonBean, null);
        }
    }

    public void cloudAuth(String businessText) {
        // The sign callbacks are installed before authenticate runs so each outcome of this
        // request reaches the page on pinResultNew.
        cloudUtils.setSignInterface(new CloudUtils.CloudSignInterface() {
            @Override
            public void HKEError(HKEException e) {
                hideDialogLoading();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "500");
                jsonObject.put("msg", e.getMessage());
                JSONObject object = new JSONObject();
                object.put("data", jsonObject);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                }
            }

            @Override
            public void authenticateSuccess(final AuthenticateInfo authenticateInfo) {
                // Stored for the CLOUDPASSWORD result in onActivityResult, which needs its token.
                mAuthenticateInfo = authenticateInfo;
                // Reason code 0: a certificate is expected, but an empty certificate list still
                // leads to the download dialog.
                if (authenticateInfo.getNoCertificateReasonCode() == 0) {
                    if (authenticateInfo.getCertificate() == null || authenticateInfo.getCertificates().isEmpty()) {
                        CommonDialogFragment.build(TransferActivity.this, isHappyLife)
                                .setType(2)
                                .setFirstBtnString("取消")
                                .setSecondBtnString("去下载")
                                .setConent("本地未检测到云证书，请下载云证书")
                                .setTitle("温馨提示")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("code", "500");
                                        jsonObject.put("msg", "");
                                        JSONObject object = new JSONObject();
                                        object.put("data", jsonObject);
                                        H5Page h5Page = h5Service.getTopH5Page();
                                        if (h5Page != null) {
                                            h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                                        }
                                    }

                                    @Override
                                    public void onSecondClick(View v) {
                                        Intent intent = new Intent(TransferActivity.this, CloudCertificateActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        // The page gets code 502 at once while the dialog stays open; Cancel later
                        // sends an extra 500.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "502");
                        jsonObject.put("msg", "");
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                        }
                        return;
                    } else {
                        // PIN state 1 signs without a password, 2 opens the PIN screen whose
                        // result returns as CLOUDPASSWORD, and 0, 3 and 4 report why the PIN
                        // cannot be used.
                        if (authenticateInfo.getPinState() == 1) {
                            cloudUtils.applyForSignNoPassword(BaseInfoUtils.getClientSeqNo(), authenticateInfo.getToken(), businessText);
                        } else if (authenticateInfo.getPinState() == 2) {
                            CloudPasswordActivity.startActForResult(TransferActivity.this, authenticateInfo.getPinServerRandom(), businessText);
                        } else if (authenticateInfo.getPinState() == 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", "500");
                            jsonObject.put("msg", "PIN码不可用");
                            JSONObject object = new JSONObject();
                            object.put("data", jsonObject);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                            }
                        } else if (authenticateInfo.getPinState() == 3) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", "500");
                            jsonObject.put("msg", "PIN码今天已锁定");
                            JSONObject object = new JSONObject();
                            object.put("data", jsonObject);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                            }
                        } else if (authenticateInfo.getPinState() == 4) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", "500");
                            jsonObject.put("msg", "PIN码已被永久锁定，需要服务器解锁");
                            JSONObject object = new JSONObject();
                            object.put("data", jsonObject);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                            }
                        }
                    }
                } else if (authenticateInfo.getNoCertificateReasonCode() == 1) {
                    CommonDialogFragment.build(TransferActivity.this, isHappyLife)
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去下载")
                            .setConent("本地未检测到云证书，请下载云证书")
                            .setTitle("温馨提示")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", "500");
                                    jsonObject.put("msg", "");
                                    JSONObject object = new JSONObject();
                                    object.put("data", jsonObject);
                                    H5Page h5Page = h5Service.getTopH5Page();
                                    if (h5Page != null) {
                                        h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                                    }
                                }

                                @Override
                                public void onSecondClick(View v) {
                                    Intent intent = new Intent(TransferActivity.this, CloudCertificateActivity.class);
                                    startActivity(intent);
                                }
                            });
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "502");
                    jsonObject.put("msg", "");
                    JSONObject object = new JSONObject();
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                    }
                } else if (authenticateInfo.getNoCertificateReasonCode() == 2) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "500");
                    jsonObject.put("msg", "证书已过期");
                    JSONObject object = new JSONObject();
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                    }
                } else if (authenticateInfo.getNoCertificateReasonCode() == 3) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "500");
                    jsonObject.put("msg", "证书已吊销");
                    JSONObject object = new JSONObject();
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                    }
                } else if (authenticateInfo.getNoCertificateReasonCode() == 4) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "500");
                    jsonObject.put("msg", "证书密钥非法");
                    JSONObject object = new JSONObject();
                    object.put("data", jsonObject);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                    }
                }
            }

            // A finished signature reports code 200 without the sign data.
            @Override
            public void signSuccess(JSONObject jsonObject) {
                hideDialogLoading();
                JSONObject result = new JSONObject();
                result.put("code", "200");
                JSONObject object = new JSONObject();
                object.put("data", result);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                }
            }

            @Override
            public void signFail(JSONObject jsonObject) {
                hideDialogLoading();
                JSONObject result = new JSONObject();
                result.put("code", "500");
                result.put("msg", jsonObject.getString("msg"));
                JSONObject object = new JSONObject();
                object.put("data", result);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                }
            }

            @Override
            public void authenticateFial(JSONObject jsonObject) {
                hideDialogLoading();
                JSONObject result = new JSONObject();
                result.put("code", "500");
                result.put("msg", jsonObject.getString("msg"));
                JSONObject object = new JSONObject();
                object.put("data", result);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("pinResultNew", object, null);
                }
            }
        });
        // Without a logged-in user authenticate is not called and the page gets no reply.
        LogonData logonData = UserUtils.getInstance().getUser();
        if (logonData != null) {
            cloudUtils.authenticate(logonData.clientSeqNo, logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile);
        }
    }

    /**
     * Given to MerchantH5View in startInside so the full-screen page can finish this activity.
     */
    public CommonUtils.ReleaseAllPageInterface releaseAllPageInterface = new CommonUtils.ReleaseAllPageInterface() {
        @Override
        public void releaseAllView() {
            finish();
        }
    };


    public void cutIdentity(final String partyIdGNew, final String supplierIdNew) {
        // Switches the business identity over RPC; the helper is added to rpcHelperList alongside
        // the other RPC helpers.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BusinessLoginClient.class)
                .addDialogLoading(TransferActivity.this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        // The current business user supplies partyIdP; the new group and supplier
                        // ids come from the caller.
                        BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("partyIdGNew", partyIdGNew);
                        jsonObject.put("partyIdP", bussUser.partyIdP);
                        jsonObject.put("supplierIdNew", supplierIdNew);
                        jsonObject.put("isChangeIdentity", "1");
                        commonRequest.params = jsonObject.toString();
                        SelectbeforehomepagePostReq req = new SelectbeforehomepagePostReq();
                        req._requestBody = commonRequest;
                        return client.selectbeforehomepagePost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // On success the returned user is saved, event 900003 is posted, and the page gets
                // code 200 on cutIdentityResult.
                BussLoginModel bussLoginModel = JSON.parseObject(data.getString("data"), BussLoginModel.class);
                BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                EventMessage<String> message = new EventMessage<>();
                message.eventCode = 900003;
                EventBus.getDefault().post(message);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "200");
                    jsonObject.put("msg", data.getString("msg"));
                    h5Page.getBridge().sendToWeb("cutIdentityResult", jsonObject, null);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    // Error code "200018" triggers the re-login path below; any other error is
                    // reported as 500 with the server message.
                    if (data != null && !data.getString("code").equals("200018")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "500");
                        jsonObject.put("msg", data.getString("msg"));
                        h5Page.getBridge().sendToWeb("cutIdentityResult", jsonObject, null);
                    } else {
                        //重新登录
                        String partyIdP = data.getJSONObject("data").getString("partyIdP");
                        String partyIdG = data.getJSONObject("data").getString("partyIdG");
                        BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                        bussUser.partyIdP = partyIdP == null ? "" : partyIdP;
                        bussUser.partyIdG = partyIdG == null ? "" : partyIdG;
                        bussUser.supplierId = "";
                        BussUserUtils.getInstance().saveBussUser(bussUser);
                        cutIdentityNew(data.getJSONObject("data").getString("partyIdG"), data.getJSONObject("data").getString("partyIdP"), "");
                    }
                }
            }
        }).start();
    }

    public void bindingCallback(JSONObject data) {
        // Wraps the given data under data and forwards it on bindingCallback.
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", data);
            h5Page.getBridge().sendToWeb("bindingCallback", jsonObject, null);
        }
    }

    public void BSfingerPrintCallback() {
        JSONObject jsonObject = new JSONObject();
        // An empty or null fingerprint reports code 500 and asks the page to fetch again.
        String fingerPrint = DeviceFingerprintUtil.getInstance().getFingerPrint();
        if (fingerPrint != null && !fingerPrint.equals("")) {
            jsonObject.put("code", "200");
            jsonObject.put("msg", "");
            jsonObject.put("fingerPrint", fingerPrint);
        } else {
            jsonObject.put("code", "500");
            jsonObject.put("msg", "请重新获取");
            jsonObject.put("fingerPrint", "");
        }
        JSONObject json = new JSONObject();
        json.put("data", jsonObject);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("BSfingerPrintCallback", json, null);
        }
    }

    public void cutIdentityNew(String partyIdGNew, String partyIdP, String supplierIdNew) {
        // Same request as cutIdentity with partyIdP from the caller and appEdition added; success
        // posts event 900004 after replying.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BusinessLoginClient.class)
                .addDialogLoading(TransferActivity.this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("partyIdGNew", partyIdGNew);
                        jsonObject.put("partyIdP", partyIdP);
                        jsonObject.put("supplierIdNew", supplierIdNew);
                        jsonObject.put("isChangeIdentity", "1");
                        jsonObject.put("appEdition", "APP3.0");
                        commonRequest.params = jsonObject.toString();
                        SelectbeforehomepagePostReq req = new SelectbeforehomepagePostReq();
                        req._requestBody = commonRequest;
                        return client.selectbeforehomepagePost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                BussLoginModel bussLoginModel = JSON.parseObject(data.getString("data"), BussLoginModel.class);
                BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "200");
                    jsonObject.put("msg", data.getString("msg"));
                    h5Page.getBridge().sendToWeb("cutIdentityResult", jsonObject, null);
                }
                EventMessage<String> message = new EventMessage<>();
                message.eventCode = 900004;
                EventBus.getDefault().post(message);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "500");
                    jsonObject.put("msg", data.getString("msg"));
                    h5Page.getBridge().sendToWeb("cutIdentityResult", jsonObject, null);
                }
            }
        }).start();
    }

    public boolean isHappyLife() {
        return isHappyLife;
    }

    public void speakWords(String words, String type) {
        // Speaks or stops depending on type, reporting progress and result on speakProgressResult
        // and speakWordsResult.
        try {
            if (mTts != null) {
                // type "1" speaks; a non-numeric type such as null speaks when words is non-empty;
                // any other number, e.g. "0", stops current speech.
                int speakType = 0;
                try {
                    speakType = Integer.parseInt(type);
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(words)) {
                        speakType = 1;
                    }
                }
                if (!TextUtils.isEmpty(words) && speakType == 1) {
                    // The engine parameters are set from the tts_params string plus
                    // AppConstants.AI_URL before each utterance, with speed 50.
                    String authUrl = TransferActivity.this.getResources().getString(R.string.tts_params) + AppConstants.AI_URL;
                    mTts.setNewParams(authUrl);
                    mTts.setParamEx("spd=50");
                    mTts.startSpeaking(words, new SynthesizerListener() {


                        @Override
                        public void onSpeakBegin() {
                            // Progress resets at each start so the first progress event is
                            // forwarded.
                            progress = 0;
                        }

                        @Override
                        public void onSpeakPaused() {

                        }

                        @Override
                        public void onSpeakResumed() {

                        }

                        // Highest percent forwarded so far; only larger values are sent, so
                        // repeats and backward steps are dropped.
                        int progress = 0;

                        @Override
                        public void onSpeakProgress(int percent, int beginPos, int endPos) {
                            if (percent > progress) {
                                progress = percent;
                                JSONObject json = new JSONObject();
                                JSONObject result = new JSONObject();
                                result.put("code", "200");
                                result.put("msg", "");
                                result.put("progress", percent + "");
                                json.put("data", result);
                                H5Page h5Page = h5Service.getTopH5Page();
                                if (h5Page != null) {
                                    h5Page.getBridge().sendToWeb("speakProgressResult", json, null);
                                }
                            }
                        }

                        @Override
                        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

                        }

                        @Override
                        public void onCompleted(SpeechError speechError) {
                            JSONObject json = new JSONObject();
                            JSONObject result = new JSONObject();
                            result.put("code", "200");
                            result.put("msg", "成功");
                            json.put("data", result);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("speakWordsResult", json, null);
                            }
                        }

                        @Override
                        public void onBufferCompleted(String response, int code) {

                        }

                        @Override
                        public void onEvent(int i, int i1, int i2, Bundle bundle) {

                        }

                        @Override
                        public void onPreError(int code) {
                            // A synthesis error before speaking reports 500 with the engine's code
                            // in the message.
                            JSONObject json = new JSONObject();
                            JSONObject result = new JSONObject();
                            result.put("code", "500");
                            result.put("msg", "合成语音出错！code:" + code);
                            json.put("data", result);
                            H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("speakWordsResult", json, null);
                            }
                        }
                    });
                } else {
                    // Stopping happens only when something is being spoken.
                    if (mTts != null && mTts.isSpeaking()) {
                        mTts.stopSpeaking();
                    }
                }
            } else {
                // A destroyed or missing engine reports 500.
                JSONObject json = new JSONObject();
                JSONObject result = new JSONObject();
                result.put("code", "500");
                result.put("msg", "初始化语音模块失败！");
                json.put("data", result);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("speakWordsResult", json, null);
                }
            }
        } catch (Exception e) {
            // Any exception while speaking reports 500 on speakWordsResult.
            JSONObject json = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("code", "500");
            result.put("msg", "语音播报出错！");
            json.put("data", result);
            H5Page h5Page = h5Service.getTopH5Page();
            if (h5Page != null) {
                h5Page.getBridge().sendToWeb("speakWordsResult", json, null);
            }
        }
    }

}

/*
 * Hosts one H5 page inside the fragment and answers its native requests by pushing JSON to the
 * page through the page bridge with sendToWeb, almost always wrapped as {"data": {...}}. It covers
 * these requests: a six-digit secure keypad or a Bluetooth key password, camera and album photos
 * with optional upload, card OCR, face verification, contacts, map navigation, login-password
 * entry and EventBus messages. h5Page and the keyboard views are shared state: onCreateView must
 * build them, in the order initH5 then initKeyBoard, before any bridge call arrives.
 * keyBoardRandomCode is echoed back in each getPassword reply and then reset to empty.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.mpaas.mas.adapter.api.MPLogger;
import com.allenix.tzpaylib.ActivityController;
import com.allenix.tzpaylib.ShowCashierActivity;
import com.lorretec.imageselector.Constants;
import com.lorretec.imageselector.ImageSelectorActivity;
import com.lorretec.imageselector.ImagesObservable;
import com.lorretec.imageselector.model.LocalSource;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.IDCardToH5Info;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.PayPassword;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.KeyLoginBoardActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.BottomDialogAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.CwjBottomDialog;
import com.bravaza.mobilehub.launcher.ui.custom.SharePopupWindow;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PhoneUtil;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.launcher.utils.UriUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;
import com.bravaza.mobilehub.safekey.SafeKeyListener;
import com.bravaza.mobilehub.safekey.SafeKeyManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5容器
 */
public class TransferFragment extends BaseFragment implements View.OnClickListener, SharePopupWindow.ShareOperateListener, SafeKeyListener {

    /**
     * Root view inflated in onCreateView. Every findViewById in initKeyBoard and onCreateView goes
     * through it, so it must be set before those lookups run.
     */
    private View viewParent;
    /**
     * Looked up again in initH5, so each page rebuild from event 9000019 fetches the service anew
     * before creating a page.
     */
    private H5Service h5Service;
    private View titleBar;
    private LinearLayout layoutContair;
    /**
     * Page created by initH5. Nearly every result reaches the web through its bridge. Most senders
     * skip the send when it is null, and a skipped getPassword reply also leaves
     * keyBoardRandomCode uncleared.
     */
    private H5Page h5Page;
    /**
     * Secure keypad used when the keyboard style is "0". initKeyBoard configures it with a
     * six-character limit, a mask char and the public keys it encrypts with.
     */
    private CEditTextView passwordEditTextView;
    /**
     * Six digit cells above the keypad. setMask fills the first N of them with '*' and empties the
     * rest.
     */
    private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView, mask6TextView;
    // 密码
    private EditText passEditText;
    // PDF关闭 requestcode
    public static int CLOSE_PDF = 120;
    /**
     * Full-screen password overlay. Its visibility decides what onBackPressed does, and
     * closeKeyboard hides it.
     */
    private LinearLayout payPswLayout;
    /**
     * Keypad area. openKeyboard recomputes its height for PIN mode and sets it to wrap content for
     * Bluetooth mode.
     */
    private LinearLayout bottomLayout;
    /**
     * Row of six mask cells, shown only in PIN mode ("0").
     */
    private LinearLayout pinLayout;
    /**
     * Plain text field row, shown only in Bluetooth mode ("1"), where the user types the key
     * password and confirms with checkBtn or the IME action.
     */
    private LinearLayout etLayout;
    private Button checkBtn;
    //交易信息
    private LinearLayout infoLayout;
    //交易金额
    private TextView moneyTextView;
    //姓名
    private TextView nameTextView;
    //银行名
    private TextView bankTextView;
    //银行卡号
    private TextView bankNoTextView;
    //tip
    private TextView tipTextView;
    //标题
    private TextView titleTextVew;
    //交易切换
    private TextView switchTextView;
    /**
     * Key request data kept for the whole Bluetooth flow. bluetoothConnect refills it, commitBTPsw
     * reads data.xml from it, and onReceive code 100 reopens the keyboard with it.
     */
    private Map<String, Object> keyData = new HashMap<>();

    /**
     * showType "2" reuses the bank-name and amount views to show titleName and secondTitleName in
     * larger text.
     */
    private final String _KEYBOARD_SHOWTYPE_FACESHOW = "2";

    /**
     * 1.展示交易信息
     */
    private final String _KEYBOARD_SHOWTYPE_SHOW = "1";

    /**
     * 0.不展示
     */
    private final String _KEYBOARD_SHOWTYPE_HIDE = "0";

    /**
     * Set from fragment arguments and replaced by event 9000019 before initH5 runs again. initH5
     * calls endsWith on url, so url must not be null.
     */
    String h5Package;
    String url;

    /**
     * 虚拟键盘
     */
    private final String _KEYBOARD_TYPE_PWD = "0";

    /**
     * 蓝牙KEY
     */
    private final String _KEYBOARD_TYPE_BLUETOOTH = "1";


    /**
     * onActivityResult returns right after the contact branch when this code comes back.
     */
    private int REQUEST_LOGIN = 100;

    /**
     * 1.展示切换验证方式状态
     */
    private final String _KEYBOARD_VERIFY_SHOW = "1";

    /**
     * 0.切换验证方式状态隐藏
     */
    private final String _KEYBOARD_VERIFY_HIDE = "0";
    //联系人 requestcode
    public static int REQUEST_GET_CONTACT = 110;

    /**
     * Created with this fragment as its listener, so connect and cert results arrive in onReceive.
     * It is destroyed in onDestroy.
     */
    private SafeKeyManager safeKeyManager;

    //图片路径
    private String mPhotoPath;

    //图片上传地址
    private String mUploadUrl;

    //图片要求大小
    private int mPhotoSize;

    // 屏幕宽度
    private int width;

    /**
     * Created in initFaceVerify. Its callbacks all end in faceVerifyResult.
     */
    private ZIMFacadeUtils zimFacadeUtils;

    private OptionsPickerView<String> pvCardTypeOptions;

    /**
     * With the password overlay open, the page is asked to go back only when h5NeedBack allows it,
     * and the keyboard is then closed. With the overlay closed, a back request always goes to the
     * page. The overlay tag is reset to "0" either way.
     */
    public void onBackPressed() {

        if (payPswLayout.getVisibility() == View.VISIBLE) {
            if (h5NeedBack) {
                h5Back();
            }

            closeKeyboard();
        } else {
            h5Back();
        }
        payPswLayout.setTag("0");
    }

    /**
     * Index of the map app last chosen in the navigation picker.
     */
    private int selectPosition = 0;
    /**
     * Raw router last passed to h5OpenAd, kept so the same router is not shown twice in a row.
     */
    private String routerName = "";

    /**
     * Order matters here. EventBus registration comes first so events can reach the page.
     * Arguments must supply "url" before initH5 uses it. initKeyBoard needs viewParent and must
     * finish before the page can ask for a keyboard. getArguments must not return null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        viewParent = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Passing this as listener routes every Bluetooth key result to onReceive.
        safeKeyManager = new SafeKeyManager(this);
        layoutContair = viewParent.findViewById(R.id.fl_container);
        titleBar = viewParent.findViewById(R.id.include);
        Bundle bundle = getArguments();
        h5Package = bundle.getString("H5Package");
        url = bundle.getString("url");
        initPlugins();
        initH5();

        initKeyBoard();

        initFaceVerify();

        return viewParent;
    }


    public SafeKeyManager getSafeKeyManager() {
        return safeKeyManager;
    }


    /**
     * Unregisters the EventBus subscriber that onCreateView registered and releases the key
     * manager when one exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (safeKeyManager != null) {
            safeKeyManager.destroy();
        }
    }

    /**
     * Hiding the fragment rewinds the web view to the first entry of its history. Showing it again
     * asks the page to drop its left button and refresh the social icon.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                if (null != h5Page.getWebView()) {
                    // Steps back one entry at a time until none remain. Any exception, such as a
                    // missing page, is swallowed.
                    while (h5Page.getWebView().canGoBack()) {
                        h5Page.getWebView().goBack();
                    }
                }
            } catch (Exception e) {
            }

        } else {
            isShowLeftButton();
            if (h5Page != null) {
                h5Page.getBridge().sendToWeb("social_icon", null, null);
            }
        }
    }


    /**
     * 是否需要展示单例导航栏
     */
    public void isShowLeftButton() {
        JSONObject data = new JSONObject();
        data.put("code", "200");
        data.put("isRemove", "1");

        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("ConfigurationShouldRemoveLeftBtn", dataObject, null);
        }
    }

    /**
     * 返回
     */
    public void back() {
        if (h5Page != null && h5Page.getWebView().canGoBack()) {
            h5Page.getWebView().goBack();
        } else {
            ((HomeActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * 收款码绑定卡
     */
    public void bindingCallback(JSONObject data) {
        if (h5Page != null) {
            JSONObject dataObject = new JSONObject();
            dataObject.put("data", data);
            h5Page.getBridge().sendToWeb("bindingCallback", dataObject, null);
        }
    }

    /**
     * 蓝牙KEY连接
     */
    public void bluetoothConnect(Map<String, Object> keyData) {
        //权限申请
        AppPermissionUtils.requestSafeKeyLocationPermission(getActivity(), new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // Stored before the loading dialog appears so that every later getPassword reply,
                // success or failure, carries the page's random code.
                if (keyData.get("randomCode") != null) {
                    keyBoardRandomCode = keyData.get("randomCode").toString();
                }

                //dialog加载
                showDialogLoading("连接蓝牙...", "请确认您的蓝牙KEY处于开启状态");
                // Without a bound key serial number, the page is answered at once with code 10010
                // and an empty password. The field's key data is replaced only when a connect
                // is actually attempted.
                if (!TextUtils.isEmpty(UserUtils.getInstance().getUser().usbKeyCode)) {
                    // Clear plus putAll refills the same field map rather than swapping it, so the
                    // map handed to connect is the one later read by commitBTPsw and by onReceive
                    // code 100.
                    TransferFragment.this.keyData.clear();
                    TransferFragment.this.keyData.putAll(keyData);
                    Map<String, String> connectParams = new HashMap<>();
                    connectParams.put("sn", UserUtils.getInstance().getUser().usbKeyCode);
                    // The outcome arrives in onReceive: code 100 reopens the keyboard with
                    // keyData, and 10010 reports a connection problem.
                    safeKeyManager.connect(connectParams, TransferFragment.this.keyData);
                } else {
                    hideDialogLoading();
                    Toast.makeText(getContext(), "用户未绑定蓝牙", Toast.LENGTH_SHORT).show();
                    JSONObject data = new JSONObject();
                    data.put("password", "");
                    data.put("style", keyBoradStyle);
                    data.put("randomCode", keyBoardRandomCode);
                    data.put("code", "10010");
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("data", data);
                    if (h5Page != null) {
                        // The random code is reset only when a reply is actually sent.
                        keyBoardRandomCode = "";
                        h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
                    }

                }
            }
        });


    }


    /**
     * 关闭虚拟键盘
     */
    public void closeKeyboard() {
        payPswLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
        hideInputWindow(passEditText);
    }

    /**
     * Sends the typed password, the user's key serial and the XML from keyData.data.xml to the key
     * for signing. When any link of that chain is missing, "" is sent instead. The result comes
     * back to onReceive with code 200, 201 or another code.
     */
    public void commitBTPsw() {
        Map commitParams = new HashMap<>();
        commitParams.put("psw", passEditText.getText().toString());
        commitParams.put("sn", UserUtils.getInstance().getUser().usbKeyCode);
        if (keyData != null && keyData.get("data") != null && ((Map) keyData.get("data")).get("xml") != null) {
            commitParams.put("data", ((Map) keyData.get("data")).get("xml"));
        } else {
            commitParams.put("data", "");
        }
        MPLogger.debug("TransferFragment", "data---+" + (String) commitParams.get("data"));
        safeKeyManager.cert(commitParams, keyData);
        showDialogLoading("请在蓝牙KEY上按OK确认");
    }

    /**
     * For the back button, backClick makes only the first tap since openKeyboard send back to the
     * page. The keyboard closes on every tap. The switch label closes the keyboard and asks the
     * page to change the verification method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                if (!backClick) {
                    backClick = true;
                    if (h5NeedBack) {
                        h5Back();
                    }
                }
                closeKeyboard();
                payPswLayout.setTag("0");
                break;
            case R.id.psw_switch_tv://交易切换
                closeKeyboard();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("changeVerify", null, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 密码错误返回数据
     */
    private void passwordError() {
        JSONObject data = new JSONObject();
        data.put("password", "");
        data.put("style", keyBoradStyle);
        data.put("code", "10020");
        data.put("randomCode", keyBoardRandomCode);
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        if (h5Page != null) {
            keyBoardRandomCode = "";
            h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
        }
    }

    /**
     * Asks the page to handle back itself. It does nothing when no page exists.
     */
    private void h5Back() {
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("back", null, null);
        }
    }

    /**
     * Whether closing the keyboard without a result should send back to the page. openKeyboard
     * resets it from closeBoardAndNoback on every open.
     */
    private boolean h5NeedBack = true;
    /**
     * 点击返回键或者按钮标记，防止重复点击后，输入密码后仍然调用返回
     */
    private boolean backClick = false;
    /**
     * Set when six PIN digits are entered, so the keypad's own dismissal that follows does not
     * also send back to the page.
     */
    private boolean keyboardFinish = false;
    /**
     * 随机数 key
     */
    private final String _RANDOM_CODE_KEY = "randomCode";

    //安全键盘名称
    String keyBoradName = "pay_keyborad";

    /**
     * 风控数据参数
     */
    private JSONObject mCustomParam = null;

    /**
     * Last map given to openKeyboard.
     */
    Map<String, Object> mMap = new HashMap<>();
    /**
     * 随机数
     */
    private String keyBoardRandomCode = "";
    /**
     * 0虚拟键盘 1蓝牙
     */
    private String keyBoradStyle = "";

    /**
     * 打开虚拟键盘
     */
    public void openKeyboard(Map<String, Object> mMap) {
        this.mMap = mMap;
        //每次打开置为false
        keyboardFinish = false;
        backClick = false;

        if (mMap.get(_RANDOM_CODE_KEY) != null) {
            keyBoardRandomCode = mMap.get(_RANDOM_CODE_KEY).toString();
        }

        //切换状态
        String verifyState = _KEYBOARD_VERIFY_HIDE;
        if (mMap.containsKey("verify")) {
            verifyState = mMap.get("verify").toString();
        }

        //展示交易信息
        String isShowData = _KEYBOARD_SHOWTYPE_HIDE;
        if (mMap.containsKey("showType")) {
            isShowData = mMap.get("showType").toString();
        }

        payPswLayout.setVisibility(View.VISIBLE);

        keyBoradStyle = mMap.get("style").toString();
        // A style other than "0" or "1" leaves both rows as they were, but it still takes the
        // Bluetooth branch further down.
        if (keyBoradStyle.equals(_KEYBOARD_TYPE_BLUETOOTH)) {//蓝牙
            pinLayout.setVisibility(View.GONE);
            etLayout.setVisibility(View.VISIBLE);
        } else if (keyBoradStyle.equals(_KEYBOARD_TYPE_PWD)) {//虚拟键盘
            pinLayout.setVisibility(View.VISIBLE);
            etLayout.setVisibility(View.GONE);
        }

        //判断是否需要交易切换方式
        if (verifyState.equals(_KEYBOARD_VERIFY_SHOW)) {
            switchTextView.setVisibility(View.VISIBLE);
        } else if (verifyState.equals(_KEYBOARD_VERIFY_HIDE)) {
            switchTextView.setVisibility(View.GONE);
        }
        tipTextView.setText(mMap.get("tip").toString());
        titleTextVew.setText(mMap.get("title").toString());
        // showType "1" with a "data" map shows each of amount, clientName, bankcardNo and bankName
        // only when its key exists. For example, a map with only amount shows just the money line.
        if (isShowData.equals(_KEYBOARD_SHOWTYPE_SHOW) && mMap.containsKey("data")) //展示交易信息
        {
            Map<String, Object> tempData = (Map<String, Object>) mMap.get("data");
            if (tempData != null) {
                infoLayout.setVisibility(View.VISIBLE);
                if (tempData.containsKey("amount")) {
                    moneyTextView.setVisibility(View.VISIBLE);
                    moneyTextView.setText(tempData.get("amount").toString());
                } else {
                    moneyTextView.setVisibility(View.GONE);
                }

                if (tempData.containsKey("clientName")) {
                    nameTextView.setVisibility(View.VISIBLE);
                    nameTextView.setText(tempData.get("clientName").toString());
                } else {
                    nameTextView.setVisibility(View.GONE);
                }

                if (tempData.containsKey("bankcardNo")) {
                    bankNoTextView.setVisibility(View.VISIBLE);
                    bankNoTextView.setText(tempData.get("bankcardNo").toString());
                } else {
                    bankNoTextView.setVisibility(View.GONE);
                }

                if (tempData.containsKey("bankName")) {
                    bankTextView.setVisibility(View.VISIBLE);
                    bankTextView.setText(tempData.get("bankName").toString());
                } else {
                    bankTextView.setVisibility(View.GONE);
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }


        } else if (isShowData.equals(_KEYBOARD_SHOWTYPE_FACESHOW))
        {
            infoLayout.setVisibility(View.VISIBLE);
            if (mMap.containsKey("titleName")) {
                nameTextView.setVisibility(View.INVISIBLE);
                bankTextView.setVisibility(View.VISIBLE);
                bankTextView.setText(mMap.get("titleName").toString());
                bankTextView.setTextSize(25f);
            }


            if (mMap.containsKey("secondTitleName")) {
                bankNoTextView.setVisibility(View.INVISIBLE);
                moneyTextView.setVisibility(View.VISIBLE);
                moneyTextView.setText(mMap.get("secondTitleName").toString());
                moneyTextView.setTextSize(18f);
                moneyTextView.setTextColor(Color.BLACK);
            }

        } else {
            infoLayout.setVisibility(View.GONE);
        }


        //点击返回按钮是否回调h5
        if (mMap.containsKey("closeBoardAndNoback")) {
            h5NeedBack = String.valueOf(mMap.get("closeBoardAndNoback")).equals("0");
        } else {
            h5NeedBack = true;
        }


        if (keyBoradStyle.equals(_KEYBOARD_TYPE_PWD)) {//虚拟键盘
            passwordEditTextView.setFocusable(true);
            passwordEditTextView.showCKeyBoardView();

            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The integer arithmetic runs before the float division. For a 1080-pixel width:
            // 1080*4/10 = 432, 432/0.5625 = 768.0, and ceil gives a height of 768.
            double temp = width * 4 / 10 / 0.5625f;
            bottomLayoutParams.height = (int) Math.ceil(temp);
            bottomLayout.setLayoutParams(bottomLayoutParams);

            bottomLayout.setVisibility(View.VISIBLE);

            // Clearing the input and the masks keeps digits from an earlier attempt from showing
            // or counting.
            passwordEditTextView.clear();
            setMask(0);
        } else {//蓝牙

            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(bottomLayoutParams);
            passEditText.getText().clear();
            passEditText.setFocusable(true);
            passEditText.setFocusableInTouchMode(true);
            passEditText.requestFocus();
        }

        // Consumes every touch on the overlay so the web page underneath gets no input while a
        // password is being entered.
        payPswLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Needs an attached activity to reach the input method service.
     */
    public void hideInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Requests the soft keyboard with SHOW_FORCED for the given field.
     */
    public void showInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Binds the overlay views and wires both entry paths. Bluetooth goes through the text field,
     * with the IME action or check button calling commitBTPsw. PIN goes through the secure keypad,
     * whose sixth character calls commitPsw.
     */
    private void initKeyBoard() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度
        width = wm.getDefaultDisplay().getWidth();

        mask1TextView = viewParent.findViewById(R.id.psw_mask_tv1);
        mask2TextView = viewParent.findViewById(R.id.psw_mask_tv2);
        mask3TextView = viewParent.findViewById(R.id.psw_mask_tv3);
        mask4TextView = viewParent.findViewById(R.id.psw_mask_tv4);
        mask5TextView = viewParent.findViewById(R.id.psw_mask_tv5);
        mask6TextView = viewParent.findViewById(R.id.psw_mask_tv6);
        payPswLayout = viewParent.findViewById(R.id.pay_psw_ll);
        bottomLayout = viewParent.findViewById(R.id.pay_bottom_ll);
        viewParent.findViewById(R.id.btn_back).setOnClickListener(this);
        pinLayout = viewParent.findViewById(R.id.psw_pin_ll);
        etLayout = viewParent.findViewById(R.id.psw_et_ll);
        passEditText = viewParent.findViewById(R.id.psw_edit_et);
        checkBtn = viewParent.findViewById(R.id.check_btn);
        passEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down event count as submit. Any other action falls
                // through untouched.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // Fewer than six characters only shows a toast and keeps the overlay open.
                    // Every path returns false, leaving the IME's default handling in place.
                    if (passEditText.length() < 6) {
                        Toast.makeText(getContext(),
                                "密码小于6位", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    closeKeyboard();
                    commitBTPsw();
                }
                return false;
            }
        });
        // Same six-character rule as the IME action, so both submit paths behave alike.
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passEditText.length() < 6) {
                    Toast.makeText(getActivity(), "密码小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                closeKeyboard();
                commitBTPsw();
            }
        });

        nameTextView = viewParent.findViewById(R.id.psw_name_tv);
        bankTextView = viewParent.findViewById(R.id.psw_bank_tv);
        bankNoTextView = viewParent.findViewById(R.id.psw_bankno_tv);
        moneyTextView = viewParent.findViewById(R.id.psw_money_tv);
        tipTextView = viewParent.findViewById(R.id.psw_tip_tv);
        switchTextView = viewParent.findViewById(R.id.psw_switch_tv);
        titleTextVew = viewParent.findViewById(R.id.psw_title_tv);
        switchTextView.setOnClickListener(this);

        infoLayout = viewParent.findViewById(R.id.psw_info_ll);
        passwordEditTextView = viewParent.findViewById(R.id.pay_psw_et);
        passwordEditTextView.initialize(getKeyAttrs("passwordEditTextView"), new CKeyBoardFinishCallBack() {
            @Override
            public boolean onFinish() {
                return false;
            }
        }, new CKeyBoardStateCallBack() {
            // State 0 means the secure keypad disappeared. It is handled like a cancel unless six
            // digits were already entered.
            @Override
            public void onStateChanged(int state) {
                //0-消失
                if (state == 0) {
                    // Sends back only when no PIN was completed, the request allows back, and back
                    // has not been sent yet. backClick is then set so later closes do not repeat
                    // it.
                    if (!keyboardFinish && h5NeedBack && !backClick) {
                        h5Back();
                        backClick = true;
                    }
                    closeKeyboard();
                }
            }
        });

        // Public keys from AppConstants that the secure keypad uses to encrypt the PIN it returns.
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The change's count argument drives the masks. When it reaches 6, keyboardFinish
                // is set before closeKeyboard so the keypad's dismissal callback does not trigger
                // a back.
                setMask(count);
                if (count == 6) {
                    keyboardFinish = true;
                    closeKeyboard();
                    commitPsw();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 虚拟键盘填完6位 密码加密提交
     */

    private void commitPsw() {
        // Reads the encrypted PIN with the current time in milliseconds as its argument. The reply
        // is posted 50 ms later on a Handler of the calling thread. It carries password, style,
        // code "200", the keypad's measureValue and the random code, which is then reset. Any
        // exception is only printed, and then no reply is sent.
        try {
            final String finaResult = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
            passwordEditTextView.getLength();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayPassword payPassword = new PayPassword();
                    payPassword.psw = finaResult;
                    JSONObject data = new JSONObject();
                    data.put("password", payPassword.psw);
                    data.put("style", keyBoradStyle);
                    data.put("code", "200");
                    data.put("measureValue", passwordEditTextView.getMeasureValue());
                    JSONObject dataObject = new JSONObject();
                    data.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                    dataObject.put("data", data);
                    if (h5Page != null) {
                        keyBoardRandomCode = "";
                        h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
                    }
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one '*' per entered character. For example, length 3 fills cells 1 to 3 and blanks
     * cells 4 to 6. Zero blanks them all.
     */
    private void setMask(int length) {
        mask1TextView.setText(length > 0 ? "*" : "");
        mask2TextView.setText(length > 1 ? "*" : "");
        mask3TextView.setText(length > 2 ? "*" : "");
        mask4TextView.setText(length > 3 ? "*" : "");
        mask5TextView.setText(length > 4 ? "*" : "");
        mask6TextView.setText(length > 5 ? "*" : "");
    }

    /**
     * Numeric keypad type 2 with exactly six characters, fixed key order, vibration and close on
     * outside touch. Accepted characters are the printable ASCII range '!' to '~'. The name is
     * assigned twice, and inputId wins.
     */
    private CEditTextAttrSet getKeyAttrs(String inputId) {
        CEditTextAttrSet mKeyboardFirstAttr = new CEditTextAttrSet();
        mKeyboardFirstAttr.name = keyBoradName;
        mKeyboardFirstAttr.softkbdView = 0;
        mKeyboardFirstAttr.softkbdStype = 0;
        mKeyboardFirstAttr.softkbdMode = 0;
        mKeyboardFirstAttr.switchMode = 1;
        mKeyboardFirstAttr.outsideClose = true;
        mKeyboardFirstAttr.kbdRandom = false;
        mKeyboardFirstAttr.clearWhenOpenKbd = false;
        mKeyboardFirstAttr.kbdVibrator = true;
        mKeyboardFirstAttr.contentType = 0;
        mKeyboardFirstAttr.softkbdType = 2;//设置类型,0->全键盘 1->全键盘符号 2->数字 3->数字符号

        mKeyboardFirstAttr.minLength = 6;
        mKeyboardFirstAttr.maxLength = 6;
        mKeyboardFirstAttr.maskChar = '*';
        mKeyboardFirstAttr.accepts = "[!-~]+";

        mKeyboardFirstAttr.name = inputId;
        return mKeyboardFirstAttr;
    }

    /**
     * Fetches the H5 service from the micro-application context. initH5 repeats the lookup itself.
     */
    private void initPlugins() {
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    /**
     * 加载路由展示 H5
     */
    public void initH5() {
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        if (url.endsWith("/life-home") || url.endsWith("business-center") ||
                url.endsWith("personal-center") || url.endsWith("life-home") || url.equals("/easy-home")) {
            ImmersionBar.with(getActivity()).
                    transparentStatusBar().
                    init();

        } else {
            ImmersionBar.with(getActivity()).
                    init();
        }

        Bundle params = new Bundle();
        if (h5Package != null) {
            params.putString("appId", h5Package);
        } else {
            params.putString("appId", "");
        }

        if (!TextUtils.isEmpty(url)) {
            params.putString("url", AppConstants.H5_URL + "#" + url.replace("/", "").trim());
        }


        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        // The new page's content view fills the container. Event 9000019 empties the container
        // first, so only one page view is ever attached.
        h5Page = h5Service.createPage(getActivity(), bundle);
        View view = h5Page.getContentView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutContair.addView(view, lp);

    }

    public View getTitleBar() {
        return titleBar;
    }

    /**
     * Each resume tells the page that closeH5Pack succeeded and asks for the device direction. A
     * pending share success is shown once, and the global flag is then cleared.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (h5Page != null) {
            JSONObject jb = new JSONObject();
            jb.put("code", "200");
            JSONObject dataObject = new JSONObject();
            dataObject.put("data", jb);
            h5Page.getBridge().sendToWeb("closeH5Pack", dataObject, null);
        }

        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("getDeviceDirection", null, null);
        }

        if (AppConstants.isShare) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
            AppConstants.isShare = false;
        }


    }

    /**
     * Wraps the given JSON under "data". It needs h5Page to exist.
     */
    public void sendDataToOtherPackageResult(JSONObject data) {
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        h5Page.getBridge().sendToWeb("sendDataToOtherPackageResult", dataObject, null);
    }

    /**
     * Coordinates that fail to parse stay 0, and an exact 0 is rejected too: "abc" or "0" for
     * either value ends with a toast. With no map app there is another toast, with exactly one its
     * URL opens directly, and with several a picker opens.
     */
    public void toNavigate(final String lng, final String lat, final String address) {
        double lngTemp = 0;
        double latTemp = 0;
        try {
            lngTemp = Double.valueOf(lng);
            latTemp = Double.valueOf(lat);
        } catch (Exception e) {
        }

        if (lngTemp == 0 || latTemp == 0) {
            Toast.makeText(getContext(), "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
            return;
        }
        List<NavModel> list = NavModel.getNavList(getContext(), address, lngTemp, latTemp);
        int size = list.size();
        if (size <= 0) {
            Toast.makeText(getContext(), "您暂未安装地图软件，请安装百度或者高德地图进行导航", Toast.LENGTH_SHORT).show();
            return;
        }
        // With exactly one map app, it is opened directly.
        if (size == 1) {
            // The intent carries only the NavModel URL as data. The system resolves which app
            // opens it.
            Intent intent = new Intent();
            intent.setData(Uri.parse(list.get(0).url));
            startActivity(intent);
            return;
        }

        initardTypePicker(list);
    }

    /**
     * Item names are added in list order, so a picker position maps back to the same NavModel. The
     * "取消" button only dismisses. Tapping an item opens its URL and closes the dialog.
     */
    private void initardTypePicker(final List<NavModel> list) {
        //条件选择器
        List<String> options1Items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            options1Items.add(list.get(i).navName);
        }
        CwjBottomDialog.Builder builder = new CwjBottomDialog.Builder(getContext(), options1Items);
        builder.setOkName("取消").setOkSize(18).setTitleName("请选择跳转的地图").setItemSize(18).setTitleSize(15)
                .setTitleColor(R.color.color_666)
                .setOnItemClickListener(new BottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectPosition = position;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(list.get(selectPosition).url));
                        startActivity(intent);
                        builder.dismissDialog();
                    }
                }).create().show();
    }

    /**
     * Ignores empty inputs and a router equal to the last one shown. routerName stores the router
     * before it is changed. A leading "/" triggers stripping of all slashes and any query, so
     * "/home/page?x=1" becomes "homepage". A router without a leading "/" is passed unchanged.
     */
    public void h5OpenAd(String h5OpenAd, String router) {
        if (TextUtils.isEmpty(h5OpenAd) || TextUtils.isEmpty(router)) {
            return;
        }

        if (!TextUtils.isEmpty(routerName)) {
            if (routerName.equals(router)) {
                return;
            }
        }

        routerName = router;
        if (router.startsWith("/")) {
            router = router.replaceAll("/", "");
            if (router.contains("?")) {
                String[] splits = router.split("\\?");
                router = splits[0];
            }
        }

        showNotice(router, h5OpenAd);
    }

    /**
     * The value is the activity result code as text, for example "-1" for RESULT_OK. "3" is
     * dropped without a reply; any other value goes to openNewPDFIsAgree with code "200".
     */
    public void PDFOperate(String agree) {

        if (agree.equals("3")) {
            return;
        }

        JSONObject data = new JSONObject();
        data.put("code", "200");
        data.put("agree", agree);

        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        h5Page.getBridge().sendToWeb("openNewPDFIsAgree", dataObject, null);


    }

    /**
     * False also when no page exists. It does not fall back to the host activity the way back()
     * does.
     */
    public boolean canGoBack() {
        return h5Page != null && h5Page.getWebView().canGoBack();
    }

    /**
     * 联系人获取结果
     *
     * @param model
     */
    public void getContactResult(PhoneUtil.ContactModel model) {
        String code = model != null ? "200" : "500";

        JSONObject data = new JSONObject();
        if (model != null) {
            data.put("phone", model.phone);
            data.put("name", model.name);
        }


        data.put("code", code);
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        h5Page.getBridge().sendToWeb("getContactResult", dataObject, null);
    }

    /**
     * Wraps the given JSON under "data" and needs h5Page to exist.
     */
    public void chooseEhrIdentifyResult(JSONObject jsonObject){
        JSONObject data = new JSONObject();
        data.put("data", jsonObject);
        h5Page.getBridge().sendToWeb("chooseEhrIdentifyResult", data, null);
    }



    /**
     * Request code 100 is handled per result entry: each granted entry opens the contact picker,
     * and each denied one sends a "500" contact result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtil.startContactUI(getActivity(), REQUEST_GET_CONTACT);
                } else {
                    getContactResult(null);
                }
            }
        }
    }

    /**
     * Codes are checked in sequence. Contacts come first, then the login code returns. The photo
     * codes and the image selector are served only with RESULT_OK. The PDF code follows, and then
     * a branch that swallows the already-handled codes when the result is not OK. Any remaining
     * code is treated as a card OCR result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == REQUEST_GET_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {//ok
                Activity activity = getActivity();
                PhoneUtil.ContactModel contactModel = PhoneUtil.getPhoneNum(data, activity);
                getContactResult(contactModel);
            }
        }

        //登录
        if (requestCode == REQUEST_LOGIN) {
            return;
        }
        // Request codes 9001 and 9002 serve the plain upload flow, and 9004 and 9005 serve the
        // risk-control flow.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            //调用系统相机拍照回调
            if (data != null && data.getData() != null) {
                Uri sUri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(getActivity(), sUri);
                mTakeAndUploadPhotoCallback();
            } else {
                try {
                    Uri sUri = Uri.parse("file://" + mPhotoPath);
                    mPhotoPath = UriUtils.getPathByUri4kitkat(getContext(), sUri);
                    mTakeAndUploadPhotoCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            //调用系统相册回调
            if (data != null && data.getData() != null) {
                Uri sUri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(getContext(), sUri);
                mTakeAndUploadPhotoCallback();
            }
        } else if (requestCode == 9004 && resultCode == Activity.RESULT_OK) {
            //调用系统相机拍照回调
            if (data != null && data.getData() != null) {
                Uri sUri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(getContext(), sUri);
                erpTakeAndUploadPhotoCallback();
            } else {
                try {
                    Uri sUri = Uri.parse("file://" + mPhotoPath);
                    mPhotoPath = UriUtils.getPathByUri4kitkat(getContext(), sUri);
                    erpTakeAndUploadPhotoCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9005 && resultCode == Activity.RESULT_OK) {
            //调用系统相册回调
            if (data != null && data.getData() != null) {
                Uri sUri = data.getData();
                mPhotoPath = UriUtils.getPathByUri4kitkat(getContext(), sUri);
                erpTakeAndUploadPhotoCallback();
            }
        } else if (requestCode == Constants.REQUEST_IMAGE_SELECTOR_CODE && resultCode == Activity.RESULT_OK) {//多图片选择
            //图片选择器回调
            final List<LocalSource> selectList = ImagesObservable.getInstance().readSelectedLocalMedias();
            if (selectList != null && selectList.size() > 0) {
                showDialogLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] images = new String[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {
                            images[i] = "data:image/jpeg;base64," + Utils.imageToBase64(selectList.get(i).getCompressPath());
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "200");
                        jsonObject.put("imageDataArray", images);

                        JSONObject dataObject = new JSONObject();
                        dataObject.put("data", jsonObject);
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("multiplePhotoResult", dataObject, null);
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });
                    }
                }).start();
            } else {
                Toast.makeText(getActivity(), "获取图片失败请重试！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == TransferFragment.CLOSE_PDF) {//PDF
            PDFOperate(resultCode + "");
        } else if (requestCode == TransferFragment.REQUEST_GET_CONTACT || requestCode == 9001 || requestCode == 9002
                || requestCode == 9004 || requestCode == 9005 || requestCode == Constants.REQUEST_IMAGE_SELECTOR_CODE) {
            return;
        } else {//OCR
            CardScanUtils cardScanUtils = new CardScanUtils();
            CardScanInfo cardScanInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            if (ocrAction != null && ocrAction.equals("ocrScan")) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                if (cardScanInfo.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = cardScanInfo.getBankCard();
                    jsonObject1.put("code", "200");
                    jsonObject1.put("bankAccount", bankCard.getNumber());
                    jsonObject1.put("msg", "");
                } else {
                    jsonObject1.put("code", "500");
                    jsonObject1.put("bankAccount", "");
                    jsonObject1.put("msg", "识别失败");
                }
                jsonObject.put("data", jsonObject1);
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("ocrResult", jsonObject, null);
                }
            } else if (ocrAction != null && ocrAction.equals("idCardImgUpload")) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                if (cardScanInfo.getIdCard() != null) {
                    mCreditCardCallback(cardScanInfo);
                } else {
                    jsonObject1.put("code", "500");
                    jsonObject1.put("idCardInfo", "");
                    jsonObject1.put("msg", "识别失败");
                    jsonObject.put("data", jsonObject1);
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                    }
                }
            }
        }
    }

    /**
     * Set just before launching a scan so that the later activity result knows which kind of reply
     * to build.
     */
    private String ocrAction;

    /**
     * OCR识别界面
     *
     * @param ocrAction
     */
    public void startOcr(String ocrAction) {
        this.ocrAction = ocrAction;
        CardScanUtils cardScanUtils = new CardScanUtils();
        cardScanUtils.startScanBank(getActivity());
    }

    /**
     * Records the action and starts the ID card scanner with the given type.
     */
    public void startOcrIDCard(String ocrAction, int type) {
        this.ocrAction = ocrAction;
        CardScanUtils cardScanUtils = new CardScanUtils();
        cardScanUtils.startScanId(getActivity(), type);
    }

    /**
     * 身份证图片识别回调
     *
     * @param cardScanInfo
     */
    private void mCreditCardCallback(CardScanInfo cardScanInfo) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        CardScanInfo.IdCard idCard = cardScanInfo.getIdCard();
        final IDCardToH5Info mIdCardInfo = new IDCardToH5Info();
        mIdCardInfo.setName(idCard.getName());
        mIdCardInfo.setNumber(idCard.getNumber());
        mIdCardInfo.setIssue_date(idCard.getStart_date());
        mIdCardInfo.setExpiry_date(idCard.getExpiry_date());
        mIdCardInfo.setIssue_organization(idCard.getIssue_organization());
        mIdCardInfo.setGender(idCard.getGender());
        mIdCardInfo.setAddress(idCard.getAddress());

        // Shown once here. Each upload callback hides it.
        showDialogLoading();
        if (idCard.getFrontImage() != null && !idCard.getFrontImage().equals("")) {
            mIdCardInfo.setFrontImage(Utils.Bitmap2StrByBase64(idCard.getFrontImageBitmap()));
            File idFrontPhotoFile = Utils.saveBitmapToFile(idCard.getFrontImageBitmap(), UUID.randomUUID().toString() + "idFrontImage.jpg");
            ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                @Override
                public void returnHandleResult(boolean result, JSONObject res) {
                    hideDialogLoading();
                    jsonObject1.put("code", "500");
                    jsonObject1.put("idCardInfo", mIdCardInfo);
                    jsonObject1.put("msg", "图片上传失败");
                    if (result) {
                        JSONArray jsonArray = res.getJSONObject("data").getJSONArray("resultList");
                        if (jsonArray.size() > 0) {
                            String url = jsonArray.getJSONObject(0).getString("path");
                            mIdCardInfo.setFrontImageUrl(url);
                            jsonObject1.put("code", "200");
                            jsonObject1.put("idCardInfo", mIdCardInfo);
                            jsonObject1.put("msg", "");
                        }
                    }
                    jsonObject.put("data", jsonObject1);
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                    }
                }
            });
            ImageDownUtils.uploadImage(getContext(), idFrontPhotoFile, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", mCustomParam);
        }

        if (idCard.getRearImage() != null && !idCard.getRearImage().equals("")) {
            mIdCardInfo.setRearImage(Utils.Bitmap2StrByBase64(idCard.getRearImageBitmap()));
            File idRearPhotoFile = Utils.saveBitmapToFile(idCard.getRearImageBitmap(), UUID.randomUUID().toString() + "idRearImage.jpg");
            ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                @Override
                public void returnHandleResult(boolean result, JSONObject res) {
                    hideDialogLoading();
                    jsonObject1.put("code", "500");
                    jsonObject1.put("idCardInfo", mIdCardInfo);
                    jsonObject1.put("msg", "图片上传失败");
                    if (result) {
                        JSONArray jsonArray = res.getJSONObject("data").getJSONArray("resultList");
                        if (jsonArray.size() > 0) {
                            String url = jsonArray.getJSONObject(0).getString("path");
                            mIdCardInfo.setRearImageUrl(url);
                            jsonObject1.put("code", "200");
                            jsonObject1.put("idCardInfo", mIdCardInfo);
                            jsonObject1.put("msg", "");
                        }
                    }
                    jsonObject.put("data", jsonObject1);
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                    }
                }
            });
            ImageDownUtils.uploadImage(getContext(), idRearPhotoFile, AppConstants.PIC_UPLOAD_URL + "/upMedia/uploadFileGoCP", mCustomParam);
        }
    }

    /**
     * Chosen per photo request and read later on the worker thread. True sends a base64 array to
     * multiplePhotoResult; false uploads or returns a single image.
     */
    private boolean isMultiple = false;

    /**
     * 打开系统相机或相册
     *
     * @param imageCompress 图片压缩的大小
     * @param uploadUrl     上传路径
     * @param type          相机拍照：camera, 相册：album
     */
    public void takeAndUploadPhoto(String imageCompress, String uploadUrl, String type, boolean isMultiple, int multipleCount) {
        this.isMultiple = isMultiple;
        mPhotoSize = 100;
        if (imageCompress != null && !imageCompress.equals("")) {
            mPhotoSize = Integer.parseInt(imageCompress);
        }

        mUploadUrl = uploadUrl;

        if (type == null || type.equals("")) {
            return;
        }
        if (type.equals("camera")) {//相机拍照
            // Random file name under external storage, kept in mPhotoPath so the result handler
            // can find the photo when the camera returns no URI.
            mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
            PhotoUtil.getSystemCamera(mPhotoPath, getActivity());
        } else if (type.equals("album")) {//相册选取
            if (isMultiple) {
                //多图选择相册
                if (multipleCount <= 0) {
                    Toast.makeText(getActivity(), "最大图片选择必须大于0张！", Toast.LENGTH_LONG).show();
                    return;
                }
                ImageSelectorActivity.start(getActivity(), multipleCount);
            } else {
                PhotoUtil.getSystemAlbum(getActivity());
            }
        }
    }
    /**
     * 打开系统相机或相册(风控)
     *
     * @param imageCompress 图片压缩的大小
     * @param uploadUrl     上传路径
     * @param type          相机拍照：camera, 相册：album
     * @param customParam   风控附带参数
     */
    public void erpTakeAndUploadPhoto(String imageCompress, String uploadUrl, String type,
        JSONObject customParam, boolean isMultiple, int multipleCount) {
        this.isMultiple = isMultiple;
        mPhotoSize = 100;
        mCustomParam = customParam;
        if (imageCompress != null && !imageCompress.equals("")) {
            mPhotoSize = Integer.parseInt(imageCompress);
        }

        mUploadUrl = uploadUrl;

        if (type == null || type.equals("")) {
            return;
        }
        if (type.equals("camera")) {//相机拍照
            mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
            PhotoUtil.getNewSystemCamera(mPhotoPath, getActivity());
        } else if (type.equals("album")) {//相册选取
            if (isMultiple) {
                //多图选择相册
                if (multipleCount <= 0) {
                    Toast.makeText(getActivity(), "最大图片选择必须大于0张！", Toast.LENGTH_LONG).show();
                    return;
                }
                ImageSelectorActivity.start(getActivity(), multipleCount);
            } else {
                PhotoUtil.getNewSystemAlbum(getActivity());
            }
        }
    }

    /**
     * 相册,相机拍照回调上传图片
     */
    private void mTakeAndUploadPhotoCallback() {
        showDialogLoading();//dialog加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                Bitmap temp = PhotoUtil.compressImage(BitmapFactory.decodeFile(mPhotoPath), mPhotoSize);
                File mCroppedImageFile = Utils.saveBitmapToFile(temp, UUID.randomUUID().toString() + "takePhoto.jpg");

                if (isMultiple) {
                    String[] images = new String[]{"data:image/jpeg;base64," + Utils.imageToBase64(mCroppedImageFile.getAbsolutePath())};
                    jsonObject1.put("code", "200");
                    jsonObject1.put("imageDataArray", images);

                    JSONObject dataObject = new JSONObject();
                    dataObject.put("data", jsonObject1);
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("multiplePhotoResult", dataObject, null);
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();//取消dialog加载
                        }
                    });

                } else {
                    // Registered before the upload starts so that the result is delivered to this
                    // reply. It defaults to code "500" and becomes "200" with the first result
                    // path only on success with a non-empty resultList.
                    ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                        @Override
                        public void returnHandleResult(boolean result, JSONObject res) {

                            jsonObject1.put("code", "500");
                            jsonObject1.put("imageUrl", "");
                            jsonObject1.put("msg", "图片上传失败");
                            if (result) {
                                JSONArray jsonArray = res.getJSONObject("data").getJSONArray("resultList");
                                if (jsonArray.size() > 0) {
                                    String url = jsonArray.getJSONObject(0).getString("path");
                                    jsonObject1.put("code", "200");
                                    jsonObject1.put("imageUrl", url);
                                    jsonObject1.put("msg", "");
                                }
                            }
                            jsonObject.put("data", jsonObject1);
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("redisplayPhotoUrl", jsonObject, null);
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();//取消dialog加载
                                }
                            });
                        }
                    });

                    if (mUploadUrl != null && !mUploadUrl.equals("")) {
                        ImageDownUtils.uploadImage(getContext(), mCroppedImageFile, mUploadUrl, mCustomParam);
                    } else {
                        jsonObject1.put("code", "200");
                        jsonObject1.put("imageData", Utils.Bitmap2StrByBase64ForPath(mCroppedImageFile.getAbsolutePath()));
                        jsonObject.put("data", jsonObject1);
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("redisplayPhotoUrl", jsonObject, null);
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();//取消dialog加载
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /**
     * 相册,相机拍照回调上传图片(风控)
     */
    private void erpTakeAndUploadPhotoCallback() {
        showDialogLoading();//dialog加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                Bitmap temp = PhotoUtil.compressImage(BitmapFactory.decodeFile(mPhotoPath), mPhotoSize);
                // 获取该图片的角度
                if (mCustomParam != null) {
                    int degree = 0;
                    try {
                        // EXIF is read from the original file at mPhotoPath, not from the
                        // compressed bitmap. For example, ORIENTATION_ROTATE_90 gives 90 degrees.
                        // Unreadable EXIF gives 0, which means no rotation.
                        ExifInterface exifInterface = new ExifInterface(mPhotoPath);
                        // 读取图片中相机方向信息
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree += 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree += 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree += 270;
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        degree = 0;
                    }
                    // 旋转转换
                    if (degree > 0) {
                        if (temp != null) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(degree);
                            // Creates a rotated copy with filtering. The saved file then shows the
                            // photo upright.
                            temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                        }
                    }
                }
                File mCroppedImageFile = Utils.saveBitmapToFile(temp, UUID.randomUUID().toString() + "takePhoto.jpg");

                if (isMultiple) {
                    String[] images = new String[]{"data:image/jpeg;base64," + Utils.imageToBase64(mCroppedImageFile.getAbsolutePath())};
                    jsonObject1.put("code", "200");
                    jsonObject1.put("imageDataArray", images);

                    JSONObject dataObject = new JSONObject();
                    dataObject.put("data", jsonObject1);
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("multiplePhotoResult", dataObject, null);
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();//取消dialog加载
                        }
                    });

                } else {
                    ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                        @Override
                        public void returnHandleResult(boolean result, JSONObject res) {

                            jsonObject1.put("code", "500");
                            jsonObject1.put("imageUrl", "");
                            jsonObject1.put("msg", "图片上传失败");
                            if (result) {
                                JSONArray jsonArray = res.getJSONObject("data").getJSONArray("resultList");
                                if (jsonArray.size() > 0) {
                                    // On success, the reply also carries a resultList holding only
                                    // the first server item beside its imageUrl.
                                    JSONObject resultItem = jsonArray.getJSONObject(0);
                                    String url = resultItem.getString("path");
                                    jsonObject1.put("code", "200");
                                    jsonObject1.put("imageUrl", url);
                                    JSONArray resultList = new JSONArray();
                                    resultList.add(resultItem);
                                    jsonObject1.put("resultList", resultList);
                                    jsonObject1.put("msg", "");
                                }
                            }
                            jsonObject.put("data", jsonObject1);
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb("erpRedisplayPhotoUrl", jsonObject, null);
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();//取消dialog加载
                                }
                            });
                        }
                    });

                    if (mUploadUrl != null && !mUploadUrl.equals("")) {
                        if (mCustomParam != null) {
                            ImageDownUtils.uploadImage3(getContext(), mCroppedImageFile, mUploadUrl, mCustomParam);
                        } else {
                            ImageDownUtils.uploadImage(getContext(), mCroppedImageFile, mUploadUrl, null);
                        }
                    } else {
                        jsonObject1.put("code", "200");
                        jsonObject1.put("imageData", Utils.Bitmap2StrByBase64ForPath(mCroppedImageFile.getAbsolutePath()));
                        jsonObject.put("data", jsonObject1);
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("erpRedisplayPhotoUrl", jsonObject, null);
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();//取消dialog加载
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 指纹获取回调
     */
    public void BSfingerPrintCallback() {
        JSONObject jsonObject = new JSONObject();
        String deviceId = DeviceFingerprintUtil.getInstance().getFingerPrint();
        if (deviceId != null && !deviceId.equals("")) {
            jsonObject.put("code", "200");
            jsonObject.put("msg", "");
            jsonObject.put("fingerPrint", deviceId);
        } else {
            jsonObject.put("code", "500");
            jsonObject.put("msg", "请重新获取");
            jsonObject.put("fingerPrint", "");
        }

        JSONObject dataObject = new JSONObject();
        dataObject.put("data", jsonObject);
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("BSfingerPrintCallback", dataObject, null);
        }
    }


    /**
     * 触发人脸识别
     */
    public void startFace(Map<String, Object> dataMap) {
        ZIMModel model = new ZIMModel();
        model.setTransactionSerialNo(dataMap.get("transactionSerialNo").toString());
        model.setThemeId(dataMap.get("themeId").toString());
        model.setFlowNode(dataMap.get("flowNode").toString());
        model.setName(UserUtils.getInstance().getUser().clientName);
        model.setIdCard(UserUtils.getInstance().getUser().globalId);

        if (dataMap.containsKey("quickPayment")) {
            model.setQuickPayment(dataMap.get("quickPayment").toString());
        }

        String businessScene = (String) dataMap.get("businessScene");
        if (businessScene != null && businessScene.length() > 0) {
            zimFacadeUtils.start(getActivity(), model, "ABP_10000001", businessScene);
        } else {
            zimFacadeUtils.start(getActivity(), model, "ABP_10000001", "");
        }
    }

    /**
     * 初始化人脸识别相关
     */
    private void initFaceVerify() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String transactionSerialNo) {
                faceVerifyResult("200", transactionSerialNo);
            }

            @Override
            public void onFail(String code, String msg) {
                faceVerifyResult("500", msg);
            }

            @Override
            public void onErr(int errCode, String message) {
                faceVerifyResult("500", message);
            }
        });

    }

    /**
     * 触发人脸识别结果
     *
     * @param code "200"成功，"500"失败
     * @param msg
     */
    private void faceVerifyResult(String code, String msg) {
        if (!code.equals("200")) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        final JSONObject dataObject = new JSONObject();
        dataObject.put("data", jsonObject);
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("faceResult", dataObject, null);
        }
    }

    /**
     * The shared data argument is ignored. The page only gets code "200" before it jumps. It needs
     * h5Page to exist.
     */
    @Override
    public void shareOperate(String data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "200");
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", jsonObject);
        h5Page.getBridge().sendToWeb("shareH5ContentBeforeJump", dataObject, null);
    }

    /**
     * Receives the login-password entry outcome from KeyLoginBoardActivity. An error is sent with
     * an empty model and an empty random code, so no password is included.
     */
    KeyLoginBoardActivity.CallBack callBack = new KeyLoginBoardActivity.CallBack() {
        @Override
        public void verifySuccess(PwdResultModel resultModel, String defCode, String defRandomCode) {
            sendLoginPswResultToWeb(defCode, resultModel, defRandomCode);
        }

        @Override
        public void verifyErr(String resultCode) {
            sendLoginPswResultToWeb(resultCode, new PwdResultModel(), "");
        }

        @Override
        public void verifyFinally() {

        }
    };

    /**
     * 发送登录密码加密结果
     */
    public void sendLoginPswResult(PwdRequestModel loginPswRequestModel, H5Event h5Event) {
        KeyLoginBoardActivity.startAct(getActivity(), loginPswRequestModel, callBack, h5Event);
    }

    /**
     * 调用网页端登录密码加密回调
     *
     * @param defCode
     * @param defRandomCode
     * @param resultModel
     */
    public void sendLoginPswResultToWeb(String defCode, PwdResultModel resultModel, String defRandomCode) {
        if (h5Page != null) {
            JSONObject data = new JSONObject();
            data.put("code", defCode);
            if (defCode.equals("200")) {
                data.put("password", resultModel.value);
                data.put("measureValue", resultModel.measureValue);
            }
            data.put("randomCode", defRandomCode);
            JSONObject dataObject = new JSONObject();
            dataObject.put("data", data);
            h5Page.getBridge().sendToWeb("loginPswKeyboardResult", dataObject, null);
        }
    }

    /**
     * 用户信息变化回调
     */
    private void changeLogin(String isLogin) {
        JSONObject data = new JSONObject();
        data.put("login", isLogin);
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        h5Page.getBridge().sendToWeb("login", dataObject, null);
    }

    /**
     * 事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage event) {
        if (event != null) {
            switch (event.eventCode) {
                case 1: {
                    Object rpcResponse = event.rpcResponse;
                    if (rpcResponse != null) {
                        String userInfo = rpcResponse.toString();
                        try {
                            JSONObject jsonObject = JSON.parseObject(userInfo);
                            if (jsonObject != null && jsonObject.containsKey("code") && !TextUtils.isEmpty(jsonObject.getString("code")) && !jsonObject.getString("code").equals("3")) {
                                changeLogin("0");
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                case 2: {
                    changeLogin("1");
                    break;
                }
                case 111: {
                    TransferFragment.this.h5Page.getBridge().sendToWeb("videoBack", null, null);
                    break;
                }
                case 6: {
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("social_icon", null, null);
                    }
                    break;

                }
                case 700001: {//H5分享回调
                    String shareStatus = ((Integer) event.rpcResponse) == 0 ? "200" : "500";
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", shareStatus);
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("data", jsonObject);
                    h5Page.getBridge().sendToWeb("shareH5CallBack", dataObject, null);
                    break;
                }
                case 9000016:
                    try {
                        ActivityController.getInstance().finishActivity(ShowCashierActivity.class);
                    } catch (Exception e) {
                    }
                    ActivityCollector.removeAllNotHomeActivity();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("backHomeResult", null, null);
                    }
                    break;
                case 9000015:
                    if (h5Page != null) {
                        JSONObject data = (JSONObject) event.rpcResponse;
                        sendDataToOtherPackageResult(data);
                    }
                    break;
                case 9000018://绑卡回调
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("addNewCardBack", null, null);
                    }
                    break;

                case 9000020://登录回调
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("loginBack", null, null);
                    }
                    break;

                // Replaces url and h5Package with the event's router and h5Edition, clears the
                // container and rebuilds the page. An absent payload or empty values return from
                // the whole handler.
                case 9000019://切换路由
                    if (h5Page != null) {
                        JSONObject jsonObject = (JSONObject) event.rpcResponse;
                        if (jsonObject == null) {
                            return;
                        }
                        String h5Package = jsonObject.get("h5Edition") + "";
                        String router = jsonObject.get("router") + "";
                        if (TextUtils.isEmpty(router) || TextUtils.isEmpty(h5Package)) {
                            return;
                        }
                        url = router;
                        this.h5Package = h5Package;
                        layoutContair.removeAllViews();
                        initH5();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles Bluetooth key results, hiding the loading dialog first. 10010 is a connection
     * problem: type "timeOut" gives a one-button dialog, and anything else adds a button that
     * opens Bluetooth settings. Both buttons answer getPassword with 10010. 200 returns data.data
     * as the password. 201 and the default codes end in passwordError. 100 reopens the keyboard
     * with keyData.
     */
    @Override
    public void onReceive(int code, String msg, Map<String, Object> data, Map<String, Object> postData) {
        hideDialogLoading();
        switch (code) {
            case 10010: {
                int dialogType = 1;
                if (data != null && data.containsKey("type") && ((String) data.get("type")).equals("timeOut")) {
                    dialogType = 1;
                } else {
                    dialogType = 2;
                }
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.build(getActivity());
                commonDialogFragment.setTitle("提示");
                commonDialogFragment.setType(dialogType);
                commonDialogFragment.setConent(msg);
                if (dialogType == 2) {
                    commonDialogFragment.setFirstBtnString("取消");
                    commonDialogFragment.setSecondBtnString("去开启");
                } else if (dialogType == 1) {
                    commonDialogFragment.setFirstBtnString("确定");
                }
                commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        JSONObject data = new JSONObject();
                        data.put("password", "");
                        data.put("style", keyBoradStyle);
                        data.put("code", "10010");
                        data.put("randomCode", keyBoardRandomCode);
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("data", data);
                        if (h5Page != null) {
                            keyBoardRandomCode = "";
                            h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
                        }
                    }

                    @Override
                    public void onSecondClick(View view) {
                        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                        startActivity(intent);
                        JSONObject data = new JSONObject();
                        data.put("password", "");
                        data.put("style", keyBoradStyle);
                        data.put("code", "10010");
                        data.put("randomCode", keyBoardRandomCode);
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("data", data);
                        if (h5Page != null) {
                            keyBoardRandomCode = "";
                            h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
                        }
                    }
                });
                break;
            }

            case 200: {
                JSONObject passwordResult = new JSONObject();
                // The signed result is read from data.data, so this code requires data to contain
                // that key.
                passwordResult.put("password", data.get("data").toString());
                passwordResult.put("style", keyBoradStyle);
                passwordResult.put("code", "200");
                JSONObject dataObject = new JSONObject();
                passwordResult.put(_RANDOM_CODE_KEY, keyBoardRandomCode);
                dataObject.put("data", passwordResult);
                if (h5Page != null) {
                    keyBoardRandomCode = "";
                    h5Page.getBridge().sendToWeb("getPassword", dataObject, null);
                }
                break;
            }
            case 201: {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.build(getActivity());

                // Not cancelable, so the user must press the button. That press is what sends
                // passwordError, and the page always gets an answer.
                commonDialogFragment.setCancel(false);
                commonDialogFragment.setType(1);
                commonDialogFragment.setConent(msg);

                commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        passwordError();
                    }

                    @Override
                    public void onSecondClick(View view) {
                    }
                });
                break;
            }
            // The key is connected, so the password overlay opens with the stored request map,
            // whose style chooses the text-field row.
            case 100: {
                openKeyboard(keyData);
                break;
            }
            default: {

                // Skips the dialog when the fragment is detached or its activity is finishing or
                // destroyed. In that case no getPassword reply is sent.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.build(getActivity());
                commonDialogFragment.setTitle("提示");
                commonDialogFragment.setType(1);
                commonDialogFragment.setConent(msg);
                commonDialogFragment.setFirstBtnString("确定");
                commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        passwordError();
                    }

                    @Override
                    public void onSecondClick(View view) {
                        passwordError();
                    }
                });
                break;
            }
        }
    }

}

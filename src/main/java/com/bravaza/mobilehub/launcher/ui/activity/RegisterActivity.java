/*
 * Runs self-service registration: it collects phone number, SMS code, ID number, name and two
 * encrypted login passwords, asks for a six-digit transaction password on a secure pad, runs face
 * verification, and then submits everything in one RPC. The get-code button first asks the server
 * whether the number is already registered (checkMobile). Only after that does sendCodeMsg request
 * a code, and a Handler counts the button down from 60. Submit validates the form and opens the
 * pad; when the pad finishes, commitPsw reads the encrypted PIN and starts ZIMFacadeUtils, either
 * directly or after a card lookup that supplies openOrgan. The ZIM success callback calls
 * userRegisterInfo, which either stores the returned login data and moves to
 * RegisterCompleteActivity, or routes the user to MergeLoginActivity. The steps hand data to each
 * other only through the m-prefixed fields, so the final request sends whatever onClick, commitPsw
 * and the launching Intent stored earlier.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BankCardUserInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.BasePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CollectfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SaveuserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbmobilecheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description： 注册画面
 */
public class RegisterActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to APLogUtil.e by the catch blocks in commitPsw and onClick.
     */
    private String TAG = RegisterActivity.class.getSimpleName();
    // 扫描身份证
    private CardScanUtils cardScanUtils;
    private int RequestScanId = 101;

    private EditText mEtPhonenum; // 手机号码
    private EditText mEtVerificationCode; // 验证码
    private CEditTextView mEtLoginPwd; // 密码
    private CEditTextView mEtConfirmLoginPwd; // 确认密码
    private Button mBtnGetVerificationCode; // 获取验证码
    private EditText mEtIdCardNO; // 身份证号码
    private EditText mEtUserName; // 用户姓名
    private ImageView mImgIDPhoto; // 扫描身份证
    private Button mBtnRegisterSubmit; // 注册提交
    /**
     * The three form sections receive the same theme-dependent background in onCreate; they are
     * not referenced anywhere else in this class.
     */
    private LinearLayout mLayoutRegister1;
    private LinearLayout mLayoutRegister2;
    private LinearLayout mLayoutRegister3;
    /**
     * Created in initView with a callback whose onSuccess triggers userRegisterInfo, so it must
     * exist before commitPsw runs; onDestroy calls its cleanup.
     */
    private ZIMFacadeUtils zimFacadeUtils;
    /**
     * Written both by the get-code click and by submit. The registration request sends the value
     * trimmed at submit time, not the one the code was sent to.
     */
    private String mPhoneNum; // 手机号码
    private String mVerificationCode; // 验证码
    private String mIdCardNO; // 身份证号码
    private String mUsername; // 用户姓名
    private String mLoginPwd; // 登录密码
    private String mConfirmLoginPwd; // 确认密码
    /**
     * Encrypted six-digit value read from the pay pad in commitPsw; it is sent later as
     * tranPassword in userRegisterInfo.
     */
    private String mTransPwd;
    /**
     * Taken from the Intent extra "CardNo". It is used as acctNo in the openOrgan lookup, as
     * cardNo in registration, and for the last-four hint in openPayKeyboard.
     */
    private String mCardNo; // 银行卡号
    /**
     * Read from the Intent extra "BankCardUserInfo". userRegisterInfo dereferences it for three
     * flags, so the launching Intent is expected to carry it.
     */
    private BankCardUserInfo mBankCardUserInfo; // 银行卡用户信息
    /**
     * Countdown handler created in initView. sendCodeMsg posts the first message with what == 1,
     * and each message posts the next until recTime reaches zero.
     */
    private Handler handler;

    /**
     * First step of the get-code flow: asks the server whether the number already has an account,
     * and only a reply with openFlag "0" leads on to sendCodeMsg. The RPC shows a loading dialog
     * and is added to rpcHelperList alongside the other calls here.
     */
    private void checkMobile(final String phoneNum) {
        // A helper is taken per call and recorded in the inherited rpcHelperList before the call
        // chain is built and started.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<WisdomCommonClient>() {

                            @Override
                            public CommonResponse getCommonResponse(
                                    WisdomCommonClient client) {
                                // The request body is a JSON string holding mobile and baseInfo,
                                // wrapped in CommonRequest and then in the typed
                                // TzbmobilecheckPostReq.
                                JSONObject params = new JSONObject();
                                params.put("mobile", phoneNum);
                                params.put("baseInfo",
                                        BaseInfoUtils.getBaseInfoJson());
                                CommonRequest request = new CommonRequest();
                                request.params = params.toJSONString();
                                TzbmobilecheckPostReq req = new TzbmobilecheckPostReq();
                                req._requestBody = request;
                                return client.tzbmobilecheckPost(req);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {

                            @Override
                            public void callBack(JSONObject response) {
                                // openFlag "0" means the number may register and triggers the SMS
                                // send; "1" shows the already-registered toast. Any other value,
                                // including one missing from data, leads to neither action.
                                JSONObject data = response.getJSONObject("data");
                                String openFlag = data.getString("openFlag");
                                if (openFlag.equals("0")) {
                                    // Uses the mPhoneNum field rather than the phoneNum argument;
                                    // onClick assigns the same trimmed value to both just before
                                    // calling checkMobile, so they match here.
                                    sendCodeMsg(mPhoneNum);
                                } else if (openFlag.equals("1")) {
                                    Toast.makeText(RegisterActivity.this, "该手机号已被注册,请联系示例银行服务热线400-000-0000",
                                                   Toast.LENGTH_LONG
                                    ).show();
                                }
                            }
                        }
                )
                .addISyncError(
                        new RPCHelper.ISyncError() {

                            @Override
                            public void callBack(JSONObject response) {
                                // Server errors are shown as the response's msg text in a long
                                // toast; no retry is attempted.
                                String msg = (String) response.get("msg");
                                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                )
                .start();

    }

    /**
     * Reports the device fingerprint to the server with operationType "reg" after an automatic
     * login. The call runs without a loading dialog and has an empty success handler and no error
     * handler, so its outcome never affects the UI.
     */
    private void collectFraudulence(final String finger) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<WisdomCommonClient>() {

                            @Override
                            public CommonResponse getCommonResponse(
                                    WisdomCommonClient client) {
                                JSONObject params = new JSONObject();
                                params.put("baseInfo",
                                        BaseInfoUtils.getBaseInfoJson()
                                );
                                // The "reg" tag is the only field besides baseInfo and finger that
                                // this request carries.
                                params.put("operationType", "reg");
                                params.put("finger", finger);

                                CommonRequest request = new CommonRequest();
                                request.params = params.toJSONString();
                                CollectfraudulencePostReq req = new CollectfraudulencePostReq();
                                req._requestBody = request;
                                return client.collectfraudulencePost(req);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {

                            // Intentionally left empty; nothing on screen depends on the report
                            // succeeding.
                            @Override
                            public void callBack(JSONObject response) {
                            }
                        }
                )
                .start();

    }

    /**
     * Runs when the six-digit pay pad finishes, either through the keyboard finish callback or the
     * text watcher. It encrypts the PIN, hides the pad, and starts face verification for the name
     * and ID number that onClick stored.
     */
    private void commitPsw() {

        // Everything below, including the getPinValue call that receives the current milliseconds
        // as a string, sits inside one try. If getPinValue throws, the hide steps are skipped, the
        // pad stays open, and the exception is only logged.
        try {

            // 加密密码
            mTransPwd = passwordEditTextView.getPinValue(
                    String.valueOf(System.currentTimeMillis())
            );

            // The pad and its bottom area are hidden before the checks, so an empty or invalid
            // result closes the pad without starting verification.
            payPswLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            payPswLayout.setVisibility(View.GONE);
            passwordEditTextView.hideCKeyBoardView();
            bottomLayout.setVisibility(View.GONE);
            // Verification starts only when a non-empty encrypted value exists and the pad reports
            // a non-null measure value. Otherwise commitPsw ends with the pad already hidden.
            if (mTransPwd != null && !mTransPwd.equals("") && passwordEditTextView
                    .getMeasureValue() != null
                    ) {
                // zimModel carries the name and ID number from the form to ZIMFacadeUtils; it is
                // final so the RPC callbacks below can reach it.
                final ZIMModel zimModel = new ZIMModel();
                zimModel.setName(mUsername);
                zimModel.setIdCard(mIdCardNO);

                // When AppConstants.BANK_NO equals "04590501", verification starts at once with
                // the fixed organ value "0110" and no server lookup. Every other bank number goes
                // through queryUserInfoByGlobalId first.
                if (AppConstants.BANK_NO.equals("04590501")) {
                    zimFacadeUtils.startForRegister(
                            this, zimModel.getIdCard(), "P00", zimModel.getName(), "0110",
                            zimModel, "ABP_10000001", ""
                    );
                } else {
                    // This lookup supplies openOrgan for startForRegister. Both a null data object
                    // and an RPC error fall back to the plainer zimFacadeUtils.start, so
                    // verification still begins either way.
                    RPCHelper.getInstance()
                            .addDialogLoading(this)
                            .initClientClass(LotteryDeployClient.class)
                            .loadRPC(
                                    new RPCHelper.ICommonResponse<LotteryDeployClient>() {

                                        @Override
                                        public CommonResponse getCommonResponse(
                                                LotteryDeployClient client) {
                                            JSONObject params = new JSONObject();
                                            // The lookup key is the card number from the Intent
                                            // together with the configured bank number.
                                            params.put("acctNo", mCardNo);
                                            params.put("bankSystemType", AppConstants.BANK_NO);
                                            // This request uses BaseInfoUtils.getBaseInfo(),
                                            // whereas the other requests in this class use
                                            // getBaseInfoJson().
                                            params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                                            CommonRequest request = new CommonRequest();
                                            request.params = params.toJSONString();
                                            BasePostReq req = new BasePostReq();
                                            req._requestBody = request;
                                            return client.queryUserInfoByGlobalId(req);
                                        }
                                    }
                            )
                            .addISyncSuccess(
                                    new RPCHelper.ISyncSuccess() {
                                        @Override
                                        public void callBack(JSONObject header) {
                                            // A reply without a data object is handled by the else
                                            // branch below, not by throwing.
                                            JSONObject data = header.getJSONObject("data");

                                            if (data != null) {

                                                // openOrgan from the reply replaces the fixed "0110"
                                                // used in the BANK_NO branch; every other argument
                                                // matches that branch.
                                                String openOrgan = data.getString("openOrgan");

                                                zimFacadeUtils.startForRegister(
                                                        RegisterActivity.this, zimModel.getIdCard(), "P00",
                                                        zimModel.getName(), openOrgan, zimModel, "ABP_10000001", ""
                                                );

                                            } else {

                                                // The fallback passes only the model and the
                                                // "ABP_10000001" value, without the "P00" and organ
                                                // arguments.
                                                zimFacadeUtils.start(
                                                        RegisterActivity.this, zimModel, "ABP_10000001"
                                                );
                                            }

                                        }
                                    }
                            )
                            .addISyncError(
                                    new RPCHelper.ISyncError() {
                                        @Override
                                        public void callBack(JSONObject response) {
                                            // An error from the lookup does not stop registration;
                                            // verification starts the same way as when data is
                                            // null.
                                            zimFacadeUtils.start(
                                                    RegisterActivity.this, zimModel, "ABP_10000001"
                                            );
                                        }
                                    }
                            )
                            .start();
                }
            }

        } catch (Exception e) {
            // Any failure in encryption or in starting verification is printed and logged, with
            // nothing shown to the user.
            e.printStackTrace();
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 设置密码的attr
     */
    private CEditTextAttrSet getKeyAttrs(
            String name,
            short contentType,
            short maxLength,
            short keyType
    ) {
        // Builds the secure-field attributes shared by the two login-password fields and the pay
        // pad. Callers choose content type, maximum length and keyboard type; the remaining
        // options are fixed here.
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        // This name is overwritten by the name parameter at the end of the method, so the
        // attribute set always carries the caller's name.
        attrSet.name = keyBoradName;// 安全控件名称
        // In the dark theme the typed mask characters are drawn in opaque white (ARGB 0xFFFFFFFF);
        // otherwise the control keeps its default colour.
        if (ThemeUtils.isBlack()) {
            attrSet.textColor = 0xFFFFFFFF;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        // 键盘按键顺序是否随机
        attrSet.kbdRandom = false;
        // 是否在集成场景下打开键盘时清空内容
        attrSet.clearWhenOpenKbd = false;
        // 是否支持安全键盘振动
        attrSet.kbdVibrator = true;
        // 内容格式
        attrSet.contentType = contentType;
        // 键盘格式
        attrSet.softkbdType = keyType;
        // 最大输入长度
        attrSet.maxLength = maxLength;
        // 占位符
        attrSet.maskChar = '*';
        // 密码字符集配置
        attrSet.accepts = "[!-~]+";
        // Final assignment of name: for example, "loginPwd", "loginPwdConfirm" or
        // "passwordEditTextView", depending on the caller.
        attrSet.name = name;

        return attrSet;
    }

    private void initView() {
        // Both login-password fields accept at most 20 characters with content type 3 and keyboard
        // type 0, whereas the pay pad uses content type 0, keyboard type 2 and a maximum of 6.
        mEtLoginPwd.initialize(getKeyAttrs("loginPwd", (short) 3, (short) 20, (short) 0));
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginPwdConfirm", (short) 3, (short) 20,
                                                  (short) 0
        ));
        // 加密控件设置应用公钥参数
        mEtLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        // Both login fields receive identical ECC point and app-modulus constants before being
        // cleared, so their encrypted outputs are produced under the same key material.
        mEtLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        // 加密控件清空数据
        mEtLoginPwd.clear();
        // Clearing both fields starts the form with no password values, so the submit check finds
        // empty input until the user types.
        mEtConfirmLoginPwd.clear();

        // Wires the pay-pad views and listeners. It must run after setContentView, which onCreate
        // does first, because it looks views up by ID.
        initViewPwdBoard();
        cardScanUtils = new CardScanUtils();

        // Card number and bank-card user info come only from the launching Intent and are not
        // reloaded later.
        Intent intent = getIntent();
        mCardNo = intent.getStringExtra("CardNo");
        mBankCardUserInfo = (BankCardUserInfo) intent.getSerializableExtra("BankCardUserInfo");

        zimFacadeUtils = new ZIMFacadeUtils();
        // Routes face-verification results: errors and failures show toasts, and success continues
        // straight to userRegisterInfo.
        zimFacadeUtils.setOnZIMCallBack(
                new ZIMFacadeUtils.OnZIMCallBack() {
                    @Override
                    public void onErr(int errId, String errMsg) {
                        Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFail(String failCode, String failMsg) {
                        // A failure with code "505" produces no toast; every other failure code
                        // shows failMsg.
                        if (!"505".equals(failCode)) {
                            Toast.makeText(RegisterActivity.this, failMsg, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void onSuccess(String bizId) {
                        Toast.makeText(RegisterActivity.this, "身份验证通过", Toast.LENGTH_LONG)
                                .show();
                        // Registration is submitted only from this success callback, so the
                        // request always follows a passed face check.
                        userRegisterInfo();
                    }
                }
        );

        // Created on the main thread during onCreate, so updates to the button text run on the UI
        // thread. Trace from recTime 60: the first message shows "59 S". Delayed messages then
        // follow every 1000 ms until recTime hits 0, when the button is re-enabled with its
        // original label, about 59 seconds after the first message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    recTime--;
                    mBtnGetVerificationCode.setText(recTime + " S");
                    if (recTime > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        mBtnGetVerificationCode.setEnabled(true);
                        mBtnGetVerificationCode.setText("获取验证码");
                    }

                }
            }
        };
    }

    /**
     * Views of the six-digit transaction-password pad, looked up in initViewPwdBoard rather than
     * onCreate.
     */
    private LinearLayout payPswLayout;
    private LinearLayout bottomLayout;
    private LinearLayout maskLayout;
    private CEditTextView passwordEditTextView;
    /**
     * Six placeholder cells that setMask fills with "*"; onCreate looks them up.
     */
    private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView,
            mask6TextView;
    private TextView tvPwdMsg;
    /**
     * Screen width in pixels, captured once in initViewPwdBoard; openPayKeyboard uses it to size
     * the keyboard area.
     */
    private int width;
    /**
     * Used in getKeyAttrs as an initial name that the name parameter then replaces.
     */
    String keyBoradName = "pay_keyborad";

    /**
     * Sets up the pay pad. Both the mask overlay and imageView3 close it, and both the keyboard
     * finish callback and the text watcher can call commitPsw.
     */
    private void initViewPwdBoard() {
        // The width comes from WindowManager's default display, read once at setup.
        width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        tvPwdMsg = (TextView) findViewById(R.id.pwd_msg);
        payPswLayout = (LinearLayout) findViewById(R.id.pay_psw_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        maskLayout = (LinearLayout) findViewById(R.id.pay_mask_ll);
        // Tapping the dimmed overlay dismisses the pad without submitting anything.
        maskLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeKeyboard();
                    }
                }
        );
        // imageView3 behaves the same as the overlay: it hides the pad and its keyboard.
        findViewById(R.id.imageView3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeKeyboard();
                    }
                }
        );
        passwordEditTextView = (CEditTextView) findViewById(R.id.pay_psw_et);
        // The pad takes at most 6 characters. Its finish callback runs commitPsw and returns
        // false, which is the value the secure keyboard receives from onFinish.
        passwordEditTextView.initialize(
                getKeyAttrs("passwordEditTextView", (short) 0, (short) 6, (short) 2),
                new CKeyBoardFinishCallBack() {
                    @Override
                    public boolean onFinish() {
                        commitPsw();
                        return false;
                    }
                }
        );
        // Only onTextChanged does work; the before and after hooks are empty.
        passwordEditTextView.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {

                        // Passes onTextChanged's count argument, the number of characters in the
                        // reported change, to setMask.
                        setMask(count);
                        // A reported count of six or more also calls commitPsw, so both this
                        // watcher and the finish callback can start verification.
                        if (count >= 6) {
                            commitPsw();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
    }

    /**
     * 更新登录登录 model
     *
     * @param data
     */
    private void saveLoginInfo(LogonData data) {

        // Does nothing when the server's data cannot be parsed to a non-null LogonData.
        if (data != null) {
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
            SettingModel settingModel = PreferencesService.getSetting(this);
            // The stored login model takes the server's user info and is marked with login type 1
            // and login history 1.
            userLoginModel.setUserInfo(data);
            userLoginModel.setLoginType(1);
            // Both fingerprint and face failure counters restart at zero for the newly registered
            // user.
            settingModel.setFingerFailCount(0);
            settingModel.setFaceFailCount(0);
            userLoginModel.setLoginHistory(1);
            // 跟新用户配置model
            PreferencesService.saveSetting(this, settingModel);

            // Settings are written before the login model, and both are persisted before the event
            // is posted, so subscribers read the updated state.
            PreferencesService.saveUserLoginModel(this, userLoginModel);
            // 发送event
            EventMessage<Integer> eventMessage = new EventMessage<>();
            // EventBus message with event code 2 and payload 1; the subscribers handling it are
            // outside this class.
            eventMessage.eventCode = 2;
            eventMessage.rpcResponse = 1;
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * Requests an SMS code with businessType "register". On success it disables the button and
     * starts the 60-second countdown; on failure it shows the server message. No loading dialog is
     * attached.
     */
    private void sendCodeMsg(final String phoneNum) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(WisdomCommonClient.class).loadRPC(
                new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject params = new JSONObject();
                        params.put("mobile", phoneNum);
                        // The businessType value distinguishes this send from other code-sending
                        // uses of the same endpoint.
                        params.put("businessType", "register");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        SendcodemsgPostReq req = new SendcodemsgPostReq();
                        req._requestBody = request;
                        return client.sendcodemsgPost(req);
                    }
                }
        ).addISyncSuccess(
                new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject response) {
                        // Success is announced before the countdown starts, so the toast and the
                        // "59 S" label appear together.
                        Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_LONG)
                                .show();
                        // Resets the countdown to 60 on each successful send, even if an earlier
                        // countdown is still running.
                        recTime = 60;
                        mBtnGetVerificationCode.setEnabled(false);
                        // Sent without delay, so the first tick happens at once, shows 59, and
                        // schedules the following ones.
                        Message message = handler.obtainMessage(1);
                        handler.sendMessage(message);
                        // Moves focus to the code field so the user can type the received code
                        // directly.
                        mEtVerificationCode.requestFocus();
                    }
                }
        ).addISyncError(
                new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {
                        String msg = (String) response.get("msg");
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
        ).start();
    }

    /**
     * Shows as many "*" cells as the given count, from left to right; for example, count 3 fills
     * cells 1–3 and blanks 4–6.
     */
    private void setMask(int count) {
        // Values outside 0–6 match the default branch, which leaves every cell unchanged.
        switch (count) {
                case 0:
                    mask1TextView.setText("");
                    mask2TextView.setText("");
                    mask3TextView.setText("");
                    mask4TextView.setText("");
                    mask5TextView.setText("");
                    mask6TextView.setText("");
                    break;
                case 1:
                    mask1TextView.setText("*");
                    mask2TextView.setText("");
                    mask3TextView.setText("");
                    mask4TextView.setText("");
                    mask5TextView.setText("");
                    mask6TextView.setText("");
                    break;
                case 2:
                    mask1TextView.setText("*");
                    mask2TextView.setText("*");
                    mask3TextView.setText("");
                    mask4TextView.setText("");
                    mask5TextView.setText("");
                    mask6TextView.setText("");
                    break;
                case 3:
                    mask1TextView.setText("*");
                    mask2TextView.setText("*");
                    mask3TextView.setText("*");
                    mask4TextView.setText("");
                    mask5TextView.setText("");
                    mask6TextView.setText("");
                    break;
                case 4:
                    mask1TextView.setText("*");
                    mask2TextView.setText("*");
                    mask3TextView.setText("*");
                    mask4TextView.setText("*");
                    mask5TextView.setText("");
                    mask6TextView.setText("");
                    break;
                case 5:
                    mask1TextView.setText("*");
                    mask2TextView.setText("*");
                    mask3TextView.setText("*");
                    mask4TextView.setText("*");
                    mask5TextView.setText("*");
                    mask6TextView.setText("");
                    break;
                case 6:
                    mask1TextView.setText("*");
                    mask2TextView.setText("*");
                    mask3TextView.setText("*");
                    mask4TextView.setText("*");
                    mask5TextView.setText("*");
                    mask6TextView.setText("*");
                    break;
                default:
                    break;
            }
    }

    /**
     * 用户注册 开户
     */
    private void userRegisterInfo() {

        // This dialog is separate from the one added by addDialogLoading; the finally callback
        // dismisses only this one.
        final DialogLoading mDialogLoading = new DialogLoading(this);
        mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        mDialogLoading.show();

        // Declared final so getCommonResponse can reach its RPC service and raise the timeout for
        // this client.
        final RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .addDialogLoading(this)
                .initClientClass(RegisterClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<RegisterClient>() {

                            @Override
                            public CommonResponse getCommonResponse(
                                    RegisterClient client) {

                                // Gives the registration call a 60,000 ms timeout, set on the
                                // invoke context before the request is built.
                                rpcHelper
                                        .getRpcService()
                                        .getRpcInvokeContext(client)
                                        .setTimeout(60 * 1000L);

                                JSONObject params = new JSONObject();
                                params.put("clientName", mUsername);
                                params.put("globalId", mIdCardNO);
                                params.put("mobileNo", mPhoneNum);
                                params.put("cardNo", mCardNo);
                                params.put("bankNo", AppConstants.BANK_NO);
                                // Account-opening type is always sent as "0".
                                params.put("oppenAcctType", "0");
                                params.put("msgVerCode", mVerificationCode);
                                // Login and confirmation passwords go as the encrypted values from
                                // onClick; the transaction password is the one from commitPsw.
                                params.put("password", mLoginPwd);
                                params.put("passwordConf", mConfirmLoginPwd);
                                params.put("tranPassword", mTransPwd);
                                // The three flags are copied from the BankCardUserInfo passed in
                                // by the Intent.
                                params.put(
                                        "clientOpenFlag",
                                        mBankCardUserInfo.clientOpenFlag
                                );
                                params.put("pwdResetFlag", mBankCardUserInfo.pwdResetFlag);
                                params.put("pbankOpenFlag", mBankCardUserInfo.pbankOpenFlag);
                                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                // The device fingerprint is read again here rather than reusing
                                // the value sent by collectFraudulence.
                                params.put(
                                        "deviceFinger",
                                        DeviceFingerprintUtil.getInstance().getFingerPrint()
                                );
                                CommonRequest request = new CommonRequest();
                                request.params = params.toJSONString();
                                SaveuserregisterinfoPostReq req = new SaveuserregisterinfoPostReq();
                                req._requestBody = request;
                                return client.saveuserregisterinfoPost(req);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {

                            @Override
                            public void callBack(JSONObject response) {

                                // The reply's data.type selects the outcome: "login" logs the user
                                // in automatically, "register" asks them to log in manually, and
                                // any other type produces no UI action.
                                JSONObject data = response.getJSONObject("data");
                                String type = data.getString("type");

                                // Automatic login sets the login flag, stores the parsed
                                // LogonData, reports the fingerprint, and replaces this screen
                                // with RegisterCompleteActivity.
                                if (type.equals("login")) {
                                    // 自动登录
                                    UserUtils.getInstance().setLogin(true);
                                    // The same data object is parsed again with fastjson into
                                    // LogonData, so its fields must map onto that class.
                                    LogonData logonData = JSON.parseObject(
                                            response.getString("data"),
                                            LogonData.class
                                    );
                                    saveLoginInfo(logonData);

                                    // Reporting happens after the login data is saved but before
                                    // navigation, and its result is not awaited.
                                    String finger = DeviceFingerprintUtil.getInstance()
                                            .getFingerPrint();
                                    collectFraudulence(finger);

                                    Intent intent = new Intent(
                                            RegisterActivity.this,
                                            RegisterCompleteActivity.class
                                    );

                                    // CLEAR_TOP removes activities above an existing
                                    // RegisterCompleteActivity instance; finish() then closes this
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                } else if (type.equals("register")) {
                                    // 手动登录
                                    CommonDialogFragment.build(RegisterActivity.this)
                                            .setType(1)
                                            .setTitle("提示")
                                            .setConent((String) response.get("msg"))
                                            .setFirstBtnString("立即登录")
                                            .setOnClickBtnListener(
                                                    new CommonDialogFragment.OnClickBtnListener() {
                                                        // Handles the dialog's "立即登录" button: it optionally
                                                        // signals a social-circle login, closes the stacked
                                                        // activities, and opens MergeLoginActivity.
                                                        @Override
                                                        public void onFirstClick(View v) {
                                                            // In social-circle login mode, an event with code 1
                                                            // and a body {"code":"200"} is posted before
                                                            // navigation.
                                                            if (UserUtils.getInstance()
                                                                    .isSocialCircleLogin()) {
                                                                JSONObject loginResBody = new JSONObject();
                                                                loginResBody.put("code", "200");
                                                                EventMessage<JSONObject> eventMessage = new EventMessage<>();
                                                                eventMessage.eventCode = 1;
                                                                eventMessage.rpcResponse = loginResBody;
                                                                EventBus.getDefault()
                                                                        .post(eventMessage);
                                                            }
                                                            // 清理上层activity
                                                            List<Class> eventcollector = new ArrayList<>();
                                                            // The list names this class and, if present,
                                                            // MergeLoginActivity; it is passed to
                                                            // ActivityCollector.removeAllNotHomeActivity.
                                                            eventcollector.add(getClass());
                                                            if (ActivityCollector.isActivityExist(
                                                                    MergeLoginActivity.class
                                                            )) {
                                                                eventcollector.add(
                                                                        MergeLoginActivity.class
                                                                );
                                                            }
                                                            // Stacked screens are cleared through
                                                            // ActivityCollector before the login screen is
                                                            // started.
                                                            ActivityCollector
                                                                    .removeAllNotHomeActivity(eventcollector);
                                                            // Opens MergeLoginActivity with CLEAR_TOP and
                                                            // finishes this activity.
                                                            Intent intent = new Intent(
                                                                    RegisterActivity.this,
                                                                    MergeLoginActivity.class
                                                            );
                                                            intent.setFlags(
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            );
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onSecondClick(View v) {
                                                        }
                                                    }
                                            );
                                }
                            }
                        }
                )
                .addISyncError(
                        new RPCHelper.ISyncError() {

                            @Override
                            public void callBack(JSONObject response) {

                                // Error replies are told apart by their code string; "10015" gets
                                // the same log-in-now dialog as a "register" success.
                                String code = response.getString("code");
                                // This branch repeats the "register" dialog flow exactly, so a
                                // change to one should be mirrored in the other.
                                if (code.equals("10015")) {

                                    CommonDialogFragment.build(RegisterActivity.this)
                                            .setType(1)
                                            .setTitle("提示")
                                            .setConent((String) response.get("msg"))
                                            .setFirstBtnString("立即登录")
                                            .setOnClickBtnListener(
                                                    new CommonDialogFragment.OnClickBtnListener() {
                                                        @Override
                                                        public void onFirstClick(View v) {

                                                            if (UserUtils.getInstance()
                                                                    .isSocialCircleLogin()) {
                                                                JSONObject loginResBody = new JSONObject();
                                                                loginResBody.put("code", "200");
                                                                EventMessage<JSONObject> eventMessage = new EventMessage<>();
                                                                eventMessage.eventCode = 1;
                                                                eventMessage.rpcResponse = loginResBody;
                                                                EventBus.getDefault()
                                                                        .post(eventMessage);
                                                            }

                                                            // 清理上层activity
                                                            List<Class> eventcollector = new ArrayList<>();
                                                            eventcollector.add(getClass());
                                                            if (ActivityCollector.isActivityExist(
                                                                    MergeLoginActivity.class
                                                            )) {
                                                                eventcollector.add(
                                                                        MergeLoginActivity.class
                                                                );
                                                            }
                                                            ActivityCollector
                                                                    .removeAllNotHomeActivity(eventcollector);

                                                            Intent intent = new Intent(
                                                                    RegisterActivity.this,
                                                                    MergeLoginActivity.class
                                                            );
                                                            intent.setFlags(
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            );
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onSecondClick(View v) {
                                                        }
                                                    }
                                            );

                                } else {
                                    // Other errors show the server's msg in a long toast, and the
                                    // user stays on the form.
                                    String msg = (String) response.get("msg");
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }
                )
                .addISyncFinally(
                        new RPCHelper.ISyncFinally() {
                            @Override
                            public void callBack() {
                                // Runs after success or error. The dialog is dismissed only while
                                // the activity is not finishing, so the branches that call
                                // finish() skip this dismissal.
                                if (!RegisterActivity.this.isFinishing()) {
                                    if (mDialogLoading != null && mDialogLoading.isShowing()) {
                                        mDialogLoading.dismiss();
                                    }
                                }
                            }
                        }
                )
                .start();
    }

    /**
     * Hides the pad, its bottom keyboard area and the secure keyboard without reading or clearing
     * the entered PIN.
     */
    public void closeKeyboard() {
        payPswLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
    }

    // 获取身份证照片结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ID scan result is consumed; CardScanUtils decides from the request and result
        // codes whether the data belongs to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (cardScanUtils != null) {

            // A null result, a failed scan or a missing ID-card object leaves the form unchanged.
            CardScanInfo cardScanInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            if (cardScanInfo != null) {
                if (cardScanInfo.isSuccess()) {
                    if (cardScanInfo.getIdCard() != null) {
                        CardScanInfo.IdCard idCard = cardScanInfo.getIdCard();
                        // Fills the ID number and name fields, which submit then reads and sends
                        // as globalId and clientName.
                        mEtIdCardNO.setText("" + idCard.getNumber());
                        mEtUserName.setText(idCard.getName());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Three buttons share this handler: get code validates the phone number and starts
     * checkMobile, the photo icon starts the ID scan, and submit validates the form and opens the
     * pay pad.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_getVerificationCode) {

            // The trimmed number is stored in mPhoneNum, which checkMobile's success callback
            // later passes to sendCodeMsg.
            mPhoneNum = mEtPhonenum.getText().toString().trim();
            if (mPhoneNum.equals("")) {
                Toast.makeText(RegisterActivity.this, "请填写手机号码", Toast.LENGTH_LONG).show();
                return;
            }
            // Utils.isMobileNO decides the number format; a rejected number stops the flow before
            // any RPC.
            if (!mPhoneNum.equals("") && !Utils.isMobileNO(mPhoneNum)) {
                Toast.makeText(RegisterActivity.this, "请填写正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }
            checkMobile(mPhoneNum);

        } else if (id == R.id.img_IDPhoto) { // 扫描身份证
            // The ID scan is launched with request code 1; onActivityResult passes the returned
            // codes to CardScanUtils.
            cardScanUtils.startScanId(RegisterActivity.this, 1);
        } else if (id == R.id.btn_register_submit) { // 注册提交

            // Submit reloads all text fields, replacing any values stored by earlier clicks.
            mPhoneNum = mEtPhonenum.getText().toString().trim();
            mVerificationCode = mEtVerificationCode.getText().toString().trim();
            mIdCardNO = mEtIdCardNO.getText().toString().trim();
            mUsername = mEtUserName.getText().toString().trim();

            try {
                // Each call receives the current milliseconds as a string when encrypting, and the
                // two calls run separately.
                mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(
                        String.valueOf(System.currentTimeMillis())
                );

            } catch (Exception e) {
                // If encryption throws, mLoginPwd and mConfirmLoginPwd keep their previous values,
                // which are null before the first successful read.
                APLogUtil.e(TAG, e.toString());
            }

            // Any null or empty field, or a missing measure value from either password control,
            // stops submit with a single "fill in everything" toast.
            if (mLoginPwd == null || mConfirmLoginPwd == null ||
                    mPhoneNum.equals("") ||
                    mVerificationCode.equals("") ||
                    mIdCardNO.equals("") ||
                    mUsername.equals("") ||
                    mLoginPwd.equals("") ||
                    mConfirmLoginPwd.equals("") ||
                    mEtLoginPwd.getMeasureValue() == null ||
                    mEtConfirmLoginPwd.getMeasureValue() == null
                    ) {
                Toast.makeText(RegisterActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
                return;
            }

            if (!Utils.isMobileNO(mPhoneNum)) {
                Toast.makeText(RegisterActivity.this, "请填写正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }
            // Length is read from the login secure control itself; seven or fewer characters are
            // rejected.
            if (mEtLoginPwd.getLength() < 8) {
                Toast.makeText(RegisterActivity.this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
                return;
            }
            // Equality is checked through the controls' measure values rather than the encrypted
            // strings, which come from separate encryptions.
            if (!mEtConfirmLoginPwd.getMeasureValue().equals(mEtLoginPwd.getMeasureValue())) {
                Toast.makeText(RegisterActivity.this, "确认密码和登录密码不一致", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Passing every check only opens the pay pad; nothing is sent to the server until the
            // pad completes and face verification succeeds.
            openPayKeyboard();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout, binds views and listeners, then runs initView last, because it uses the
        // login fields and the layout bound above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHaveRightTitle("注册", "客服");

        mEtPhonenum = (EditText) findViewById(R.id.et_phonenum);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verificationCode);
        mEtLoginPwd = (CEditTextView) findViewById(R.id.et_loginPwd);
        mEtConfirmLoginPwd = (CEditTextView) findViewById(R.id.et_confirm_loginPwd);
        mBtnGetVerificationCode = (Button) findViewById(R.id.btn_getVerificationCode);
        mEtIdCardNO = (EditText) findViewById(R.id.et_idCardNO);
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mImgIDPhoto = (ImageView) findViewById(R.id.img_IDPhoto);
        mBtnRegisterSubmit = (Button) findViewById(R.id.btn_register_submit);

        mLayoutRegister1 = (LinearLayout) findViewById(R.id.layout_register1);
        mLayoutRegister2 = (LinearLayout) findViewById(R.id.layout_register2);
        mLayoutRegister3 = (LinearLayout) findViewById(R.id.layout_register3);

        // All three sections receive the same theme-supplied background resource, and the ID photo
        // icon is chosen between two drawables by theme.
        mLayoutRegister1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutRegister2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutRegister3.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        ThemeUtils.getInstance().setImageIcon(mImgIDPhoto, R.drawable.zhuce_photo,
                                              R.drawable.zhuce_photo_2
        );

        // The mask cells are bound here, before initView attaches the text watcher that calls
        // setMask.
        mask1TextView = (TextView) findViewById(R.id.psw_mask_tv1);
        mask2TextView = (TextView) findViewById(R.id.psw_mask_tv2);
        mask3TextView = (TextView) findViewById(R.id.psw_mask_tv3);
        mask4TextView = (TextView) findViewById(R.id.psw_mask_tv4);
        mask5TextView = (TextView) findViewById(R.id.psw_mask_tv5);
        mask6TextView = (TextView) findViewById(R.id.psw_mask_tv6);

        // 点击事件
        mBtnGetVerificationCode.setOnClickListener(this);
        // The activity itself is the click listener for the photo icon and both buttons, so
        // onClick dispatches by view ID.
        mImgIDPhoto.setOnClickListener(this);
        mBtnRegisterSubmit.setOnClickListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {

        // The ZIM helper is cleaned up before the base class's onDestroy runs.
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Seconds remaining on the get-code button; sendCodeMsg resets it to 60 and the handler counts
     * it down.
     */
    private int recTime = 60;

    /**
     * Shows the pay pad with a hint containing the card's last four characters, sizes the keyboard
     * area from the screen width, and clears the pad so each opening starts empty.
     */
    public void openPayKeyboard() {

        // Expects mCardNo to hold at least four characters; for example, "1234567890" gives "7890"
        // in the pwd_msg string.
        tvPwdMsg.setText(
                getString(
                        R.string.pwd_msg,
                        mCardNo.substring(mCardNo.length() - 4)
                )
        );
        passwordEditTextView.setFocusable(true);
        passwordEditTextView.showCKeyBoardView();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Height is 40 % of the width, with integer division, divided by 0.5625. For width 1080:
        // 1080*4/10 = 432, and 432 / 0.5625 = 768. For width 720 the result is 512.
        float scaledHeight = ((float) (width * 4 / 10)) / 0.5625f;
        int keyboardHeight = (int) (Math.ceil(scaledHeight));
        param.height = keyboardHeight;
        // The bottom area is made visible and given the computed height before the pad container
        // itself is shown.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLayoutParams(param);
        payPswLayout.setVisibility(View.VISIBLE);
        // Clearing after the pad is shown discards digits left from an earlier opening, so setMask
        // and commitPsw react only to new input.
        passwordEditTextView.clear();
    }

    /**
     * 右上角客服按钮
     */
    public void rightSet(View view) {
        // Opens AIVoiceActivity through its static startAct; the view argument is not used.
        AIVoiceActivity.startAct(this);
    }
}

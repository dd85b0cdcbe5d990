/*
 * Lets a logged-in user set two per-payment limits, a password-free limit and a fingerprint limit,
 * and save them only after SMS verification. onCreate turns off the local fingerprint flag if the
 * remembered user or fingerprint state no longer fits, then queryUpdateLimit fills the toggles and
 * fields from the server. The save button validates the input into qrCodePayLimitModel and opens
 * the SMS panel. A six-digit code goes to verifySMSCode, whose success runs fingerInit. fingerInit
 * either calls openPayment directly or goes through FingerQRCodePayUtils, whose callback then
 * calls openPayment, which submits the model and finishes. recTime and handler share the resend
 * countdown.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.QRCodePayLimitModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.OpenpaymentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryupdatelimitPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DecimalTextWatcher;
import com.bravaza.mobilehub.launcher.utils.FingerQRCodePayUtils;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 免密支付和指纹支付限额管理
 */
public class QRCodePayLimitActivity extends TzbBaseActivity {

    private String TAG = QRCodePayLimitActivity.class.getSimpleName();

    /**
     * Loaded by queryUpdateLimit, rewritten from the screen by the save button, and read by
     * openPayment when it builds its request.
     */
    private QRCodePayLimitModel qrCodePayLimitModel;

    /**
     * Each toggle's checked state decides whether its limit field is enabled and whether "1" or
     * "0" is sent as that limit's status.
     */
    private ToggleButton tbtnFreeSecret, tbtnFreeFinger;
    private EditText etFreeSecret, etFreeFinger;

    /**
     * Created in onCreate before any other use; the callback set on it in onCreate hands a
     * completed fingerprint step back to openPayment.
     */
    private FingerQRCodePayUtils fingerQRCodePayUtils;

    /**
     * Supplies signMobileNo for sending and checking the SMS code and for the phone tail shown on
     * the panel.
     */
    private LogonData mLogonData;

    /**
     * 密码
     */
    private TextView mTvPwdTitle;
    /**
     * Panel views below are bound in initSmsPwd, which must run before showVerificationBoard or
     * closeKeyboard touch them.
     */
    private TextView mTvPwdTip;
    private LinearLayout mPayPswLayout;
    private LinearLayout mBottomLayout;

    /**
     * Tapping this layer hides the panel and the soft keyboard through closeKeyboard.
     */
    private LinearLayout mMaskLayout;

    private TextView mTvSMSTip;

    private LinearLayout mLayoutSMS;
    private LinearLayout mLayoutPwdPin;
    private EditText mEtPwdUkey;
    private EditText mEtDynamicPassword;

    /**
     * The six boxes each show one character of the SMS code at its position, as written by setMask
     * and cleared by textClear.
     */
    private TextView mask1TextView;
    private TextView mask2TextView;
    private TextView mask3TextView;
    private TextView mask4TextView;
    private TextView mask5TextView;
    private TextView mask6TextView;


    /**
     * Screen width in pixels, stored by initSmsPwd and used by showVerificationBoard to size the
     * space below the panel.
     */
    private int width;
    private EditText mEtSmsVerification;
    private Button mBtnGetVerificationCode;
    /**
     * 等待短信验证的时间
     */
    private int recTime = 60;
    /**
     * 开启关闭支付
     */
    private void fingerInit() {
        // Runs only after verifySMSCode succeeds. The loading dialog opened here is closed by
        // openPayment's callbacks or by the fingerprint onFail callback.
        showDialogLoading();
        // When hasFingerError() reports true, the fingerprint step is skipped and the limits are
        // submitted straight away.
        if (fingerQRCodePayUtils.hasFingerError()) {//当前手机无指纹功能 或 未开启指纹功能
            openPayment();
        } else if (tbtnFreeFinger.isChecked()) {//开启指纹支付
            // When checkToken() returns true, the stored token is emptied first, so initFinger
            // starts without it.
            if (fingerQRCodePayUtils.checkToken()) {
                fingerQRCodePayUtils.qrcodeToken = "";
            }
            // The result comes back through the OnFingerCallBack set in onCreate; its onSuccess
            // saves the flag and calls openPayment.
            fingerQRCodePayUtils.initFinger();
        } else {//关闭指纹支付
            // With the toggle off and an empty token there is nothing for the delete step to use,
            // so the limits are submitted directly.
            if ("".equals(fingerQRCodePayUtils.qrcodeToken)) {
                openPayment();
            } else {
                // Otherwise the delete step runs, and it reports back through the same callback as
                // initFinger.
                fingerQRCodePayUtils.initFingerDel();
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private void getVerificationCode() {

        // Asks the server to send a code to signMobileNo with businessType "limit". On success it
        // resets recTime to 60 and posts message 1, which starts the handler countdown; on failure
        // it only toasts the server's msg.
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", mLogonData.signMobileNo);
                        jsonObject.put("businessType", "limit");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        SendcodemsgPostReq sendcodemsgPostReq = new SendcodemsgPostReq();
                        sendcodemsgPostReq._requestBody = commonRequest;
                        return client.sendcodemsgPost(sendcodemsgPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(QRCodePayLimitActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                        recTime = 60;
                        // The handler decrements before drawing, so the button shows "59 S" right
                        // away.
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessage(msg);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(QRCodePayLimitActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }


    /**
     * 密码框初始化
     */
    private void initSmsPwd() {
        // Called from onCreate after queryUpdateLimit has been started; the query's callbacks
        // touch only the limit controls, which are already bound by then.
        mTvPwdTitle = (TextView) findViewById(R.id.tv_pwd_title);
        mTvPwdTip = (TextView) findViewById(R.id.tv_pwd_tip);
        mTvSMSTip = (TextView) findViewById(R.id.tv_SMS_tip);
        mPayPswLayout = (LinearLayout) findViewById(R.id.pay_psw_ll);
        mBottomLayout = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        mMaskLayout = (LinearLayout) findViewById(R.id.pay_mask_ll);
        mLayoutSMS = (LinearLayout) findViewById(R.id.layout_SMS);
        mLayoutPwdPin = (LinearLayout) findViewById(R.id.layout_pwd_pin);
        mEtPwdUkey = (EditText) findViewById(R.id.et_pwd_ukey);
        mEtDynamicPassword = (EditText) findViewById(R.id.et_dynamicPassword);
        mEtSmsVerification = (EditText) findViewById(R.id.et_sms_verification);
        mBtnGetVerificationCode = (Button) findViewById(R.id.btn_getVerificationCode);
        //获取屏幕的宽度
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // Display.getWidth gives the width in pixels; showVerificationBoard derives the bottom
        // spacer height from it.
        width = display.getWidth();


        mask1TextView = (TextView) findViewById(R.id.psw_mask_tv1);
        mask2TextView = (TextView) findViewById(R.id.psw_mask_tv2);
        mask3TextView = (TextView) findViewById(R.id.psw_mask_tv3);
        mask4TextView = (TextView) findViewById(R.id.psw_mask_tv4);
        mask5TextView = (TextView) findViewById(R.id.psw_mask_tv5);
        mask6TextView = (TextView) findViewById(R.id.psw_mask_tv6);

        // Send, Done or an Enter key-down verifies the code by hand. Empty text and fewer than six
        // characters only toast; for example "1234" has length 4 and is rejected. Returning true
        // consumes every editor action, including ones that are ignored.
        mEtSmsVerification.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String smsCode = mEtSmsVerification.getText().toString().trim();
                    if (smsCode.equals("")) {
                        Toast.makeText(QRCodePayLimitActivity.this, "请输入短信验证码", Toast.LENGTH_LONG).show();
                    } else if (smsCode.length() < 6) {
                        Toast.makeText(QRCodePayLimitActivity.this, "请输入正确位数的短信验证码", Toast.LENGTH_LONG).show();
                    } else {
                        verifySMSCode(smsCode);
                    }
                }
                return true;
            }
        });

        mMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });

        mEtSmsVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index where the edit happened, and setMask uses it to pick which
                // box to update.
                setMask(start, s.toString());
                // Six characters with inserted ones means the code is complete, whether the sixth
                // digit was just typed or all six were pasted, so verification fires on its own.
                // Deletions have count 0 and never trigger it.
                if (s.length() >= 6 && count != 0) {
                    String messageCode = mEtSmsVerification.getText().toString().trim();
                    verifySMSCode(messageCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Back hides the panel and keyboard; returning false lets the back event carry on to
        // normal handling.
        mEtSmsVerification.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity.
     * Each what=1 message lowers recTime, shows "N S" and schedules the next one a second later.
     * Starting from 60, the button shows 59 S at once and reaches 0 about 59 seconds later, when
     * it becomes clickable with the retry text. showVerificationBoard reads recTime to decide
     * whether a new code is needed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                recTime--;
                mBtnGetVerificationCode.setText(recTime + " S");
                if (recTime > 0) {
                    Message msg2 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg2, 1000);  // send message
                } else {
                    mBtnGetVerificationCode.setEnabled(true);
                    mBtnGetVerificationCode.setText("重新获取");
                }
            }
        }
    };

    /**
     * 校验数据
     */
    private boolean isNumber(EditText editText) {
        // Trims the text and removes commas, then accepts anything Double.valueOf parses.
        // "1,000.50" becomes "1000.50" and passes; an empty or non-numeric text throws and gives
        // false.
        String text = editText.getText().toString().trim().replace(",", "");
        try {
            Double.valueOf(text);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 开通免密支付
     */
    private void openPayment() {
        // Sends both limits and both "1"/"0" statuses from qrCodePayLimitModel, so the save button
        // must have filled the model first; every path here does go through it. Success updates
        // local settings, toasts the msg and closes the screen, and failure hides the dialog and
        // toasts the msg.
        RPCHelper.getInstance()
                .initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient qrCodePayClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("limit", qrCodePayLimitModel.limit);
                        jsonObject.put("limitStatus", qrCodePayLimitModel.limitStatus);
                        jsonObject.put("alipayLimit", qrCodePayLimitModel.alipayLimit);
                        jsonObject.put("alipayLimitStatus", qrCodePayLimitModel.alipayLimitStatus);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        OpenpaymentPostReq openpaymentPostReq = new OpenpaymentPostReq();
                        openpaymentPostReq._requestBody = commonRequest;
                        return qrCodePayClient.openpaymentPost(openpaymentPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        hideDialogLoading();
                        SettingModel setting = PreferencesService.getSetting(QRCodePayLimitActivity.this);
                        UserLoginModel user = PreferencesService.getUserLoginModel(QRCodePayLimitActivity.this);
                        // Stores the fingerprint flag back unchanged, as onSuccess already saved
                        // it, and then records which user the flag belongs to.
                        setting.setFingerQrCodePay(setting.isFingerQrCodePay());
                        // Uses the logon id when user info exists, otherwise the remembered user
                        // name; onCreate compares the stored name against getRememberUser to
                        // decide whether the fingerprint flag survives.
                        if (user.getUserInfo() != null) {
                            setting.setFingerQrCodePayUserNameRember(user.getUserInfo().logonId);
                        } else {
                            setting.setFingerQrCodePayUserNameRember(user.getRememberUser());
                        }
                        PreferencesService.saveSetting(QRCodePayLimitActivity.this, setting);

                        Toast.makeText(QRCodePayLimitActivity.this, data.getString("msg"), Toast.LENGTH_LONG).show();
                        // The screen closes only after a successful submission; on error it stays
                        // open so the user can try again.
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        hideDialogLoading();
                        Toast.makeText(QRCodePayLimitActivity.this, error.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 查询限额
     */
    private void queryUpdateLimit() {

        // Shows a loading dialog and sends only baseInfo. On success it parses the response's
        // "data" object into the model and sets both toggle/field pairs; on error it only toasts.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient qrCodePayClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        QueryupdatelimitPostReq queryupdatelimitPostReq = new QueryupdatelimitPostReq();
                        queryupdatelimitPostReq._requestBody = commonRequest;
                        return qrCodePayClient.queryupdatelimitPost(queryupdatelimitPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // qrCodePayLimitModel stays null until this query succeeds. The save
                        // button then starts from an empty one, filled from the screen.
                        qrCodePayLimitModel = JSON.parseObject(data.getJSONObject("data").toJSONString(), QRCodePayLimitModel.class);
                        // The password-free pair follows the server's status. The field shows the
                        // comma-formatted limit only when the status is on and is blank otherwise.
                        tbtnFreeSecret.setChecked(qrCodePayLimitModel.isLimitStatus());
                        etFreeSecret.setEnabled(qrCodePayLimitModel.isLimitStatus());
                        etFreeSecret.setText(qrCodePayLimitModel.isLimitStatus() ? qrCodePayLimitModel.getLimitComma() : "");

                        // The fingerprint pair follows the locally stored flag, not the server's
                        // fingerprint status, and onCreate may have just turned that flag off.
                        boolean isOn = PreferencesService.getSetting(QRCodePayLimitActivity.this).isFingerQrCodePay();
                        if (isOn) {
                            // This setChecked is not a user press, so the fingerprint toggle
                            // listener returns early and does not recheck hasFingerError.
                            tbtnFreeFinger.setChecked(isOn);
                            etFreeFinger.setEnabled(isOn);
                            // isOn is always true in this branch, so the formatted fingerprint
                            // limit is always the text shown.
                            etFreeFinger.setText(isOn ? qrCodePayLimitModel.getAlipayLimitComma() : "");
                        } else {
                            etFreeFinger.setText("");
                            tbtnFreeFinger.setChecked(false);
                            etFreeFinger.setEnabled(false);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(QRCodePayLimitActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the panel and keyboard whenever the screen leaves the foreground.
        super.onPause();
        closeKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout and utils must exist before the fingerprint check,
        // the query is fired asynchronously, and the panel views and listeners are bound right
        // after the query starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_paylimit);

        mLogonData = UserUtils.getInstance().getUser();
        fingerQRCodePayUtils = new FingerQRCodePayUtils(this);
        setTitleStyle("限额管理", true);
        tbtnFreeSecret = (ToggleButton) findViewById(R.id.qrcodePayLimit_tbtn_freeSecret);
        etFreeSecret = (EditText) findViewById(R.id.qrcodePayLimit_et_freeSecret);
        etFreeSecret.addTextChangedListener(new DecimalTextWatcher());
        tbtnFreeFinger = (ToggleButton) findViewById(R.id.qrcodePayLimit_tbtn_freeFinger);
        etFreeFinger = (EditText) findViewById(R.id.qrcodePayLimit_et_freeFinger);
        etFreeFinger.addTextChangedListener(new DecimalTextWatcher());

        //指纹支付，账户不一致时，取消开通
        //判断当前打开的页面是否与开启指纹前的一样
        SettingModel setting = PreferencesService.getSetting(QRCodePayLimitActivity.this);
        UserLoginModel user = PreferencesService.getUserLoginModel(QRCodePayLimitActivity.this);
        String currentUserNameRember = user.getRememberUser();
        String qrCodePayUserNameRember = setting.getFingerQrCodePayUserNameRemember();
        // The fingerprint option is turned off and saved locally when there is no remembered user,
        // when the remembered name differs from the one stored with the fingerprint flag, or when
        // hasFingerError() is true. For example, a different user logging in on the same device
        // has fingerprint payment turned off here.
        if (currentUserNameRember == null || !currentUserNameRember.equals(qrCodePayUserNameRember) || fingerQRCodePayUtils.hasFingerError()) {
            tbtnFreeFinger.setChecked(false);
            etFreeFinger.setEnabled(false);
            setting.setFingerQrCodePay(false);
            PreferencesService.saveSetting(QRCodePayLimitActivity.this, setting);
        }

        // Returns immediately; the toggles are filled when the response arrives.
        queryUpdateLimit();

        initSmsPwd();


        Button save = (Button) findViewById(R.id.qrcodePayLimit_btn_save);

        // Only enables or disables the field; its text is kept and is still copied into the model
        // on save.
        tbtnFreeSecret.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etFreeSecret.setEnabled(isChecked);
            }
        });
        tbtnFreeFinger.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made by code (queryUpdateLimit and the setChecked
                // calls below), so only a real tap runs this logic.
                if (!buttonView.isPressed()) {
                    return;
                }
                // A tap cannot switch fingerprint payment on while hasFingerError() is true; the
                // toggle snaps back off and the user is told to enable fingerprints first.
                if (fingerQRCodePayUtils.hasFingerError()) {
                    tbtnFreeFinger.setChecked(false);
                    etFreeFinger.setEnabled(false);
                    Toast.makeText(QRCodePayLimitActivity.this, "请先开启指纹", Toast.LENGTH_SHORT).show();
                } else {
                    tbtnFreeFinger.setChecked(isChecked);
                    etFreeFinger.setEnabled(isChecked);
                }
            }
        });
        // Bridges fingerInit's fingerprint step to submission. Type 1 stores the flag as on, type
        // 3 as off, and any other type leaves it unchanged; in every case the setting is saved and
        // openPayment runs.
        fingerQRCodePayUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
            @Override
            public void onSuccess(int type) {//校验成功
                SettingModel setting = PreferencesService.getSetting(QRCodePayLimitActivity.this);
                if (type == 1) {
                    //指纹支付开
                    setting.setFingerQrCodePay(true);
                } else if (type == 3) {
                    //指纹支付关
                    setting.setFingerQrCodePay(false);
                }
                PreferencesService.saveSetting(QRCodePayLimitActivity.this, setting);

                openPayment();
            }

            @Override
            public void onFail(String error) {//校验失败
                // Closes the dialog that fingerInit opened. An error string equal to "1" is passed
                // to isCancel but gets no toast.
                hideDialogLoading();
                fingerQRCodePayUtils.isCancel(error);
                if (!error.equals("1")) {
                    Toast.makeText(QRCodePayLimitActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // Builds the model from the screen and validates it before asking for an SMS code. Nothing
        // is sent to the server until verification succeeds.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //封装成Model
                if (qrCodePayLimitModel == null) {
                    qrCodePayLimitModel = new QRCodePayLimitModel();
                }
                // Statuses are taken from the toggles, whether or not the values below pass
                // validation.
                qrCodePayLimitModel.limitStatus = tbtnFreeSecret.isChecked() ? "1" : "0";
                qrCodePayLimitModel.alipayLimitStatus = tbtnFreeFinger.isChecked() ? "1" : "0";
                // Only a field whose toggle is on must be numeric; a disabled field is not
                // checked, and its text, even if blank, is still copied into the model below.
                if (tbtnFreeSecret.isChecked() && !isNumber(etFreeSecret)) {
                    Toast.makeText(QRCodePayLimitActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tbtnFreeFinger.isChecked() && !isNumber(etFreeFinger)) {
                    Toast.makeText(QRCodePayLimitActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                qrCodePayLimitModel.limit = etFreeSecret.getText().toString().trim().replaceAll(",", "");
                qrCodePayLimitModel.alipayLimit = etFreeFinger.getText().toString().trim().replaceAll(",", "");

                // The caps are checked whatever the toggle states are. A limit that getLimitNum
                // reads as 1500 is rejected, and a fingerprint limit read as 3000 is still
                // allowed.
                if (qrCodePayLimitModel.getLimitNum() > 1000) {
                    Toast.makeText(QRCodePayLimitActivity.this, "免密支付限额请不要高于1000元/笔", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (qrCodePayLimitModel.getAlipayLimitNum() > 3000) {
                    Toast.makeText(QRCodePayLimitActivity.this, "指纹支付限额请不要高于3000元/笔", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With both options on, the password-free limit must be strictly below the
                // fingerprint limit: 500 against 500 is rejected, and 500 against 800 passes.
                if (tbtnFreeSecret.isChecked() && tbtnFreeFinger.isChecked()) {
                    if (qrCodePayLimitModel.getLimitNum() >= qrCodePayLimitModel.getAlipayLimitNum()) {
                        Toast.makeText(QRCodePayLimitActivity.this, "免密支付限额不能高于指纹支付限额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Type 3 selects the SMS verification layout of the panel.
                showVerificationBoard(3);
            }
        });
    }

    /**
     * 关闭密码面板和软键盘
     */
    private void closeKeyboard() {
        // Hides both panel layers. The keyboard is hidden only if some view has focus, because the
        // window token is taken from that view.
        mPayPswLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

    }

    /**
     * 显示短信验证面板
     */
    private void showVerificationBoard(int type) {
        // Integer division happens before the float division. For width 1080: 1080*4/10 = 432,
        // 432/0.6f = 720.0, ceil gives 720. Width 1081 also gives 432 and therefore 720.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int height = (int) Math.ceil(width * 4 / 10 / 0.6f);//键盘完整显示的高度,键盘总体高度/0.6f
        params.height = height;
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setLayoutParams(params);
        mPayPswLayout.setVisibility(View.VISIBLE);
        // Keeps the soft keyboard shown while the panel is open, so the code can be typed straight
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Only type 3 fills the panel; any other value shows the empty panel and sets nothing
        // else.
        if (type == 3) {
            mTvPwdTitle.setText("短信验证");
            mTvPwdTip.setVisibility(View.GONE);
            mLayoutSMS.setVisibility(View.VISIBLE);
            // signMobileNo must have at least 11 characters; characters 8 to 11 are shown as the
            // phone tail.
            mTvSMSTip.setText("已发送验证码至尾号" + mLogonData.signMobileNo.substring(7, 11) + "的手机");
            mLayoutPwdPin.setVisibility(View.VISIBLE);
            mLayoutPwdPin.setVisibility(View.VISIBLE);
            // A new code is requested only when no countdown is running. recTime is 60 before any
            // send succeeds and 0 or below once it has expired, while values from 1 to 59 mean the
            // last code is still being counted down.
            if (recTime <= 0 || recTime >= 60) {
                getVerificationCode();
            }
            // Clearing the field fires onTextChanged with count 0, so no verification runs;
            // setMask(0, "") blanks the first two boxes, and textClear then blanks all six.
            mEtSmsVerification.setText("");
            textClear();
            mEtSmsVerification.setVisibility(View.VISIBLE);
            mEtSmsVerification.setFocusable(true);
            mEtSmsVerification.setFocusableInTouchMode(true);
            mEtSmsVerification.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtSmsVerification, 0);
        }
    }

    /**
     * Returns without starting the screen when UserUtils.isToLogin reports true.
     */
    public static void startAct(Context context) {
        boolean isToLogin = UserUtils.isToLogin(context);
        if (isToLogin) {
            return;
        }
        Intent intent = new Intent(context, QRCodePayLimitActivity.class);
        context.startActivity(intent);
    }

    /**
     * Public with a View parameter, the form an android:onClick handler declared in a layout
     * takes; it closes the panel.
     */
    public void pwdReturn(View view) {
        closeKeyboard();
    }

    /**
     * tv清空
     */
    private void textClear() {
        mask1TextView.setText("");
        mask2TextView.setText("");
        mask3TextView.setText("");
        mask4TextView.setText("");
        mask5TextView.setText("");
        mask6TextView.setText("");
    }

    /**
     * 验证SMS并进行下一步操作
     */
    private void verifySMSCode(final String mVerificationCode) {
        // Shows a loading dialog and checks the typed code against signMobileNo. On success the
        // panel closes and fingerInit continues; on error the panel stays open with a toast.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", mLogonData.signMobileNo);
                        jsonObject.put("msgVerCode", mVerificationCode);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        VerifycodePostReq verifycodePostReq = new VerifycodePostReq();
                        verifycodePostReq._requestBody = commonRequest;
                        return client.verifycodePost(verifycodePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        closeKeyboard();
                        fingerInit();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(QRCodePayLimitActivity.this, (String) data.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 按输入位置更新验证码掩码显示
     */
    private void setMask(int length, String sb) {
        // length is the edit's start index, and the box at that index gets the text from there to
        // the end. Typing a third digit gives start 2 and "123", so box 3 shows "3". Deleting it
        // gives start 2 and "12", so box 3 is cleared. Case 0 has no break and falls into case 1,
        // which also rewrites box 2, and indexes of 6 or more are ignored.
        switch (length) {
            case 0:
                mask1TextView.setText(sb);
            case 1:
                if (sb.length() > 1) {
                    mask2TextView.setText(sb.substring(1));
                } else {
                    mask2TextView.setText("");
                }
                break;
            case 2:
                mask3TextView.setText(sb.substring(2));
                break;
            case 3:
                mask4TextView.setText(sb.substring(3));
                break;
            case 4:
                mask5TextView.setText(sb.substring(4));
                break;
            case 5:
                mask6TextView.setText(sb.substring(5));
                break;
            default:
                break;
        }
    }


    /**
     * Public with a View parameter, like a layout onClick handler; it requests a new code without
     * checking recTime.
     */
    public void getSMSVerificationCode(View view) {
        getVerificationCode();
    }
}

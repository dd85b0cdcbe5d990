/*
 * Runs the SMS-verification step of login, after the caller has already collected logon id, client
 * number, phone and password. On open it masks the phone number in a tip, requests a login code,
 * and runs a Handler countdown that keeps the resend button disabled. Submitting sends the code
 * together with the caller's credentials; on success it returns the parsed user model to the
 * caller with RESULT_OK. On error code 16002 it opens the password-setup screen, and a RESULT_OK
 * result from request 1000 is forwarded back to the caller the same way.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyUserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.VerifyloginPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.model.EntUserModel;

/**
 * 验证码登录
 */
public class VerifyCodeActivity extends TzbBaseActivity {

    /**
     * These four credentials come from the launching intent in onCreate and are resent with every
     * verification request.
     */
    private String mLogonId;
    private String mClientNo;
    private String mMobileNo;
    private String mPassword;
    private TextView mTvVerifyCodeTip;
    private EditText mEtVerifyCode;
    private Button mBtnVerifyResend;
    private Button mBtnLogin;
    /**
     * Countdown seconds until the resend button is enabled again; sendCodeMsg resets it to 60 on
     * each successful send.
     */
    private int recTime = 60;
    public String verifyLoginCode = "16001";// 验证码登录错误码
    public String firstLoginCode = "16002";// 首次登录错误码

    /**
     * The extra keys written here must match the ones read in onCreate; the result comes back to
     * the caller's onActivityResult under request code 1000.
     */
    public static void startAct(Activity activity, String logonId, String clientNo, String phoneNum, String pwd){
        Intent intent=new Intent(activity,VerifyCodeActivity.class);
        intent.putExtra("LogonId", logonId);
        intent.putExtra("ClientNo", clientNo);
        intent.putExtra("PhoneNum", phoneNum);
        intent.putExtra("Password", pwd);
        activity.startActivityForResult(intent, 1000);
    }


    private void initView() {
        // Masks the middle four digits of an 11-digit number, e.g. "12345678901" becomes
        // "123****8901"; a string that does not match the pattern is shown unchanged.
        mTvVerifyCodeTip.setText("请输入您的手机验证码\n验证码已发送至：" + mMobileNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // A code is requested as soon as the screen opens, and the resend button stays disabled
        // until the send succeeds (countdown) or fails (re-enabled).
        sendCodeMsg();
        mBtnVerifyResend.setText("获取中...");
        mBtnVerifyResend.setEnabled(false);

        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled for any non-empty text, so whitespace-only input can still be
                // submitted and is caught by the trimmed empty check in verifyLogin.
                mBtnLogin.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * 验证码登陆
     */
    public void verifyLogin(View v) {
        // Trimmed before the empty check and before being sent, so surrounding spaces never reach
        // the server.
        final String msgVerCode = mEtVerifyCode.getText().toString().trim();
        if (msgVerCode.equals("")) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
        } else {
            // Shows a loading dialog while the call runs; the request body is built inside the
            // callback when the helper invokes it.
            RPCHelper.getInstance().addDialogLoading(this).initClientClass(CompanyUserClient.class).loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
                @Override
                public CommonResponse getCommonResponse(CompanyUserClient rpcClient) {
                    JSONObject json = new JSONObject();
                    json.put("clientNo", mClientNo);
                    json.put("logonId", mLogonId);
                    json.put("password", mPassword);
                    json.put("mobile", mMobileNo);
                    json.put("msgVerCode", msgVerCode);
                    // Every field goes into one JSON object whose string form becomes the single
                    // params value of the common request.
                    json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                    CommonRequest requestBodyModel = new CommonRequest();
                    requestBodyModel.params = json.toJSONString();

                    VerifyloginPostReq inputModel = new VerifyloginPostReq();
                    inputModel._requestBody = requestBodyModel;
                    return rpcClient.verifyloginPost(inputModel);
                }
            }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                @Override
                public void callBack(String body) {
                    // The raw success body is mapped onto EntUserModel and put on this activity's
                    // own intent, which is handed back as the result before the screen closes.
                    EntUserModel loginData = new Gson().fromJson(body, EntUserModel.class);
                    Intent intent = getIntent();
                    intent.putExtra("LoginData", loginData);
                    intent.putExtra("isVerifyCode", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject errorList) {
                    String code = errorList.getString("code");
                    // On the first-login code the password-setup screen is opened; the server
                    // message is still toasted afterwards for this and every other error code.
                    if (code != null && firstLoginCode.equals(code)) {//首次登录错误码16002
                        SetLoginPwdActivity.startAct(VerifyCodeActivity.this, mLogonId, mClientNo, mPassword);
                    }
                    Toast.makeText(VerifyCodeActivity.this, (String) errorList.get("msg"), Toast.LENGTH_LONG).show();
                }
            }).start();
        }
    }

    /**
     * 登录短信验证码申请
     */
    private void sendCodeMsg() {
        // Unlike login, no loading dialog is added here; feedback comes only through the resend
        // button text and toasts.
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient rpcClient) {
                JSONObject json = new JSONObject();
                json.put("mobile", mMobileNo);
                json.put("businessType", "login");
                json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest requestBodyModel = new CommonRequest();
                requestBodyModel.params = json.toJSONString();

                SendcodemsgPostReq inputModel = new SendcodemsgPostReq();
                inputModel._requestBody = requestBodyModel;
                return rpcClient.sendcodemsgPost(inputModel);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject activityResultJson) {
                Toast.makeText(VerifyCodeActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                // Resets to 60 before the first tick, so a resend after an earlier countdown
                // starts the full count again.
                recTime = 60;
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorList) {
                Toast.makeText(VerifyCodeActivity.this, (String) errorList.get("msg"), Toast.LENGTH_LONG).show();
                // On failure the button is re-enabled immediately so the user can retry without
                // waiting for a countdown.
                mBtnVerifyResend.setText("获取验证码");
                mBtnVerifyResend.setEnabled(true);
            }
        }).start();
    }

    /**
     * 点击重新发送验证码
     */
    public void getVerifyCode(View view) {
        // Clickable only while the button is enabled, which means after a failed send or once the
        // countdown has reached zero.
        sendCodeMsg();
        mBtnVerifyResend.setText("获取中...");
        mBtnVerifyResend.setEnabled(false);
    }

    /**
     * Each what==1 message decrements first and then displays, so the first text is "59 S". It
     * reschedules itself every second while recTime > 0; when it reaches 0 the "0 S" text is
     * replaced with the resend label and the button is re-enabled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recTime--;
                mBtnVerifyResend.setText(recTime + " S");
                if (recTime > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    mBtnVerifyResend.setEnabled(true);
                    mBtnVerifyResend.setText("重新发送");
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 results carry a LoginData extra, which is copied onto this activity's
        // intent and returned to its own caller.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            EntUserModel loginData = (EntUserModel) data.getSerializableExtra("LoginData");
            Intent intent = getIntent();
            intent.putExtra("LoginData", loginData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        setTitleStyle("登录", R.id.include_title);

        mMobileNo = getIntent().getStringExtra("PhoneNum");
        mClientNo = getIntent().getStringExtra("ClientNo");
        mPassword = getIntent().getStringExtra("Password");
        mLogonId = getIntent().getStringExtra("LogonId");

        mTvVerifyCodeTip = (TextView) findViewById(R.id.tv_tip_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mBtnVerifyResend = (Button) findViewById(R.id.btn_verify_resend);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        // Checked before initView because initView formats mMobileNo and sends it as the SMS
        // target.
        if(TextUtils.isEmpty(mMobileNo)){
            Toast.makeText(this, "发送验证码手机号为空", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initView();

    }

}

/*
 * Runs the second step of password recovery. The user enters a phone number and requests an SMS
 * code, then types the code and a new password into a secure-input field and submits all three.
 * The code request runs on a plain worker thread and reports back through toasts posted to the
 * main looper. Meanwhile the code button's 60-second countdown is driven by the activity's Handler
 * re-posting a message to itself. Submission goes through RPCHelper behind a loading dialog. A
 * "200" reply finishes this activity, and also the first-step activity if ActivityCollector still
 * holds it.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.LifeCirclePasswordClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleretrievePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class MergePasswordForgetSecActivity extends TzbBaseActivity {

    private ImageView mImgLoginLogo;
    private Button mButton;
    private Button btnCode;
    private EditText mEditText;
    private EditText mEditCode;
    private CEditTextView mEtPwd;
    private String mPhoneNum;//手机号码
    private LinearLayout mLayForget;
    private LinearLayout layBottom;
    private TextView rightView;

    /**
     * Log tag used when reading the secure password value fails.
     */
    private String TAG = MergePasswordForgetSecActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetsec_psw);
        setTitleStyleWhite("", R.id.title_bar, "客服");
        mImgLoginLogo = (ImageView) findViewById(R.id.img_loginLogo);

        mButton = (Button) findViewById(R.id.login_btn);
        mEditText = (EditText) findViewById(R.id.et_No);
        mEditCode = (EditText) findViewById(R.id.et_verificationCode);
        mLayForget = (LinearLayout) findViewById(R.id.layout_forget);
        layBottom = (LinearLayout)findViewById(R.id.lay_bottom);
        layBottom.setVisibility(View.VISIBLE);

        mEtPwd = (CEditTextView) findViewById(R.id.et_loginPwd);
        // Content type 3 and a maximum of 20 characters are passed to getKeyAttrs, and the field
        // is configured before the ECC and modulus public keys from AppConstants are applied.
        mEtPwd.initialize(getKeyAttrs("loginsocialPwd", (short) 3, (short) 20));
        mEtPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);

        btnCode = (Button) findViewById(R.id.btn_getVerificationCode);

        rightView = (TextView) findViewById(R.id.tv_rightSet);

        initData();
        setTheme();

        // Empties the secure field after setup, so the form opens with no password in it.
        mEtPwd.clear();
    }


    /**
     * Builds the secure keyboard settings for the password field. Text is white only under the
     * black theme and masked with '*'. The keyboard vibrates and is not randomised, and existing
     * input is kept when it opens. The content type and length cap come from the caller.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short cont, short max) {
        CEditTextAttrSet ceditAttr = new CEditTextAttrSet();
        ceditAttr.name = name;
        if (ThemeUtils.isBlack()) {
            ceditAttr.textColor = 0xffffffff;
        }
        ceditAttr.softkbdView = 0;
        ceditAttr.softkbdStype = 0;
        ceditAttr.softkbdMode = 0;
        ceditAttr.switchMode = 1;
        ceditAttr.kbdRandom = false;
        ceditAttr.clearWhenOpenKbd = false;
        ceditAttr.kbdVibrator = true;
        ceditAttr.contentType = cont;
        ceditAttr.maxLength = max;
        ceditAttr.maskChar = '*';
        // The accepted range runs from '!' to '~', so only visible ASCII characters are allowed
        // and spaces are refused.
        ceditAttr.accepts = "[!-~]+";

        return ceditAttr;
    }

    /**
     * 切换主题
     */
    private void setTheme(){
        ThemeUtils.getInstance().setImageIcon(mImgLoginLogo, R.drawable.tzb_login_logon, R.drawable.black_login_logo);
        mLayForget.setBackgroundColor(ThemeUtils.getInstance().getBgffffTo27262A());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIVoiceActivity.startAct(MergePasswordForgetSecActivity.this);
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure: phone, code, length,
                // then the verify() rule. Only one toast is shown per tap.
                if (mEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                } else if (mEditCode.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                } else if (mEtPwd.getLength() < 8) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"密码不能小于8位",Toast.LENGTH_SHORT).show();
                } else if (mEtPwd.verify() != 0) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"密码必须为字母加数字组合",Toast.LENGTH_SHORT).show();
                } else {
                    String encPin;
                    try {
                        // The current time in milliseconds is passed to getPinValue as a string.
                        // If the call throws, the error is logged and an empty string is submitted
                        // as the password.
                        encPin = mEtPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                    } catch (Exception ex) {
                        APLogUtil.e(TAG, ex);
                        encPin = "";
                    }

                    updatePsw(mEditText.getText().toString().trim(), mEditCode.getText().toString().trim(),encPin);

                }
            }
        });
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed number is kept in mPhoneNum. An empty number and a number rejected
                // by Utils.isMobileNO get different messages.
                mPhoneNum = mEditText.getText().toString().trim();
                if (mPhoneNum.equals("")) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"请填写手机号码",Toast.LENGTH_LONG).show();
                } else if (!mPhoneNum.equals("") && !Utils.isMobileNO(mPhoneNum)) {
                    Toast.makeText(MergePasswordForgetSecActivity.this,"请填写正确的手机号",Toast.LENGTH_LONG).show();
                } else {
                    // getCode returns at once because the request runs on its own thread. The
                    // countdown and the disabled button start whether or not the code is actually
                    // sent.
                    getCode(mPhoneNum);
                    recTime = 60;
                    btnCode.setEnabled(false);
                    // The first message is sent with no delay, so the button shows "59 S" right
                    // away.
                    Message msg = handler.obtainMessage(1);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode(final String mobileNo) {
        // Builds the send-code request on a new thread, because the RPC proxy call is synchronous.
        // UI work is pushed back through a Handler bound to the main looper.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                SendcodemsgPostReq req = new SendcodemsgPostReq();
                CommonRequest request = new CommonRequest();
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                params.put("mobile", mobileNo);
                // "findPassword" tags the SMS as a password-recovery code. The phone and the
                // shared baseInfo JSON go in the same params string.
                params.put("businessType", "findPassword");
                request.params = params.toJSONString();
                req._requestBody = request;

                CommonResponse response = null;
                try {
                    // The RpcService is looked up from the framework's micro-application context
                    // on every call.
                    RpcService rpcService = ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()));
                    response = rpcService.getRpcProxy(WisdomCommonClient.class).sendcodemsgPost(req);
                } catch (RpcException e) {
                    int errorCode = e.getCode();
                    // Only RpcException code 4001 gets special handling, which builds a dialog
                    // with a timeout message. Other codes fall through with response still null.
                    if (errorCode == 4001) {
                        CommonDialogFragment.build(MergePasswordForgetSecActivity.this).setType(1).setConent("连接超时").setFirstBtnString("确定");
                    }
                }
                // A null response, after an exception or a null return, is reported as a server
                // error, and the method ends here.
                if (response == null) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MergePasswordForgetSecActivity.this,"服务器返回错误",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // Only code "200" gets feedback, which confirms the send and moves focus to the
                // code field. Any other code is silent apart from the countdown still running.
                if (response.code.equals("200")) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MergePasswordForgetSecActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                            mEditCode.requestFocus();
                        }
                    });
                }

            }
        };
        thread.start();
    }


    /**
     * Seconds left before the code button is re-enabled. The button handler resets it to 60 on
     * each accepted tap.
     */
    private int recTime = 60;
    /**
     * With no looper given, this Handler is bound to the thread that creates the activity, so its
     * messages touch views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each message decrements first and then shows the value. Starting from 60, the
                // display goes 59, 58 … 1, then 0 triggers the else branch, so re-enabling happens
                // about 59 seconds after the tap.
                recTime--;
                btnCode.setText(recTime + " S");
                if (recTime > 0) {
                    Message msg2 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg2, 1000);
                } else {
                    btnCode.setEnabled(true);
                    btnCode.setText("获取验证码");
                }
            }

        }
    };


    /**
     * 修改新密码
     */
    private void updatePsw(final String phone, final String code, final String newPsw) {
        // Sends phone, SMS code and the password string from getPinValue to the retrieve endpoint.
        // RPCHelper adds a loading dialog tied to this activity and routes the reply to the
        // success or error callback.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(LifeCirclePasswordClient.class).loadRPC(
                new RPCHelper.ICommonResponse<LifeCirclePasswordClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LifeCirclePasswordClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("phoneNo", phone);
                        params.put("msgVerCode", code);
                        params.put("password", newPsw);

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        LifecircleretrievePostReq req = new LifecircleretrievePostReq();
                        req._requestBody = commonRequest;

                        return client.lifecircleretrievePost(req);

                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject response) {
                // Success is decided by the "code" field. A reply that reaches this callback with
                // any other code shows nothing.
                if ("200".equals(response.getString("code"))) {
                    // The first recovery step is looked up through ActivityCollector and finished
                    // too, so both steps close together.
                    if (ActivityCollector.isActivityExist(MergePasswordForgetActivity.class)) {
                        // 忘记密码的第一步存在时一并finish掉
                        MergePasswordForgetActivity mergePasswordForgetActivity = ActivityCollector.getActivity(MergePasswordForgetActivity.class);
                        if (mergePasswordForgetActivity != null)
                            mergePasswordForgetActivity.finish();
                    }
                    MergePasswordForgetSecActivity.this.finish();
                    // The toast uses the server's "msg" text and is shown after finish() has been
                    // requested on this activity.
                    Toast.makeText(MergePasswordForgetSecActivity.this, (String)response.get("msg"),Toast.LENGTH_LONG).show();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Failures show the server's "msg" field as the toast text.
                Toast.makeText(MergePasswordForgetSecActivity.this, (String)jsonObject.get("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();
    }
}

/*
 * Sets a new login password in one of two modes chosen by the "type" extra. Type 1, the default,
 * resets through UserClient.resetPost using LogonData; any other value goes through
 * UserClient.retrievePost using a ForgetPasswordModel. onCreate reads the extras, configures the
 * two secure fields and attaches a click handler. That handler runs the presence, length, equality
 * and verify() checks before picking the mode. Both request methods build the JSON body and call
 * the RPC proxy on a new Thread, then post the outcome to the main looper for Toasts and
 * navigation.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ForgetPasswordModel;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.ResetPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RetrievePostReq;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class PasswordResetForceActivity extends TzbBaseActivity {

    private String TAG = PasswordResetForceActivity.class.getSimpleName();
    private CEditTextView mEtNewLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;
    /**
     * Set by the click handler from getPinValue. mNewLoginPwd is passed as passwordNew to
     * whichever request runs.
     */
    private String mNewLoginPwd;
    private String mConfirmLoginPwd;
    /**
     * Taken from the "forgetData" extra and read only when type is not 1, so that path needs the
     * extra supplied.
     */
    private ForgetPasswordModel forgetPasswordModel;
    /**
     * forgetPassword disables it while its request runs and re-enables it from its finally block.
     */
    private Button commitButton;
    private LinearLayout mLayoutLoginModifyPwd;
    /**
     * Taken from the "logonData" extra. restPassword reads its logonId, clientSeqNo and userSeqNo.
     */
    private LogonData logonData;
    /**
     * A value of 1 selects restPassword, and any other value from the "type" extra selects
     * forgetPassword. It stays 1 when the extra is absent.
     */
    private int type=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_force);
        setTitleStyle("忘记密码", true);
        Intent intent = getIntent();
        // The hasExtra guards keep the field defaults when an extra is missing: type 1 and null
        // models.
        if(intent.hasExtra("type")){
            type = intent.getIntExtra("type",1);
        }
        if(intent.hasExtra("forgetData")){
            forgetPasswordModel = (ForgetPasswordModel) intent.getSerializableExtra("forgetData");
        }
        if(intent.hasExtra("logonData")){
            logonData = (LogonData) intent.getSerializableExtra("logonData");
        }
        // 初始化
        commitButton =findViewById(R.id.force_commit_btn);
        mEtNewLoginPwd = findViewById(R.id.force_new_psw_et);
        mEtConfirmLoginPwd = findViewById(R.id.force_verify_psw_et);
        mLayoutLoginModifyPwd = findViewById(R.id.layout_loginModifyPwd);
        mLayoutLoginModifyPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        // Both fields get content type 3 and a maximum length of 20; they differ only by name.
        CEditTextAttrSet attrSet1 = getKeyAttrs("loginNewPwd", (short) 3, (short) 20);
        CEditTextAttrSet attrSet2 = getKeyAttrs("loginNewPwdConfirm", (short) 3, (short) 20);
        mEtNewLoginPwd.initialize(attrSet1);
        mEtConfirmLoginPwd.initialize(attrSet2);

        // 密钥设置
        mEtNewLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtNewLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        // Fields are emptied after initialisation and key setup, so both start blank.
        mEtNewLoginPwd.clear();
        mEtConfirmLoginPwd.clear();

        // The checks run in order and stop at the first failure with a Toast: new field present,
        // confirm field present, new length at least 8, equal getMeasureValue results, then
        // verify() equal to 0. For example, a 9-character new password whose confirmation differs
        // stops at the mismatch message.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A getPinValue exception is only printed, and the field then keeps its last
                // value, which is null before any successful read.
                try {
                    mNewLoginPwd = mEtNewLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                    mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mNewLoginPwd != null && !mNewLoginPwd.equals("") && mEtNewLoginPwd.getMeasureValue() != null) {
                    if (mConfirmLoginPwd != null && !mConfirmLoginPwd.equals("") && mEtConfirmLoginPwd.getMeasureValue() != null) {
                        // 字符串长度
                        int newLoginPwdLength = mEtNewLoginPwd.getLength();
                        if (newLoginPwdLength < 8) {
                            Toast.makeText(PasswordResetForceActivity.this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String newPsw = mEtNewLoginPwd.getMeasureValue();
                        String confirmPsw = mEtConfirmLoginPwd.getMeasureValue();
                        if (newPsw.equals(confirmPsw)) {
                            // 字符串验证
                            int pwdVerify = mEtNewLoginPwd.verify();
                            if (0 == pwdVerify) {
                                // Type 1 calls restPassword; otherwise an account number is
                                // required before forgetPassword can run.
                                if (type==1){
                                    restPassword(mNewLoginPwd);
                                }else {
                                    // A null or empty acctNo stops here with a long Toast, before
                                    // any request is sent or the button is touched.
                                    if (forgetPasswordModel.acctNo == null || forgetPasswordModel.acctNo.equals("")) {
                                        Toast.makeText(PasswordResetForceActivity.this, "您无下挂账户，暂不能做相关操作", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    forgetPassword(forgetPasswordModel.globalType,forgetPasswordModel.globalId,forgetPasswordModel.mobile,forgetPasswordModel.acctNo,mNewLoginPwd);
                                }
                            } else {
                                Toast.makeText(PasswordResetForceActivity.this, "密码必须为字母加数字组合", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PasswordResetForceActivity.this, "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PasswordResetForceActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PasswordResetForceActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Same settings as PasswordLoginModifyActivity.getKeyAttrs: only the name, content type and
     * length vary, and the text is white only under the dark theme. It also sets '*' masking and
     * an accepts pattern of printable ASCII from '!' to '~', which leaves out space.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short contentType, short maxLength) {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = name;
        if (ThemeUtils.isBlack()) {
            attrSet.textColor = 0xFFFFFFFF;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.kbdRandom = false;
        attrSet.clearWhenOpenKbd = false;
        attrSet.kbdVibrator = true;
        attrSet.contentType = contentType;
        attrSet.maxLength = maxLength;
        attrSet.maskChar = '*';
        // 控制键盘输入
        attrSet.accepts = "[!-~]+";

        return attrSet;
    }

    /**
     * Disables the commit button on the calling thread, then builds the retrieve body on a worker
     * thread: identity, mobile, account, new password, base info, fingerprint and location values.
     * It calls UserClient.retrievePost through the RpcService found in the micro-application
     * context. On code "200" it shows a Toast, opens MergeLoginActivity and finishes both this
     * screen and PasswordForgetActivity.instance. On any other code it shows response.msg and
     * stays.
     */
    private void forgetPassword(String globalType, String globalId, String mobile, String acctNo,String passwordNew) {
        commitButton.setEnabled(false);
        new Thread(){
            @Override
            public void run() {
                super.run();
                RetrievePostReq resetPostReq = new RetrievePostReq();
                CommonRequest commonRequest = new CommonRequest();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("globalType", globalType);
                jsonObject.put("globalId", globalId);
                jsonObject.put("mobile", mobile);
                jsonObject.put("acctNo", acctNo);
                jsonObject.put("passwordNew", passwordNew);

                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                jsonObject.put("deviceFinger", DeviceFingerprintUtil.getInstance().getFingerPrint());
                jsonObject.put("longitude", BaseInfoUtils.getLoc().getLat());
                jsonObject.put("latitude", BaseInfoUtils.getLoc().getLat());

                // The whole body is serialised into CommonRequest.params as one JSON string and
                // wrapped in a RetrievePostReq.
                commonRequest.params = jsonObject.toJSONString();
                resetPostReq._requestBody = commonRequest;
                try {
                    // The proxy lookup and the call run on the worker thread. The result is then
                    // posted to the main looper, because the Toast, startActivity and finish calls
                    // that follow are UI work.
                    RpcService rpcService =  LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    UserClient userClient = rpcService.getRpcProxy(UserClient.class);

                    // 发送 POST 请求
                    final CommonResponse response =  userClient.retrievePost(resetPostReq);
                    // 处理响应
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the string "200" in response.code counts as success.
                            // PasswordForgetActivity.instance is a static reference, and it must
                            // be set for the finish call to work.
                            if (response.code.equals("200")){
                                Toast.makeText(PasswordResetForceActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(PasswordResetForceActivity.this,MergeLoginActivity.class));
                                PasswordForgetActivity.instance.finish();
                                finish();
                            } else {
                                Toast.makeText(PasswordResetForceActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (RpcException e) {
                    // The exception's numeric code becomes the dialog text through string
                    // concatenation; for example, code 2 gives "2".
                    int errorCode = e.getCode();
                    CommonDialogFragment.build(PasswordResetForceActivity.this).setConent(""+errorCode).setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String errorMsg = e.getMsg();

                    }
                } finally {
                    // The finally block runs whether the call succeeded, returned another code or
                    // threw RpcException. It re-enables the button through runOnUiThread because
                    // view changes belong on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commitButton.setEnabled(true);
                        }
                    });

                }
            }
        }.start();

    }


    /**
     * Mode 1 request. On a worker thread it sends logonData's logonId, clientSeqNo and userSeqNo
     * together with the new password, base info, fingerprint and location values through
     * UserClient.resetPost. On the main looper it then finishes after a Toast on code "200", or
     * shows response.msg otherwise.
     */
    private void restPassword(String newPsw) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                ResetPostReq resetPostReq = new ResetPostReq();
                CommonRequest commonRequest = new CommonRequest();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("logonId", logonData.logonId);
                jsonObject.put("clientSeqNo", logonData.clientSeqNo);
                jsonObject.put("userSeqNo", logonData.userSeqNo);
                jsonObject.put("passwordNew", newPsw);

                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                jsonObject.put("deviceFinger", DeviceFingerprintUtil.getInstance().getFingerPrint());
                jsonObject.put("longitude", BaseInfoUtils.getLoc().getLat());
                jsonObject.put("latitude", BaseInfoUtils.getLoc().getLat());

                // Same body shape as forgetPassword, wrapped in a ResetPostReq instead.
                commonRequest.params = jsonObject.toJSONString();
                resetPostReq._requestBody = commonRequest;
                try {
                    RpcService rpcService =  LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    UserClient userClient = rpcService.getRpcProxy(UserClient.class);

                    // 发送 POST 请求
                    final CommonResponse response =  userClient.resetPost(resetPostReq);
                    // 处理响应
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only "200" counts as success. This path finishes just this screen
                            // and opens nothing else.
                            if (response.code.equals("200")){
                                Toast.makeText(PasswordResetForceActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PasswordResetForceActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (RpcException e) {
                    // The error code is turned into dialog text the same way as in forgetPassword.
                    // There is no finally block here because this method never disables the
                    // button.
                    int errorCode = e.getCode();
                    CommonDialogFragment.build(PasswordResetForceActivity.this).setConent(""+errorCode).setType(1).setFirstBtnString("确定");
                    if (e.isClientError()) {
                    } else {
                        String errorMsg = e.getMsg();

                    }
                }
            }
        }.start();

    }

}

/*
 * Collects a new login password twice through two secure-keyboard fields, checks it locally, and
 * submits it with the logon ID, client number and old password handed in through the starting
 * Intent. startAct launches the screen for a result, onCreate configures both fields and reads the
 * extras, setLoginPwd validates on each press, and SetLoginPassword sends the request through
 * RPCHelper. On success the parsed user model goes back to the caller as "LoginData" with
 * RESULT_OK. On error code 16001 the flow moves to VerifyCodeActivity and this screen closes.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyUserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FirstresetpasswordPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.model.EntUserModel;

public class SetLoginPwdActivity extends TzbBaseActivity {

    /**
     * The pin values of these two fields are what get sent, while their getMeasureValue results
     * are used only for the empty and equality checks.
     */
    private CEditTextView mEtLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;
    private LinearLayout mLayoutSetPwd;
    /**
     * Reset and refilled on every press of setLoginPwd; mLoginPwd is sent as newPassword and is
     * also passed on to VerifyCodeActivity on the 16001 path.
     */
    private String mLoginPwd;
    private String mConfirmLoginPwd;
    /**
     * Read from Intent extras in onCreate and sent unchanged in every request; each is null if the
     * starting Intent lacked that extra.
     */
    private String mLogonId;
    private String mClientNo;
    private String mOldPassword;
    /**
     * Compared with the "code" field of an error response to choose the verification-screen path
     * over a plain toast.
     */
    public String verifyLoginCode = "16001";
    public String firstLoginCode = "16002";

    /**
     * The extra keys must match those read in onCreate, and the caller's onActivityResult must
     * look for request code 1000 to receive the "LoginData" extra.
     */
    public static void startAct(Activity activity, String logonId, String clientNo,String Password) {
        Intent intent = new Intent(activity, SetLoginPwdActivity.class);
        intent.putExtra("LogonId", logonId);
        intent.putExtra("ClientNo", clientNo);
        intent.putExtra("Password",Password);
        activity.startActivityForResult(intent,1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pwd);
        setTitleStyle("设置登录密码", R.ViewIds.include_title);
        mEtLoginPwd = findViewById(R.ViewIds.et_loginPwd);
        mEtConfirmLoginPwd = findViewById(R.ViewIds.et_confirm_loginPwd);
        mLayoutSetPwd = findViewById(R.ViewIds.layout_setPwd);
        mLayoutSetPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Each field gets its own attribute set with a different name, built by getCEditTextAttr.
        mEtLoginPwd.initialize(getCEditTextAttr("oldKeyBoard"));
        mEtConfirmLoginPwd.initialize(getCEditTextAttr("verifyKeyBoard"));

        // Both fields receive the same key parameters, set after initialize and before any value
        // is read from them.
        mEtLoginPwd.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        mEtLoginPwd.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(EntAppConstants.MODULUS_APP);

        // Both fields start empty each time the screen is created.
        mEtLoginPwd.clear();
        mEtConfirmLoginPwd.clear();


        mLogonId=getIntent().getStringExtra("LogonId");
        mClientNo=getIntent().getStringExtra("ClientNo");
        mOldPassword=getIntent().getStringExtra("Password");
    }

    /**
     * Builds a new attribute set on every call, so the two fields never share one; only textColor
     * depends on the theme, white on the dark theme and left at its default otherwise.
     */
    private CEditTextAttrSet getCEditTextAttr(String keyBoardName) {
        CEditTextAttrSet cEditTextAttrSet = new CEditTextAttrSet();
        cEditTextAttrSet.name = keyBoardName;
        if (ThemeUtils.isBlack()) {
            cEditTextAttrSet.textColor = Color.WHITE;
        }
        cEditTextAttrSet.softkbdView = 0;
        cEditTextAttrSet.softkbdStype = 0;
        cEditTextAttrSet.softkbdMode = 0;
        cEditTextAttrSet.switchMode = 1;
        cEditTextAttrSet.kbdRandom = false;
        cEditTextAttrSet.clearWhenOpenKbd = false;
        cEditTextAttrSet.kbdVibrator = true;
        cEditTextAttrSet.contentType = 0;
        // 最小密码长度
        cEditTextAttrSet.minLength = 6;
        // 最大密码长度
        cEditTextAttrSet.maxLength = 20;
        // 密码掩码
        cEditTextAttrSet.maskChar = '*';

        // The class "!" to "~" covers printable ASCII 0x21 to 0x7E, so spaces and non-ASCII
        // characters are not accepted.
        cEditTextAttrSet.accepts = "[!-~]+";
        return cEditTextAttrSet;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty password, empty
     * confirmation, length under 8, then mismatch. For example, 7 characters typed into both
     * fields pass the first two checks and stop at the length check.
     */
    public void setLoginPwd(View view) {
        // Cleared first so a value from an earlier press can never pass the empty checks on this
        // one.
        mLoginPwd = "";
        mConfirmLoginPwd = "";
        try {
            // A fresh timestamp is passed on each call. If getPinValue throws, the catch leaves
            // mLoginPwd or mConfirmLoginPwd empty, so the blank check below stops the press.
            mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mLoginPwd.equals("") || mEtLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (mConfirmLoginPwd.equals("") || mEtConfirmLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first field's length is checked; the confirmation is held to the same length by
        // the equality check that follows.
        if (mEtLoginPwd.getLength() < 8) {
            Toast.makeText(this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Equality is judged on getMeasureValue of the two fields, not on mLoginPwd and
        // mConfirmLoginPwd.
        if (!mEtLoginPwd.getMeasureValue().equals(mEtConfirmLoginPwd.getMeasureValue())) {
            Toast.makeText(this, "新密码和确认密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        SetLoginPassword();
    }


    /**
     * The chain ties a loading dialog to this activity, names the client class, builds the
     * request, registers the success and error callbacks, and only then calls start.
     */
    private void SetLoginPassword() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanyUserClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanyUserClient client) {
                        // The body is a JSON object with clientNo, logonId, oldPassword,
                        // newPassword and baseInfo, sent as one string in CommonRequest.params.
                        JSONObject jsonReq = new JSONObject();
                        jsonReq.put("clientNo", mClientNo);
                        jsonReq.put("logonId", mLogonId);
                        jsonReq.put("oldPassword", mOldPassword);
                        jsonReq.put("newPassword", mLoginPwd);
                        jsonReq.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest reqParams = new CommonRequest();
                        //传入的请求
                        reqParams.params = jsonReq.toJSONString();
                        //设置代理构造函数的参数
                        FirstresetpasswordPostReq req = new FirstresetpasswordPostReq();
                        //设置代理构造函数的Body
                        req._requestBody = reqParams;
                        //使用代理类方法调用并获取结果
                        return client.firstresetpasswordPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String result) {
                        // The result is parsed with Gson and put on this activity's own starting
                        // Intent, which is then returned as the result data.
                        EntUserModel loginData = new Gson().fromJson(result, EntUserModel.class);
                        Intent intent = getIntent();
                        intent.putExtra("LoginData", loginData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {

                        // Either value may be null; a null code skips the 16001 branch and falls
                        // through to the toast.
                        String errCode = result.getString("code");
                        String errMsg = result.getString("msg");

                        if (errCode != null && verifyLoginCode.equals(errCode)) {
                            // On 16001, "data" must hold a JSON string with mobileNo. This screen
                            // then finishes without setting a result, so the caller receives
                            // RESULT_CANCELED.
                            String mobileNo = JSON.parseObject(result.getString("data")).getString("mobileNo");
                            VerifyCodeActivity.startAct(SetLoginPwdActivity.this, mLogonId, mClientNo, mobileNo, mLoginPwd);
                            finish();
                        } else {
                            // Any other error keeps the screen open so the user can edit and press
                            // again.
                            Toast.makeText(SetLoginPwdActivity.this, errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .start();
    }


}

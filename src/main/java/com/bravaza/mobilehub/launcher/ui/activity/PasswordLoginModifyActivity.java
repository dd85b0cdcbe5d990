/*
 * Lets a logged-in user set a new login password. onCreate picks a layout by theme, configures two
 * CEditTextView fields the same way, and reads the LogonData passed in the Intent. The layout's
 * click handler, pwdLoginModify, reads both fields and checks presence, minimum length, equality
 * and the verify() result in that order, showing a Toast at the first failure. Only when every
 * check passes does it call resetPassword, which sends logonData's ids through RPCHelper and
 * closes the screen on success. resetPassword reads the mNewLoginPwd field, so it relies on
 * pwdLoginModify having set it first.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.ResetPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 修改密码
 */
public class PasswordLoginModifyActivity extends TzbBaseActivity {

    /**
     * Both fields are found and configured in onCreate, and pwdLoginModify reads them on each tap.
     */
    private CEditTextView mEtNewLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;

    /**
     * Hold the values getPinValue returned on the last tap. mNewLoginPwd is what resetPassword
     * sends; mConfirmLoginPwd is only checked for being non-empty.
     */
    private String mNewLoginPwd;
    private String mConfirmLoginPwd;

    /**
     * Read from the "logonData" extra in onCreate. resetPassword reads its fields, so the starting
     * Intent must supply it.
     */
    private LogonData logonData;


    /**
     * Builds the shared settings for one secure field: only the name, content type and maximum
     * length vary. The text colour is forced to white only under the dark theme; otherwise the
     * CEditTextAttrSet default is kept.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short contentType, short maxLength) {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = name;
        if(ThemeUtils.isBlack()) {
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
        // Typed characters are masked with '*'. The accepts pattern below admits one or more
        // printable ASCII characters from '!' to '~', so space and non-ASCII input are left out.
        attrSet.maskChar = '*';
        // 控制键盘输入
        attrSet.accepts = "[!-~]+";

        return attrSet;
    }

    /**
     * Shows the loading dialog, then builds a JSON body with the logon ids, mNewLoginPwd, base
     * info and device fingerprint. The body goes into CommonRequest.params inside a ResetPostReq
     * and is sent with UserClient.resetPost. On success the dialog is hidden, a Toast is shown and
     * the screen finishes. On error the dialog is hidden and the response's "msg" value is shown,
     * and the screen stays open for another try.
     */
    private void resetPassword() {
        showDialogLoading();
        RPCHelper.getInstance().initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
            @Override
            public CommonResponse getCommonResponse(UserClient userClient) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("logonId", logonData.logonId);
                jsonObject.put("clientSeqNo", logonData.clientSeqNo);
                jsonObject.put("userSeqNo", logonData.userSeqNo);
                jsonObject.put("passwordNew", mNewLoginPwd);

                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                jsonObject.put("deviceFinger", DeviceFingerprintUtil.getInstance().getFingerPrint());

                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                ResetPostReq resetPostReq = new ResetPostReq();
                resetPostReq._requestBody = commonRequest;

                return userClient.resetPost(resetPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                hideDialogLoading();
                Toast.makeText(PasswordLoginModifyActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                hideDialogLoading();
                Toast.makeText(PasswordLoginModifyActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme gets its own layout, and both layouts must define et_new_loginPwd and
        // et_confirm_loginPwd, which are looked up below.
        if(ThemeUtils.isBlack()) {
            setContentView(R.layout.activity_password_login_modify_black);
        } else {
            setContentView(R.layout.activity_password_login_modify);
        }
        setTitleStyle("修改密码", true);



        // 初始化
        mEtNewLoginPwd = findViewById(R.id.et_new_loginPwd);
        mEtConfirmLoginPwd = findViewById(R.id.et_confirm_loginPwd);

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

        // Both fields start empty each time the screen is created.
        mEtNewLoginPwd.clear();
        mEtConfirmLoginPwd.clear();

        // A missing extra leaves logonData null, yet resetPassword reads its fields.
        logonData = (LogonData) getIntent().getSerializableExtra("logonData");
    }

    /**
     * Click handler named in the layout. Every failed check ends with a Toast and sends no
     * request. The minimum of 8 uses getLength() of the new field, so with the maximum of 20 a
     * password of 8 to 20 characters passes; for example, 7 characters stops at the length check.
     */
    public void pwdLoginModify(View view) {

        // A getPinValue exception is only printed, and the field keeps its earlier value. That
        // value is null on a first tap, which fails the checks below.
        try {
             mNewLoginPwd = mEtNewLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
             mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Presence needs both a non-empty getPinValue result and a non-null getMeasureValue.
        if (mNewLoginPwd != null && !mNewLoginPwd.equals("") && mEtNewLoginPwd.getMeasureValue() != null) {
            if (mConfirmLoginPwd != null && !mConfirmLoginPwd.equals("") && mEtConfirmLoginPwd.getMeasureValue() != null) {
                // 字符串长度
                int newLoginPwdLength = mEtNewLoginPwd.getLength();
                if (newLoginPwdLength < 8) {
                    Toast.makeText(PasswordLoginModifyActivity.this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equality is compared on getMeasureValue, not on the getPinValue strings, each of
                // which was read with its own timestamp argument.
                String newPsw = mEtNewLoginPwd.getMeasureValue();
                String confirmPsw = mEtConfirmLoginPwd.getMeasureValue();
                if (newPsw.equals(confirmPsw)) {
                    // 字符串验证
                    int pwdVerify = mEtNewLoginPwd.verify();
                    // A verify() result of 0 is the only one accepted; any other value shows the
                    // letters-and-digits message.
                    if (0 == pwdVerify) {
                        // resetPassword runs only when NoMoreClickUtils.isFastClick() returns
                        // true; otherwise the tap is dropped without a message.
                        if (NoMoreClickUtils.isFastClick()){
                            resetPassword();
                        }
                    } else {
                        Toast.makeText(PasswordLoginModifyActivity.this, "密码必须为字母加数字组合", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PasswordLoginModifyActivity.this, "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PasswordLoginModifyActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PasswordLoginModifyActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
        }

    }


}

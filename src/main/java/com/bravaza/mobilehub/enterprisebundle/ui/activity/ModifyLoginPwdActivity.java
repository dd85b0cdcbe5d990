/*
 * Lets a signed-in user change the login password through three secure input fields for the old,
 * new and confirmation values. onCreate configures each CEditTextView from getKeyAttrs, gives it
 * the key constants and clears it. rightSet reads the three values, runs its checks in a fixed
 * order, and calls ModifyPassword only when every check passes. ModifyPassword sends the values
 * through RPCHelper behind a loading dialog. It closes the screen on success and toasts the server
 * message on error.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysetpasswPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class ModifyLoginPwdActivity extends TzbBaseActivity {

    private LinearLayout mLayoutModifyPwd;
    private CEditTextView mEtOldLoginPwd;
    private CEditTextView mEtNewLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;
    /**
     * Hold the getPinValue results for the current save attempt. The confirm value is read again
     * later by the RPC request builder inside ModifyPassword.
     */
    private String mOldLoginPwd, mNewLoginPwd, mConfirmLoginPwd;
    private String TAG = ModifyLoginPwdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pwd);
        setTitleStyle("修改密码", R.ViewIds.include_title, "保存");
        mEtOldLoginPwd = (CEditTextView) findViewById(R.ViewIds.et_old_loginPwd);
        mEtNewLoginPwd = (CEditTextView) findViewById(R.ViewIds.et_new_loginPwd);
        mEtConfirmLoginPwd = (CEditTextView) findViewById(R.ViewIds.et_confirm_loginPwd);
        mLayoutModifyPwd = (LinearLayout) findViewById(R.ViewIds.layout_modifyPwd);
        mLayoutModifyPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Each field gets its own name but the same content type 3 and a maximum length of 20.
        mEtOldLoginPwd.initialize(getKeyAttrs("loginPwd", (short) 3, (short) 20));
        mEtNewLoginPwd.initialize(getKeyAttrs("loginNewPwd", (short) 3, (short) 20));
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginNewPwdConfirm", (short) 3, (short) 20));

        // All three fields receive the same ECC coordinates and app modulus constants, after
        // initialize has applied their attribute sets.
        mEtOldLoginPwd.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        mEtOldLoginPwd.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        mEtNewLoginPwd.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        mEtNewLoginPwd.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        //密码
        mEtOldLoginPwd.clear();
        mEtNewLoginPwd.clear();
        mEtConfirmLoginPwd.clear();
    }

    /**
     * Builds the attribute set shared by the three fields; only name, contentType and maxLength
     * vary per call. Text is set to white only when ThemeUtils reports the dark theme; otherwise
     * textColor keeps the CEditTextAttrSet default.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short type, short len) {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();

        attrSet.name = name;
        if (ThemeUtils.isBlack()) {
            attrSet.textColor = Color.WHITE;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.kbdRandom = false;

        attrSet.clearWhenOpenKbd = false;
        attrSet.kbdVibrator = true;
        attrSet.contentType = type;
        attrSet.maxLength = len;
        attrSet.maskChar = '*';
        // The pattern accepts one or more printable ASCII characters from '!' to '~', so a space
        // is not among the accepted characters.
        attrSet.accepts = "[!-~]+";
        return attrSet;
    }

    public void rightSet(View v) {
        // The chained assignment resets all three values to "" first, so the empty checks below
        // still hold if getPinValue throws partway.
        mOldLoginPwd = mNewLoginPwd = mConfirmLoginPwd = "";
        try {
            // Each read passes the current time in milliseconds as a string. If one read throws,
            // the later reads are skipped and keep "". The exception is only logged, so the checks
            // below then report the first empty field.
            mOldLoginPwd = mEtOldLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mNewLoginPwd = mEtNewLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }

        // Checks run in this order: old, new, confirm, then length, equality and composition. The
        // first one that fails shows a toast and returns. A field counts as empty if its pin value
        // is "" or its measure value is null.
        if (mOldLoginPwd.equals("") || mEtOldLoginPwd.getMeasureValue() == null) {
            Toast.makeText(ModifyLoginPwdActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (mNewLoginPwd.equals("") || mEtNewLoginPwd.getMeasureValue() == null) {
            Toast.makeText(ModifyLoginPwdActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (mConfirmLoginPwd.equals("") || mEtConfirmLoginPwd.getMeasureValue() == null) {
            Toast.makeText(ModifyLoginPwdActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
            return;
        }
        // Length is taken from the new field itself, and maxLength in getKeyAttrs is 20. A
        // 7-character password stops here even when it matches the confirmation.
        if (mEtNewLoginPwd.getLength() < 8) {
            Toast.makeText(ModifyLoginPwdActivity.this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
            return;
        }
        // New and confirm are compared through getMeasureValue, not through the getPinValue
        // strings. Both were checked non-null above, so equals cannot be called on null here.
        if (!mEtNewLoginPwd.getMeasureValue().equals(mEtConfirmLoginPwd.getMeasureValue())) {
            Toast.makeText(ModifyLoginPwdActivity.this, "新密码和确认密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the new field is verified. Any nonzero code from verify() is shown as the
        // letters-plus-digits message.
        int returnCode = mEtNewLoginPwd.verify();
        if (returnCode != 0) {
            Toast.makeText(ModifyLoginPwdActivity.this, "密码必须为字母加数字组合", Toast.LENGTH_SHORT).show();
            return;
        }
        ModifyPassword(mOldLoginPwd, mNewLoginPwd);
    }

    /**
     * The parameters shadow the fields of the same names, but newCfmPassword comes from the
     * mConfirmLoginPwd field. That means this must run after rightSet has filled the field.
     */
    private void ModifyPassword(final String mOldLoginPwd, final String mNewLoginPwd) {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(CompanySysClient.class).loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
            @Override
            public CommonResponse getCommonResponse(CompanySysClient client) {
                JSONObject params = new JSONObject();
                // The parameters become a JSON string inside CommonRequest, wrapped in
                // CompanysetpasswPostReq. logonId and baseInfo come from BaseInfoUtils.
                params.put("logonId", BaseInfoUtils.getLogonId());
                params.put("oldPassword", mOldLoginPwd);
                params.put("newPassword", mNewLoginPwd);
                params.put("newCfmPassword", mConfirmLoginPwd);
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest _requestBody = new CommonRequest();
                _requestBody.params = params.toJSONString();
                CompanysetpasswPostReq companysetpasswPostReq = new CompanysetpasswPostReq();
                companysetpasswPostReq._requestBody = _requestBody;
                return client.companysetpasswPost(companysetpasswPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Toast.makeText(ModifyLoginPwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The error toast shows the response's "msg" value unchanged, cast to String.
                String errMsg = (String) jsonObject.get("msg");
                Toast.makeText(ModifyLoginPwdActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }
}

/*
 * Lets a business user type a new password twice and sends it to the server. On confirm, the first
 * entry must match a length and character-class pattern, and the two entries must be equal. The
 * entry is then encrypted with SM4 in ECB mode and passed to settingPwd. The "data" extra given to
 * startAct picks the endpoint: "1" sends a password reset with the mobile number, and other values
 * send a set-password request with base info. On success, both paths mark the cached business user
 * as having a password and close this screen; the reset path also closes the verification screens.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessClient;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BsettingpwdPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PasswordresetPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.Sm4Util;

import java.util.regex.Pattern;

public class BussSettingPasswordActivity extends TzbBaseActivity implements View.OnClickListener {
    private EditText etPwdAgain; //确认密码

    private EditText etPwd; // 密码

    /**
     * Copy of the "data" extra: "0" gives the set-password title, and "1" sends settingPwd down
     * the reset branch.
     */
    private String type;

    /**
     * Mobile number from the extras, sent only by the reset branch.
     */
    private String mobileNo;

    /**
     * pc登录的密码
     */
    private String pcLoginPasswordDecode = "";

    /**
     * The three lookaheads need at least one ASCII letter, one digit and one non-word character or
     * underscore, and .{8,20} bounds the length. Pattern.matches needs the whole string to match,
     * so "abc12345!" (9 chars) passes, while "abcdefgh1" fails because it has no symbol.
     */
    private String REGEX_PWD = "(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[\\W_]).{8,20}";

    /**
     * data becomes the type flag read in onCreate, and mobileNo is used only by the reset request.
     */
    public static void startAct(Activity activity, String data, String mobileNo) {
        Intent intent = new Intent(activity, BussSettingPasswordActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("mobileNo", mobileNo);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.btn_sure_pwd) {
                // Both entries are trimmed, so leading and trailing spaces neither count toward
                // the 8-20 length nor break the equality test.
                String pwdAgain = etPwdAgain.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String pwdA = etPwdAgain.getText().toString().trim();
                if (pwd == null || pwd.equals("")) {
                    showToast("请输入新密码");
                    return;
                }
                // Only the first entry is tested against the pattern; the second passes by being
                // equal to it below.
                if (!Pattern.matches(REGEX_PWD, pwd)) {
                    showToast("请输入8-20位包含数字、字母、字符组合的密码");
                    return;
                }
                if (pwdAgain == null || pwdAgain.equals("")) {
                    showToast("请输入确认密码");
                    return;
                }
                // The comparison is exact and case-sensitive on the trimmed text, so "Abc123!x"
                // and "abc123!x" are told apart.
                if (pwd.equals(pwdA)) {
                    //  密码加密
                    Sm4Util sm4Util = new Sm4Util();
                    try {
                        String key = "SM4_KEY_HEX_PLACEHOLDER";
                        // Only the SM4 output is kept in the field and handed to settingPwd, so
                        // the typed text itself is not placed in the request.
                        this.pcLoginPasswordDecode = sm4Util.encryptEcb(key, pwdAgain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    settingPwd(this.pcLoginPasswordDecode);
                } else {
                    showToast("两次密码输入不一致,请重新输入密码");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_setting_password);
        Bundle bundle = getIntent().getExtras();
        // When the extra is missing or empty, no title is set here.
        type = bundle.getString("data");
        mobileNo = bundle.getString("mobileNo");
        if (!TextUtils.isEmpty(type)) {
            if ("0".equals(type)) {
                setTitleStyleWhiteNoTheme("设置登录密码", R.id.title_setting, null);
            } else {
                setTitleStyleWhiteNoTheme("输入新密码", R.id.title_setting, null);
            }
        }
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        // Only the confirm button is wired to onClick, so the id check there matches this view.
        findViewById(R.id.btn_sure_pwd).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void settingPwd(final String pwd) {
        // Only the exact string "1" takes the reset branch; "0" and every other value take the
        // set-password branch.
        if (type.equals("1")) {
            RPCHelper rpcHelper = RPCHelper.getInstance();
            // Each call adds its helper to rpcHelperList, so repeated confirms add one entry each.
            rpcHelperList.add(rpcHelper);
            rpcHelper.addDialogLoading(this).
                    initClientClass(BusinessClient.class).loadRPC(new RPCHelper.ICommonResponse<BusinessClient>() {
                @Override
                public CommonResponse getCommonResponse(BusinessClient client) {
                    CommonRequest commonRequest = new CommonRequest();
                    JSONObject jsonObject = new JSONObject();
                    // The reset payload puts the mobile number from the extras beside the
                    // encrypted password, and the whole object is sent as one JSON string in
                    // params.
                    jsonObject.put("isAuth", "1");
                    jsonObject.put("mobileNo", mobileNo);
                    jsonObject.put("password", pwd);
                    commonRequest.params = jsonObject.toJSONString();
                    PasswordresetPostReq request = new PasswordresetPostReq();
                    request._requestBody = commonRequest;
                    return client.passwordresetPost(request);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    showToast(result.getString("msg"));
                    BussUserUtils bussUserUtils = BussUserUtils.getInstance();
                    BussLoginModel bussLoginModel = bussUserUtils.getBussUser();
                    // Setting isSetPwd to "1" and saving it means later reads of the stored
                    // business user see that a password now exists.
                    bussLoginModel.isSetPwd = "1";
                    bussUserUtils.saveBussUser(bussLoginModel);
                    // Each verification screen is closed only if ActivityCollector still holds it,
                    // so finishing this screen does not return the user to those steps.
                    BusinessVerificationChoseActivity choseActivity = ActivityCollector.getActivity(BusinessVerificationChoseActivity.class);
                    if (choseActivity != null) {
                        choseActivity.finish();
                    }
                    BusinessVerificationActivity verificationActivity = ActivityCollector.getActivity(BusinessVerificationActivity.class);
                    if (verificationActivity != null) {
                        verificationActivity.finish();
                    }
                    finish();
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject result) {
                    // On failure, the server's msg is shown as a short toast and the screen stays
                    // open so the user can retry.
                    String msg = result.getString("msg");
                    Toast.makeText(BussSettingPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }).start();
        } else {
            RPCHelper rpcHelper = RPCHelper.getInstance();
            rpcHelperList.add(rpcHelper);
            rpcHelper.addDialogLoading(this).
                    initClientClass(BusinessLoginClient.class).loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                @Override
                public CommonResponse getCommonResponse(BusinessLoginClient client) {
                    CommonRequest commonRequest = new CommonRequest();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("password", pwd);
                    // Unlike the reset branch, no mobile number is sent; the encrypted password is
                    // paired with BaseInfoUtils.getBaseInfo().
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                    commonRequest.params = jsonObject.toJSONString();
                    BsettingpwdPostReq request = new BsettingpwdPostReq();
                    request._requestBody = commonRequest;
                    return client.bsettingPwdPost(request);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    showToast(result.getString("msg"));
                    BussUserUtils bussUserUtils = BussUserUtils.getInstance();
                    BussLoginModel bussLoginModel = bussUserUtils.getBussUser();
                    // Same cache update as the reset branch, so both paths leave the stored user
                    // flagged in the same way.
                    bussLoginModel.isSetPwd = "1";
                    bussUserUtils.saveBussUser(bussLoginModel);
                    // Only this screen is finished on this path; no other activity is closed.
                    finish();
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject result) {
                    // Errors are handled as in the reset branch: the server message is toasted,
                    // and the user can edit and confirm again.
                    String msg = result.getString("msg");
                    Toast.makeText(BussSettingPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }).start();
        }

    }

}

/*
 * Change-password form. onClick validates the three fields in order, encrypts the old and new
 * passwords with Sm4Util, stores the ciphertexts in fields and then calls changePwd. changePwd
 * posts those stored values to updatepwdPost and shows the server's msg either way, finishing the
 * screen only on success. The fields are the only channel between the two methods, so they must be
 * set before changePwd runs.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepwdPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.Sm4Util;

import java.util.regex.Pattern;

//我的-安全设置-修改密码
public class BussSafeChangePwActivity extends TzbBaseActivity implements View.OnClickListener{
    private EditText editTextViewOld;//输入旧密码
    private EditText editTextViewNew;//输入新密码
    private EditText editTextViewNewAgain;//再次确认新密码
    private TextView tvSure;//确定
    /**
     * The three lookaheads require at least one letter, at least one digit, and at least one
     * non-word character or underscore. Pattern.matches applies .{8,20} to the whole string. For
     * example, "abcd1234" fails for lack of a symbol, "abcd123_" passes, and any 21-character
     * string fails.
     */
    private String REGEX_PWD="(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[\\W_]).{8,20}";//数字字母加字符

    /**
     * Hold the encrypted forms, not the typed text. onClick writes them and changePwd's request
     * builder reads them.
     */
    private String passwordOld;
    private String passwordNew;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buss_safe_changepw);
        setTitleStyle("修改登录密码",true);

        tvSure = findViewById(R.id.btn_change_sure);
        tvSure.setOnClickListener(this);
        editTextViewOld = findViewById(R.id.et_old_pwd);
        editTextViewNew = findViewById(R.id.et_new_pwd);
        editTextViewNewAgain = findViewById(R.id.et_new_pwd_again);


    }
    public void changePwd(){
        // Any exception while building or starting the request is printed and swallowed, so the
        // screen stays open with no message.
        try{
            RPCHelper rpcHelper = RPCHelper.getInstance();
            rpcHelperList.add(rpcHelper);
            rpcHelper
                    .initClientClass(BusinessLoginClient.class)
                    .addDialogLoading(this)
                    .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                        @Override
                        public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                            CommonRequest commonRequest = new CommonRequest();
                            JSONObject params = new JSONObject();
                            params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            params.put("oldPassword",passwordOld);
                            params.put("newPassword", passwordNew);
                            commonRequest.params = params.toJSONString();

                            UpdatepwdPostReq updatepwdPostReq = new UpdatepwdPostReq();
                            updatepwdPostReq._requestBody = commonRequest;
                            return businessLoginClient.updatepwdPost(updatepwdPostReq);
                        }
                    })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject result) {
                            Toast.makeText(BussSafeChangePwActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Only the success path finishes; on error the form stays filled in.
                            BussSafeChangePwActivity.this.finish();
                        }
                    })
                    .addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject result) {
                            Toast.makeText(BussSafeChangePwActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_change_sure){
            try{
                // Inputs are trimmed first, so leading and trailing spaces are neither validated
                // nor sent. For example, "  abc123_x  " is checked as "abc123_x".
                String olderPassword = editTextViewOld.getText().toString().trim();
                String newPassword = editTextViewNew.getText().toString().trim();
                String newPasswordAgain = editTextViewNewAgain.getText().toString().trim();
                if (olderPassword==null||olderPassword.isEmpty()){
                    showToast("请输入旧密码");
                    return;
                }
                if (newPassword==null||newPassword.equals("")){
                    showToast("请输入新密码");
                    return;
                }

                //数字字母加字符 8到20位
                if (!Pattern.matches(REGEX_PWD,newPassword)){
                    showToast("请输入8-20位包含数字、字母、字符组合的密码");
                    return;
                }
                // The confirmation field is checked for emptiness only after the new password
                // passes the pattern; afterwards it is only compared for equality.
                if (newPasswordAgain==null||newPasswordAgain.equals("")){
                    showToast("请输确认密码");
                    return;
                }
                // 在线修改
                if (newPassword.equals(olderPassword)){
                    // Comparison with the old password comes before the match check, so an
                    // identical old and new password shows this message even when the confirmation
                    // differs.
                    showToast("新密码与旧密码相同,请重新输入密码");
                }else if(newPassword.equals(newPasswordAgain)){
                    Sm4Util  sm4Util=new Sm4Util();
                    try {
                        // Both values are encrypted with the same key string. The new password is
                        // taken from the confirmation field, which equals newPassword on this
                        // branch.
                        this.passwordOld=sm4Util.encryptEcb("YOUR_SM4_KEY_HEX",olderPassword);
                        this.passwordNew=sm4Util.encryptEcb("YOUR_SM4_KEY_HEX",newPasswordAgain);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called after both assignments so the request builder picks up the fresh
                    // ciphertexts.
                    changePwd();
                }else{
                    showToast("两次密码输入不一致,请重新输入密码");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

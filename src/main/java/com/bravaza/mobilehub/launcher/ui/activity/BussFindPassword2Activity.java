/*
 * Collects a new login password twice, checks it against a strength pattern and for a match,
 * SM4-encrypts it in ECB mode with Sm4Util, and posts it together with identity values received
 * through the launching Intent. onCreate must run first, because it binds the views and reads
 * clientName, globalId, mobileNo and mobileLogin, which findPwd later sends. onClick drives the
 * flow. Any validation failure stops with a toast. Otherwise findPwd starts an RPCHelper chain
 * whose success callback returns result code 1 and closes the screen, while RPC exceptions and
 * server errors only show a message.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BregetpwdPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.Sm4Util;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.regex.Pattern;

public class BussFindPassword2Activity extends TzbBaseActivity implements View.OnClickListener {
    private EditText etPwd,etPwdAgain;
    private Button btnSure;
    private String keyBoradName="business_find_pwd";
    private String pcLoginPasswordDecode="";
    /**
     * The three lookaheads require at least one letter, one digit and one character that is a
     * non-word character or an underscore, and the whole input must then be 8 to 20 characters.
     * For example, "abc12345" fails for lack of a symbol, while "abc1234!" passes.
     */
    private String REGEX_PWD = "(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[\\W_]).{8,20}";
    private ZIMFacadeUtils zimFacadeUtils;
    private String clientName;
    private String globalId;
    private String mobileNo;
    private String mobileLogin;

    /**
     * Builds the input attributes for a protected password field under the given name. Text turns
     * white only when ThemeUtils reports the dark theme. The accepts pattern limits input to
     * printable ASCII from '!' to '~', with 8 to 16 characters shown masked as '*'.
     */
    private CEditTextAttrSet getKeyAttrs(String name) {
        CEditTextAttrSet attrs = new CEditTextAttrSet();
        attrs.name = name;
        if (ThemeUtils.isBlack()) {
            attrs.textColor = Color.WHITE;
        }
        attrs.softkbdView = 0;
        attrs.softkbdStype = 0;
        attrs.softkbdMode = 0;
        attrs.switchMode = 1;
        attrs.kbdRandom = false;
        attrs.clearWhenOpenKbd = false;
        attrs.kbdVibrator = true;
        attrs.contentType = 3;

        attrs.minLength = 8;
        attrs.maxLength = 16;
        attrs.maskChar = '*';
        attrs.accepts = "[!-~]+";
        attrs.confirmStyle = 0;

        return attrs;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_find_pwd2);
        setTitleStyleWhiteNoTheme("重置登录密码", R.id.title_find_pwd2,null);
        etPwdAgain=findViewById(R.id.et_pwd_again);
        etPwd=findViewById(R.id.et_pwd);
        btnSure=findViewById(R.id.btn_sure_pwd);
        btnSure.setOnClickListener(this);
        // Each extra is null if the caller did not supply it, and it is sent to the server
        // unchanged.
        mobileLogin = getIntent().getStringExtra("mobileLogin");
        clientName=getIntent().getStringExtra("clientName");
        globalId=getIntent().getStringExtra("globalId");
        mobileNo=getIntent().getStringExtra("mobileNo");
    }

    /**
     * The argument is expected to be the already encrypted password, which goes into the request's
     * password field.
     */
    public void findPwd(final String newPwd){

        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this)
                .initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        // The parameters are serialized to a JSON string in CommonRequest.params
                        // and wrapped in a BregetpwdPostReq before bregetpwdPost is called on the
                        // client created from BusinessLoginClient.
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("clientName",clientName);
                        params.put("globalId",globalId);
                        params.put("mobileNo",mobileNo);
                        params.put("password",newPwd);
                        params.put("mobileLogin",mobileLogin);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        BregetpwdPostReq req = new BregetpwdPostReq();
                        req._requestBody=request;
                        return client.bregetpwdPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject stringJSONObjectMap) {
                // On success, shows the server's msg, hands result code 1 back to the caller and
                // closes this screen.
                showToast(stringJSONObjectMap.getString("msg"));
                setResult(1);
                finish();
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String msg) {
                // Failure paths only show a message and leave the screen open, so the user can
                // submit again.
                Toast.makeText(BussFindPassword2Activity.this,msg,Toast.LENGTH_LONG).show();

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                Toast.makeText(BussFindPassword2Activity.this,error.getString("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_sure_pwd){
            try {
            String npwdView= etPwdAgain.getText().toString().trim();
            String npwd = etPwd.getText().toString().trim();
            String npwdComein = etPwdAgain.getText().toString().trim();

                // The order of checks decides which toast appears: first an empty new password,
                // then a strength failure, then an empty confirmation, and only after that a
                // mismatch.
                if (npwd == null || npwd.equals("")) {
                    showToast("请输入新密码");
                    return;
                }
                if (!Pattern.matches(REGEX_PWD, npwd)) {
                    showToast("请输入8-20位包含数字、字母、字符组合的密码");
                    return;
                }
                if (npwdComein == null || npwdComein.equals("")) {
                    showToast("请输入确认密码");
                    return;
                }
                // Both values are trimmed, so "abc1234! " and "abc1234!" count as equal. Because
                // they are equal here, encrypting npwdView, which is the confirmation field's
                // text, gives the same input as the first field.
                if (npwd.equals(npwdComein)) {
                    Sm4Util sm4Util = new Sm4Util();
                    try {
                        String sm4Key = "YOUR_SM4_KEY_HEX";
                        pcLoginPasswordDecode = sm4Util.encryptEcb(sm4Key, npwdView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    findPwd(pcLoginPasswordDecode);
                } else {
                    showToast("两次密码输入不一致,请重新输入密码");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Empties both password fields before the base class tears the activity down.
        etPwd.setText("");
        etPwdAgain.setText("");
        super.onDestroy();
    }
}

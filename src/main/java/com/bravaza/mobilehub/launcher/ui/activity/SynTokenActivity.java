/*
 * Resyncs the user's dynamic OTP token. onCreate shows the stored logon id, client number and
 * token code from the saved login model. The confirm button checks the two entered codes before
 * synOpt posts them through WisdomCommonClient. Success and failure both open
 * SynTokenSuccessActivity with a status flag and a message, then close this screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SyncotptokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 同步令牌
 */
public class SynTokenActivity extends TzbBaseActivity implements View.OnClickListener {

    private EditText etTokenPwd,etTokenPwdAgain;
    /**
     * Loaded once in onCreate from PreferencesService and read again by synOpt for the token id.
     */
    private UserLoginModel userLoginModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure_synToken:
                // Each field needs at least 6 characters; for example, 12345 with 123456 stops
                // here with a toast because the first has only 5, while longer input passes this
                // check.
                if (etTokenPwd.getText().length()<6 || etTokenPwdAgain.getText().length()<6){
                    showToast("请输入6位动态口令");
                    return;
                }
                synOpt();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_syn_token);
        setTitleStyle("同步动态令牌",true);
        etTokenPwd= (EditText) findViewById(R.id.et_loginPwd);
        etTokenPwdAgain= (EditText) findViewById(R.id.et_loginPwdAgain);
        TextView tvTokenName= (TextView) findViewById(R.id.tv_name_token);
        TextView tvClientId= (TextView) findViewById(R.id.tv_client_id);
        TextView tvClientToken= (TextView) findViewById(R.id.tv_id_token);
        LinearLayout mLayoutReservedInfo= (LinearLayout) findViewById(R.id.layout_reserved_info);
        mLayoutReservedInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        Button btnIdentitySure= (Button) findViewById(R.id.btn_sure_synToken);
        if (ThemeUtils.isBlack()){
            btnIdentitySure.setBackgroundResource(R.drawable.bg_login_bt_black);
        }
        btnIdentitySure.setOnClickListener(this);
        userLoginModel = PreferencesService.getUserLoginModel(this);
        // Without user info the three labels keep their layout text, and synOpt later sends a null
        // tokenId.
        if (userLoginModel.getUserInfo()!=null) {
            tvTokenName.setText(userLoginModel.getUserInfo().logonId);
            tvClientId.setText(userLoginModel.getUserInfo().clientNo);
            tvClientToken.setText(userLoginModel.getUserInfo().otpCode);
        }
    }

    /**
     * 同步动态令牌
     */
    public void synOpt() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // Registers the helper in the base activity's rpcHelperList before the call is built.
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        final JSONObject reg = new JSONObject();
                        reg.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // tokenId comes from the stored otpCode, or is null when no user info is
                        // saved.
                        reg.put("tokenId", userLoginModel.getUserInfo() == null ? null : userLoginModel.getUserInfo().otpCode);
                        // Both codes are sent exactly as typed, without trimming.
                        reg.put("tokenPwd", etTokenPwd.getText().toString());
                        reg.put("tokenPwd1", etTokenPwdAgain.getText().toString());
                        //令牌交易码
                        reg.put("tranCode", "05");

                        CommonRequest commonRequest = new CommonRequest();
                        // params is the whole JSON object serialized to one string, the same shape
                        // the other request builders use.
                        commonRequest.params = JSON.toJSONString(reg);

                        SyncotptokenPostReq requset = new SyncotptokenPostReq();
                        requset._requestBody = commonRequest;

                        return client.syncotptokenPost(requset);
                    }
                }).addDialogLoading(this).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                Intent intent=new Intent(SynTokenActivity.this,SynTokenSuccessActivity.class);
                // Status 0 marks success and 1 marks failure for SynTokenSuccessActivity; finish
                // removes this screen, so going back does not return to the entry form.
                intent.putExtra("status","0");
                intent.putExtra("info","令牌同步成功");
                startActivity(intent);
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                Intent intent=new Intent(SynTokenActivity.this,SynTokenSuccessActivity.class);
                intent.putExtra("status","1");
                String  errorMsg = data.getString("msg");
                // A null or empty msg falls back to the default failure text, so the result screen
                // always gets a message.
                if (TextUtils.isEmpty(errorMsg)){
                    errorMsg="令牌同步失败";
                }
                intent.putExtra("info",errorMsg);
                startActivity(intent);
                finish();
            }
        }).start();
    }
}

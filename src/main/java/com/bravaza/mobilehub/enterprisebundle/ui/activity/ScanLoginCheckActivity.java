/*
 * Confirmation screen for a scan login, started by startAct with a tokenId extra. Pressing login
 * sends that tokenId with baseInfo through UserClient.sendFaceResultPost behind a loading dialog.
 * When the response code is "200" it opens EnterpriseHomeActivity, and any non-empty "msg" is
 * shown as a toast whether or not the call succeeded. Cancel closes the screen with no request.
 * onCreate also shows the stored user name and colours the buttons and text for the black or light
 * theme.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.rpc.UserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SendFaceResultReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class ScanLoginCheckActivity extends TzbBaseActivity implements View.OnClickListener {
    /**
     * Starts as "" but is overwritten in onCreate by the "tokenId" extra, which is null when the
     * extra is missing.
     */
    private String tokenId = "";

    /**
     * Uses plain startActivity, so the caller gets no result back from this screen.
     */
    public static void startAct(Activity mActivity,String mTokenId){
        Intent intent = new Intent(mActivity, ScanLoginCheckActivity.class);
        intent.putExtra("tokenId", mTokenId);
        mActivity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons use this one listener, which tells them apart by view id.
        if (id == R.ViewIds.login_btn) {
                //进入首页，发送rpc
                RPCHelper.getInstance().addDialogLoading(this)
                        .initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(UserClient client) {
                        JSONObject sendJson = new JSONObject();
                        sendJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        sendJson.put("tokenId", tokenId);

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = sendJson.toJSONString();

                        SendFaceResultReq req = new SendFaceResultReq();
                        req._requestBody = commonRequest;
                        return client.sendFaceResultPost(req);
                    }
                }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                    @Override
                    public void callBack(JSONObject asynResult) {
                        String code = asynResult.getString("code");
                        String msg = asynResult.getString("msg");
                        if ("200".equals(code)) {
                            Intent intent = new Intent(ScanLoginCheckActivity.this, EnterpriseHomeActivity.class);
                            // This screen does not finish after opening home, so it stays in the
                            // back stack beneath it.
                            ScanLoginCheckActivity.this.startActivity(intent);
                        }
                        // This check is independent of the code check, so the server's message is
                        // shown on success and on failure.
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(ScanLoginCheckActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }).start();
        } else if (id == R.ViewIds.cancel_btn) {
                // Cancel sends nothing to the server.
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login_check);
        // The title is left empty.
        setTitleStyle("", R.ViewIds.include_title);
        tokenId = getIntent().getStringExtra("tokenId");
        Button loginBtn = (Button) findViewById(R.ViewIds.login_btn);
        loginBtn.setOnClickListener(this);
        Button cancelBtn = (Button) findViewById(R.ViewIds.cancel_btn);
        cancelBtn.setOnClickListener(this);
        ImageView versionIv = (ImageView) findViewById(R.ViewIds.middle_logo);
        // ThemeUtils receives both a blue and a black logo resource.
        ThemeUtils.getInstance().setImageIcon(versionIv,
                R.mipmap.yinzuo_blue,
                R.mipmap.yinzuo_black);

        Resources res = getResources();
        TextView managerNameTv = (TextView) findViewById(R.ViewIds.manager_tv);
        TextView tipTv = (TextView) findViewById(R.ViewIds.tip_tv);
        EnterpriseSettingModel setting = PreferencesService.getSetting(this);
        // The user name line is filled only when the stored settings hold entUserInfo; otherwise
        // the layout text remains.
        if(setting.getEntUserInfo()!=null){
            managerNameTv.setText("用户名： " + setting.getEntUserInfo().appUserName);
        }
        // Each branch sets both button backgrounds and the text colour of the cancel button, the
        // user name and the tip, so a theme switch overrides every layout colour for those views.
        if (ThemeUtils.isBlack()) {
            loginBtn.setBackground(res.getDrawable(R.drawable.btn_solid_b59452));
            cancelBtn.setBackground(res.getDrawable(R.drawable.bg_login_btn_black));
            cancelBtn.setTextColor(Color.WHITE);
            managerNameTv.setTextColor(Color.WHITE);
            tipTv.setTextColor(Color.WHITE);
        } else {

            loginBtn.setBackground(res.getDrawable(R.drawable.btn_solid_47bed3));
            cancelBtn.setBackground(res.getDrawable(R.drawable.bg_line_btn));
            cancelBtn.setTextColor(Color.BLACK);
            managerNameTv.setTextColor(Color.BLACK);
            tipTv.setTextColor(Color.BLACK);
        }

    }
}

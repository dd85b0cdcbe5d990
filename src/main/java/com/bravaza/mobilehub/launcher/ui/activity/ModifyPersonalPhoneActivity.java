/*
 * Shows the user's masked phone number and opens ModifyPhoneNumActivity when it is tapped.
 * onCreate seeds a placeholder with the sign-in mobile and starts one personal-info request, whose
 * loading dialog is attached through addDialogLoading rather than tracked with flags. On success
 * the response replaces the placeholder and the number is shown. A RESULT_OK reply with code 1001
 * and a "Mobile" extra swaps in the new number.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.PersonalInfo;
import com.bravaza.mobilehub.launcher.model.ProfessionList;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetpersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 变更手机号页
 */
public class ModifyPersonalPhoneActivity extends TzbBaseActivity implements View.OnClickListener {

    private TextView mTvPhoneNum;   //当前手机号码
    private LinearLayout mLayoutPersonalInfo;   //背景

    private PersonalInfo mPersonalInfo; //个人信息
    private ProfessionList mProfessionList; //个人职业列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_phone);
        setHaveRightTitle("变更手机号","客服");

        mTvPhoneNum = findViewById(R.id.tv_phoneNum);
        mLayoutPersonalInfo = findViewById(R.id.layout_personalInfo);
        mLayoutPersonalInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mTvPhoneNum.setOnClickListener(this);

        mPersonalInfo = new PersonalInfo();
        // This placeholder takes signMobileNo, not mobile, and is what gets sent as
        // "OriginalPhoneNum" if the user taps before the response arrives.
        mPersonalInfo.mobile = UserUtils.getInstance().getUser().signMobileNo;

        getPersonalInfo();  //获取个人信息
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {
        // addDialogLoading(this) is chained before the client and callbacks, so this one request
        // carries its own loading dialog. No finished flags are needed here.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(SysClient.class)

                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GetpersonalinfoPostReq getpersonalinfoPostReq = new GetpersonalinfoPostReq();
                        getpersonalinfoPostReq._requestBody = commonRequest;
                        return client.getpersonalinfoPost(getpersonalinfoPostReq);
                    }
                })

                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject baseData) {
                        // The parsed object replaces the placeholder wholesale, so from here on
                        // the server's mobile is the one shown and forwarded.
                        mPersonalInfo = JSON.parseObject(baseData.getString("data"),PersonalInfo.class);
                        setPersonalInfo();
                    }
                })

                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject baseData) {
                        // On error the placeholder is kept and no number is set on the view, so
                        // only the toast reports the failure.
                        Toast.makeText(ModifyPersonalPhoneActivity.this,(String) baseData.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 设置个人信息
     */
    private void setPersonalInfo() {
        mTvPhoneNum.setText(mPersonalInfo.getMobileEncrypt());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){    //修改电话号码
            // The number is replaced only when the extra is present. An OK result without "Mobile"
            // keeps the current number.
            if (data.getStringExtra("Mobile") != null) {
                mPersonalInfo.mobile = data.getStringExtra("Mobile");
                mTvPhoneNum.setText(mPersonalInfo.getMobileEncrypt());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_phoneNum) {
            Intent intent = new Intent(this,ModifyPhoneNumActivity.class);
            intent.putExtra("OriginalPhoneNum",mPersonalInfo.mobile);
            // The "ModuleBean" extra this screen was opened with is forwarded only when present.
            HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
            if (moduleBean != null){
                intent.putExtra("ModuleBean",moduleBean);
            }
            startActivityForResult(intent,1001);
        }
    }

    /**
     * Opens AIVoiceActivity. The View parameter gives it the shape of a click handler, matching
     * the "客服" title action.
     */
    public void rightSet(View v){
        startActivity(new Intent(this,AIVoiceActivity.class));
    }
}

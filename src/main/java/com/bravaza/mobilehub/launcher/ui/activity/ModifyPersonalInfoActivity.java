/*
 * Shows the user's masked phone number, masked ID number with its type, and occupation name, and
 * opens an editing screen for each of them. onCreate shows a loading dialog and starts two
 * requests, one for the occupation list and one for the personal info. Each callback, success or
 * error, sets its own finished flag and then calls toHideDialogLoading, so the dialog closes only
 * once both have ended, in either order. The occupation name is found by matching the info's
 * occupation id against the list. Results from the occupation and phone screens, request codes
 * 1000 and 1001, update mPersonalInfo and the shown text.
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
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;
import com.bravaza.mobilehub.launcher.model.ProfessionList;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetpersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetprofessionPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 个人信息设置页
 */
public class ModifyPersonalInfoActivity extends TzbBaseActivity implements View.OnClickListener {

    private TextView mTvProfession; //职业
    private TextView mTvPhoneNum;   //修改电话号码
    private TextView mTvIDNum;      //修改证件号码
    private LinearLayout mLayoutPersonalInfo;   //背景

    private PersonalInfo mPersonalInfo;         //个人信息
    private ProfessionList mProfessionList;     //个人职业列表

    /**
     * Both flags start false and only ever become true, so the dialog can close once and only
     * after both requests have reported back.
     */
    private boolean isGetProfessionListFinish = false;  //职业列表请求已结束
    private boolean isGetPersonalInfoFinish = false;    //个人信息请求已结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_info);
        setHaveRightTitle("个人信息设置","客服");

        mTvProfession = findViewById(R.id.tv_profession);
        mTvPhoneNum = findViewById(R.id.tv_phoneNum);
        mTvIDNum = findViewById(R.id.tv_IDNum);
        mLayoutPersonalInfo = findViewById(R.id.layout_personalInfo);
        mLayoutPersonalInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mTvProfession.setOnClickListener(this);
        mTvPhoneNum.setOnClickListener(this);
        mTvIDNum.setOnClickListener(this);

        mPersonalInfo = new PersonalInfo();
        // This placeholder holds only the mobile, so a tap on the phone field before the response
        // arrives can still pass a number on. The success callback replaces the whole object.
        mPersonalInfo.mobile = UserUtils.getInstance().getUser().mobile;

        showDialogLoading();

        // The two requests are independent. Whichever of them completes second is the one that
        // fills the occupation text, because the name needs both the list and the info's
        // occupation id.
        getProfessionList();    //获取个人职业列表
        getPersonalInfo();      //获取个人信息
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {

        RPCHelper.getInstance().initClientClass(SysClient.class)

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
                        // The new object drops the placeholder, including its mobile, so the
                        // server's mobile is the one shown and forwarded from here on.
                        mPersonalInfo = JSON.parseObject(baseData.getString("data"),PersonalInfo.class);
                        setPersonalInfo();
                        isGetPersonalInfoFinish = true;
                        toHideDialogLoading();
                    }
                })

                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject baseData) {
                        isGetPersonalInfoFinish = true;
                        toHideDialogLoading();
                        Toast.makeText(ModifyPersonalInfoActivity.this,(String) baseData.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 获取个人职业列表
     */
    private void getProfessionList() {

        RPCHelper.getInstance().initClientClass(SysClient.class)

                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GetprofessionPostReq getprofessionPostReq = new GetprofessionPostReq();
                        getprofessionPostReq._requestBody = commonRequest;
                        return client.getprofessionPost(getprofessionPostReq);
                    }
                })

                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject baseData) {
                        mProfessionList = JSON.parseObject(baseData.getString("data"), ProfessionList.class);
                        // The list is matched here only if the occupation text is still empty. If
                        // personal info arrived first, its own matching ran with a null list and
                        // left the text blank, so it is filled now. If info has not arrived yet,
                        // matching is a no-op because the placeholder has no occupation.
                        if (mTvProfession.getText().toString().trim().equals("")){ //个人职业为空
                            setPersonalProfession();
                        }
                        isGetProfessionListFinish = true;
                        toHideDialogLoading();
                    }
                })

                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject baseData) {
                        isGetProfessionListFinish = true;
                        toHideDialogLoading();
                        Toast.makeText(ModifyPersonalInfoActivity.this,(String) baseData.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private void setPersonalInfo() {
        mTvPhoneNum.setText(mPersonalInfo.getMobileEncrypt());
        // For example, globalType "I" renders as the masked ID followed by "(身份证)". Any other
        // value, say "X", is shown raw as "(X)".
        mTvIDNum.setText(mPersonalInfo.getGlobalIdEncrypt() + "("
                + ("I".equals(mPersonalInfo.globalType) ? "身份证" : mPersonalInfo.globalType) + ")");
        setPersonalProfession();
    }

    /**
     * 设置个人职业
     */
    private void setPersonalProfession() {

        // With no occupation id, the text and every isSelect flag are left as they were.
        if (mPersonalInfo == null || mPersonalInfo.occupation == null || mPersonalInfo.occupation.equals("")){

        } else {    //当前有职业
            // The loop sets isSelect on the matching entry and clears it on all others, so the
            // list handed to ChooseProfessionActivity carries the current choice. With no match,
            // every flag is cleared and the text keeps its old value. If several entries share the
            // id, the text ends with the last one's name.
            if (mProfessionList != null && mProfessionList.queryResultArray.size() > 0) {
                for (int i = 0; i < mProfessionList.queryResultArray.size(); i++) {
                    if (mProfessionList.queryResultArray.get(i).occupationId.equals(mPersonalInfo.occupation)) {
                        mPersonalInfo.occupationName = mProfessionList.queryResultArray.get(i).occupationName;
                        mProfessionList.queryResultArray.get(i).isSelect = true;
                        mTvProfession.setText(mPersonalInfo.occupationName);
                    } else {
                        mProfessionList.queryResultArray.get(i).isSelect = false;
                    }
                }
            }
        }
    }

    /**
     * 隐藏Loading
     */
    private void toHideDialogLoading() {
        if (isGetPersonalInfoFinish && isGetProfessionListFinish) {
            hideDialogLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 expects a ProfessionInfo under "Profession"; 1001 expects a string
        // under "Mobile". Results that are not RESULT_OK leave everything unchanged.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 1000) {  //修改职业
                ProfessionInfo professionInfo = (ProfessionInfo) data.getSerializableExtra("Profession");
                mPersonalInfo.occupation = professionInfo.occupationId;
                mPersonalInfo.occupationName = professionInfo.occupationName;
                mTvProfession.setText(mPersonalInfo.occupationName);
                // Re-running the match moves isSelect in mProfessionList to the newly chosen
                // entry, so reopening the chooser shows it selected.
                setPersonalProfession();
            } else if (requestCode == 1001){    //修改手机号
                mPersonalInfo.mobile = data.getStringExtra("Mobile");
                mTvPhoneNum.setText(mPersonalInfo.getMobileEncrypt());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_profession:    //修改职业
                intent = new Intent(this,ChooseProfessionActivity.class);
                // This is mProfessionList as it stands at the tap, which may still be null if its
                // request has not succeeded.
                intent.putExtra("ProfessionList",mProfessionList);
                // The "ModuleBean" extra this screen was started with is passed on only when
                // present. The same forwarding is done for the phone screen below.
                HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
                if (moduleBean != null){
                    intent.putExtra("ModuleBean",moduleBean);
                }
                startActivityForResult(intent,1000);
                break;

            case R.id.tv_phoneNum:  //修改电话号码
                intent = new Intent(this,ModifyPhoneNumActivity.class);
                intent.putExtra("OriginalPhoneNum",mPersonalInfo.mobile);
                HomeModel.ModuleBean moduleBean1 = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
                if (moduleBean1 != null){
                    intent.putExtra("ModuleBean",moduleBean1);
                }
                startActivityForResult(intent,1001);
                break;

            case R.id.tv_IDNum: //修改证件号码
                intent = new Intent(this,ModifyIDInfoActivity.class);
                // The ID screen is started without a result, so changes made there do not refresh
                // the text shown here.
                if (mPersonalInfo != null && mPersonalInfo.globalId != null){
                    intent.putExtra("GlobalId",mPersonalInfo.globalId);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens AIVoiceActivity. The View parameter gives it the shape of a click handler, matching
     * the "客服" title action set in onCreate.
     */
    public void rightSet(View v){
        startActivity(new Intent(this,AIVoiceActivity.class));
    }
}

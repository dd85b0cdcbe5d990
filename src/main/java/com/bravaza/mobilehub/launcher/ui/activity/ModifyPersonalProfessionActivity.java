/*
 * Shows only the user's occupation name and lets it be changed through ChooseProfessionActivity.
 * onCreate shows a loading dialog and starts two independent requests, for the occupation list and
 * for the personal info. Each callback, success or error, sets its own finished flag before
 * calling toHideDialogLoading, so the dialog closes only after both have ended. The name comes
 * from matching the info's occupation id against the list, which needs both responses. A RESULT_OK
 * reply with code 1000 stores the chosen occupation, shows it, and re-syncs the list's selection
 * flags.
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
 * 变更职业信息页
 */
public class ModifyPersonalProfessionActivity extends TzbBaseActivity implements View.OnClickListener {

    private TextView mTvProfession; //职业
    private LinearLayout mLayoutPersonalInfo;   //背景

    private PersonalInfo mPersonalInfo;         //个人信息
    private ProfessionList mProfessionList;     //个人职业列表

    /**
     * The dialog shown in onCreate is hidden only when both flags are true. Each is set exactly
     * once, by the success or the error path of its own request.
     */
    private boolean isGetProfessionListFinish = false;  //职业列表请求已结束
    private boolean isGetPersonalInfoFinish = false;    //个人信息请求已结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_profess_info);
        setHaveRightTitle("变更职业信息","客服");

        mTvProfession = findViewById(R.id.tv_profession);
        mLayoutPersonalInfo = findViewById(R.id.layout_personalInfo);
        mLayoutPersonalInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mTvProfession.setOnClickListener(this);

        mPersonalInfo = new PersonalInfo();
        // This placeholder carries only signMobileNo. Its occupation is not set here, so any match
        // attempted before the info response arrives does nothing.
        mPersonalInfo.mobile = UserUtils.getInstance().getUser().signMobileNo;

        showDialogLoading();

        // The requests are independent, and whichever finishes second fills the occupation text.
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
                        // The whole placeholder is replaced. Matching then runs and fills the text
                        // if the list has already arrived.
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
                        Toast.makeText(ModifyPersonalProfessionActivity.this,(String) baseData.get("msg"),Toast.LENGTH_LONG).show();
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
                        // A still-empty text means the info response has not filled the name yet.
                        // Matching is retried now that the list exists, and it fills the text only
                        // if the info has also arrived.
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
                        Toast.makeText(ModifyPersonalProfessionActivity.this,(String) baseData.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }


    /**
     * The page shows only the occupation, so applying the info means running the occupation match.
     */
    private void setPersonalInfo() {
        setPersonalProfession();
    }

    /**
     * 设置个人职业
     */
    private void setPersonalProfession() {

        // Without an occupation id, neither the text nor any isSelect flag is touched.
        if (mPersonalInfo == null || mPersonalInfo.occupation == null || mPersonalInfo.occupation.equals("")){

        } else {    //当前有职业
            // Only the matching entry gets isSelect set, and all others are cleared, so the
            // chooser receives the current selection. If nothing matches, all flags are cleared
            // and the text is unchanged. If ids repeat, the last match's name wins.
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
        // This is called from all four callbacks. The first of the two requests to finish leaves
        // the dialog up.
        if (isGetPersonalInfoFinish && isGetProfessionListFinish) {
            hideDialogLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The "Profession" extra must hold a ProfessionInfo. Other request codes or results are
        // ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK){    //修改职业
            ProfessionInfo professionInfo = (ProfessionInfo) data.getSerializableExtra("Profession");
            mPersonalInfo.occupation = professionInfo.occupationId;
            mPersonalInfo.occupationName = professionInfo.occupationName;
            mTvProfession.setText(mPersonalInfo.occupationName);
            // Re-matching moves isSelect in mProfessionList to the new choice and may replace
            // occupationName with the list's name for that id.
            setPersonalProfession();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.tv_profession) {  //修改职业
            intent = new Intent(this,ChooseProfessionActivity.class);
            // The list is sent as it stands at the tap, so it may be null while its request is
            // still pending.
            intent.putExtra("ProfessionList",mProfessionList);
            // The "ModuleBean" extra from the launching intent is forwarded only when present.
            HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
            if (moduleBean != null){
                intent.putExtra("ModuleBean",moduleBean);
            }
            startActivityForResult(intent,1000);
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

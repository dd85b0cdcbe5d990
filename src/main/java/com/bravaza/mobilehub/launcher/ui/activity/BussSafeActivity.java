/*
 * Security settings screen. It switches between the set-password and change-password entries,
 * opens the privacy page, and runs account cancellation. Cancellation is a chain: the release
 * row's confirmation dialog opens the SMS code dialog, and the entered code goes to verifyCode. If
 * verifyCode succeeds and both name and ID number are present, the user goes through the
 * ZIMFacadeUtils check; otherwise the flow goes straight to unregister. unregister clears the
 * stored login model, posts an EventBus message and finishes with result 1. The user model is read
 * once in onCreate for this chain, while onResume rereads it to choose which password row shows.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BcanceluserPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.VerificationCodeDialog;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全设置
 */

public class BussSafeActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * The two rows share one slot, and onResume makes exactly one of them visible.
     */
    private LinearLayout btnSet;
    private LinearLayout btnChange;

    /**
     * Snapshot of the logged-in user taken in onCreate. The phone number and identity fields used
     * during cancellation come from it, so later changes to the stored user are not seen by that
     * chain.
     */
    private BussLoginModel bussLoginModel;

    /**
     * Created once, with its callback wired in onCreate before any start call, so a passed check
     * always reaches unregister.
     */
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * A single dialog instance, reused each time cancellation is confirmed.
     */
    private VerificationCodeDialog codeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_safe);
        setTitleStyleWhiteNoTheme("安全设置", R.id.title_safe, null);

        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        zimFacadeUtils = new ZIMFacadeUtils();
        codeDialog = new VerificationCodeDialog();
        //验证
        codeDialog.setOnClickBtnListener(new VerificationCodeDialog.OnClickBtnListener() {
            @Override
            public void onFirstClick() {

            }

            // The second button delivers the entered code, which is checked against the phone
            // number from the cached user model.
            @Override
            public void onSecondClick(String message) {
                verifyCode(bussLoginModel.personInfo.mobilePhone,message);

            }
        });
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String msg) {
                // A passed identity check is the last gate before the cancellation request.
                unregister();
            }

            @Override
            public void onFail(String code, String msg) {
                // A fail code of "505" is dropped silently; any other code shows its message.
                if(!"505".equals(code)){
                    Toast.makeText(BussSafeActivity.this, msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onErr(int code, String msg) {
                // onErr always shows the message, whatever the integer code.
                Toast.makeText(BussSafeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        btnSet = findViewById(R.id.ll_set_psw);
        btnSet.setOnClickListener(this);
        btnChange = findViewById(R.id.ll_change_psw);
        btnChange.setOnClickListener(this);
        // These two rows get no field because their visibility never changes.
        findViewById(R.id.ll_release).setOnClickListener(this);
        findViewById(R.id.ll_yszc).setOnClickListener(this);
    }


    /**
     * The only entry to the code dialog, reached from the confirmation dialog's second button. The
     * dialog is added to the fragment manager under the tag "code".
     */
    private void unsubscribeAccount(){
        codeDialog.show(getFragmentManager(), "code");
    }



    /**
     * 验证码验证
     */
    private void verifyCode(String mobile,String message) {
        // Posts the mobile number and code together with baseInfo. The success handler picks the
        // next step. Transport exceptions (a string) and server errors (the msg entry) both just
        // show a toast.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                        JSONObject params = new JSONObject();

                        params.put("mobile", mobile);
                        params.put("msgVerCode", message);
                        JSONObject baseInfo = BaseInfoUtils.getBaseInfoJson();
                        params.put("baseInfo", baseInfo);
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        VerifycodePostReq verifycodePostReq = new VerifycodePostReq();
                        verifycodePostReq._requestBody = commonRequest;
                        return wisdomCommonClient.verifycodePost(verifycodePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        String name = bussLoginModel.personInfo.firstName;
                        String idCard = bussLoginModel.personInfo.idNumber;
                        // If either name or idNumber is null or empty, the identity check is
                        // skipped and cancellation goes ahead directly. For example, firstName ""
                        // with any idNumber calls unregister here.
                        if (name==null||name.isEmpty()||idCard==null||idCard.isEmpty()){
                            unregister();
                        }else{

                            ZIMModel zimModel = new ZIMModel();
                            zimModel.setName(name);
                            zimModel.setIdCard(idCard);
                            // The third argument is passed through unchanged; the outcome arrives
                            // through the OnZIMCallBack set in onCreate.
                            zimFacadeUtils.start(BussSafeActivity.this,zimModel,"ABP_10000001");
                        }

                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String error) {
                        Toast.makeText(BussSafeActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(BussSafeActivity.this, (String) result.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches. Only the change-password and privacy branches use
        // it, and each sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_set_psw://设置密码
                // Delegates to BussSettingPasswordActivity.startAct instead of using the shared
                // Intent.
                BussSettingPasswordActivity.startAct(this, "0", "");
                break;
            case R.id.ll_change_psw://修改密码
                intent.setClass(this, BussSafeChangePwActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_yszc:
                //隐私政策
                intent.setClass(this, TransferActivity.class);
                // The privacy page is reached through TransferActivity, which receives the route
                // built by RouterUtils under the "RouterModel" key.
                intent.putExtra("RouterModel", RouterUtils.getInstance().privacySettings());
                startActivity(intent);
                break;
            case R.id.ll_release://注销
                // In the confirmation dialog the first button does nothing and the second starts
                // the code check. Nothing is cancelled until the code step and, where it applies,
                // the identity step pass.
                CommonDialogFragment.build(this)
                        .setTitle("温馨提示")
                        .setType(2)
                        .setFirstBtnString("取消")
                        .setSecondBtnString("确定")
                        .setConent("注销账号后，该账号绑定的信息将全部删除无法恢复，确定继续注销？")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View view) {

                            }

                            @Override
                            public void onSecondClick(View view) {
                                unsubscribeAccount();

                            }
                        });
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //根据是否设置过密码 显示：设置密码/修改密码
        String isSetPwd = BussUserUtils.getInstance().getBussUser().isSetPwd;

        // A null flag counts as not set. Null or "0" shows "set password"; "1" or any other value
        // shows "change password".
        if (isSetPwd == null || isSetPwd.equals("0")) {
            btnSet.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.GONE);
        } else {
            btnSet.setVisibility(View.GONE);
            btnChange.setVisibility(View.VISIBLE);
        }
    }

    public void unregister() {
        // The cancellation request carries nothing but baseInfo.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject params = new JSONObject();
                        JSONObject baseInfo = BaseInfoUtils.getBaseInfoJson();
                        params.put("baseInfo", baseInfo);
                        commonRequest.params = params.toJSONString();
                        BcanceluserPostReq bcanceluserPostReq = new BcanceluserPostReq();
                        bcanceluserPostReq._requestBody = commonRequest;
                        return businessLoginClient.bcanceluserPost(bcanceluserPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {

                        // Saving a new, empty BussLoginModel overwrites the stored login and so
                        // clears local login state. This local variable shadows the field of the
                        // same name.
                        BussLoginModel bussLoginModel = new BussLoginModel();
                        PreferencesService.saveBussLoginModel(BussSafeActivity.this, bussLoginModel);
                        EventMessage eventMessage = new EventMessage();
                        // Posting to the default EventBus lets subscribers elsewhere react to the
                        // cancellation; this value is the code they must match.
                        eventMessage.eventCode = 900007;
                        EventBus.getDefault().post(eventMessage);
                        // Result code 1 tells a caller that started this screen for a result that
                        // the account has been cancelled.
                        setResult(1);
                        BussSafeActivity.this.finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Server errors show msg, while transport exceptions below are swallowed
                        // with no feedback.
                        Toast.makeText(BussSafeActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String error) {

                    }
                })
                .start();
    }
}

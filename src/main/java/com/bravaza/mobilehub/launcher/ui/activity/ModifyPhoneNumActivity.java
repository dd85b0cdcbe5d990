/*
 * Lets a user replace the account's phone number through a chain of server calls. The user enters
 * a new number and asks for a code; checkMobile confirms the number is not registered, then
 * sendCodeMsg sends an SMS and starts a countdown on the code button. On save, rightSet validates
 * the input and verifyCode checks the code, then opens VerifyBankCardActivity. Only an OK result
 * with request code 6661 in onActivityResult starts identity verification, and only its success
 * runs modifyPhoneNum. modifyPhoneNum updates the server, the cached login model and the activity
 * result. The shared mNewPhoneNum field carries the number between these steps.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbmobilecheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.task.EventMsgTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

public class ModifyPhoneNumActivity extends TzbBaseActivity {

    //原手机号
    private String mOriginalPhoneNum;
    //新手机号
    private String mNewPhoneNum;
    private TextView mTvOriginalPhoneNum;
    private EditText mEtNewPhoneNum;
    private EditText mEtVerificationCode;
    private Button mBtnGetVerificationCode;
    private TextView mCodeToPhone;
    /**
     * Seconds left before the code button resets; sendCodeMsg sets it back to 60 and the handler
     * counts it down.
     */
    private int recTime = 60;
    /**
     * Drives the countdown: each message with what == 1 is one tick, and a tick posts the next one
     * a second later.
     */
    private Handler handler;
    private LinearLayout mLayoutPhoneNum;

    /**
     * Created in onCreate and cleaned up in onDestroy; its onSuccess callback is the only path in
     * this class that reaches modifyPhoneNum.
     */
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * 登录后的风险检测
     */
    private void checkFraudulenceAfterLogin(final String operCode) {
        // Every request in this class registers its helper in the inherited rpcHelperList before
        // starting it.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // No success or error callback and no loading dialog are attached, so this check runs in
        // the background and its outcome never changes the screen.
        rpcHelper.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {

                        //基本信息
                        JSONObject baseInfoJsonTemp = new JSONObject();
                        //检测类型
                        baseInfoJsonTemp.put("bussType", "19");
                        baseInfoJsonTemp.put("checkType", "02");
                        baseInfoJsonTemp.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        //业务数据
                        JSONObject bussData = new JSONObject();
                        bussData.put("biz_channel", "PMBBS");
                        bussData.put("biz_code", "03");

                        bussData.put("oper_status", operCode);
                        // The serial id joins the client sequence number and the current
                        // millisecond time with an underscore, e.g. seqNo "A1" gives "A1_"
                        // followed by the millis, so repeated checks get distinct ids.
                        bussData.put("serial_id", BaseInfoUtils.getClientSeqNo() + "_" + System.currentTimeMillis());
                        bussData.put("oper_time", System.currentTimeMillis());
                        bussData.put("user_id", BaseInfoUtils.getClientSeqNo());
                        bussData.put("oper_ip", DeviceUtils.get().getIP(false));
                        bussData.put("oper_dfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                        bussData.put("latitude", BaseInfoUtils.getLoc().getLat());
                        bussData.put("longitude", BaseInfoUtils.getLoc().getLon());
                        // bussData is stored as a JSON string rather than a nested object, so it
                        // arrives in params encoded twice.
                        baseInfoJsonTemp.put("bussData", bussData.toJSONString());

                        CommonRequest request = new CommonRequest();
                        request.params = baseInfoJsonTemp.toJSONString();
                        CheckfraudulencePostReq req = new CheckfraudulencePostReq();
                        req._requestBody = request;
                        return client.checkfraudulencePost(req);
                    }
                }).start();
    }

    /**
     * 检查手机号
     */
    private void checkMobile() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // Unlike the fraud check, this call shows a loading dialog while the request runs.
        rpcHelper.addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject baseInfoJsonTemp = new JSONObject();
                        // Reads the field when the request is built; getVerificationCode has just
                        // assigned it from the input box.
                        baseInfoJsonTemp.put("mobile", mNewPhoneNum);
                        baseInfoJsonTemp.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = baseInfoJsonTemp.toJSONString();
                        TzbmobilecheckPostReq req = new TzbmobilecheckPostReq();
                        req._requestBody = request;
                        return client.tzbmobilecheckPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject bodyJson) {
                        // Only "0" (not registered) moves on to sending the SMS; "1" shows a
                        // toast, and any other value leaves the screen as it is.
                        String openFlag = bodyJson.getJSONObject("data").getString("openFlag");
                        //手机号未注册
                        if (openFlag.equals("0")) {
                            // The number is passed as a parameter, so sendCodeMsg uses the value
                            // from this moment even if the field changes later.
                            sendCodeMsg(mNewPhoneNum);
                        } else if (openFlag.equals("1")) {
                            Toast.makeText(ModifyPhoneNumActivity.this, "该手机号已注册", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errJson) {
                        String msg = (String) errJson.get("msg");
                        Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 发送短信获取短信验证码
     */
    private void sendCodeMsg(final String mPhoneNum) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject baseInfoJsonTemp = new JSONObject();
                        baseInfoJsonTemp.put("mobile", mPhoneNum);
                        baseInfoJsonTemp.put("businessType", "changePhone");
                        baseInfoJsonTemp.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = baseInfoJsonTemp.toJSONString();
                        SendcodemsgPostReq req = new SendcodemsgPostReq();
                        req._requestBody = request;
                        return client.sendcodemsgPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject json) {
                        Toast.makeText(ModifyPhoneNumActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                        // The counter is reset before the first tick, so a resend restarts the
                        // countdown from 60 instead of continuing an old one.
                        recTime = 60;
                        // This first tick is sent at once, so the button shows "59 S" right away;
                        // the button resets to "获取验证码" 59 seconds later.
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessage(msg);
                        // Focus moves to the code box so the user can type the SMS code straight
                        // away.
                        mEtVerificationCode.requestFocus();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errJson) {
                        String msg = (String) errJson.get("msg");
                        Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 短信验证码验证
     */
    private void verifyCode(final String mVerificationCode) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject baseInfoJsonTemp = new JSONObject();
                        baseInfoJsonTemp.put("mobile", mNewPhoneNum);
                        baseInfoJsonTemp.put("msgVerCode", mVerificationCode);
                        baseInfoJsonTemp.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = baseInfoJsonTemp.toJSONString();
                        VerifycodePostReq req = new VerifycodePostReq();
                        req._requestBody = request;
                        return client.verifycodePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject json) {
                        // Nothing else happens here; the change continues in onActivityResult only
                        // if an OK result with request code 6661 comes back.
                        VerifyBankCardActivity.start(ModifyPhoneNumActivity.this);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errJson) {
                        String msg = (String) errJson.get("msg");
                        Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }


    /**
     * 修改手机号
     */
    private void modifyPhoneNum() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // Personal info is updated through SysClient, not WisdomCommonClient, and no loading
        // dialog is shown.
        rpcHelper.initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject baseInfoJsonTemp = new JSONObject();
                        baseInfoJsonTemp.put("occupationId", "");
                        baseInfoJsonTemp.put("mobileNo", mNewPhoneNum);
                        baseInfoJsonTemp.put("flag", "1");
                        baseInfoJsonTemp.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = baseInfoJsonTemp.toJSONString();
                        UpdatepersonalinfoPostReq req = new UpdatepersonalinfoPostReq();
                        req._requestBody = request;
                        return client.updatepersonalinfoPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject json) {

                        // On success the event task is reported first, then the server's "code" is
                        // passed to the fraud check as the operation status.
                        EventMsgTask.startSuccessTask(getIntent());
                        checkFraudulenceAfterLogin(json.getString("code"));

                        // The confirm button only finishes the activity; the result below is set
                        // at once, before the user taps it.
                        CommonDialogFragment.build(ModifyPhoneNumActivity.this).setConent("保存成功")
                                .setType(1)
                                .setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                            @Override
                            public void onFirstClick(View v) {
                                finish();
                            }

                            @Override
                            public void onSecondClick(View view) {

                            }
                        });
                        // The stored login model is rewritten only when both it and its user info
                        // exist, so later reads of it see the new number in both mobile fields.
                        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(ModifyPhoneNumActivity.this);
                        if (userLoginModel != null) {
                            if (userLoginModel.getUserInfo() != null) {
                                LogonData logonData = userLoginModel.getUserInfo();
                                logonData.signMobileNo = mNewPhoneNum;
                                logonData.mobile = mNewPhoneNum;
                                userLoginModel.setUserInfo(logonData);
                                PreferencesService.saveUserLoginModel(ModifyPhoneNumActivity.this, userLoginModel);
                            }
                        }
                        // The launching intent is reused as the result, with the new number added
                        // under "Mobile"; the caller receives it when the activity finishes.
                        Intent intent = getIntent();
                        intent.putExtra("Mobile", mNewPhoneNum);
                        setResult(Activity.RESULT_OK, intent);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errJson) {

                        // The error path mirrors success: an error event, then a fraud check with
                        // the error code, then a dialog with the server message.
                        EventMsgTask.startErrorTask(getIntent());
                        checkFraudulenceAfterLogin(errJson.getString("code"));

                        String msg = (String) errJson.get("msg");
                        CommonDialogFragment.build(ModifyPhoneNumActivity.this).setConent(msg)
                                .setType(1)
                                .setFirstBtnString("确定");
                    }
                }).start();
    }

    /**
     * 校验新手机号后获取短信验证码
     */
    public void getVerificationCode(View view) {

        // Trimmed input is stored in the field, which checkMobile then reads.
        mNewPhoneNum = mEtNewPhoneNum.getText().toString().trim();
        if (mNewPhoneNum.equals("")) {
            CommonDialogFragment.build(this).setTitle("提示")
                    .setConent("请输入新手机号")
                    .setType(1)
                    .setFirstBtnString("确定");
            return;
        } else if (!mNewPhoneNum.equals("") && !Utils.isMobileNO(mNewPhoneNum)){
            CommonDialogFragment.build(this).setTitle("提示")
                    .setConent("请输入正确的手机号")
                    .setType(1)
                    .setFirstBtnString("确定");
            return;
        }
        // The number is checked on the server before any SMS is sent; the code is requested only
        // when it is not registered.
        checkMobile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result is ignored, so identity verification starts
        // only after an OK result for 6661.
        if(resultCode == Activity.RESULT_OK && requestCode == 6661){
            //实名认证
            String name = UserUtils.getInstance().getUser().clientName;
            String IDCardNum = UserUtils.getInstance().getUser().globalId;

            ZIMModel model = new ZIMModel();
            model.setName(name);
            model.setIdCard(IDCardNum);
            // Name and ID number come from the current user held by UserUtils, not from anything
            // typed on this screen.
            zimFacadeUtils.start(this, model, "ABP_10000001");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_num);
        setHaveRightTitle("变更手机号","保存");
        //原手机号
        this.mTvOriginalPhoneNum = (TextView) findViewById(R.id.tv_original_phoneNum);
        //新手机号
        this.mEtNewPhoneNum = (EditText) findViewById(R.id.et_new_phoneNum);
        //验证码
        this.mEtVerificationCode = (EditText) findViewById(R.id.et_verificationCode);
        //获取验证码按钮
        this.mBtnGetVerificationCode = (Button) findViewById(R.id.btn_getVerificationCode);
        //发送验证码手机号
        this.mCodeToPhone = (TextView) findViewById(R.id.tv_code_to_phone);
        //布局
        mLayoutPhoneNum = (LinearLayout) findViewById(R.id.layout_phoneNum);
        // The phone-number panel background comes from the current theme.
        mLayoutPhoneNum.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mOriginalPhoneNum = getIntent().getStringExtra("OriginalPhoneNum");

        mTvOriginalPhoneNum.setText(mOriginalPhoneNum);

        //实名认证
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String message) {
                Toast.makeText(ModifyPhoneNumActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String code, String message) {
                // A failure with code "505" is silent; every other failure shows its message.
                if (!"505".equals(code)) {
                    Toast.makeText(ModifyPhoneNumActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(String result) {
                Toast.makeText(ModifyPhoneNumActivity.this, "身份验证通过", Toast.LENGTH_LONG).show();
                // Passing identity verification is the only trigger for the server-side number
                // change.
                modifyPhoneNum();
            }
        });

        // Created in onCreate on the main thread, so the handler and its delayed ticks run there
        // and may update the button directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Example: from 60 the first tick shows "59 S"; at 1 a tick drops to 0,
                        // shows "0 S", then the else branch replaces it with the default text and
                        // posts no more ticks.
                        recTime--;
                        mBtnGetVerificationCode.setText(recTime + " S");
                        if (recTime > 0) {
                            Message message = handler.obtainMessage(1);
                            handler.sendMessageDelayed(message, 1000);
                        } else {
                            // Enabled again when the countdown ends so a new code can be
                            // requested.
                            mBtnGetVerificationCode.setEnabled(true);
                            mBtnGetVerificationCode.setText("获取验证码");
                        }
                        break;
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        // The verification helper is cleaned up before the base class tears down the activity.
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Validates in order: empty number, malformed number, empty code. The first failure shows its
     * dialog and returns, so verifyCode runs only when all three pass.
     */
    public void rightSet(View view) {
        //新手机号码
        mNewPhoneNum = mEtNewPhoneNum.getText().toString().trim();
        //短信验证码
        String verificationCode = mEtVerificationCode.getText().toString().trim();

        if (mNewPhoneNum.equals("")) {
            CommonDialogFragment.build(this).setTitle("提示")
                    .setConent("请补全信息")
                    .setType(1)
                    .setFirstBtnString("确定");
            return;
        } else if (!mNewPhoneNum.equals("") && !Utils.isMobileNO(mNewPhoneNum)){
            CommonDialogFragment.build(this).setTitle("提示")
                    .setConent("请输入正确的手机号")
                    .setType(1)
                    .setFirstBtnString("确定");
            return;
        } else if (verificationCode.equals("")) {
            CommonDialogFragment.build(this).setTitle("提示")
                    .setConent("请填写验证码")
                    .setType(1)
                    .setFirstBtnString("确定");
            return;
        }

        // Only the code is passed; verifyCode reads the new number from the field set above.
        verifyCode(verificationCode);
    }
}

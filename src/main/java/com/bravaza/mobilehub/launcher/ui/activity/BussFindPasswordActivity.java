/*
 * Runs a password-recovery flow for a business account as three chained server calls followed by
 * face verification. Tapping the code button checks the phone format, requests an SMS code and
 * disables the button. Tapping next checks that name, ID card and code are filled. It then runs
 * verifyCode, whose success calls checkphone with the identity fields, whose success starts face
 * verification through ZIMFacadeUtils. A passed face check opens BussFindPassword2Activity with
 * request code 1, and this screen closes when that screen answers with result code 1. Each call
 * builds its JSON inside a loadRPC callback from the fields' current text and registers its
 * RPCHelper in the inherited rpcHelperList.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BcheckphonePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CountDownView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

public class BussFindPasswordActivity extends TzbBaseActivity implements View.OnClickListener{

    private EditText etPhone,etName,etCode,etIdCard;
    private CountDownView btVerify;
    /**
     * Read from the launching intent's "mobileLogin" extra in onCreate and passed unchanged to
     * checkphone and to the reset screen; it stays null when the extra is absent.
     */
    private String mobileLogin;

    /**
     * Asks the server to text a code to the entered phone. Success shows a toast and starts the
     * button countdown. Both failure callbacks re-enable the button that onClick disabled, so the
     * user can ask again.
     */
    private void getVerificationCode() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient t) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("mobile",etPhone.getText().toString());
                        // Tags the code request as the forgotten-password case.
                        jsonObject.put("businessType", "businessForget");
                        // Puts the baseInfo key a second time, so the sent JSON carries
                        // getBaseInfo()'s value rather than the getBaseInfoJson() value put above.
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());

                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        SendcodemsgPostReq req = new SendcodemsgPostReq();
                        req._requestBody = request;

                        return t.sendcodemsgPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(BussFindPasswordActivity.this, "验证码已发送",Toast.LENGTH_LONG).show();
                        // The countdown starts only once the server confirms the send; until then
                        // the button stays disabled from onClick.
                        btVerify.startCountDown();
                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String msg) {
                        // The countdown never started on a failed send, so without this the button
                        // would stay disabled.
                        btVerify.setEnabled(true);
                        Toast.makeText(BussFindPasswordActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        btVerify.setEnabled(true);
                        Toast.makeText(BussFindPasswordActivity.this,data.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Checks the typed SMS code against the phone number behind a loading dialog. Only success
     * moves on: it resets the countdown and calls checkphone. Failures just show the server
     * message and leave the form open for another try.
     */
    private void verifyCode() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient t) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile",etPhone.getText().toString());
                        jsonObject.put("msgVerCode", etCode.getText().toString());
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());

                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        VerifycodePostReq req = new VerifycodePostReq();
                        req._requestBody = request;

                        return t.verifycodePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        btVerify.resetCountDown();
                        checkphone();
                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String msg) {
                        Toast.makeText(BussFindPasswordActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(BussFindPasswordActivity.this,(String) data.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Created at the end of onCreate; checkphone's success callback uses it, so it exists before
     * any click can reach that point.
     */
    private ZIMFacadeUtils zimFacadeUtils;
    /**
     * Sends phone, real name, ID card number and mobileLogin to the business login service. On
     * success it hands the name and ID card to face verification; an error payload's "msg" is
     * shown as a short toast.
     */
    public void checkphone() {

        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient t) {

                        CommonRequest request = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobileNo",etPhone.getText().toString());
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        // 真实姓名
                        jsonObject.put("clientName", etName.getText().toString());
                        // 身份证号
                        jsonObject.put("globalId", etIdCard.getText().toString());
                        jsonObject.put("mobileLogin",mobileLogin);
                        request.params = jsonObject.toJSONString();

                        BcheckphonePostReq req = new BcheckphonePostReq();
                        req._requestBody = request;

                        return t.bcheckphonePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // The callback is set before start() so the face result reaches this
                        // handler.
                        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // 人脸验证成功
                                Toast.makeText(BussFindPasswordActivity.this,"人脸验证成功",Toast.LENGTH_SHORT).show();
                                // 跳转至重置密码界面
                                Intent intent = new Intent(BussFindPasswordActivity.this,BussFindPassword2Activity.class);
                                // The extras are read from the fields again here, so they hold
                                // whatever the fields contain when the face check returns.
                                intent.putExtra("clientName",etName.getText().toString());
                                intent.putExtra("globalId",etIdCard.getText().toString());
                                intent.putExtra("mobileNo",etPhone.getText().toString());
                                intent.putExtra("mobileLogin",mobileLogin);
                                // Request code 1 is the value onActivityResult checks before
                                // finishing this screen.
                                startActivityForResult(intent,1);
                            }

                            @Override
                            public void onFail(String faceId, String reason) {
                                // 错误码 505 时不提示
                                if(!"505".equals(faceId)){
                                    showToast(reason);
                                }
                            }
                            @Override
                            public void onErr(int statusCode, String errMsg) {
                                showToast(errMsg);
                            }
                        });
                        // Face verification uses the same name and ID card that checkphone just
                        // sent.
                        ZIMModel zimModel  = new ZIMModel();
                        zimModel.setName(etName.getText().toString());
                        zimModel.setIdCard(etIdCard.getText().toString());
                        zimFacadeUtils.start(BussFindPasswordActivity.this, zimModel,"ABP_10000001");
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(BussFindPasswordActivity.this,data.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_find_password);
        setTitleStyleWhiteNoTheme("密码找回",R.id.title_find_pwd,null);
        mobileLogin = getIntent().getStringExtra("mobileLogin");
        findView();
        initTheme();
        zimFacadeUtils = new ZIMFacadeUtils();
    }

    public void initTheme() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the countdown view; the null check covers a destroy before findView
        // assigned it.
        if(btVerify!=null) {
            btVerify.onDestory();
        }
    }

    /**
     * find view and init view
     */
    public void findView() {
        // Both buttons route to onClick, which tells them apart by view id.
        btVerify = (CountDownView)findViewById(R.id.bt_verify_find);
        btVerify.setOnClickListener(this);
        findViewById(R.id.btn_find_next).setOnClickListener(this);
        etPhone = (EditText)findViewById(R.id.et_phone_find);
        etName = (EditText)findViewById(R.id.et_name_find);
        etIdCard = (EditText)findViewById(R.id.et_idCard);
        etCode = (EditText)findViewById(R.id.et_code_find);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the reset screen closes this one. A back press (result code 0)
        // or any other result keeps the recovery form open.
        if(requestCode==1 && resultCode==1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_verify_find:
                // Only this button checks the phone format; the next button does not check the
                // phone again.
                if(Utils.isMobileNO(etPhone.getText().toString())){
                    getVerificationCode();
                    // Disabled right after the request is started, so repeated taps cannot send
                    // several codes; the RPC callbacks decide when it is enabled again.
                    btVerify.setEnabled(false);
                } else{
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.btn_find_next:
                // Fields are checked in the order name, ID card, code, and the first empty one
                // stops with its toast. For example, with a name but no ID card, only "请输入身份证号码"
                // appears and no request is sent.
                if(etName.getText().toString().isEmpty()){
                    showToast("请输入真实姓名");
                    return;
                }
                if(etIdCard.getText().toString().isEmpty()){
                    showToast("请输入身份证号码");
                    return;
                }
                if(etCode.getText().toString().isEmpty()){
                    showToast("请输入短信验证码");
                    return;
                }
                verifyCode();
                break;
        }
    }
}

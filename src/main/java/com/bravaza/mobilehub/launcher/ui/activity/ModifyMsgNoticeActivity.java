/*
 * Lets the user change the mobile number that gets balance-change SMS notices for one signed
 * account, or delete that notice service. Both actions run through the same chain. A button
 * handler validates input and records the pending action in mCurrentButton. The password keyboard
 * collects the transaction password, and verifyTransPassword checks it on the server. On success,
 * face verification starts, and its onSuccess sends the modify or delete request according to
 * mCurrentButton. The account (SigningInfo) and current mobile come in as intent extras and are
 * read by every request builder.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.SigningInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SigninginfomanagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

/**
 * Expects the SIGNINFO extra to be present, because initView, the dialogs and every request
 * builder dereference signinfo.acctNo with no null check.
 */
public class ModifyMsgNoticeActivity extends TzbBaseActivity{

    private TextView accountTv;
    private TextView mobileEt;
    private EditText newMobileTv;
    private LinearLayout layout;
    private LinearLayout layoutNewMobile;
    /**
     * Result code passed to setResult by submitSuccess, so the launching screen can tell that the
     * notice was changed or removed.
     */
    public static final int RESULT_MSG = 10029;
    private PwdBoardUtils pwdBoardUtils;

    private static final int BUTTON_MODIFY = 10110;
    private static final int BUTTON_DELETE = 10111;
    /**
     * Holds BUTTON_MODIFY or BUTTON_DELETE for the action started last, and the face-verification
     * onSuccess reads it to choose the request. The starting value 0 matches neither case, so
     * success before any button press sends nothing.
     */
    private int mCurrentButton = 0;

    private static final int PWD_SUCCESS = 3072;      //密码成功
    private static final int COMMAND_SUCCESS = 4096;    //指令成功
    /**
     * Set to PWD_SUCCESS when the keyboard opens for a modify, and to COMMAND_SUCCESS once the
     * password check passes.
     */
    private int type = -1;

    @Override
    protected void onDestroy() {
        // zimFacadeUtils is created by initFace in onCreate, so the null check only matters if
        // onCreate did not reach that step.
        if (null != zimFacadeUtils) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_msg_notice);

        setHaveRightTitle("修改短信通知","删除");
        // Both extras must be read before initView runs, because initView displays them.
        this.signinfo = (SigningInfo) getIntent().getSerializableExtra("SIGNINFO");
        this.mMobile = getIntent().getStringExtra("MOBILE");

        initView();
        initViewPwdBoard();
        initFace();
    }

    private String mMobile;
    private void initView() {
        accountTv = findViewById(R.id.modify_account_tv);
        mobileEt = findViewById(R.id.et_mobile);
        newMobileTv = findViewById(R.id.modify_new_mobile_tv);
        layout = findViewById(R.id.layout_modify_msg_notice);
        layoutNewMobile = findViewById(R.id.layout_new_mobile_msg_notice);
        layout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        layoutNewMobile.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Shown through Utils.getAcctNoEncryptCommon, while every request sends the raw
        // signinfo.acctNo.
        accountTv.setText(Utils.getAcctNoEncryptCommon(signinfo.acctNo));

        mobileEt.setText(mMobile);

        // The new-number field is prefilled with the logged-in user's mobile only when a saved
        // login model with user info exists; otherwise it stays empty and the user must type a
        // number.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        if (userLoginModel != null && userLoginModel.getUserInfo() != null){
            newMobileTv.setText(userLoginModel.getUserInfo().mobile);
        }
    }

    private SigningInfo signinfo;
    private void initViewPwdBoard() {
        pwdBoardUtils = PwdBoardUtils.newInstance(this);
        // Whatever password the keyboard returns is checked against the current account, whether
        // the keyboard was opened for a modify or a delete.
        pwdBoardUtils.initViewPwdBoard().setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String psw) {
                verifyTransPassword(signinfo.acctNo,psw);
            }
        });
    }

    /**
     * Used by the modify path to show a title and message on the keyboard; the delete path uses
     * the one-argument overload, which sets the card number instead.
     */
    private void openPayKeyboard(String title, String content) {
        pwdBoardUtils.setTitleAndContent(title,content);
        pwdBoardUtils.openPayKeyboard();

    }

    private ZIMFacadeUtils zimFacadeUtils;
    private void initFace() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFail(String bizCode, String message) {
                // Failures with bizCode "505" show nothing; any other code shows the message.
                if (!"505".equals(bizCode)){
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(String msg) {
                switch (mCurrentButton){
                    case BUTTON_MODIFY:
                        saveModify();
                        break;
                    case BUTTON_DELETE:
                        delRpc();
                        break;
                }
            }
        });
    }

    private void openZimFace(){
        ZIMModel zimModel = new ZIMModel();
        zimFacadeUtils.start(this,zimModel , "ABP_10000001");
    }

    /**
     * Third step of both flows: sends the account, the typed password and base info through
     * WisdomCommonClient. Face verification starts only on success, so a rejected password ends
     * the flow with the server's msg as a toast.
     */
    private void verifyTransPassword(final String accNo, final String password){
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this)
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject json = new JSONObject();
                        json.put("acctNo", accNo);
                        json.put("password", password);
                        json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = json.toJSONString();
                        VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
                        req._requestBody = request;
                        return client.verifytranspasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        openZimFace();
                        type = COMMAND_SUCCESS;
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(ModifyMsgNoticeActivity.this, (String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Last step of the delete flow, reached only from face-verification success. It sends
     * operationType 4 with the stored account and the mobile from the intent; on either outcome
     * the screen closes and the server's msg is shown.
     */
    public void delRpc(){
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelper.addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject json = new JSONObject();
                        json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        json.put("operationType",4);
                        json.put("acctNo",signinfo.acctNo);
                        json.put("mobile",mMobile);
                        json.put("flagValue","T");

                        CommonRequest request = new CommonRequest();
                        request.params = json.toJSONString();
                        SigninginfomanagePostReq req = new SigninginfomanagePostReq();
                        req._requestBody = request;
                        return client.signinginfomanagePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // submitSuccess sets RESULT_MSG before finishing, whereas the error branch
                        // below finishes without setting it.
                        ModifyMsgNoticeActivity.this.submitSuccess();
                        finish();
                        Toast.makeText(ModifyMsgNoticeActivity.this, (String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        ModifyMsgNoticeActivity.this.finish();
                        Toast.makeText(ModifyMsgNoticeActivity.this, (String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Second step of the delete flow, called from the confirm dialog. An empty account or empty
     * mobile stops here with a toast; otherwise the keyboard opens labelled with the account.
     */
    public void delete(String acctNo, String mobile) {
        if (TextUtils.isEmpty(acctNo)){
            Toast.makeText(this,"账号不可以为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(mobile)){
            Toast.makeText(this,"手机号不可以为空", Toast.LENGTH_LONG).show();
            return;
        }

        openPayKeyboard(acctNo);
    }

    /**
     * First step of the delete flow. The part of acctNo before the first '-' must have at least
     * four characters, because its last four are shown and highlighted: "6222001234-01" gives
     * "6222001234", then "1234".
     */
    public void rightSet(View view) {
        mCurrentButton = BUTTON_DELETE;
        String account = this.signinfo.acctNo;
        String actNoendWith = account.split("-")[0];
        CommonDialogFragment.build(ModifyMsgNoticeActivity.this).setTitle("提示").setConent("您确定要删除尾号"+ actNoendWith.substring(actNoendWith.length() - 4) +"的余额变动短信通知服务吗?")
                .setHighlightText(actNoendWith.substring(actNoendWith.length() - 4))
                .setType(2)
                .setFirstBtnString("取消")
                .setSecondBtnString("确定")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onSecondClick(View view) {
                        ModifyMsgNoticeActivity.this.delete(signinfo.acctNo,signinfo.mobileNo);
                    }

                    @Override
                    public void onFirstClick(View view) {

                    }
                });
    }


    /**
     * First step of the modify flow. The new number must be non-empty and exactly 11 characters; a
     * 10-character entry, for example, gets the "correct number" toast and no keyboard. The
     * keyboard message uses the last four characters of the account part before '-'.
     */
    public void saveModify(View view) {
        mCurrentButton = BUTTON_MODIFY;
        String  mobileNum = "";
        if (newMobileTv.getText() != null){
            mobileNum = newMobileTv.getText().toString();
        } else{
            mobileNum = "";
        }
        if (TextUtils.isEmpty(mobileNum)){
            Toast.makeText(ModifyMsgNoticeActivity.this, "请输入手机号码",Toast.LENGTH_LONG).show();
            return;
        }

        if (mobileNum.length() != 11){
            Toast.makeText(ModifyMsgNoticeActivity.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
            return;
        }

        String actNoendWith = this.signinfo.acctNo.split("-")[0];
        openPayKeyboard("取款密码",getString(R.string.pwd_msg,actNoendWith.substring(actNoendWith.length() - 4)));
        type = PWD_SUCCESS;
    }
    /**
     * Shared success exit for both requests: sets RESULT_MSG with an empty intent, then closes the
     * screen.
     */
    public void submitSuccess (){
        Intent intent = new Intent();
        this.setResult(RESULT_MSG, intent);
        this.finish();

    }

    private void openPayKeyboard(String account) {
        pwdBoardUtils.setPswMsgCardNo(account);
        pwdBoardUtils.openPayKeyboard();
    }


    /**
     * Last step of the modify flow. It re-reads and re-validates the field, so the number sent is
     * whatever the field holds when face verification succeeds, not when the button was pressed.
     */
    private void saveModify() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);

        String  mobileNum = "";
        if (newMobileTv.getText() != null){
            mobileNum = newMobileTv.getText().toString();
        } else{
            mobileNum = "";
        }
        if (TextUtils.isEmpty(mobileNum)){
            Toast.makeText(ModifyMsgNoticeActivity.this, "请输入手机号码",Toast.LENGTH_LONG).show();
            return;
        }

        if (mobileNum.length() != 11){
            Toast.makeText(ModifyMsgNoticeActivity.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
            return;
        }
        final String finalMobileNum = mobileNum;
        rpcHelper.addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject json = new JSONObject();
                        json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // operationType 3 sends the old number (mMobile) as mobile and the new one
                        // as nmobile.
                        json.put("operationType",3);
                        json.put("acctNo",signinfo.acctNo);
                        json.put("mobile",mMobile);
                        // Only the value sent is trimmed; the length check above counts any
                        // surrounding spaces, so " 1234567890" passes as 11 characters and is sent
                        // as 10.
                        json.put("nmobile",finalMobileNum.trim());
                        json.put("flagValue","T");

                        CommonRequest request = new CommonRequest();
                        request.params = json.toJSONString();
                        SigninginfomanagePostReq req = new SigninginfomanagePostReq();
                        req._requestBody = request;
                        return client.signinginfomanagePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(ModifyMsgNoticeActivity.this, (String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                        submitSuccess();
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On failure the screen closes without RESULT_MSG, and the server's msg is
                        // shown.
                        ModifyMsgNoticeActivity.this.finish();
                        Toast.makeText(ModifyMsgNoticeActivity.this, (String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }
}

/*
 * Collects a new login password twice through protected input fields, then a transaction password
 * through KeyBoardActivity, and then submits a registration for a card held at another bank
 * through RegisterClient. onCreate reads the applicant's identity, card, bank, profession and
 * account level from the launching Intent and sets up both fields with the ECC and modulus public
 * keys. pwdLoginModify checks the two entries and opens the keypad. onActivityResult stores the
 * transaction password values and calls registerOther. registerOther reads every field filled in
 * those earlier steps, so it must only run after both have completed.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.SaveotheruserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * The screen state lives in plain fields. The values read from the Intent are set once in
 * onCreate. The password values are overwritten on each submit attempt and on each keypad result.
 */
public class RegisitOtherBankLoginPwdActivity extends TzbBaseActivity {
    private CEditTextView mEtNewLoginPwd, mEtConfirmLoginPwd;
    private String mNewLoginPwd, mTransPwd, mBankcardNumber, mConfirmLoginPwd, mIdNumber, mMobile, mName;
    private String mConfirmTransPwd, mOpenBank, mProfessionId, mProfessionName, mAccountLevel;
    private String mOpenBankCode, impSeqNo, mBankName; // 银行代码
    private LinearLayout mLayoutLoginModifyPwd;//背景
    private LogonData logonData;
    private String custId;

    /**
     * Builds the shared settings for both password fields; only the field name, content type and
     * maximum length differ between them.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short contentType, short maxLength) {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = name;
        // Text becomes opaque white only under the black theme; otherwise the library's default
        // colour is kept.
        if (ThemeUtils.isBlack()) {
            attrSet.textColor = 0xFFFFFFFF;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.kbdRandom = false;
        attrSet.clearWhenOpenKbd = false;
        attrSet.kbdVibrator = true;
        attrSet.contentType = contentType;
        attrSet.maxLength = maxLength;
        attrSet.maskChar = '*';
        // The pattern accepts one or more characters from '!' to '~', which is the printable ASCII
        // range without the space.
        attrSet.accepts = "[!-~]+";// 输入字符串控制，"[]"区间|"+"一到多|"-"到
        return attrSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by theme before any findViewById call, because both layouts must
        // supply the ids looked up below.
        if (ThemeUtils.isBlack()) {
            setContentView(R.layout.activity_password_login_modify_black);
        } else {
            setContentView(R.layout.activity_password_login_modify);
        }
        setTitleStyle("设置登录密码", true);
        // Any missing extra is left as null; none of these values is checked here, so they reach
        // the request body exactly as received.
        mName = getIntent().getStringExtra("name");
        mIdNumber = getIntent().getStringExtra("idNumber");
        mBankcardNumber = getIntent().getStringExtra("bankcardNumber");
        mOpenBank = getIntent().getStringExtra("openBank");
        mOpenBankCode = getIntent().getStringExtra("openBankCode");
        mMobile = getIntent().getStringExtra("mobile");
        mAccountLevel = getIntent().getStringExtra("accountLevel");
        mProfessionId = getIntent().getStringExtra("professionId");
        mProfessionName = getIntent().getStringExtra("professionName");
        impSeqNo = getIntent().getStringExtra("impSeqNo");
        mBankName = getIntent().getStringExtra("mBank");
        custId = getIntent().getStringExtra("custManagerId");
        TextView newpassword = (TextView) findViewById(R.id.newpassword);
        newpassword.setText("登录密码");
        mEtNewLoginPwd = (CEditTextView) findViewById(R.id.et_new_loginPwd);
        mEtConfirmLoginPwd = (CEditTextView) findViewById(R.id.et_confirm_loginPwd);
        mLayoutLoginModifyPwd = (LinearLayout) findViewById(R.id.layout_loginModifyPwd);
        mLayoutLoginModifyPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        // 初始化新登录密码输入框
        mEtNewLoginPwd.initialize(getKeyAttrs("loginNewPwd", (short) 3, (short) 20));
        // 初始化确认登录密码输入框
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginNewPwdConfirm", (short) 3, (short) 20));
        // Each field is given the same ECC point and modulus, so the values read back in
        // pwdLoginModify are produced with identical keys.
        mEtNewLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY); // ECC的X轴和Y轴
        mEtNewLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY); // ECC的X轴和Y轴
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        // Both fields are cleared after initialisation so each screen opening starts empty.
        mEtNewLoginPwd.clear();
        mEtConfirmLoginPwd.clear();
        logonData = (LogonData) getIntent().getSerializableExtra("logonData");
    }

    /**
     * Click handler for the submit button. It stops at the first failed check and shows its toast;
     * only when every check passes does it move on to the transaction password step.
     */
    public void pwdLoginModify(View view) {
        try {
            // Each call passes the current time in milliseconds as a string. If either call
            // throws, the trace is printed and the field keeps its previous value, which is null
            // on the first attempt.
            mNewLoginPwd = mEtNewLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty is tested both on the returned value and on getMeasureValue, so either being null
        // or "" counts as no input.
        if (mNewLoginPwd == null || mNewLoginPwd.equals("") || mEtNewLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        } else if (mConfirmLoginPwd == null || mConfirmLoginPwd.equals("") || mEtConfirmLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
        } else if (mEtNewLoginPwd.getLength() < 8) {
            Toast.makeText(this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
        } else if (!mEtNewLoginPwd.getMeasureValue().equals(mEtConfirmLoginPwd.getMeasureValue())) {
            Toast.makeText(this, "新密码和确认密码不一致", Toast.LENGTH_LONG).show();
        } else {
            // Opens the keypad in reset style with the title "transaction password"; its outcome
            // arrives in onActivityResult.
            PwdRequestModel pwdRequestModel = new PwdRequestModel();
            pwdRequestModel.title = "交易密码";
            pwdRequestModel.content = "请输入交易密码";
            pwdRequestModel.isResetPwdStyle = true;
            KeyBoardActivity.startActForResult(this, pwdRequestModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with result code 1001 and non-null data is handled; any other
        // result, including a cancelled one, is ignored.
        if (1000 == requestCode && 1001 == resultCode && data != null) {
            PwdResultModel resultModel = (PwdResultModel) data.getSerializableExtra("PwdResultModel");
            if (resultModel != null) {
                // On an unsuccessful result the same keypad request is started again, so the user
                // stays in this step until a successful result arrives.
                if(resultModel.isSuccess){
                    // valueReset becomes tranPassword and value becomes tranPasswordConf in the
                    // request built by registerOther.
                    this.mTransPwd = resultModel.valueReset;
                    this.mConfirmTransPwd = resultModel.value;
                    registerOther();
                }else{
                    PwdRequestModel pwdRequestModel = new PwdRequestModel();
                    pwdRequestModel.title = "交易密码";
                    pwdRequestModel.content = "请输入交易密码";
                    pwdRequestModel.isResetPwdStyle = true;
                    KeyBoardActivity.startActForResult(this, pwdRequestModel);
                }
            }
        }
    }

    // 他行登记请求数据
    private void registerOther() {
        // The helper is added to the inherited rpcHelperList before it is configured.
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        // The chain shows a loading dialog, binds RegisterClient, supplies the request builder and
        // both callbacks, and only start() triggers the call.
        rpcHelper.addDialogLoading(this)
                .initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient registerClient) {
                        // Every form value is packed into one JSON object under the server's field
                        // names, alongside the shared baseInfo block.
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("cardNo", mBankcardNumber);// 交易账号
                        params.put("clientName", mName);// 用户姓名
                        // Spaces are removed from the mobile number, so "12 34" is sent as "1234".
                        // This line requires mobile to be present in the Intent.
                        params.put("mobileNo", mMobile.replace(" ", ""));// 手机号码
                        params.put("globalId", mIdNumber);// 身份证号码
                        params.put("openBankCode", mOpenBankCode);// 他行编码
                        // Both login password entries are sent, as values returned by getPinValue
                        // in pwdLoginModify.
                        params.put("passwordConf", mConfirmLoginPwd);// 登录密码
                        params.put("password", mNewLoginPwd);// 登录密码
                        params.put("tranPassword", mTransPwd);
                        params.put("tranPasswordConf", mConfirmTransPwd);
                        // 他行开户银行Id
                        params.put("openBranch", mOpenBank);
                        params.put("acctLevel", mAccountLevel);// 绑定银行卡等级
                        params.put("occupationId", mProfessionId);// 职业代码
                        params.put("occupationName", mProfessionName);// 职业名称
                        // bankSerNo is always sent as an empty string.
                        params.put("bankSerNo", "");
                        params.put("impSeqNo", impSeqNo);
                        params.put("bankType", mBankName);
                        params.put("custManagerId", custId);
                        CommonRequest commonRequest = new CommonRequest();
                        // The JSON object is serialised to a string and placed in
                        // CommonRequest.params, which becomes the body of the POST request.
                        commonRequest.params = params.toJSONString();
                        SaveotheruserregisterinfoPostReq req = new SaveotheruserregisterinfoPostReq();
                        req._requestBody = commonRequest;
                        return registerClient.saveotheruserregisterinfoPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The code is compared as the string "200"; any other value, including a
                        // missing code, takes the else branch and shows the server's msg.
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String cardNo = data.getString("cardNo");
                            Intent intent = new Intent(RegisitOtherBankLoginPwdActivity.this, RegisterOtherSuccessActivity.class);
                            intent.putExtra("cardNo", cardNo);
                            // Only an account level of exactly "3" shows as level three; any other
                            // value, including null, shows as level two.
                            intent.putExtra("level", "3".equals(mAccountLevel) ? "三" : "二");
                            startActivity(intent);
                        } else {
                            // The msg value is cast to String, so a msg of another JSON type would
                            // throw a ClassCastException here.
                            Toast.makeText(RegisitOtherBankLoginPwdActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errorMsg) {
                        // Transport or call errors end at a long toast with the server's msg, and
                        // the user stays on this screen.
                        Toast.makeText(RegisitOtherBankLoginPwdActivity.this, (String) errorMsg.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

}

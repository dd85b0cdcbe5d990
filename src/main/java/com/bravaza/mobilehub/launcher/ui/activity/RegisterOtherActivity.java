/*
 * Drives the second step of registering a card holder whose card details arrive through the
 * launching intent: the user enters a phone number, an SMS code, a profession and two passwords
 * typed into CEditTextView fields. Tapping the code button validates the number and asks the
 * server whether it is already registered. Only when it is not does it request an SMS and start a
 * countdown on the button through a Handler. Tapping register validates the form locally, then
 * chains verifyCode, otherCheckRegister and an identity check through ZIMFacadeUtils. Only that
 * check's success callback opens RegisterOtherPwdSetActivity, forwarding the intent data plus
 * everything collected here.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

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

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.OthercheckregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbmobilecheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

public class RegisterOtherActivity extends TzbBaseActivity {

    /**
     * Card number, name and ID number are read from the launching intent in onCreate, sent in the
     * registration check and passed on to the next screen.
     */
    private String mCardAcctNo;//卡号
    private String mUsername;//姓名
    private String mIDNumber;//身份证号
    private String mPhoneNum;//手机号
    private String mVerificationCode;//验证码
    private String mLoginPwd;//登录密码
    private String mConfirmLoginPwd;//确认登录密码
    /**
     * Set only by onActivityResult after ChooseProfessionActivity returns; stays null if the user
     * never picks one, and is forwarded as it stands in the success intent.
     */
    private ProfessionInfo mSelectedProfession;//职业信息
    private EditText mEtPhonenum;
    private EditText mEtVerificationCode;
    private Button mBtnGetVerificationCode;
    private TextView mTvProfession;
    /**
     * The password text is never read directly, only through getPinValue, getMeasureValue and
     * getLength in otherRegister.
     */
    private CEditTextView mEtLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;

    /**
     * These four values come from the launching intent; only mOpenBranch is sent to the server
     * here, the others are only passed on to RegisterOtherPwdSetActivity.
     */
    private String mBankId;//开户行
    private String mBankSerNo;//开户流水
    private String mOpenBranch;
    private String mClientNo;//客户号

    /**
     * The three section containers are looked up only to receive the theme background in onCreate.
     */
    private LinearLayout mLayoutOtherRegister1;
    private LinearLayout mLayoutOtherRegister2;
    private LinearLayout mLayoutOtherRegister3;

    private String TAG = RegisterOtherActivity.class.getSimpleName();

    /**
     * Created in onCreate before any request can run, so the success callback of
     * otherCheckRegister can reach it; released in onDestroy.
     */
    private ZIMFacadeUtils zimFacadeUtils;


    /**
     * Seconds shown on the code button; reset to 60 each time an SMS is sent and decremented by
     * handler once per tick.
     */
    private int recTime = 60;
    /**
     * Built in onCreate; it both sends and receives the what == 1 countdown messages.
     */
    private Handler handler;

    /**
     * Asks the server whether phoneNum already has an account; it is the only request here that
     * shows a loading dialog. As in every request method, the helper instance is added to the base
     * activity's rpcHelperList before the call starts.
     */
    private void checkMobile(final String phoneNum){
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.addDialogLoading(this).initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {

                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        // The request body is a JSON string of the mobile number and the base info
                        // from BaseInfoUtils, carried in CommonRequest.params; the other three
                        // requests are built the same way.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", phoneNum);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        TzbmobilecheckPostReq tzbmobilecheckPostReq = new TzbmobilecheckPostReq();
                        tzbmobilecheckPostReq._requestBody = commonRequest;

                        return client.tzbmobilecheckPost(tzbmobilecheckPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                String openFlag = data.getString("openFlag");
                // openFlag "0" chains straight into sending the SMS, "1" only warns that the
                // number is taken, and any other value does nothing. sendCodeMsg receives the
                // field mPhoneNum, which getVerificationCode set to this same number before
                // calling.
                if (openFlag.equals("0")){
                    sendCodeMsg(mPhoneNum);
                }else if(openFlag.equals("1")){
                    Toast.makeText(RegisterOtherActivity.this, "该手机号已被注册,请联系示例服务热线95000", Toast.LENGTH_LONG).show();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorInfo) {
                // Each error callback in this class shows the server's msg text as a long toast
                // and leaves the screen unchanged.
                Toast.makeText(RegisterOtherActivity.this, (String)errorInfo.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Builds the attributes for a password field, with '*' as the mask character and an accepts
     * pattern covering one or more characters from '!' to '~', so a space falls outside it.
     * contentType and maxLength come from the caller; onCreate passes 3 and 20 for both fields.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short contentType, short maxLength){
        CEditTextAttrSet ctAttr = new CEditTextAttrSet();
        ctAttr.name = name;
        ctAttr.softkbdView = 0;
        ctAttr.softkbdStype = 0;
        ctAttr.softkbdMode= 0;
        ctAttr.switchMode = 1;
        ctAttr.kbdVibrator = true;
        ctAttr.kbdRandom = false;
        ctAttr.clearWhenOpenKbd = false;

        ctAttr.contentType = contentType;
        ctAttr.maxLength = maxLength;
        ctAttr.maskChar = '*';
        ctAttr.accepts = "[!-~]+";
        ctAttr.name = name;
        return ctAttr;
    }

    /**
     * 校验注册信息
     */
    private void otherCheckRegister(){
        // Runs only after verifyCode succeeds. Sends card number, name, ID number, open branch,
        // mobile, the bank number constant and account type "1"; on success it starts the identity
        // check with name and ID number, whose outcome arrives in the OnZIMCallBack set in
        // onCreate.
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cardNo", mCardAcctNo);
                        jsonObject.put("clientName", mUsername);
                        jsonObject.put("globalId", mIDNumber);
                        jsonObject.put("oppenAcctType", "1");
                        jsonObject.put("bankNo", AppConstants.BANK_NO);
                        jsonObject.put("openBranch", mOpenBranch);
                        jsonObject.put("mobileNo", mPhoneNum);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        OthercheckregisterPostReq othercheckregisterPostReq = new OthercheckregisterPostReq();
                        othercheckregisterPostReq._requestBody = commonRequest;

                        return client.othercheckregisterPost(othercheckregisterPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                ZIMModel zimModel = new ZIMModel();
                zimModel.setName(mUsername);
                zimModel.setIdCard(mIDNumber);
                zimFacadeUtils.start(RegisterOtherActivity.this, zimModel, "ABP_10000001");
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorInfo) {
                Toast.makeText(RegisterOtherActivity.this, (String)errorInfo.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Requests an SMS code of business type register for phoneNum; reached only through
     * checkMobile when openFlag is "0".
     */
    private void sendCodeMsg(final String phoneNum){
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {

                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", phoneNum);
                        jsonObject.put("businessType", "register");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        SendcodemsgPostReq sendcodemsgPostReq = new SendcodemsgPostReq();
                        sendcodemsgPostReq._requestBody = commonRequest;

                        return client.sendcodemsgPost(sendcodemsgPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(RegisterOtherActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                // The first tick is handled right away and shows 59; after 59 more ticks a second
                // apart the count reaches 0 and the button is enabled again, so it stays disabled
                // for about 59 seconds.
                recTime = 60;
                //倒计时期间不可点击
                mBtnGetVerificationCode.setEnabled(false);
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
                // Moves focus to the code field so the received code can be typed straight away.
                mEtVerificationCode.requestFocus();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorInfo) {
                Toast.makeText(RegisterOtherActivity.this, (String)errorInfo.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Checks the SMS code with type register; the parameters shadow the fields of the same names,
     * and otherRegister passes those fields in. Success moves on to otherCheckRegister; failure
     * stops the chain with a toast.
     */
    private void verifyCode(final String mPhoneNum, final String mVerificationCode){
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance.initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {

                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", mPhoneNum);
                        jsonObject.put("msgVerCode", mVerificationCode);
                        jsonObject.put("type", "register");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        VerifycodePostReq verifycodePostReq = new VerifycodePostReq();
                        verifycodePostReq._requestBody = commonRequest;

                        return client.verifycodePost(verifycodePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                otherCheckRegister();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorInfo) {
                Toast.makeText(RegisterOtherActivity.this, (String)errorInfo.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }


    /**
     * Stores the trimmed number in mPhoneNum, rejects an empty or malformed number with a toast,
     * and otherwise starts checkMobile, so no request is made for invalid input.
     */
    public void getVerificationCode(View view) {
        mPhoneNum = mEtPhonenum.getText().toString().trim();
        if (mPhoneNum.equals("")) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
            return;
        } else if (!mPhoneNum.equals("") && !Utils.isMobileNO(mPhoneNum)) {
            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        checkMobile(mPhoneNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches selectProfession; a return with no data leaves the previous
        // selection and label in place.
        if (requestCode == 1000 && data != null){
            mSelectedProfession = (ProfessionInfo) data.getSerializableExtra("Profession");
            if (mSelectedProfession!=null) {
                mTvProfession.setText(mSelectedProfession.occupationName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_other);
        setHaveRightTitle("注册","客服");
        mEtPhonenum = findViewById(R.id.et_phonenum);
        mEtVerificationCode = findViewById(R.id.et_verificationCode);
        mBtnGetVerificationCode = findViewById(R.id.btn_getVerificationCode);
        mTvProfession = findViewById(R.id.tv_profession);
        mEtLoginPwd = findViewById(R.id.et_loginPwd);
        mEtConfirmLoginPwd = findViewById(R.id.et_confirm_loginPwd);
        mLayoutOtherRegister1 = findViewById(R.id.layout_otherRegister1);
        mLayoutOtherRegister2 = findViewById(R.id.layout_otherRegister2);
        mLayoutOtherRegister3 = findViewById(R.id.layout_otherRegister3);

        mLayoutOtherRegister1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutOtherRegister2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutOtherRegister3.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Both password fields get identical settings apart from their name, then the same ECC and
        // modulus public keys, and are cleared before use.
        mEtLoginPwd.initialize(getKeyAttrs("loginPwd", (short)3, (short)20));
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginPwdConfirm", (short)3, (short)20));
        //密码加密
        mEtLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtLoginPwd.clear();
        mEtConfirmLoginPwd.clear();

        // Any of these extras is null if the caller omits it; they are only stored and forwarded,
        // never checked here.
        mCardAcctNo = getIntent().getStringExtra("CardNo");
        mUsername = getIntent().getStringExtra("Username");
        mIDNumber = getIntent().getStringExtra("IDNumber");
        mBankSerNo = getIntent().getStringExtra("BankSerNo");
        mClientNo = getIntent().getStringExtra("ClientNo");
        mBankId = getIntent().getStringExtra("BankId");
        mOpenBranch = getIntent().getStringExtra("OpenBranch");

        zimFacadeUtils = new ZIMFacadeUtils();

        // Receives the outcome of the identity check started in otherCheckRegister.
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String msg) {
                //ZIMFacade标识其内部发生异常
                Toast.makeText(RegisterOtherActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure with code "505" passes without a toast; every other failure code shows
                // its message.
                if (!"505".equals(code)) {
                    Toast.makeText(RegisterOtherActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(String msg) {
                Toast.makeText(RegisterOtherActivity.this, "身份验证通过", Toast.LENGTH_LONG).show();
                //进入创建密码界面
                Intent intent = new Intent(RegisterOtherActivity.this, RegisterOtherPwdSetActivity.class);
                // The next screen gets the intent data back plus phone number, profession and the
                // two getPinValue results read in otherRegister.
                intent.putExtra("CardNo", mCardAcctNo);
                intent.putExtra("Username", mUsername);
                intent.putExtra("IDNumber", mIDNumber);
                intent.putExtra("PhoneNum", mPhoneNum);
                intent.putExtra("Profession", mSelectedProfession);
                intent.putExtra("LoginPwd", mLoginPwd);
                intent.putExtra("ConfirmLoginPwd", mConfirmLoginPwd);
                intent.putExtra("BankSerNo", mBankSerNo);
                intent.putExtra("ClientNo", mClientNo);
                intent.putExtra("BankId", mBankId);
                intent.putExtra("OpenBranch", mOpenBranch);
                startActivity(intent);
            }
        });

        // Created without a Looper argument, so it binds to the thread running onCreate, the main
        // thread, which lets handleMessage change the button directly.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    // Each tick decrements first and then displays, e.g. 60 becomes "59 S"; a
                    // positive count schedules the next tick 1000 ms later, while zero ends the
                    // chain and restores the label.
                    recTime--;
                    mBtnGetVerificationCode.setText(recTime + " S");
                    if (recTime > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        mBtnGetVerificationCode.setEnabled(true);//设置为可以点击
                        mBtnGetVerificationCode.setText("获取验证码");
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Releases the identity-check helper before the base class tears down.
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Reads the inputs and validates them in a fixed order, so only the first problem is reported:
     * missing fields, missing profession, phone format, password length, then password match.
     * Passing every check starts verifyCode, the head of the server chain.
     */
    public void otherRegister(View view){
        mPhoneNum = mEtPhonenum.getText().toString().trim();
        mVerificationCode = mEtVerificationCode.getText().toString().trim();
        String professionText = mTvProfession.getText().toString().trim();
        // Each getPinValue call is given the current time in milliseconds as its argument. If
        // either call throws, the exception is only logged, and a value not read stays empty for
        // the checks below.
        mLoginPwd = "";
        mConfirmLoginPwd = "";
        try {
            mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }

        // A blank field, or a null getMeasureValue from either password field, counts as
        // incomplete input.
        if (mPhoneNum.equals("") || mVerificationCode.equals("") || mLoginPwd.equals("") ||
                mConfirmLoginPwd.equals("") || mEtLoginPwd.getMeasureValue() == null || mEtConfirmLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_LONG).show();
            return;
        } else if (null == professionText || professionText.equals("")) {
            Toast.makeText(this, "请选择职业", Toast.LENGTH_LONG).show();
            return;
        } else if (!Utils.isMobileNO(mPhoneNum)) {
            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }else if (mEtLoginPwd.getLength() < 8) {
            Toast.makeText(this, "密码不能小于8位", Toast.LENGTH_SHORT).show();
            return;
        }else if (!mEtConfirmLoginPwd.getMeasureValue().equals(mEtLoginPwd.getMeasureValue())) {
            Toast.makeText(this, "确认密码和登录密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        verifyCode(mPhoneNum, mVerificationCode);
    }

    /**
     * Opens the AI voice screen for the right title button labelled 客服 in onCreate.
     */
    public void rightSet(View view){
        AIVoiceActivity.startAct(this);
    }

    /**
     * Opens the profession picker with pageTag register; the choice comes back through
     * onActivityResult under request code 1000.
     */
    public void selectProfession(View view){
        Intent intent = new Intent(this, ChooseProfessionActivity.class);
        intent.putExtra("pageTag", "register");
        startActivityForResult(intent, 1000);
    }
}

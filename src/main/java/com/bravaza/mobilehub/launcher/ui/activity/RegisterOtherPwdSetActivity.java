/*
 * Collects a six-character transaction password twice through secure input fields, then sends it
 * in one registration request along with the details the previous screen passed in as intent
 * extras. onCreate sets up both fields with the same input rules and public keys and copies the
 * extras into fields. setOtherPwd reads the encrypted values and checks them, and calls
 * otherUserregister only when every check passes. The response's "type" decides the next step:
 * either saveLoginInfo stores the returned session and the completion screen opens, or a dialog
 * leads to the login screen. Error responses get a dialog for code "10015" and a toast for any
 * other code.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ProfessionInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.SaveotheruserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

public class RegisterOtherPwdSetActivity extends TzbBaseActivity {
    /**
     * The two secure fields are configured identically, so their masked values can be compared
     * directly in setOtherPwd.
     */
    private CEditTextView mEtTransPwd;
    private CEditTextView mEtTransPwdConfirm;
    private LinearLayout mLayoutRegisterPwd;
    private ImageView mImgAccountTip;

    /**
     * These registration details are filled once from intent extras in onCreate and are read
     * unchanged when the request body is built; a missing extra leaves its field null.
     */
    private String mCardAcctNo;
    private String mUsername;
    private String mIDNumber;
    private String mOpenBranch;
    private String mPhoneNum;
    private String mLoginPwd;
    private String mBankSerNo;
    /**
     * The transaction password and its confirmation are set only in setOtherPwd, just before the
     * request is sent.
     */
    private String mTransPwd;
    private String mConfirmTransPwd;
    private String mConfirmLoginPwd;
    private String mClientNo;
    private String mBankId;
    private ProfessionInfo mSelectedProfession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_other_pwd_set);
        setHaveRightTitle("设置交易密码", "客服");
        mEtTransPwd = (CEditTextView) findViewById(R.id.et_transPwd);
        mEtTransPwdConfirm = (CEditTextView) findViewById(R.id.et_transPwd_confirm);

        // Both fields take their settings from getKeyAttrs and differ only in name, so their
        // length and character rules are the same.
        mEtTransPwd.initialize(getKeyAttrs("tansPwd"));
        mEtTransPwdConfirm.initialize(getKeyAttrs("transPwdConfirm"));

        // Both fields get the same ECC point and modulus from AppConstants before any input, so
        // the values read from them are produced with the same keys.
        mEtTransPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtTransPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtTransPwdConfirm.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtTransPwdConfirm.publicKeyAppModulus(AppConstants.MODULUS_APP);

        // Clearing here means each new screen starts with both fields empty.
        mEtTransPwd.clear();
        mEtTransPwdConfirm.clear();

        mLayoutRegisterPwd = (LinearLayout) findViewById(R.id.layout_registerPwd);
        mImgAccountTip = (ImageView) findViewById(R.id.img_account_tip);
        mLayoutRegisterPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        ThemeUtils.getInstance().setImageIcon(mImgAccountTip, R.drawable.zhuce_info, R.drawable.zhuce_info_2);
        // Each key must match what the previous screen put into the Intent; an absent key yields
        // null.
        mCardAcctNo = getIntent().getStringExtra("CardNo");
        mUsername = getIntent().getStringExtra("Username");
        mIDNumber = getIntent().getStringExtra("IDNumber");
        mPhoneNum = getIntent().getStringExtra("PhoneNum");
        // The profession arrives as a Serializable extra, and both its name and its id are sent in
        // the request.
        mSelectedProfession = (ProfessionInfo) getIntent().getSerializableExtra("Profession");
        mLoginPwd = getIntent().getStringExtra("LoginPwd");
        mConfirmLoginPwd = getIntent().getStringExtra("ConfirmLoginPwd");
        mBankSerNo = getIntent().getStringExtra("BankSerNo");
        mClientNo = getIntent().getStringExtra("ClientNo");
        mBankId = getIntent().getStringExtra("BankId");
        mOpenBranch = getIntent().getStringExtra("OpenBranch");

    }

    /**
     * 获取初如化数据
     */
    private CEditTextAttrSet getKeyAttrs(String name) {
        // Setting minLength and maxLength both to 6 fixes the length. The accepts pattern "[!-~]+"
        // allows one or more printable ASCII characters from '!' to '~', which leaves out space,
        // and each typed character is shown as '*'.
        CEditTextAttrSet attrset = new CEditTextAttrSet();

        attrset.name = name;
        attrset.softkbdView = 0;
        attrset.softkbdStype = 0;
        attrset.softkbdMode = 0;
        attrset.switchMode = 1;
        attrset.kbdRandom = false;
        attrset.clearWhenOpenKbd = false;
        attrset.kbdVibrator = true;
        attrset.contentType = 0;
        attrset.softkbdType = 2;
        attrset.minLength = 6;
        attrset.maxLength = 6;
        attrset.maskChar = '*';
        attrset.accepts = "[!-~]+";
        attrset.name = name;
        return attrset;
    }

    /**
     * 设置交易密码
     */
    public void setOtherPwd(View v) {
        try {
            // Each getPinValue call is given the current time in milliseconds as a string. An
            // exception is only printed, and the checks below still run on getMeasureValue.
            mTransPwd = mEtTransPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmTransPwd = mEtTransPwdConfirm.getPinValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The checks run in order: both fields filled, then the first field exactly 6 long, then
        // equal masked values. For example, "123456" and "123465" pass the length check but fail
        // the equality check, and no request is sent.
        if (mEtTransPwd.getMeasureValue() == null || mEtTransPwdConfirm.getMeasureValue() == null) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (mEtTransPwd.getLength() != 6) {
                Toast.makeText(this, "交易密码为6位", Toast.LENGTH_SHORT).show();
                return;
            }else if (!mEtTransPwdConfirm.getMeasureValue().equals(mEtTransPwd.getMeasureValue())) {
                Toast.makeText(this, "确认密码和交易密码不一致", Toast.LENGTH_LONG).show();
                return;
            } else {
                otherUserregister();
            }
        }
    }

    /**
     * 他行卡开户接口
     */
    private void otherUserregister() {
        // getCommonResponse builds and sends the request through the client. The success and error
        // callbacks handle the parsed JSON reply, and start() launches the call.
        RPCHelper.getInstance().initClientClass(RegisterClient.class).loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
            @Override
            public CommonResponse getCommonResponse(RegisterClient client) {
                // The body is a flat JSON object with the open-account type fixed to "1" and the
                // bank number taken from AppConstants. It is serialized into CommonRequest.params
                // and carried as the request body.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardNo", mCardAcctNo);
                jsonObject.put("clientName", mUsername);
                jsonObject.put("mobileNo", mPhoneNum);
                jsonObject.put("globalId", mIDNumber);
                jsonObject.put("oppenAcctType", "1");
                jsonObject.put("openBranch", mOpenBranch);
                jsonObject.put("occupation", mSelectedProfession.occupationName);
                jsonObject.put("occupationCode", mSelectedProfession.occupationId);
                jsonObject.put("bankNo", AppConstants.BANK_NO);
                jsonObject.put("password", mLoginPwd);
                jsonObject.put("passwordConf", mConfirmLoginPwd);
                jsonObject.put("tranPassword", mTransPwd);
                jsonObject.put("tranPasswordConf", mConfirmTransPwd);
                jsonObject.put("bankSerNo", mBankSerNo);
                jsonObject.put("relateAcctBankId", mBankId);
                jsonObject.put("clientNo", mClientNo);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                SaveotheruserregisterinfoPostReq req = new SaveotheruserregisterinfoPostReq();
                req._requestBody = commonRequest;
                return client.saveotheruserregisterinfoPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                String type = data.getString("type");
                // "login" means the server already opened a session. The same "data" object is
                // parsed as LogonData and saved before moving on to the completion screen. Only
                // this answer flags the user as logged in.
                if (type.equals("login")) {
                    UserUtils.getInstance().setLogin(true);
                    LogonData userInfo = JSON.parseObject(result.getString("data"), LogonData.class);
                    saveLoginInfo(userInfo);
                    Intent intent = new Intent(RegisterOtherPwdSetActivity.this, RegisterCompleteActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if RegisterCompleteActivity is already in the
                    // task, the activities above it are removed instead of a second copy being
                    // stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (type.equals("register")) {
                    CommonDialogFragment.build(RegisterOtherPwdSetActivity.this)
                            .setType(1)
                            .setTitle("提示")
                            .setConent((String) result.get("msg"))
                            .setFirstBtnString("立即登录").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                            Intent intent = new Intent(RegisterOtherPwdSetActivity.this, MergeLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Only an error code equal to "10015" gets the dialog that leads to login; this
                // path starts MergeLoginActivity without FLAG_ACTIVITY_CLEAR_TOP. Every other
                // error shows the server's msg as a long toast.
                if (jsonObject.getString("code").equals("10015")) {
                    CommonDialogFragment.build(RegisterOtherPwdSetActivity.this)
                            .setType(1)
                            .setTitle("提示")
                            .setConent((String) jsonObject.get("msg"))
                            .setFirstBtnString("立即登录")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    Intent intent = new Intent(RegisterOtherPwdSetActivity.this, MergeLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onSecondClick(View v) {
                                }
                            });

                } else {
                    Toast.makeText(RegisterOtherPwdSetActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();

                }

            }
        }).start();
    }

    /**
     * A null session returns before any preferences are read. Otherwise it sets the user info,
     * login type 1 and login history 1, and resets the finger and face failure counts to 0. Both
     * models are saved before event code 2 is posted, so subscribers reading preferences see the
     * new values.
     */
    private void saveLoginInfo(LogonData logonData) {
        if (null == logonData) {
            return;
        }

        SettingModel setting = PreferencesService.getSetting(this);
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        userLoginModel.setUserInfo(logonData);
        userLoginModel.setLoginType(1);
        setting.setFingerFailCount(0);
        setting.setFaceFailCount(0);
        userLoginModel.setLoginHistory(1);

        PreferencesService.saveSetting(this, setting);
        PreferencesService.saveUserLoginModel(this, userLoginModel);

        EventMessage messageEvent = new EventMessage();
        messageEvent.eventCode = 2;
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * The right title button opens AIVoiceActivity.
     */
    public void rightSet(View v){
        AIVoiceActivity.startAct(this);
    }

    /**
     * 展示账户信息
     */
    public void showAcctTip(View v) {
        // This dialog only shows the account_tip text; both buttons have empty handlers, so
        // closing it changes nothing.
        CommonDialogFragment.build(this)
                .setType(1)
                .setTitle("提示")
                .setConent(getResources().getString(R.string.account_tip))
                .setFirstBtnString("我知道了").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
            @Override
            public void onFirstClick(View v) {
            }

            @Override
            public void onSecondClick(View v) {
            }
        });
    }

}

/*
 * Collects a phone number, SMS code, name, ID number and a login password entered twice through
 * secure keyboard fields, then registers the user over RPC. The SMS button calls sendCodeMsg. Its
 * success starts a 60-second countdown driven by the Handler built in initView. The submit button
 * reads every field into the m* strings and validates them in a fixed order. Only then does it
 * call userRegisterInfo, which sends those strings. Success posts a registration event on EventBus
 * and closes the activity, while a login-required error code opens a dialog leading to
 * MergeLoginActivity.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CollectfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 实现非银行卡的注册功能
 */

public class RegisterNoBankFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = RegisterNoBankFragment.class.getSimpleName();
    private EditText mEtPhonenum;
    private Button mBtnGetVerificationCode;
    private EditText mEtVerificationCode;
    private EditText mEtIdCardNO;
    private EditText mEtUserName;
    private CEditTextView mEtLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;
    private Button mBtnRegisterSubmit;
    /**
     * Drives the verification-code countdown. It is created in initView, so sendCodeMsg's success
     * callback relies on onCreateView having already run.
     */
    private Handler handler;
    private CheckBox mCbAgree;
    private LinearLayout mLayoutRegister1;
    private LinearLayout mLayoutRegister2;
    private LinearLayout mLayoutRegister3;

    /**
     * These fields are a snapshot of the inputs taken when submit is clicked; userRegisterInfo
     * reads these fields, not the views, when it builds the request.
     */
    private String mPhoneNum;
    private String mVerificationCode;
    private String mIdCardNO;
    private String mUsername;
    private String mLoginPwd;//登录密码
    private String mConfirmLoginPwd;
    private String mTransPwd;//交易密码

    private int RequestScanId = 101;
    String keyBoradName = "pay_keyborad";
    /**
     * Seconds left on the SMS button; reset to 60 on each successful send and decremented by the
     * handler until it reaches 0.
     */
    private int recTime = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register_no_bank, null);
        mEtPhonenum = (EditText) view.findViewById(R.id.et_phonenum);
        mEtVerificationCode = (EditText) view.findViewById(R.id.et_verificationCode);
        mEtLoginPwd = (CEditTextView) view.findViewById(R.id.et_loginPwd);
        mEtConfirmLoginPwd = (CEditTextView) view.findViewById(R.id.et_confirm_loginPwd);
        mBtnGetVerificationCode = (Button) view.findViewById(R.id.btn_getVerificationCode);
        mEtIdCardNO = (EditText) view.findViewById(R.id.et_idCardNO);
        mEtUserName = (EditText) view.findViewById(R.id.et_username);
        mBtnRegisterSubmit = (Button) view.findViewById(R.id.btn_register_submit);
        mLayoutRegister1 = (LinearLayout) view.findViewById(R.id.layout_register1);
        mLayoutRegister2 = (LinearLayout) view.findViewById(R.id.layout_register2);
        mLayoutRegister3 = (LinearLayout) view.findViewById(R.id.layout_register3);
        mLayoutRegister1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutRegister2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutRegister3.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mCbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
        mBtnGetVerificationCode.setOnClickListener(this);
        mBtnRegisterSubmit.setOnClickListener(this);
        TextView txtAgree = (TextView) view.findViewById(R.id.agreementContent);
        txtAgree.setOnClickListener(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the secure keyboard settings for a password field; only name, content type, maximum
     * length and keyboard type vary per caller. The name ends up as the type argument because it
     * is assigned last. Text is set to white in the black theme; otherwise textColor is left unset
     * here.
     */
    private CEditTextAttrSet getKeyAttrs(String type, short contentType, short maxlength, short softkbdType) {
        CEditTextAttrSet cEditTextAttrSet = new CEditTextAttrSet();
        cEditTextAttrSet.name = keyBoradName;
        if (ThemeUtils.isBlack()) {
            cEditTextAttrSet.textColor = 0xffffffff;
        }
        cEditTextAttrSet.softkbdView = 0;// 键盘预览窗口：0：不开启按键预览，1：开启按键预览
        cEditTextAttrSet.softkbdStype = 0;// 密码位测键盘风格：0：矩形风格，1：圆形风格
        cEditTextAttrSet.softkbdMode = 0;// 键盘模式：0:无键盘关闭功能，1：带键盘关闭功能
        cEditTextAttrSet.switchMode = 1;// 0普通 1百叶窗
        cEditTextAttrSet.kbdRandom = false;
        cEditTextAttrSet.clearWhenOpenKbd = false;
        cEditTextAttrSet.kbdVibrator = true;
        cEditTextAttrSet.contentType = contentType;
        cEditTextAttrSet.softkbdType = softkbdType;
        cEditTextAttrSet.maxLength = maxlength;
        cEditTextAttrSet.maskChar = '*';
        // Accepted input is one or more printable ASCII characters from '!' to '~', so spaces are
        // excluded.
        cEditTextAttrSet.accepts = "[!-~]+";
        cEditTextAttrSet.name = type;
        return cEditTextAttrSet;
    }

    private void initView() {
        // Both fields get identical settings (content type 3, at most 20 characters, keyboard type
        // 0) apart from their names.
        mEtLoginPwd.initialize(getKeyAttrs("loginPwd", (short) 3, (short) 20, (short) 0));
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginPwdConfirm", (short) 3, (short) 20, (short) 0));
        // Each field is given the same ECC public key and app modulus from AppConstants, and
        // clear() then empties any content before use.
        mEtLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtLoginPwd.clear();
        mEtConfirmLoginPwd.clear();

        // 验证码按钮倒计时，每秒刷新一次
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what == 1 are handled. Each one decrements recTime, shows it,
                // and re-posts itself after 1000 ms while recTime > 0. Example: after a send,
                // recTime is 60 and the first message arrives at once, showing "59 S". After 59
                // more seconds recTime hits 0, and "0 S" is immediately replaced by the label as
                // the button is re-enabled.
                if (msg.what == 1) {
                    recTime--;
                    mBtnGetVerificationCode.setText(recTime + " S");
                    if (recTime > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000L);
                    } else {
                        mBtnGetVerificationCode.setEnabled(true);
                        mBtnGetVerificationCode.setText("获取验证码");
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the SMS button, the submit button, or the agreement
        // text.
        switch (v.getId()) {
            case R.id.btn_getVerificationCode:
                mPhoneNum = mEtPhonenum.getText().toString().trim();
                // An empty number gets its own message, and a non-empty one failing
                // Utils.isMobileNO gets the wrong-number message. Only a number passing both
                // checks reaches sendCodeMsg.
                if (mPhoneNum.equals("")) {
                    Toast.makeText(getActivity(), "请填写手机号码", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!mPhoneNum.equals("") && !Utils.isMobileNO(mPhoneNum)) {
                    Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                sendCodeMsg(mPhoneNum);
                break;
            case R.id.btn_register_submit:
                mPhoneNum = mEtPhonenum.getText().toString().trim();
                mVerificationCode = mEtVerificationCode.getText().toString().trim();
                mIdCardNO = mEtIdCardNO.getText().toString().trim();
                mUsername = mEtUserName.getText().toString().trim();
                try {
                    // Both password values are read before validation, each call given the current
                    // time in milliseconds as a string. An exception is only logged, and the
                    // validation below still runs.
                    mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                    mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    APLogUtil.e(TAG, e.toString());
                }
                // Checks run in this order, and the first failure shows a toast and stops. The
                // order is phone, code, name, then ID number (non-empty and at least 18
                // characters). Next come the login password and confirmation (each at least 6
                // characters by getLength), matching passwords, and finally the agreement
                // checkbox.
                if (!Utils.isMobileNO(mPhoneNum) || mPhoneNum.equals("")) {
                    Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mVerificationCode.equals("")) {
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mUsername.equals("")) {
                    Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mIdCardNO.equals("") || mIdCardNO.length() < 18) {
                    Toast.makeText(getActivity(), "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mEtLoginPwd.getLength() < 6) {
                    Toast.makeText(this.getActivity(), "请输入正确的登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mEtConfirmLoginPwd.getLength() < 6) {
                    Toast.makeText(this.getActivity(), "请输入正确的确认密码", Toast.LENGTH_SHORT).show();
                    return;

                }
                // The two entries are compared by getMeasureValue, not by the strings getPinValue
                // returned above.
                if (!mEtConfirmLoginPwd.getMeasureValue().equals(mEtLoginPwd.getMeasureValue())) {
                    Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!mCbAgree.isChecked()) {
                    Toast.makeText(getActivity(), "请同意电子银行客户服务协议", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reached only when every check above has passed.
                userRegisterInfo();
                break;
            case R.id.agreementContent:
                Intent intent5 = new Intent(getActivity(), TransferActivity.class);
                // Opens the agreement page through TransferActivity, passing a router model built
                // from a query string that includes the bank number from AppConstants.
                intent5.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=Ebank&bankType=" + AppConstants.BANK_NO));
                startActivity(intent5);
                break;
        }

    }

    /**
     * Requests an SMS code for the given number. The body is a JSON object holding the number, the
     * business type "register" and device base info. It is serialized into CommonRequest.params
     * and wrapped in a SendcodemsgPostReq.
     */
    private void sendCodeMsg(final String phoneNum) {
        // 向发送短信验证码
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient cClient) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", phoneNum);
                jsonObject.put("businessType", "register");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest request = new CommonRequest();
                request.params = jsonObject.toJSONString();
                SendcodemsgPostReq req = new SendcodemsgPostReq();
                req._requestBody = request;
                return cClient.sendcodemsgPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                // The countdown restarts from 60 and the button stays disabled until the handler
                // brings recTime to 0. The first message is sent without delay, so the text
                // changes at once.
                recTime = 60;
                mBtnGetVerificationCode.setEnabled(false);
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
                mEtVerificationCode.requestFocus();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorData) {
                // The server text under "msg" is shown as is; the button and countdown are left
                // untouched, so another request can be made.
                String errorMessage = (String) errorData.get("msg");
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Submits the registration with the values captured by onClick, showing a loading dialog tied
     * to this fragment while the call runs.
     */
    private void userRegisterInfo() {

        final RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SocialCirclesRegisterClient.class).loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
            @Override
            public CommonResponse getCommonResponse(SocialCirclesRegisterClient cClient) {
                // The invocation timeout for this call is set to 60000 ms inside the request
                // builder, before the client method is invoked.
                rpcHelper.getRpcService().getRpcInvokeContext(cClient).setTimeout(60000L);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", mUsername);
                jsonObject.put("cardNo", mIdCardNO);
                jsonObject.put("phoneNo", mPhoneNum);
                jsonObject.put("msgVerCode", mVerificationCode);
                // mLoginPwd is the getPinValue result, not the raw text; the confirmation value is
                // only used for the match check in onClick.
                jsonObject.put("password", mLoginPwd);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest request = new CommonRequest();
                request.params = jsonObject.toJSONString();
                SocialcirclesuserregisterPostReq req = new SocialcirclesuserregisterPostReq();
                req._requestBody = request;
                return cClient.socialcirclesuserregisterPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Stores the ID number in EquityUtil and posts an EventBus message carrying event
                // code 300007 and EquityUtil.REG_EQUITY_CODE for any subscriber. It then finishes
                // the host activity.
                EquityUtil.mCardNo = mIdCardNO;
                EventMessage msg=new EventMessage();
                msg.eventCode=300007;
                msg.rpcResponse = EquityUtil.REG_EQUITY_CODE;
                EventBus.getDefault().post(msg);
                getActivity().finish();                             //注册成功以后关闭本页面
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorData) {
                // getString returns null when "code" is absent, and then code.equals throws.
                String code = errorData.getString("code");
                // Only this error code leads to the login dialog; any other code shows the server
                // "msg" as a toast.
                String loginRequiredCode = "10015";
                if (code.equals(loginRequiredCode) == true) {
                    // The type-1 dialog shows the server message with a single login button.
                    // Choosing it opens MergeLoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
                    // finishes the current activity. The second-button callback does nothing.
                    CommonDialogFragment.build(getActivity()).setType(1).setTitle("提示").setConent((String) errorData.get("msg")).setFirstBtnString("立即登录").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                            Intent mIntent = new Intent(getActivity(), MergeLoginActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);
                            getActivity().finish();
                        }

                        @Override
                        public void onSecondClick(View v) {
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), (String) errorData.get("msg"), Toast.LENGTH_LONG).show();
                }
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
            }
        }).start();
    }

    /**
     * Posts a fingerprint value with operation type "reg" and device base info to the collect
     * endpoint. The response is ignored on success, and no error callback is attached.
     */
    private void collectFraudulence(final String finger) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient cClient) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("operationType", "reg");
                jsonObject.put("finger", finger);
                CommonRequest request = new CommonRequest();
                request.params = jsonObject.toJSONString();
                CollectfraudulencePostReq req = new CollectfraudulencePostReq();
                req._requestBody = request;
                return cClient.collectfraudulencePost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
            }
        }).start();
    }

    /**
     * Persists a login: null data is ignored. Otherwise the stored login model receives the user
     * info, login type 1 and login history 1, and the finger and face failure counts are reset to
     * 0. Settings and the login model are both saved before an EventBus message with event code 2
     * and response 1 is posted.
     */
    private void saveLoginInfo(LogonData data) {
        if (data != null) {
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(getActivity());
            SettingModel setting = PreferencesService.getSetting(getActivity());
            userLoginModel.setUserInfo(data);
            userLoginModel.setLoginType(1);
            setting.setFingerFailCount(0);
            setting.setFaceFailCount(0);
            userLoginModel.setLoginHistory(1);
            PreferencesService.saveSetting(getActivity(), setting);
            PreferencesService.saveUserLoginModel(getActivity(), userLoginModel);
            EventMessage msg = new EventMessage();
            msg.eventCode = 2;
            msg.rpcResponse = 1;
            EventBus.getDefault().post(msg);
        }
    }
}

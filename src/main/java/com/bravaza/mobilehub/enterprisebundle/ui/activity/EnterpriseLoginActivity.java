/*
 * Drives the enterprise login screen: it picks password, fingerprint or face login from saved
 * settings, shows the matching fragment in the login container and sends the credentials through
 * an RPC login call. A successful login stores the returned user in loginData and runs a
 * first-stage risk check, whose policy either saves the login at once, asks for a face re-check or
 * refuses it. saveLoginInfo writes the user and login type to preferences, reports the outcome
 * with a second risk call, posts an event and finishes the activity. The fingerprint and face
 * callbacks share the isFraudulence flag, so one biometric success either completes a re-check or
 * starts a fresh login request.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.R.ViewIds;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.model.ZIMModel;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyUserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyloginPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.task.GetUserSetTask;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.LoginChangeTypeFragment;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.LoginWithAccountFragment;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.LoginWithFaceFragment;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.LoginWithFingerFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.FingerUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ZIMFacadeUtils;
import com.bravaza.mobilehub.launcher.model.EntUserModel;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.greenrobot.eventbus.EventBus;

public class EnterpriseLoginActivity extends TzbBaseActivity {

    private String TAG = EnterpriseLoginActivity.class.getSimpleName();

    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK may carry a
     * "LoginData" user model and an "isVerifyCode" flag.
     */
    public static final int LOGIN_RESULT = 1000;

    /**
     * Intent extra key; its boolean is copied to EntAppConstants.isReconciliation just before the
     * activity finishes after a saved login.
     */
    public static final String IS_RECONCILIATION = "reconciliation";

    /**
     * 1 is password, 2 fingerprint and 3 face, as dispatched in changeLoginType; the value is also
     * saved to settings when a login is stored.
     */
    private int loginType = 1;

    /**
     * Starts as a bare Fragment so the first switchFragment has something to hide; after that it
     * always holds the fragment last shown, and saveLoginInfo checks its type.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * The login fragments are created lazily on first selection and then reused by hide and show.
     */
    private LoginWithFingerFragment loginWithFingerFragment;
    private LoginChangeTypeFragment loginChangeTypeFragment;
    private LoginWithFaceFragment loginWithFaceFragment;
    private LoginWithAccountFragment loginWithAccountFragment;

    private EnterpriseSettingModel settingModel;
    private FingerUtils fingerUtils;
    private ZIMFacadeUtils zimFacadeUtils;
    /**
     * Filled by the face sequence-number callback and sent as impSeqNo; loginReq clears it for
     * non-face logins so an old face number is not sent with them.
     */
    private String mFaceSeqNo = "";
    /**
     * Set from the login response or from a child screen's result; checkFraudulence and the saving
     * part of saveLoginInfo do nothing while it is null.
     */
    private EntUserModel loginData;
    /**
     * These three are compared with the "code" of a failed login in loginReq to choose the
     * verification screen, the password-setting screen or a dialog.
     */
    public String verifyLoginCode = "16001";
    public String firstLoginCode = "16002";
    public String lockPwdCode = "16005";
    /**
     * Read from the "outLogin" extra; when true, a finished login also opens
     * EnterpriseHomeActivity.
     */
    private boolean isOutLogin = false;
    /**
     * Set when the user accepts a face re-check; the biometric success callbacks clear it and
     * complete the login instead of sending a new login request.
     */
    private boolean isFraudulence = false;
    /**
     * Generated by the first-stage check and reused unchanged by later report calls, so all calls
     * of one login share a serial id.
     */
    private String mLastSerialId = "";
    private boolean isReconciliation = false;
    private  LoginWithAccountFragment.OnLoginWithPwdListener loginWithPwdListener = new LoginWithAccountFragment.OnLoginWithPwdListener() {
        @Override
        public void login(int type, String clientNo, String loginId, String password) {
            // The password fragment passes its inputs through unchanged.
            loginReq(type, clientNo, loginId, password);
        }
    };

    private  LoginChangeTypeFragment.OnChangeLoginTypeListener changeLoginTypeListener = new LoginChangeTypeFragment.OnChangeLoginTypeListener() {
        @Override
        public void changeType(int type) {
            // The type is stored before changeLoginType, which reads the field rather than taking
            // a parameter.
            loginType = type;
            changeLoginType();
        }
    };

    /**
     * 改为账号密码登录方式
     */
    private void changeToPwdLogin() {
        this.loginType = 1;
        changeLoginType();
        changeBottomView();
    }

    /**
     * 按登录类型切换账号密码、指纹或人脸
     */
    public void changeLoginType() {
        // Each case builds its fragment and wires its listener once, then commits a switch to it.
        // Only fingerprint starts authentication at once; face waits for the fragment's callback.
        // Values other than 1, 2 and 3 change nothing.
        switch (loginType) {
            case 1:
                if (null == loginWithAccountFragment) {
                    loginWithAccountFragment = LoginWithAccountFragment.newInstance();
                    loginWithAccountFragment.setmListener(loginWithPwdListener);
                }
                switchFragment(loginWithAccountFragment).commit();
                changeBottomView();
                break;
            case 2:
                if (null == loginWithFingerFragment) {
                    loginWithFingerFragment = LoginWithFingerFragment.newInstance();
                    loginWithFingerFragment.setmListener(new LoginWithFingerFragment.OnLoginWithFingerListener() {
                        @Override
                        public void changeToPwd() {
                            changeToPwdLogin();
                        }

                        @Override
                        public void onFingerLogin() {
                            fingerLogin();
                        }
                    });
                }
                switchFragment(loginWithFingerFragment).commit();
                // The fingerprint prompt starts each time type 2 is shown, including on every
                // onStart.
                fingerLogin();
                break;
            case 3:
                if (loginWithFaceFragment == null) {
                    loginWithFaceFragment = LoginWithFaceFragment.newInstance();
                    loginWithFaceFragment.setmListener(new LoginWithFaceFragment.OnLoginWithFaceListener() {
                        @Override
                        public void changeToPwd() {
                            changeToPwdLogin();
                        }

                        @Override
                        public void onFaceLogin(int startCode) {
                            // startCode is not used; every face request starts the same capture.
                            faceLogin();
                        }
                    });
                }
                switchFragment(loginWithFaceFragment).commit();
                break;
        }
    }

    /**
     * 切换fragment
     */
    private FragmentTransaction switchFragment(Fragment target) {
        // The caller must commit the returned transaction. A new target is added to the
        // loginFragment container, tagged by class name, while the current one is hidden; an added
        // target is only shown, so fragments keep their state instead of being rebuilt.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!target.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(ViewIds.loginFragment, target, target.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(target);
        }
        currentFragment = target;
        return transaction;
    }

    /**
     * 根据登录类型改变切换方式界面显示
     */
    public void changeBottomView() {
        // loginChangeTypeFragment is created in onCreate, so this cannot run before onCreate.
        loginChangeTypeFragment.changeShowType(loginType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_RESULT && resultCode == RESULT_OK) {
            EntUserModel entUserModel = (EntUserModel) data.getSerializableExtra("LoginData");
            Boolean isVerifyCode = data.getBooleanExtra("isVerifyCode", false);
            // If the child screen returns no user model the earlier loginData is kept, and
            // saveLoginInfo saves nothing when that is still null.
            if (null != entUserModel) {
                loginData = entUserModel;
            }
            saveLoginInfo(isVerifyCode);
            checkFraudulence(1, "1", "OK");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_login);
        setTitleStyle("", ViewIds.include_title);
        settingModel = PreferencesService.getSetting(this);
        isOutLogin = getIntent().getBooleanExtra("outLogin", false);
        isReconciliation = getIntent().getBooleanExtra(IS_RECONCILIATION, false);
        // Both helpers are built before the change-type fragment because it is given fingerUtils.
        initFinger();
        initFace();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        loginChangeTypeFragment = LoginChangeTypeFragment.newInstance();
        loginChangeTypeFragment.setFingerUtils(fingerUtils);
        loginChangeTypeFragment.setmListener(changeLoginTypeListener);
        // The change-type fragment has its own container and is never switched; only the login
        // fragments share loginFragment.
        transaction.add(ViewIds.changeTypeFragment, loginChangeTypeFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart re-evaluates the login type whenever the activity becomes visible
        // again, such as after returning from a child screen.
        initLoginType();
    }

    private void initLoginType() {
        // A saved type of 0 keeps the default password login. A saved face or fingerprint type
        // falls back to 1 when that method is disabled; for example, a saved 2 with isFingerLogin
        // false gives 1.
        if (settingModel.getLoginType() != 0) {
            loginType = settingModel.getLoginType();
            if (loginType == 3)
                if (!settingModel.isFaceLogin()) {
                    loginType = 1;
                }
            if (loginType == 2)
                if (!settingModel.isFingerLogin()) {
                    loginType = 1;
                }
        }
        changeLoginType();
    }

    private void initFace() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess() {
                // During a re-check the already returned user is saved directly; otherwise a type
                // 3 login is sent with the remembered client number and user name and no password.
                if (isFraudulence) {
                    isFraudulence = false;
                    saveLoginInfo(false);
                    DataCenter.getInstance().setRefresh(true);
                    checkFraudulence(1, "1", "");
                } else {
                    loginReq(3, settingModel.getRememberClientNo(), settingModel.getRememberUserName(), "");
                }
            }

            @Override
            public void onFail(String desc) {
                Toast.makeText(EnterpriseLoginActivity.this, desc, Toast.LENGTH_LONG).show();
                // A failed capture is reported as authStatus "0" but the screen stays on face
                // login.
                checkFraudulence(1, "0", "");
            }

            @Override
            public void onErr(int errorCode, String desc) {
                Toast.makeText(EnterpriseLoginActivity.this, desc, Toast.LENGTH_LONG).show();
                // An error drops back to password login and reports operStatus "FL".
                loginType = 1;
                changeLoginType();
                changeBottomView();
                checkFraudulence(1, "0", "FL");
            }
        });
        zimFacadeUtils.setOnZIMFaceSeqNoCallBack(new ZIMFacadeUtils.OnZIMFaceSeqNoCallBack() {
            @Override
            public void onSuccess(String s) {
                mFaceSeqNo = s;
            }
        });
    }

    private void initFinger() {
        fingerUtils = new FingerUtils(this);
        fingerUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
            @Override
            public void onSuccess(int authType) {
                if (isFraudulence) {
                    isFraudulence = false;
                    saveLoginInfo(false);
                    DataCenter.getInstance().setRefresh(true);
                    checkFraudulence(1, "1", "OK");
                } else {
                    // Fingerprint success logs in as the remembered user with type 2 and an empty
                    // password.
                    loginReq(2, settingModel.getRememberClientNo(), settingModel.getRememberUserName(), "");
                }
            }

            @Override
            public void onCancel() {
                checkFraudulence(1, "0", "");
            }

            @Override
            public void onFail(String code) {
                // A failure code of "1" is not shown to the user; every failure still falls back
                // to password login.
                if (!"1".equals(code))
                    Toast.makeText(EnterpriseLoginActivity.this, code, Toast.LENGTH_SHORT).show();
                loginType = 1;
                changeLoginType();
                changeBottomView();
                checkFraudulence(1, "0", "");
            }
        });
    }

    private void checkFraudulence() {
        checkFraudulence(0, "", "");
    }

    private void loginReq(final int type, final String clientNo, final String loginId, final String password) {
        if (type != 3) {
            mFaceSeqNo = "";
        }
        // The loading dialog is tied to this activity while the request runs.
        RPCHelper.getInstance().initClientClass(CompanyUserClient.class).addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
            @Override
            public CommonResponse getCommonResponse(CompanyUserClient client) {
                JSONObject object = new JSONObject();
                object.put("loginType", type);
                object.put("impSeqNo", mFaceSeqNo);
                object.put("logonId", loginId);
                object.put("clientNo", clientNo);
                // The password is sent only when the type's decimal text ends in "1"; for types 1
                // to 3 that is password login alone.
                object.put("password", String.valueOf(type).endsWith("1") ? password : "");
                object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest request = new CommonRequest();
                request.params = object.toJSONString();

                CompanyloginPostReq req = new CompanyloginPostReq();
                req._requestBody = request;

                return client.companyloginPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                // The response data is parsed into loginData, then the first-stage check (type 0)
                // decides whether the login is saved.
                Gson gson = new Gson();
                loginData = gson.fromJson(data, EntUserModel.class);
                checkFraudulence();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                // For 16001 the error's "data" holds mobileNo, passed with the entered credentials
                // to the verification screen. 16005 shows a one-button dialog with msg; any other
                // or null code only shows msg.
                String code = data.getString("code");
                String msg = data.getString("msg");
                if (code != null && verifyLoginCode.equals(code)) {
                    JSONObject json = JSON.parseObject(data.getString("data"));
                    String telNo = json.getString("mobileNo");
                    VerifyCodeActivity.startAct(EnterpriseLoginActivity.this, loginId, clientNo, telNo, password);
                } else if (code != null && firstLoginCode.equals(code)) {
                    SetLoginPwdActivity.startAct(EnterpriseLoginActivity.this, loginId, clientNo, password);
                } else if (code != null && lockPwdCode.equals(code)) {
                    CommonDialogFragment.build(EnterpriseLoginActivity.this).setType(1).setTitle("提示").setConent(msg).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {

                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });
                } else
                    Toast.makeText(EnterpriseLoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Type 0 is the first-stage check, sent as "01", which makes a new serial id and acts on
     * verifyPolicy; any other type is sent as "02" with authStatus and operStatus, and its reply
     * is ignored.
     */
    private void checkFraudulence(final int checkType, final String authStatus, final String operStatus) {
        if (loginData != null) {
            RPCHelper.getInstance().initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                @Override
                public CommonResponse getCommonResponse(WisdomCommonClient client) {
                    JSONObject object = new JSONObject();
                    object.put("checkType", checkType == 0 ? "01" : "02");
                    object.put("userId", loginData.companyClientNo);
                    object.put("operDfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                    object.put("phone", loginData.mobileNo);
                    if (checkType != 0) {
                        object.put("authStatus", authStatus);
                        object.put("operStatus", operStatus);
                    } else {
                        // For example, clientNo "C1" at 123456 ms gives the serial id "C1_123456".
                        mLastSerialId = loginData.clientNo + "_" + System.currentTimeMillis();
                    }
                    object.put("serialId", mLastSerialId);
                    object.put("MAC", DeviceUtils.get().getMacAddress(false));

                    CommonRequest request = new CommonRequest();
                    request.params = object.toJSONString();

                    SendcodemsgPostReq req = new SendcodemsgPostReq();
                    req._requestBody = request;

                    return client.checkFraudulenceForCompanyLogin(req);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject data) {
                    // Report calls end here; only the first-stage check reads the policy.
                    if (checkType != 0) {
                        return;
                    }
                    JSONObject object = data.getJSONObject("data");
                    String verifyPolicy = object.getString("verifyPolicy");
                    // An empty policy is treated like PASS, as is any unknown policy in the
                    // default case.
                    if (TextUtils.isEmpty(verifyPolicy)) {
                        saveLoginInfo(false);
                        DataCenter.getInstance().setRefresh(true);
                    } else {
                        switch (verifyPolicy) {
                            case "PASS":
                                saveLoginInfo(false);
                                DataCenter.getInstance().setRefresh(true);
                                break;
                            case "VERIFY":
                                // Cancel does nothing and leaves the user on the screen; confirm
                                // sets isFraudulence and starts a face check with the user's
                                // client name, whose callbacks finish the login.
                                CommonDialogFragment.build(EnterpriseLoginActivity.this).setType(2).setTitle("提示")
                                        .setConent("为保障您的资金安全，此次登录需要进行人脸识别来加强认证，您是否继续登录。")
                                        .setFirstBtnString("取消").setSecondBtnString("确认")
                                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                            @Override
                                            public void onFirstClick(View v) {

                                            }

                                            @Override
                                            public void onSecondClick(View v) {
                                                isFraudulence = true;
                                                ZIMModel model = new ZIMModel();
                                                model.setName(loginData.clientName);
                                                zimFacadeUtils.start(EnterpriseLoginActivity.this, model, "ABP_10000001");
                                            }
                                        });
                                break;
                            case "BLOCK":
                                // BLOCK only shows a message; nothing is saved and the activity
                                // stays open.
                                Toast.makeText(EnterpriseLoginActivity.this, "您当前登录存在风险，为保障您的资金安全，系统已拒绝" +
                                        "此次登录，如有疑问详询我行客服热线010-00000000。", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                saveLoginInfo(false);
                                DataCenter.getInstance().setRefresh(true);
                                break;
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject data) {
                    // If the first-stage check fails, the login is still saved; failed report
                    // calls are ignored.
                    if (checkType != 0) {
                        return;
                    }
                    saveLoginInfo(false);
                    DataCenter.getInstance().setRefresh(true);
                }
            }).start();
        }
    }

    private void faceLogin() {
        // The result arrives through the callbacks set in initFace, which send the type 3 login.
        ZIMModel model = new ZIMModel();
        model.setUserId("1");
        zimFacadeUtils.start(this, model, "ABP_10000001");
    }

    private void fingerLogin() {
        // After five or more recorded failures fingerprint is refused and the screen falls back to
        // password login; saveLoginInfo resets the count to 0 on success.
        if (settingModel.getFingerFailCount() >= 5) {
            Toast.makeText(this, "指纹登录失败超过5次，请账号密码登录后解锁", Toast.LENGTH_SHORT).show();
            changeToPwdLogin();
            return;
        }
        // Both the setting and fingerUtils.checkToken must pass; otherwise only a message is shown
        // and the fingerprint fragment stays.
        if (settingModel.isFingerLogin() && fingerUtils.checkToken()) {
            fingerUtils.initFingerAuth();
        } else {
            Toast.makeText(this, "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveLoginInfo(boolean isVerifyCode) {
        // Remembered credentials are saved only when the shown fragment is the password fragment,
        // even if loginData is still null.
        if (currentFragment instanceof LoginWithAccountFragment) {
            ((LoginWithAccountFragment) currentFragment).saveRemember();
        }

        if (loginData != null) {
            if (currentFragment instanceof LoginWithAccountFragment) {
                ((LoginWithAccountFragment) currentFragment).saveRemember();
            }
            // Settings are read again rather than taken from the field, then updated with the
            // user, the login type and zeroed fingerprint and face failure counts.
            EnterpriseSettingModel settingModel = PreferencesService.getSetting(this);
            settingModel.setEntUserInfo(loginData);
            settingModel.setLoginType(loginType);
            settingModel.setFingerFailCount(0);
            settingModel.setFaceFailCount(0);
            // A login that went through a verification code turns fingerprint login off.
            if (isVerifyCode) {
                settingModel.setFingerLogin(false);
            }
            if (this.loginType == 1) {
                // Login history is set to 1 only for password logins.
                settingModel.setLoginHistory(1);
            }
            PreferencesService.saveSetting(this, settingModel);
            EnterpriseUserUtil.getInstance().setLogin(true);
            checkFraudulence(1, "1", "OK");
            new GetUserSetTask(this).execute();
            // Posting to the main looper runs these steps after the current callback returns.
            // Event code 1 goes to EventBus subscribers, and RESULT_OK is set before finish so the
            // caller receives it.
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataCenter.getInstance().setRefresh(true);
                    EventMessage eventMessage = new EventMessage<>();
                    eventMessage.eventCode = 1;
                    EventBus.getDefault().post(eventMessage);
                    Toast.makeText(EnterpriseLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    if (isOutLogin) {
                        Intent intent = new Intent(EnterpriseLoginActivity.this, EnterpriseHomeActivity.class);
                        startActivity(intent);
                    }
                    // The reconciliation flag is copied to the shared constant just before the
                    // activity closes.
                    EntAppConstants.isReconciliation = isReconciliation;
                    finish();
                }
            });
        }
    }
}

/*
 * Runs the login screen. It hosts a login-type switcher fragment and swaps in a password,
 * fingerprint or face fragment, and each of those ends in loginReq, which posts the logon RPC on a
 * background thread and maps the server's code to a dialog or to finshLogin. finshLogin parses the
 * LogonData into the shared field login, then either runs a risk check whose callback may call
 * saveLoginInfo, or opens VerifyCodeActivity, whose OK result calls saveLoginInfo. saveLoginInfo
 * persists the user and settings models, starts push binding, device-fingerprint and risk reports,
 * then navigates and finishes. The fields loginType, needToSet, login, response and mLastSerialId
 * carry state between these steps, so the order onCreate, onStart, loginReq, finshLogin, then
 * saveLoginInfo matters.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.pushsdk.rpc.BIND;
import com.altevan.fhcommon.FHBusiCallBack;
import com.google.gson.Gson;
import com.mpaas.mps.adapter.api.MPPush;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CollectfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LogonPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.GetUserSetTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCErrorCode;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.LoginChangeTypeFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.LoginWithAccountFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.LoginWithFaceFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.LoginWithFingerFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class NewLoginActivity extends TzbBaseActivity {

    String receiver_action = "cn.zalreria.iprotect.plugin.ckbd";

    private LoginWithAccountFragment loginWithAccountFragment;

    private LoginWithFingerFragment loginWithFingerFragment;

    private LoginWithFaceFragment loginWithFaceFragment;

    private LoginChangeTypeFragment loginChangeTypeFragment;

    /**
     * Login method code: 1 password, 2 fingerprint, 3 face. Codes 4 and 5 only pass through
     * changeLoginType, which turns them into 1 and records needToSet. It starts at 1 until
     * initLoginType restores a stored value.
     */
    private int loginType = 1;

    private FingerUtils fingerUtils;

    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * Set only by finshLogin from a successful response. goVerifyCodeByType reads its mobile and
     * clientSeqNo, saveLoginInfo persists it and does nothing while it is still null, and
     * checkFraudulenceAfterLogin reads its clientNo for code "000000".
     */
    private LogonData login;

    /**
     * Holds the id actually sent in the logon request, after loginReq has upper-cased a trailing
     * x.
     */
    private String mLoginId;

    private String TAG = MergeLoginActivity.class.getSimpleName();

    /**
     * Serial id of the latest pre-login risk check. It stays empty until checkFraudulence builds a
     * request, and it is reused by the post-login report for code "000000" so that both requests
     * carry the same id.
     */
    private String mLastSerialId = "";

    /**
     * Set to 2 for type 5 and 1 for type 4, and reset to 0 whenever types 1 to 3 are shown. Any
     * nonzero value makes a successful login open SecuritySetupActivity before finishing.
     */
    private int needToSet = 0;

    private SettingModel settingModel;

    private UserLoginModel userLoginModel;

    /**
     * Tracks which fragment occupies the loginFragment container. It starts as a placeholder
     * Fragment so that switchFragment always has something to hide on the first switch.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Read from the intent in onStart. When present, saveLoginInfo navigates through it instead of
     * through HOME_MODEL_KEY or a plain RESULT_OK.
     */
    private LoginAndJumpPageInfo mJumpPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Both models are loaded before the helpers are built, because the fingerprint and face
        // callbacks read userLoginModel for the remembered user id.
        settingModel = PreferencesService.getSetting(this);
        userLoginModel = PreferencesService.getUserLoginModel(this);
        setTitleStyle("", true);
        // Must run before setFingerUtils below, or the switcher fragment would be handed a null
        // fingerUtils.
        initFinger();
        initFace();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        loginChangeTypeFragment = LoginChangeTypeFragment.newInstance();
        loginChangeTypeFragment.setFingerUtils(fingerUtils);
        loginChangeTypeFragment.setmListener(changeLoginTypeListener);
        // The switcher lives in its own container. The password, fingerprint and face fragments
        // are swapped separately in loginFragment by switchFragment, so this fragment is never
        // hidden.
        transaction.add(R.id.changeTypeFragment, loginChangeTypeFragment).commit();
        // The returned fingerprint is discarded here. The same call is made again by the risk
        // requests and by saveLoginInfo.
        DeviceFingerprintUtil.getInstance().getFingerPrint();
    }

    /**
     * Forwards the password fragment's submit straight to loginReq. The password only reaches the
     * request when the type string ends in "1" (see getLogonPostReq).
     */
    private LoginWithAccountFragment.OnLoginWithPwdListener loginWithPwdListener = new LoginWithAccountFragment.OnLoginWithPwdListener() {
        @Override
        public void login(int logonType, String loginId, String pwd) {     //1密码登录，2指纹登录，3人脸登录
            loginReq(logonType, loginId, pwd);
        }
    };

    /**
     * The index reported by the switcher is stored as loginType as is, so the switcher must use
     * the same 1 to 5 codes that changeLoginType handles.
     */
    private LoginChangeTypeFragment.OnChangeLoginTypeListener changeLoginTypeListener = new LoginChangeTypeFragment.OnChangeLoginTypeListener() {
        @Override
        public void changeType(int loginTypeIndex) {
            loginType = loginTypeIndex;
            changeLoginType();
        }
    };


    /**
     * Requires login to be non-null, which finshLogin ensures before calling it. type is 0 for
     * sameFlag 1, 1 for openFlag "2", and 3 when the risk policy asks for verification. Request
     * code 100 is matched in onActivityResult.
     */
    public void goVerifyCodeByType(int type) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile", login.mobile);
        intent.putExtra("clientSeqNo", login.clientSeqNo);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves login parsed but unsaved, and the
        // screen stays open for another attempt.
        if (requestCode == 100 && resultCode == RESULT_OK) { //验证码校验通过后完成登录
            saveLoginInfo();
        }
    }

    /**
     * Restores the last used method. A stored 0 means none was saved, so the current loginType (1
     * by default) is kept. Face or fingerprint falls back to password when that option is off in
     * settings; for example, stored 2 with fingerprint login disabled gives 1.
     */
    private void initLoginType() {
        if (userLoginModel.getLoginType() != 0) {
            loginType = userLoginModel.getLoginType();
            if (loginType == 3 && !settingModel.isFaceLogin()) {
                loginType = 1;
            }
            if (loginType == 2 && !settingModel.isFingerLogin()) {
                loginType = 1;
            }
        }
        changeLoginType();
    }

    /**
     * Switches on loginType. Each method fragment is created and wired once, then reused through
     * switchFragment. Only case 1 updates the switcher itself, so callers showing face or
     * fingerprint from elsewhere call changeBottomView afterwards. Values outside 1 to 5 change
     * nothing.
     */
    public void changeLoginType() {
        FragmentTransaction transaction;
        switch (loginType) {
            // Types 5 and 4 only record needToSet and reset loginType to 1. No fragment is
            // switched during this call.
            case 5: {
                loginType = 1;
                needToSet = 2;
                break;
            }
            case 4: {
                loginType = 1;
                needToSet = 1;
                break;
            }
            case 3: {
                needToSet = 0;
                // The face fragment's listener ignores the type argument. It marks the account
                // fragment's isFirstOnFocus when that fragment exists, then starts face capture;
                // results come back through the callback set in initFace.
                if (loginWithFaceFragment == null) {
                    loginWithFaceFragment = LoginWithFaceFragment.newInstance();
                    loginWithFaceFragment.setmListener(new LoginWithFaceFragment.OnLoginWithFaceListener() {
                        @Override
                        public void onFaceLogin(int type) {
                            if (loginWithAccountFragment != null) {
                                loginWithAccountFragment.isFirstOnFocus = true;
                            }
                            faceLogin();

                        }

                        @Override
                        public void changeToPwd() {
                            changeToPwdLogin();

                        }
                    });
                }
                // switchFragment only builds the transaction, so each case must commit it itself.
                transaction = switchFragment(loginWithFaceFragment);

                transaction.commit();
                break;
            }
            case 2: {
                needToSet = 0;
                // The fingerprint fragment's onFingerLogin lets the user retry after the automatic
                // attempt below, and changeToPwd leaves for the password form.
                if (loginWithFingerFragment == null) {
                    loginWithFingerFragment = LoginWithFingerFragment.newInstance();
                    loginWithFingerFragment.setmListener(new LoginWithFingerFragment.OnLoginWithFingerListener() {
                        @Override
                        public void onFingerLogin() {
                            if (loginWithAccountFragment != null) {
                                loginWithAccountFragment.isFirstOnFocus = true;
                            }
                            fingerLogin();
                        }

                        @Override
                        public void changeToPwd() {
                            changeToPwdLogin();
                        }

                    });
                }
                transaction = switchFragment(loginWithFingerFragment);

                transaction.commit();

                // Fingerprint authentication starts as soon as the fragment is shown, without
                // waiting for a tap. Because onStart calls initLoginType, every return to this
                // screen in fingerprint mode starts it again.
                fingerLogin();
                break;
            }

            case 1: {
                needToSet = 0;
                if (loginWithAccountFragment == null) {
                    loginWithAccountFragment = LoginWithAccountFragment.newInstance();
                    loginWithAccountFragment.setmListener(loginWithPwdListener);
                }
                transaction = switchFragment(loginWithAccountFragment);
                transaction.commit();
                // Tells the switcher which method is active so it can update its choices.
                changeBottomView();
                break;
            }
        }
    }

    /**
     * Common fallback for fingerprint or face failures, the fingerprint lockout, and the
     * fragments' "use password" actions.
     */
    private void changeToPwdLogin() {
        loginType = 1;
        changeLoginType();
        changeBottomView();
    }

    /**
     * On first use a fragment is added with its class name as tag, and the previous fragment is
     * hidden. Later switches only hide and show, so a fragment keeps its views, such as typed
     * text. currentFragment is updated before the caller commits the returned transaction.
     */
    private FragmentTransaction switchFragment(Fragment newFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!newFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.loginFragment, newFragment, newFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(newFragment);
        }
        currentFragment = newFragment;
        return transaction;
    }

    /**
     * Depends on loginChangeTypeFragment, which is created in onCreate, so it must not run before
     * onCreate.
     */
    public void changeBottomView() {
        loginChangeTypeFragment.changeShowType(loginType);
    }


    /**
     * On error, shows the message and falls back to password. On success, logs in as type 3 with
     * the remembered user and an empty password; the loginType string it receives is not used. On
     * failure, toasts unless the code is "505", and stays in face mode.
     */
    private void initFace() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String msg) {
                Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_LONG).show();
                loginType = 1;
                changeLoginType();
                changeBottomView();
            }

            @Override
            public void onSuccess(String loginType) {
                loginReq(3, userLoginModel.getRememberUser(), "");
            }

            @Override
            public void onFail(String code, String msg) {
                if (!"505".equals(code)) {
                    Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts face capture with a fixed user id "1" and a fixed scene string. The outcome arrives
     * only through the callbacks registered in initFace.
     */
    private void faceLogin() {
        ZIMModel model = new ZIMModel();
        model.setUserId("1");
        zimFacadeUtils.start(this, model, "ABP_10000001");
    }

    /**
     * On success, logs in as type 2 with the remembered user id. Every failure falls back to
     * password, and a failure message of "1" suppresses only the toast. Cancelling does nothing
     * and stays on the fingerprint screen.
     */
    private void initFinger() {
        fingerUtils = new FingerUtils(this);
        fingerUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
            @Override
            public void onSuccess(int type) {
                //登录交易
                loginReq(2, userLoginModel.getRememberUser(), "");
            }

            @Override
            public void onFail(String msg) {
                if (!"1".equals(msg)) {
                    Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                loginType = 1;
                changeLoginType();
                changeBottomView();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void fingerLogin() {
        // A stored count of 5 or more blocks fingerprint login until a successful login;
        // saveLoginInfo resets the count to 0. For example, count 5 shows the toast and switches
        // to the password form.
        if (settingModel.getFingerFailCount() >= 5) {
            Toast.makeText(this, "指纹登录失败超过5次，请账号密码登录后解锁", Toast.LENGTH_SHORT).show();
            changeToPwdLogin();
        } else {
            // Fingerprint auth starts only when the setting is on and fingerUtils reports a valid
            // token. Otherwise a toast explains where to enable it, and the screen switches to
            // password.
            if (settingModel.isFingerLogin() && fingerUtils.checkToken()) {
                fingerUtils.initFingerAuth();
            } else {
                Toast.makeText(this, "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                changeToPwdLogin();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //发起登录请求
    private void loginReq(final int type, String loginId, final String pwd) {
        mLoginId = loginId;
        // Normalises ID-card style ids. Of the three patterns, only 17 digits followed by x or X
        // can end in a letter, and the endsWith check catches only lowercase x. For example, 17
        // digits plus "x" becomes the same 17 digits plus "X"; 15- or 18-digit ids pass through
        // unchanged.
        if ((mLoginId.matches("[0-9]{17}(?i)x") || mLoginId.matches("[0-9]{15}") || mLoginId.matches("[0-9]{18}")) && mLoginId.endsWith("x")) {
            mLoginId = mLoginId.substring(0, mLoginId.length() - 1);
            mLoginId = mLoginId + "X";
        }

        // The loading dialog is shown here and hidden on the main looper by each outcome branch,
        // or by finshLogin on success.
        showDialogLoading("正在登录...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The request is built on the worker thread, and the RPC proxy is looked up fresh
                // for every attempt.
                final LogonPostReq req = getLogonPostReq(mLoginId, pwd, String.valueOf(type));
                try {
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    UserClient client = rpcService.getRpcProxy(UserClient.class);
                    // The result goes into the shared response field, which the dialog callbacks
                    // below and the finishing code read later.
                    response = client.logonPost(req);
                } catch (RpcException e) {
                    // UI calls are posted to the main looper because this code runs on the worker
                    // thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();
                        }
                    });
                    CommonDialogFragment.build(NewLoginActivity.this)
                            .setType(1)
                            .setConent(RPCErrorCode.getInstance().getErrorMsg(e))
                            .setFirstBtnString("确定");
                }
                if (response == null) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewLoginActivity.this, "服务器返回错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Maps the server's string codes to local flags. An unknown code leaves -1,
                    // which matches no case below, so nothing further happens. For example,
                    // "10009" gives 4, which shows the server message with a password-change
                    // button.
                    int responseLogonFlag = -1;
                    switch (response.code) {
                        case "200": {//登录成功
                            responseLogonFlag = 0;
                            break;
                        }
                        case "10004": {//登录失败
                            responseLogonFlag = 1;
                            break;
                        }
                        case "987": {//完善个人信息
                            responseLogonFlag = 3;
                            break;
                        }
                        case "10007": {//首次登录
                            responseLogonFlag = 2;
                            break;
                        }
                        case "10009": {
                            responseLogonFlag = 4;
                            break;
                        }
                        case "101": {//登录密码连续错误六次
                            responseLogonFlag = 5;
                            break;
                        }
                    }


                    switch (responseLogonFlag) {
                        // On success, finshLogin runs on this worker thread and hides the loading
                        // dialog itself.
                        case 0: {
                            finshLogin(response.data);
                            break;
                        }
                        case 1: {
                            // Failed attempts are reported to the risk service with the server's
                            // code, which gives them a fresh random serial id and an empty user
                            // id.
                            checkFraudulenceAfterLogin(response.code);
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                            CommonDialogFragment.build(NewLoginActivity.this)
                                    .setType(1)
                                    .setConent(response.msg)
                                    .setFirstBtnString("确定");
                            break;
                        }
                        case 4: {
                            // Same report as a plain failure, but the dialog's button opens
                            // PasswordForgetActivity.
                            checkFraudulenceAfterLogin(response.code);
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                            CommonDialogFragment.build(NewLoginActivity.this)
                                    .setType(1)
                                    .setConent(response.msg)
                                    .setFirstBtnString("修改密码")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                        @Override
                                        public void onSecondClick(View view) {
                                        }

                                        @Override
                                        public void onFirstClick(View view) {
                                            startActivity(new Intent(NewLoginActivity.this, PasswordForgetActivity.class));
                                        }
                                    });
                            break;
                        }
                        case 5: {
                            // Uses a fixed message about six consecutive wrong passwords instead
                            // of response.msg, and its button opens PasswordForgetActivity.
                            checkFraudulenceAfterLogin(response.code);
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                            CommonDialogFragment.build(NewLoginActivity.this)
                                    .setType(1)
                                    .setConent("你的登录密码连续错误六次\\n点击重置密码")
                                    .setFirstBtnString("修改密码")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                        @Override
                                        public void onSecondClick(View view) {
                                        }

                                        @Override
                                        public void onFirstClick(View view) {
                                            startActivity(new Intent(NewLoginActivity.this, PasswordForgetActivity.class));
                                        }
                                    });
                            break;
                        }

                        case 2: {//首次登录
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                            // This local LogonData shadows the field, so the field login is not
                            // set on a first login. The risk check runs with tOr false, so it
                            // registers no callback and never leads to saveLoginInfo; the user
                            // must change the password in PasswordLoginModifyActivity.
                            LogonData login = new Gson().fromJson(response.data, LogonData.class);
                            checkFraudulence(login, false);
                            CommonDialogFragment.build(NewLoginActivity.this)
                                    .setConent("首次登录,请修改密码")
                                    .setType(1)
                                    .setFirstBtnString("修改密码")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                                        @Override
                                        public void onSecondClick(View view) {
                                        }

                                        @Override
                                        public void onFirstClick(View view) {
                                            startActivity(new Intent(NewLoginActivity.this, PasswordLoginModifyActivity.class).putExtra("logonData", login));
                                        }
                                    });
                            break;
                        }
                        case 3: {//完善个人信息

                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                            final LogonData login = new Gson().fromJson(response.data, LogonData.class);
                            // Captures the current response so that the "don't set" button
                            // completes this login even if a later attempt replaces the response
                            // field.
                            final CommonResponse finalResponse = response;
                            CommonDialogFragment.build(NewLoginActivity.this)
                                    .setConent("点击设置,完善个人信息")
                                    .setType(2)
                                    .setFirstBtnString("不设置")
                                    .setSecondBtnString("设置")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                                        // The first button skips profile completion and finishes
                                        // login normally through finshLogin. The second button
                                        // opens ModifyPersonalProfessionActivity with the parsed
                                        // data.
                                        @Override
                                        public void onFirstClick(View view) {
                                            finshLogin(finalResponse.data);
                                        }


                                        @Override
                                        public void onSecondClick(View view) {
                                            startActivity(new Intent(NewLoginActivity.this, ModifyPersonalProfessionActivity.class).putExtra("logonData", login));
                                        }
                                    });
                            break;
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The branch order decides the outcome. sameFlag 0 with openFlag not "2" runs the risk check
     * with a callback, which may save or ask for code type 3. sameFlag 1 goes to code type 0 even
     * if openFlag is "2". Otherwise openFlag "2" goes to code type 1; for example, sameFlag 0 with
     * openFlag "2" reaches the third branch.
     */
    private void finshLogin(String data) {
        login = new Gson().fromJson(data, LogonData.class);
        if (login.sameFlag == 0 && (login.openFlag == null || !login.openFlag.equals("2"))) {
            checkFraudulence(login, true);
        } else if (login.sameFlag == 1) {
            checkFraudulence(login, false);
            goVerifyCodeByType(0);
        } else if (login.openFlag.equals("2")) {
            checkFraudulence(login, false);
            goVerifyCodeByType(1);
        }
        // Hides the loading dialog whichever branch ran. The actual save happens later, through a
        // callback or onActivityResult.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideDialogLoading();
            }
        });
    }


    /**
     * Packs the logon fields into a JSON string in CommonRequest.params. The password is sent only
     * when the type string ends in "1"; for example, fingerprint type "2" sends an empty password,
     * and the server identifies the user by logonId alone.
     */
    private LogonPostReq getLogonPostReq(String loginId, String pwd, String logonFlag) {
        LogonPostReq req = new LogonPostReq();
        CommonRequest commonRequest = new CommonRequest();
        JSONObject object = new JSONObject();
        object.put("loginType", logonFlag);
        object.put("logonId", loginId);
        object.put("password", logonFlag.endsWith("1") ? pwd : "");
        object.put("baseInfo", BaseInfoUtils.getBaseInfo());
        commonRequest.params = object.toJSONString();
        req._requestBody = commonRequest;
        return req;
    }

    /**
     * Written by the logon worker thread and read later by dialog callbacks and finshLogin; each
     * new attempt overwrites it.
     */
    private CommonResponse response;

    /**
     * Reached from onActivityResult after code verification, or from the pre-login risk check's
     * success callback. It persists the session, starts the push, live, settings and risk side
     * requests, then navigates on the main thread.
     */
    private void saveLoginInfo() {
        if (login != null) {
            // Only the password fragment has a remember-me choice to store.
            if (currentFragment instanceof LoginWithAccountFragment) {
                ((LoginWithAccountFragment) currentFragment).saveRemember();
            }
            DataCenter.getInstance().setNeedRefreshPayment(true);
            DataCenter.getInstance().setRefresh(true);
            // Fresh copies are read from preferences, changed and saved back. The userLoginModel
            // and settingModel fields loaded in onCreate are not updated by this.
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
            SettingModel setting = PreferencesService.getSetting(this);
            userLoginModel.setUserInfo(login);
            userLoginModel.setLoginType(loginType);
            userLoginModel.setLastLogonTime(login.lastLogonTime);
            // A successful login clears both failure counters, which unlocks fingerprint login
            // after the five-failure block.
            setting.setFingerFailCount(0);
            setting.setFaceFailCount(0);
            // Login history is recorded only for password logins.
            if (loginType == 1) {
                userLoginModel.setLoginHistory(1);
            }
            userLoginModel.setLastClientNo(login.clientNo);
            userLoginModel.setLastBranchNo(login.branchNo);
            // A skin code of "02" or "2" selects skin "2"; any other value, including empty,
            // selects "1".
            if (!TextUtils.isEmpty(login.skinCode) && (login.skinCode.equals("02") || login.skinCode.equals("2"))) {
                SkinManager.get().saveSkin("2");
            } else {
                SkinManager.get().saveSkin("1");
            }
            setting.setLastClientNo(login.clientNo);
            setting.setLastBranchNo(login.branchNo);
            PreferencesService.saveSetting(this, setting);
            PreferencesService.saveUserLoginModel(this, userLoginModel);
            UserUtils.getInstance().setLogin(true);
            initLive(login.clientNo);
            GetUserSetTask getUserSetTask = new GetUserSetTask(this);
            getUserSetTask.execute();//获取用户设置
            BindUserId(login.clientNo);//绑定推送
            //上报设备指纹
            String fp = DeviceFingerprintUtil.getInstance().getFingerPrint();
            // Reports the device fingerprint for this login operation; its response is ignored.
            collectFraudulence(fp);

            // "000000" makes the report reuse mLastSerialId and login.clientNo, pairing it with
            // the pre-login check.
            checkFraudulenceAfterLogin("000000");
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 2;
                    // Event code 2 is broadcast on EventBus before navigating, so subscribers
                    // learn of the login even if this screen finishes right away.
                    EventBus.getDefault().post(eventMessage);
                    Toast.makeText(NewLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    HomeModel.ModuleBean bean = (HomeModel.ModuleBean) NewLoginActivity.this.getIntent().getSerializableExtra("HOME_MODEL_KEY");
                    // Navigation priority: jump info first, then the HOME_MODEL_KEY bean, then a
                    // plain RESULT_OK. When the jump info requires the same user, a null or
                    // different oldClientSeqNo returns result 1001 and skips the jump; for
                    // example, old "A" against new "B" gives 1001.
                    if (mJumpPageInfo != null) {//封装有跳转页面信息的情况
                        if (mJumpPageInfo.isNeedClientSeqNo) { //需要判断用户是否一致的情况
                            //判断当前这次登录id是否和刚才点击进入的不一致
                            if (mJumpPageInfo.oldClientSeqNo == null || !mJumpPageInfo.oldClientSeqNo.equals(login.clientSeqNo)) {//账户不一致
                                Intent data = new Intent();
                                setResult(1001, data);
                                NewLoginActivity.this.finish();
                            } else {//账户一致
                                jumpToAnotherPage();
                            }
                        } else {//不用判断用户是否一致直接跳转
                            jumpToAnotherPage();
                        }
                    } else if (bean != null) {//封装有HomeModel.ModuleBean
                        NavigationUtils.navigation(NewLoginActivity.this, bean);
                        // The security setup screen is launched after the target page and before
                        // finish, so it opens on top of the target.
                        if (needToSet != 0) {
                            startActivity(new Intent(NewLoginActivity.this, SecuritySetupActivity.class));
                        }
                        NewLoginActivity.this.finish();
                    } else {
                        setResult(RESULT_OK);
                        if (needToSet != 0) {
                            startActivity(new Intent(NewLoginActivity.this, SecuritySetupActivity.class));
                        }
                        NewLoginActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Passes the route to TransferActivity as the "RouterModel" extra, and TransferActivity does
     * the actual page opening.
     */
    private void toH5Service(RouterModel routerModel) {
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("RouterModel", routerModel);
        startActivity(intent);
    }

    /**
     * For H5 targets, sets the static PageAnalyticalCenter.payerAccount only when one is given,
     * then routes. For native targets, loads the class by name and copies the string and
     * BankCardModel maps as extras. A missing class is only logged, and a null or empty class name
     * opens nothing. In every case the method sets RESULT_OK and finishes.
     */
    private void jumpToAnotherPage() {
        if (mJumpPageInfo.isJumpToH5) {//跳转的是H5页面
            if (mJumpPageInfo.payerAccount != null) {
                PageAnalyticalCenter.payerAccount = mJumpPageInfo.payerAccount;
            }
            toH5Service(mJumpPageInfo.router);
        } else {//跳转的是原生页面
            if (mJumpPageInfo.className != null && !mJumpPageInfo.className.equals("")) {
                try {
                    Intent intent = new Intent(this, Class.forName(mJumpPageInfo.className));
                    if (mJumpPageInfo.stringParams != null && !mJumpPageInfo.stringParams.isEmpty()) {
                        for (Map.Entry<String, String> entry : mJumpPageInfo.stringParams.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                    }
                    if (mJumpPageInfo.bankCardInfoParams != null && !mJumpPageInfo.bankCardInfoParams.isEmpty()) {
                        for (Map.Entry<String, BankCardModel> entry : mJumpPageInfo.bankCardInfoParams.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                    }
                    startActivityForResult(intent, 1000);
                } catch (ClassNotFoundException e) {
                    APLogUtil.e(TAG, e.toString());
                }
            }
        }
        setResult(RESULT_OK);
        if (needToSet != 0) {
            startActivity(new Intent(NewLoginActivity.this, SecuritySetupActivity.class));
        }
        NewLoginActivity.this.finish();
    }

    /**
     * Skips binding when the network is unavailable. Otherwise it binds the client number and the
     * token held by RecvMsgIntentService through both MPPush and BIND on a worker thread named
     * "bindThread"; any exception is only logged.
     */
    public void BindUserId(final String UserId) {
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            return;
        }
        new Thread("bindThread") {
            @Override
            public void run() {
                try {
                    BIND mBIND = new BIND();
                    MPPush.bind(getApplicationContext(), UserId, RecvMsgIntentService.adToken);

                    mBIND.bind(getApplicationContext(), UserId, RecvMsgIntentService.adToken);
                } catch (Exception ex) {
                    APLogUtil.e(TAG, "bindThread", ex);
                }
            }
        }.start();
    }

    /**
     * Pre-login risk check (checkType "01"). The request body is built when RPCHelper invokes
     * getCommonResponse, and that is when mLastSerialId is set to clientNo, an underscore and the
     * current millis, for example "C001_123". Only when tOr is true does the result drive the
     * flow: an empty policy or any policy other than BLOCK, MAJORWARNING or WARNING saves the
     * login, and those three policies ask for code type 3.
     */
    private void checkFraudulence(final LogonData logonData, final boolean tOr) {
        RPCHelper instatce = RPCHelper.getInstance();
        // Every helper started from this screen is added to rpcHelperList, as are the ones in the
        // two methods below.
        rpcHelperList.add(instatce);
        instatce.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {

                JSONObject params = new JSONObject();
                params.put("bussType", "03");
                params.put("checkType", "01");
                params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                JSONObject data = new JSONObject();
                data.put("frms_biz_channel", "PMBBS");
                data.put("frms_biz_code", "03");
                mLastSerialId = logonData.clientNo + "_" + System.currentTimeMillis();
                data.put("frms_serial_id", mLastSerialId);
                data.put("frms_oper_time", System.currentTimeMillis());
                data.put("frms_user_id", logonData.clientNo);
                data.put("frms_oper_ip", DeviceUtils.get().getIP(false));
                data.put("frms_oper_dfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                data.put("frms_latitude", BaseInfoUtils.getLoc().getLat());
                data.put("frms_longitude", BaseInfoUtils.getLoc().getLon());
                params.put("bussData", data.toJSONString());
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                CheckfraudulencePostReq req = new CheckfraudulencePostReq();
                req._requestBody = request;
                return wisdomCommonClient.checkfraudulencePost(req);
            }
        });
        if (tOr) {
            instatce.addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String verifyPolicy = data.getString("verifyPolicy");
                    if (TextUtils.isEmpty(verifyPolicy)) {
                        saveLoginInfo();
                        return;
                    }
                    switch (verifyPolicy) {
                        case "BLOCK":
                        case "MAJORWARNING":
                        case "WARNING": {
                            goVerifyCodeByType(3);
                            break;
                        }
                        default: {
                            saveLoginInfo();
                            break;
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // An error result only shows its msg. The login is neither saved nor verified,
                    // so the user stays on this screen.
                    Toast.makeText(NewLoginActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                }
            });
        }
        instatce.start();
    }


    /**
     * Outcome report (checkType "02"). The server code goes in oper_status, and nothing is read
     * back. For "000000" it reuses the pre-check serial id and the logged-in client number. Any
     * other code gets a random UUID plus the current millis as serial id and an empty user id,
     * because no LogonData exists for a failed attempt.
     */
    private void checkFraudulenceAfterLogin(final String respCode) {
        RPCHelper instatce = RPCHelper.getInstance();
        rpcHelperList.add(instatce);
        instatce.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {

                JSONObject params = new JSONObject();
                params.put("bussType", "03");
                params.put("checkType", "02");
                params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                JSONObject data = new JSONObject();
                data.put("biz_channel", "PMBBS");
                data.put("biz_code", "03");
                data.put("oper_status", respCode);
                if (respCode.equals("000000")) {
                    data.put("serial_id", mLastSerialId);
                    data.put("user_id", login.clientNo);
                } else {
                    data.put("serial_id", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
                    data.put("user_id", "");
                }
                data.put("oper_time", System.currentTimeMillis());
                data.put("oper_ip", DeviceUtils.get().getIP(false));
                data.put("oper_dfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                data.put("latitude", BaseInfoUtils.getLoc().getLat());
                data.put("longitude", BaseInfoUtils.getLoc().getLon());
                params.put("bussData", data.toJSONString());
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                CheckfraudulencePostReq req = new CheckfraudulencePostReq();
                req._requestBody = request;
                return wisdomCommonClient.checkfraudulencePost(req);
            }
        });
        instatce.start();
    }

    /**
     * Logs the user into the live helper on the main looper, using the client number,
     * VideoUtils.LIVE_TYPE_USER and the literal "token". Both callbacks are empty, so the login
     * flow never waits on this result.
     */
    private void initLive(final String userId) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FHLiveHelper.getHelper().login(userId, VideoUtils.LIVE_TYPE_USER, "token", new FHBusiCallBack() {
                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onSuccess(String s) {
                    }
                });
            }
        });
    }


    /**
     * Sends the device fingerprint with operationType "login" and the base info JSON. Its success
     * callback is empty, so the result does not affect the login flow.
     */
    private void collectFraudulence(final String finger) {
        RPCHelper instatce = RPCHelper.getInstance();
        rpcHelperList.add(instatce);
        instatce.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                params.put("operationType", "login");
                params.put("finger", finger);

                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                CollectfraudulencePostReq req = new CollectfraudulencePostReq();
                req._requestBody = request;
                return wisdomCommonClient.collectfraudulencePost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject2) {
            }
        })
                .start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen re-applies the stored type, and
        // in fingerprint mode restarts authentication. mJumpPageInfo is read only afterwards
        // because it is needed only in saveLoginInfo.
        initLoginType();
        mJumpPageInfo = (LoginAndJumpPageInfo) getIntent().getSerializableExtra("LoginAndJumpPageInfo");
    }

    @Override
    protected void onDestroy() {
        // Both helpers are created in onCreate; the null checks cover a destroy that happens
        // before they exist.
        if (fingerUtils != null) {
            fingerUtils.cleanup();
        }
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Because super is not called, no view or fragment state goes into the bundle, and a recreated
     * screen starts with only what onCreate adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存界面状态
    }
}

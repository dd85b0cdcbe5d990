/*
 * Runs fingerprint registration, verification and unbinding for one Activity by pairing the IFAA
 * authenticator with fingerprint RPC calls, and reports each outcome to an OnFingerCallBack,
 * mostly posted to the main looper. Registration starts in initFinger, whose worker thread fetches
 * a server message and hands it to the authenticator with regCallback; regCallback then sends the
 * signed result back and stores the returned token. Verification starts in initFingerAuth, which
 * checks failure counters and bio consent before startFingerAuth does the same with authCallback,
 * and initFingerDel sends the current token for deletion. All flows share the static
 * authenticator, the token, businessScenario and isPerson, so set setIsPerson and businessScenario
 * before a flow starts; both authenticator callbacks return early once cleanup clears the Activity
 * reference.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.google.gson.Gson;
import com.ifaa.sdk.api.AuthenticatorManager;
import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.CommonPlugin;
import com.bravaza.mobilehub.launcher.h5.manager.BiometricsStatusManager;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.FingerInitModel;
import com.bravaza.mobilehub.launcher.model.FingerRegModel;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.rpc.AIFingerPrintIdentificationClient;
import com.bravaza.mobilehub.launcher.rpc.AbpClient;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintReq;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintResult;
import com.bravaza.mobilehub.launcher.rpc.model.NormalResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyinitializePostReq;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.FingerDialogFragment;

import java.lang.ref.WeakReference;

/**
 * 指纹模块工具类
 */
public class FingerUtils {


    /**
     * Static, so every instance shares it. Each constructor replaces it with the app-wide instance
     * from AppConstants when there is one, otherwise with a newly created one, so the most
     * recently constructed FingerUtils decides which authenticator all instances use.
     */
    public static IAuthenticator authenticator;
    /**
     * Only read when the constructor creates an authenticator, so changing it afterwards has no
     * effect on the existing one.
     */
    private int authType = 1;//指纹验证
    /**
     * Held weakly so background work does not keep the Activity alive. The callbacks and the
     * registration thread check get() and stop quietly once it has been cleared, which cleanup
     * does on purpose.
     */
    public WeakReference<Activity> activityWeakReference;
    /**
     * Receives every success and failure of the three flows. While it is null, results are
     * silently dropped, so set it before starting a flow.
     */
    private OnFingerCallBack onFingerCallBack;
    private OnFingerAuthCallBack onFingerAuthCallBack;
    private OnFingerAuthStatusCallBack onFingerAuthStatusCallBack;
    private FingerDialogFragment fingerDialogFragment;//指纹弹窗
    /**
     * Type codes passed to onSuccess so that a caller sharing one OnFingerCallBack can tell
     * registration (1), verification (2) and unbinding (3) apart.
     */
    public static final int FINGER_REG = 1;
    public static final int FINGER_AUTH = 2;
    public static final int FINGER_DEL = 3;
    /**
     * Sent as ai_token by verification and unbinding. The constructor and setIsPerson load it, and
     * it is replaced whenever registration returns a token; checkToken treats an empty value as
     * not registered for person users.
     */
    public String token = "";
    /**
     * Kept so that initFingerAuth can refuse a new verification while this one is still pending or
     * running.
     */
    private AsyncTask<Void, Void, Void> fingerAuthTask;
    /**
     * When false, the fingerprint dialog is not shown on status 1, and authCallback also skips its
     * dismiss calls.
     */
    private boolean showDialog = true;
    /**
     * Sent with every request and compared by isLoginFinger. Any value other than the login text
     * selects the QR-pay token and the QR-pay failure counter instead of the login ones.
     */
    public String businessScenario = "登入";
    /**
     * Chooses between the person settings from PreferencesService and the enterprise settings
     * model for the token and the failure count. Change it only through setIsPerson, which also
     * reloads the token.
     */
    private boolean isPerson = true;

    public FingerUtils(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        if (AppConstants.authenticator != null) {
            authenticator = AppConstants.authenticator;
        } else {
            // Created only when AppConstants holds no shared authenticator; authType 1 is passed
            // as the authentication type.
            authenticator = AuthenticatorManager.create(activity, authType, "IFAA-appname");
        }
        // Field initializers have already run, so isPerson is still true here and the token comes
        // from person settings. The enterprise branch takes effect only through setIsPerson.
        if (isPerson) {
            token = PreferencesService.getSetting(activity).getFingerToken();
        } else {
            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
            EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
            if (enterpriseService != null) {
                enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            if (enterpriseSettingModel != null) {
                token = enterpriseSettingModel.getFingerToken();
            }
        }
        // One dialog instance is reused for every flow of this object; both authenticator
        // callbacks show and dismiss this same fragment.
        fingerDialogFragment = new FingerDialogFragment();
        // Closing the dialog first cancels the authenticator's pending operation and then reports
        // onCancel rather than onFail.
        fingerDialogFragment.setCloseOnClickInstance(new FingerDialogFragment.OnCloseOnClickInstance() {
            @Override
            public void click() {
                if (authenticator != null) {
                    authenticator.cancel();
                }
                if (onFingerCallBack != null) {
                    onFingerCallBack.onCancel();
                }
            }
        });
    }

    /**
     * True only for the exact login text. The scenario decides which token and which failure
     * counter each flow reads and writes.
     */
    private boolean isLoginFinger() {
        return businessScenario.equals("登入");
    }

    /**
     * 验证Token
     *
     * @return
     */
    public boolean checkToken() {
        // For person users the answer comes from the in-memory token field, which registration
        // updates. For enterprise users the model is fetched fresh on each call, so the field is
        // not consulted.
        if (isPerson) {
            return !token.isEmpty();
        } else {
            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
            EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
            if (enterpriseService != null) {
                enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            // A null model counts as having no token.
            String fingerToken = enterpriseSettingModel != null ? enterpriseSettingModel.getFingerToken() : "";
            return !fingerToken.isEmpty();
        }
    }

    /**
     * 注销资源
     */
    public void cleanup() {
        // Dismisses the dialog only when it is visible and clears the Activity reference so that
        // later authenticator callbacks return early. It also drops the main and auth callbacks,
        // so results still in flight reach no listener.
        APLogUtil.i("FingerUtils", "======= fingerUtils  cleanup ==========");
        if (fingerDialogFragment != null && fingerDialogFragment.isVisible()) {
            fingerDialogFragment.dismiss();

        }
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        onFingerCallBack = null;
        onFingerAuthCallBack = null;
    }

    public boolean hasFingerError() {
        // True when there is no authenticator, the device lacks support, or no fingerprint is
        // enrolled. The null test comes first, so the other two checks are only made on a real
        // authenticator.
        if (authenticator == null || !authenticator.isSupported() || !authenticator.hasEnrolled()) {
            return true;
        }
        return false;
    }

    /**
     * Registration does blocking RPC, so it runs on its own thread; the device check instead fails
     * fast on the caller's thread with onFail.
     */
    public void initFinger() {
        if (hasFingerError()) {
            if (onFingerCallBack != null) {
                onFingerCallBack.onFail("请先开启设备指纹");
            }
            return;
        }
        new InitFingerThread(this).start();
    }

    /**
     * 初始化指纹认证
     */
    public void initFingerAuth() {
        if (hasFingerError()) {
            if (onFingerCallBack != null) {
                onFingerCallBack.onFail("请先开启设备指纹");
            }
            return;
        }

        // Unlike the device check, a missing Activity ends the call here without any callback.
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        if (isPerson) {
            SettingModel setting = PreferencesService.getSetting(activity);
            // Person users have separate counters for login and QR pay, and authCallback raises
            // the matching one on status 103. At 5 or more the flow stops with a toast and onFail,
            // so a counter of 4 still allows one more try.
            int fingerFailCount = 0;
            if (isLoginFinger()) {
                fingerFailCount = setting.getFingerFailCount();
            } else {
                fingerFailCount = setting.getFingerFailQrCodePayCount();
            }
            if (fingerFailCount >= 5) {
                Toast.makeText(activity, "指纹失败次数超限，请使用密码/人脸登录", Toast.LENGTH_SHORT).show();
                if (onFingerCallBack != null) {
                    onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
                }
                return;
            }
        } else {
            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
            EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
            if (enterpriseService != null) {
                enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            // Enterprise users have a single counter that ignores the scenario.
            int fingerFailCount = enterpriseSettingModel.getFingerFailCount();
            if (fingerFailCount >= 5) {
                Toast.makeText(activity, "指纹失败次数超限，请使用密码/人脸登录", Toast.LENGTH_SHORT).show();
                if (onFingerCallBack != null) {
                    onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
                }
                return;
            }
        }


        // A task in the PENDING or RUNNING state blocks a second verification, and the call
        // returns without any callback.
        if (fingerAuthTask != null && fingerAuthTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        if (isPerson) {//个人 指纹认证前需确认生物识别授权
            // A person user with no stored clientSeqNo goes straight to verification. With one,
            // BiometricsStatusManager decides whether consent is needed first.
            UserBioModel userBioModel = PreferencesService.getUserBioModel(activity);
            if (userBioModel == null || TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                startFingerAuth(activity);
            } else {//存在生物识别客户流水号
                // onWait hands the confirm listener to CommonPlugin so the consent answer can
                // arrive later, and onNext starts verification. onCancel builds a prompt asking
                // the user to agree first and starts nothing, so onFingerCallBack hears nothing on
                // that path.
                BiometricsStatusManager.get().requiredBioConfirm(activity, userBioModel.globalId, userBioModel.globalType,
                        userBioModel.clientName, null, null, userBioModel.selfUserBranch, new BiometricsStatusManager.OnBioConfirmListener() {
                            @Override
                            public void onWait(BiometricsStatusManager.OnBioConfirmListener listener) {
                                CommonPlugin.get().setOnLocBioConfirmListener(listener);//等待生物识别返回result
                            }

                            @Override
                            public void onNext() {//初始化指纹识别
                                // Verification starts only after consent is confirmed.
                                startFingerAuth(activity);
                            }

                            @Override
                            public void onCancel() {
                                CommonDialogFragment commonDialogFragment = CommonDialogFragment.build(activity)
                                        .setPowerDialog(true);
                                commonDialogFragment.setTitle("温馨提示");
                                commonDialogFragment.setType(1);
                                commonDialogFragment.setConent("请阅读并同意生物识别授权后，继续使用该功能。");
                                commonDialogFragment.setFirstBtnString("确定");
                                commonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {
                                    }

                                    @Override
                                    public void onSecondClick(View v) {

                                    }
                                });
                            }
                        });
            }
        } else {
            // Enterprise users skip the consent check.
            startFingerAuth(activity);
        }

    }

    /**
     * 初始化指纹认证
     *
     * @param activity
     */
    private void startFingerAuth(Activity activity) {
        // The RPC runs in doInBackground, off the main thread. A "200" reply carries JSON whose
        // ifaf_message is wrapped in an AuthenticatorMessage and handed to the authenticator with
        // authCallback, which drives the dialog and sends the signed result for checking. Any
        // other code passes the server's msg to onFail on the main thread.
        fingerAuthTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    FingerprintverifyinitializePostReq req = new FingerprintverifyinitializePostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    // The stored token tells the server which registration to verify against; an
                    // empty token is still sent.
                    _requestBody.ai_token = token;
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    req._requestBody = _requestBody;
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    AIFingerPrintIdentificationClient abpClient = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class);
                    FingerPrintResult excuteResponse = abpClient.fingerprintverifyinitializePost(req);
                    // Only the exact code "200" continues. The data field is itself a JSON string,
                    // parsed here into FingerInitModel.
                    if (excuteResponse.code.equals("200")) {//成功
                        Gson gson = new Gson();
                        FingerInitModel fingerInitModel = gson.fromJson(excuteResponse.data, FingerInitModel.class);
                        // Verification builds its message with (3, 2), while registration in
                        // InitFingerThread uses (2, 2). The payload is the server's message,
                        // passed on unchanged.
                        AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
                        message.setData(fingerInitModel.ifaf_message);
                        authenticator.process(message, authCallback);
                    } else {
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail(excuteResponse.msg);
                                }
                            }
                        });
                    }

                } catch (final RpcException e) {
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        // The code is copied into a field of the Runnable when the Runnable is
                        // built, so run() reports the value from this exception.
                        int code = e.getCode();

                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证初始化错误：" + code);
                            }
                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }
                }
                return null;
            }
        };

        // fingerAuthTask was assigned above before execute, so a later initFingerAuth call already
        // sees this task's status.
        fingerAuthTask.execute();
    }

    public void initFingerDel() {
        // Unbinding makes no device check; it only sends the current token to the server on a
        // worker thread.
        new InitFingerDelThread(this).start();
    }

    /**
     * 点击了指纹取消
     *
     * @param code 失败信息
     * @return true 点击指纹取消
     */
    public boolean isCancel(String code) {
        // Comparing from the literal side makes a null code return false rather than throw.
        return "指纹取消".equals(code);
    }

    /**
     * 是否是个人
     *
     * @param person
     */
    public void setIsPerson(boolean person) {
        // The flag is stored even when the Activity is gone, but the token is reloaded only while
        // the Activity exists. Person users get the login token from settings. Enterprise users
        // keep the previous token only when the service returns a null model.
        isPerson = person;
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        if (isPerson) {
            token = PreferencesService.getSetting(activity).getFingerToken();
        } else {
            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
            EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
            if (enterpriseService != null) {
                enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            if (enterpriseSettingModel != null) {
                token = enterpriseSettingModel.getFingerToken();
            }

        }
    }

    /**
     * Registration worker for one FingerUtils, held weakly so that a finished screen is not kept
     * alive. Reply code "200" means the device must enroll, so the server message goes to the
     * authenticator with regCallback. Code "10005" means already registered: the token in the
     * reply is stored and FINGER_REG is reported without touching the authenticator. Any other
     * code, or an RpcException, reports a failure.
     */
    public final class InitFingerThread extends Thread {
        private WeakReference<FingerUtils> fingerUtilsWeakReference;

        public InitFingerThread(FingerUtils fingerUtils) {
            super("initFinger");
            fingerUtilsWeakReference = new WeakReference<FingerUtils>(fingerUtils);
        }

        @Override
        public void run() {
            // Thread.run only calls a Runnable target, and this thread was built without one, so
            // the call does nothing.
            super.run();
            // If any link in the chain is gone, the thread ends without a callback.
            if (fingerUtilsWeakReference == null
                    || fingerUtilsWeakReference.get() == null
                    || fingerUtilsWeakReference.get().activityWeakReference == null
                    || fingerUtilsWeakReference.get().activityWeakReference.get() == null) {
                return;
            }
            FingerUtils fingerUtils = fingerUtilsWeakReference.get();
            Activity activity = fingerUtilsWeakReference.get().activityWeakReference.get();
            try {
                FingerprintapplyinitializePostReq req = new FingerprintapplyinitializePostReq();
                FingerPrintReq _requestBody = new FingerPrintReq();
                // No ai_token is sent, because registration is what produces one.
                _requestBody.auth_type = "1";
                _requestBody.ifaa_version = "2.0";
                _requestBody.businessScenario = fingerUtils.businessScenario;
                _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                req._requestBody = _requestBody;

                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                AIFingerPrintIdentificationClient abpClient = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class);
                FingerPrintResult excuteResponse = abpClient.fingerprintapplyinitializePost(req);
                if (excuteResponse.code.equals("200")) {//成功
                    Gson gson = new Gson();
                    FingerInitModel fingerInitModel = gson.fromJson(excuteResponse.data, FingerInitModel.class);
                    AuthenticatorMessage message = new AuthenticatorMessage(2, 2);
                    // authenticator is the static shared field, read at this moment rather than
                    // when the thread started.
                    if (authenticator != null) {
                        message.setData(fingerInitModel.ifaf_message);
                        authenticator.process(message, fingerUtils.regCallback);
                    } else {
                        // This failure is delivered directly on the worker thread, while the other
                        // outcomes here are posted to the main looper.
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("手机不支持IFFA指纹");
                        }
                    }
                } else if (excuteResponse.code.equals("10005")) {//已注册
                    Gson gson = new Gson();
                    FingerRegModel fingerRegModel = gson.fromJson(excuteResponse.data, FingerRegModel.class);
                    // Settings are read once and saved after the branch, so they are rewritten
                    // even when only the enterprise model changed.
                    SettingModel setting = PreferencesService.getSetting(activity);
                    if (fingerUtils.isLoginFinger()) {
                        // The login token and the QR-pay token are stored in separate settings
                        // fields, an enterprise login token in the enterprise model; the in-memory
                        // token is always updated.
                        if (fingerUtils.isPerson) {
                            setting.setFingerToken(fingerRegModel.token);
                        } else {
                            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                            EnterpriseSettingModel enterpriseSettingModel = enterpriseService != null ? enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext()) : null;
                            if (enterpriseSettingModel != null) {
                                enterpriseSettingModel.setFingerToken(fingerRegModel.token);
                                enterpriseService.setEnterpriseSettingModel(activity, enterpriseSettingModel);
                            }
                        }
                        fingerUtils.token = fingerRegModel.token;
                    } else {
                        // The QR-pay token is kept in person settings whether or not isPerson is
                        // set.
                        setting.setFingerQRCodePayToken(fingerRegModel.token);
                        fingerUtils.token = fingerRegModel.token;
                    }
                    PreferencesService.saveSetting(activity, setting);
                    // Success is posted to the main looper only after the settings have been
                    // saved.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onSuccess(FINGER_REG);
                            }
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("注册指纹初始化失败");
                            }
                        }
                    });
                }

            } catch (final RpcException e) {
                // The RpcException code is appended to the registration failure text; for example,
                // code 2 gives a message ending in "：2".
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    int code = e.getCode();

                    @Override
                    public void run() {
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("注册指纹初始化失败：" + code);
                        }
                    }
                });
                if (!e.isClientError()) {
                    e.getMsg();
                }
            }
        }
    }

    /**
     * Receives the authenticator's progress and result during registration. onStatus drives the
     * dialog and reports failures. On result 100, onResult sends the signed data to
     * fingerprintapplyPost and stores the returned token in the place chosen by scenario and user
     * type.
     */
    private AuthenticatorCallback regCallback = new AuthenticatorCallback() {
        @Override
        public void onResult(AuthenticatorResponse response) {
            // If cleanup has already run, the result is dropped and no request is sent.
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            Activity activity = activityWeakReference.get();

            final String data = response.getData();

            // Result 100 is the only one that triggers the apply request. Other results do nothing
            // here; the dialog is handled by onStatus.
            if (response.getResult() == 100) {

                try {
                    FingerprintapplyPostReq req = new FingerprintapplyPostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    // Every double quote in the signed data is escaped before it is placed in the
                    // request body, so {"a":1} is sent as {\"a\":1}.
                    _requestBody.ifaf_message = data.replace("\"", "\\\"");
                    // The same fixed business number goes with every apply and verify request in
                    // this class.
                    _requestBody.out_biz_no = "20161126200040011100190086557102";
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    req._requestBody = _requestBody;
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    AbpClient abpClient = rpcService.getRpcProxy(AbpClient.class);
                    NormalResponse normalResponse = abpClient.fingerprintapplyPost(req);
                    // A non-200 reply reports the failure; the dialog below is dismissed either way.
                    if (normalResponse.code.equals("200")) {
                        Gson gson = new Gson();
                        FingerRegModel fingerRegsultModel = gson.fromJson(normalResponse.data, FingerRegModel.class);
                        SettingModel setting = PreferencesService.getSetting(activity);
                        // The token goes to one of three places. A person login token goes into
                        // settings. An enterprise login token goes into the enterprise model,
                        // which is saved through the service when the service exists. A QR-pay
                        // token goes both into settings and into a separate saved bean under
                        // "fingerQRCodeToken". Each branch also sets the in-memory token.
                        if (isLoginFinger()) {
                            if (isPerson) {
                                setting.setFingerToken(fingerRegsultModel.token);
                                token = fingerRegsultModel.token;
                            } else {
                                EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                                // When the service is missing, the token goes only into a new
                                // local model that is not saved; the in-memory token is still
                                // updated.
                                EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
                                if (enterpriseService != null) {
                                    enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                                }
                                if (enterpriseSettingModel != null) {
                                    enterpriseSettingModel.setFingerToken(fingerRegsultModel.token);
                                }
                                token = fingerRegsultModel.token;
                                if (enterpriseService != null) {
                                    enterpriseService.setEnterpriseSettingModel(activity, enterpriseSettingModel);
                                }
                            }

                        } else {
                            setting.setFingerQRCodePayToken(fingerRegsultModel.token);
                            BeanJson beanJson = new BeanJson();
                            beanJson.jsonString = fingerRegsultModel.token;
                            PreferencesService.saveBean(activity, beanJson, "fingerQRCodeToken");
                            token = fingerRegsultModel.token;
                        }
                        // Settings are saved in every branch, including the enterprise one where
                        // they were not changed.
                        PreferencesService.saveSetting(activity, setting);
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onSuccess(FINGER_REG);
                                }
                            }
                        });
                    } else {
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("注册指纹失败");
                                }
                            }
                        });
                    }
                    // The dismissal is posted after the result callback, whatever the server's
                    // reply code.
                    if (fingerDialogFragment != null) {
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fingerDialogFragment.dismiss();
                            }
                        });
                    }
                } catch (final RpcException e) {
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        int errorCode = e.getCode();

                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证错误：" + errorCode);
                            }
                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }
                }
            }
        }

        // Status 1 shows the dialog if showDialog allows it, and 2 is ignored. 103 and any
        // unlisted status dismiss the dialog and report a failure. 100 only dismisses it, leaving
        // the outcome to onResult. Registration failures do not touch any failure counter.
        @Override
        public void onStatus(int status) {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            Activity activity = activityWeakReference.get();

            if (status == 1) {//验证中
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            // Shown through the Activity's FragmentManager under the tag "finger",
                            // the same tag verification uses.
                            fingerDialogFragment.show(activity.getFragmentManager(),
                                    "finger");
                        }
                    }
                });
            } else if (status == 2) {//验证中

            } else if (status == 103) {//验证失败
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fingerDialogFragment.dismiss();
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败");
                        }
                    }
                });
            } else if (status == 100) {//成功
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fingerDialogFragment != null) {
                            fingerDialogFragment.dismiss();
                        }
                    }
                });
            } else {//取消  验证错误
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fingerDialogFragment != null) {
                            fingerDialogFragment.dismiss();
                        }
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败");
                        }
                    }
                });
            }

        }
    };


    //指纹认证回调
    private AuthenticatorCallback authCallback = new AuthenticatorCallback() {
        // During verification, every result first posts a dialog dismissal. Only result 100 is
        // sent to fingerprintverifyPost, with needAuthData set and subAction "verify". The reply
        // is handled on the main looper: "200" reports FINGER_AUTH success, "40004" builds a
        // prompt about changed device fingerprints without calling onFingerCallBack, and other
        // codes report onFail. Any other result value only dismisses the dialog here.
        @Override
        public void onResult(AuthenticatorResponse response) {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            Activity activity = activityWeakReference.get();

            final String data = response.getData();

            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (showDialog) {
                        // isAdded keeps dismiss from being called on a fragment that is not
                        // attached, for example when status 1 never showed it.
                        if (fingerDialogFragment != null && fingerDialogFragment.isAdded()) {
                            fingerDialogFragment.dismiss();
                        }
                    }
                }
            });

            if (response.getResult() == 100) {
                try {
                    FingerprintverifyPostReq req = new FingerprintverifyPostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    // Quotes are escaped the same way as in registration before the data is
                    // embedded.
                    _requestBody.ifaf_message = data.replace("\"", "\\\"");
                    _requestBody.out_biz_no = "20161126200040011100190086557102";
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.needAuthData = true;
                    _requestBody.subAction = "verify";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    req._requestBody = _requestBody;
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    AIFingerPrintIdentificationClient abpClient = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class);
                    // Declared final so that the main-looper Runnable below can read the reply.
                    final FingerPrintResult excuteResponse = abpClient.fingerprintverifyPost(req);
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main looper, so listeners can update views directly.
                            if (excuteResponse.code.equals("200")) {//成功
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onSuccess(FINGER_AUTH);
                                }
                            } else if ("40004".equals(excuteResponse.code)) {//本机指纹发生变化
                                CommonDialogFragment.build(activity).setConent("本机指纹发生变化，请使用其他方式登录后，前往设置界面重新关闭、打开指纹登录开关")
                                        .setType(1).setFirstBtnString("确定");
                            } else {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹验证错误");
                                }
                            }
                        }
                    });


                } catch (final RpcException e) {
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        int errorCode = e.getCode();

                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证错误：" + errorCode);
                            }
                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }
                }
            }
        }

        // Status 1 shows the dialog and 2 is ignored. 103 counts a failed match. 100 only
        // dismisses the dialog. 101 dismisses it and reports the fixed five-failure text, and any
        // other status dismisses it and reports a generic failure.
        @Override
        public void onStatus(int status) {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            Activity activity = activityWeakReference.get();

            //状态回调

            if (onFingerAuthStatusCallBack != null) {
                // Called for every status, including the ones ignored below, directly on the
                // calling thread rather than posted to the main looper.
                onFingerAuthStatusCallBack.getStatus(status);
            }

            if (status == 1) {//打开指纹窗口
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            fingerDialogFragment.show(activity.getFragmentManager(),
                                    "finger");
                        }
                    }
                });
            } else if (status == 2) {
                // 不处理
            } else if (status == 103) {
                // Each 103 adds one to the counter of the current scenario, saves it, and then
                // reports either the running count or the limit. Example: a stored login count of
                // 3 becomes 4, and the message reads "指纹验证失败 4次". From 4 it becomes 5, the limit
                // message is sent, and the next initFingerAuth stops before contacting the server.
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPerson) {
                            SettingModel setting = PreferencesService.getSetting(activity);
                            int fingerFailCount = 0;
                            if (isLoginFinger()) {
                                fingerFailCount = setting.getFingerFailCount();
                                setting.setFingerFailCount(fingerFailCount + 1);
                            } else {
                                fingerFailCount = setting.getFingerFailQrCodePayCount();
                                setting.setFingerFailQrCodePayCount(fingerFailCount + 1);
                            }
                            PreferencesService.saveSetting(activity, setting);
                            if (isLoginFinger()) {
                                // Re-reading from the same settings object gives the incremented
                                // value that was just saved.
                                fingerFailCount = setting.getFingerFailCount();
                            } else {
                                fingerFailCount = setting.getFingerFailQrCodePayCount();
                            }
                            if (fingerFailCount >= 5) {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
                                }
                            } else {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹验证失败 " + fingerFailCount + "次");
                                }
                            }
                        } else {
                            // The enterprise counter is raised and saved only when the service is
                            // found; otherwise the count of a new model is reported.
                            EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                            EnterpriseSettingModel enterpriseSettingModel = new EnterpriseSettingModel();
                            if (enterpriseService != null) {
                                enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                                enterpriseSettingModel.setFingerFailCount(enterpriseSettingModel.getFingerFailCount() + 1);
                                enterpriseService.setEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext(), enterpriseSettingModel);
                            }
                            if (enterpriseSettingModel.getFingerFailCount() >= 5) {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
                                }
                            } else {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹验证失败 " + enterpriseSettingModel.getFingerFailCount() + "次");
                                }
                            }
                        }

                    }
                });
            } else if (status == 100) {
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            if (fingerDialogFragment != null && fingerDialogFragment.isAdded()) {
                                fingerDialogFragment.dismiss();
                            }
                        }
                    }
                });
            } else if (status == 101) {
                // Status 101 reports the fixed five-failure text but does not change any stored
                // counter.
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            if (fingerDialogFragment != null && fingerDialogFragment.isAdded()) {
                                fingerDialogFragment.dismiss();
                            }
                        }
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败5次");
                        }
                    }
                });

            } else {
                // Covers cancel and any other status: dismisses the dialog if it is attached and
                // reports a generic failure.
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            if (fingerDialogFragment != null && fingerDialogFragment.isAdded()) {
                                fingerDialogFragment.dismiss();
                            }
                        }
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败");
                        }
                        PreferencesService.getSetting(activity).getFingerFailCount();
                    }
                });
            }
        }
    };

    /**
     * Unbinding worker that sends the current token and scenario to fingerprintdeletePost and
     * posts the outcome to the main looper: FINGER_DEL on "200", a failure text otherwise. Stored
     * tokens are left unchanged here. An RpcException is only printed, so that path reaches no
     * callback.
     */
    public final class InitFingerDelThread extends Thread {
        private WeakReference<FingerUtils> fingerUtilsWeakReference;

        public InitFingerDelThread(FingerUtils fingerUtils) {
            super("initFingerDel");
            fingerUtilsWeakReference = new WeakReference<FingerUtils>(fingerUtils);
        }

        @Override
        public void run() {
            super.run();
            FingerUtils fingerUtils = fingerUtilsWeakReference.get();
            try {
                FingerprintdeletePostReq req = new FingerprintdeletePostReq();
                FingerPrintReq _requestBody = new FingerPrintReq();
                _requestBody.ai_token = fingerUtils.token;
                _requestBody.ifaa_version = "2.0";
                _requestBody.businessScenario = fingerUtils.businessScenario;
                _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                req._requestBody = _requestBody;

                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                final FingerPrintResult excuteResponse = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintdeletePost(req);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (excuteResponse.code.equals("200")) {//成功
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onSuccess(FINGER_DEL);
                            }
                        } else {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹解绑失败");
                            }
                        }
                    }
                });
            } catch (RpcException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Main result listener. onSuccess receives FINGER_REG, FINGER_AUTH or FINGER_DEL. onFail
     * receives text ready for display, some of which embeds a count or an error code. onCancel is
     * called when the dialog's close control is clicked.
     */
    public interface OnFingerCallBack {
        void onSuccess(int type);

        void onFail(String msg);

        void onCancel();//点击了指纹取消
    }

    public interface OnFingerAuthCallBack {
        void onStart(int result);
    }

    /**
     * 某些情况下需要用到状态监听，回调状态码
     */
    public interface OnFingerAuthStatusCallBack {
        /**
         * Receives raw authenticator status codes during verification only; regCallback does not
         * forward them.
         */
        void getStatus(int status);
    }

    public void setOnFingerAuthCallBack(OnFingerAuthCallBack onFingerAuthCallBack) {
        this.onFingerAuthCallBack = onFingerAuthCallBack;
    }

    /**
     * Takes effect from the next status that authCallback receives.
     */
    public void setOnFingerAuthStatusCallBack(OnFingerAuthStatusCallBack onFingerAuthStatusCallBack) {
        this.onFingerAuthStatusCallBack = onFingerAuthStatusCallBack;
    }

    /**
     * Set this before initFinger, initFingerAuth or initFingerDel, because outcomes that arrive
     * while it is null are dropped.
     */
    public void setOnFingerCallBack(OnFingerCallBack onFingerCallBack) {
        this.onFingerCallBack = onFingerCallBack;
    }

    /**
     * Read when status 1 arrives, so it must be set before the authenticator starts if it is to
     * decide whether the dialog appears.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}

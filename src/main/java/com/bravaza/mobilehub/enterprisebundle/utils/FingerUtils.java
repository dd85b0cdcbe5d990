/*
 * Runs fingerprint registration, verification and unbinding for one Activity by pairing the IFAA
 * authenticator SDK with server RPCs. Registration and verification each start on a background
 * thread with an initialize call that returns an ifaf_message. That message goes to the static
 * authenticator through process, and the matching AuthenticatorCallback (regCallback or
 * authCallback) sends the SDK's result to a second endpoint. Unbinding is a single RPC. Outcomes
 * reach the caller through OnFingerCallBack, mostly posted to the main looper, so
 * setOnFingerCallBack should be called before any flow starts. The token field and the stored fail
 * count are the state shared between flows and across launches.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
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
import com.bravaza.mobilehub.enterprisebundle.model.FingerInitModel;
import com.bravaza.mobilehub.enterprisebundle.model.FingerPrintResult;
import com.bravaza.mobilehub.enterprisebundle.model.FingerRegModel;
import com.bravaza.mobilehub.enterprisebundle.model.NormalResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.AIFingerPrintIdentificationClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.AbpClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerPrintReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FingerprintverifyinitializePostReq;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.FingerDialogFragment;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

/**
 * Keeps a reference to the Activity it was built with and uses that Activity's main looper for all
 * dialog and callback work.
 */
public class FingerUtils {
    /**
     * Read only by the constructor's AuthenticatorManager.create call, so changing it afterwards
     * has no effect on the authenticator.
     */
    private int authType = 1;
    public Activity activity;
    /**
     * Starts as the token saved in settings and is replaced after a login-scenario registration.
     * Verification and unbinding send it as ai_token, and checkToken reports whether it is
     * non-empty.
     */
    public String token = "";//刚开始为空

    /**
     * Static and shared by all instances, so each new FingerUtils replaces the authenticator that
     * earlier instances use.
     */
    public static IAuthenticator authenticator;

    private OnFingerAuthCallBack onFingerAuthCallBack;
    private OnFingerCallBack onFingerCallBack;
    /**
     * Kept so that initFingerAuth can refuse to start a second verification while one is still
     * running.
     */
    private AsyncTask<Void, Void, Void> fingerAuthTask;
    /**
     * In authCallback this flag gates both showing and dismissing the dialog, but in regCallback
     * it gates only showing.
     */
    private boolean showDialog = true;
    /**
     * Passed to onSuccess so one OnFingerCallBack can tell which flow finished.
     */
    public static final int FINGER_REG = 1;
    public static final int FINGER_AUTH = 2;
    public static final int FINGER_DEL = 3;

    //业务场景，登录为“登入”
    public String businessScenario = "登入";

    /**
     * The constructor creates the authenticator, loads the saved token and builds one dialog that
     * is reused by every flow.
     */
    public FingerUtils(Activity activity) {
        this.activity = activity;
        authenticator = AuthenticatorManager.create(activity, authType, "IFAA-appname");

        //登录指纹
        token = PreferencesService.getSetting(activity).getFingerToken();

        fingerDialogFragment = new FingerDialogFragment();
        // The listener reads onFingerCallBack only when the dialog is cancelled, so a callback set
        // after construction still receives onCancel.
        fingerDialogFragment.setCancelListener(new FingerDialogFragment.OnFingerDialogCancelCallBack() {
            @Override
            public void onCancel() {
                if (onFingerCallBack != null) {
                    onFingerCallBack.onCancel();
                }
            }
        });

    }

    /**
     * Only the login scenario reads or writes the stored token and fail count; other
     * businessScenario values leave both untouched.
     */
    private boolean isLoginFinger() {
        return businessScenario.equals("登入");
    }

    /**
     * 取消指纹验证
     */
    public void cancal() {
        // Stops the authenticator and then calls onCancel directly on the calling thread, without
        // posting to the main looper.
        if (authenticator != null) {
            authenticator.cancel();
        }
        if (onFingerCallBack != null) {
            onFingerCallBack.onCancel();
        }
    }

    /**
     * 检查是否已有指纹token
     */
    public boolean checkToken() {
        // True as soon as any token is held, whether it was loaded from settings or received from
        // a registration.
        return !this.token.isEmpty();
    }

    /**
     * 设备是否不支持指纹或未录入指纹
     */
    public boolean hasFingerError() {
        // Both initFinger and initFingerAuth call this first, so neither flow reaches
        // authenticator.process without a supported sensor and at least one enrolled fingerprint.
        return authenticator == null || !authenticator.isSupported() || !authenticator.hasEnrolled();
    }

    /**
     * Created once in the constructor and shown again for each authentication attempt under the
     * tag "finger".
     */
    private FingerDialogFragment fingerDialogFragment;
    /**
     * 注册回调
     */
    private AuthenticatorCallback regCallback = new AuthenticatorCallback() {
        @Override
        public void onResult(AuthenticatorResponse response) {
            // Registration's second step: when the SDK produces a result, the signed data is
            // submitted to the server.
            String ifaf_msg = response.getData();
            // Only result 100 is submitted; any other result does nothing here, and the user hears
            // about it through onStatus instead.
            if (response.getResult() == 100) {
                //把message发送到服务端注册指纹
                try {
                    FingerprintapplyPostReq fingerprintapplyPostReq = new FingerprintapplyPostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    // Each double quote is escaped with a backslash before sending, so a"b is sent
                    // as a\"b.
                    _requestBody.ifaf_message = ifaf_msg.replace("\"","\\\"");
                    // Registration and verification send the same fixed out_biz_no.
                    _requestBody.out_biz_no = "20161126200040011100190086557102";
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    fingerprintapplyPostReq._requestBody = _requestBody;
                    // This is a blocking call through the framework's RpcService proxy. Note that
                    // submission goes through AbpClient, while the initialize step uses
                    // AIFingerPrintIdentificationClient.
                    NormalResponse baseResp = ((RpcService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(AbpClient.class)
                            .fingerprintapplyPost(fingerprintapplyPostReq);
                    if (baseResp.code.equals("200")) {
                        // The response data is parsed as a FingerRegModel. The token is stored
                        // only in the login scenario, but the settings model is saved in every
                        // case.
                        FingerRegModel regModel = new Gson().fromJson(baseResp.data, FingerRegModel.class);
                        EnterpriseSettingModel model = PreferencesService.getSetting(activity);
                        if (isLoginFinger()) {
                            model.setFingerToken(regModel.token);
                            token = regModel.token;
                        }
                        PreferencesService.saveSetting(activity, model);
                        // Posting to the main looper keeps the caller's UI work off the thread
                        // that delivered the SDK result.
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
                    // The dialog is dismissed after both the success and the failure response, but
                    // not when an RpcException is thrown.
                    if ( fingerDialogFragment != null ) {
                        fingerDialogFragment.dismiss();
                    }
                } catch (RpcException e) {
                    // The code is copied into a final local so the posted Runnable can read it.
                    final int code = e.getCode();
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证错误：" + code);
                            }
                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }
                }


            }
        }

        @Override
        public void onStatus(int state) {
            // State 1 shows the dialog. The show is posted because fragment transactions must run
            // on the main thread.
            if (state == 1) {
                // 认证中，显示指纹对话框
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog)
                            fingerDialogFragment.show(activity.getFragmentManager(), "finger");
                    }
                });
            } else if (state == 2) {
                // 不处理

            } else if (state == 103) {
                // 指纹验证失败
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fingerDialogFragment.dismiss();
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败");
                        }
                    }
                });
            } else if (state == 100) {
                // 认证成功
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fingerDialogFragment != null) {
                            fingerDialogFragment.dismiss();
                        }
                    }
                });
            } else {
                //认证错误（含其他状态码）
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


    /**
     * 指纹注册
     */
    public void initFinger() {
        // This check runs on the caller's thread, so its onFail is delivered synchronously before
        // any thread starts.
        if (hasFingerError()) {
            if (onFingerCallBack != null) {
                onFingerCallBack.onFail("请先开启设备指纹");
            }
            return;
        }
        // The initialize RPC blocks, so it runs on its own thread, and everything after it in this
        // method stays on that thread.
        new Thread("initFinger") {
            @Override
            public void run() {
                super.run();
                try {
                    //注册初始化，从服务端取得要交给指纹SDK处理的message
                    FingerprintapplyinitializePostReq initializePostReq = new FingerprintapplyinitializePostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    _requestBody.auth_type = "1";
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    initializePostReq._requestBody = _requestBody;
                    FingerPrintResult baseResp = ((RpcService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(AIFingerPrintIdentificationClient.class)
                            .fingerprintapplyinitializePost(initializePostReq);
                    if (baseResp.code.equals("200")) {
                        // The server's ifaf_message becomes the payload for the SDK. Registration
                        // builds its message as (2, 2), while verification uses (3, 2).
                        FingerInitModel initModel = new Gson().fromJson(baseResp.data, FingerInitModel.class);
                        AuthenticatorMessage message = new AuthenticatorMessage(2, 2);
                        // This branch calls onFail directly on the worker thread, unlike the other
                        // outcomes, which are posted.
                        if (authenticator == null) {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("手机不支持IFFA指纹");
                            }
                            return;
                        }

                        message.setData(initModel.ifaf_message);
                        // The SDK reports back through regCallback: onStatus drives the dialog,
                        // and onResult performs the submission step.
                        authenticator.process(message, regCallback);
                    } else {
                        // Code 10005 is handled like a finished registration without involving the
                        // SDK. The data is parsed as a FingerRegModel, the token is stored in the
                        // login scenario, and onSuccess(FINGER_REG) is posted.
                        if (baseResp.code.equals("10005")) {
                            FingerRegModel regModel = new Gson().fromJson(baseResp.data, FingerRegModel.class);
                            EnterpriseSettingModel model = PreferencesService.getSetting(activity);
                            if (isLoginFinger()) {
                                model.setFingerToken(regModel.token);
                                token = regModel.token;
                            }
                            PreferencesService.saveSetting(activity, model);
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onFingerCallBack != null) {
                                        onFingerCallBack.onSuccess(FINGER_REG);
                                    }
                                }
                            });
                        } else {
                            // Every other server code produces a generic initialize failure; the
                            // server's own msg is not passed on here.
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onFingerCallBack != null) {
                                        onFingerCallBack.onFail("注册指纹初始化失败");
                                    }
                                }
                            });

                        }

                    }
                } catch (RpcException e) {
                    final int code = e.getCode();
                    new Handler(activity.getMainLooper()).post(new Runnable() {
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
        }.start();
    }



    /**
     * Verification's second step: the SDK's signed result is sent to the verify endpoint, and
     * onStatus keeps the login-scenario failure counter.
     */
    private AuthenticatorCallback authCallback = new AuthenticatorCallback() {
        @Override
        public void onResult(AuthenticatorResponse response) {
            String ifaf_msg = response.getData();
            // The dialog is closed before the result is checked, so it disappears even when the
            // result is not 100.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (showDialog)
                        fingerDialogFragment.dismiss();
                }
            });
            // Only result 100 reaches the server; other results produce no callback from this
            // method.
            if (response.getResult() == 100) {
                try {
                    //把message发送到服务端进行验证，40004表示本机指纹发生变化
                    FingerprintverifyPostReq fingerprintverifyPostReq = new FingerprintverifyPostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();
                    _requestBody.ifaf_message = ifaf_msg.replace("\"","\\\"");
                    _requestBody.out_biz_no = "20161126200040011100190086557102";
                    _requestBody.ifaa_version = "2.0";
                    // Only the verify request sets needAuthData and subAction.
                    _requestBody.needAuthData = true;
                    _requestBody.subAction = "verify";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                    fingerprintverifyPostReq._requestBody = _requestBody;
                    final FingerPrintResult baseResp = ((RpcService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(AIFingerPrintIdentificationClient.class)
                            .fingerprintverifyPost(fingerprintverifyPostReq);
                    // The whole response is evaluated on the main thread, which is why baseResp is
                    // declared final.
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (baseResp.code.equals("200")) {
                                //认证成功
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onSuccess(FINGER_AUTH);
                                }

                            } else if ("40004".equals(baseResp.code)) {
                                CommonDialogFragment.build(activity)
                                        .setConent("本机指纹发生变化，请使用其他方式登录后，前往设置界面重新关闭、打开指纹登录开关")
                                        .setType(1)
                                        .setFirstBtnString("确定");
                            } else {
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹验证错误");
                                }
                            }
                        }
                    });

                } catch (RpcException e) {
                    final int code = e.getCode();
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证错误：" + code);
                            }
                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }
                }


            }
        }

        @Override
        public void onStatus(int state) {
            if (state == 1) {
                // 认证中，显示指纹对话框
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog)
                            fingerDialogFragment.show(activity.getFragmentManager(), "finger");
                    }
                });
            } else if (state == 2) {
                // 不处理

            } else if (state == 103) {
                // 指纹验证失败，登录场景累计失败次数
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // In the login scenario, each 103 adds one to the persisted count. For
                        // example, a stored 4 becomes 5, which reaches the limit and reports the
                        // over-limit message. Outside the login scenario failCount stays 0, so
                        // only the count message is sent.
                        EnterpriseSettingModel settingModel = PreferencesService.getSetting(activity);
                        int failCount = 0;
                        if (isLoginFinger()) {
                            failCount = settingModel.getFingerFailCount() + 1;
                            settingModel.setFingerFailCount(failCount);
                        }
                        // The settings are saved even when the count did not change.
                        PreferencesService.saveSetting(activity, settingModel);
                        if (failCount >= 5) {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
                            }
                        } else {
                            if (onFingerCallBack != null) {
                                onFingerCallBack.onFail("指纹验证失败 " + failCount + "次");
                            }
                        }
                    }
                });
            } else if (state == 100) {
                // 认证成功
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog)
                            fingerDialogFragment.dismiss();
                    }
                });
            } else if (state == 101) {
                //指纹验证错误5次
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog)
                            fingerDialogFragment.dismiss();
                        if (onFingerCallBack != null) {
                            onFingerCallBack.onFail("指纹验证失败5次");
                        }
                    }
                });
            } else {
                //认证错误
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog)
                            fingerDialogFragment.dismiss();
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
     * 指纹认证
     */
    public void initFingerAuth() {
        // Each early return here reports through onFail synchronously and starts no RPC.
        if (hasFingerError()) {

            if (onFingerCallBack != null) {
                onFingerCallBack.onFail("请先开启设备指纹");
            }
            return;
        }
        // The stored count is checked before any network call. For example, a stored 5 shows a
        // toast and onFail and stops there. Outside the login scenario the count is treated as 0.
        EnterpriseSettingModel settingModel = PreferencesService.getSetting(activity);
        int failCount = 0;
        if (isLoginFinger()) {
            failCount = settingModel.getFingerFailCount();
        }
        if (failCount >= 5) {
            Toast.makeText(activity, "指纹失败次数超限，请使用密码/人脸登录", Toast.LENGTH_SHORT).show();
            if (onFingerCallBack != null) {
                onFingerCallBack.onFail("指纹失败次数超限，请使用密码/人脸登录");
            }
            return;
        }
        // A new task is created only when none exists or the previous one has finished, so a
        // second call during a running verification is silently ignored.
        if (fingerAuthTask == null || fingerAuthTask.getStatus() == AsyncTask.Status.FINISHED) {
            fingerAuthTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        FingerprintverifyinitializePostReq verifyinitializePostReq = new FingerprintverifyinitializePostReq();
                        FingerPrintReq _requestBody = new FingerPrintReq();
                        // The token loaded in the constructor or set by registration identifies
                        // which registration the server should verify.
                        _requestBody.ai_token = token;
                        _requestBody.ifaa_version = "2.0";
                        _requestBody.businessScenario = businessScenario;
                        _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();
                        verifyinitializePostReq._requestBody = _requestBody;
                        final FingerPrintResult baseRes = ((RpcService) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName()))
                                .getRpcProxy(AIFingerPrintIdentificationClient.class)
                                .fingerprintverifyinitializePost(verifyinitializePostReq);
                        // On 200 the SDK is started with authCallback. The earlier hasFingerError
                        // check already ruled out a null authenticator.
                        if (baseRes.code.equals("200")) {
                            FingerInitModel initModel = new Gson().fromJson(baseRes.data, FingerInitModel.class);
                            AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
                            message.setData(initModel.ifaf_message);
                            authenticator.process(message, authCallback);
                        } else {
                            // On any other code the server's msg text is passed unchanged to
                            // onFail.
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onFingerCallBack != null) {
                                        onFingerCallBack.onFail(baseRes.msg);
                                    }
                                }
                            });

                        }
                    } catch (RpcException e) {
                        final int code = e.getCode();
                        new Handler(activity.getMainLooper()).post(new Runnable() {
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
            // The task runs until the SDK hand-off or a failure; the rest of the flow continues in
            // authCallback.
            fingerAuthTask.execute();

        }

    }

    /**
     * 指纹解绑
     */
    public void initFingerDel() {
        // Unbinding involves only the server, so unlike the other flows it does not check
        // hasFingerError and works without an enrolled sensor.
        new Thread("initFingerDel") {
            @Override
            public void run() {
                super.run();
                try {
                    FingerprintdeletePostReq fingerprintdeletePostReq = new FingerprintdeletePostReq();
                    FingerPrintReq _requestBody = new FingerPrintReq();

                    //ai_token为已保存的指纹token
                    _requestBody.ai_token = token;
                    _requestBody.ifaa_version = "2.0";
                    _requestBody.businessScenario = businessScenario;
                    _requestBody.baseInfo = BaseInfoUtils.getBaseInfo();

                    fingerprintdeletePostReq._requestBody = _requestBody;
                    final FingerPrintResult baseResp = ((RpcService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(AIFingerPrintIdentificationClient.class)
                            .fingerprintdeletePost(fingerprintdeletePostReq);
                    // The result is posted to the main thread: 200 gives onSuccess(FINGER_DEL),
                    // and any other code gives onFail. The stored token is left unchanged either
                    // way.
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (baseResp.code.equals("200")) {
                                //成功
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onSuccess(FINGER_DEL);
                                }
                            } else {
                                //失败
                                if (onFingerCallBack != null) {
                                    onFingerCallBack.onFail("指纹解绑失败");
                                }
                            }

                        }
                    });
                } catch (RpcException e) {
                    // When an RpcException is thrown, the caller receives neither onSuccess nor
                    // onFail.
                    e.getCode();
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {


                        }
                    });
                    if (!e.isClientError()) {
                        e.getMsg();
                    }

                }
            }
        }.start();
    }

    /**
     * Takes effect at the next status callback, because every show or dismiss reads the field when
     * it runs.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * The field is read when each result is delivered, so replacing the callback mid-flow
     * redirects the remaining notifications.
     */
    public void setOnFingerCallBack(OnFingerCallBack onFingerCallBack) {
        this.onFingerCallBack = onFingerCallBack;
    }

    public void setOnFingerAuthCallBack(OnFingerAuthCallBack onFingerAuthCallBack) {
        this.onFingerAuthCallBack = onFingerAuthCallBack;
    }

    /**
     * onSuccess receives FINGER_REG, FINGER_AUTH or FINGER_DEL. onFail receives user-facing text.
     * onCancel comes from the dialog's cancel listener or from cancal.
     */
    public interface OnFingerCallBack {
        void onSuccess(int type);

        void onFail(String msg);

        void onCancel();
    }

    public interface OnFingerAuthCallBack {
        void onStart(int authErrorCode);
    }

    /**
     * 是否取消了指纹
     */
    public boolean isCancel(String msg) {
        // Compares against one exact cancel message. Because equals is called on the literal, a
        // null msg returns false.
        if ("指纹取消".equals(msg))
            return true;
        return false;

    }


}

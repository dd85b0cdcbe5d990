/*
 * Registers, verifies and deletes a fingerprint by pairing the IFAA SDK authenticator with RPC
 * calls through AIFingerPrintIdentificationClient. Registration runs initFinger, which sends local
 * auth data for initialization and hands the server's message to the authenticator. regCallback
 * then sends the SDK's result back and stores the returned token. Verification runs initFingerAuth
 * with the stored token and then authCallback, while deletion sends the token and clears it. The
 * token field and the static authenticator are shared by all three flows; onCreate loads the first
 * from settings and creates the second. The init methods make their RPC calls on new threads, and
 * button updates from those threads and callbacks are posted to the main looper.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.google.gson.Gson;
import com.ifaa.sdk.api.AuthenticatorManager;
import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.FingerInitModel;
import com.bravaza.mobilehub.launcher.model.FingerRegModel;
import com.bravaza.mobilehub.launcher.rpc.AIFingerPrintIdentificationClient;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintModel;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintReq;
import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintResult;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintapplyinitializePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintdeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FingerprintverifyinitializePostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

//指纹
public class FingerActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so it is replaced by each onCreate; initFinger and initFingerAuth call it from their
     * worker threads, which relies on onCreate having run.
     */
    public static IAuthenticator authenticator;
    /**
     * Passed as the type argument to AuthenticatorManager.create in onCreate.
     */
    private int authType = 1;
    public Button regButton;
    public Button authButton;
    public Button delButton;
    /**
     * An empty token means no fingerprint is registered. onCreate loads it from settings,
     * regCallback sets it, the verify and delete threads send it, and a successful delete clears
     * it.
     */
    public String token = "";
    private static final String TAG = "FingerActivity";

    //指纹信息录入
    private AuthenticatorCallback regCallback = new AuthenticatorCallback() {
        @Override
        public void onResult(AuthenticatorResponse response) {
            //response 录入结果
            String final_result = response.getData();
            int result = response.getResult();
            // A result of 100 is treated as success. The RPC is then called synchronously on the
            // calling thread; the token it answers is saved, as onCreate reads it. Any other
            // outcome shows the failure.
            if (result == 100) {
                //客户端成功录入指纹信息  进行数据同步
                FingerprintapplyPostReq fingerprintapplyPostReq = new FingerprintapplyPostReq();
                FingerPrintReq fingerprintReq = new FingerPrintReq();
                // Double quotes in the SDK data are escaped before it is placed in the request, so
                // {"a":1} is sent as {\"a\":1}; initFinger and authCallback do the same.
                fingerprintReq.ifaf_message = final_result.replace("\"", "\\\"");
                // The same out_biz_no literal and ifaa_version "2.0" are sent by both callbacks.
                fingerprintReq.out_biz_no = "20161126200040011100190086557102";
                fingerprintReq.ifaa_version = "2.0";
                fingerprintapplyPostReq._requestBody = fingerprintReq;
                // The RPC service is looked up from the framework's application context on each
                // call, and getRpcProxy gives the typed client for the fingerprint endpoints.
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                FingerPrintResult result1 = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintapplyPost(fingerprintapplyPostReq);
                // Registration accepts the code "200" here, while the verify and delete replies
                // are checked for "10000".
                if (result1 != null && "200".equals(result1.code)) {
                    // The reply's data field is a JSON string, parsed as FingerRegModel to take
                    // the token.
                    token = new Gson().fromJson(result1.data, FingerRegModel.class).token;
                    // Settings are read, changed and saved back whole, so other stored settings
                    // are kept.
                    SettingModel setting = PreferencesService.getSetting(FingerActivity.this);
                    setting.setFingerToken(token);
                    PreferencesService.saveSetting(FingerActivity.this, setting);
                    // Posting to the main looper keeps the view changes on the UI thread whichever
                    // thread delivers this callback; verify and delete become usable because a
                    // token now exists.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            regButton.setText("已注册");
                            authButton.setEnabled(true);
                            delButton.setEnabled(true);
                        }
                    });
                    // Returning here keeps the failure post below from replacing the success
                    // labels.
                    return;
                }
            }
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-enables the button that onClick disabled, so the user can try registering
                    // again.
                    regButton.setEnabled(true);
                    regButton.setText("注册失败");
                }
            });
        }

        @Override
        public void onStatus(int status) {
            // Other status values are ignored; only the prompt text changes and the button stays
            // disabled.
            if (status == 1) {//获取指纹图片时的提醒消息
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        regButton.setText("请刷指纹");
                    }
                });
            }
        }
    };

    //指纹识别
    private AuthenticatorCallback authCallback = new AuthenticatorCallback() {
        @Override
        public void onResult(AuthenticatorResponse response) {
            //response 识别结果
            String final_result = response.getData();
            int result = response.getResult();
            //response  用户进行指纹采集的结果数据
            if (result == 100) {
                FingerprintverifyPostReq fingerprintverifyPostReq = new FingerprintverifyPostReq();
                FingerPrintReq fingerprintReq = new FingerPrintReq();
                // Built as in regCallback, plus needAuthData and subAction "update", which the
                // verify request carries.
                fingerprintReq.ifaf_message = final_result.replace("\"", "\\\"");
                fingerprintReq.out_biz_no = "20161126200040011100190086557102";
                fingerprintReq.ifaa_version = "2.0";
                fingerprintReq.needAuthData = true;
                fingerprintReq.subAction = "update";
                fingerprintverifyPostReq._requestBody = fingerprintReq;
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                FingerPrintResult result1 = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintverifyPost(fingerprintverifyPostReq);
                // A null reply gets its own message; any non-null reply carries a code compared
                // below.
                if (result1 == null) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            authButton.setEnabled(true);
                            authButton.setText("服务器返回失败");

                        }
                    });
                    return;
                }
                // Code "10000" shows success and any other code asks to verify again; every branch
                // re-enables authButton, which onClick disabled.
                if (result1.code.equals("10000")) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            authButton.setEnabled(true);
                            authButton.setText("验证成功");

                        }
                    });
                } else {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            authButton.setEnabled(true);
                            authButton.setText("验证失败，请重新开始验证");

                        }
                    });
                }
            } else {
                // An SDK result other than 100 skips the server call and shows the retry text.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        authButton.setEnabled(true);
                        authButton.setText("验证失败，请重新开始验证");

                    }
                });


            }
        }

        @Override
        public void onStatus(int status) {
            // Same prompt handling as in regCallback, applied to authButton.
            if (status == 1) {//获取指纹图片时的提醒消息
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        authButton.setText("请刷指纹");

                    }
                });

            }
        }
    };


    //点击录入指纹，进行指纹录入
    private void initFinger() {
        //默认type 为1 (指纹)
        String data = AuthenticatorManager.getAuthData(this, "test");
        // The local auth data read above on the UI thread has its quotes escaped as in the
        // callbacks before the worker thread uses it.
        final String finalInfo = data.replace("\"", "\\\"");

        // The RPC call runs on a new thread rather than the UI thread.
        new Thread("api2Json") {
            @Override
            public void run() {
                super.run();
                FingerprintapplyinitializePostReq fingerprintapplyinitializePostReq = new FingerprintapplyinitializePostReq();
                FingerPrintReq fingerPrintReq = new FingerPrintReq();
                fingerPrintReq.sec_data = finalInfo;
                fingerPrintReq.auth_type = "1";
                fingerPrintReq.ifaa_version = "2.0";
                // baseInfo from BaseInfoUtils travels with the initialization request.
                fingerPrintReq.baseInfo = BaseInfoUtils.getBaseInfo();
                fingerprintapplyinitializePostReq._requestBody = fingerPrintReq;
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                FingerPrintResult result = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintapplyinitializePost(fingerprintapplyinitializePostReq);
                // Only the code "200" continues; the initialization message the server returns is
                // passed to the SDK unchanged, and the SDK's outcome arrives later in regCallback.
                if (result.code.equals("200")) {
                    Gson gson = new Gson();
                    FingerInitModel fingerInitModel = gson.fromJson(result.data, FingerInitModel.class);
                    AuthenticatorMessage message = new AuthenticatorMessage(2, 2);
                    message.setData(fingerInitModel.ifaf_message);
                    authenticator.process(message, regCallback);//使用上面的message进行指纹操作，指纹操作结果会通过regCallback回调
                } else {
                    // A rejected initialization re-enables the register button so the flow can
                    // restart.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            regButton.setEnabled(true);
                            regButton.setText("注册失败");
                        }
                    });


                }
            }
        }.start();
    }

    /**
     * Starts verification: a worker thread sends the stored token for initialization and, once the
     * server accepts, asks the authenticator to read a fingerprint, whose result goes to
     * authCallback.
     */
    private void initFingerAuth() {
        new Thread("api2Json") {
            @Override
            public void run() {
                super.run();
                FingerprintverifyinitializePostReq fingerprintverifyinitializePostReq = new FingerprintverifyinitializePostReq();
                FingerPrintReq fingerPrintModel = new FingerPrintReq();
                // The token is set on the model attached to the request.
                fingerPrintModel.token = token;
                fingerprintverifyinitializePostReq._requestBody = fingerPrintModel;
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                FingerPrintResult result = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintverifyinitializePost(fingerprintverifyinitializePostReq);
                // On a null reply or any code other than "10000", authButton is enabled again.
                if (result != null && "10000".equals(result.code)) {
                    // Unlike registration, no server data is set on this message.
                    AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
                    authenticator.process(message, authCallback);//使用上面的message进行指纹操作，指纹操作结果会通过authCallback回调
                } else {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            authButton.setEnabled(true);
                            authButton.setText("验证失败，请重新开始验证");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Sends the stored token to the delete endpoint on a worker thread.
     */
    private void initFingerDel() {
        new Thread("api2Json") {
            @Override
            public void run() {
                super.run();
                FingerprintdeletePostReq fingerprintdeletePostReq = new FingerprintdeletePostReq();
                FingerPrintReq fingerPrintModel = new FingerPrintReq();
                fingerPrintModel.token = token;
                fingerprintdeletePostReq._requestBody = fingerPrintModel;
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                FingerPrintResult result = rpcService.getRpcProxy(AIFingerPrintIdentificationClient.class).fingerprintdeletePost(fingerprintdeletePostReq);
                // On success, the saved token is dropped and registration is enabled again. If
                // deletion fails, the UI is left unchanged.
                if (result != null && "10000".equals(result.code)) {
                    token = "";
                    SettingModel setting = PreferencesService.getSetting(FingerActivity.this);
                    setting.setFingerToken(token);
                    PreferencesService.saveSetting(FingerActivity.this, setting);
                    // Only regButton changes here; authButton and delButton keep their state until
                    // the next onCreate finds an empty token and disables them.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            regButton.setEnabled(true);
                            regButton.setText("注册");
                        }
                    });

                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finger_auth:
                // Disabling the button before starting stops a second request while one is
                // running; the failure path in initFingerAuth and each branch of authCallback
                // enable it again.
                authButton.setEnabled(false);
                authButton.setText("开始验证");
                initFingerAuth();
                break;
            case R.id.finger_reg:
                // Registration disables its button the same way; it stays disabled after success
                // and is enabled again on failure.
                regButton.setEnabled(false);
                regButton.setText("开始注册");
                initFinger();
                break;
            case R.id.finger_del:
                // Delete does not disable its button, so repeated clicks each start a request.
                initFingerDel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger);
        regButton = (Button) this.findViewById(R.id.finger_reg);
        regButton.setOnClickListener(this);
        authButton = (Button) this.findViewById(R.id.finger_auth);
        authButton.setOnClickListener(this);
        delButton = (Button) this.findViewById(R.id.finger_del);
        delButton.setOnClickListener(this);
        // The stored token decides the starting state of the three buttons.
        SettingModel preferencesService = PreferencesService.getSetting(this);
        token = preferencesService.getFingerToken();
        //根据本地保存的token判断是否已经录入指纹，若不为空，则说明已经成功录入
        if (!token.isEmpty()) {
            // A registered device cannot register again until delete clears the token; verify and
            // delete need a token, so they are disabled when none is stored.
            regButton.setText("已注册");
            regButton.setEnabled(false);
        } else {
            delButton.setEnabled(false);
            authButton.setEnabled(false);
        }
        //获取指纹操作实例对象  参数一：指纹操作所在activity的context。参数二：传入type类型；参数三：AppName
        authenticator = AuthenticatorManager.create(this, authType, "IFAA-appname");
    }
}

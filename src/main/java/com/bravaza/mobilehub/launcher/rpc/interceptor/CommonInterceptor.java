/*
 * Intercepts RPC calls. Before a call it returns false when a Wi-Fi proxy is detected and
 * otherwise hands the request to the SSL pre-handler. After a call it parses the raw response body
 * as JSON and branches on its code field. Personal-account codes are checked first: forced logouts
 * go to dealCode, and a non-zero tokenStatus on code 200 goes to dealTokenStatus. A second,
 * independent check then routes enterprise codes to EnterpriseService. Results reach the UI only
 * as EventBus messages carrying a numeric eventCode and the response, and failures or unmatched
 * codes are uploaded through BehavorUtils.
 */
package com.bravaza.mobilehub.launcher.rpc.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.aliyun.sressl.api.RpcNetApi;
import com.altevan.FHLiveClient;
import com.altevan.fhcommon.FHBusiCallBack;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ProxyUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * RPC 拦截器
 * 根据返回报文中的错误码和 token 状态处理登录状态
 */
public class CommonInterceptor implements RpcInterceptor {

    private final String TAG = "CommonInterceptor";
    /**
     * Passed to RpcNetApi.preHandleForSSL on every call that passes the proxy check; it is public
     * and never assigned in this class, so it holds whatever the owner sets.
     */
    public Context context;

    /**
     * Returns false after closing all activities when ProxyUtils reports a Wi-Fi proxy, and true
     * after SSL pre-handling otherwise. The proxy check uses the application context from
     * LauncherApplicationAgent, not the context field.
     */
    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> target, byte[] bytes, Class<?> rpcServiceInterface,
                             Method method, Object[] args, Annotation annotation,
                             ThreadLocal<Map<String, Object>> attachments) throws RpcException {
        //判断用户是否使用代理
        if (ProxyUtils.isWifiProxy(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            ActivityCollector.removeAllActivity();
            Log.d("CommonInterceptor", "检测到app使用了代理");
            return false;
        }
        // For a method without an OperationType annotation, getAnnotation returns null and the
        // resulting NullPointerException is caught and logged, so SSL pre-handling below still
        // runs.
        try {
            String operationType = method.getAnnotation(OperationType.class).value();
            if ("alipay.client.executerpc".equals(operationType)) {
                if (args.length >= 2) {
                    String reqParam = args[0].toString();
                    String pubParam = args[1].toString();
                }
            }
        } catch (Exception e) {
            APLogUtil.e(TAG, e);
        }

        //SSL 请求预处理
        RpcNetApi.preHandleForSSL(context, proxy, rpcServiceInterface, method, args);
        return true;
    }

    /**
     * Always returns true. Any exception is caught and logged, so the response still passes
     * through unchanged; examples are an unparsable body, a missing annotation, or a code key
     * whose value is null.
     */
    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> target, byte[] bytes, Class<?> rpcServiceInterface,
                              Method method, Object[] args, Annotation annotation) throws RpcException {
        try {
            String operationType = method.getAnnotation(OperationType.class).value();
            // new String(bytes) decodes with the platform default charset.
            JSONObject jsonResult = JSON.parseObject(new String(bytes));

            String code = jsonResult.getString("code");
            String msg = jsonResult.getString("msg");
            String data = jsonResult.getString("data");
            String tokenStatus = jsonResult.getString("tokenStatus");
            String companyTokenStatus = jsonResult.getString("companyTokenStatus");
            // Two independent if-chains follow, so one response can trigger both a personal action
            // and the second chain's default upload. For example, code "1" runs dealCode, then
            // falls into the final else and uploads msg as an exception behaviour.
            if (jsonResult.containsKey("code")) {
                if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4")
                        || code.equals("31") || code.equals("32") || code.equals("34")) {
                    dealCode(code, jsonResult);
                } else if (code.equals("10023")) {
                    UserUtils.getInstance().logonout();
                    UserUtils.getInstance().cleanFingerQrCodePay();
                } else if (code.equals("200")) {//个人用户 token 状态
                    // A tokenStatus of "0", a missing tokenStatus key, or a logged-out user leaves
                    // login state untouched.
                    if (jsonResult.containsKey("tokenStatus") && !tokenStatus.equals("0")) {
                        if (UserUtils.getInstance().isLogon()) {
                            dealTokenStatus(tokenStatus, jsonResult);
                        }
                    }
                } else if ("200018".equals(code)) {
                    // Subscribers to event 900004 receive the parsed JSONObject itself, not a JSON
                    // string as in dealCode.
                    EventMessage<Object> eventMessage = new EventMessage<>();
                    eventMessage.rpcResponse = jsonResult;
                    eventMessage.eventCode = 900004;
                    EventBus.getDefault().post(eventMessage);
                } else if ("21".equals(code) || "22".equals(code) || "23".equals(code) || "24".equals(code)) {//三方通道 登录失效
                    // Saving a freshly constructed BussLoginModel replaces the stored third-party
                    // login data before any UI is notified.
                    BussLoginModel bussLoginModel = new BussLoginModel();
                    PreferencesService.saveBussLoginModel(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), bussLoginModel);
                    // The 900006 event and the isBusinessLogout flag happen only while a
                    // TransferActivity exists; otherwise the stored model is reset silently.
                    if (ActivityCollector.isActivityExist(TransferActivity.class)) {
                        EventMessage<Object> eventMessage = new EventMessage<>();
                        eventMessage.eventCode = 900006;
                        eventMessage.rpcResponse = msg;
                        AppConstants.isBusinessLogout = true;
                        EventBus.getDefault().post(eventMessage);
                    }
                }

                // EnterpriseService is looked up on each response. When it is not registered,
                // codes 11 to 14, 16023 and a non-zero companyTokenStatus get no handling.
                if (code.equals("11") || code.equals("12") || code.equals("13") || code.equals("14")
                        ) {
                    EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    if (service != null) {
                        service.dealEnterpriseCode(code, jsonResult);
                    }
                } else if (code.equals("16023")) {//企业账户登出
                    EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    if (service != null) {
                        service.enterpriseLogonout();
                    }
                } else if (code.equals("200")) {//企业用户 token 状态
                    if (jsonResult.containsKey("companyTokenStatus") && !companyTokenStatus.equals("0")) {
                        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                        if (service != null) {
                            service.dealEnterpriseTokenStatus(companyTokenStatus, jsonResult);
                        }
                    }
                } else {
                    // Reached by every code other than 11 to 14, 16023 and 200, including codes
                    // such as "1" or "10023" that the first chain already handled.
                    if (!code.equals("200")) {
                        new BehavorUtils().exceptionBehavior(msg).uploadAll();
                    }
                }
            }
            // Calls whose operation type is not the generic executerpc one are logged by name.
            if (!"alipay.client.executerpc".equals(operationType)) {
                APLogUtil.d("CommonInterceptor", "native 接口名字=" + operationType);
            }
        } catch (Exception e) {
            APLogUtil.e("CommonInterceptor", e);
        }
        return true;
    }

    /**
     * Builds a report of the form "SimpleName:message", leaving out either part when it is null,
     * uploads it and returns true. For example, interface OrderRpc with message "timeout" gives
     * "OrderRpc:timeout".
     */
    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> target, byte[] bytes, Class<?> rpcServiceInterface,
                                   Method method, Object[] args, RpcException rpcException, Annotation annotation)
            throws RpcException {
        StringBuilder report = new StringBuilder();
        if (rpcServiceInterface != null) {
            report.append(rpcServiceInterface.getSimpleName() + ":");
        }
        if (rpcException != null)
            report.append(rpcException.getMsg());
        new BehavorUtils().exceptionBehavior(report.toString()).uploadAll();
        APLogUtil.e("CommonInterceptor", "-------------------------------exceptionHandle-------------------------------");
        return true;
    }

    /**
     * 处理返回错误码
     */
    private void dealCode(String code, JSONObject body) {
        // Called only for codes 1, 2, 3, 4, 31, 32 and 34. Codes 31, 32 and 34 just clear
        // isPersonalLogout and log out. Code "1" closes the live session, logs out, deletes ads,
        // clears finger QR pay, then posts event 5 and event 1. Code "4" does the same without
        // event 5. Code "2" posts event 5 and sets isPersonalLogout. Code "3" only clears finger
        // QR pay before event 1.
        if (code.equals("31") || code.equals("32") || code.equals("34")) {
            AppConstants.isPersonalLogout = false;
            UserUtils.getInstance().loggedOut();
        } else {
            if (code.equals("1") || code.equals("4")) {
                // Both callback methods are empty, so releaseResources and logout run right away
                // without waiting for the session to close.
                FHLiveClient.getInstance().closeSession(new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String resp) {
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                FHLiveClient.getInstance().releaseResources();
                UserUtils.getInstance().loggedOut();
                AdModelUtils.DeleteAdAll();
                // Non-home activities are closed only for skins 1 and 2; other skins keep their
                // activity stack.
                if (SkinManager.get().getCurrSkin() == 1 || SkinManager.get().getCurrSkin() == 2) {
                    ActivityCollector.removeAllNotHomeActivity();
                }

            }
            if ("1".equals(code) || "3".equals(code) || "4".equals(code)) {
                UserUtils.getInstance().cleanFingerQrCodePay();
            }
            if ("2".equals(code) || code.equals("1")) {
                EventMessage<Object> eventMessage = new EventMessage<>();
                eventMessage.eventCode = 5;
                eventMessage.rpcResponse = JSON.toJSONString(body);
                EventBus.getDefault().post(eventMessage);
                if ("2".equals(code)) {
                    AppConstants.isPersonalLogout = true;
                }
            }
        }
        // Posted for every code this method handles, so subscribers to event 1 see each
        // forced-logout response as a JSON string.
        EventMessage<Object> eventMessage = new EventMessage<>();
        eventMessage.eventCode = 1;
        eventMessage.rpcResponse = JSON.toJSONString(body);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 处理返回tokenstatus
     */
    private void dealTokenStatus(String tokenStatus, JSONObject body) {
        // The caller passes the same tokenStatus read here, already checked as non-"0" for a
        // logged-on user. Status "3" right after a login returns with no change. Any other status
        // clears the login flag and posts event 4. Status "1" also closes the live session, logs
        // out and marks the body with isOtherLogin.
        String currentStatus = body.getString("tokenStatus");
        boolean justLogin = UserUtils.getInstance().isLoginJust();
        if (justLogin && body.containsKey("tokenStatus") && currentStatus.equals("3")) {
            return;
        }
        UserUtils.getInstance().setLogin(false);
        if (tokenStatus.equals("1")) {
            FHLiveClient.getInstance().closeSession(new FHBusiCallBack() {
                @Override
                public void onSuccess(String resp) {

                }

                @Override
                public void onError(String error) {

                }
            });
            FHLiveClient.getInstance().releaseResources();
            UserUtils.getInstance().loggedOut();
            // Set before the body is serialised below, so subscribers to event 4 see isOtherLogin.
            body.put("isOtherLogin", true);
        }
        EventMessage<Object> eventMessage = new EventMessage<>();
        eventMessage.eventCode = 4;
        eventMessage.rpcResponse = JSON.toJSONString(body);
        EventBus.getDefault().post(eventMessage);
    }
}

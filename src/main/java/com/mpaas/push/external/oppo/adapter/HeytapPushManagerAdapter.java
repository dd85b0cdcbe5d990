/*
 * Implements OppoPushAdapter on top of the static HeytapPushManager API. The constructor calls
 * HeytapPushManager.init before any other call is possible. registerPush passes the appKey, the
 * appSecret and the shared resultCallback, so the reply to registration lands in that callback's
 * onRegister. On response code 0, onRegister queries notification and push status and reports the
 * register ID as the token for the channel type from PushChannelResolver. Any other code goes to
 * PushErrorHandler and no token is reported. The callback and the adapter methods share the stored
 * context.
 */
package com.mpaas.push.external.oppo.adapter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.mpaas.push.external.oppo.OppoPushAdapter;
import com.mpaas.push.external.oppo.PushChannelResolver;
import com.mpaas.push.external.oppo.PushErrorHandler;

/**
 * HeytapPushManager 的适配器
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class HeytapPushManagerAdapter implements OppoPushAdapter {

    /**
     * One callback object serves registration and the status replies. It reads the context field,
     * which the constructor sets before registerPush can be called.
     */
    private ICallBackResultService resultCallback = new ICallBackResultService() {

        @Override
        public void onGetNotificationStatus(int code, int status) {
            // Status 0 is logged as enabled and 1 as disabled; any other status value logs
            // nothing.
            if (status == 0) {
                LogUtil.d("mOPPO:HeytapPushManagerAdapter", "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d("mOPPO:HeytapPushManagerAdapter", "Notification is disabled");
            }
        }

        @Override
        public void onUnRegister(int responseCode) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {
            LogUtil.d("mOPPO:HeytapPushManagerAdapter", "response " + code + " status " + status);
        }

        @Override
        public void onSetPushTime(int code, String result) {

        }

        @Override
        public void onRegister(int responseCode, String registerID) {
            LogUtil.w("mOPPO:HeytapPushManagerAdapter", "OPPO onRegister responseCode = " + responseCode);
            LogUtil.w("mOPPO:HeytapPushManagerAdapter", "OPPO onRegister registerID = " + registerID);

            // Any non-zero code counts as a failure: the error handler is told and the method
            // returns before the status queries and the token report.
            if (responseCode != 0) {
                PushErrorHandler.getInstance(context).onRegisterFailed();
                return;
            }
            HeytapPushManager.getNotificationStatus();
            HeytapPushManager.getPushStatus();
            UtilForProxy.notifyTokenSuccess(context, registerID, PushChannelResolver.getInstance(context).getType());
        }
    };
    private Context context;

    public HeytapPushManagerAdapter(Context context) {
        this.context = context;
        // The SDK is initialised during construction, with true as the second argument, so every
        // later call on this adapter runs after init.
        HeytapPushManager.init(context, true);
    }

    @Override
    public final void registerPush(String appKey, String appSecret) {
        HeytapPushManager.register(context, appKey, appSecret, resultCallback);
        // The permission request is sent right after register, without waiting for onRegister.
        HeytapPushManager.requestNotificationPermission();
    }

    @Override
    public final void fetchRegistration() {
        HeytapPushManager.getRegister();
    }

    @Override
    public final boolean isPushSupported() {
        boolean result = false;
        try {
            // Any Throwable from the support check is printed and treated as unsupported, so the
            // method returns false instead of throwing.
            result = HeytapPushManager.isSupportPush();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

}

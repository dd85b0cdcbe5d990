/*
 * Fulfils the same OppoPushAdapter contract as the Heytap adapter, but uses the instance-based
 * PushManager from the mcssdk package, fetched once in the constructor. registerPush gives that
 * instance the appKey, appSecret and pushCallback. On response code 0 the callback queries
 * notification and push status on the same instance, then reports the register ID as the token for
 * the resolver's channel type. A non-zero code is logged and sent to PushErrorHandler.
 */
package com.mpaas.push.external.oppo.adapter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.mpaas.push.external.oppo.OppoPushAdapter;
import com.mpaas.push.external.oppo.PushChannelResolver;
import com.mpaas.push.external.oppo.PushErrorHandler;

/**
 * PushManager 的适配器 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class PushManagerAdapter implements OppoPushAdapter {

    /**
     * The callback is built by subclassing PushAdapter rather than implementing PushCallback
     * directly. It reads the pushManager and context fields, and the constructor sets both before
     * registerPush can pass the callback on.
     */
    private PushCallback pushCallback = new PushAdapter() {
        @Override
        public void onRegister(int responseCode, String registerID) {
            LogUtil.w("mOPPO:PushManagerAdapter", "OPPO onRegister registerID = " + registerID);
            // Any non-zero code is logged as an error and handed to the failure handler, and no
            // token is reported.
            if (responseCode != 0) {
                LogUtil.w("mOPPO:PushManagerAdapter", "OPPO onRegister error = " + responseCode);
                PushErrorHandler.getInstance(context).onRegisterFailed();
                return;
            }
            pushManager.getNotificationStatus();
            pushManager.getPushStatus();
            UtilForProxy.notifyTokenSuccess(context, registerID, PushChannelResolver.getInstance(context).getType());
        }

        @Override
        public void onUnRegister(int responseCode) {

        }

        @Override
        public void onGetPushStatus(int i, int i1) {
            LogUtil.d("mOPPO:PushManagerAdapter", "response " + i + " status " + i1);
        }

        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onGetNotificationStatus(int code, int status) {

            // Only status values 0 and 1 are logged; other values are ignored.
            if (status == 0) {
                LogUtil.d("mOPPO:PushManagerAdapter", "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d("mOPPO:PushManagerAdapter", "Notification is disabled");
            }
        }
    };
    private PushManager pushManager;
    private Context context;

    public PushManagerAdapter(Context context) {
        this.context = context;
        pushManager = PushManager.getInstance();
    }

    @Override
    public final void registerPush(String appKey, String appSecret) {
        pushManager.register(context, appKey, appSecret, pushCallback);
        pushManager.requestNotificationPermission();
    }

    @Override
    public final void fetchRegistration() {
        pushManager.getRegister();
    }

    @Override
    public final boolean isPushSupported() {
        boolean result = false;
        try {
            // Unlike the Heytap variant, this support check takes the context. Any Throwable is
            // printed and the method yields false.
            result = PushManager.isSupportPush(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

}

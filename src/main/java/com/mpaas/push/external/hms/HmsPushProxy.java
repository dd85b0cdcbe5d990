/*
 * Adapts Huawei HMS push to the push SDK's IExternalPushProxy. init resets two HMS components to
 * their manifest state, then builds a HuaweiApiClient with this object as connection and failure
 * listener and connects. On connection, onConnected requests a push token with this object as the
 * result callback, and onResult only logs whether the request succeeded; the token itself is not
 * kept here. processMessage turns the com_huawei_push extra of an incoming Intent into a
 * NotifierInfo. Suspension and connection failure are only logged.
 */
package com.mpaas.push.external.hms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms2")
public final class HmsPushProxy implements IExternalPushProxy, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener, ResultCallback {
    private Context context;
    private HuaweiApiClient huaweiApiClient;
    /**
     * HMS components whose enabled state init resets before connecting.
     */
    private String[] componentClassNames = {
            "com.huawei.hms.update.provider.UpdateProvider",
            "com.huawei.hms.support.api.push.PushEventReceiver"
    };

    public HmsPushProxy(Context context) {
        this.context = context;
    }

    @Override
    public final void init() {
        // Done before the client is built, so the components are in their manifest state when HMS
        // connects.
        for (String canCut : componentClassNames) {
            disableComponent(context, canCut);
        }

        huaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // The client has just been built, so this normally starts the connection whose outcome
        // arrives in onConnected or onConnectionFailed.
        if (!huaweiApiClient.isConnected()) {
            huaweiApiClient.connect();
        }
    }


    /**
     * COMPONENT_ENABLED_STATE_DEFAULT restores the state declared in the manifest, and
     * DONT_KILL_APP keeps the process running. Failures are caught and logged for each component,
     * so the other component is still handled.
     */
    private static void disableComponent(Context context,String cName){
        try {
            ComponentName component = new ComponentName(context, cName);
            context.getPackageManager().setComponentEnabledSetting(component,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            LogUtil.e("use default for component, class: " + cName);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    @Override
    public final NotifierInfo processMessage(Intent data) {
        NotifierInfo msgInfo = null;
        if(null != data && null != data.getExtras()){
            String tmpData = data.getExtras().getString("com_huawei_push", "");
            LogUtil.d("mHMS.HmsPushProxy","processed message " + tmpData);
            msgInfo = NotifierInfo.create(tmpData);
        }
        return msgInfo;
    }


    @Override
    public final PushOsType getType() {
        return PushOsType.HUAWEI;
    }

    @Override
    public final void onConnected() {
        LogUtil.d("mHMS.HmsPushProxy","huawei client onConnected.");
        // The token request is made only after connecting, and its result arrives in onResult.
        HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient).setResultCallback(this);
    }

    @Override
    public final void onConnectionSuspended(int i) {
        LogUtil.d("mHMS.HmsPushProxy","client connection is suspended, cause = " + i);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if(null != connectionResult) {
            LogUtil.d("mHMS.HmsPushProxy","huawei client onConnectionFailed " + connectionResult.getErrorCode());
        } else {
            LogUtil.d("mHMS.HmsPushProxy","huawei client onConnectionFailed with unknown reason.");
        }
    }

    @Override
    public final void onResult(Object o) {
        logTokenResult((TokenResult)o);
    }

    private static void logTokenResult(TokenResult tokenResult) {
        boolean isSuccess = false;
        // Success only when the return code is 0; a null result or null token response counts as
        // failure.
        if(tokenResult != null && tokenResult.getTokenRes() != null && tokenResult.getTokenRes().getRetCode() == 0) {
            isSuccess = true;
        }
        LogUtil.d("mHMS.HmsPushProxy","token response " + (isSuccess?"success":"failure"));
    }

}

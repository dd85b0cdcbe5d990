/* Stand-in for mPaaS's push facade: starts the push SDK (vendor proxy, push connection) and binds users. There is no push server here, so the connection stays down and bind/unbind report failure. */
package com.mpaas.mps.adapter.api;

import android.content.Context;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.rpc.BIND;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.PushProxyManager;

public class MPPush {
    private static PushManager pushManager;

    public static void setup(Context context) {
        getPushManager(context);
    }

    public static void init(Context context) {
        PushProxyManager.getInstance(context).initProxy();
        PushManager manager = getPushManager(context);
        if (!manager.isConnected()) {
            manager.connect();
        }
    }

    public static boolean bind(Context context, String userId, String token) {
        return new BIND().bind(context, userId, token);
    }

    public static boolean unbind(Context context, String userId, String token) {
        return new BIND().unBind(context, userId, token);
    }

    private static synchronized PushManager getPushManager(Context context) {
        if (pushManager == null) {
            pushManager = new PushManager(context);
            LogUtil.d("mPush.MPPush", "push manager created");
        }
        return pushManager;
    }
}

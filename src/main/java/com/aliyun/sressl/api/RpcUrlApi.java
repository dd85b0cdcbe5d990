/*
 * Sets up RPC URL handling: init starts a service with the URL in the "rpc_url" extra, and
 * preHandleForUrl forwards an instance and region id to RpcSslHandler.
 */
package com.aliyun.sressl.api;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.aliyun.sressl.rpc.DynamicReleaseRequestService2;
import com.aliyun.sressl.rpc.RpcSslHandler;

public class RpcUrlApi {

    public static void init(Context context, String rpcUrl) {
        Intent intent = new Intent();
        intent.putExtra("rpc_url", rpcUrl);
        intent.setClassName(context, DynamicReleaseRequestService2.class.getName());
        // A failure from startService is logged and not rethrown.
        try {
            context.startService(intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("Aliyun_SSL", e);
        }
    }

    public static void preHandleForUrl(Context context, Object instance, String regionId) {
        RpcSslHandler.preHandleForUrl(instance, regionId);
    }

}

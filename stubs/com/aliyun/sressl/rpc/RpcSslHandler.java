/* Stand-in for the secure-RPC SDK's RPC hook: keeps the settings RpcNetApi/RpcUrlApi give it (they share SslHttpClients' fields) and applies them to each RPC proxy before the call. */
package com.aliyun.sressl.rpc;

import android.content.Context;

import java.lang.reflect.Method;

public class RpcSslHandler extends SslHttpClients {

    static String rpcUrl;

    public static void init(Context context, String account, boolean init, String url) {
        rpcDataCallback = account;
        rpcUrl = url;
    }

    public static void preHandleForSSL(Object instance, Class<?> clazz, Method method) {
        applyMethod(instance, clazz, method);
    }

    public static void preHandleForUrl(Object instance, String regionId) {
        applyUrl(instance, rpcUrl);
    }
}

/*
 * Static entry points that forward RPC setup to RpcSslHandler. init and initWithPatch pass the
 * account and RPC URL, with init always passing false for the switch, and setOkHttpClient replaces
 * the handler's shared client.
 */
package com.aliyun.sressl.api;

import android.content.Context;

import com.aliyun.sressl.rpc.RpcSslHandler;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

public class RpcNetApi {

    public static void init(Context context, String account, String rpcUrl) {
        RpcSslHandler.init(context, account, false, rpcUrl);
    }

    /**
     * @param init    true: 开始使用国秘ssl, false:保持原来的域名
     */
    public static void initWithPatch(Context context, String account, boolean init, String rpcUrl) {
        RpcSslHandler.init(context, account, init, rpcUrl);
    }

    /**
     * Only instance, clazz and method are forwarded; context and args are ignored.
     */
    public static void preHandleForSSL(Context context, Object instance, Class<?> clazz, Method method, Object[] args) {
        RpcSslHandler.preHandleForSSL(instance, clazz, method);
    }

    /**
     * 设置自定义okhttpClient
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        RpcSslHandler.okHttpClient = okHttpClient;
    }

}

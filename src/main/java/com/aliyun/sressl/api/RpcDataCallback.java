package com.aliyun.sressl.api;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import java.util.concurrent.Future;

/**
 * MPaaS提供了对于lite-rpc和spdy等网络库的劫持类
 */
public interface RpcDataCallback {
    /**
     * 监听内部RPC
     */
    Future<Response> onRpcDataSend(Context context, HttpUrlRequest httpUrlRequest);
}

/*
 * Sends requests through a pluggable callback. When SslHttpClients.rpcDataCallback names a class,
 * it is loaded with the context's class loader, instantiated and asked for the Future. If no name
 * is set, or any step fails, DefaultRpcDataCallback sends the request instead.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.aliyun.sressl.api.RpcDataCallback;

import java.util.concurrent.Future;

import static com.aliyun.sressl.rpc.RpcInit.TAG;

/**
 * 发送请求器
 */
public final class RequestSender {

    /**
     * Used both to load the callback class and as the context passed to whichever callback sends.
     */
    private Context context;

    public RequestSender(Context context) {
        this.context = context;
    }

    public final Future<Response> send(Request request) {
        String className = SslHttpClients.rpcDataCallback;
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> classObj = context.getClassLoader().loadClass(className);
                // The named class needs a public no-arg constructor, and a new instance is made on
                // every send.
                RpcDataCallback dataCallback = (RpcDataCallback) classObj.newInstance();
                Future<Response> future = dataCallback.onRpcDataSend(context, (HttpUrlRequest) request);
                return future;
            } catch (Throwable e) {
                // Any Throwable, such as a missing class or a failed cast, is logged and falls
                // through to the default path.
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        DefaultRpcDataCallback dataCallback = new DefaultRpcDataCallback();
        // This cast is outside any try, so a request that is not an HttpUrlRequest throws to the
        // caller here.
        return dataCallback.onRpcDataSend(context, (HttpUrlRequest) request);
    }

}

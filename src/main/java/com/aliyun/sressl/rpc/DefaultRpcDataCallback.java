/*
 * Fallback RpcDataCallback that wraps the context and request in a RequestTask and returns it as a
 * SyncFutureTask, so callers always receive a Future of Response.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.concurrent.SyncFutureTask;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.aliyun.sressl.api.RpcDataCallback;

import java.util.concurrent.Future;

public final class DefaultRpcDataCallback implements RpcDataCallback {

    @Override
    public final Future<Response> onRpcDataSend(Context context, HttpUrlRequest request) {
        RequestTask task = new RequestTask(context,request);
        return new SyncFutureTask<>(task);
    }
}

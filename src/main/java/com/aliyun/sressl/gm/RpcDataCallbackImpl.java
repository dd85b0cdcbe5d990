/*
 * Supplies the RPC send path: each request gets its own GMRpcNet worker wrapped in a
 * SyncFutureTask, which is returned without being submitted to any executor here.
 */
package com.aliyun.sressl.gm;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.concurrent.SyncFutureTask;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.aliyun.sressl.api.RpcDataCallback;

import java.util.concurrent.Future;

public class RpcDataCallbackImpl implements RpcDataCallback {
    @Override
    public Future<Response> onRpcDataSend(Context context, HttpUrlRequest httpUrlRequest) {
        return new SyncFutureTask<Response>(new GMRpcNet(context, httpUrlRequest));
    }
}

/*
 * Transport service that passes every executed request to a RequestSender built from the
 * constructor's context; its create and destroy hooks do nothing.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;

import java.util.concurrent.Future;

public final class SslHttpTransport extends HttpTransportSevice {

    private RequestSender sender;

    public SslHttpTransport(Context context) {
        this.sender = new RequestSender(context);
    }

    @Override
    public final Future<Response> execute(Request request) {
        // Returns the sender's future unchanged, and the choice of callback happens inside send.
        return this.sender.send(request);
    }

    /**
     * No setup is needed here because the sender already exists from the constructor.
     */
    @Override
    protected final void onCreate(Bundle extras) {
    }

    @Override
    protected final void onDestroy(Bundle extras) {
    }
}

/*
 * Plugs the GM transport into the H5 worker base class: each send creates a fresh GMH5Net, while
 * the OkHttp client that GMH5Net uses is static and shared.
 */
package com.aliyun.sressl.gm;

import android.content.Context;

import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.aliyun.sressl.api.H5InsideHttpWorker;

public class GMH5HttpWorkerImpl extends H5InsideHttpWorker {
    public GMH5HttpWorkerImpl(Context context, HttpUrlRequest request) {
        super(context, request);
    }

    @Override
    public H5HttpUrlResponse sendH5Req(Context context, H5HttpUrlRequest request) throws Throwable {
        return new GMH5Net().sendH5Req(context, request);
    }
}

/* Stand-in for mPaaS NebulaX engine layer: the answer to an engine HTTP request. */
package com.alipay.mobile.nebulax.common.network.http;

import java.io.InputStream;

public class NXHttpResponse {

    private final int statusCode;
    private final InputStream resStream;

    public NXHttpResponse(int statusCode, InputStream resStream) {
        this.statusCode = statusCode;
        this.resStream = resStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getResStream() {
        return resStream;
    }
}

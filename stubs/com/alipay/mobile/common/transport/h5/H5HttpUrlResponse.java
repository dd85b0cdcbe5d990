/* Stand-in for mPaaS's H5 HTTP response: the body as a stream. */
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;

import java.io.InputStream;

public class H5HttpUrlResponse extends HttpUrlResponse {
    private final InputStream mInputStream;

    public H5HttpUrlResponse(HttpUrlHeader header, int code, String msg, InputStream inputStream) {
        super(header, code, msg, null);
        mInputStream = inputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }
}

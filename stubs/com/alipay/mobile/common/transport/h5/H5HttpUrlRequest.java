/* Stand-in for mPaaS's H5 HTTP request. */
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public class H5HttpUrlRequest extends HttpUrlRequest {
    public H5HttpUrlRequest(String url) {
        super(url);
    }
}

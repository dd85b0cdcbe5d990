/* Stand-in for mPaaS share's QR code share interceptor type; the first commit only keeps and passes it. */
package com.alipay.mobile.common.share;

public interface QRCodeShareInterceptor {
}

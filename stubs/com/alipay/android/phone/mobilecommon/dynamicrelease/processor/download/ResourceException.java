/* Stand-in for mPaaS dynamic release's download failure. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

public class ResourceException extends java.io.IOException {
    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(Throwable cause) {
        super(cause);
    }
}

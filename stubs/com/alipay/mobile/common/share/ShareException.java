/* Stand-in for mPaaS share's error: a message and a status code. */
package com.alipay.mobile.common.share;

public class ShareException extends RuntimeException {
    private int statusCode;

    public ShareException() {
        super();
    }

    public ShareException(String message) {
        super(message);
    }

    public ShareException(int statusCode) {
        super("share error " + statusCode);
        this.statusCode = statusCode;
    }

    public ShareException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public ShareException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}

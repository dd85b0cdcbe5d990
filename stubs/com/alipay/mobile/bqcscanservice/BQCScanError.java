/* Stand-in for mPaaS scan's camera/engine error. */
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public static final int CameraOpenError = 1;

    public final int errorCode;
    public final String msg;

    public BQCScanError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}

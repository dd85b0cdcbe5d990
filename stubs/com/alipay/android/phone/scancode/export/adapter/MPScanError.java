/* Stand-in for mPaaS scan's error report. */
package com.alipay.android.phone.scancode.export.adapter;

public class MPScanError {
    public static final int CAMERA_UNAVAILABLE = 1;

    private final int code;
    private final String msg;

    public MPScanError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

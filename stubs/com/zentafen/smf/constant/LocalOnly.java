/* Stand-in for the SMF SDK's constants: whether a certificate query stays on the device, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum LocalOnly {
    LOCAL_AND_SERVER(0),
    LOCAL_ONLY(1);

    private final int code;

    LocalOnly(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

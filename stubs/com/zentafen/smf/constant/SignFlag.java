/* Stand-in for the SMF SDK's constants: the signed-message forms, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum SignFlag {
    ATTACHED(0),
    DETACHED(1);

    private final int code;

    SignFlag(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/* Stand-in for the SMF SDK's constants: which part of a signed message is returned, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum SignDataItem {
    ORIGINAL(0),
    CERT(1),
    SIGNATURE(2);

    private final int code;

    SignDataItem(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/* Stand-in for the SMF SDK's constants: the SSL speed test modes, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum SpeedTestFlag {
    HANDSHAKE_ONLY(0),
    HANDSHAKE_AND_EXCHANGE(1);

    private final int code;

    SpeedTestFlag(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

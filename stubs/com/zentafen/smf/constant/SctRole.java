/* Stand-in for the SMF SDK's constants: the roles of a session key exchange, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum SctRole {
    CLIENT(0),
    SERVER(1);

    private final int code;

    SctRole(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

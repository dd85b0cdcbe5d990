/* Stand-in for the SMF SDK's constants: the authentication kinds of the certificate service, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum AuthType {
    SM(0),
    SM_THIRD_1(1),
    SM_THIRD_2(2),
    PWD(3),
    PWD_THIRD(4);

    private final int code;

    AuthType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/* Stand-in for the SMF SDK's constants: the certificate kinds (signing, encryption), with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum CertType {
    SIGN(0),
    ENC(1);

    private final int code;

    CertType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/* Stand-in for the SMF SDK's constants: which certificate field a lookup matches, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum CertItemName {
    SUBJECT_CN(0),
    SERIAL_NUMBER(1),
    ISSUER_CN(2);

    private final int code;

    CertItemName(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

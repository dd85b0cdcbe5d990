/* Stand-in for the SMF SDK's constants: the certificate management commands, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum CertMgrCmdType {
    ENROLL_CERT(0),
    DELAY_CERT(1),
    REVOKE_CERT(2),
    QUERY_CERT(3);

    private final int code;

    CertMgrCmdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

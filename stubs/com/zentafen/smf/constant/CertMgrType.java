/* Stand-in for the SMF SDK's constants: the certificate management modes, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum CertMgrType {
    CERT_MGR_ONLINE(0),
    CERT_MGR_SIMPLE(1),
    CERT_MGR_OFFLINE(2);

    private final int code;

    CertMgrType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

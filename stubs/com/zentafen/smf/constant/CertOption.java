/* Stand-in for the SMF SDK's constants: the certificate management options, with the code passed to the native library. */
package com.zentafen.smf.constant;

public enum CertOption {
    CERTMGR_CERT_ENROLL(0),
    CERTMGR_CERT_DELAY(1),
    CERTMGR_CERT_REVOKE(2),
    CERTMGR_CERT_REVOKE_BY_CID(3),
    CERTMGR_CERT_REVOKE_BY_CIDS(4),
    CERTMGR_CERT_UNLOCK(5),
    CERTMGR_CERT_UPDATE_ALIAS(6);

    private final int code;

    CertOption(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

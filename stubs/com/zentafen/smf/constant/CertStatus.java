/* Stand-in for the SMF SDK's constants: a certificate's state as the native library reports it. */
package com.zentafen.smf.constant;

public enum CertStatus {
    NOT_FOUND(0),
    VALID(1),
    EXPIRED(2),
    REVOKED(3),
    LOCKED(4);

    private final int status;

    CertStatus(int status) {
        this.status = status;
    }

    public static CertStatus getCertStatusByStatus(int status) {
        for (CertStatus certStatus : values()) {
            if (certStatus.status == status) {
                return certStatus;
            }
        }
        return NOT_FOUND;
    }
}

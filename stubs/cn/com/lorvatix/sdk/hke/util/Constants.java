/* Stand-in for the cloud-certificate SDK's constants: certificate algorithms and key usages, and which certificate of a list is used. */
package cn.com.lorvatix.sdk.hke.util;

import cn.com.lorvatix.sdk.hke.data.CFCACertificate;

import java.util.List;

public class Constants {

    public enum CERT {
        RSA,
        SM2,
        UNKNOWN
    }

    public enum KEY_USAGE {
        USAGE_NONE,
        USAGE_SIGN,
        USAGE_ENCRYPT,
        USAGE_SIGN_AND_ENCRYPT
    }

    public static CFCACertificate selectCertificate(List<CFCACertificate> certificates) {
        if (certificates == null || certificates.isEmpty()) {
            return null;
        }
        for (CFCACertificate certificate : certificates) {
            if (certificate.getCert() == CERT.SM2) {
                return certificate;
            }
        }
        return certificates.get(0);
    }
}

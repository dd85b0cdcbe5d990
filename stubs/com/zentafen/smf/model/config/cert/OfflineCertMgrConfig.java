/* Stand-in for the SMF SDK's certificate job settings for the offline manager: adds the certificate DN and the administrator PIN. */
package com.zentafen.smf.model.config.cert;

public class OfflineCertMgrConfig extends CertMgrConfig {

    private final String certDn;
    private String adminPin;

    public OfflineCertMgrConfig(String pin, String certDn) {
        super(pin);
        this.certDn = certDn;
    }

    public String getCertDn() {
        return certDn;
    }

    public String getAdminPin() {
        return adminPin;
    }

    public void setAdminPin(String adminPin) {
        this.adminPin = adminPin;
    }
}

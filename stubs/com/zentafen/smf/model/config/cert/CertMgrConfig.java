/* Stand-in for the SMF SDK's certificate job settings: the operation and the PIN, certificate ids and alias it works on. */
package com.zentafen.smf.model.config.cert;

import com.zentafen.smf.constant.CertOption;

public class CertMgrConfig {

    private CertOption certOption;
    private String pin;
    private String certId;
    private String[] certIds;
    private String certAlias;

    public CertMgrConfig(String pin) {
        this.pin = pin;
    }

    public CertOption getCertOption() {
        return certOption;
    }

    public void setCertOption(CertOption certOption) {
        this.certOption = certOption;
    }

    public String getPin() {
        return pin;
    }

    public String getCertId() {
        return certId;
    }

    public String[] getCertIds() {
        return certIds;
    }

    public String getCertAlias() {
        return certAlias;
    }
}

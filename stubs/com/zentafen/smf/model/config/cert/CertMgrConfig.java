/* Stand-in for the SMF SDK's certificate job settings: the operation and the PIN, certificate ids and alias it works on. */
package com.zentafen.smf.model.config.cert;

import com.zentafen.smf.constant.CertOption;

public class CertMgrConfig {

    private CertOption certOption;
    private String pin;
    private String certId;
    private String[] certIds;
    private String certAlias;

    public CertMgrConfig() {
    }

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

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String[] getCertIds() {
        return certIds;
    }

    public void setCertIds(String[] certIds) {
        this.certIds = certIds;
    }

    public String getCertAlias() {
        return certAlias;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }
}

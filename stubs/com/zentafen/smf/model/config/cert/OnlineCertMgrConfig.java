/* Stand-in for the SMF SDK's certificate job settings for the online manager. */
package com.zentafen.smf.model.config.cert;

public class OnlineCertMgrConfig extends CertMgrConfig {

    public OnlineCertMgrConfig(String pin) {
        super(pin);
    }
}

/* Stand-in for the SMF SDK's second-step SMS authentication settings: the SMS code. */
package com.zentafen.smf.model.config.auth.doauth;

import com.zentafen.smf.constant.AuthType;

public class SmDoAuthConfig extends DoAuthConfig {

    private final String smsAuth;

    public SmDoAuthConfig(String userAccount, String smsAuth) {
        super(userAccount);
        this.smsAuth = smsAuth;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM;
    }

    public String getSmsAuth() {
        return smsAuth;
    }

}

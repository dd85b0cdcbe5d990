/* Stand-in for the SMF SDK's second-step third-party SMS authentication settings: the SMS code. */
package com.zentafen.smf.model.config.auth.doauth;

import com.zentafen.smf.constant.AuthType;

public class ThirdSmDoAuthConfig extends DoAuthConfig {

    private final String authSms;

    public ThirdSmDoAuthConfig(String userAccount, String authSms) {
        super(userAccount);
        this.authSms = authSms;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM_THIRD_1;
    }

    public String getAuthSms() {
        return authSms;
    }

}

/* Stand-in for the SMF SDK's second-step third-party SMS authentication settings for a virtual user: the SMS code. */
package com.zentafen.smf.model.config.auth.doauth;

import com.zentafen.smf.constant.AuthType;

public class ThirdSmDoAuthWithVirtualUserConfig extends DoAuthConfig {

    private final String authSms;

    public ThirdSmDoAuthWithVirtualUserConfig(String userAccount, String authSms) {
        super(userAccount);
        this.authSms = authSms;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM_THIRD_2;
    }

    public String getAuthSms() {
        return authSms;
    }

}

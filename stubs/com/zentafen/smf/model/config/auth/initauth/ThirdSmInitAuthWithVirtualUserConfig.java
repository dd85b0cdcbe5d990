/* Stand-in for the SMF SDK's first-step third-party SMS authentication settings for a virtual user: phone. */
package com.zentafen.smf.model.config.auth.initauth;

import com.zentafen.smf.constant.AuthType;

public class ThirdSmInitAuthWithVirtualUserConfig extends InitAuthConfig {

    private final String phone;

    public ThirdSmInitAuthWithVirtualUserConfig(String userAccount, String phone) {
        super(userAccount);
        this.phone = phone;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM_THIRD_2;
    }

    public String getPhone() {
        return phone;
    }

}

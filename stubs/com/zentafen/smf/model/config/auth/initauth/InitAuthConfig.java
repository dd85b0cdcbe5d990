/* Stand-in for the SMF SDK's first-step authentication settings: the account and which kind of authentication it starts. */
package com.zentafen.smf.model.config.auth.initauth;

import com.zentafen.smf.constant.AuthType;

public abstract class InitAuthConfig {

    private final String userAccount;

    protected InitAuthConfig(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public abstract AuthType getAuthType();
}

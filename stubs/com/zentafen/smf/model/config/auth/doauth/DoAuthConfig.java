/* Stand-in for the SMF SDK's second-step authentication settings: the account and which kind of authentication it completes. */
package com.zentafen.smf.model.config.auth.doauth;

import com.zentafen.smf.constant.AuthType;

public abstract class DoAuthConfig {

    private final String userAccount;

    protected DoAuthConfig(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public abstract AuthType getAuthType();
}

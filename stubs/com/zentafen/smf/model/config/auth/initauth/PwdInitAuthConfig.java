/* Stand-in for the SMF SDK's first-step password authentication settings, with extra auth data. */
package com.zentafen.smf.model.config.auth.initauth;

import com.zentafen.smf.constant.AuthType;

public class PwdInitAuthConfig extends InitAuthConfig {

    private String userAuthExt;

    public PwdInitAuthConfig(String userAccount) {
        super(userAccount);
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.PWD;
    }

    public String getUserAuthExt() {
        return userAuthExt;
    }

    public void setUserAuthExt(String userAuthExt) {
        this.userAuthExt = userAuthExt;
    }

}

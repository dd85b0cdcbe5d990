/* Stand-in for the SMF SDK's second-step password authentication settings: password, auth code and whether it is third-party. */
package com.zentafen.smf.model.config.auth.doauth;

import com.zentafen.smf.constant.AuthType;

public class PwdDoAuthConfig extends DoAuthConfig {

    private final String userPwd;
    private final String authCode;
    private boolean thirdAuth;

    public PwdDoAuthConfig(String userAccount, String userPwd, String authCode) {
        super(userAccount);
        this.userPwd = userPwd;
        this.authCode = authCode;
    }

    @Override
    public AuthType getAuthType() {
        return thirdAuth ? AuthType.PWD_THIRD : AuthType.PWD;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getAuthCode() {
        return authCode;
    }

    public boolean isThirdAuth() {
        return thirdAuth;
    }

    public void setThirdAuth(boolean thirdAuth) {
        this.thirdAuth = thirdAuth;
    }

}

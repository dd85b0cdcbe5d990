/* Stand-in for the SMF SDK's first-step SMS authentication settings: phone and identity card. */
package com.zentafen.smf.model.config.auth.initauth;

import com.zentafen.smf.constant.AuthType;

public class SmInitAuthConfig extends InitAuthConfig {

    private final String phone;
    private final String userCardID;

    public SmInitAuthConfig(String userAccount, String phone, String userCardID) {
        super(userAccount);
        this.phone = phone;
        this.userCardID = userCardID;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserCardID() {
        return userCardID;
    }

}

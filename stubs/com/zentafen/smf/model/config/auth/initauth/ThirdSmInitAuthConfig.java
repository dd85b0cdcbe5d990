/* Stand-in for the SMF SDK's first-step third-party SMS authentication settings: phone and id number. */
package com.zentafen.smf.model.config.auth.initauth;

import com.zentafen.smf.constant.AuthType;

public class ThirdSmInitAuthConfig extends InitAuthConfig {

    private final String phone;
    private final String idNumber;

    public ThirdSmInitAuthConfig(String userAccount, String phone, String idNumber) {
        super(userAccount);
        this.phone = phone;
        this.idNumber = idNumber;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.SM_THIRD_1;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

}

/* Stand-in for the SMF SDK's certificate job settings for the simple manager: the account, password and extra auth data it logs in with. */
package com.zentafen.smf.model.config.cert;

public class SimpleCertMgrConfig extends CertMgrConfig {

    private String userAccount;
    private String userPwd;
    private String userAuthExt;
    private boolean thirdAuth;

    public SimpleCertMgrConfig(String pin, String userAccount, String userPwd, String userAuthExt, boolean thirdAuth) {
        super(pin);
        this.userAccount = userAccount;
        this.userPwd = userPwd;
        this.userAuthExt = userAuthExt;
        this.thirdAuth = thirdAuth;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserAuthExt() {
        return userAuthExt;
    }

    public void setUserAuthExt(String userAuthExt) {
        this.userAuthExt = userAuthExt;
    }

    public boolean isThirdAuth() {
        return thirdAuth;
    }

    public void setThirdAuth(boolean thirdAuth) {
        this.thirdAuth = thirdAuth;
    }
}

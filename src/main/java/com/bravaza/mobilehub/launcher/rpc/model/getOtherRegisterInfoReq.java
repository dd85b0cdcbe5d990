/*
 * Registration request carrying baseInfo, account number, mobile phone and the login, transaction
 * and confirmation passwords as plain strings. No check here ties a password to its confirmation
 * field.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getOtherRegisterInfoReq {
    /**
     * baseInfo :
     * acctNo :
     * mobilePhone :
     * confirmPwd :
     * trsPwd :
     * loginPwd :
     * transConfirmPwd :
     */

    public String baseInfo;
    public String acctNo;
    public String mobilePhone;
    public String confirmPwd;
    public String trsPwd;
    public String loginPwd;
    public String transConfirmPwd;
}

/*
 * Serializable password-reset data: user identity, account number, new password and mobile number,
 * all strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class ForgetPasswordModel implements Serializable {

    public String globalId;
    public String globalType;
    public String acctNo;
    public String passwordNew;
    public String mobile;

}

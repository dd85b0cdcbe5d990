/*
 * Serializable record of a customer's identity and account fields, all public strings with no
 * defaults or logic, so any value never set stays null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class BankCardUserInfo implements Serializable {
    public String acctName;
    public String acctNo;
    public String acctType;
    public String bankSerNo;
    public String clientName;
    public String clientNo;
    public String clientOpenFlag;
    public String eClientNo;
    public String gender;
    public String globalId;
    public String globalType;
    public String mobile;
    public String pbankOpenFlag;
    public String pwdResetFlag;
    public String ccy;
    public String birthDate;
}

package com.bravaza.mobilehub.launcher.model;

/*
 * 用户账户model
 */
public class Acct {
    /**
     * Plain account record.
     */
    public String acctNo;//账号
    public String acctName;//账户名
    public String balance;//余额

}

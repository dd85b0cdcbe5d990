/*
 * Account entry with number, type, sub-type, serial number, name and opening branch.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDlist {
    public String acctNo;
    public String acctType;
    public String openBranch;
    public String subAcctType;
    public String acctSeriaNo;
    public String acctName;
}

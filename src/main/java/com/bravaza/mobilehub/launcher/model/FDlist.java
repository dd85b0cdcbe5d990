/*
 * Plain account entry: serial number, type, sub-type, number, name and opening branch.
 */
package com.bravaza.mobilehub.launcher.model;

public class FDlist {

    public String acctSeriaNo;
    public String acctType;
    public String acctNo;
    public String acctName;
    public String subAcctType;
    public String openBranch;



}

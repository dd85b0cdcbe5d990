/*
 * Account entry with account number, account name and balance as strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentArrayDate {
    public String balance;
    public String acctName;
    public String acctNo;
}

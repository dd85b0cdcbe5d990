/*
 * Transfer request carrying amount, term, rate, product and account type, source account name and
 * number, and client number.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentToFDRq {
    public String baseInfo;
    public String depTerm;
    public String acctType;
    public String tranAmt;
    public String productType;
    public String intRate;
    public String tranOutAcctName;
    public String acctNo;
    public String clientNo;
}

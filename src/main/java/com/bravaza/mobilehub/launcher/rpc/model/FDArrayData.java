/*
 * Account detail with number, name, currency, balance, term, rate, product, type and permission,
 * plus start and maturity dates.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDArrayData {
    public String acctNo;
    public String depTerm;
    public String ccy;
    public String acctName;
    public String matureDate;//到期日
    public String valueDate;//起始日
	public String balance;
    public String productType;
    public String intRate;
    public String acctType;
    public String acctPermit;
}

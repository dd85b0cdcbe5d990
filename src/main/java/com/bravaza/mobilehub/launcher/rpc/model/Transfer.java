/*
 * Transfer details of payer and payee names, accounts and bank; transferAmount is an Integer, null
 * when absent, with no fractional part.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class Transfer {
    public Integer transferAmount;
    public String payer;
    public String payerAccount;
    public String payee;
    public String payeeAccount;
    public String payeeBank;

    //外层获得的数据
    public String tradeNo;
    public String serialNum;

}

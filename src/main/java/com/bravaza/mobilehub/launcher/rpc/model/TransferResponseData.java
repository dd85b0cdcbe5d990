/*
 * Payer, payee, accounts, bank and an Integer amount: the shape of Transfer without tradeNo and
 * serialNum.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferResponseData {
    public Integer transferAmount;
    public String payer;
    public String payerAccount;
    public String payee;
    public String payeeAccount;
    public String payeeBank;
}

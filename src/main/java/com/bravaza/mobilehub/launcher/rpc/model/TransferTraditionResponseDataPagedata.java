/*
 * Transfer page values: payer, payee, their accounts, bank and an Integer amount that is null when
 * absent.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponseDataPagedata {

    public String payer;
    public String payerAccount;
    public String payee;
    public String payeeAccount;
    public Integer transferAmount;
    public String payeeBank;
}

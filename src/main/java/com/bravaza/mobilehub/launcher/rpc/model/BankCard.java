/*
 * Bank card details: per-transaction, daily and monthly limits, available amount, card number,
 * type and issuer.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class BankCard {
    /**
     * Amounts are boxed Double, so a value absent from the response stays null.
     */
    public Double oneMaxQuota;
    public Double dayMaxQuota;
    public Double monthMaxQuota;
    public Double availableAmount;
    public String cardNum;
    public String cardType;
    public String issuingBank;
}

/*
 * Account number, phone, an Integer available amount and a list of BankCard entries.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class User {
    public String accountNo;
    public String telephone;
    public Integer availableAmount;


    public List<BankCard>bankcardlist;

}

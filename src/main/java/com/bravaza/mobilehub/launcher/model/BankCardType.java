/*
 * Pairs a display title and a card type code with the BankCardModel they describe, all set once
 * through the constructor.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class BankCardType implements Serializable {
    public BankCardType(String showName, String acctType, BankCardModel model) {
        this.title = showName;
        this.cardType = acctType;
        this.bankCardModel = model;
    }

    public String title;
    public String cardType;
    public BankCardModel bankCardModel;

}

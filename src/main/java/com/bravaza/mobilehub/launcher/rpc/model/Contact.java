/*
 * Saved contact with name, card number and issuing bank.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class Contact {
    public String cardNum;
    public String issuingBank;
    public String name;
}

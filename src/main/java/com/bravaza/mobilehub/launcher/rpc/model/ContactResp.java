/*
 * Response with code and msg wrapping ContactData and its contact list.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ContactResp {
    public String code;
    public ContactData data;
    public String msg;
}

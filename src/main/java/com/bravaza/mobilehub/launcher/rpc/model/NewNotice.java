/*
 * One notice entry; every field, unreadCount included, is a string, so numeric use needs parsing
 * first.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class NewNotice {

    public String unreadCount;
    public String messageType;
    public String createDate;
    public String messageContent;
    public String iconUrl;
    public String messageDesc;
}

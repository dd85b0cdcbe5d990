/*
 * Holds a client number, owner name and phone number as plain strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class PhoneNumUsedInfo implements Serializable{
    public String clientNo;
    public String ownerName;
    public String phoneNumber;
}

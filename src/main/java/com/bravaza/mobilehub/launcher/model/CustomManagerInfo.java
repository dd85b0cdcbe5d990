/*
 * Serializable record of a customer manager's name, id and mobile number, the organisation's name,
 * id and address, plus a MyMobile value.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class CustomManagerInfo implements Serializable {
    public  String mobileNo;
    public  String custManagerName;
    public  String custManagerId;
    public  String custManagerOrgName;
    public  String custManagerOrgId;
    public  String custManagerOrgAdd;
    public  String MyMobile;
}

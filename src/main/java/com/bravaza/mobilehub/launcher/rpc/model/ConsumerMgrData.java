/*
 * Customer manager record: organisation id, name and address, plus manager id, name and mobile
 * number.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ConsumerMgrData {
    public String custmanagerOrgAdd;
    public String custmanagerOrgId;
    public String custmanagerOrgName;
    public String custManagerId;
    public String mobileNo;
    public String custManagerName;
}

/*
 * Holds one branch record as public string fields covering names, department, address parts and
 * phone. Every value, the branchx and branchy pair included, is text, so any numeric use needs
 * parsing by the caller.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class TZBankBranchInfo implements Serializable{
    public String hxjgm;
    public String road;
    public String area;
    public String tel;
    public String city;
    public String type;
    public String address;
    public String branch_id;
    public String dept_id;
    public String branchx;
    public String branchy;
    public String oirder;
    public String branch_name;
    public String dept_name;
    public String province;
}

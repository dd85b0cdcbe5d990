/*
 * Holds one signing record as plain string fields, such as account numbers, dates, branch ids and
 * status, plus an array of account numbers in acctList.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 签约信息.
 */

public class SigningInfo implements Serializable {

    public String remark;
    public String accoAcctNo;
    public String acctNo;
    public String signDate;
    public String unsignUser;
    public String validDate;
    public String clientNo;
    public String terminationDate;
    public String signBranchId;
    public String statusType;
    public String unsignBranchId;
    public String changeDate;
    public String mobileNo;
    public String signUserId;
    public String openChanleType;
    public String acctSerialNo;
    public String appBranchNo;
    public String acctTypeFlag;
    /**
     * A plain array that stays null until assigned; Java serialisation writes it along with the
     * record.
     */
    public String[] acctList;
}

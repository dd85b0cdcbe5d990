/*
 * Flat record of one logged-on user: client and bank identifiers, contact data, login history,
 * token and certificate details, and OTP settings. All fields are public, so a mapper or a caller
 * fills them directly, and none is validated. Counts and times such as logonTimes and
 * lastLogonTime are strings, so they need parsing before arithmetic or comparison.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class DeviceUserInfo {

    public String code;
    public String clientNo;
    public String globalId;
    public String acctNo;
    public String userNo;
    public String clientName;
    public String logonId;
    public String clientType;
    public String payType;
    public String bankType;
    public String bankNo;
    public String bankCode;
    public String title;
    public String sex;
    public String adminFlag;
    public String outOfficeFlag;
    public String duty;
    public String departmentCode;
    public String email;
    public String mobile;
    public String fixPhoneNo;
    public String comAddress;
    public String remindFlag;
    public String globalMatureCount;
    public String lastLogonIp;
    public String lastLogonTime;
    public String firstLogonFlag;
    public String firstLogonTime;
    public String logonTimes;
    public String token;
    public String tokenStatus;
    public String tokenId;
    public String orgArea;
    public String globalType;
    public String mediumType;
    public String statusType;
    public String usbKeyCode;
    /**
     * 0：是个人用户，1：企业用户
     */
    public int sameFlag;
    public String selfUserId;
    public String selfUserBranch;
    public String certDn;
    public String certSn;
    public String certMatureDate;
    public String esbTime;
    public String userSeqNo;
    public String branchSeqNo;
    public String clientSeqNo;
    public String authMode;
    public String certificateStatus;
    /**
     * 所签约手机号码
     */
    public String signMobileNo;

    public String otpType;
    public String phoneVerifyFlag;
    public String reservedMessage;
    public String allAcctFlag;
    public String allowLogonFlag;
    public String authGenre;
    public String clientState;
    public String moduleNo;
    public String enClientName;
    public String otpPassword;
    public String enName;
    public String otpVendorId;
    /**
     * The element type is a wildcard, so entries can be read only as Object, and adding anything
     * other than null will not compile.
     */
    public List<?> otpInfoArray;
    public List<?> ciftypelist;


}

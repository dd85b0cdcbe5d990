/*
 * Plain serializable record of the account, bank, contact, logon-history, token and verification
 * details that LogonResp carries as its data. Every field is public and mutable and nothing checks
 * it, so a value that is never set stays null. The exception is sameFlag, which is an int and
 * stays 0. Two lists nest further records: bank cards as BankCardModel entries and GlobalArrayBean
 * entries.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import com.bravaza.mobilehub.launcher.model.BankCardModel;

import java.io.Serializable;
import java.util.List;

public class LogonData implements Serializable {

    public String code;
    public String logonId;
    public String clientNo;
    public String userNo;
    public String clientName;
    public String clientType;
    public String duty;
    public String bankType;
    public String bankNo;
    public String bankCode;
    public String bankName;
    public String departmentCode;
    public String sex;
    public String mobile;
    public String fixPhoneNo;
    public String email;
    public String allAcctFlag;
    public String adminFlag;
    public String firstLogonFlag;
    public String firstLogonTime;
    public String outOfficeFlag;
    public String comAddress;
    public String enName;
    public String title;
    public String logonTimes;
    public String lastLogonTime;
    public String lastLogonIp;
    public String orgArea;
    public String esbTime;
    public String skinCode;
    public String payType;
    public String openFlag;
    public String token;
    public String authGenre;
    public String reservedMessage;
    public String tokenId;
    public String authMode;
    public String userName;
    public String selfUserId;
    public String clientState;
    public String moduleNo;
    public String remindFlag;
    public String selfUserBranch;
    public String allowLogonFlag;
    public String usbKeyCode;
    public String signMobileNo;
    public String phoneVerifyFlag;
    public String otpType;
    public String otpCode;
    public String otpPassword;
    public String statusType;
    public String branchSeqNo;
    public String tokenStatus;
    public String userSeqNo;
    public String branchNo;
    public String enClientName;
    public String clientSeqNo;
    public String faceStatus;
    /**
     * The only primitive field, so absent input leaves it 0 rather than null, and a real 0 cannot
     * be told apart from unset.
     */
    public int sameFlag;
    public String socialUserId;
    /**
     * Java serialization of a LogonData also writes the elements of this list, so each element
     * must itself be serializable at runtime.
     */
    public List<BankCardModel> acctArray;
    public List<GlobalArrayBean> globalArray;
    public String globalId;
    public String globalType;
    public String globalMatureCount;

    /**
     * Static, so entries exist without an enclosing LogonData; it repeats the globalType and
     * globalId pair that is also held at top level.
     */
    public static class GlobalArrayBean  implements Serializable{
        /**
         * globalType :
         * globalId :
         */

        public String globalType;
        public String globalId;
    }
}

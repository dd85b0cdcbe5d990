/*
 * Serializable profile of a logged-in business user: company and group details, nested employee
 * data, button themes and a block of ERP account values. The nested ErpData turns its amount
 * strings into display form through Utils.getBalanceComma. getCompanyName and getGroupName replace
 * a null field with an empty string and store it back, so later direct field reads also see the
 * empty string.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class BusinessUserInfo implements Serializable {

    public String isFirstLogin;
    public String accountType;
    public String emplPostId;
    public String permissionList;
    public String gender;
    public String groupName;
    public String groupOtherName;
    public String idNumber;
    public String userPhoto;
    public String departmentId;
    public String email;
    public String firstName;
    public String bosentLegalPerson;
    public String bossFirstName;

    public String mobilePhone;
    public String partyTypeId;
    public String bossPartyId;
    public String partyId;
    public String companyId;
    public String companyName;
    public String companyStatus;
    public String edescription;
    public ErpData erpData;
    public String userInfo;
    public EmplData emplData;//员工信息
    public List<EhrBtn> button;//应用按钮信息

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing BusinessUserInfo
     * and can only be created through one; EhrBtn and ErpData work the same way.
     */
    public class EmplData implements Serializable {
        public String identity;
        public String descriptionName;
        public String groupName;
        public String partyGroupId;
    }

    /**
     * 应用按钮
     */
    public class EhrBtn implements Serializable {
        /**
         * Same fields as BtnModel.QueryResultArrayBean: a theme type string and its module list.
         */
        public String themeType;
        public List<BtnModel.QueryResultArrayBean.ModulesBean> modules;
    }

    /**
     * Writes an empty string into a null field before returning it, so this getter never returns
     * null.
     */
    public String getCompanyName() {
        if (companyName == null) {
            companyName = "";
        }
        return companyName;
    }

    /**
     * Follows the same null-to-empty rule as getCompanyName.
     */
    public String getGroupName() {
        if (groupName == null) {
            groupName = "";
        }
        return groupName;
    }

    /**
     * Flat set of string fields; only the four amount fields have formatted getters.
     */
    public class ErpData implements Serializable {
        public String AuthFlag;
        public String BranchId;
        public String ConsumerId;
        public String CurrentPageNum;
        public String GlobalSeq;
        public String PageEnd;
        public String PageStart;
        public String PageTotalNum;
        public String RetCode;
        public String RetMsg;
        public String RetStatus;
        public String ServiceCode;
        public String SourceSysId;
        public String TotalNum;
        public String TranDate;
        public String TranSeq;
        public String TranTeller;
        public String TranTime;

        public String actualBal;
        public String bosentAcctDate;
        public String bosentBackSeqNum;
        public String bosentChannelId;
        public String bosentCurrentNum;
        public String bosentFilFlg;
        public String bosentFilPath;
        public String bosentPageEnd;
        public String bosentPageStart;
        public String bosentPageTotalNum;
        public String bosentPgUpDownFlag;
        public String bosentRetCode;
        public String bosentRetMsg;
        public String bosentRetStatus;
        public String bosentTotalNum;
        public String canUseAmount;
        public String customerArrears;
        public String identity;
        public String merchantId;
        public String productStoreId;
        public String responseMessage;
        public String vendorArrears;

        /**
         * Each formatted getter passes the raw string to Utils.getBalanceComma and returns that
         * result without changing the stored field.
         */
        public String getActualBalComma() {
            return Utils.getBalanceComma(actualBal);
        }

        public String getCanUseAmountComma() {
            return Utils.getBalanceComma(canUseAmount);
        }

        public String getCustomerArrearsComma() {
            return Utils.getBalanceComma(customerArrears);
        }

        public String getVendorArrearsComma() {
            return Utils.getBalanceComma(vendorArrears);
        }
    }
}

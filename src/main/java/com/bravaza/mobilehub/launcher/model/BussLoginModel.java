/*
 * Serializable result of a business login: token, identity and group ids, the person's details,
 * and the button lists that build the home screens. Permissions arrive as LimitList modules, each
 * with its own BussChildren entries, next to two flat button lists for the current and older home
 * pages. All flags are strings, such as Y or N for isSetPwd, and no method here checks them.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class BussLoginModel implements Serializable {

    public String userName;
    public String hasGroups;
    public String partyIdP;
    public String homePage;
    public String businessToken;
    public String currentIdentityName;
    public String moduleType;
    public String isSetPwd;// Y 已设置  N 未设置
    public String syqPayId; // 支付是否开通
    public String syqIsSure; // Y 是
    public PersonInfo personInfo;
    public String identity;//身份标识 01：企业主 02：员工 03：供应商 04：经销商 05：普通会员
    public String partyIdG;//partyGroupId
    public List<LimitList> limitList;
    public List<BussChildren> sellHomeButtonList;//当前身份应用首页
    public List<BussChildren> limitListHome;//老版本首页
    public String supplierId;
    public String isApprove;
    public String isPersonGroup;

    /**
     * Non-static inner class, so each module entry is bound to an enclosing BussLoginModel; its
     * children use the BussChildren type.
     */
    public class LimitList implements Serializable {
        public String autoId;
        public String moduleId;
        public String moduleName;
        public String moduleType;
        public String seqNo;
        public String status;
        public List<BussChildren> children;

    }


    /**
     * Personal and identity-document details, all strings; also a non-static inner class.
     */
    public class PersonInfo implements Serializable {
        public String createdStamp;
        public String createdTxStamp;
        public String lastUpdatedStamp;
        public String lastUpdatedTxStamp;
        public String partyId;
        public String tradePassword;
        public String firstName;
        public String middleName;
        public String lastName;
        public String gender;
        public String isSalary;
        public String basicSalary;
        public String performanceSalary;
        public String mobilePhone;
        public String phone;
        public String email;
        public String idNumber;
        public String credentialsEndDate;
        public String headUrl;
        public String comments;
        public String status;
        public String empStatusId;
        public String cardNumbers;//银行卡张数
        public String memberId; // 会员Id
        public String cardFrontUrl; //身份证正面url
        public String cardBackUrl; //身份证反面url
        public String idEndDate;//身份证截至日期
    }


}

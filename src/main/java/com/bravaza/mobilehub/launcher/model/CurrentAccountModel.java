/*
 * Account record read from and written to JSON by Gson, whose private fields each carry
 * @SerializedName with their own name and are reached through plain getters and setters. Nothing
 * here checks values or fills defaults, so a key missing from the JSON leaves its getter returning
 * null, unlike the null-replacing getters in BankCardModel. The public isShowCreditRepay flag has
 * no annotation, so under default Gson settings it maps under its field name, and it stays false
 * unless set.
 */
package com.bravaza.mobilehub.launcher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentAccountModel implements Serializable {

    /**
     * Public and also reached through isShowCreditRepay() and setShowCreditRepay; the setter name
     * drops the is prefix.
     */
    public boolean isShowCreditRepay = false;

    /**
     * Each annotation repeats the field's name, so renaming a Java field keeps its JSON key
     * unchanged.
     */
    @SerializedName("acctName")
    private String acctName;
    @SerializedName("bankCode")
    private String bankCode;
    @SerializedName("openBranch")
    private String openBranch;
    @SerializedName("acctNo")
    private String acctNo;
    @SerializedName("certNo")
    private String certNo;
    @SerializedName("acctType")
    private String acctType;
    @SerializedName("acctAlias")
    private String acctAlias;
    @SerializedName("balance")
    private String balance;
    /**
     * Read from its own key cardAcctType, separate from acctType; this class does not relate the
     * two.
     */
    @SerializedName("cardAcctType")
    private String cardAcctType;
    @SerializedName("selfUserBranch")
    private String selfUserBranch;
    @SerializedName("selfUserId")
    private String selfUserId;
    /**
     * Kept as received text; no method here interprets its value.
     */
    @SerializedName("defaultFlag")
    private String defaultFlag;
    @SerializedName("acctLevel")
    private String acctLevel;
    /**
     * No default here, unlike BankCardModel's certStatus which starts at "0".
     */
    @SerializedName("certStatus")
    private String certStatus;

    public boolean isShowCreditRepay() {
        return isShowCreditRepay;
    }

    public void setShowCreditRepay(boolean showCreditRepay) {
        isShowCreditRepay = showCreditRepay;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getOpenBranch() {
        return openBranch;
    }

    public void setOpenBranch(String openBranch) {
        this.openBranch = openBranch;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String getAcctAlias() {
        return acctAlias;
    }

    public void setAcctAlias(String acctAlias) {
        this.acctAlias = acctAlias;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardAcctType() {
        return cardAcctType;
    }

    public void setCardAcctType(String cardAcctType) {
        this.cardAcctType = cardAcctType;
    }

    public String getSelfUserBranch() {
        return selfUserBranch;
    }

    public void setSelfUserBranch(String selfUserBranch) {
        this.selfUserBranch = selfUserBranch;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getAcctLevel() {
        return acctLevel;
    }

    public void setAcctLevel(String acctLevel) {
        this.acctLevel = acctLevel;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }
}

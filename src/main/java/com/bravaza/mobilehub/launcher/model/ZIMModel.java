/*
 * Holds the values for one verification step: a serial number, user and identity details, a flow
 * node, a theme id and a quick payment value. All seven fields are private behind plain getters
 * and setters with no checks, so any value, null included, can be set. The class does not
 * implement Serializable, unlike many of the models here.
 */
package com.bravaza.mobilehub.launcher.model;

public class ZIMModel {
    /**
     * Private fields reached only through the accessors below.
     */
    private String transactionSerialNo;
    private String userId;
    private String idCard;
    private String name;
    private String flowNode;
    private String themeId;
    /**
     * Stored as a string even if used as a flag, so callers compare text.
     */
    private String quickPayment;

    public String getTransactionSerialNo() {
        return transactionSerialNo;
    }

    public void setTransactionSerialNo(String transactionSerialNo) {
        this.transactionSerialNo = transactionSerialNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlowNode() {
        return flowNode;
    }

    public void setFlowNode(String flowNode) {
        this.flowNode = flowNode;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getQuickPayment() {
        return quickPayment;
    }

    public void setQuickPayment(String quickPayment) {
        this.quickPayment = quickPayment;
    }

}

/*
 * Plain mutable holder for six string values, with a getter and setter for each and no validation,
 * defaults or behaviour. Every field starts null until it is set. Because there are no
 * serialization annotations, any reflective mapping uses the field names exactly as written.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class ZIMModel {
    private String flowNode;
    private String idCard;
    private String name;
    private String themeId;
    private String transactionSerialNo;
    private String userId;

    public String getFlowNode() {
        return this.flowNode;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getName() {
        return this.name;
    }

    public String getThemeId() {
        return this.themeId;
    }

    public String getTransactionSerialNo() {
        return this.transactionSerialNo;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Setters store whatever they are given, null included, so presence checks are left to the
     * code that reads these values.
     */
    public void setFlowNode(String flowNode) {
        this.flowNode = flowNode;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTransactionSerialNo(String transactionSerialNo) {
        this.transactionSerialNo = transactionSerialNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

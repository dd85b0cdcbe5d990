/*
 * Gson-mapped holder of a sub-notice's transaction extras: amount, app name, original transaction
 * sequence number, time, type name and type code, and handling status. Each value is reached
 * through a plain getter and setter.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import com.google.gson.annotations.SerializedName;

public class NewSubExtendInfo {

    @SerializedName("amt")
    private String amt;
    @SerializedName("appName")
    private String appName;
    @SerializedName("oriTranSeqNo")
    private String oriTranSeqNo;
    @SerializedName("tranTime")
    private String tranTime;
    @SerializedName("tranTypeName")
    private String tranTypeName;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("whetherHandleStatus")
    private String whetherHandleStatus;

    /**
     * amt is kept as text, and no numeric parsing or validation happens here, so null or malformed
     * amounts pass through unchanged.
     */
    public String getAmt() {
        return amt;
    }

    public String getAppName() {
        return appName;
    }

    public String getOriTranSeqNo() {
        return oriTranSeqNo;
    }

    public String getTranTime() {
        return tranTime;
    }

    public String getTranTypeName() {
        return tranTypeName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getWhetherHandleStatus() {
        return whetherHandleStatus;
    }

    /**
     * Setters assign directly with no checks, and null is accepted.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOriTranSeqNo(String oriTranSeqNo) {
        this.oriTranSeqNo = oriTranSeqNo;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public void setTranTypeName(String tranTypeName) {
        this.tranTypeName = tranTypeName;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setWhetherHandleStatus(String whetherHandleStatus) {
        this.whetherHandleStatus = whetherHandleStatus;
    }
}

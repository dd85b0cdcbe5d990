/*
 * Holds earnings and yield figures for one agreement and account as strings, with plain getters
 * and setters. Gson fills and writes the private fields through the SerializedName keys, so
 * parsing does not depend on the setters. No value is parsed or checked here; any numeric use
 * happens in the caller.
 */
package com.bravaza.mobilehub.launcher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收益率
 */

public class ProfitInfo implements Serializable {
    /**
     * Each SerializedName fixes the JSON key to the field's current name, so renaming a field
     * keeps the same key in Gson.
     */
    @SerializedName("agreeNo")
    private String agreeNo;
    @SerializedName("clientNo")
    private String clientNo;
    /**
     * Current and last earnings and yields stay as text; a caller must parse them and handle null
     * or non-numeric values itself.
     */
    @SerializedName("curEarnings")
    private String curEarnings;
    @SerializedName("curYield")
    private String curYield;
    @SerializedName("lastEarnings")
    private String lastEarnings;
    @SerializedName("lastYield")
    private String lastYield;
    @SerializedName("signAcctNo")
    private String signAcctNo;
    @SerializedName("signAcctSerialNo")
    private String signAcctSerialNo;

    public String getAgreeNo() {
        return agreeNo;
    }

    public void setAgreeNo(String agreeNo) {
        this.agreeNo = agreeNo;
    }

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }

    public String getCurEarnings() {
        return curEarnings;
    }

    public void setCurEarnings(String curEarnings) {
        this.curEarnings = curEarnings;
    }

    public String getCurYield() {
        return curYield;
    }

    public void setCurYield(String curYield) {
        this.curYield = curYield;
    }

    public String getLastEarnings() {
        return lastEarnings;
    }

    public void setLastEarnings(String lastEarnings) {
        this.lastEarnings = lastEarnings;
    }

    public String getLastYield() {
        return lastYield;
    }

    public void setLastYield(String lastYield) {
        this.lastYield = lastYield;
    }

    public String getSignAcctNo() {
        return signAcctNo;
    }

    public void setSignAcctNo(String signAcctNo) {
        this.signAcctNo = signAcctNo;
    }

    public String getSignAcctSerialNo() {
        return signAcctSerialNo;
    }

    public void setSignAcctSerialNo(String signAcctSerialNo) {
        this.signAcctSerialNo = signAcctSerialNo;
    }
}

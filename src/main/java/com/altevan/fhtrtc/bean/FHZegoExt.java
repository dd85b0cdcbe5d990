/*
 * Mutable holder of string settings: an appId and an appSign plus two parallel groups of three
 * fields, one prefixed teller and one prefixed cust, each read and written through plain getters
 * and setters.
 */
package com.altevan.fhtrtc.bean;

public class FHZegoExt {

    private String appId;
    private String appSign;
    /**
     * Mirrors custAnType: each teller field has a cust counterpart with the same suffix, so the
     * two groups have the same shape.
     */
    private String tellerAnType;
    private String tellerDomainname;
    private String tellerProtocol;
    private String custAnType;
    private String custDomainname;
    private String custProtocol;

    /**
     * No getter checks for null: every field stays null until its setter runs, and nothing here
     * validates the values.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public String getTellerAnType() {
        return tellerAnType;
    }

    public String getTellerDomainname() {
        return tellerDomainname;
    }

    public String getTellerProtocol() {
        return tellerProtocol;
    }

    public String getCustAnType() {
        return custAnType;
    }

    public String getCustDomainname() {
        return custDomainname;
    }

    public String getCustProtocol() {
        return custProtocol;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setTellerAnType(String tellerAnType) {
        this.tellerAnType = tellerAnType;
    }

    public void setTellerDomainname(String tellerDomainname) {
        this.tellerDomainname = tellerDomainname;
    }

    public void setTellerProtocol(String tellerProtocol) {
        this.tellerProtocol = tellerProtocol;
    }

    public void setCustAnType(String custAnType) {
        this.custAnType = custAnType;
    }

    public void setCustDomainname(String custDomainname) {
        this.custDomainname = custDomainname;
    }

    public void setCustProtocol(String custProtocol) {
        this.custProtocol = custProtocol;
    }
}

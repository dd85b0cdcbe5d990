/*
 * Carries an app id and sign, plus two matching groups of connection settings: one group prefixed
 * cust and one prefixed teller. Each group has an an-type, a domain name, a login domain name and
 * a protocol string. Every field is a String with a plain getter and setter and no checks, so an
 * unset value reads back as null. IMExt holds one instance as its zego entry.
 */
package com.altevan.fhzrtc.bean;

public class FHZegoExt {

    private String appId;
    /**
     * Stored as a String, while ZeGoParams keeps its appid as a long; nothing in this class
     * converts between the two.
     */
    private String appSign;
    private String custAnType;
    private String custDomainname;
    private String custLoginDomainname;
    /**
     * The protocol is stored as given, whereas ZeGoParams.setDomainName derives its protocol from
     * the URL prefix.
     */
    private String custProtocol;
    /**
     * Uses the same four-field layout as the cust group above, so a change to one group usually
     * needs the same change in the other.
     */
    private String tellerAnType;
    private String tellerDomainname;
    private String tellerLoginDomainname;
    private String tellerProtocol;

    public String getAppId() {
        return this.appId;
    }

    public String getAppSign() {
        return this.appSign;
    }

    public String getCustAnType() {
        return this.custAnType;
    }

    public String getCustDomainname() {
        return this.custDomainname;
    }

    public String getCustLoginDomainname() {
        return this.custLoginDomainname;
    }

    public String getCustProtocol() {
        return this.custProtocol;
    }

    public String getTellerAnType() {
        return this.tellerAnType;
    }

    public String getTellerDomainname() {
        return this.tellerDomainname;
    }

    public String getTellerLoginDomainname() {
        return this.tellerLoginDomainname;
    }

    public String getTellerProtocol() {
        return this.tellerProtocol;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setCustAnType(String custAnType) {
        this.custAnType = custAnType;
    }

    public void setCustDomainname(String custDomainname) {
        this.custDomainname = custDomainname;
    }

    public void setCustLoginDomainname(String custLoginDomainname) {
        this.custLoginDomainname = custLoginDomainname;
    }

    public void setCustProtocol(String custProtocol) {
        this.custProtocol = custProtocol;
    }

    public void setTellerAnType(String tellerAnType) {
        this.tellerAnType = tellerAnType;
    }

    public void setTellerDomainname(String tellerDomainname) {
        this.tellerDomainname = tellerDomainname;
    }

    public void setTellerLoginDomainname(String tellerLoginDomainname) {
        this.tellerLoginDomainname = tellerLoginDomainname;
    }

    public void setTellerProtocol(String tellerProtocol) {
        this.tellerProtocol = tellerProtocol;
    }
}

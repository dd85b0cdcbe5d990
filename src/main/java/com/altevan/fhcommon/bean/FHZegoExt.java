/*
 * Holds real-time setup values as eight Strings, an appId and an appSign plus customer and teller
 * variants of a domain name, a protocol and an AnType. It serves as a plain Serializable value
 * with no defaults or checks.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class FHZegoExt implements Serializable {

    /**
     * appId : string
     * appSign : string
     * custDomainname : string
     * tellerDomainname : string
     * custProtocol : string
     * tellerProtocol : string
     * custAnType : string
     * tellerAnType : string
     */
    private String appId;
    /**
     * The appSign value is stored as plain text in the object and goes into any serialized form
     * along with the others.
     */
    private String appSign;
    /**
     * The cust and teller fields form three matched pairs, but each one is set on its own, so a
     * caller can end up with one side filled and the other null.
     */
    private String custDomainname;
    private String tellerDomainname;
    private String custProtocol;
    private String tellerProtocol;
    private String custAnType;
    private String tellerAnType;

    /**
     * Every getter returns null for a field that was never set or deserialized; callers must check
     * for it before use.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppSign() {
        return appSign;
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

    public String getTellerAnType() {
        return tellerAnType;
    }

    public String getTellerDomainname() {
        return tellerDomainname;
    }

    public String getTellerProtocol() {
        return tellerProtocol;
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

    public void setCustProtocol(String custProtocol) {
        this.custProtocol = custProtocol;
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
}

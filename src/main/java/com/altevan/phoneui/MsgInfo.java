/*
 * Holds a trade number, a session id and a business type for one message, each a plain string read
 * and written through getters and setters. Being Serializable lets it travel wherever Java
 * serialization is used, such as Intent extras.
 */
package com.altevan.phoneui;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private String tradeNo;//交易号
    private String sessionid;
    private String businessType;//业务标识
    public String getBusinessType() {
        return businessType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTradeNo() {
        return tradeNo;
    }
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

}

/*
 * FHSafe subclass carrying a teller session's sessionid plus isExceptClose, endMethod, customer
 * and transfer, all as Strings with plain accessors.
 */
package com.altevan.adviser.bean;

import com.altevan.fhcommon.bean.FHSafe;

public class FHTellerSafe extends FHSafe {

    private String sessionid;
    /**
     * isExceptClose is a String rather than a boolean, so callers compare text. customer and
     * transfer are likewise single strings, not structured objects.
     */
    private String isExceptClose;
    private String endMethod;
    private String customer;
    private String transfer;
    public FHTellerSafe() {
    }

    public String getCustomer() {
        return customer;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public String getIsExceptClose() {
        return isExceptClose;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }

    public void setIsExceptClose(String isExceptClose) {
        this.isExceptClose = isExceptClose;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }
}

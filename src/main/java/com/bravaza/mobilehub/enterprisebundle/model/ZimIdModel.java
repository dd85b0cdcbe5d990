/*
 * Holds two strings in public capitalised fields. Callers can bypass the accessors, which read and
 * write those same fields.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class ZimIdModel {
    public String BizId;
    public String ZimId;

    public String getBizId() {
        return BizId;
    }

    public String getZimId() {
        return ZimId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public void setZimId(String zimId) {
        ZimId = zimId;
    }
}

/*
 * Holds two id strings. They are public and also have accessors, so both paths share the same
 * storage.
 */
package com.bravaza.mobilehub.launcher.model;

public class ZimIdModel {
    public String BizId;
    public String ZimId;

    public String getBizId() {
        return BizId;
    }

    /**
     * The parameter name differs in case from the field, so the assignment needs no this prefix.
     */
    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public String getZimId() {
        return ZimId;
    }

    public void setZimId(String zimId) {
        ZimId = zimId;
    }
}

/*
 * Carries a business id with two untyped values; callers must cast busiData and param back to
 * whatever type they stored.
 */
package com.altevan.bean;

import java.io.Serializable;

public class FHReCallParams implements Serializable {
    private String busiId;

    /**
     * Java serialization of this object only succeeds if the objects stored here are themselves
     * Serializable.
     */
    private Object busiData;
    private Object param;

    public Object getBusiData() {
        return busiData;
    }

    public String getBusiId() {
        return busiId;
    }


    public Object getParam() {
        return param;
    }

    public void setBusiData(Object busiData) {
        this.busiData = busiData;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }


    public void setParam(Object param) {
        this.param = param;
    }
}

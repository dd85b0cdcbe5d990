/*
 * Holds an error message and an error code for a response, both kept as Strings with no parsing or
 * checking.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * 返回信息
 */

public class FHBaseBean implements Serializable {
    private String errMsg;//错误信息
    /**
     * A String, so numeric codes have to be parsed by the caller before they can be compared as
     * numbers.
     */
    private String errcode;//错误码

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }
}

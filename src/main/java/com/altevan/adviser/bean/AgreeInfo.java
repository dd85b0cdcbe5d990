/*
 * Message bean extending MsgInfo that carries one call's identifiers (uid, sessionid, callid)
 * together with its FHInnerData, FHLaborParams, FHReCallParams, endRearAction text and
 * tellerPlatform. Every field starts null and is only read or written through the plain getter and
 * setter pairs, with no checks or defaults.
 */
package com.altevan.adviser.bean;

import com.altevan.bean.FHLaborParams;
import com.altevan.bean.FHReCallParams;
import com.altevan.fhcommon.bean.MsgInfo;

import java.io.Serializable;

/**
 * Being Serializable, a serialized instance includes every non-transient field, so any object
 * placed in innerData, laborParams or recall must itself be serializable for writing to succeed;
 * FHInnerData is.
 */
public class AgreeInfo extends MsgInfo implements Serializable {

    private String uid;
    private String sessionid;
    private String callid;

    private FHInnerData innerData;

    private FHLaborParams laborParams;
    private FHReCallParams recall;
    private String endRearAction;

    private String tellerPlatform;


    public String getCallid() {
        return callid;
    }

    public String getEndRearAction() {
        return endRearAction;
    }

    public FHInnerData getInnerData() {
        return innerData;
    }

    public FHLaborParams getLaborParams() {
        return laborParams;
    }

    public FHReCallParams getRecall() {
        return recall;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTellerPlatform() {
        return tellerPlatform;
    }

    public String getUid() {
        return uid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setEndRearAction(String endRearAction) {
        this.endRearAction = endRearAction;
    }

    public void setInnerData(FHInnerData innerData) {
        this.innerData = innerData;
    }

    public void setLaborParams(FHLaborParams laborParams) {
        this.laborParams = laborParams;
    }

    public void setRecall(FHReCallParams recall) {
        this.recall = recall;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTellerPlatform(String tellerPlatform) {
        this.tellerPlatform = tellerPlatform;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

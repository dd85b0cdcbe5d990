/*
 * Plain serializable holder of recording-session identifiers, all Strings, set and read with no
 * checks, so unset fields stay null.
 */
package com.altevan.bean;

import java.io.Serializable;

public class FHLaborParams implements Serializable{
    private String callType;    // 录制类型
    private String instId;      // 机构账号
    private String recordId;    // 坐席账号
    private String sessionId;   // 回话ID

    /**
     * Null until setSkillId is called, and returned exactly as stored.
     */
    private String skillId;

    public String getCallType() {
        return callType;
    }

    public String getInstId() {
        return instId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSkillId() {
        return skillId;
    }

    /**
     * Setters accept any value, including null or empty strings, with no trimming or validation.
     */
    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }
}

/*
 * Holds a user's identifiers, name, global type and self-user details. Each field is public and
 * also has a plain getter and setter, so direct access and the accessors read and write the same
 * storage. toString lists every field for logging or debugging and changes nothing.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 生物认证实体类
 */
public class UserBioModel implements Serializable {
    /**
     * Public despite the accessors below, so code may bypass them; neither path adds checks.
     */
    public String clientSeqNo;
    public String globalId;

    /**
     * Accessors for clientName appear before that field's declaration, which Java permits.
     */
    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String globalType;
    public String clientName;//	姓名
    public String selfUserId;
    public String selfUserBranch;

    public String getClientSeqNo() {
        return clientSeqNo;
    }

    public void setClientSeqNo(String clientSeqNo) {
        this.clientSeqNo = clientSeqNo;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getGlobalType() {
        return globalType;
    }

    public void setGlobalType(String globalType) {
        this.globalType = globalType;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getSelfUserBranch() {
        return selfUserBranch;
    }

    public void setSelfUserBranch(String selfUserBranch) {
        this.selfUserBranch = selfUserBranch;
    }

    /**
     * Prints each field inside quotes; a null field appears as globalId='null', for example,
     * rather than being skipped.
     */
    @Override
    public String toString() {
        return "UserBioModel{" +
                "clientSeqNo='" + clientSeqNo + '\'' +
                ", globalId='" + globalId + '\'' +
                ", globalType='" + globalType + '\'' +
                ", clientName='" + clientName + '\'' +
                ", selfUserId='" + selfUserId + '\'' +
                ", selfUserBranch='" + selfUserBranch + '\'' +
                '}';
    }
}

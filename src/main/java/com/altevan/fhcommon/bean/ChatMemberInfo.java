/*
 * Describes one chat member by uid, accid and an integer member type, and serves as a plain
 * Serializable value with getters and setters.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class ChatMemberInfo implements Serializable {
    /**
     * uid : string
     * memberType : number 成员类型
     * accid : string
     */

    private String uid;
    /**
     * An int, so a member whose type is never set reads as 0 and not as null; no range is enforced
     * here.
     */
    private int memberType;
    private String accid;

    public String getAccid() {
        return accid;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getUid() {
        return uid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

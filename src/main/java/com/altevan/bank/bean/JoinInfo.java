/*
 * Serializable holder for the data used to join a session: an address, the user uid, room and chat
 * room ids, the teller uid, a session id, a timestamp and an int sec. The setters store values as
 * given, with no parsing or cross-field checks.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class JoinInfo implements Serializable {
    private String address;
    private String uid;
    private String roomid;
    private String chatroomid;
    private String tellerUid;
    private String sessionid;
    /**
     * Kept as a string, so no parse happens here and any text is accepted.
     */
    private String timestamp;
    /**
     * As a primitive int, sec reads 0 until set, so an unset value cannot be told apart from a
     * real 0. The String fields instead read null.
     */
    private int sec;

    public String getAddress() {
        return address;
    }

    public String getUid() {
        return uid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public String getTellerUid() {
        return tellerUid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getSec() {
        return sec;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public void setTellerUid(String tellerUid) {
        this.tellerUid = tellerUid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }
}

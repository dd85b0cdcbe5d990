/*
 * Holds the details of an opening plan: address, chatroom id, IM and RTC channel numbers, room id,
 * timeout in seconds, business order number, timestamp and user id. Fields are set and read one by
 * one, with no checks and no derived values.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 开通方案
 */
public class OpenInfo implements Serializable {

	//地址
	private String address;

	//聊天室id
	private String chatroomid;

	//IM频道号
	private String imChannel;

	//房间ID
	private String roomid;

	//RTC频道号
	private String rtcChannel;

	//超时时间 单位(S)
	private int sec;

	//业务单号
	private String sessionid;

	//时间戳
	private String timestamp;

	//用户id
	private String uid;

	public String getAddress() {
		return address;
	}

	public String getChatroomid() {
		return chatroomid;
	}

	public String getImChannel() {
		return imChannel;
	}

	public String getRoomid() {
		return roomid;
	}

	public String getRtcChannel() {
		return rtcChannel;
	}

	/**
	 * sec is a primitive int, so this returns 0 when setSec was never called.
	 */
	public int getSec() {
		return sec;
	}

	public String getSessionid() {
		return sessionid;
	}

	/**
	 * The timestamp is kept as text, not a number, so no parsing or conversion happens here.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChatroomid(String chatroomid) {
		this.chatroomid = chatroomid;
	}

	public void setImChannel(String imChannel) {
		this.imChannel = imChannel;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setRtcChannel(String rtcChannel) {
		this.rtcChannel = rtcChannel;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

/*
 * Carries the values used for video recording: an isphone flag kept as a string, a business
 * session id and a user id. The class does not interpret the flag's value.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 录制视频
 */
public class PhoneInfo implements Serializable {

	private String isphone;
	private String sessionid;
	private String uid;

	public String getIsphone() {
		return isphone;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUid() {
		return uid;
	}

	public void setIsphone(String isphone) {
		this.isphone = isphone;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

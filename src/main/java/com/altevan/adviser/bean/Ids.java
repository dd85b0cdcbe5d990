/*
 * Wraps the IM chat member records in one array; the getter and setter hand over the same array
 * reference, not a copy.
 */
package com.altevan.adviser.bean;

import com.altevan.fhcommon.bean.ChatMemberInfo;

import java.io.Serializable;

/**
 * Im 聊天的id
 */
public class Ids implements Serializable {

	private ChatMemberInfo[] data;

	public ChatMemberInfo[] getData() {
		return data;
	}

	public void setData(ChatMemberInfo[] data) {
		this.data = data;
	}
}

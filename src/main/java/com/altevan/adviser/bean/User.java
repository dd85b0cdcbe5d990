/*
 * Identifies a user by a string uid and an int utype; utype reads 0 until setUtype is called.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class User implements Serializable {

	private String uid;

	private int utype;

	public String getUid() {
		return uid;
	}

	public int getUtype() {
		return utype;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}
}

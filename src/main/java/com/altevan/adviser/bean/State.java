/*
 * Holds one status as a numeric code with its text description; StateInfo reuses it for the list
 * of states that may follow.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 状态值
 */
public class State implements Serializable {

	private int stat;

	private String statdesc;

	public int getStat() {
		return stat;
	}

	public String getStatdesc() {
		return statdesc;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setStatdesc(String statdesc) {
		this.statdesc = statdesc;
	}
}

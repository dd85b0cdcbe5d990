/*
 * Describes a status change: the current code and description, plus a list of State entries that
 * may come next. That list is stored and returned as the same reference and is null until set.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 状态改变
 */
public class StateInfo implements Serializable {

	private List<State> nextstats;

	private int stat;

	private String statdesc;

	public List<State> getNextstats() {
		return nextstats;
	}

	public int getStat() {
		return stat;
	}

	public String getStatdesc() {
		return statdesc;
	}

	public void setNextstats(List<State> nextstats) {
		this.nextstats = nextstats;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setStatdesc(String statdesc) {
		this.statdesc = statdesc;
	}
}

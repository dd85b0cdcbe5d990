/*
 * Wraps the list of service agents; the list reference is stored and returned as is, and it is
 * null until set.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客服list
 */
public class Tellers implements Serializable{

	private List<Teller> tellerlist;

	public List<Teller> getTellerlist() {
		return tellerlist;
	}

	public void setTellerlist(List<Teller> tellerlist) {
		this.tellerlist = tellerlist;
	}
}

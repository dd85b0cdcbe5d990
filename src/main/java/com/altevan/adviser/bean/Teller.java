/*
 * Describes one service agent: business type, institution name, agent id and name, and two status
 * strings, stat and tellerstat. Both statuses are plain text and the class keeps no link between
 * them, so each is read and set on its own.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 客服
 */
public class Teller implements Serializable {

	private String businessType;

	private String instname;

	private String stat;

	private String tellerid;

	private String tellername;

	private String tellerstat;

	public String getBusinessType() {
		return businessType;
	}

	public String getInstname() {
		return instname;
	}

	public String getStat() {
		return stat;
	}

	public String getTellerid() {
		return tellerid;
	}

	public String getTellername() {
		return tellername;
	}

	public String getTellerstat() {
		return tellerstat;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setInstname(String instname) {
		this.instname = instname;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public void setTellerid(String tellerid) {
		this.tellerid = tellerid;
	}

	public void setTellername(String tellername) {
		this.tellername = tellername;
	}

	public void setTellerstat(String tellerstat) {
		this.tellerstat = tellerstat;
	}
}

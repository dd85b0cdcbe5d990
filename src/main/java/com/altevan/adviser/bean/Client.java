/*
 * Serializable bean for one customer in a session: account, name, id, phone, account bank, session
 * id and business description, plus sender and businessType. All fields are Strings with plain
 * accessors and no validation.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class Client implements Serializable{
	private String account;// 客户账号
	private String cusname;// 客户账号名
	private String cusuid; // 客户id
	private String phone;  // 手机号
	private String accountBank; // 客户账号开户行
	private String sessionid; // 会话id
	private String desc; // 业务类型描述
	/**
	 * sender and businessType have no comment of their own and no constraint in this class; they
	 * are stored and returned as given, including null.
	 */
	private String sender;
	private String businessType;

	public String getAccount() {
		return account;
	}

	public String getAccountBank() {
		return accountBank;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getCusname() {
		return cusname;
	}

	public String getCusuid() {
		return cusuid;
	}

	public String getDesc() {
		return desc;
	}

	public String getPhone() {
		return phone;
	}

	public String getSender() {
		return sender;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setCusname(String cusname) {
		this.cusname = cusname;
	}

	public void setCusuid(String cusuid) {
		this.cusuid = cusuid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}

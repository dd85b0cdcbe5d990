/*
 * Carries connection parameters as a plain bean: an app id and app sign, and for each side,
 * customer (cust) and teller, a type, a domain name and a protocol string. Unlike the data beans
 * beside it, it does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.altevan.adviser.bean;

/**
 * ZEGO Ext 参数
 */
public class FHZegoExt {

	private String appId;

	private String appSign;

	//连接IM协议类型
	private String custAnType;

	/**
	 * Domain name for the customer side, used together with custProtocol and custAnType.
	 */
	private String custDomainname;

	private String custProtocol;

	/**
	 * Teller-side counterparts of the three cust fields; each is set and read on its own.
	 */
	private String tellerAnType;

	private String tellerDomainname;

	private String tellerProtocol;

	public String getAppId() {
		return appId;
	}

	public String getAppSign() {
		return appSign;
	}

	public String getCustAnType() {
		return custAnType;
	}

	public String getCustDomainname() {
		return custDomainname;
	}

	public String getCustProtocol() {
		return custProtocol;
	}

	public String getTellerAnType() {
		return tellerAnType;
	}

	public String getTellerDomainname() {
		return tellerDomainname;
	}

	public String getTellerProtocol() {
		return tellerProtocol;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public void setCustAnType(String custAnType) {
		this.custAnType = custAnType;
	}

	public void setCustDomainname(String custDomainname) {
		this.custDomainname = custDomainname;
	}

	public void setCustProtocol(String custProtocol) {
		this.custProtocol = custProtocol;
	}

	public void setTellerAnType(String tellerAnType) {
		this.tellerAnType = tellerAnType;
	}

	public void setTellerDomainname(String tellerDomainname) {
		this.tellerDomainname = tellerDomainname;
	}

	public void setTellerProtocol(String tellerProtocol) {
		this.tellerProtocol = tellerProtocol;
	}
}

/*
 * Holds the data for an invitation that connects a customer to a service agent: chat mode, account
 * and its institution, business code, customer name and uid, IM and RTC channel numbers, nested
 * identity data, phone, a timeout in seconds, sender and business order number. Each field is read
 * and written only through its getter and setter, with no checks and no derived values.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 接通客服
 */
public class InviteInfo implements Serializable {

	//聊天模式
	private int chatmode;
	//账号
	private String account;
	//账户所在机构
	private String accountBank;
	//业务代码
	private String businessType;
	//客户名字
	private String cusname;
	//客户uid
	private String cusuid;
	//描述信息
	private String desc;
	//IM频道号
	private String imChannel;
	//客户身份验证信息
	private FHInnerData innerData;
	//电话号码
	private String phone;
	//RTC频道号
	private String rtcChannel;
	//超时时间 单位(S)
	private int sec;
	//发送者标识
	private String sender;
	//业务单号
	private String sessionid;

	public String getAccount() {
		return account;
	}

	public String getAccountBank() {
		return accountBank;
	}

	public String getBusinessType() {
		return businessType;
	}

	/**
	 * chatmode is a primitive int, so this returns 0 when setChatmode was never called, and
	 * callers cannot tell an unset value from a real mode 0.
	 */
	public int getChatmode() {
		return chatmode;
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

	public String getImChannel() {
		return imChannel;
	}

	/**
	 * Returns the stored nested object itself, so changes made through it also change this invite.
	 */
	public FHInnerData getInnerData() {
		return innerData;
	}

	public String getPhone() {
		return phone;
	}

	public String getRtcChannel() {
		return rtcChannel;
	}

	/**
	 * Timeout in seconds; an object built without calling setSec keeps 0.
	 */
	public int getSec() {
		return sec;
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

	public void setChatmode(int chatmode) {
		this.chatmode = chatmode;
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

	public void setImChannel(String imChannel) {
		this.imChannel = imChannel;
	}

	public void setInnerData(FHInnerData innerData) {
		this.innerData = innerData;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRtcChannel(String rtcChannel) {
		this.rtcChannel = rtcChannel;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}

/*
 * Carries the result returned when a business transaction finishes: the session id, a trade
 * number, a status and a message. All four are unchecked strings, so the meaning of a status value
 * is not fixed here.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 业务完成返回
 */
public class TranResult implements Serializable {

	private String sessionid;
	private String tradeMessage;
	private String tradeNo;
	private String tradeStatus;

	public String getSessionid() {
		return sessionid;
	}

	public String getTradeMessage() {
		return tradeMessage;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setTradeMessage(String tradeMessage) {
		this.tradeMessage = tradeMessage;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
}

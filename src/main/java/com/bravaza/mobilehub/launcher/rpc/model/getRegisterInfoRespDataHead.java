/*
 * Service header for the registration-info response, holding service, consumer and sequence
 * identifiers, timestamps and return status as strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class getRegisterInfoRespDataHead {
	public String serviceCode;
	public String serviceScene;
	public String consumerId;
	public String consumerSeqNo;
	public String orgSysId;
	public String retStatus;
	public String bussSeqNo;
	public String servSeqNo;
	public String tranTimestamp;
	public String tranDate;
	/**
	 * Each element pairs a retCode with a retMsg; null when never assigned.
	 */
	public List<getRegisterInfoRespDataHeadRet> ret;
}

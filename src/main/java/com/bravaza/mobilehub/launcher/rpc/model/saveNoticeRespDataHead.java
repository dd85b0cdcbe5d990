/*
 * Service header for the notice-save response, with the same field names as the registration-info
 * header but ret placed after retStatus.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class saveNoticeRespDataHead {
	public String serviceCode;
	public String serviceScene;
	public String consumerId;
	public String consumerSeqNo;
	public String orgSysId;
	public String retStatus;
	public List<saveNoticeRespDataHeadRet> ret;
	public String bussSeqNo;
	public String servSeqNo;
	public String tranTimestamp;
	public String tranDate;
}

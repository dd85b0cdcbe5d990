/*
 * Request for saving a notice string against a cifNo, plus baseInfo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveNoticeReq {
	public String baseInfo;
	public String cifNo;
	public String notice;
}

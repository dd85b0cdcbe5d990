/*
 * Request for the other-user registration save, with login and transaction passwords each paired
 * with a confirmation field.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveOtherUserRegisterInfoReq {
	public String trsPwd;
	public String confirmPwd;
	public String acctNo;
	public String vouchInfo;
	public String baseInfo;
	public String loginPwd;
	public String transConfirmPwd;
	public String impSeqNo;
	public String mobilePhone;
}

/*
 * Registration-info payload: a service header object followed by flat string fields describing the
 * client and its account.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getRegisterInfoRespData {
	/**
	 * Header status and its ret list sit beside the client fields rather than in the envelope's
	 * code and msg.
	 */
	public getRegisterInfoRespDataHead head;
	public String clientName;
	public String birthDate;
	public String eClientNo;
	public String clientNo;
	public String acctNo;
	public String acctName;
	public String acctType;
	public String globalId;
	public String globalType;
	public String clientOpenFlag;
	public String pbankOpenFlag;
	public String bankSerNo;
	public String ccy;
	public String pwdResetFlag;
	public String gender;
}

/*
 * Flat request of ten public string fields used to fetch registration info; any field left unset
 * stays null.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getRegisterInfoReq {
	public String baseInfo;
	public String password;
	public String oppenAcctType;
	public String clientName;
	public String cardNo;
	public String globalId;
	public String mscVerCode;
	public String passwordConf;
	public String tranPassword;
	public String mobileNo;
}

/*
 * One entry in the header's ret list, pairing a return code with its message.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getRegisterInfoRespDataHeadRet {
	public String retCode;
	public String retMsg;
}

/*
 * Response envelope with code, message and a nested registration-info payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getRegisterInfoResp {
	public String code;
	public String msg;
	public getRegisterInfoRespData data;
}

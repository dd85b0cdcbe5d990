/*
 * Response envelope for the user registration save, with a nested payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveUserRegisterInfoResp {
	public String code;
	public String msg;
	public saveUserRegisterInfoRespData data;
}

/*
 * Response envelope for the other-user registration save, with a nested payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveOtherUserRegisterInfoResp {
	public String code;
	public String msg;
	public saveOtherUserRegisterInfoRespData data;
}

/*
 * Response envelope for saving a login name, with code, message and payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveLoginNameResp {
	public String code;
	public String msg;
	public saveLoginNameRespData data;
}

/*
 * Response envelope for the profession update, with an empty payload type.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class updateProfessionResp {
	public String code;
	public updateProfessionRespData data;
	public String msg;
}

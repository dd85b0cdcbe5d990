/*
 * Response envelope pairing a code and message with a profession-list payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getProfessionResp {
	public String code;
	public String msg;
	public getProfessionRespData data;
}

/*
 * Password-retrieval response whose data is a plain string, not a nested object.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class retrievePasswordResp {
	public String msg;
	public String code;
	public String data;
}

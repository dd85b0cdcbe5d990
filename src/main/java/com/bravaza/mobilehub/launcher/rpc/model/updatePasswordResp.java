/*
 * Password-change response; unlike the other responses, code holds "200" until it is reassigned.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class updatePasswordResp {
	public String msg;
	public String code = "200";
	public String data;
}

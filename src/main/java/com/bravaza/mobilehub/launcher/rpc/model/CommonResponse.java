/*
 * Generic response envelope whose code, msg, tokenStatus and companyTokenStatus match the keys
 * CommonInterceptor reads.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CommonResponse {
	public String data;//json格式
	public String msg;
	public String code;
	public String PageEnd;
	public String tokenStatus;
	public String companyTokenStatus;
}

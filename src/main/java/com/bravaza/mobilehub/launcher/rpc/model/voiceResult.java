/*
 * Voice result made of five strings, including separate iat_code and code fields.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class voiceResult {
	public String iat_code;
	public String sid;
	public String data;
	public String code;
	public String desc;
}

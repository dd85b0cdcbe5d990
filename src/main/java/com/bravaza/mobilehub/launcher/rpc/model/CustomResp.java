/*
 * Response with code and msg wrapping a single Custom record.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CustomResp {
	public String code;
	public Custom data;
	public String msg;
}

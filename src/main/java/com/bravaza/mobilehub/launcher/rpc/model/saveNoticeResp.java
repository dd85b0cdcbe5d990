/*
 * Response envelope for saving a notice, wrapping a payload that holds only a header.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveNoticeResp {
	public String code;
	public String msg;
	public saveNoticeRespData data;
}

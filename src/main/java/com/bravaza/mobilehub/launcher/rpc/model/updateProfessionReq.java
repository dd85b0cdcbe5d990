/*
 * Request updating the profession string for a given cifNo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class updateProfessionReq {
	public String baseInfo;
	public String profession;
	public String cifNo;
}

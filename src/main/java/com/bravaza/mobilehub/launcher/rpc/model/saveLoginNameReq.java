/*
 * Request for saving a login name, keyed by userId and cifNo plus baseInfo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveLoginNameReq {
	public String baseInfo;
	public String userId;
	public String cifNo;
}

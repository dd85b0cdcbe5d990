/*
 * Password-retrieval request made of account, identity and mobile strings plus the new password.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class retrievePasswordReq {
	public String accNo;
	public String passwordNew;
	public String baseInfo;
	public String globalId;
	public String globalType;
	public String mobile;
}

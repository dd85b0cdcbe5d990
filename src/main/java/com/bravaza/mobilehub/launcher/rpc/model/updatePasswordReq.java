/*
 * Password-change request carrying the old and new password plus baseInfo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class updatePasswordReq {
	public String oldPassword;
	public String baseInfo;
	public String passwordNew;
}

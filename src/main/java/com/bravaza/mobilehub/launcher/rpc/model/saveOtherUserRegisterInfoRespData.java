/*
 * Payload returned after other-user registration, holding bankBh, cifNo and managerId strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveOtherUserRegisterInfoRespData {
	public String bankBh;
	public String cifNo;
	public String managerId;
}

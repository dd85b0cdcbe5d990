/*
 * Registration-save payload holding an eClientNo string plus the service header.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveUserRegisterInfoRespData {
	public String eClientNo;
	public saveUserRegisterInfoRespDataHead head;
}

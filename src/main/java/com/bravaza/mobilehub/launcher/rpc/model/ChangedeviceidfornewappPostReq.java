/*
 * Request wrapper whose only field, _requestBody, carries a CommonRequest.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class ChangedeviceidfornewappPostReq {

	public CommonRequest _requestBody;

}

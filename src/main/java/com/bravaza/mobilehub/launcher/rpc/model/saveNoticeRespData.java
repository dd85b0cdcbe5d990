/*
 * Notice-save payload whose only content is the service header.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveNoticeRespData {
	public saveNoticeRespDataHead head;
}

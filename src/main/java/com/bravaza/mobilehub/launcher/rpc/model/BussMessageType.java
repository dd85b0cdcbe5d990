/*
 * Message type entry with its id, display name and isSub string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class BussMessageType {
	public String isSub;
	public String messageTypeId;
	public String messageTypeName;
}

/*
 * Customer record with id, name and phone.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class Custom {
	public String customId;
	public String customName;
	public String phone;
}

/*
 * Response data holding the contact list as Contact entries.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class ContactData {
	public List<Contact> contactlist;
}

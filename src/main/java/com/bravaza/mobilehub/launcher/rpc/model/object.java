/*
 * Holder of three public string fields with single-letter names, each null until set.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class object {
	public String a;
	public String c;
	public String e;
}

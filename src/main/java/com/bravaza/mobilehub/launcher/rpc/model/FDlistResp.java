/*
 * Response with code and msg wrapping an FDdata payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDlistResp {
	public String code;
	public FDdata data;
	public String msg;
}

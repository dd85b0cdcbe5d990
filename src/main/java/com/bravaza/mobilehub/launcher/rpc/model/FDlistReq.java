/*
 * List request keyed by clientNo and the global id and type.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDlistReq {
	public String baseInfo;
	public String clientNo;

	public String globalId;
	public String globalType;

}

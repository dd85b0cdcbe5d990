/*
 * Account list request keyed by clientNo and the global id and type.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentListReq {
    public String baseInfo;
    public String clientNo;
    public String globalId;
    public String globalType;
}

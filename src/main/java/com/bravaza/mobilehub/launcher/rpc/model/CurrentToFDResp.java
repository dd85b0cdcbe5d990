/*
 * Response with code and msg wrapping CurrentToFDData.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentToFDResp {
    public String code;
    public CurrentToFDData data;
    public String msg;
}

/*
 * Response with code and msg wrapping a CurrentListDate payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentListResp {
    public String code;
    public CurrentListDate data;
    public String msg;
}

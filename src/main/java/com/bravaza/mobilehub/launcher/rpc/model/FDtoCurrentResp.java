/*
 * Response with code and msg wrapping FDtoCurrentDate.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDtoCurrentResp {
    public String code;
    public FDtoCurrentDate data;
    public String msg;
}

package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Response with code and msg wrapping one Dict.
 */
public class DictResp {
    public String code;
    public Dict data;
    public String msg;
}

package com.bravaza.mobilehub.launcher.rpc.request;

/**
 * Holds phone and password strings in public fields, both null until set.
 */
public class TestapiGetReq {
    public String phone;
    public String password;
}

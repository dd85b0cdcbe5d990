/*
 * Code request reply; code starts as "200", and data is a plain string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCodeResp {

    public String code = "200";
    public String msg;
    public String data;

}

/*
 * Reply to the code check: code, message and a plain string data payload.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class checkCodeResq {

    public String code;
    public String msg;
    public String data;
}

/*
 * Generic reply of code, message and a data payload kept as a raw string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class NormalResponse {

    public String code;
    public String msg;
    public String data;
}

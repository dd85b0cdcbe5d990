/*
 * Response with code and msg, whose data is kept as a raw string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FaceResultResponseDataRuleset {
    public String code;
    public String data;
    public String msg;
}

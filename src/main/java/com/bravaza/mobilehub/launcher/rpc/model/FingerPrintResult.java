/*
 * Fingerprint response with code and msg, whose data is a raw string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FingerPrintResult {

    public String code;
    public String data;
    public String msg;

}

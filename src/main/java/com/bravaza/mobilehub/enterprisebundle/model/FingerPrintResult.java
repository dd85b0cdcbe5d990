/*
 * Holds a code, message and data string, with data kept unparsed.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class FingerPrintResult {
    public String code;

    public String msg;

    public String data;
}

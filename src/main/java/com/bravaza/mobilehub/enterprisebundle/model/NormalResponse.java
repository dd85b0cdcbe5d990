/*
 * Generic code, message and data triple; data stays a raw string.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class NormalResponse {
    public String code;

    public String msg;

    public String data;
}

/*
 * Pairs a data record with a success flag that, being a Boolean, may be null.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TestResponse {
    public data data;
    public Boolean success;
}

/*
 * Generic request body holding a single params string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CommonRequest {
    public String params;
}

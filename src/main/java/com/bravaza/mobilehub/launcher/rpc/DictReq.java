/*
 * Request body naming which dictionary type to fetch.
 */
package com.bravaza.mobilehub.launcher.rpc;

public class DictReq {
    public String dictType;
}

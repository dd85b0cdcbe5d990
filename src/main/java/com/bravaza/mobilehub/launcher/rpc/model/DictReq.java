package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Request naming the dictType whose entries are wanted.
 */
public class DictReq {
    public String dictType;

}

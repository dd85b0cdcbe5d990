/*
 * One dictionary option of a value code, display text and an Integer default flag.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferUse {
    /**
     * dictValue : 002
     * text : 交通工具
     * defaultFlag : 0
     */

    public String dictValue;
    public String text;
    public Integer defaultFlag;
}

/*
 * One dictionary option of value, text and Integer default flag, the same shape as TransferUse.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferoutTime {
    /**
     * dictValue : 0
     * text : 有效期内无限制
     * defaultFlag : 1
     */

    public String dictValue;
    public String text;
    public Integer defaultFlag;
}

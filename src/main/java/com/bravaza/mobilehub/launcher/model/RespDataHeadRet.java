/*
 * One entry of the ret list in RespDataHead, holding a return code and its message.
 */
package com.bravaza.mobilehub.launcher.model;

public class RespDataHeadRet {
    /**
     * retCode : SUS000000
     * retMsg :
     */

    public String retCode;
    public String retMsg;
}

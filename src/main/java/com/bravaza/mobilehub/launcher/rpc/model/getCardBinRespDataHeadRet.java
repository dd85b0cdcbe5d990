/*
 * One return entry of a result code string and its message.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCardBinRespDataHeadRet {
    /**
     * retCode : 000000000000
     * retMsg : 卡BIN查询成功
     */

    public String retCode;
    public String retMsg;
}

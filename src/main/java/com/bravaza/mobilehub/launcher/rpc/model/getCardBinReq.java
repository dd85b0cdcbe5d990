/*
 * Card BIN query request carrying baseInfo and the payee account number.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getCardBinReq {
    /**
     * baseInfo :
     * payeeAcctNo : 0003
     */

    public String baseInfo;
    public String payeeAcctNo;
}

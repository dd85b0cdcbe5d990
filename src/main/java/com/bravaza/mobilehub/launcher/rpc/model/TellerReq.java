/*
 * Teller request carrying the transfer's trade and serial numbers plus baseInfo and a business
 * type.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class TellerReq {

    /**
     * 当前转账流水号
     */
    public String tradeNo;

    /**
     * 转账编号
     */
    public String serialNum;

    public String baseInfo;

    public String businessType;

}

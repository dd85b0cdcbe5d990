/*
 * Transfer request naming the deposit and current accounts, amount, product and payType.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDtoCurrentReq {
    public String baseInfo;
    public String payType;
    public String productType;
    public String tranAmt;
    public String depositAcctNo;
    public String currentAcctNo;
}

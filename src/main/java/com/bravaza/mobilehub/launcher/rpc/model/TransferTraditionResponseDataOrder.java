package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponseDataOrder {
    /**
     * orderId : O_01_0001
     * orderDesc : 单笔转账2.0
     * path : /main/transfer_0925
     * orderName : 单笔转账2.0
     * orderAutoId : 1
     */

    public String orderId;
    public String orderDesc;
    public String path;
    public String orderName;
    /**
     * orderAutoId is numeric, while the other fields hold strings such as "O_01_0001".
     */
    public Integer orderAutoId;
}

package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponseDataPageset {
    /**
     * orderId : O_01_0001
     * pagePartitionDesc : 单笔转账发起
     * pagePartitionId : T_01_0001
     * pagePartitionName : ObtainPartPage
     * pagePartitionAutoId : 1
     */

    public String orderId;
    public String pagePartitionDesc;
    /**
     * In the sample, pagePartitionId "T_01_0001" has the same form as
     * TransferTraditionReq.themeId.
     */
    public String pagePartitionId;
    public String pagePartitionName;
    public Integer pagePartitionAutoId;
}

package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponseDataFlowset {
    /**
     * pageDesc : 转账输入额
     * flowId : F_01_0003
     * flowName : 单笔转账2.0
     * pageName : InputTransferPage
     * flowAutoId : 3
     * flowNode : 2
     */

    public String pageDesc;
    public String flowId;
    public String flowName;
    public String pageName;
    /**
     * flowAutoId is numeric, while flowNode is kept as a string such as "2".
     */
    public Integer flowAutoId;
    public String flowNode;
}

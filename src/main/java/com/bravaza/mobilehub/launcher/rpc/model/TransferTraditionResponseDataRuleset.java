package com.bravaza.mobilehub.launcher.rpc.model;

public class TransferTraditionResponseDataRuleset {
    /**
     * range :
     * action :
     * pagePartitionId : kk
     * ruleFields :
     * operator :
     * content : kk
     * condition :
     * ruleName : kk
     * ruleId : kk
     */

    public String range;
    public String action;
    public String pagePartitionId;
    public String ruleFields;
    public String operator;
    public String content;
    public String condition;
    public String ruleName;
    public String ruleId;
    public Integer ruleAutoId;
}

package com.bravaza.mobilehub.launcher.rpc.model;

/**
 *  规则设置
 */
public class Rule {

    /**
     * One rule: a field, an operator, a condition value and a range.
     */
    public String ruleId;           //规则标识
    public String ruleName ;        //规则名称
    public String ruleFields;     //规则字段
    public String rangeValue;       //范围值
    public String operator;         //运算符
    public String conditionValue;   //条件值
    public String rangeType;        //范围类型
}

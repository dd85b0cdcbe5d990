package com.bravaza.mobilehub.enterprisebundle.model;

/**
 *
 *"actionflag": "0", (结果规则标识0：反规则结果1：正规则结果)
 "actionid1": "3", (执行动作id1)
 "actionid": "3", (执行动作id1)
 "rules": [
 {
 "ruleid": "10000001" (规则id（Type621表ruleid字段）)
 }
 ],
 "rulelogic": "and", (逻辑：and   or)
 "actionid2": "4", (执行动作id2;与actionid放一起,对应action表的action)
 "pageid": "10000001",(pageId)
 "action": [
 {
 "actionid": "3", (执行动作id1;Type611表actionid字段)(软18、软17、软16、硬17、硬15、硬14 、硬13)
 "actionname": "Type611 actionname字段",
 "type": "hd", (action的type 动作类型)
 "actioncontent": "" (Type611 actioncontent字段)
 },
 {
 "actionid": "4", (执行动作id2;Type611表actionid字段)(软18、软17、软16、硬17、硬15、硬14 、硬13)
 "actionname": "Type611 actionname字段",
 "type": "hd",  (action的type 动作类型)
 "actioncontent": "" (Type611 actioncontent字段)
 }
 ]
 *
 *"orderid": "08000008",(orderId)(主规则)
 "pagerule": [
 {
 "actionflag": "0", (结果规则标识0：反规则结果1：正规则结果)
 "actionid1": "11", (执行动作id1)
 "rules": [
 {
 "ruleid": "10000005" (规则id（Type621表ruleid字段）)
 },
 {
 "ruleid": "10000006" (规则id（Type621表ruleid字段）)
 }
 ],
 "rulelogic": "and", (逻辑：and   or)
 "actionid2": "", (执行动作id2)
 "pageid": "10000001", (pageId)
 "action": [
 {
 "actionid": "11", (执行动作id1;Type611表actionid字段)(软18、软17、软16、硬17、硬15、硬14 、硬13)
 "actionname": "Type611 actionname字段",
 "type": "sd",  (action的type 动作类型)
 "actioncontent": "" (Type611 actioncontent字段)
 }
 ]
 },
 {
 "actionflag": "1", (结果规则标识0：反规则结果1：正规则结果)
 "actionid1": "11", (执行动作id1)
 "rules": [
 {
 "ruleid": "10000005" (规则id（Type621表ruleid字段）)
 },
 {
 "ruleid": "10000012" (规则id（Type621表ruleid字段）)
 }
 ],
 "rulelogic": "or", (逻辑：and   or)
 "actionid2": "", (执行动作id2)
 "pageid": "10000002", (pageId)
 "action": [
 {
 "actionid": "11", (执行动作id1;Type611表actionid字段)(软18、软17、软16、硬17、硬15、硬14 、硬13)
 "actionname": "Type611 actionname字段",
 "type": "sd", (action的type 动作类型)
 "actioncontent": "" (Type611 actioncontent字段)
 }
 ]
 }
 ]
 */
public class PageRule {

    /**
     * ruleIds is a single string, not a list, so splitting it into ids is left to the caller.
     */
    public String ruleLogic;
    public String pageId;
    public String actionFlag;
    public String action;
    public String actionContent;
    public String ruleIds;

    // "0": 反规则结果, "1": 正规则结果, 其它: false
    public boolean checkResult(boolean checkRult) {
        if (actionFlag == null) {
            return false;
        }
        switch (actionFlag) {
            case "0":
                checkRult = !checkRult;
                break;
            case "1":
                break;
            default:
                // Any unknown flag forces false, whatever the input was.
                checkRult = false;
                break;
        }
        return checkRult;
    }
}

/*
 * Holds one rule's page id, rule ids, logic and action strings. checkResult applies actionFlag to
 * a boolean computed elsewhere.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 * 本地弹框
 */
public class PageRule {

    public String pageId;
    public String ruleIds;
    public String ruleLogic;
    public String actionFlag;
    public String action;
    public String actionContent;

    /**
     * actionFlag为"0"时取反，为"1"时原样返回，其它情况返回false
     */
    public boolean checkResult(boolean result) {
        // Null is tested before the switch because switching on a null String throws
        // NullPointerException.
        if (actionFlag == null) {
            return false;
        }
        switch (actionFlag) {
            case "0":
                result = !result;
                break;
            case "1":
                break;
            default:
                result = false;
        }
        return result;
    }

}

/*
 * Describes one validation rule: an operator, a rangeValue whose form depends on that operator,
 * and metadata. checkStringValue applies text operators and checkDecimalValue applies numeric
 * comparisons. The two handle unknown operators differently: the string check passes and the
 * numeric check fails.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.regex.Pattern;

public class Rule {

    /*"autoId": 4,
            "ruleId": "10000001",
            "ruleName": "规则名字",
            "ruleFields": "rule1",
            "operator": ">",
            "rangeValue": "100",
            "rangeType": "converInt",
            "remark": "备注"*/
    public int autoId;
    public String ruleId;
    public String ruleName;

    public String ruleFields;
    public String operator;
    public String rangeValue;
    public String rangeType;
    public String remark;
    public String conditionValue;
    public String createDate;
    public String updateDate;

    /**
     * operator must not be null, because a switch on a null String throws NullPointerException.
     * "=" and "equals" need an exact match, and "regex" must match the whole ruleText. "required"
     * needs at least one character.
     */
    public boolean checkStringValue(String ruleText) {
        switch (operator) {
            case "=":
            case "equals":
                if (ruleText.equals(rangeValue)) {
                    return true;
                } else {
                    return false;
                }
            case "regex":
                if (Pattern.matches(rangeValue, ruleText)) {
                    return true;
                } else {
                    return false;
                }
            case "length": {
                boolean isCheck = true;
                // rangeValue must be "min,max" and both bounds are inclusive: "6,20" accepts 8
                // characters and rejects 21. An empty part such as "6," fails to parse, and a
                // value without a comma throws on splits[1].
                String[] splits = rangeValue.split(",", -1);
                Integer minLen = new Integer(splits[0]);
                Integer maxLen = new Integer(splits[1]);
                int intStrChar = ruleText.length();
                if (intStrChar < minLen || intStrChar > maxLen) {
                    isCheck = false;
                }
                return isCheck;
            }
            case "required": {
                if (ruleText.length() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Any other operator lets the text pass.
        return true;
    }

    /**
     * Both strings are parsed as doubles, so bad input throws NumberFormatException. rangeValue
     * "100" with ">" accepts "150.5" and rejects "100"; an unknown operator returns false.
     */
    public boolean checkDecimalValue(String ruleInt) {
        boolean isCheck = false;
        Double v1 = Double.valueOf(rangeValue);
        Double v2 = Double.valueOf(ruleInt);
        switch (operator) {
            case ">":
                if (v2.compareTo(v1) > 0) {
                    isCheck = true;
                }
                break;
            case "<":
                if (v2.compareTo(v1) < 0) {
                    isCheck = true;
                }
                break;
            case "=":
                if (v2.compareTo(v1) == 0) {
                    isCheck = true;
                }
                break;
            case ">=":
                if (v2.compareTo(v1) >= 0) {
                    isCheck = true;
                }
                break;
            case "<=":
                if (v2.compareTo(v1) <= 0) {
                    isCheck = true;
                }
                break;
        }
        return isCheck;
    }
}

/*
 * Holds one validation rule and checks a single value against it, either as a number with a
 * comparison operator or as text with an equality, regex, length or required operator. Both checks
 * read operator and rangeValue on each call.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.regex.Pattern;

/**
 * 规则模型.
 */
public class Rule {
    public int autoId;
    public String ruleId;
    public String ruleName;
    public String ruleFields;
    public String operator;
    public String conditionValue;
    public String rangeType;
    public String rangeValue;
    public String remark;
    public String createDate;
    public String updateDate;

    /**
     * Parses both sides with Double.valueOf, so a null or non-numeric rangeValue or id2 throws,
     * and a null operator throws in the switch. An unknown operator gives false. Example: operator
     * ">=", rangeValue "100", id2 "100.0" gives true.
     */
    public boolean checkDecimalValue(String id2) {
        Double rangeRight = Double.valueOf(rangeValue);
        Double id2Right = Double.valueOf(id2);
        boolean isTrue = false;
        switch (operator) {
            case ">":
                isTrue = id2Right.compareTo(rangeRight) > 0;
                break;
            case ">=":
                isTrue = id2Right.compareTo(rangeRight) >= 0;
                break;
            case "<":
                isTrue = id2Right.compareTo(rangeRight) < 0;
                break;
            case "<=":
                isTrue = id2Right.compareTo(rangeRight) <= 0;
                break;
            case "=":
                isTrue = id2Right.compareTo(rangeRight) == 0;
                break;
            default:
                break;
        }
        return isTrue;
    }

    /**
     * 判断值是否符合规则校验.
     *
     * @param id2 待校验的值.
     * @return
     */
    public boolean checkStringValue(String id2) {
        boolean isTrue = true;
        int type;
        switch (operator) {
            case "required":
                type = 4;
                break;
            case "equals":
                type = 1;
                break;
            case "=":
                type = 0;
                break;
            case "regex":
                type = 2;
                break;
            case "length":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        // An unknown operator keeps isTrue true, unlike checkDecimalValue, which returns false; a
        // null id2 throws in every other case.
        switch (type) {
            case 0:
            case 1:
                // "=" and "equals" both require an exact, case-sensitive match with rangeValue.
                isTrue = id2.equals(rangeValue);
                break;
            case 2:
                isTrue = Pattern.matches(rangeValue, id2);
                break;
            case 3:
                // rangeValue must hold two integers such as "6,12", so "abcdefgh" passes; "6,"
                // throws NumberFormatException and "6" throws ArrayIndexOutOfBoundsException.
                String[] range = rangeValue.split(",", -1);
                Integer lengthFrom = new Integer(range[0]);
                Integer lengthTo = new Integer(range[1]);
                isTrue = id2.length() >= lengthFrom && id2.length() <= lengthTo;
                break;
            case 4:
                //长度大于零即满足必填
                isTrue = id2.length() > 0;
                break;
            default:
                break;
        }
        return isTrue;
    }
}

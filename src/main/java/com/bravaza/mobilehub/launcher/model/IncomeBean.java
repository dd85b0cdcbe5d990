/*
 * Pairs a float amount total with its date string; no behaviour.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 * 存储金额以及对应的日期
 */
public class IncomeBean {

    public float grandTotals;
    public String createDate;
}

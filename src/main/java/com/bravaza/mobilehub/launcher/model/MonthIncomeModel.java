/*
 * Income, expenditure and a percentage kept as strings, so "15%" keeps its sign.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 收支情况
 */
public class MonthIncomeModel implements Serializable {


    /**
     * exPer : 15%
     * expenditure : 1314766.64
     * income : 8605771.94
     */

    public String exPer;
    public String expenditure;
    public String income;
}

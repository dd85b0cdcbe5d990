/*
 * Credit, loan and current balances and a date, all as strings; any numeric parsing is left to
 * readers.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * 个人资产信息
 */
public class PersonalAssets implements Serializable {

    /**
     * xykTotalBalan : 6400.220000
     * curDate : 2016-09-18
     * dkTotalBalan : 500000.000000
     * hqTotalBalan : 12475129.410000
     */

    public String xykTotalBalan;
    public String curDate;
    public String dkTotalBalan;
    public String hqTotalBalan;
}

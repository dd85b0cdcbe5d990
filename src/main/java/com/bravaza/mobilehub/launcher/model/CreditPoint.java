/*
 * Serializable wrapper whose CreditPoint list holds level and balance entries kept as strings, in
 * the same shape as CdPoint.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡积分
 */
public class CreditPoint implements Serializable {

    public List<CreditPointInfo> CreditPoint;

    public class CreditPointInfo implements Serializable {
        //积分等级
        public String score_level;
        //积分余额
        public String now_total_score_after;
    }
}

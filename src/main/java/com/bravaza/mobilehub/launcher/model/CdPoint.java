/*
 * Serializable wrapper whose list, named like the class, holds non-static level and balance
 * entries kept as strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

/**
 * CDP积分
 */
public class CdPoint implements Serializable {

    public List<CdPointInfo> CdPoint;

    public class CdPointInfo implements Serializable {
        //积分等级
        public String score_level;
        //积分余额
        public String now_total_score_after;
    }
}

/*
 * Holds lottery configuration strings. getRouterModel builds a new RouterModel from h5Id and
 * totalUrl on each call.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 *抽奖配置Model
 */
public class LotteryDeployModel {
    public String qual;
    public String totalUrl;
    public String h5Id;
    public String md5;

    public String branchId;
    public String urlInfo;
    public String custId;
    public String activityType;
    public String userId;

    public RouterModel getRouterModel () {
        RouterModel routerModel = new RouterModel();
        routerModel.h5AppId = h5Id;
        routerModel.router = totalUrl;
        return routerModel;
    }

    /**
     * True only when qual is exactly "Y". Null, "y" or "N" give false.
     */
    public boolean isGetLotteryDeploy() {
        return "Y".equals(qual);
    }
}

/*
 * Builds RouterModel route descriptors through a lazily created shared instance that holds no
 * other state. getWeb fills only the link with a URL; every other method fills router with a page
 * path and h5AppId with one of four fixed ids, so each page is tied to exactly one id.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.text.TextUtils;

import com.bravaza.mobilehub.launcher.model.RouterModel;

public class RouterUtils {

    private static RouterUtils instance;

    private RouterUtils() {}

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static RouterUtils getInstance() {
        if (null == instance) {
            instance = new RouterUtils();
        }
        return instance;
    }

    /**
     * Only link is set; router and h5AppId keep whatever defaults RouterModel gives them.
     */
    public RouterModel getWeb(String url) {
        RouterModel routerModel = new RouterModel();
        routerModel.link = url;
        return routerModel;
    }

    /**
     * Ids as used below: 01 for transfer, fixed and live-rotation pages, 02 for the loan page, 03
     * for the approval list, 04 for transaction detail, operation log, electronic receipt and
     * agreement pages.
     */
    public static final String h5AppId01 = "20000001";
    public static final String h5AppId02 = "20000002";
    public static final String h5AppId03 = "20000003";
    public static final String h5AppId04 = "20000004";

    public RouterModel getTransactionDetails(String query) {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/transaction-detail";
        // The query is appended only when non-empty: "id=5" gives "/transaction-detail?id=5",
        // while null or "" leaves the bare path.
        if (!TextUtils.isEmpty(query)) {
            routerModel.router = routerModel.router + "?" + query;
        }
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    public RouterModel getTransfer() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/transfer-home";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    public RouterModel getTransferRemittance() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/transfer-remittance-process";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    public RouterModel getFixedHome(String query) {
        RouterModel routerModel = new RouterModel();
        // The separator is always added, so an empty query gives "/fixed-home?", and the query is
        // inserted as given without encoding.
        routerModel.router = "/fixed-home?" + query;
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    /**
     * app直播轮播
     */
    public RouterModel getLiveRotation() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/live-rotation";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    /**
     * app贷款
     */
    public RouterModel getLoanHome() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/loan-business";
        routerModel.h5AppId = h5AppId02;
        return routerModel;
    }

    /**
     * 代办审批
     */
    public RouterModel getApprovalList() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/approval-list";
        routerModel.h5AppId = h5AppId03;
        return routerModel;
    }

    /**
     * 操作记录
     */
    public RouterModel getOperationLog() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/operation-log";
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    /**
     * 电子回单
     */
    public RouterModel getElectronicReceipt() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/electronic-receipt";
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    /**
     * 协议组件
     */
    public RouterModel getAgreementComponent(String query) {
        RouterModel routerModel = new RouterModel();
        // As in getFixedHome, "?" is always added and the query is not encoded.
        routerModel.router = "/agreement-component?" + query;
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

}

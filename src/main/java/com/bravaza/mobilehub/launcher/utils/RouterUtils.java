/*
 * Builds RouterModel navigation targets, with one factory method per destination page. Most
 * methods create a fresh RouterModel, put a route path in router (sometimes with a query string)
 * and choose the owning app through h5AppId, using either a static constant or a literal. getWeb
 * and getWxJktz work differently: they fill link and, in the second case, linkTitle. Callers get
 * the shared instance from getInstance and may call the builders in any order, because no builder
 * reads or changes any field of the instance. Each call returns a new object, so a caller can edit
 * the returned model without affecting later calls.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.text.TextUtils;

import com.bravaza.mobilehub.launcher.model.RouterModel;

/**
 * The app id constants are public static final strings, so they are compile-time constants that
 * other code can read without an instance.
 */
public class RouterUtils {

    /**
     * 橙收贷_贷款助手
     */
    public static final String h5AppId01 = "10000001";
    /**
     * 橙收贷_预约挂号
     */
    public static final String h5AppId02 = "10000002";
    /**
     * 橙收贷_交易转账汇款
     */
    public static final String h5AppId03 = "10000003";
    /**
     * 橙收贷_信用卡
     */
    public static final String h5AppId04 = "10000004";
    /**
     * 橙收贷_智能理财
     */
    public static final String h5AppId05 = "10000005";
    /**
     * 橙收支_我的收支
     */
    public static final String h5AppId06 = "10000006";
    /**
     * 橙收支_生活优惠
     */
    public static final String h5AppId07 = "10000007";
    /**
     * 橙收支_生活缴费
     */
    public static final String h5AppId08 = "10000008";
    /**
     * 橙共享_客户管理
     */
    public static final String h5APPERPId = "30000001";

    /**
     * Created lazily by getInstance. The class has no other instance fields, so this object
     * carries no data of its own.
     */
    private static RouterUtils instance;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private RouterUtils() {
    }

    public static RouterUtils getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            instance = new RouterUtils();
        }
        return instance;
    }

    /**
     * 第三方页面
     *
     * @param url
     * @return RouterModel
     */
    public RouterModel getWeb(String url) {
        // Only link is set, and router and h5AppId are left as RouterModel initialises them, so
        // the result names an external address rather than an app route. url is stored exactly as
        // passed.
        RouterModel routerModel = new RouterModel();
        routerModel.link = url;
        return routerModel;
    }

    /**
     * 获取网银转帐进展页面
     *
     * @return
     */
    public RouterModel getTransferRemittanceProcess() {
        RouterModel routerModel = new RouterModel();
        // Uses the same app id as getTzPay but a different route.
        routerModel.router = "/transfer-remittance-process";
        routerModel.h5AppId = h5AppId03;
        return routerModel;
    }

    /**
     * 获取网银电子回单页面
     *
     * @return
     */
    public RouterModel getTzPay() {
        RouterModel routerModel = new RouterModel();
        // This route string is identical to the one in getEnterPriseTzPay, so the two results
        // differ only in h5AppId.
        routerModel.router = "/business-payment";
        routerModel.h5AppId = h5AppId03;
        return routerModel;
    }

    /**
     * 企业商家收款页面
     *
     * @return
     */
    public RouterModel getEnterPriseTzPay() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/business-payment";
        // The app id here is a literal rather than one of the class constants.
        routerModel.h5AppId = "20000001";
        return routerModel;
    }

    /**
     * 获取新版本电力缴费页面
     *
     * @return
     */
    public RouterModel getNewElectricityRouter(String lifeType, String dedcutNo, String feeId) {
        RouterModel routerModel = new RouterModel();
        // lifeType arrives as a string and all three arguments go into the query verbatim. For
        // example, lifeType "2", dedcutNo "D1" and feeId "7" give
        // /electricity-fees-automatic?lifeType=2&dedcutNo=D1&feeId=7.
        routerModel.router = "/electricity-fees-automatic?lifeType=" + lifeType + "&dedcutNo=" + dedcutNo + "&feeId=" + feeId;
        routerModel.h5AppId = h5AppId08;
        return routerModel;
    }

    /**
     * 获取电力缴费页面
     *
     * @return
     */
    public RouterModel getElectricityRouter(int lifeType, String dedcutNo) {
        RouterModel routerModel = new RouterModel();
        // The integer lifeType only selects the path, and the query always carries lifeType=1. For
        // example, lifeType 3 with dedcutNo "A9" yields
        // /electricity-fees-shortcut?lifeType=1&dedcutNo=A9. Any value other than 1, 2 or 3
        // matches no branch, so no router is assigned.
        if (1 == lifeType) {
            routerModel.router = "/electricity-fees?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (2 == lifeType) {
            routerModel.router = "/electricity-fees-automatic?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (3 == lifeType) {
            routerModel.router = "/electricity-fees-shortcut?lifeType=1&dedcutNo=" + dedcutNo;
        }


        // Assigned after the branches, so h5AppId is set even when no branch matched.
        routerModel.h5AppId = h5AppId08;
        return routerModel;
    }

    /**
     * 获取水缴费页面
     *
     * @return
     */
    public RouterModel getWaterRouter(int lifeType, String dedcutNo) {
        RouterModel routerModel = new RouterModel();
        // Only branch 1 selects a water-specific path. Branches 2 and 3 build the same strings
        // that getElectricityRouter builds for those values.
        if (1 == lifeType) {
            routerModel.router = "/water-fees?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (2 == lifeType) {
            routerModel.router = "/electricity-fees-automatic?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (3 == lifeType) {
            routerModel.router = "/electricity-fees-shortcut?lifeType=1&dedcutNo=" + dedcutNo;
        }
        routerModel.h5AppId = h5AppId08;
        return routerModel;
    }

    /**
     * 获取天然气缴费页面
     *
     * @return
     */
    public RouterModel getGasRouter(int lifeType, String dedcutNo) {
        RouterModel routerModel = new RouterModel();
        // Follows the same pattern as getWaterRouter: branch 1 gives the gas path, branches 2 and
        // 3 reuse the automatic and shortcut paths, and other values leave router unassigned.
        if (1 == lifeType) {
            routerModel.router = "/gas-fees?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (2 == lifeType) {
            routerModel.router = "/electricity-fees-automatic?lifeType=1&dedcutNo=" + dedcutNo;
        } else if (3 == lifeType) {
            routerModel.router = "/electricity-fees-shortcut?lifeType=1&dedcutNo=" + dedcutNo;
        }
        routerModel.h5AppId = h5AppId08;

        return routerModel;
    }

    /**
     * 手机缴费页面
     *
     * @return
     */
    public RouterModel getPhoneRouter(String phone, String name) {
        RouterModel routerModel = new RouterModel();
        // feeId is fixed at 0 and lifeType at 1. phone and name are concatenated into the query as
        // given.
        routerModel.router = "/life-payment-PhoneFare?lifeType=1&feeId=0&phone=" + phone + "&name=" + name;
        routerModel.h5AppId = h5AppId08;
        return routerModel;
    }

    /**
     * 获取生活缴费中心入口
     *
     * @return
     */
    public RouterModel getLifePaymentMoreRouter() {
        RouterModel routerModel = new RouterModel();
        // Takes no parameters and gives the entry route of the h5AppId08 app, which also owns the
        // fee and phone routes above.
        routerModel.router = "/life-payment-home";
        routerModel.h5AppId = h5AppId08;
        return routerModel;
    }

    /**
     * 充值产品购买币别页面
     *
     * @param params
     * @return
     */
    public RouterModel getFixedHome(String params) {
        RouterModel routerModel = new RouterModel();
        // "?" is appended unconditionally, so params must already be a complete query string such
        // as a=1&b=2. An empty params leaves a trailing "?".
        routerModel.router = "/fixed-home?" + params;
        routerModel.h5AppId = h5AppId02;
        return routerModel;
    }

    /**
     * 充值产品赎回币别页面
     *
     * @param params
     * @return
     */
    public RouterModel getLargeDepositCertficateRedempiton(String params) {
        RouterModel routerModel = new RouterModel();
        // Follows the same pattern as getFixedHome under h5AppId02: the caller supplies everything
        // after the "?".
        routerModel.router = "/large-deposit-certficate-redempiton?" + params;
        routerModel.h5AppId = h5AppId02;
        return routerModel;
    }

    /**
     * 进入交易明细页面
     *
     * @return
     */
    public RouterModel getTransactionDetails(String params) {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/transaction-details";
        // TextUtils.isEmpty is true for null and for a zero-length string, and in both cases the
        // bare path is returned with no trailing "?". Otherwise, params "page=2" gives
        // /transaction-details?page=2.
        if (!TextUtils.isEmpty(params)) {
            routerModel.router += "?" + params;
        }
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 获取账户余额页面
     *
     * @return
     */
    public RouterModel getBalance() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/balance";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 获取操作日志页面
     *
     * @return
     */
    public RouterModel getOperationLog() {
        RouterModel routerModel = new RouterModel();
        // One of several parameterless h5AppId06 routes, together with balance, family account,
        // life information and life optimisation.
        routerModel.router = "/operation-log";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 获取家庭账户页面
     *
     * @return
     */
    public RouterModel getFamilyAccountHome() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/family-account-home";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 获取生活信息页面
     *
     * @return
     */
    public RouterModel getLifeInfo() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/life-information";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 获取生活优化页面
     *
     * @return
     */
    public RouterModel getLifeOpZation() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/life-optimization";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 金融理财页面
     *
     * @return
     */
    public RouterModel getFinancialList() {
        RouterModel routerModel = new RouterModel();
        // This is the only builder that uses h5AppId05.
        routerModel.router = "/financial-list";
        routerModel.h5AppId = h5AppId05;
        return routerModel;
    }

    /**
     * 贷款概览页面
     *
     * @return
     */
    public RouterModel getLend() {
        RouterModel routerModel = new RouterModel();
        // h5AppId01 backs four routes: /lend, /loan-home, /Epledge-repayment and /repayment.
        routerModel.router = "/lend";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    /**
     * 贷款助手页面
     *
     * @return
     */
    public RouterModel getLoanHome() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/loan-home";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }


    /**
     * 质押贷款还款页面
     *
     * @return
     */
    public RouterModel getLiveEpledgeRepayment() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Epledge-repayment";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    /**
     * 信贷还款页面
     *
     * @return
     */
    public RouterModel getLiveRepayment() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/repayment";
        routerModel.h5AppId = h5AppId01;
        return routerModel;
    }

    /**
     * 实时转账页面
     *
     * @return
     */
    public RouterModel getLiveRotation() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/live-rotation";
        // Uses h5AppId02, as getFixedHome and getLargeDepositCertficateRedempiton do.
        routerModel.h5AppId = h5AppId02;
        return routerModel;
    }

    /**
     * 客户列表页面
     *
     * @return
     */
    public RouterModel getCustomerList() {
        RouterModel routerModel = new RouterModel();
        // Same route and app id as addApply, so the two builders return models with equal field
        // values.
        routerModel.router = "/customer";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 进入授权地址管理页面
     *
     * @return
     */
    public RouterModel getAddress() {
        RouterModel routerModel = new RouterModel();
        // Same route and app id as getAddressManage.
        routerModel.router = "/address_manage";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * APPEHR   考勤
     *
     * @return
     */
    public RouterModel getAttendance() {
        RouterModel routerModel = new RouterModel();
        // h5APPEHRId is declared further down the class. Because it is a static final constant, it
        // can be used here whatever its position.
        routerModel.router = "/Attendance";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   个人设置
     *
     * @return
     */
    public RouterModel getSets() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Sets";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   签到
     *
     * @return
     */
    public RouterModel getSignIn() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/SignIn";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   关于
     *
     * @return
     */
    public RouterModel getAbout() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/about";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   考勤查询
     *
     * @return
     */
    public RouterModel getAttendanceQuery() {
        RouterModel routerModel = new RouterModel();
        // The two-segment path is stored as a single route string.
        routerModel.router = "/AttendanceQuery/AttendanceQuery";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   加入机构
     *
     * @return
     */
    public RouterModel getJoin() {
        RouterModel routerModel = new RouterModel();
        // getJoin and getCreateGroup differ only in their route: /RegisteSign versus /Registe.
        routerModel.router = "/RegisteSign";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   创建机构
     *
     * @return
     */
    public RouterModel getCreateGroup() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Registe";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   查询机构
     *
     * @return
     */
    public RouterModel getAddGroup() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Organization/OrganizationQuery";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   修改机构
     *
     * @return
     */
    public RouterModel getAmendGroup() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Amend";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   退出机构
     *
     * @return
     */
    public RouterModel getExitGroup() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/ExitOrganizaition";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR   协议
     *
     * @return
     */
    public RouterModel getAgreement() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/RegisteAgreement";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * 订单列表
     *
     * @return
     */
    public RouterModel getBussOrderList() {
        RouterModel routerModel = new RouterModel();
        // Belongs to the h5APPERPId group, along with the customer, address, goods, store, invoice
        // and cart routes.
        routerModel.router = "/order_list";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }


    /**
     * APPEHR 个人信息
     *
     * @return
     */
    public RouterModel getEHRMemberInfoPerson() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/MemberInfoPerson";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * 信息完善
     *
     * @return
     */
    public RouterModel getHinfoComplete() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/hinfoComplete";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * APPEHR 机构名称
     *
     * @return
     */
    public RouterModel getEHROrganizationOrganizationName() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/Organization/OrganizationName";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * 商品详情
     *
     * @return
     */
    public RouterModel getHgoodDetail(String params) {
        RouterModel routerModel = new RouterModel();
        // Like getFixedHome, appends "?" unconditionally and expects params to hold the whole
        // query.
        routerModel.router = "/hgoodDetail?" + params;
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }


    /**
     * Builds the product list route for storeId. getStoreProducts builds the same route with an
     * extra flag=caigou parameter.
     */
    public RouterModel getMyStoreProducts(String storeId) {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/proList?storeId=" + storeId;
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    public RouterModel getStoreProducts(String storeId) {
        RouterModel routerModel = new RouterModel();
        // storeId goes in as given and flag=caigou always follows it. For example, storeId "S5"
        // gives /proList?storeId=S5&flag=caigou.
        routerModel.router = "/proList?storeId=" + storeId + "&flag=caigou";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 进入更多商家
     *
     * @return
     */
    public RouterModel getMoreStores() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/recommendStores";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 商家列表（买家好商品）
     *
     * @return
     */
    public RouterModel getHGoodLisBuyer() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/hgoodListBuyer";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 商家列表（卖家好商品）
     *
     * @return
     */
    public RouterModel getHGoodListSaler() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/hgoodListSaler";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }


    /**
     * 售后退货
     *
     * @return
     */
    public RouterModel getSalesRefundList() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/afterServerList";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 开票抬头
     *
     * @return
     */
    public RouterModel getInvoice() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/hinvoiceTitle";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 我的购物车
     *
     * @return
     */
    public RouterModel getGoodCart() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/hshopCart";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 申请
     *
     * @return
     */
    public RouterModel addApply() {
        RouterModel routerModel = new RouterModel();
        // Same route and app id as getCustomerList.
        routerModel.router = "/customer";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 新增事件
     *
     * @return
     */
    public RouterModel addEvent() {
        RouterModel routerModel = new RouterModel();
        // Uses h5AppId06, not the h5APPERPId used by the builders around it.
        routerModel.router = "/eventcenter-add";
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 预约挂号外部页面
     *
     * @return
     */
    public RouterModel getWxJktz() {
        RouterModel routerModel = new RouterModel();
        // Builds an external target the way getWeb does: link and linkTitle are set, and router
        // and h5AppId are left untouched.
        routerModel.link = "http://wx.jktz.gov.cn";
        routerModel.linkTitle = "预约挂号";
        return routerModel;
    }

    /**
     * 地址管理
     *
     * @return
     */
    public RouterModel getAddressManage() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/address_manage";
        routerModel.h5AppId = h5APPERPId;
        return routerModel;
    }

    /**
     * 漫巡协议
     *
     * @return
     */
    public RouterModel getAgreementComponent(String params) {
        RouterModel routerModel = new RouterModel();
        // params is appended after an unconditional "?".
        routerModel.router = "/agreement-component?" + params;
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 二维码详情
     *
     * @return
     */
    public RouterModel getQrCodeDetails(String params) {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/qrCode-details";
        // Uses the same empty check as getTransactionDetails: null or empty params gives the bare
        // /qrCode-details path.
        if (!TextUtils.isEmpty(params)) {
            routerModel.router += "?" + params;
        }
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    /**
     * 首页
     *
     * @return
     */
    public RouterModel getHome() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/home";
        // h5APPERP3Id is used only by this builder.
        routerModel.h5AppId = h5APPERP3Id;
        return routerModel;
    }


    /**
     * Declared after getHome, which uses it. This compiles because instance methods can refer to a
     * static final field anywhere in the class.
     */
    public static final String h5APPERP3Id = "30000003";

    /**
     * 一般授权  隐私
     *
     * @return
     */
    public RouterModel authenticationPublic() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/authenticationPublic";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * App id shared by the attendance, organization, personal-information and privacy routes, both
     * above and below this point.
     */
    public static final String h5APPEHRId = "30000002";


    /**
     * 机构隐私
     *
     * @return
     */
    public RouterModel privacySettings() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/privacySettings";
        routerModel.h5AppId = h5APPEHRId;
        return routerModel;
    }

    /**
     * 获取客户发布的广告
     *
     * @param userId
     * @return
     */
    public RouterModel getPublicationAds(String userId) {
        RouterModel routerModel = new RouterModel();
        // Single-argument overload. The two-argument form below adds businessId after userId.
        routerModel.router = "/life-release?userId=" + userId;
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }

    public RouterModel getPublicationAds(String userId, String businessId) {
        RouterModel routerModel = new RouterModel();
        // Both ids are concatenated as given. For example, userId "u1" and businessId "b2" give
        // /life-release?userId=u1&businessId=b2.
        routerModel.router = "/life-release?userId=" + userId + "&businessId=" + businessId;
        routerModel.h5AppId = h5AppId06;
        return routerModel;
    }
    /**
     * 隐私协议
     *
     * @return
     */
    public RouterModel getPrivacyAgreement() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/privacyAgreement";
        // The app id is a literal and has no constant in the class.
        routerModel.h5AppId = "30000005";
        return routerModel;
    }

    /**
     * 信用卡限额提升进度
     *
     * @return
     */
    public RouterModel getCreditTransferProgress() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/transfer-progress";
        // h5AppId04 is shared by the four credit card builders at the end of the class.
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    /**
     * 信用卡临时额度申请进度
     *
     * @return
     */
    public RouterModel getCreditRepaymentProgress() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/repayment-progress";
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    /**
     * 信用卡单笔分期
     *
     * @return
     */
    public RouterModel getCreditInstallment() {
        RouterModel routerModel = new RouterModel();
        routerModel.router = "/installment";
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

    /**
     * 信用卡最新账单
     *
     * @return
     */
    public RouterModel getCreditBill(String params) {
        RouterModel routerModel = new RouterModel();
        // Unlike the other h5AppId04 routes, this one always adds a query: params is appended
        // after "?" as given.
        routerModel.router = "/bill?" + params;
        routerModel.h5AppId = h5AppId04;
        return routerModel;
    }

}

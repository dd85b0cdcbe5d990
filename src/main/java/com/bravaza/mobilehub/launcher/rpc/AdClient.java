/*
 * Declares advertising and marketing-campaign RPC operations. All nine methods take the same
 * AdPostReq, carry @SignCheck and return CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AdPostReq;

/**
 * The method named paactivityPost is bound to getAdvertisement, not to paActivity; paActivity is
 * reached through ActivityClient.
 */
public interface AdClient {
    /**
     * 查询广告（getAdvertisement）
     */
    @OperationType("getAdvertisement")
    @SignCheck
    CommonResponse paactivityPost(AdPostReq req);

    /**
     * From here on, each Java method name equals its remote operation name.
     */
    @OperationType("queryAllActivityPageConfigList")
    @SignCheck
    CommonResponse queryAllActivityPageConfigList(AdPostReq req);

    @OperationType("findAllConfigData")
    @SignCheck
    CommonResponse findAllConfigData(AdPostReq req);

    @OperationType("queryHomepageAdsByFlag")
    @SignCheck
    CommonResponse queryHomepageAdsByFlag(AdPostReq req);

    @OperationType("marketCampaignCalculation")
    @SignCheck
    CommonResponse marketCampaignCalculation(AdPostReq req);

    @OperationType("queryCouponOrMarketActivityTrial")
    @SignCheck
    CommonResponse queryCouponOrMarketActivityTrial(AdPostReq req);

    @OperationType("addActNum")
    @SignCheck
    CommonResponse addActNum(AdPostReq req);

    @OperationType("judgeRightInterestNew")
    @SignCheck
    CommonResponse judgeRightInterestNew(AdPostReq req);
    /**
     * 权益查询
     */
    @OperationType("queryInterestsAct")
    @SignCheck
    CommonResponse queryInterestsAct(AdPostReq req);

}

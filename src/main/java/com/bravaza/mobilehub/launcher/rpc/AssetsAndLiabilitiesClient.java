/*
 * Declares three signature-checked RPC operations for the asset views: getTotal for the overview,
 * queryAmtCount for allocation and queryAssetsAndLiabilities for the balance sheet. Each has its
 * own request class and returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GettotalPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryamtcountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryassetsandliabilitiesPostReq;

/**
 * Each method name is the operation name lowercased plus Post.
 */
public interface AssetsAndLiabilitiesClient {
    /**
    * 资产总览查询（getTotal）
    */
    @OperationType("getTotal")
    @SignCheck
    CommonResponse gettotalPost(GettotalPostReq req);

    /**
    * 资产配置情况（queryAmtCount）
    */
    @OperationType("queryAmtCount")
    @SignCheck
    CommonResponse queryamtcountPost(QueryamtcountPostReq req);

    /**
    * 资产负债表查询（queryAssetsAndLiabilities）
    */
    @OperationType("queryAssetsAndLiabilities")
    @SignCheck
    CommonResponse queryassetsandliabilitiesPost(QueryassetsandliabilitiesPostReq req);

}

/*
 * Declares four signature-checked RPC operations for enterprise account opening, each returning
 * CommonResponse. They check that opening information is complete, whether a new party must be
 * reported, the enterprise account details, and whether the agreement has been checked.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckisuppartyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryenterpriseinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryischeckagreepartyPostReq;

/**
 * Method casing is mixed: checkImproveInfoPost and queryEnterpriseInfoPost keep camel case while
 * the other two are lowercased, and queryEnterpriseInfoPost still takes the lowercased
 * QueryenterpriseinfoPostReq.
 */
public interface CcopPartyClient {
    /**
    * 开户信息完整性验证(checkImproveInfo)
    */
    @OperationType("checkImproveInfo")
    @SignCheck
    CommonResponse checkImproveInfoPost(CheckImproveInfoPostReq req);

    /**
    * 是否需要上报新开户对象(checkIsUpParty)
    */
    @OperationType("checkIsUpParty")
    @SignCheck
    CommonResponse checkisuppartyPost(CheckisuppartyPostReq req);

    /**
    * 查询企业账户信息(queryEnterpriseInfo)
    */
    @OperationType("queryEnterpriseInfo")
    @SignCheck
    CommonResponse queryEnterpriseInfoPost(QueryenterpriseinfoPostReq req);

    /**
    * 查询是否已核对协议(queryIsCheckAgreeParty)
    */
    @OperationType("queryIsCheckAgreeParty")
    @SignCheck
    CommonResponse queryischeckagreepartyPost(QueryischeckagreepartyPostReq req);

}

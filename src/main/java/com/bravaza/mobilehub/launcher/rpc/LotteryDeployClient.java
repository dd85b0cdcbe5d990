/*
 * Declares four signed calls: a user lookup by globalId, two biometric identification
 * authentication queries (one of them through the security center), and getLotteryDeploy.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BasePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;

/**
 * The first three methods share BasePostReq as their request, so one request shape serves the
 * globalId lookup and both authentication queries. Only getlotterydeployPost needs its own
 * GetlotterydeployPostReq.
 */
public interface LotteryDeployClient {

    /**
     * 根据globalId查询用户信息
     */

    @OperationType("queryUserInfoByGlobalId")
    @SignCheck
    CommonResponse queryUserInfoByGlobalId(BasePostReq request);

    /**
     * 查询手段认证
     */

    @OperationType("queryBioIdentificationAuth")
    @SignCheck
    CommonResponse queryBioIdentificationAuth(BasePostReq request);

    /**
     * 查询手段认证(安全中心)
     */

    @OperationType("queryBioIdentificationAuthFromSecurityCenter")
    @SignCheck
    CommonResponse queryBioIdentificationAuthFromSecurityCenter(BasePostReq request);

    /**
     * lotteryDeploy
     * getLotteryDeploy api
     */
    @OperationType("getLotteryDeploy")
    @SignCheck
    CommonResponse getlotterydeployPost(GetlotterydeployPostReq request);
}

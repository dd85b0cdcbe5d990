/*
 * Declares three charge RPC calls: reading charge information, listing labels, and saving or
 * updating a charge. Each is bound to its remote operation by OperationType, carries SignCheck,
 * takes its own request type and returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetchargeinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlablePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdateorsavechargePostReq;

public interface ChargeClient {

    /**
     * 获取充值相关信息
     */
    @OperationType("getChargeInfo")
    @SignCheck
    public CommonResponse getchargeinfoPost(GetchargeinfoPostReq req) ;

    /**
     * 获取标签列表
     */
    @OperationType("getLable")
    @SignCheck
    public CommonResponse getlablePost(GetlablePostReq req) ;

    /**
     * 修改或者更新充值信息
     */
    @OperationType("updateOrSaveCharge")
    @SignCheck
    public CommonResponse updateorsavechargePost(UpdateorsavechargePostReq req) ;

}

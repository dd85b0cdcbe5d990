/*
 * Declares the RPC calls that fetch a customer's assets and liabilities and their account
 * manager's details. The RPC framework binds each method to the remote operation named in its
 * OperationType, both methods carry SignCheck, and both return the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetassetsandliabilitiesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomermgrinfoPostReq;

public interface CenterClient {
    /**
     * 获取资产与负债等信息
     */
    @OperationType("getAssetsAndLiabilities")
    @SignCheck
    public CommonResponse getassetsandliabilitiesPost(GetassetsandliabilitiesPostReq req) ;

    /**
     * 获取客户经理信息
     */
    @OperationType("getCustomerMgrInfo")
    @SignCheck
    public CommonResponse getcustomermgrinfoPost(GetcustomermgrinfoPostReq req) ;

}

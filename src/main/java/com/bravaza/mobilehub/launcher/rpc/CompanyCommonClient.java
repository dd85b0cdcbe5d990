/*
 * Declares one RPC call that refreshes the platform-side company token. It is bound to
 * refreshCompanyToken, carries SignCheck and returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshtokenPostReq;

public interface CompanyCommonClient {

    /**
     * 平台端刷新token
     */
    @OperationType("refreshCompanyToken")
    @SignCheck
    public CommonResponse enterPriseRefreshToken(RefreshtokenPostReq req) ;

}

/*
 * Declares one signed call, selectNetworkQuery, that sends a SelectnetworkqueryPostReq and returns
 * the generic CommonResponse wrapper.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SelectnetworkqueryPostReq;

public interface  NetworkQueryClient {


    /**
     * networkQuery
     * selectNetworkQuery api
     */
    @OperationType("selectNetworkQuery")
    @SignCheck
    CommonResponse selectnetworkqueryPost(SelectnetworkqueryPostReq request);
}

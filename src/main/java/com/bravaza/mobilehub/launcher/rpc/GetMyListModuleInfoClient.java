/*
 * Declares one signed call to getMyListModuleInfo. It reuses the request type and method name of
 * GetListModuleInfoClient's module-list call, so which operation runs depends on which interface
 * the caller holds.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetlistmoduleinfoPostReq;

public interface  GetMyListModuleInfoClient {


    /**
     * getMyListModuleInfo
     * getMyListModuleInfo api
     */
    @OperationType("getMyListModuleInfo")
    @SignCheck
    CommonResponse getlistmoduleinfoPost(GetlistmoduleinfoPostReq request);
}

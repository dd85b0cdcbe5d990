/*
 * Declares one remote operation, operLogsType, which takes an OperlogstypePostReq, returns a
 * CommonResponse and is marked with SignCheck.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.OperlogstypePostReq;

/**
 * @description 用户服务Service
 */
public interface UserBusinessOperClient {

    @OperationType("operLogsType")
    @SignCheck
    CommonResponse operlogstypePost(OperlogstypePostReq req);

}

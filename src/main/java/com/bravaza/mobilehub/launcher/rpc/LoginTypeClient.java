/*
 * Declares two signed calls for login method settings, sending BindPostReq to the open operation
 * and UserSetQueryPostReq to query.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BindPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UserSetQueryPostReq;

/**
 * 登录方式的设置
 */
public interface  LoginTypeClient {


    /**
     * bindOpen
     * open api
     */
    @OperationType("open")
    @SignCheck
    CommonResponse bindPost(BindPostReq request);

    /**
     * The operation name is the bare word query, so trace it by this annotation together with its
     * request type.
     */
    @OperationType("query")
    @SignCheck
    CommonResponse queryPost(UserSetQueryPostReq request);
}

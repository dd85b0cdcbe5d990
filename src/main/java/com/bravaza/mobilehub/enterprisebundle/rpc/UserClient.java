/*
 * Declares two signed RPC operations, logout and sending a face result. Each takes its own request
 * type and returns a CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SendFaceResultReq;

public interface UserClient {
    @OperationType("logout")
    @SignCheck
    CommonResponse logoutPost(LogoutPostReq logoutPostReq);

    @OperationType("sendFaceResult")
    @SignCheck
    CommonResponse sendFaceResultPost(SendFaceResultReq sendFaceResultReq);
}

/*
 * Groups three signed calls: lifeCircleRetrieve, queryEBankUserInfo and lifeCircleUpdatePassword.
 * Each sends its own request type and gets the common CommonResponse wrapper back, so the outcome
 * has to be read from the response contents.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleretrievePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleupdatepasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryebankuserinfoPostReq;

public interface  LifeCirclePasswordClient {


    /**
     * lifeCircleRetrieve
     * lifeCircleRetrieve api
     */
    @OperationType("lifeCircleRetrieve")
    @SignCheck
    CommonResponse lifecircleretrievePost(LifecircleretrievePostReq request);

    /**
     * Bound to queryEBankUserInfo; the method name drops the camel case, so trace it by the
     * annotation string.
     */
    @OperationType("queryEBankUserInfo")
    @SignCheck
    CommonResponse queryebankuserinfoPost(QueryebankuserinfoPostReq request);

    /**
     * lifeCircleUpdatePassword
     * lifeCircleUpdatePassword api
     */
    @OperationType("lifeCircleUpdatePassword")
    @SignCheck
    CommonResponse lifecircleupdatepasswordPost(LifecircleupdatepasswordPostReq request);
}

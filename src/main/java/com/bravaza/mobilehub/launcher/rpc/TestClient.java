package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.TestResponse;
import com.bravaza.mobilehub.launcher.rpc.request.TestapiGetReq;

/**
 * @description 测试Service
 */
public interface TestClient {

    /**
     *
     * description 测试Api
     * @param req
     * @Out TestResponse
     */
    @OperationType("test")
    @SignCheck
    TestResponse testapiGet(TestapiGetReq req);
    


}

package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.TakeinappvftionPostReq;

/**
 * @description 视频柜员协作服务
 */
public interface VideoCounterClient {

    /**
     * 
     * description 发起自助服务
     * @param req
     * @Out CommonResponse
     */
    @OperationType("takeInAppVftion")
    @SignCheck
    CommonResponse takeinappvftionPost(TakeinappvftionPostReq req);


}

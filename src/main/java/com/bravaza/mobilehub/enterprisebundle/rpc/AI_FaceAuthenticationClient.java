package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.model.NormalResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QueryfacePostReq;

/**
 * Driver interface of AI_FaceAuthentication
 */
public interface AI_FaceAuthenticationClient {
      /**
    * AI_FaceAuthenticationQuery
    * @param queryfacePostReq
    * @return 
    */
        
    @OperationType("AI_FaceAuthenticationQuery")
    @SignCheck
    public NormalResponse queryfacePost(QueryfacePostReq queryfacePostReq);

}

/*
 * Declares two signed RPC operations, "maxAuthMode" and "renewFlow". Each takes its own request
 * class and returns a CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.MaxauthmodePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.RenewflowPostReq;

public interface TransactionClient {
    @OperationType("maxAuthMode")
    @SignCheck
    CommonResponse maxauthmodePost(MaxauthmodePostReq maxauthmodePostReq);

    @OperationType("renewFlow")
    @SignCheck
    CommonResponse renewflowPost(RenewflowPostReq renewflowPostReq);
}

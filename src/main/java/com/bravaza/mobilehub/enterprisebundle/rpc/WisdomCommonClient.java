/*
 * Declares two signed RPC operations that take the same SendcodemsgPostReq type. Changing that
 * class alters the payload of both.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SendcodemsgPostReq;

public interface WisdomCommonClient {
    /**
     * The Java name matches the operation string here, so both must be renamed together.
     */
    @OperationType("checkFraudulenceForCompanyLogin")
    @SignCheck
    CommonResponse checkFraudulenceForCompanyLogin(SendcodemsgPostReq sendcodemsgPostReq);

    @OperationType("sendCodeMsg")
    @SignCheck
    CommonResponse sendcodemsgPost(SendcodemsgPostReq sendcodemsgPostReq);
}

/*
 * Declares two signed RPC operations, one for the company theme and one for token refresh. Both
 * return CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanythemePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.RefreshTokenPostReq;

public interface CompanyCommonClient {
    @OperationType("companyTheme")
    @SignCheck
    CommonResponse companythemePost(CompanythemePostReq companythemePostReq);

    /**
     * The method name enterPriseRefreshToken differs from the operation string "refreshToken".
     * Only the annotation value is sent.
     */
    @OperationType("refreshToken")
    @SignCheck
    CommonResponse enterPriseRefreshToken(RefreshTokenPostReq refreshTokenPostReq);
}

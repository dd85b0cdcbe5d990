/*
 * Declares four signed RPC operations on company users: a face step, login, a first password reset
 * and login verification. Each takes its own request class and returns a CommonResponse.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyintofacePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyloginPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FirstresetpasswordPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.VerifyloginPostReq;

public interface CompanyUserClient {
    @OperationType("companyIntoface")
    @SignCheck
    CommonResponse companyintofacePost(CompanyintofacePostReq companyintofacePostReq);

    @OperationType("companyLogin")
    @SignCheck
    CommonResponse companyloginPost(CompanyloginPostReq companyloginPostReq);

    @OperationType("firstResetPassword")
    @SignCheck
    CommonResponse firstresetpasswordPost(FirstresetpasswordPostReq firstresetpasswordPostReq);

    @OperationType("verifyLogin")
    @SignCheck
    CommonResponse verifyloginPost(VerifyloginPostReq verifyloginPostReq);
}

/*
 * Carries one CommonRequest in _requestBody as the body of the Companyintoface call.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;

public class CompanyintofacePostReq {
    /**
     * _requestBody CommonRequest
     */
    public CommonRequest _requestBody;
}

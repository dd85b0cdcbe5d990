/*
 * Carries one CommonRequest in _requestBody as the body of the send-face-result call.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;

public class SendFaceResultReq {
    /**
     * _requestBody CommonRequest
     */
    public CommonRequest _requestBody;
}

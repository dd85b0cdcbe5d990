/*
 * Unlike most wrappers here, its _requestBody is a ConsumerMgrReq, not a CommonRequest.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.ConsumerMgrReq;

public class CenterGetcustomermgrinfoPostReq  {
    public ConsumerMgrReq _requestBody;
}

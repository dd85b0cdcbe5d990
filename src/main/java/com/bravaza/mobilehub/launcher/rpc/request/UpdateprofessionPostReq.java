/*
 * Wraps one updateProfessionReq body, not a CommonRequest, in a public field that starts null.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.updateProfessionReq;

public class UpdateprofessionPostReq{
    public updateProfessionReq _requestBody;
}

/*
 * Serializable wrapper for a CommonRequest as _requestBody; serializing requires CommonRequest
 * serializable.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;

import java.io.Serializable;

public class BcheckphonePostReq implements Serializable {
    public CommonRequest _requestBody;
}

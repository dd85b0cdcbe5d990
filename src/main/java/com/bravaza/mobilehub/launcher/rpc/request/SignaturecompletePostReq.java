/*
 * Serializable single-field holder; Java serialization fails if the CommonRequest it holds is not
 * serializable.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;

import java.io.Serializable;

public class SignaturecompletePostReq implements Serializable {
    public CommonRequest _requestBody;
}

/*
 * Carries a FaceReq, not a CommonRequest, in _requestBody for the face query.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

public class QueryfacePostReq {
    /**
     * _requestBody FaceReq
     */
    public FaceReq _requestBody;
}

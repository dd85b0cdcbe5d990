/*
 * Carries a FingerPrintReq in _requestBody for the verify-initialize call.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

public class FingerprintverifyinitializePostReq {
    /**
     * _requestBody FingerPrintReq
     */
    public FingerPrintReq _requestBody;
}

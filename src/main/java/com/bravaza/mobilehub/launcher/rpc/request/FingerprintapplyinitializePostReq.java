package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.FingerPrintReq;

/**
 * Request wrapper. Its body is a FingerPrintReq rather than a CommonRequest.
 */
public class FingerprintapplyinitializePostReq  {
    /**
     * Public and uninitialized: it holds null until a body is assigned.
     */
    public FingerPrintReq _requestBody;
}

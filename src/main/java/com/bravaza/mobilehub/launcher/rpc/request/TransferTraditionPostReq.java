/*
 * Wraps one TransferTraditionReq, not a CommonRequest, in a public field that starts null.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.TransferTraditionReq;

public class TransferTraditionPostReq {
    public TransferTraditionReq _requestBody;
}

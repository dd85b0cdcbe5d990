package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.ChannelReq;

/**
 * Request wrapper. Its body is a ChannelReq rather than a CommonRequest.
 */
public class FindcustomPostReq  {
    /**
     * Public and uninitialized: it holds null until a body is assigned.
     */
    public ChannelReq _requestBody;
}

package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.ChannelCommonReq;

/**
 * Request wrapper. Its body is a ChannelCommonReq rather than a CommonRequest.
 */
public class CommonPostReq  {
    /**
     * No initializer, so this is null until the caller assigns it.
     */
    public ChannelCommonReq _requestBody;
}

/*
 * Unlike most wrappers here, its _requestBody is a ChannelReq, not a CommonRequest.
 */
package com.bravaza.mobilehub.launcher.rpc.request;

import com.bravaza.mobilehub.launcher.rpc.model.ChannelReq;

public class ChannelCodeverifyPostReq  {
    public ChannelReq _requestBody;
}

/* Stand-in for the NetEase IM SDK's biz ProtocolResponse: a response that reads its body from the packet stream. */
package com.netease.nimlib.biz.response;

import com.netease.nimlib.net.packet.codec.ProtocolStream;

public abstract class ProtocolResponse extends com.netease.nimlib.protocol.response.ProtocolResponse {

    public abstract ProtocolStream parse(ProtocolStream in) throws Exception;
}

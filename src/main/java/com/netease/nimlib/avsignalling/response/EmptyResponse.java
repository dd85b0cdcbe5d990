/*
 * Accepts signalling replies for service type 15 with code 3 or 5 to 10, which carry no body;
 * parse reads nothing, so only the base response's result code matters.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.codec.ProtocolStream;

/**
 * 信令空响应
 */
@ResponseSpec(serviceType = 15, codes = {"3", "5", "6", "7", "8", "9", "10"})
public class EmptyResponse extends ProtocolResponse {

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        return null;
    }

}

/*
 * Decodes a signalling reply declared for service type 15, code 12, into one generic
 * ProtocolStruct, which callers read through getData after parse has run.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.model.ProtocolStruct;
import com.netease.nimlib.net.packet.codec.ProtocolDecoder;
import com.netease.nimlib.net.packet.codec.ProtocolStream;

@ResponseSpec(serviceType = 15, codes = "12")
public class ChannelDataResponse extends ProtocolResponse {

    private ProtocolStruct data;

    public final ProtocolStruct getData() {
        return data;
    }

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        // The body is read as a single struct with no count prefix, unlike the entry-list reply.
        data = ProtocolDecoder.decode(in);
        return null;
    }

}

/*
 * Decodes a signalling reply declared for service type 15, code 11, into a single generic struct,
 * exposed through getEntry once parse has run; before that, getEntry returns null.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.model.ProtocolStruct;
import com.netease.nimlib.net.packet.codec.ProtocolDecoder;
import com.netease.nimlib.net.packet.codec.ProtocolStream;

@ResponseSpec(serviceType = 15, codes = "11")
public class ChannelEntryResponse extends ProtocolResponse {

    private ProtocolStruct entry;

    public final ProtocolStruct getEntry() {
        return entry;
    }

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        entry = ProtocolDecoder.decode(in);
        return null;
    }

}

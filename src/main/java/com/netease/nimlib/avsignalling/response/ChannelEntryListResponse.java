/*
 * Decodes a signalling reply declared for service type 15, code 13, into a list of generic
 * structs. The stream holds an int count first, then that many structs read one after another.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.model.ProtocolStruct;
import com.netease.nimlib.net.packet.codec.ProtocolDecoder;
import com.netease.nimlib.net.packet.codec.ProtocolStream;

import java.util.ArrayList;

@ResponseSpec(serviceType = 15, codes = "13")
public class ChannelEntryListResponse extends ProtocolResponse {

    private ArrayList<ProtocolStruct> entries;

    public final ArrayList<ProtocolStruct> getEntries() {
        return entries;
    }

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        entries = new ArrayList<>();
        // The count comes from the stream, and zero or a negative value leaves an empty, non-null
        // list; for example, -1 skips the loop.
        final int length = in.readInt();
        for (int i = 0; i < length; i++) {
            entries.add(ProtocolDecoder.decode(in));
        }
        return null;
    }

}

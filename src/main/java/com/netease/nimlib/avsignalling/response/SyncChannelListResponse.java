/*
 * Decodes the channel-list sync reply (service type 15, code 14) into a list of
 * SyncChannelListEvent, each wrapping one channel's info and members parsed from its own struct.
 * SignallingNotifier.notifySyncChannelList takes a list of this type.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.avsignalling.channel.MutableChannelInfo;
import com.netease.nimlib.avsignalling.codec.ChannelInfoParser;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.model.ProtocolStruct;
import com.netease.nimlib.net.packet.codec.ProtocolDecoder;
import com.netease.nimlib.net.packet.codec.ProtocolStream;
import com.netease.nimlib.sdk.avsignalling.event.SyncChannelListEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;

@ResponseSpec(serviceType = 15, codes = "14")
public class SyncChannelListResponse extends ProtocolResponse {

    private ArrayList<SyncChannelListEvent> events;

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        // A failed reply leaves events null, so callers of getEvents must handle null.
        if (!isSuccess()) {
            return null;
        }
        // A negative count makes the ArrayList constructor throw IllegalArgumentException out of
        // parse, while zero gives an empty list.
        int size = in.readInt();
        events = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ProtocolStruct root = ProtocolDecoder.decode(in);
            MutableChannelInfo mutableChannelInfo = ChannelInfoParser.parseChannelInfo(root);
            // Info and members are both read from the same root struct, so each event pairs data
            // of one channel.
            ArrayList<MemberInfo> members = ChannelInfoParser.parseMembers(root);
            events.add(new SyncChannelListEvent(new ChannelFullInfo(mutableChannelInfo, members)));
        }
        return null;
    }

    public final ArrayList<SyncChannelListEvent> getEvents() {
        return events;
    }
}

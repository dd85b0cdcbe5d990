/*
 * Turns a signalling reply for service type 15 with code 1, 2, 4 or 15 into channel info and, for
 * some types, the member list, by decoding one struct and handing it to ChannelInfoParser. The
 * service callbacks cast replies to this class and read both getters.
 */
package com.netease.nimlib.avsignalling.response;

import com.netease.nimlib.avsignalling.channel.MutableChannelInfo;
import com.netease.nimlib.avsignalling.codec.ChannelInfoParser;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.response.ResponseSpec;
import com.netease.nimlib.net.packet.model.ProtocolStruct;
import com.netease.nimlib.net.packet.codec.ProtocolDecoder;
import com.netease.nimlib.net.packet.codec.ProtocolStream;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;

/**
 * 频道信息响应
 */
@ResponseSpec(serviceType = 15, codes = {"1", "2", "4", "15"})
public class ChannelInfoResponse extends ProtocolResponse {

    private MutableChannelInfo channelInfo;

    private ArrayList<MemberInfo> members;

    public final MutableChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public final ArrayList<MemberInfo> getMembers() {
        return members;
    }

    @Override
    public final ProtocolStream parse(ProtocolStream in) throws Exception {
        // On a failed reply nothing is read, and both getters stay null.
        if (isSuccess()) {
            ProtocolStruct root = ProtocolDecoder.decode(in);
            channelInfo = ChannelInfoParser.parseChannelInfo(root);
            // Only types 2, 4 and 15 carry members, so for type 1 members stays null even though
            // channelInfo is set.
            if (getType() == 2 || getType() == 4 || getType() == 15) {
                members = ChannelInfoParser.parseMembers(root);
            }
        }
        return null;
    }

}

/*
 * Builds channel and member objects from a server protocol packet whose fields are read by numeric
 * tag. parseChannelInfo copies the channel tags into a new MutableChannelInfo, and parseMembers
 * decodes the JSON array text held under tag 18 into MemberInfo objects.
 */
package com.netease.nimlib.avsignalling.codec;

import android.text.TextUtils;

import com.netease.nimlib.avsignalling.channel.MutableChannelInfo;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道信息 成员信息 解析器
 */
public final class ChannelInfoParser {
    /**
     * Reads tags 1 to 7 and maps the integer type through ChannelType.retrieveType. Channel status
     * (tag 8) is not read here, unlike in SignallingEventParser.parseEvent.
     */
    public static MutableChannelInfo parseChannelInfo(ProtocolAttributes data) {

        MutableChannelInfo channelInfo;
        int type = data.getInt(1);
        String channelId = data.getString(2);
        String channelName = data.getString(3);
        String channelExt = data.getString(7);
        long createTimestamp = data.getLong(4);
        long expireTimestamp = data.getLong(5);
        String creatorAccount = data.getString(6);

        channelInfo = new MutableChannelInfo();
        channelInfo.setType(ChannelType.retrieveType(type));
        channelInfo.setChannelId(channelId);
        channelInfo.setChannelName(channelName);
        channelInfo.setChannelExt(channelExt);
        channelInfo.setCreateTimestamp(createTimestamp);
        channelInfo.setExpireTimestamp(expireTimestamp);
        channelInfo.setCreatorAccountId(creatorAccount);

        return channelInfo;
    }

    public static ArrayList<MemberInfo> parseMembers(ProtocolAttributes data) {

        String memberInfos = data.getString(18);

        // An absent or empty member string yields null rather than an empty list, so callers must
        // handle null.
        if (TextUtils.isEmpty(memberInfos)) {
            return null;
        }

        // Stays null if the text is not a valid JSON array. If a later element fails, the members
        // parsed before it are still returned.
        ArrayList<MemberInfo> members = null;

        try {
            JSONArray array = new JSONArray(memberInfos);
            int length = array.length();
            members = new ArrayList<>(length);

            for (int i = 0; i < length; i++) {
                // Each element must be a JSON object. Any other element throws JSONException,
                // which stops the loop at that index.
                JSONObject jsonObject = array.getJSONObject(i);
                MemberInfo member = new MemberInfo(jsonObject);
                members.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            NimLog.error("SignallingHelper", "create members from json = " + memberInfos + " , e = " + e);
        }
        return members;
    }
}

/*
 * Turns a signalling notification packet into a typed event object in two calls. parseEventType
 * reads the numeric type from the JSON attach text under tag 19. parseEvent then builds the shared
 * channel data and a SignallingEventImpl, and uses that type to choose the concrete event class.
 * Handlers call parseEventType first, reject UN_KNOW, and pass the same packet and type to
 * parseEvent. parseEvent returns null for a JOIN whose member cannot be parsed and for any type
 * without a case.
 */
package com.netease.nimlib.avsignalling.codec;

import com.netease.nimlib.avsignalling.channel.MutableChannelInfo;
import com.netease.nimlib.avsignalling.channel.SignallingEventImpl;
import com.netease.nimlib.json.JsonUtils;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserLeaveEvent;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令事件解析器
 */
public final class SignallingEventParser {
    /**
     * Only the type key of the attach JSON is read here. For JOIN events parseEvent parses the
     * same attach text a second time to get the member.
     */
    public static SignallingEventType parseEventType(ProtocolAttributes data) {
        // 事件类型由服务器下发, 解析失败时为 -1
        String attach = data.getString(19);
        JSONObject jsonObject;
        int type = -1;
        try {
            jsonObject = new JSONObject(attach);
            type = jsonObject.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SignallingEventType.retrieval(type);
    }

    /**
     * eventType should be the value parseEventType returned for this packet. The switch relies on
     * it, not on the attach JSON, to pick the event class.
     */
    public static ChannelCommonEvent parseEvent(ProtocolAttributes data, SignallingEventType eventType) {

        String attach = data.getString(19);

        // 频道部分
        ChannelType channelType = ChannelType.retrieveType(data.getInt(1));
        String channelId = data.getString(2);
        String channelName = data.getString(3);
        long createTime = data.getLong(4);
        long expire = data.getLong(5);
        String creatorAccid = data.getString(6);
        String channelExt = data.getString(7);
        ChannelStatus channelStatus = ChannelStatus.retrieve(data.getInt(8));

        // 频道+事件公有部分
        long time = data.getLong(24);
        // Unlike ChannelInfoParser.parseChannelInfo, this also sets the channel status from tag 8.
        MutableChannelInfo channelInfo = new MutableChannelInfo();
        channelInfo.setType(channelType);
        channelInfo.setChannelName(channelName);
        channelInfo.setChannelId(channelId);
        channelInfo.setChannelExt(channelExt);
        channelInfo.setCreateTimestamp(createTime);
        channelInfo.setExpireTimestamp(expire);
        channelInfo.setCreatorAccountId(creatorAccid);
        channelInfo.setChannelStatus(channelStatus);

        // Tags 10 and 20, together with the tag 24 time, go into the common event that every
        // concrete event wraps.
        SignallingEventImpl signallingEvent = new SignallingEventImpl(channelInfo,
                data.getString(10), data.getString(20), eventType, time);


        // Read for every event but used only by the INVITE, CANCEL_INVITE, REJECT and ACCEPT
        // cases.
        String requestId = data.getString(11);
        String toAccids = data.getString(12);

        switch (eventType) {
            case CLOSE:
                return new ChannelCloseEvent(signallingEvent);
            case JOIN:
                // The member arrives as a JSON string nested inside the attach JSON, so it needs
                // its own JSONObject parse after the attach is parsed.
                MemberInfo joinMember = null;
                String memberJson = null;
                try {
                    JSONObject jsonObject = new JSONObject(attach);
                    memberJson = jsonObject.getString("member");
                    if (memberJson != null) {
                        joinMember = new MemberInfo(new JSONObject(memberJson));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Returning null here drops the join: SignallingNotifyHandler logs it and stops,
                // so no cache update or callback happens.
                if (joinMember == null) {
                    NimLog.error("SignallingNotifyHelper", " signal notify handler join type , joinMember = null , memberJson =  " + memberJson);
                    return null;
                }
                return new UserJoinEvent(signallingEvent, joinMember);
            case INVITE:
                // Push is on only when tag 13 equals exactly 1. Any other value, 0 or 2 for
                // example, turns it off.
                boolean push = data.getInt(13) == 1;
                String content = data.getString(15);
                String sound = data.getString(14);
                String payLoad = data.getString(16);
                // Tag 16 holds JSON object text, which is converted to a map for the push payload.
                Map<String, Object> payLoadMap = JsonUtils.parseMap(payLoad);
                SignallingPushConfig pushConfig = new SignallingPushConfig(push, sound, content, payLoadMap);
                return new InvitedEvent(signallingEvent, requestId, toAccids, pushConfig);

            case CANCEL_INVITE:
                return new CanceledInviteEvent(signallingEvent, requestId, toAccids);

            // REJECT and ACCEPT share one event class and differ only in the InviteAckStatus
            // passed.
            case REJECT:
                return new InviteAckEvent(signallingEvent, requestId, toAccids, InviteAckStatus.REJECT);
            case ACCEPT:
                return new InviteAckEvent(signallingEvent, requestId, toAccids, InviteAckStatus.ACCEPT);
            case LEAVE:
                return new UserLeaveEvent(signallingEvent);
            case CONTROL:
                return new ControlEvent(signallingEvent);
            // Any type without a case above yields null, which callers treat as an unparseable
            // event.
            default:
                return null;
        }
    }
}

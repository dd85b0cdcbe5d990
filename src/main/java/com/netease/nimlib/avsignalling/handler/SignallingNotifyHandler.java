/*
 * Processes a signalling event pushed while the user is online. It parses the event type and the
 * event, updates ChannelCache membership for join and leave events, and then notifies listeners
 * through SignallingNotifier.notifyOnline. Failed responses and events that cannot be parsed are
 * dropped before any cache change or callback.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.cache.ChannelCache;
import com.netease.nimlib.avsignalling.codec.SignallingEventParser;
import com.netease.nimlib.avsignalling.service.SignallingNotifier;
import com.netease.nimlib.avsignalling.response.ChannelEntryResponse;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserLeaveEvent;

/**
 * 用户在线时 信令通知 ,解析事件,应用层回调
 */
public final class SignallingNotifyHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {

        if (!response.isSuccess()) {
            return;
        }

        ProtocolAttributes attach = ((ChannelEntryResponse) response).getEntry();

        // 事件类型对应的事件解析
        SignallingEventType eventType = SignallingEventParser.parseEventType(attach);
        if (eventType == SignallingEventType.UN_KNOW) {
            NimLog.error("SignallingNotifyHandler", "event type is nu know , attach = " + attach.getString(19));
            return;
        }

        ChannelCommonEvent event = SignallingEventParser.parseEvent(attach, eventType);
        // parseEvent returns null for a JOIN whose member failed to parse and for a type without a
        // parser case.
        if (event == null) {
            NimLog.error("SignallingNotifyHandler", "event = null  , eventType = " + eventType);
            return;
        }

        // JOIN 更新集合,LEAVE 移除
        if (eventType == SignallingEventType.JOIN) {
            // The cast holds because parseEvent builds a UserJoinEvent for JOIN and a
            // UserLeaveEvent for LEAVE. The cache changes before notifyOnline, so a listener
            // reading the cache afterwards already sees the change.
            ChannelCache.getInstance().onUserJoin((UserJoinEvent) event);
        } else if (eventType == SignallingEventType.LEAVE) {
            ChannelCache.getInstance().onUserLeave((UserLeaveEvent) event);
        }

        SignallingNotifier.notifyOnline(event);
    }

}

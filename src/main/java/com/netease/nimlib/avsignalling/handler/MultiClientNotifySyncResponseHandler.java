/*
 * Turns a successful channel data push into an event. The event is forwarded through
 * SignallingNotifier.notifyOtherClientInviteAck only when it is an invite acknowledgement, that is
 * a REJECT or ACCEPT event. Failed responses, unknown types and every other event are dropped, and
 * the channel cache is never touched.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.codec.SignallingEventParser;
import com.netease.nimlib.avsignalling.service.SignallingNotifier;
import com.netease.nimlib.avsignalling.response.ChannelDataResponse;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;

public final class MultiClientNotifySyncResponseHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {

        if (!response.isSuccess()) {
            return;
        }

        // The packet comes from a ChannelDataResponse, while the online notify handler reads a
        // ChannelEntryResponse. Both feed the same parser.
        ProtocolAttributes data = ((ChannelDataResponse) response).getData();

        // 事件类型对应的事件解析
        SignallingEventType eventType = SignallingEventParser.parseEventType(data);
        if (eventType == SignallingEventType.UN_KNOW) {
            NimLog.error("MultiClientNotifySyncResponseHandler", "event type is nu know , attach = " + data.getString(19));
            return;
        }
        ChannelCommonEvent event = SignallingEventParser.parseEvent(data, eventType);
        // instanceof also rejects null, so a JOIN that failed to parse ends here with this same
        // log line.
        if (!(event instanceof InviteAckEvent)) {
            NimLog.error("MultiClientNotifySyncResponseHandler", "event type is not invite ack event  , attach = " + data.getString(19));
            return;
        }
        InviteAckEvent inviteAckEvent = (InviteAckEvent) event;
        SignallingNotifier.notifyOtherClientInviteAck(inviteAckEvent);
    }
}

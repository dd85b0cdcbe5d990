/*
 * Processes the batch of events stored while the user was offline. Each entry is parsed the same
 * way as an online notification, and entries that cannot be parsed are skipped. The entry ids of
 * the parsed entries are acknowledged to the server in one UnreadAckRequest. The remaining events
 * are then sorted by time and handed first to SignallingInteract.onUnreadEvents, then to
 * SignallingNotifier.notifyOffline.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.codec.SignallingEventParser;
import com.netease.nimlib.avsignalling.service.SignallingNotifier;
import com.netease.nimlib.avsignalling.plugin.SignallingInteract;
import com.netease.nimlib.avsignalling.response.ChannelEntryListResponse;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;
import com.netease.nimlib.protocol.RequestDispatcher;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.priority.RequestPriority;
import com.netease.nimlib.protocol.request.signalling.UnreadAckRequest;
import com.netease.nimlib.protocol.response.ProtocolResponse;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 排序离线事件 应用层回调
 */
public final class SignallingSyncUnreadHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {

        if (!response.isSuccess()) {
            return;
        }

        ArrayList<? extends ProtocolAttributes> entries = ((ChannelEntryListResponse) response).getEntries();

        if (entries == null || entries.isEmpty()) {
            return;
        }

        // 通知服务器,离线事件已读
        ArrayList<Long> ids = new ArrayList<>();

        ArrayList<ChannelCommonEvent> events = new ArrayList<>();
        for (ProtocolAttributes attach : entries) {
            SignallingEventType eventType = SignallingEventParser.parseEventType(attach);
            // A skipped entry adds no id, so it is never acknowledged.
            if (eventType == SignallingEventType.UN_KNOW) {
                NimLog.error("SignallingSyncUnreadHandler", "event type is nu know , attach = " + attach.getString(19));
                continue;
            }

            ChannelCommonEvent event = SignallingEventParser.parseEvent(attach, eventType);
            if (event == null) {
                // 丢弃事件
                NimLog.error("SignallingSyncUnreadHandler", "event = null  , eventType = " + eventType);
                continue;
            }
            events.add(event);

            // Only positive ids are acknowledged. An entry with id 0 or below still produces an
            // event.
            long entryId = attach.getLong(22);
            if (entryId > 0) {
                ids.add(entryId);
            }
        }

        // 通知服务, 事件已读
        if (ids.size() > 0) {
            // Service id 15 and command id 11 are set on the request. The acknowledgement is sent
            // before any listener is called.
            UnreadAckRequest unreadAckRequest = new UnreadAckRequest();
            unreadAckRequest.setServiceId((byte) 15);
            unreadAckRequest.setCommandId((byte) 11);
            unreadAckRequest.setIds(ids);
            RequestDispatcher.getInstance().send(unreadAckRequest, RequestPriority.DEFAULT);
        }

        // 排序 通知
        if (events.size() > 0) {
            // Sorts ascending by getTime. Collections.sort is stable, so events with equal times
            // keep their arrival order. Example: times 300, 100, 200 become 100, 200, 300.
            Collections.sort(events, new Comparator() {
                @Override
                public int compare(Object t1, Object t2) {
                    ChannelCommonEvent a = (ChannelCommonEvent) t1;
                    ChannelCommonEvent b = (ChannelCommonEvent) t2;
                    return Long.compare(a.getTime(), b.getTime());
                }
            });

            // The same sorted list goes to the plugin first and then to the notifier.
            SignallingInteract.onUnreadEvents(events);
            SignallingNotifier.notifyOffline(events);
        }
    }

}

/*
 * Handles the channel list that the server syncs. It logs the channel ids, passes the events to
 * SignallingInteract.onSyncChannels, stores them in ChannelCache, and notifies listeners, in that
 * order. Failed responses and a list that CollectionUtils.isEmpty reports as empty return early
 * with no callbacks.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.cache.ChannelCache;
import com.netease.nimlib.avsignalling.service.SignallingNotifier;
import com.netease.nimlib.avsignalling.plugin.SignallingInteract;
import com.netease.nimlib.avsignalling.response.SyncChannelListResponse;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;
import com.netease.nimlib.sdk.avsignalling.event.SyncChannelListEvent;
import com.netease.nimlib.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 同步频道 , 频道缓存在本地
 */
public final class SyncChannelsHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {

        if (!response.isSuccess()) {
            return;
        }

        ArrayList<SyncChannelListEvent> events = ((SyncChannelListResponse) response).getEvents();
        if (CollectionUtils.isEmpty(events)) {
            return;
        }
        // Builds one log line listing every synced channel id. For example, ids a and b give "sync
        // channels :[  a  b  ]".
        StringBuilder builder = new StringBuilder();
        builder.append("sync channels :[  ");
        for (SyncChannelListEvent event : events) {
            builder.append(event.getChannelFullInfo().getChannelId());
            builder.append("  ");
        }
        builder.append("]");
        NimLog.info("SyncChannelsHandler", builder.toString());
        SignallingInteract.onSyncChannels(events);
        // cache
        ChannelCache.getInstance().syncChannels(events);
        SignallingNotifier.notifySyncChannelList(events);
    }
}

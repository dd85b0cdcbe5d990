/* Stand-in for the NetEase signalling SDK's SignallingInteract: the hook other SDK modules (such as the RTC engine) use to hear of offline events and synced channels; no such module is present, so it logs them. */
package com.netease.nimlib.avsignalling.plugin;

import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.SyncChannelListEvent;

import java.util.ArrayList;

public final class SignallingInteract {

    private SignallingInteract() {
    }

    public static void onUnreadEvents(ArrayList<ChannelCommonEvent> events) {
        NimLog.info("SignallingInteract", "unread events: " + events.size());
    }

    public static void onSyncChannels(ArrayList<SyncChannelListEvent> events) {
        NimLog.info("SignallingInteract", "synced channels: " + events.size());
    }
}

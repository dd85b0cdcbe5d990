/*
 * Publishes signalling events to observers through EventNotifier.post, each under a name formed
 * from SignallingServiceObserver's simple class name plus a fixed suffix per event kind. Online,
 * invite-ack and member-update events are posted singly, while sync-channel-list and offline
 * events go out as lists.
 */
package com.netease.nimlib.avsignalling.service;

import com.netease.nimlib.ipc.EventNotifier;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.MemberUpdateEvent;
import com.netease.nimlib.sdk.avsignalling.event.SyncChannelListEvent;

import java.util.ArrayList;

/**
 * 信令相关事件通知器
 */
public final class SignallingNotifier {

    /**
     * The prefix follows the observer interface's simple name, so renaming that interface changes
     * every posted event name, and observers must use the same strings.
     */
    private final static String TAG = SignallingServiceObserver.class.getSimpleName();

    public static void notifyOnline(ChannelCommonEvent event) {
        EventNotifier.post(TAG + "/observeOnlineNotification", event);
    }

    public static void notifySyncChannelList(ArrayList<SyncChannelListEvent> events) {
        EventNotifier.post(TAG + "/observeSyncChannelListNotification", events);
    }

    public static void notifyOffline(ArrayList<ChannelCommonEvent> events) {
        EventNotifier.post(TAG + "/observeOfflineNotification", events);
    }

    public static void notifyOtherClientInviteAck(InviteAckEvent event) {
        EventNotifier.post(TAG + "/observeOtherClientInviteAckNotification", event);
    }

    public static void notifyMemberUpdate(MemberUpdateEvent event) {
        EventNotifier.post(TAG + "/observeMemberUpdateNotification", event);
    }
}

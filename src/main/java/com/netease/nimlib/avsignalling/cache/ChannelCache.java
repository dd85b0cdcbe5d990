/*
 * Caches channel info per channel id and polls the server for each cached channel. cacheChannel
 * stores the info and posts that channel's DelayedChannelTask on an Android Handler, either at
 * once or after 120 seconds. Each run of the task calls rescheduleTask, which posts it again only
 * while the channel is still in the cache. updateMembers replaces cached info and notifies
 * listeners only when the member set differs. onUserJoin and onUserLeave edit the cached member
 * list in place, and removeChannel and clear stop the polling by cancelling posted tasks.
 */
package com.netease.nimlib.avsignalling.cache;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.avsignalling.service.SignallingNotifier;
import com.netease.nimlib.concurrent.handler.HandlerFactory;
import com.netease.nimlib.log.core.sdk.SdkLog;
import com.netease.nimlib.sdk.avsignalling.event.MemberUpdateEvent;
import com.netease.nimlib.sdk.avsignalling.event.SyncChannelListEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserLeaveEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.nimlib.util.CopyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Channel信息缓存。为每个缓存的Channel维护一个120秒的延时任务，向服务器请求最新的Channel数据；
 * 成员有变化时更新缓存并分发给上层。
 */
public final class ChannelCache {

    /**
     * Cached info keyed by channel id; whether an id is present decides if that channel's task
     * keeps rescheduling itself.
     */
    private HashMap<String, ChannelFullInfo> channelInfos = new HashMap<>();
    /**
     * One task per channel id, reused across calls so handler.removeCallbacks can find and cancel
     * the exact Runnable instance that was posted before.
     */
    private HashMap<String, DelayedChannelTask> delayedTasks = new HashMap<>();
    /**
     * Every channel task is posted to this single handler, obtained from the SDK context when the
     * singleton is built.
     */
    private Handler handler = HandlerFactory.obtainHandler(SdkContext.getContext());

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation happen once, thread-safely.
     */
    public static final class SingletonHolder {
        static final ChannelCache instance = new ChannelCache();
    }

    public static ChannelCache getInstance() {
        return SingletonHolder.instance;
    }

    private ChannelCache() {
    }

    /**
     * Replaces any earlier entry for the same id and leaves exactly one pending run of the
     * channel's task. An existing task is first removed from the handler queue; otherwise a new
     * one is created and stored. With immediate true the delay is 0, so the task runs on the
     * handler's next turn; otherwise it runs after 120000 ms.
     */
    public synchronized void cacheChannel(final ChannelFullInfo info, boolean immediate) {
        final String channelId = info.getChannelId();
        channelInfos.put(channelId, info);

        // Removing before re-posting stops repeated calls from stacking several pending runs of
        // the same task.
        if (delayedTasks.get(channelId) != null) {
            DelayedChannelTask task = delayedTasks.get(channelId);
            handler.removeCallbacks(task);
        } else {
            DelayedChannelTask task = new DelayedChannelTask(channelId);
            delayedTasks.put(channelId, task);
        }
        handler.postDelayed(delayedTasks.get(channelId), immediate ?
                0 : 120000L);
    }

    /**
     * Called by the task after each run; once the channel is gone from channelInfos it returns
     * without posting, which ends the 120-second loop.
     */
    public synchronized void rescheduleTask(String channelId, DelayedChannelTask task) {
        if (channelInfos.get(channelId) == null)
            return;
        handler.postDelayed(task, 120000L);
    }

    /**
     * Dropping the info also stops a run already in progress from rescheduling, since
     * rescheduleTask checks channelInfos; the task object stays in delayedTasks and is reused if
     * the channel is cached again.
     */
    public synchronized void removeChannel(String channelId) {
        channelInfos.remove(channelId);
        DelayedChannelTask task = delayedTasks.get(channelId);
        if (task != null)
            handler.removeCallbacks(task);
    }

    /**
     * Channels not in the cache are ignored. Members count as changed when the counts differ or
     * when some old member has no new member with the same account id and uid. Example: old [a/1,
     * b/2] against new [a/1, b/3] is a change because b/2 finds no match. On a change the new info
     * replaces the cache entry, and listeners get the result of CopyUtil.copyChannelFullInfo
     * rather than the cached object.
     */
    public synchronized void updateMembers(ChannelFullInfo info) { // 更新成员列表
        ChannelFullInfo localInfo;
        String localId = info.getChannelId();
        if ((localInfo = channelInfos.get(localId)) == null)
            return;
        ArrayList<MemberInfo> oldMembers = localInfo.getMembers();
        ArrayList<MemberInfo> newMembers = info.getMembers();
        // 比较新数据与本地缓存，如果不一致，则通知用户，并将此次数据更新至本地缓存，否则不处理
        boolean changed = false;
        if (oldMembers.size() != newMembers.size()) {
            changed = true;
        } else {
            // Nested scan, O(n²). The inner loop stops at the first match, and the outer loop
            // stops at the first old member that has no match.
            for (int i_old = 0, oldSize = oldMembers.size();
                 i_old < oldSize; i_old++) {
                boolean contain = false;
                MemberInfo o_info = oldMembers.get(i_old);
                String oldAccount = o_info.getAccountId();
                long oldUid = o_info.getUid();
                for (int i_new = 0, newSize = newMembers.size();
                     i_new < newSize; i_new++) {
                    MemberInfo n_info = newMembers.get(i_new);
                    String newAccount = n_info.getAccountId();
                    long newUid = n_info.getUid();
                    if (TextUtils.equals(oldAccount, newAccount) &&
                            oldUid == newUid) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    changed = true;
                    break;
                }
            }
        }

        if (changed) {
            channelInfos.put(localId, info);
            ChannelFullInfo infoCopy = CopyUtil.copyChannelFullInfo(info);
            SignallingNotifier.notifyMemberUpdate(new MemberUpdateEvent(infoCopy));
            SdkLog.info("ChannelManager", "after delay , member changed : old = " +
                    oldMembers.toString() + ", new = " + newMembers.toString());
        }
    }

    /**
     * Works on a deep copy of the event list and returns without caching if the copy is null. Each
     * channel is then cached with immediate true, so a query is posted at once for every synced
     * channel. The nested synchronized call is allowed because Java monitors are reentrant.
     */
    public synchronized void syncChannels(ArrayList<SyncChannelListEvent> events) {
        Object copy;
        if ((copy = CopyUtil.deepCopy(events)) == null)
            return;
        for (SyncChannelListEvent event : (ArrayList<SyncChannelListEvent>)copy)
            cacheChannel(event.getChannelFullInfo(), true);
    }

    /**
     * Ignores channels not in the cache. Removes the first member with the joining account id,
     * then appends a copy of the event's member, so a user who joins again replaces the old entry
     * instead of appearing twice. If the copy is null, the old entry stays removed and nothing is
     * added.
     */
    public synchronized void onUserJoin(UserJoinEvent event) {
        String channelId = event.getChannelBaseInfo().getChannelId();
        ChannelFullInfo localInfo;
        if ((localInfo = channelInfos.get(channelId)) == null)
            return;
        MemberInfo memberInfo = event.getMemberInfo();
        String user = memberInfo.getAccountId();
        ArrayList<MemberInfo> members = localInfo.getMembers();
        Iterator<MemberInfo> iterator = members.iterator();
        while (iterator.hasNext()) {
            MemberInfo next = iterator.next();
            if (TextUtils.equals(user, next.getAccountId())) {
                iterator.remove();
                break;
            }
        }
        memberInfo = CopyUtil.copyMemberInfo(memberInfo);
        if (memberInfo == null)
            return;
        members.add(memberInfo);
    }

    /**
     * Removes only the first member whose account id equals the event's sender; an unknown channel
     * or user leaves the cache unchanged.
     */
    public synchronized void onUserLeave(UserLeaveEvent event) {
        String channelId = event.getChannelBaseInfo().getChannelId();
        ChannelFullInfo localInfo;
        if ((localInfo = channelInfos.get(channelId)) == null)
            return;
        String userId = event.getFromAccountId();
        ArrayList<MemberInfo> members = localInfo.getMembers();
        Iterator<MemberInfo> iterator = members.iterator();
        while (iterator.hasNext()) {
            MemberInfo next = iterator.next();
            if (TextUtils.equals(userId, next.getAccountId())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Empties the info map and cancels the pending run of every known task. The tasks stay in
     * delayedTasks, and a run already in progress will not reschedule because its channel is gone.
     */
    public synchronized void clear() {
        channelInfos.clear();
        for (DelayedChannelTask task : delayedTasks.values())
            handler.removeCallbacks(task);
    }

}

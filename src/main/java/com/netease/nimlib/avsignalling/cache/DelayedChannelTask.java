/*
 * Runnable that, on each run, sends a ChannelIdRequest for its channel and asks ChannelCache to
 * post it again, so polling continues while the channel stays cached.
 */
package com.netease.nimlib.avsignalling.cache;

import com.netease.nimlib.avsignalling.request.ChannelIdRequest;
import com.netease.nimlib.core.RequestDispatcher;
import com.netease.nimlib.log.core.sdk.SdkLog;

/**
 * 定时任务，向服务器发送Channel信息请求；Channel仍在缓存中时，120秒后再次执行
 */
public final class DelayedChannelTask implements Runnable {

    private String channelId;

    public DelayedChannelTask(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void run() {
        ChannelIdRequest request = new ChannelIdRequest(channelId);
        RequestDispatcher.getInstance().send(request);
        // rescheduleTask posts this same instance, so a later removeCallbacks on it in
        // ChannelCache still cancels the next run.
        ChannelCache.getInstance().rescheduleTask(channelId, this);
        SdkLog.debug("DelayChannelTask", "run task , channelId = " + channelId);
    }

}

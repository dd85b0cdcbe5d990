/* Stand-in for the NetEase RTC SDK's FrameReporter: receives named snapshots of frames along the processing chain (for dumps). */
package com.netease.nrtc.video.channel;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.filter.FrameContext;

public interface FrameReporter {
    void dump(String name, FrameContext context, VideoFrame.Buffer buffer, int rotation);
}

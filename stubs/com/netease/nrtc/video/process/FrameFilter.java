/* Stand-in for the NetEase RTC SDK's FrameFilter: the app's hook on each outgoing frame; returns true when it changed the frame. */
package com.netease.nrtc.video.process;

import com.netease.nrtc.sdk.common.VideoFrame;

public interface FrameFilter {
    boolean filter(VideoFrame frame, boolean maybeDualInput);
}

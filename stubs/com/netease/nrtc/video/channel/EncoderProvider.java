/* Stand-in for the NetEase RTC SDK's EncoderProvider: the sending side, which may hold the app's frame filter. */
package com.netease.nrtc.video.channel;

import com.netease.nrtc.video.process.FrameFilter;

public interface EncoderProvider {
    FrameFilter getFrameFilter();
}

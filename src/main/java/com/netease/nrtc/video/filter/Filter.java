/*
 * Base for one processing step in a FilterChain: apply takes the shared context and an input frame
 * and returns either the same frame or a new one.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

public abstract class Filter {
    Filter() {
    }

    abstract VideoFrame apply(FrameContext context, VideoFrame frame);
}

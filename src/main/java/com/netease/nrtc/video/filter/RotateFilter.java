/*
 * Rotates each frame's pixels by the context's frameRotation, keeping the frame's rotation field
 * and timestamp, and dumps the buffers before and after. When exactly one axis is mirrored on a
 * frontFacing context and the context holds an extra mirrored frame, that frame is rotated by the
 * same angle and replaces the old one in the context.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameReporter;

public class RotateFilter extends Filter {
    private final FrameReporter sink;

    public RotateFilter(FrameReporter sink) {
        this.sink = sink;
    }

    @Override
    VideoFrame apply(FrameContext context, VideoFrame frame) {
        sink.dump(describeFormat(frame.getBuffer()) + "Before_Rotate", context, frame.getBuffer(), 0);
        sink.dump(describeFormat(frame.getBuffer()) + "Before_Rotate", context, frame.getBuffer(), frame.getRotation());

        int rotation = context.getFrameRotation();
        VideoFrame.Buffer tmp = VideoFrame.rotate(frame.getBuffer(), rotation);
        sink.dump(describeFormat(frame.getBuffer()) + "After_Rotate_" + rotation, context, tmp, 0);
        sink.dump(describeFormat(frame.getBuffer()) + "After_Rotate_" + rotation, context, tmp, frame.getRotation());
        boolean needFlipDualStream = context.hasMirrorOnlyX() || context.hasMirrorOnlyY();
        VideoFrame flipFrame = context.getCurrentFrame();
        if (needFlipDualStream && flipFrame != null) {
            sink.dump(describeFormat(frame.getBuffer()) + "Mirror_Before_Rotate", context, flipFrame.getBuffer(), 0);
            sink.dump(describeFormat(frame.getBuffer()) + "Mirror_Before_Rotate", context, flipFrame.getBuffer(), frame.getRotation());
            VideoFrame.Buffer flipped = VideoFrame.rotate(flipFrame.getBuffer(), rotation);
            // setCurrentFrame releases the previous mirrored frame, so the context keeps only the
            // rotated copy.
            context.setCurrentFrame(new VideoFrame(flipped, flipFrame.getRotation(), flipFrame.getTimestampMs()));
            sink.dump(describeFormat(frame.getBuffer()) + "Mirror_After_Rotate_" + rotation, context, flipped, 0);
            sink.dump(describeFormat(frame.getBuffer()) + "Mirror_After_Rotate_" + rotation, context, flipped, frame.getRotation());
        }
        // The input frame isn't released here; FilterChain releases it after this returns.
        return new VideoFrame(tmp, frame.getRotation(), frame.getTimestampMs());
    }

    private static String describeFormat(VideoFrame.Buffer buffer) {
        // The prefix puts the buffer format into each dump label.
        return "UnitLast_Format_" + buffer.getFormat() + "_";
    }
}

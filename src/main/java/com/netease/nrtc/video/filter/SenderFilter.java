/*
 * Passes frames to the encoder provider's FrameFilter as raw bytes and wraps what it returns back
 * into frames. It does nothing until the context is ready and a filter exists. The bytes live in
 * reused arrays and a reused VideoFrame. When the filter reports success, its rotation and
 * dualInput flag are written to the context, and for a single-axis mirror its mirrored output
 * becomes the context's current frame for RotateFilter to rotate.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.EncoderProvider;
import com.netease.nrtc.video.channel.FrameReporter;
import com.netease.nrtc.video.process.FrameFilter;

public class SenderFilter extends Filter {
    private final EncoderProvider sender;
    private VideoFrame reusableFrame = new VideoFrame();
    private byte[] encodedBuffer;
    private byte[] mirrorBuffer;
    private boolean warned;
    private final FrameReporter sink;

    public SenderFilter(EncoderProvider sender, FrameReporter sink) {
        this.sender = sender;
        this.sink = sink;
    }

    @Override
    com.netease.nrtc.sdk.video.VideoFrame apply(FrameContext context, com.netease.nrtc.sdk.video.VideoFrame frame) {
        FrameFilter filter = sender.getFrameFilter();
        if (!context.isReady() || filter == null) {
            // Returning the input itself makes FilterChain retain it as this step's output.
            return frame;
        }
        // Frames in format 16 are passed through unfiltered.
        if (frame.getBuffer().getFormat() == 16) {
            return frame;
        }

        // Sized for a square of the longer rotated side, so the arrays fit either orientation.
        // Example: 1280x720 is sized as 1280x1280. The arrays grow but never shrink.
        int maxDimension = Math.max(frame.getRotatedWidth(), frame.getRotatedHeight());
        int size = VideoUtils.calcBufferSize(frame.getBuffer().getFormat(), maxDimension, maxDimension);
        if (encodedBuffer == null || size > encodedBuffer.length) {
            encodedBuffer = new byte[size];
            // Both arrays are replaced together, so they always have the same length.
            mirrorBuffer = new byte[size];
        }
        com.netease.nrtc.sdk.video.VideoFrame.Buffer buffer = frame.getBuffer().toFormat(context.getScaleFactor());
        buffer.toBytes(encodedBuffer);

        reusableFrame.data = encodedBuffer;
        reusableFrame.dataMirror = mirrorBuffer;
        reusableFrame.dualInput = false;
        reusableFrame.width = buffer.getWidth();
        reusableFrame.height = buffer.getHeight();
        // dataLen is the capacity computed above, not the converted buffer's exact byte count.
        reusableFrame.dataLen = size;
        reusableFrame.rotation = context.getFrameRotation();
        reusableFrame.format = buffer.getFormat();
        // The converted buffer is released once its bytes are in encodedBuffer.
        buffer.release();
        // isSingleMirror tells the filter that a mirrored output in dataMirror may be wanted. The
        // frame's fields are read back afterwards, so values the filter sets take effect.
        boolean ret = filter.filter(reusableFrame, context.isSingleMirror());
        // Logged once per instance, on the first frame that reaches the frame filter.
        if (!warned) {
            warned = true;
            Trace.info("VideoSender", "report first frame filter[maybeDualInput: " + context.isSingleMirror() + ", dualInput:" + reusableFrame.dualInput + "]");
        }
        if (ret) {
            try {
                context.setFrameRotation(reusableFrame.rotation);
                // Must be set before the mirror checks below, because hasMirrorOnlyX and
                // hasMirrorOnlyY depend on frontFacing.
                context.setFrontFacing(reusableFrame.dualInput);

                // Wraps the returned bytes as a buffer with the format and size the filter
                // reported.
                com.netease.nrtc.sdk.video.VideoFrame.Buffer original = com.netease.nrtc.sdk.video.VideoFrame.asBuffer(
                        reusableFrame.data, reusableFrame.format, reusableFrame.width, reusableFrame.height);
                sink.dump("VideoSender_buffer_back", context, original, reusableFrame.rotation);
                com.netease.nrtc.sdk.video.VideoFrame.Buffer mirror = null;
                if (context.hasMirrorOnlyX() || context.hasMirrorOnlyY()) {
                    mirror = com.netease.nrtc.sdk.video.VideoFrame.asBuffer(
                            reusableFrame.dataMirror, reusableFrame.format, reusableFrame.width, reusableFrame.height);
                    context.setCurrentFrame(new com.netease.nrtc.sdk.video.VideoFrame(mirror, reusableFrame.rotation, frame.getTimestampMs()));
                }

                com.netease.nrtc.sdk.video.VideoFrame encoded = new com.netease.nrtc.sdk.video.VideoFrame(original, reusableFrame.rotation, frame.getTimestampMs());
                return encoded;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return frame;
    }
}

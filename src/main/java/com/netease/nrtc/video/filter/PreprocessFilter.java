/*
 * Crops, scales, rotates and mirrors captured frames to the size and orientation described by the
 * context. The public filter delegates to CropScaleFilter, which caches the crop and scale sizes
 * and recomputes them only when the requested size, the rotation hint or the input size changes.
 * Each stage's buffer is passed to the FrameReporter dump. The result is a new frame with rotation
 * 0 and the input's timestamp.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.base.Size2;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FrameReporter;
import com.netease.nrtc.video.process.Resolution;

public class PreprocessFilter extends Filter {
    private final Filter cropFilter;

    public PreprocessFilter(FrameReporter sink) {
        cropFilter = new CropScaleFilter(sink);
    }

    @Override
    VideoFrame apply(FrameContext context, VideoFrame frame) {
        return cropFilter.apply(context, frame);
    }

    private static class CropScaleFilter extends Filter {
        private Resolution lastRequested;
        private int cropWidth;
        private int cropHeight;
        private int scaledWidth;
        private int scaledHeight;
        private int lastRotation;
        private int lastWidth;
        private int lastHeight;
        private final FrameReporter sink;

        @Override
        VideoFrame apply(FrameContext context, VideoFrame frame) {
            int oldWidth = frame.getBuffer().getWidth();
            int oldHeight = frame.getBuffer().getHeight();
            int cropWidth = this.cropWidth;
            int cropHeight = this.cropHeight;
            int scaledWidth = this.scaledWidth;
            int scaledHeight = this.scaledHeight;
            Resolution request = context.getRequestedSize();
            int rotation = context.getRotationHint();
            // The context must carry a requested size. On the first frame lastRequested is null,
            // and equals(null) is false by the equals contract, so the sizes are always computed
            // once.
            if (!request.equals(lastRequested) || lastRotation != rotation || lastWidth != oldWidth || lastHeight != oldHeight) {
                Size2 size = VideoUtils.calcCropSize(oldWidth, oldHeight, rotation);
                cropWidth = size.getWidth();
                cropHeight = size.getHeight();
                size = VideoUtils.calcScaleSize(cropWidth, cropHeight, request.width, request.height);
                scaledWidth = size.getWidth();
                scaledHeight = size.getHeight();
                Trace.info("UnitPreprocess_", String.format("process video crop scale input (%d x %d) request (%d x %d) -> final (%d x %d)",
                        oldWidth, oldHeight, request.width, request.height, scaledWidth, scaledHeight));
                // The cache fields are written only here, so later frames with unchanged inputs
                // reuse these sizes.
                lastRequested = request;
                lastRotation = rotation;
                lastWidth = oldWidth;
                lastHeight = oldHeight;
                this.cropWidth = cropWidth;
                this.cropHeight = cropHeight;
                this.scaledWidth = scaledWidth;
                this.scaledHeight = scaledHeight;
            }
            sink.dump("UnitPreprocess_FromCapture", context, frame.getBuffer(), 0);
            sink.dump("UnitPreprocess_FromCapture", context, frame.getBuffer(), frame.getRotation());
            // The crop is centered, with offsets of half the trimmed margin. Example: 1280x720
            // cropped to 960x720 starts at x 160, y 0.
            VideoFrame.Buffer tmp = VideoFrame.cropAndScale(frame.getBuffer(), (oldWidth - cropWidth) / 2, (oldHeight - cropHeight) / 2, cropWidth, cropHeight, scaledWidth, scaledHeight);
            sink.dump("UnitPreprocess_cropped", context, tmp, 0);
            // Capture rotation plus the extra turn for swapped dimensions.
            int rotate = (context.getCaptureRotation() + context.getSwapRotation()) % 360;
            VideoFrame.Buffer rotated = VideoFrame.rotate(tmp, rotate);
            sink.dump("UnitPreprocess_rotated_" + rotate, context, rotated, 0);
            boolean mirror = context.isMirrored();
            // Only the second flag is set, from isMirrored, which is true only while running with
            // both axes mirrored.
            VideoFrame.Buffer mirrored = VideoFrame.mirror(rotated, false, mirror);
            sink.dump("UnitPreprocess_mirror_" + mirror, context, mirrored, 0);
            // The intermediate buffers are released once the mirrored buffer exists; the input
            // frame is left to the chain to release.
            rotated.release();
            tmp.release();
            // Rotation is 0 because the pixels have already been turned.
            return new VideoFrame(mirrored, 0, frame.getTimestampMs());

        }

        private CropScaleFilter(FrameReporter sink) {
            this.sink = sink;
        }
    }
}

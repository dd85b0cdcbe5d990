/* Stand-in for the NetEase RTC SDK's video VideoFrame: a reference-counted frame buffer with its rotation and timestamp, and the crop/scale/rotate/mirror steps on YUV buffers. Texture buffers need GL, which is not available here, so those steps only carry the transform along. */
package com.netease.nrtc.sdk.video;

import android.graphics.Matrix;

import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.JavaNV21Buffer;
import com.netease.nrtc.video.frame.OesTextureBuffer;

public class VideoFrame {

    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV21 = 2;
    public static final int FORMAT_TEXTURE = 16;

    public interface Buffer {
        int getWidth();

        int getHeight();

        int getFormat();

        /** An I420 copy, scaled down by scaleFactor when it is above 1. */
        Buffer toFormat(int scaleFactor);

        /** Writes the I420 bytes into dst. */
        void toBytes(byte[] dst);

        void retain();

        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES, RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampMs;

    public VideoFrame(Buffer buffer, int rotation, long timestampMs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampMs = timestampMs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }

    public static Buffer asBuffer(byte[] data, int format, int width, int height) throws IllegalAccessException {
        if (format == FORMAT_I420) {
            return JavaI420Buffer.wrap(data, width, height);
        }
        if (format == FORMAT_NV21) {
            return JavaNV21Buffer.wrap(data, width, height);
        }
        throw new IllegalAccessException("unsupported frame format " + format);
    }

    public static Buffer cropAndScale(Buffer src, int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        if (src instanceof OesTextureBuffer) {
            src.retain();
            return src;
        }
        JavaI420Buffer in = JavaI420Buffer.from(src);
        JavaI420Buffer out = JavaI420Buffer.allocate(scaleWidth, scaleHeight);
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int ow = plane == 0 ? scaleWidth : (scaleWidth + 1) / 2;
            int oh = plane == 0 ? scaleHeight : (scaleHeight + 1) / 2;
            int cw = Math.max(1, cropWidth >> shift);
            int ch = Math.max(1, cropHeight >> shift);
            for (int y = 0; y < oh; y++) {
                int sy = (cropY >> shift) + y * ch / oh;
                for (int x = 0; x < ow; x++) {
                    int sx = (cropX >> shift) + x * cw / ow;
                    out.set(plane, x, y, in.get(plane, sx, sy));
                }
            }
        }
        in.release();
        return out;
    }

    public static Buffer rotate(Buffer src, int degrees) {
        if (src instanceof OesTextureBuffer) {
            return OesTextureBuffer.transform((OesTextureBuffer) src, false, false, degrees);
        }
        int r = ((degrees % 360) + 360) % 360;
        JavaI420Buffer in = JavaI420Buffer.from(src);
        int w = in.getWidth();
        int h = in.getHeight();
        JavaI420Buffer out = r % 180 == 0 ? JavaI420Buffer.allocate(w, h) : JavaI420Buffer.allocate(h, w);
        for (int plane = 0; plane < 3; plane++) {
            int pw = plane == 0 ? w : (w + 1) / 2;
            int ph = plane == 0 ? h : (h + 1) / 2;
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    int v = in.get(plane, x, y);
                    switch (r) {
                        case 90:
                            out.set(plane, ph - 1 - y, x, v);
                            break;
                        case 180:
                            out.set(plane, pw - 1 - x, ph - 1 - y, v);
                            break;
                        case 270:
                            out.set(plane, y, pw - 1 - x, v);
                            break;
                        default:
                            out.set(plane, x, y, v);
                            break;
                    }
                }
            }
        }
        in.release();
        return out;
    }

    /** Flips top-bottom when vertical is set and left-right when horizontal is set. */
    public static Buffer mirror(Buffer src, boolean vertical, boolean horizontal) {
        if (src instanceof OesTextureBuffer) {
            return OesTextureBuffer.transform((OesTextureBuffer) src, horizontal, vertical, 0);
        }
        JavaI420Buffer in = JavaI420Buffer.from(src);
        JavaI420Buffer out = JavaI420Buffer.allocate(in.getWidth(), in.getHeight());
        for (int plane = 0; plane < 3; plane++) {
            int pw = plane == 0 ? in.getWidth() : (in.getWidth() + 1) / 2;
            int ph = plane == 0 ? in.getHeight() : (in.getHeight() + 1) / 2;
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    out.set(plane, horizontal ? pw - 1 - x : x, vertical ? ph - 1 - y : y, in.get(plane, x, y));
                }
            }
        }
        in.release();
        return out;
    }
}

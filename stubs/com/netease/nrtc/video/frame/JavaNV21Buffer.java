/* Stand-in for the NetEase RTC SDK's JavaNV21Buffer: a camera NV21 frame (Y plane, then interleaved V/U). */
package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

public class JavaNV21Buffer implements VideoFrame.Buffer {

    private final byte[] data;
    private final int width;
    private final int height;

    private JavaNV21Buffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static JavaNV21Buffer wrap(byte[] data, int width, int height) {
        return new JavaNV21Buffer(data, width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFormat() {
        return VideoFrame.FORMAT_NV21;
    }

    @Override
    public VideoFrame.Buffer toFormat(int scaleFactor) {
        int f = Math.max(1, scaleFactor);
        return VideoFrame.cropAndScale(this, 0, 0, width, height, (width / f) & ~1, (height / f) & ~1);
    }

    /** Writes I420: Y as is, then the U and V samples taken out of the interleaved VU plane. */
    @Override
    public void toBytes(byte[] dst) {
        int ySize = width * height;
        System.arraycopy(data, 0, dst, 0, ySize);
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        int cSize = cw * ch;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int src = ySize + y * width + 2 * x;
                dst[ySize + y * cw + x] = data[src + 1];
                dst[ySize + cSize + y * cw + x] = data[src];
            }
        }
    }

    @Override
    public void retain() {
    }

    @Override
    public void release() {
    }
}

/* Stand-in for the NetEase RTC SDK's JavaI420Buffer: an I420 frame held in three Java byte planes. */
package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaI420Buffer implements VideoFrame.Buffer {

    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final AtomicInteger refs = new AtomicInteger(1);

    private JavaI420Buffer(int width, int height, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        this.width = width;
        this.height = height;
        this.dataY = y;
        this.dataU = u;
        this.dataV = v;
    }

    public static JavaI420Buffer allocate(int width, int height) {
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        return new JavaI420Buffer(width, height, ByteBuffer.allocate(width * height), ByteBuffer.allocate(cw * ch), ByteBuffer.allocate(cw * ch));
    }

    /** I420 bytes laid out Y, then U, then V. */
    public static JavaI420Buffer wrap(byte[] data, int width, int height) {
        JavaI420Buffer b = allocate(width, height);
        int ySize = width * height;
        int cSize = ((width + 1) / 2) * ((height + 1) / 2);
        b.dataY.put(data, 0, ySize).rewind();
        b.dataU.put(data, ySize, cSize).rewind();
        b.dataV.put(data, ySize + cSize, cSize).rewind();
        return b;
    }

    /** An I420 copy of any YUV buffer. */
    public static JavaI420Buffer from(VideoFrame.Buffer src) {
        byte[] bytes = new byte[src.getWidth() * src.getHeight() + 2 * ((src.getWidth() + 1) / 2) * ((src.getHeight() + 1) / 2)];
        src.toBytes(bytes);
        return wrap(bytes, src.getWidth(), src.getHeight());
    }

    public ByteBuffer getDataY() {
        return dataY;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
    }

    private ByteBuffer plane(int plane) {
        return plane == 0 ? dataY : plane == 1 ? dataU : dataV;
    }

    private int planeWidth(int plane) {
        return plane == 0 ? width : (width + 1) / 2;
    }

    public int get(int plane, int x, int y) {
        return plane(plane).get(y * planeWidth(plane) + x) & 0xff;
    }

    public void set(int plane, int x, int y, int value) {
        plane(plane).put(y * planeWidth(plane) + x, (byte) value);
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
        return VideoFrame.FORMAT_I420;
    }

    @Override
    public VideoFrame.Buffer toFormat(int scaleFactor) {
        int f = Math.max(1, scaleFactor);
        return VideoFrame.cropAndScale(this, 0, 0, width, height, (width / f) & ~1, (height / f) & ~1);
    }

    @Override
    public void toBytes(byte[] dst) {
        int ySize = width * height;
        int cSize = ((width + 1) / 2) * ((height + 1) / 2);
        for (int i = 0; i < ySize; i++) {
            dst[i] = dataY.get(i);
        }
        for (int i = 0; i < cSize; i++) {
            dst[ySize + i] = dataU.get(i);
            dst[ySize + cSize + i] = dataV.get(i);
        }
    }

    @Override
    public void retain() {
        refs.incrementAndGet();
    }

    @Override
    public void release() {
        refs.decrementAndGet();
    }
}

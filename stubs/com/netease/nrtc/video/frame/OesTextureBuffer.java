/* Stand-in for the NetEase RTC SDK's OesTextureBuffer: a camera frame left in a GL texture, with its transform; reading its pixels needs GL, which is not available here. */
package com.netease.nrtc.video.frame;

import android.graphics.Matrix;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class OesTextureBuffer implements VideoFrame.TextureBuffer {

    private final int width;
    private final int height;
    private final Type type;
    private final int textureId;
    private final Matrix transformMatrix;
    private final SurfaceTextureHelper helper;
    private final Runnable releaseCallback;
    private final AtomicInteger refs = new AtomicInteger(1);

    public OesTextureBuffer(int width, int height, Type type, int textureId, Matrix transformMatrix, SurfaceTextureHelper helper, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.textureId = textureId;
        this.transformMatrix = transformMatrix;
        this.helper = helper;
        this.releaseCallback = releaseCallback;
    }

    /** A new buffer on the same texture with a flip and rotation added to the transform; it holds a reference to the source. */
    public static OesTextureBuffer transform(final OesTextureBuffer src, boolean flipX, boolean flipY, int rotation) {
        Matrix m = new Matrix(src.transformMatrix);
        m.preTranslate(0.5f, 0.5f);
        m.preScale(flipX ? -1f : 1f, flipY ? -1f : 1f);
        m.preRotate(rotation);
        m.preTranslate(-0.5f, -0.5f);
        boolean swap = ((rotation % 180) + 180) % 180 != 0;
        src.retain();
        return new OesTextureBuffer(swap ? src.height : src.width, swap ? src.width : src.height, src.type, src.textureId, m, src.helper, new Runnable() {
            @Override
            public void run() {
                src.release();
            }
        });
    }

    public static OesTextureBuffer createTransformed(OesTextureBuffer src, boolean flipX, boolean flipY, int rotation) {
        return transform(src, flipX, flipY, rotation);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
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
        return VideoFrame.FORMAT_TEXTURE;
    }

    /** Pixels cannot be read back without GL: the texture itself is handed on. */
    @Override
    public VideoFrame.Buffer toFormat(int scaleFactor) {
        retain();
        return this;
    }

    @Override
    public void toBytes(byte[] dst) {
        throw new UnsupportedOperationException("texture frames need GL to read");
    }

    @Override
    public void retain() {
        refs.incrementAndGet();
    }

    @Override
    public void release() {
        if (refs.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}

/*
 * Holds pooled, reference-counted per-frame state shared by the filters of a chain: rotation
 * angles in degrees, mirror flags, the requested size and an optional extra mirrored frame. obtain
 * takes an instance from the pool with one reference held. When the last reference is released,
 * the instance is reset and returned to the pool. Derived getters combine display rotation, sensor
 * orientation and offset modulo 360, and every mirror query reports false unless running is set.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.base.pool.ObjectPool;
import com.netease.nrtc.engine.impl.RefCounter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.process.Resolution;

import java.util.concurrent.atomic.AtomicInteger;

public class FrameContext {
    /**
     * Serials are drawn only when the pool creates a new instance, not on each obtain.
     */
    private final static AtomicInteger idSource = new AtomicInteger();
    private static FramePool pool = new FramePool(2);
    private final int serial;
    private final RefCounter refCounter;
    private boolean running;
    private int frameRotation;
    private int sensorOrientation;
    private int displayRotation;
    private int offset;
    private int rotationHint;
    private boolean mirrorX;
    private boolean mirrorY;
    private boolean frontFacing;
    private boolean ready;
    private int angle;
    private Resolution requestedSize;
    private int scaleFactor;
    private int targetRotation;

    private VideoFrame currentFrame;

    private FrameContext(int serial) {
        this.serial = serial;
        // Runs when the reference count reaches zero: it clears all state, including releasing the
        // held frame, before the instance is recycled.
        refCounter = new RefCounter(() -> {
            reset();
            pool.recycle(this);
        }, false);
    }

    private void reset() {
        // Goes through setCurrentFrame so the held frame is released rather than just dropped.
        setCurrentFrame(null);
        running = false;
        angle = 0;
        displayRotation = 0;
        sensorOrientation = 0;
        offset = 0;
        mirrorX = false;
        mirrorY = false;
        rotationHint = 0;
        targetRotation = 0;
        frontFacing = false;
        ready = false;
        scaleFactor = 0;
        frameRotation = 0;
        requestedSize = null;
    }

    public static FrameContext obtain() {
        FrameContext context = (FrameContext) pool.obtain();
        // The caller owns this reference and must call release to let the instance return to the
        // pool.
        context.acquire();
        return context;
    }

    public void acquire() {
        refCounter.retain();
    }

    public void release() {
        refCounter.release();
    }

    public boolean isRunning() {
        return running;
    }

    public int getAngle() {
        return angle;
    }

    public int getFrameRotation() {
        return frameRotation;
    }

    public int getInverseRotation() {
        // Example: display 90 with offset 90 gives a total of 180 and an inverse of 180; display
        // 90 with offset 0 gives an inverse of 270.
        return (360 - getTotalRotation()) % 360;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalRotation() {
        return (getDisplayRotation() + getOffset()) % 360;
    }

    public int getCaptureRotation() {
        // While running the offset is subtracted, otherwise it is added. Example: sensor 270 with
        // offset 90 gives 180 when running and 0 when not.
        return isRunning() ? (getSensorOrientation() + 360 - getOffset()) % 360 : (getSensorOrientation() + getOffset()) % 360;
    }

    public boolean isMirrorX() {
        return isRunning() && mirrorX;
    }

    public boolean isMirrorY() {
        return isRunning() && mirrorY;
    }

    public boolean isMirrored() {
        return isMirrorX() && isMirrorY();
    }

    public boolean isSingleMirror() {
        // True when exactly one axis is mirrored.
        return isMirrorX() != isMirrorY();
    }

    public boolean hasMirrorOnlyX() {
        // frontFacing is set by SenderFilter from the filter's dualInput result; these single-axis
        // checks decide whether an extra mirrored frame is created and rotated.
        return isMirrorX() && isSingleMirror() && frontFacing;
    }

    public boolean hasMirrorOnlyY() {
        return isMirrorY() && isSingleMirror() && frontFacing;
    }

    public int getSwapRotation() {
        // For a capture rotation of 90 or 270, this adds 90 when both axes are mirrored and 270
        // otherwise; other rotations add 0. Example: capture 90, not mirrored, gives 270, and
        // PreprocessFilter then rotates by (90 + 270) % 360 = 0.
        return getCaptureRotation() == 90 || getCaptureRotation() == 270
                ? (isMirrored() ? 90 : 270)
                : 0;
    }

    public int getRotationHint() {
        return rotationHint;
    }

    public Resolution getRequestedSize() {
        return requestedSize;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public int getFinalRotation() {
        // Example: target 90 with offset 90 gives 180; target 270 with offset 0 gives 90.
        return (360 - (getTargetRotation() + offset) % 360) % 360;
    }

    public boolean isUnmirroredX() {
        // Same single-axis test as hasMirrorOnlyX, but for contexts not marked frontFacing.
        return isMirrorX() && isSingleMirror() && !frontFacing;
    }

    public boolean isUnmirroredY() {
        return isMirrorY() && isSingleMirror() && !frontFacing;
    }

    public boolean isReady() {
        return ready;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public VideoFrame getCurrentFrame() {
        return currentFrame;
    }

    public void setFrameRotation(int frameRotation) {
        this.frameRotation = frameRotation;
    }

    public void setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRotationHint(int rotationHint) {
        this.rotationHint = rotationHint;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setMirrorX(boolean mirrorX) {
        this.mirrorX = mirrorX;
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }

    public void setFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setRequestedSize(Resolution requestedSize) {
        this.requestedSize = requestedSize;
    }

    public void setCurrentFrame(VideoFrame currentFrame) {
        // The context owns currentFrame: the previous frame is released whenever it is replaced or
        // cleared.
        if (this.currentFrame != null) {
            this.currentFrame.release();
        }
        this.currentFrame = currentFrame;
    }

    public void setTargetRotation(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Pool whose newInstance builds a fresh context with the next serial number.
     */
    private static class FramePool extends ObjectPool {
        FramePool(int maxCount) {
            super(maxCount);
        }

        @Override
        public Object newInstance() {
            return create();
        }

        public FrameContext create() {
            FrameContext context = new FrameContext(idSource.incrementAndGet());
            return context;
        }
    }
}

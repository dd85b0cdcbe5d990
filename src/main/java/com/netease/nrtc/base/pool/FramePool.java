/*
 * Recycles video frames by their data buffers. Released frames are kept in a list sorted by
 * ascending buffer length, and acquire returns the smallest pooled frame large enough for a
 * request or allocates a fresh one. pooledBytes tracks the total length of pooled buffers, and
 * after each insert the smallest frames are evicted until both maxBytes and maxCount hold.
 */
package com.netease.nrtc.base.pool;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FramePool<T extends VideoFrame> {

    /**
     * Orders by buffer length; the subtraction cannot overflow because array lengths are never
     * negative.
     */
    protected static final Comparator<VideoFrame> SIZE_COMPARATOR = new Comparator<VideoFrame>() {
        @Override
        public int compare(VideoFrame f1, VideoFrame f2) {
            return f1.data.length - f2.data.length;
        }
    };
    private List<VideoFrame> frames = new ArrayList<>(64);
    private int pooledBytes;
    private int maxBytes;
    private int maxCount;
    private Class<T> frameClass;

    public FramePool(Class<T> frameClass, int maxCount, int maxBytes) {
        this.maxBytes = maxBytes;
        this.maxCount = maxCount;
        // Accepts counts from 1 to 64.
        if (maxCount <= 0 || maxCount > 64) {
            throw new IllegalArgumentException("The pool count must be >0 and <100");
        }
        this.frameClass = frameClass;
        if (!VideoFrame.class.isAssignableFrom(frameClass)) {
            throw new IllegalArgumentException("The element type error");
        }
    }

    private boolean containsFrame(VideoFrame frame) {
        return frames.contains(frame);
    }

    /**
     * Because the list is sorted, the first match is the smallest fitting frame; with pooled
     * lengths 100, 200 and 400, a request for 150 takes the 200-byte frame, which leaves the pool
     * and its byte total.
     */
    public synchronized T acquire(Integer size) {
        for (int i = 0; i < frames.size(); i++) {
            VideoFrame poolFrame = frames.get(i);
            if (poolFrame.data.length >= size) {
                pooledBytes -= poolFrame.data.length;
                frames.remove(i);
                return (T) poolFrame;
            }
        }
        T frame = allocateFrame(size);
        return frame;
    }

    /**
     * Uses reflection, so the frame class needs an accessible no-argument constructor; any failure
     * prints the stack trace and returns null. The new frame is not tracked by the pool.
     */
    public T allocateFrame(Integer size) {
        try {
            Trace.c("FramePool", "new instance, size " + size);
            T frame = frameClass.newInstance();
            frame.data = new byte[size];
            return frame;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rejects null frames, frames whose buffer alone exceeds maxBytes, and frames already pooled
     * according to equals.
     */
    private boolean addFrame(T frame) {
        if (frame != null && frame.data.length <= maxBytes && !containsFrame(frame)) {
            int index = Collections.binarySearch(frames, frame, SIZE_COMPARATOR);
            // binarySearch returns -(insertionPoint) - 1 when no equal length exists, so this
            // recovers the position that keeps the list sorted.
            if (index < 0) {
                index = -index - 1;
            }
            frames.add(index, frame);
            pooledBytes += frame.data.length;
            trim();
            return true;
        }
        return false;
    }

    public synchronized void clear() {
        frames.clear();
        pooledBytes = 0;
    }

    /**
     * Evicts from index 0, the smallest buffers, so larger ones survive; with maxBytes 100 and
     * lengths 30, 40 and 50, the 30 is dropped, leaving 90.
     */
    private void trim() {
        while (pooledBytes > maxBytes || frames.size() > maxCount) {
            VideoFrame poolFrame = frames.remove(0);
            pooledBytes -= poolFrame.data.length;
        }
    }

    public synchronized boolean release(T frame) {
        return addFrame(frame);
    }

    /**
     * Rejected frames are skipped silently, and the result is true regardless.
     */
    public synchronized boolean releaseAll(List<T> recycleFrames) {
        for (T frame : recycleFrames) {
            addFrame(frame);
        }
        return true;
    }
}

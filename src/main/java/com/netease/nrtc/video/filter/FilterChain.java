/*
 * Runs each frame through the registered filters in order and hands the last result to the
 * subclass's deliver. Filters may be added or cleared from any thread under the instance lock.
 * Each process call copies the list into a per-thread scratch list, so changes take effect from
 * the next frame, and the lock is not held while filters run.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.LinkedList;
import java.util.List;

public abstract class FilterChain {
    private List<Filter> filters = new LinkedList<>();
    private ThreadLocal<List<Filter>> threadFilters = new ThreadLocal<>();

    protected FilterChain() {
    }

    public void addFilter(Filter filter) {
        synchronized (this) {
            filters.add(filter);
        }
    }

    public void process(FrameContext context, VideoFrame frame) {
        // The frame and context are retained for the whole call and released at the end, so the
        // caller's own references are unaffected.
        frame.retain();
        context.acquire();
        List<Filter> filterSnapshot = threadFilters.get();
        if (filterSnapshot == null) {
            filterSnapshot = new LinkedList<>();
            threadFilters.set(filterSnapshot);
        }
        synchronized (this) {
            filterSnapshot.addAll(filters);
        }

        int size = filterSnapshot.size();
        VideoFrame input = frame;
        VideoFrame output;
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                output = filterSnapshot.get(i).apply(context, input);
                // A filter that returns its input gives back the same object; this extra retain
                // balances the release of input below, so the frame survives as the next input or
                // output.
                if (input == output) {
                    input.retain();
                }
                // After the last filter, the output is delivered and then the chain's hold is
                // released, so deliver must retain the frame if it keeps it.
                if(i == size - 1) {
                    deliver(context, output);
                    output.release();
                }
                // Each intermediate frame is released once the next filter has produced its
                // output.
                input.release();
                input = output;
            }
        } else {
            deliver(context, input);
            input.release();
        }
        context.release();
        // The scratch list is emptied so the next call on this thread copies only the current
        // filters.
        filterSnapshot.clear();
    }

    public void clearFilters() {
        synchronized (this) {
            filters.clear();
        }
    }

    public abstract void deliver(FrameContext context, VideoFrame frame);
}

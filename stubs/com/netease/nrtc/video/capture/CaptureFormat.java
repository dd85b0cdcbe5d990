/* Stand-in for the NetEase RTC SDK's CaptureFormat: a camera's capture size and frame-rate range (fps x 1000), in NV21. */
package com.netease.nrtc.video.capture;

import android.graphics.ImageFormat;

public class CaptureFormat {

    public static class FpsRange {
        public final int min;
        public final int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FpsRange && ((FpsRange) o).min == min && ((FpsRange) o).max == max;
        }

        @Override
        public int hashCode() {
            return min * 65537 + max;
        }

        @Override
        public String toString() {
            return "[" + min / 1000.0f + ":" + max / 1000.0f + "]";
        }
    }

    public final String name;
    public final int width;
    public final int height;
    public final FpsRange framerate;

    public CaptureFormat(String name, int width, int height, int minFramerate, int maxFramerate) {
        this(name, width, height, new FpsRange(minFramerate, maxFramerate));
    }

    public CaptureFormat(String name, int width, int height, FpsRange framerate) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int imageFormat() {
        return ImageFormat.NV21;
    }

    public int frameSize() {
        return width * height * ImageFormat.getBitsPerPixel(imageFormat()) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureFormat)) {
            return false;
        }
        CaptureFormat other = (CaptureFormat) o;
        return width == other.width && height == other.height && framerate.equals(other.framerate);
    }

    @Override
    public int hashCode() {
        return 1 + (width * 65497 + height) * 251 + framerate.hashCode();
    }

    @Override
    public String toString() {
        return name + " " + width + "x" + height + "@" + framerate;
    }
}

/* Stand-in for the NetEase RTC SDK's Resolution: a requested output size. */
package com.netease.nrtc.video.process;

public class Resolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Resolution && ((Resolution) o).width == width && ((Resolution) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 65537 + height;
    }
}

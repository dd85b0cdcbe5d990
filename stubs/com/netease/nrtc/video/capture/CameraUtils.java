/* Stand-in for the NetEase RTC SDK's CameraUtils: the camera count and the supported size / frame-rate range closest to a request. */
package com.netease.nrtc.video.capture;

import android.hardware.Camera;

import com.netease.nrtc.base.Size2;

import java.util.List;

public final class CameraUtils {

    private CameraUtils() {
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /** The range whose max is closest to the wanted fps, preferring low minimums. */
    public static CaptureFormat.FpsRange getClosestFpsRange(List<CaptureFormat.FpsRange> ranges, int fps) {
        return getClosestSupportedFramerateRange(ranges, fps);
    }

    public static CaptureFormat.FpsRange getClosestSupportedFramerateRange(List<CaptureFormat.FpsRange> ranges, int fps) {
        CaptureFormat.FpsRange best = null;
        long bestScore = Long.MAX_VALUE;
        for (CaptureFormat.FpsRange r : ranges) {
            long score = Math.abs(r.max - fps * 1000L) * 4 + r.min;
            if (score < bestScore) {
                bestScore = score;
                best = r;
            }
        }
        return best;
    }

    public static Size2 getClosestSize(List<Size2> sizes, int width, int height) {
        return getClosestSupportedSize(sizes, width, height);
    }

    public static Size2 getClosestSupportedSize(List<Size2> sizes, int width, int height) {
        Size2 best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Size2 s : sizes) {
            long diff = Math.abs(s.getWidth() - width) + Math.abs(s.getHeight() - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}

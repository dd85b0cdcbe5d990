/* Stand-in for the NetEase RTC SDK's VideoUtils: buffer and crop/scale size arithmetic for YUV 4:2:0 frames (even sizes). */
package com.netease.nrtc.utility.video;

import com.netease.nrtc.base.Size2;

public final class VideoUtils {

    private VideoUtils() {
    }

    public static int calcBufferSize(int format, int width, int height) {
        return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
    }

    /** The input size trimmed to even width and height. */
    public static Size2 calcCropSize(int width, int height, int rotation) {
        return new Size2(width & ~1, height & ~1);
    }

    /** The crop scaled down to fit the request, keeping its aspect; never scaled up. */
    public static Size2 calcScaleSize(int cropWidth, int cropHeight, int requestWidth, int requestHeight) {
        if (requestWidth <= 0 || requestHeight <= 0 || (cropWidth <= requestWidth && cropHeight <= requestHeight)) {
            return new Size2(cropWidth & ~1, cropHeight & ~1);
        }
        float scale = Math.min(requestWidth / (float) cropWidth, requestHeight / (float) cropHeight);
        return new Size2(Math.round(cropWidth * scale) & ~1, Math.round(cropHeight * scale) & ~1);
    }
}

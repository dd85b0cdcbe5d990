/* Stand-in for the NetEase RTC SDK's YuvHelper: copies an Android YUV_420_888 image (any strides, pixel stride 1 or 2) into I420 planes. */
package com.netease.nrtc.sdk.common;

import java.nio.ByteBuffer;

public final class YuvHelper {

    private YuvHelper() {
    }

    public static void Android420ToI420(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU, ByteBuffer srcV, int strideV,
                                        int pixelStrideUV, ByteBuffer dstY, ByteBuffer dstU, ByteBuffer dstV, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dstY.put(row * width + col, srcY.get(row * strideY + col));
            }
        }
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        for (int row = 0; row < ch; row++) {
            for (int col = 0; col < cw; col++) {
                dstU.put(row * cw + col, srcU.get(row * strideU + col * pixelStrideUV));
                dstV.put(row * cw + col, srcV.get(row * strideV + col * pixelStrideUV));
            }
        }
    }
}

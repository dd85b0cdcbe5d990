/* Stand-in for the NetEase RTC SDK's RenderCommon: turns a 4x4 column-major GL texture matrix into an android.graphics.Matrix. */
package com.netease.nrtc.video.render;

import android.graphics.Matrix;

public final class RenderCommon {

    private RenderCommon() {
    }

    public static Matrix convertMatrix(float[] m) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{
                m[0], m[4], m[12],
                m[1], m[5], m[13],
                m[3], m[7], m[15]});
        return matrix;
    }

    public static Matrix toAndroidMatrix(float[] m) {
        return convertMatrix(m);
    }
}

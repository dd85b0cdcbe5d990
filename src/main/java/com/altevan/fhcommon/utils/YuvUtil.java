/*
 * Declares static entry points implemented in the native hfyuv library. They take frame byte
 * arrays, dimensions, file paths, a Surface or a list of FHWaterInfo. Every method returns void,
 * so results come back only through the arrays, paths or Surface the caller passes in. Callers
 * therefore allocate any output arrays themselves.
 */
package com.altevan.fhcommon.utils;

import android.view.Surface;

import com.altevan.fhcommon.bean.FHWaterInfo;

import java.util.List;

public class YuvUtil {
    static {
        // Runs once, when YuvUtil is first initialized; if the library cannot be loaded, that
        // first use fails with UnsatisfiedLinkError.
        System.loadLibrary("hfyuv");
    }

    public native static void YUV420ToJPEG(byte[] y, int w, int h, String path);

    public native static void JPEGToI420(String path, byte[] buff);

    public native static void jpgToYUV420(String f, String t);

    public native static void YUVRenderSurface(byte[] y, int w, int h, Surface surface, int width, int height);
    public native static void OpenH264ToYuv(byte[] indata, int inSize, int width, int height, byte[] yuv420out, String pictureDir);

    public native static void I420Rotate(byte[] src_i420_data, int width, int height, byte[] out_i420_data, int degree);

    public native static void compressYUV(byte[] src_i420_data, int width, int height, byte[] out_i420_data, int new_width, int new_height, int degree);

    public native static void yuvi420Mirror(byte[] src_i420_data, int width, int height, byte[] dst_i420_data);

    public native static void I420ToRGB(byte[] nv21_data, int width, int height, byte[] rgb_data);

    public native static void water(String file, byte[] yData, int width_y, int height_y, List<FHWaterInfo> modelList, byte[] gray);

    public native static void cropYUV(byte[] data, int width, int left, byte[] result, int start_x, int offset_y, int width_y, int height_y);

    public native static void OpenH264ToYuvRelease();

    public native static void NV21ToI420(byte src_nv21_data[], int width, int height, byte dst_i420_data[]);

    public native static void yuvI420ToNV21(byte[] i420Src, byte[] nv21Dst, int width, int height);
}

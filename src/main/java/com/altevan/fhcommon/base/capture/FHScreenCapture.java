/*
 * Declares the screen side of the capture contract: implementations take a MediaProjection and a
 * target size in pixels plus dpi.
 */
package com.altevan.fhcommon.base.capture;

import android.media.projection.MediaProjection;

import com.altevan.fhcommon.api.AlteVanCaptureApi;

/**
 * 采集屏幕数据
 */
public interface FHScreenCapture extends AlteVanCaptureApi {
    void uptScreen(int width, int height, int dpi);
    /**
     * This overload adds x and y and a maxWidth and maxHeight pair next to the width and height;
     * no bounds check is declared.
     */
    void uptScreen(int x,int y,int width, int height, int maxWidth, int maxHeight,int dpi);
    void setProjection(MediaProjection projection);
}

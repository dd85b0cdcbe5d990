/*
 * Declares the camera side of the capture contract on top of AlteVanCaptureApi: implementations
 * switch between front and rear cameras, refocus, render into a TextureView and crop to a Rect.
 * The camera can also be chosen directly by an int id and read back later.
 */
package com.altevan.fhcommon.base.capture;

import android.graphics.Rect;
import android.view.TextureView;

import com.altevan.fhcommon.api.AlteVanCaptureApi;

/**
 * 采集摄像头数据
 */
public interface FHCameraCapture extends AlteVanCaptureApi {

    /**
     * 切换摄像头前后置
     */
   void switchCamera();

    /**
     * 自动聚焦
     */
    void autoFocus();

    /**
     * setSurface and uptSurface both take a TextureView; only their names separate a first binding
     * from a later replacement.
     */
    void setSurface(TextureView surfaceView);

    void uptSurface(TextureView surfaceView);

    void setCameraID(int cameraId);

    int getCameraID();

    void setRect(Rect rect);

}

/*
 * Contract for a camera controller: opening a camera by ID, reading and setting focus, autofocus,
 * preview, flash, binding to a preview surface with a size and orientation, and releasing the
 * camera.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 说明：相机操作接口
 */
public interface CameraOperateInterface {

    /**
     * Any failure to open is thrown as a checked Exception, so callers must handle it.
     */
    Camera openCamera(int cameraID) throws Exception;

    void setFocusLength(int focusLength);

    double getFocus();

    void autoFocus();

    void startPreview();

    void controlFlash();

    void setUpCamera(SurfaceHolder surfaceHolder, Point point, boolean isPortrait);

    void removeCamera();

}

/* Stand-in for mPaaS scan's camera scan service. The camera is a device that is not here: there is no Camera, the torch stays off and the camera handler reports an error when asked to open it. */
package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.CameraHandler;

import java.util.HashMap;
import java.util.Map;

public class BQCScanServiceImpl extends BQCScanService {
    private final CameraHandler cameraHandler = new CameraHandler();
    private final Map<String, Object> engineParameters = new HashMap<String, Object>();
    private Rect scanRegion;
    private boolean scanEnable;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void setEngineParameters(Map<String, Object> params) {
        engineParameters.clear();
        if (params != null) {
            engineParameters.putAll(params);
        }
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public void setDisplay(TextureView textureView) {
    }

    @Override
    public void setScanRegion(Rect rect) {
        scanRegion = rect;
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    @Override
    public boolean isTorchOn() {
        return false;
    }

    @Override
    public void setTorch(boolean on) {
    }
}

/* Stand-in for mPaaS scan's camera scan service (found through MicroApplicationContext). */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.TextureView;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

public abstract class BQCScanService extends ExternalService {
    public abstract void setEngineParameters(Map<String, Object> params);

    public abstract CameraHandler getCameraHandler();

    public abstract Camera getCamera();

    public abstract void setDisplay(TextureView textureView);

    public abstract void setScanRegion(Rect rect);

    public abstract void setScanEnable(boolean enable);

    public abstract boolean isTorchOn();

    public abstract void setTorch(boolean on);
}

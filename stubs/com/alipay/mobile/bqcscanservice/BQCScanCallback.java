/* Stand-in for mPaaS scan's camera service callback. */
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onPreOpenCamera();

    void onSetEnable();

    void onCameraOpened();

    void onCameraClose();

    void onCameraManualFocusResult(boolean result);

    void onParametersSetted(long pcode);

    void onParametersConfirmed();

    void onCameraReady();

    void onEngineLoadSuccess();

    void onStartingPreview();

    void onCameraErrorResult(int code);

    void onSurfaceAvaliable();

    void onError(BQCScanError error);

    void onFirstFrameRecognized();

    void onCameraFrameRecognized(boolean hasResult, long timespan);

    void onCameraAutoFocus(boolean success);

    void onCameraParametersSetFailed();

    void onSurfaceUpdated();

    void onPreviewFrameShow();

    void onOuterEnvDetected(boolean detected);
}

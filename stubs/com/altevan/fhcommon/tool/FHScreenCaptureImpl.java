/* Stand-in for the video-teller SDK's screen capture: a device; without a screen projection it never starts and delivers no frames. */
package com.altevan.fhcommon.tool;

import android.media.projection.MediaProjection;
import android.util.Log;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.base.capture.FHScreenCapture;

public class FHScreenCaptureImpl implements FHScreenCapture {

    private static FHScreenCaptureImpl instance;
    private AlteVanFrameLisenter frameLisenter;
    private MediaProjection projection;

    public static synchronized FHScreenCaptureImpl getInstance() {
        if (instance == null) {
            instance = new FHScreenCaptureImpl();
        }
        return instance;
    }

    @Override
    public void uptScreen(int width, int height, int dpi) {
    }

    @Override
    public void uptScreen(int x, int y, int width, int height, int maxWidth, int maxHeight, int dpi) {
    }

    @Override
    public void setProjection(MediaProjection projection) {
        this.projection = projection;
    }

    @Override
    public void initCapture() {
    }

    @Override
    public void startCapture() {
        Log.w("FHScreenCaptureImpl", "screen capture not available");
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void release() {
        frameLisenter = null;
        projection = null;
    }

    @Override
    public void setAlteVanFrameLisenter(AlteVanFrameLisenter frameLisenter) {
        this.frameLisenter = frameLisenter;
    }

    @Override
    public boolean isStart() {
        return false;
    }

    @Override
    public void getScreenShotFrame(FHBusiCallBack callBack) {
        if (callBack != null) {
            callBack.onError("screen capture not available");
        }
    }
}

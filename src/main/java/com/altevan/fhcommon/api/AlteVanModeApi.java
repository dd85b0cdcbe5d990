/*
 * Contract for switching the video source among camera, PPT, audio and screen capture, each with
 * an init and a change step. It exposes the capture objects and forwards frames to one
 * AlteVanFrameLisenter.
 */
package com.altevan.fhcommon.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.TextureView;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.base.capture.FHCameraCapture;
import com.altevan.fhcommon.base.capture.FHPPTCapture;
import com.altevan.fhcommon.base.capture.FHScreenCapture;

public interface AlteVanModeApi {

    void initCamera(TextureView view);

    void initPPT();

    void initAudio();

    void initScreen(Context context);

    void changeCamera();

    void changePPT(String filePath);

    void changeAudio(String filePath);

    void changeScreen(Activity activity, int requestCode);

    /**
     * This overload takes the framework android.app.Fragment, not a support-library Fragment.
     */
    void changeScreen(Fragment fragment, int requestCode);

    void releaseVideo();

    FHCameraCapture getCameraCapture();

    FHPPTCapture getPPTCapture();

    /**
     * The audio source is exposed as an FHPPTCapture, the same type as the PPT source.
     */
    FHPPTCapture getAudioCapture();

    FHScreenCapture getScreenCapture();

    void startScreen(int resultCode, Intent data);

    void setAlteVanFrameLisenter(AlteVanCaptureApi.AlteVanFrameLisenter frameLisenter);

    void getCameraScreenShotFrame(FHBusiCallBack callBack);

}

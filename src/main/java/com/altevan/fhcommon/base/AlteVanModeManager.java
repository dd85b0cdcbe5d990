/*
 * Switches among four capture sources (camera, screen, audio and PPT) through one lazily created
 * shared instance, stopping the sources that conflict with the one being started. Whether camera
 * and screen may run together is decided by AlteVanParams.isSubStreamAvailable(). Each init method
 * fetches a capture singleton and hands it the stored frame listener, so setAlteVanFrameLisenter
 * must be called before the init methods for frames to reach it. Screen capture takes two steps:
 * changeScreen asks for projection permission and remembers the Activity, then startScreen, fed
 * the result, starts FHScreenService. releaseVideo tears everything down and clears the shared
 * instance.
 */
package com.altevan.fhcommon.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.AlteVanCaptureApi;
import com.altevan.fhcommon.api.AlteVanModeApi;
import com.altevan.fhcommon.base.capture.FHCameraCapture;
import com.altevan.fhcommon.base.capture.FHPPTCapture;
import com.altevan.fhcommon.base.capture.FHScreenCapture;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.service.FHScreenService;
import com.altevan.fhcommon.tool.FHAudioCaptureImpl;
import com.altevan.fhcommon.tool.FHCameraCaptureImpl;
import com.altevan.fhcommon.tool.FHPPTCaptureImpl;
import com.altevan.fhcommon.tool.FHScreenCaptureImpl;
import com.altevan.fhcommon.utils.SensorController;

import java.util.Date;

public class AlteVanModeManager implements AlteVanModeApi {
    /**
     * Shared instance handed out by getVideoManager; releaseVideo sets it to null, so the next
     * getVideoManager call builds a fresh manager with every capture field empty.
     */
    private static AlteVanModeApi videoModeManager;
    /**
     * Set by initScreen; changeScreen and startScreen refuse to run while it is null.
     */
    private MediaProjectionManager mediaProjectionManager;
    protected FHScreenCapture screenCapture;
    protected FHCameraCapture cameraCapture;
    /**
     * Holds the FHAudioCaptureImpl singleton, which is driven through the same setPPT call as the
     * PPT source.
     */
    protected FHPPTCapture audioCapture;
    protected FHPPTCapture pptCapture;
    private SensorController sensorController;
    /**
     * Passed to a capture only inside the init methods, so a listener set after a capture was
     * initialised is not handed to that capture.
     */
    private AlteVanCaptureApi.AlteVanFrameLisenter videoFrameLisenter;
    /**
     * Centre of the TextureView (window coordinates) and its size, filled by the layout listener;
     * a zero size makes the touch handler skip area focus.
     */
    private int sv_x = 0, sv_y = 0, sv_w = 0, sv_h = 0;
    /**
     * Time of the last tap release in milliseconds, compared against the next release to detect a
     * double tap.
     */
    private long onClickTime = 0;
    /**
     * Activity used to start and stop FHScreenService; set only by changeScreen, so both service
     * methods do nothing before it is called.
     */
    private Activity screenActivity = null;
    private Fragment screenFragment = null;

    private void addError(String error) {
        FHLog.addLog(error);
    }

    private void addLog(String log) {

    }

    // Maps a touch point relative to the view centre into the camera focus area range (-1000..1000)
    private void focusOnTouch(int x, int y) {

        // Subtracting the stored centre puts the origin at the view centre; scaling by 2000 and
        // dividing by the full size maps a half-size offset to ±1000. Example: sv_w = 1000 and a
        // touch 250 px right of centre gives 250 * 2000 / 1000 = 500.
        int _x = x - sv_x;
        _x = _x * 2000;

        int _y = y - sv_y;
        _y = _y * 2000;

        // A 200-unit square around the point; for the example above left is 400 and right is 600.
        // Integer division truncates toward zero.
        int left = (_x / sv_w) - 100;
        int top = (_y / sv_h) - 100;
        int right = (_x / sv_w) + 100;
        int bottom = (_y / sv_h) + 100;

        // Clamping each edge keeps the square inside -1000..1000, so near a border the area
        // shrinks; a point at 950 gives right = 1000 instead of 1050.
        if (left < -1000) {
            left = -1000;
        }
        if (left > 1000) {
            left = 1000;
        }

        if (top < -1000) {
            top = -1000;
        }
        if (top > 1000) {
            top = 1000;
        }

        if (right > 1000) {
            right = 1000;
        }
        if (right < -1000) {
            right = -1000;
        }

        if (bottom > 1000) {
            bottom = 1000;
        }
        if (bottom < -1000) {
            bottom = -1000;
        }
        cameraCapture.setRect(new Rect(left, top, right, bottom));
    }

    public static AlteVanModeApi getVideoManager() {
        if (videoModeManager == null) {
            synchronized (AlteVanModeManager.class) {
                if (videoModeManager == null) {
                    videoModeManager = new AlteVanModeManager();
                }
            }
        }
        return videoModeManager;
    }

    private void initLocalSurface(final TextureView surfaceView) {
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        surfaceView.getLocationInWindow(location);
                        int x = location[0];
                        int y = location[1];
                        sv_h = surfaceView.getHeight();
                        sv_w = surfaceView.getWidth();
                        // The sizes are stored before this check, so a zero size also makes the
                        // touch handler return early, which keeps focusOnTouch from dividing by
                        // zero.
                        if (sv_h == 0 || sv_w == 0) {
                            return;
                        }
                        sv_x = x + (sv_w / 2);
                        sv_y = y + (sv_h / 2);
                    }
                }
        );
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 500 ms of the previous release runs autofocus instead
                        // of area focus. onClickTime is updated in both branches, so three quick
                        // taps give one area focus followed by two autofocus calls.
                        long time = (new Date()).getTime();
                        if (time - onClickTime < 500) {
                            //双击自动聚焦
                            onClickTime = time;
                            cameraCapture.autoFocus();
                        } else {
                            onClickTime = time;
                            if (sv_h == 0 || sv_w == 0) {
                                return false;
                            }
                            float xE = motionEvent.getRawX();
                            float yE = motionEvent.getRawY();
                            focusOnTouch((int) xE, (int) yE);
                        }

                        break;
                }
                // Returning true also for ACTION_DOWN claims the gesture, which is what lets the
                // listener receive the later ACTION_UP.
                return true;
            }
        });
    }

    private void releaseAudio() {
        if (audioCapture != null) {
            audioCapture.release();
        }
    }

    private void releaseCamera() {
        if (cameraCapture != null) {
            cameraCapture.release();
        }
    }

    private void releasePPT() {
        if (pptCapture != null) {
            pptCapture.release();
        }
    }

    /**
     * Hands the projection result code and Intent to FHScreenService. From Android O a service
     * started from the background must run in the foreground, hence startForegroundService there.
     */
    private void startScreenService(int code, Intent data) {
        if (screenActivity == null) {
            return;
        }
        if (screenCapture == null) {
            return;
        }
        Intent service = new Intent(screenActivity, FHScreenService.class);
        service.putExtra("code", code);
        service.putExtra("data", data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            screenActivity.startForegroundService(service);
        } else {
            screenActivity.startService(service);
        }
    }

    private void stopScreenService() {
        if (screenActivity == null) {
            return;
        }
        // Capture is stopped before the service so frames stop before the service goes away.
        if (screenCapture != null && screenCapture.isStart()) {
            screenCapture.stopCapture();
        }
        screenActivity.stopService(new Intent(screenActivity, FHScreenService.class));
    }

    @Override
    public void changeAudio(String path) {
        if (audioCapture == null) {
            addError("请初始化 音频");
            return;
        }
        // Screen capture is stopped only when no sub-stream is available; the camera is stopped
        // unconditionally below.
        if (!AlteVanParams.isSubStreamAvailable()) {
            if (screenCapture != null && screenCapture.isStart()) {
                stopScreenService();
            }
        }
        if (cameraCapture != null && cameraCapture.isStart()) {
            cameraCapture.stopCapture();
        }
        audioCapture.setPPT(path);
    }

    @Override
    public void changeCamera() {
        if (cameraCapture == null) {
            addError("请初始化 camera");
            return;
        }
        // Without a sub-stream, camera and screen cannot run together, so the screen service is
        // shut down first.
        if (!AlteVanParams.isSubStreamAvailable()) {
            if (screenCapture != null && screenCapture.isStart()) {
                screenCapture.stopCapture();
                stopScreenService();
            }
        }
        cameraCapture.startCapture();
    }

    @Override
    public void changePPT(String pptPath) {
        if (pptCapture == null) {
            addError("请初始化 ppt");
            return;
        }
        // Screen capture is always stopped for PPT, while the camera is kept running when a
        // sub-stream is available.
        if (screenCapture != null && screenCapture.isStart()) {
            stopScreenService();
        }
        if (!AlteVanParams.isSubStreamAvailable()) {
            if (cameraCapture != null && cameraCapture.isStart()) {
                cameraCapture.stopCapture();
            }
        }
        pptCapture.setPPT(pptPath);
    }

    /**
     * First step of screen sharing: the caller must pass the resultCode and Intent it receives in
     * onActivityResult for this requestCode on to startScreen.
     */
    @Override
    public void changeScreen(Activity activity, int requestCode) {
        if (screenCapture == null || mediaProjectionManager == null) {
            addError("请初始化 screen");
            return;
        }
        if (activity == null) {
            addError("changeScreen请设置activity");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            addError("设备版本过低，该功能无法使用！");
            return;
        }
        if (screenCapture != null && screenCapture.isStart()) {
            stopScreenService();
        }
        // Remembered so startScreenService and stopScreenService have a Context for the service
        // Intent.
        screenActivity = activity;
        activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), requestCode);
    }

    @Override
    public void changeScreen(Fragment fragment, int requestCode) {
        if (screenCapture == null || mediaProjectionManager == null) {
            addError("请初始化 screen");
            return;
        }
        if (fragment == null) {
            addError("changeScreen请设置fragment");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            addError("设备版本过低，该功能无法使用！");
            return;
        }
        if (screenCapture != null && screenCapture.isStart()) {
            stopScreenService();
        }
        // getActivity() returns null for a detached fragment; then startScreenService later
        // returns without starting anything.
        screenActivity = fragment.getActivity();
        fragment.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), requestCode);
    }

    @Override
    public FHPPTCapture getAudioCapture() {
        return audioCapture;
    }

    @Override
    public FHCameraCapture getCameraCapture() {
        return cameraCapture;
    }

    @Override
    public void getCameraScreenShotFrame(FHBusiCallBack callBack) {
        if (cameraCapture != null) {
            cameraCapture.getScreenShotFrame(callBack);
        }
    }

    @Override
    public FHPPTCapture getPPTCapture() {
        return pptCapture;
    }

    @Override
    public FHScreenCapture getScreenCapture() {
        return screenCapture;
    }

    @Override
    public void initAudio() {
        // Repeated calls return early, so the first listener passed in stays with the audio
        // capture.
        if (audioCapture != null) {
            return;
        }
        audioCapture = FHAudioCaptureImpl.getInstance();
        audioCapture.setAlteVanFrameLisenter(videoFrameLisenter);
    }

    @Override
    public void initCamera(TextureView view) {
        if (view == null) {
            addError("初始化摄像头时TextureView不能为空");
            return;
        }
        // Unlike the other init methods, each call releases and re-initialises the camera,
        // allowing it to be rebound to a new TextureView; each call also adds another layout
        // listener to the view.
        releaseCamera();
        cameraCapture = FHCameraCaptureImpl.getInstance();
        cameraCapture.setSurface(view);
        cameraCapture.setAlteVanFrameLisenter(videoFrameLisenter);
        cameraCapture.initCapture();
        // Tap-to-focus is wired only when recording is enabled; otherwise sv_w/sv_h stay zero.
        if (AlteVanParams.isIsRecord()) {
            initLocalSurface(view);
        }
        // Movement detected by the sensor controller triggers camera autofocus; the callback reads
        // the cameraCapture field at the time it fires.
        sensorController = SensorController.getInstance(view.getContext());
        sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                cameraCapture.autoFocus();
            }
        });
        sensorController.start();
    }

    @Override
    public void initPPT() {
        if (pptCapture != null) {
            return;
        }
        pptCapture = FHPPTCaptureImpl.getInstance();
        pptCapture.setAlteVanFrameLisenter(videoFrameLisenter);
    }

    @Override
    public void initScreen(Context context) {
        if (context == null) {
            addError("初始化投屏时Context不能为空");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            addError("设备版本过低，该功能无法使用！");
            return;
        }
        if (mediaProjectionManager == null) {
            // Taken from the application context, so the stored manager does not reference the
            // caller's Activity.
            mediaProjectionManager =
                    (MediaProjectionManager) context.getApplicationContext()
                            .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        if (screenCapture == null) {
            screenCapture = FHScreenCaptureImpl.getInstance();
            screenCapture.setAlteVanFrameLisenter(videoFrameLisenter);
            screenCapture.initCapture();
            // FHScreenService receives the capture through this static setter; the Intent built in
            // startScreenService carries only the projection result.
            FHScreenService.setScreenCapture(screenCapture);
        }
    }

    @Override
    public void releaseVideo() {
        mediaProjectionManager = null;
        if (videoFrameLisenter != null) {
            videoFrameLisenter = null;
        }
        // The sensor is stopped before the camera is released so its focus callback no longer
        // reaches the camera.
        if (sensorController != null) {
            sensorController.stop();
            sensorController.release();
        }
        sensorController = null;
        releaseCamera();
        releasePPT();

        releaseAudio();
        // stopScreenService returns early when changeScreen was never called, so screen capture is
        // stopped again below regardless.
        stopScreenService();
        if (screenCapture != null) {
            screenCapture.stopCapture();
            screenCapture.release();
        }
        videoModeManager = null;
    }

    @Override
    public void setAlteVanFrameLisenter(AlteVanCaptureApi.AlteVanFrameLisenter videoFrameLisenter) {
        this.videoFrameLisenter = videoFrameLisenter;
    }

    /**
     * Second step of screen sharing, to be called with the result of the changeScreen request. PPT
     * is always stopped, and the camera only when no sub-stream is available.
     */
    @Override
    public void startScreen(int resultCode, Intent data) {
        if (screenCapture == null || mediaProjectionManager == null) {
            addError("请初始化 screen");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            addError("设备版本过低，该功能无法使用！");
            return;
        }
        if (pptCapture != null) {
            pptCapture.stopCapture();
        }
        if (!AlteVanParams.isSubStreamAvailable()) {
            if (cameraCapture != null) {
                cameraCapture.stopCapture();
            }
        }
        // Does nothing if changeScreen has not stored an Activity, since startScreenService needs
        // it.
        startScreenService(resultCode, data);
    }

}

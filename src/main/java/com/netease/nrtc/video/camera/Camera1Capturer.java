/*
 * Drives a legacy android.hardware.Camera device and turns its preview into VideoFrame objects for
 * an IVideoCapturer observer. Capture, switch, zoom, flash and format requests are posted to the
 * SurfaceTextureHelper's handler thread, and the methods that touch the camera there check that
 * thread with checkOnCameraThread. Starting opens the camera and applies the preview size, fps
 * range and default parameters. It then delivers frames either as OES textures through the helper
 * or as NV21 byte arrays through a pool of three callback buffers. The started flag gates every
 * post, so no new camera work is queued once capture stops. Camera errors and foreground changes
 * share restartPending, which reopens the camera with the last requested format when the app
 * returns to the foreground.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import com.netease.nrtc.base.Size2;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.CameraCapturerBase;
import com.netease.nrtc.video.capture.CameraUtils;
import com.netease.nrtc.video.capture.CaptureFormat;
import com.netease.nrtc.video.capture.events.CameraEventListener;
import com.netease.nrtc.video.frame.JavaNV21Buffer;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@code Camera1Capturer} can be used to capture frames from a camera device {@link android.hardware.Camera}.
 */
@SuppressWarnings("deprecation")
public class Camera1Capturer extends CameraCapturerBase {
    private static final String TAG = "Camera1Capturer";

    /**
     * Set by startCapture before any work is posted, and cleared by stopCapture or a
     * deinitializing stop. postDelayedOnCameraThread refuses to queue tasks while it is false, and
     * frame callbacks drop frames once it clears.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Guards switchPending so that switchCamera and the camera thread agree on whether a switch is
     * already queued.
     */
    private final Object switchLock = new Object();
    /**
     * Held while the camera is opened and while cameraId is advanced during a switch.
     */
    private final Object cameraLock = new Object();

    /**
     * Index passed to Camera.open. It is chosen in initialize and advanced by
     * switchCameraOnCameraThread.
     */
    private int cameraId;
    /**
     * Last size and rate given to startPreviewOnCameraThread, reused when a switch or a foreground
     * restart reopens the camera.
     */
    private int requestWidth;
    private int requestHeight;
    private int requestFps;
    private Camera camera;
    /**
     * Refilled after each open. Its orientation rides on every frame, and its facing decides
     * mirroring and the front flag given to the observer.
     */
    private Camera.CameraInfo cameraInfo;
    private FocusAreaController focusController;
    private volatile boolean switchPending;
    /**
     * Cleared on each open so onFirstFrameAvailable fires once per opened camera.
     */
    private boolean frameReported;
    /**
     * Format applied to the running preview. Null means nothing has been configured since the last
     * stop, which tells startPreviewOnCameraThread there is no running preview to stop.
     */
    private CaptureFormat captureFormat;
    /**
     * Zoom limits and torch support are read from the camera parameters on each preview start.
     * stopOnCameraThread resets them to zero and false.
     */
    private int zoomLevel = 0;
    private int maxZoom = 0;
    private boolean flashSupported = false;
    /**
     * Reset to 0 before each start request and counted up when Camera.open throws.
     */
    private int openRetries;
    /**
     * Counts delivered frames for the event listener. It is recreated each time a preview format
     * is applied.
     */
    private CameraStatistics frameStats;

    /**
     * Set by initialize and cleared at the end of stopCapture, so a stopped capturer must be
     * initialized again before startCapture.
     */
    private volatile boolean initialized = false;

    private IVideoCapturer.VideoCapturerObserver observer;

    /**
     * Set from the error callback when a reopen is wanted, and consumed by the foreground
     * listener.
     */
    private AtomicBoolean restartPending = new AtomicBoolean(false);
    /**
     * Written by the foreground listener. It stays false until the first change is reported, so an
     * unknown error before then counts as a background error.
     */
    private boolean inForeground = false;

    /**
     * Maps each callback byte array back to the direct ByteBuffer allocated for it. Arrays do not
     * override equals or hashCode, so only the exact arrays handed to addCallbackBuffer match. The
     * map is cleared whenever the preview is reconfigured or stopped, so frames that arrive in old
     * buffers are dropped.
     */
    private HashMap<byte[], ByteBuffer> bufferMap = new HashMap<>();

    /**
     * An evicted camera always marks a restart, and an unknown error marks one only while the app
     * is not in the foreground. Server death is reported but never marks one. Every error is
     * logged and forwarded to the event listener.
     */
    private final Camera.ErrorCallback errorCallback = (int error, Camera freezeCamera) -> {
        String errorDescription;
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorDescription = "Camera server died!";
        } else if (error == Camera.CAMERA_ERROR_EVICTED) {
            restartPending.set(true);
            errorDescription = "Camera error: " + error;
        } else {
            if (!inForeground && error == Camera.CAMERA_ERROR_UNKNOWN) {
                restartPending.set(true);
            }
            errorDescription = "Camera error: " + error;
        }
        Trace.error(TAG, errorDescription);
        // The listener field is read once into a local so the null check and the call see the same
        // object.
        CameraEventListener eventHandler = eventListener;
        if (eventHandler != null) {
            eventHandler.onCameraError(errorDescription);
        }
    };

    /**
     * On return to the foreground, getAndSet consumes a pending restart exactly once. The camera
     * is then closed without deinitializing, so started stays true, and reopened with the last
     * requested format. Going to the background only records the state.
     */
    private ForegroundMonitor.ForegroundListener foregroundListener = new ForegroundMonitor.ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            inForeground = foreground;
            if (!foreground) {
                return;
            }
            if (restartPending.getAndSet(false)) {
                postOnCameraThread(() -> {
                    openRetries = 0;
                    stopOnCameraThread(false);
                    startOnCameraThread(requestWidth, requestHeight, requestFps);
                });
            }
        }
    };

    public Camera1Capturer(boolean isCapturingToTexture, boolean checkDeliver) {
        super(isCapturingToTexture, checkDeliver);
    }

    private void disposeTextureHelper() {
        surfaceHelper.dispose();
    }

    /**
     * Called on every stop so a previous camera's limits do not feed the next camera's zoom clamp
     * or flash check.
     */
    private void resetZoom() {
        zoomLevel = 0;
        maxZoom = 0;
        flashSupported = false;
    }

    private void notifyCapturerStopped() {
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    /**
     * The reconfiguration runs on the camera thread. If the new values map to the format already
     * applied, startPreviewOnCameraThread returns without touching the camera. Errors are only
     * logged, and nothing is queued while capture is stopped.
     */
    @Override
    public void changeCaptureFormat(final int width, final int height, final int fps) {
        postOnCameraThread(() -> {
            try {
                startPreviewOnCameraThread(width, height, fps);
            } catch (Exception e) {
                Trace.error(TAG, "changeCaptureFormat failed " + e.getMessage());
            }
        });
    }

    @Override
    public int getCurrentZoom() {
        return zoomLevel;
    }

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Stores the helper, observer and context and picks the starting camera index. It must precede
     * startCapture, which throws while initialized is false. A second call before stopCapture is
     * ignored with a warning.
     */
    @Override
    public void initialize(final Context applicationContext, final SurfaceTextureHelper surfaceTextureHelper,
                           final IVideoCapturer.VideoCapturerObserver observer) {
        if (initialized) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }
        Trace.info(TAG, "initialize");
        if (Camera1Helper.getCameraCount() == 0) {
            throw new RuntimeException("No cameras available");
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext not set.");
        }

        // A front request uses index 1 only when at least two cameras exist, otherwise index 0. A
        // back request always uses index 0.
        if (useFrontCamera) {
            if (CameraUtils.getCameraCount() >= 2) {
                cameraId = 1;
            } else {
                cameraId = 0;
            }
        } else {
            cameraId = 0;
        }
        this.surfaceHelper = surfaceTextureHelper;
        Trace.info(TAG, "Camera1Capturer isCapturingToTexture : " + isCapturingToTexture);
        this.observer = observer;
        this.applicationContext = applicationContext;

        initialized = true;
    }

    /**
     * Returns 2 when the last preview start found no torch mode, 1 when the task could not be
     * posted because capture is stopped, and 0 once posted. A 0 result does not confirm the
     * change: the posted task checks the supported modes again and only logs failures.
     */
    @Override
    public int setFlash(final boolean on) {
        if (!flashSupported) {
            Trace.warn(TAG, "not supported torch flash");
            return 2;
        }
        if (postOnCameraThread(() -> {
            Camera.Parameters parameters = getParametersSafe(camera);
            if (camera != null && parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Trace.warn(TAG, "setFlash failed " + e);
                    }
                } else {
                    Trace.warn(TAG, "setFlash failed: not supported torch flash");
                }
            }
        })) {
            Trace.info(TAG, "setFlash -> " + on);
            return 0;
        } else {
            Trace.warn(TAG, "setFlash failed: camera may not running");
            return 1;
        }
    }

    /**
     * Lazily creates the focus controller bound to the current camera, then passes the point to
     * updateArea with false as its last argument. The controller is released and dropped on each
     * stop, so the next call creates a fresh one. startOnCameraThread rebinds an existing
     * controller to a newly opened camera.
     */
    @Override
    public void setFocusAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.warn(TAG, "setMeteringAreas failed because camera not initialized");
        }
        if (focusController == null) {
            focusController = new FocusAreaController(this.applicationContext);
            focusController.setCamera(camera);
        }
        focusController.updateArea(x, y, 200, false);
    }

    /**
     * Same as setFocusAreas, except updateArea receives true as its last argument.
     */
    @Override
    public void setMeteringAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.warn(TAG, "setMeteringAreas failed because camera not initialized");
        }
        if (focusController == null) {
            focusController = new FocusAreaController(this.applicationContext);
            focusController.setCamera(camera);
        }
        focusController.updateArea(x, y, 200, true);
    }

    /**
     * The early return compares the raw request with the current level. On the camera thread the
     * value is clamped into [0, maxZoom]: with maxZoom 30, a request of 45 applies 30 and a
     * request of -3 applies 0. Failures are only logged, and a false post result means capture is
     * stopped.
     */
    @Override
    public void setZoom(final int zoomLevel) {
        Trace.info(TAG, "setZoom -> " + zoomLevel);
        if (zoomLevel == this.zoomLevel) {
            return;
        }
        if (!postOnCameraThread(() -> {
            Camera.Parameters parameters = getParametersSafe(camera);
            if (camera != null && parameters != null) {
                try {
                    if (parameters.isZoomSupported()) {
                        this.zoomLevel = zoomLevel;
                        if (this.zoomLevel > maxZoom) {
                            this.zoomLevel = maxZoom;
                        } else if (this.zoomLevel < 0) {
                            this.zoomLevel = 0;
                        }
                        parameters.setZoom(this.zoomLevel);
                        try {
                            camera.setParameters(parameters);
                        } catch (Exception e) {
                            Trace.warn(TAG, "setZoom failed: " + e);
                        }
                    } else {
                        Trace.warn(TAG, "setZoom failed: not supported");
                    }
                } catch (Exception e) {
                    Trace.warn(TAG, "setZoom failed: " + e);
                    e.printStackTrace();
                }
            }
        })) {
            Trace.warn(TAG, "setZoom failed: camera may not running");
        }
    }

    /**
     * getAndSet turns a second start into a logged no-op until the flag is cleared by a stop. The
     * flag must be true before posting, because postOnCameraThread refuses to post while it is
     * false.
     */
    @Override
    public void startCapture(final int width, final int height, final int framerate) {
        Trace.info(TAG, "startCapture requested: " + ((CameraCapturerBase.isFrontFacing(String.valueOf(cameraId))) ? "front " : "back ") + width + "x" + height + "@" + framerate);
        if (!initialized) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }
        if (started.getAndSet(true)) {
            Trace.error(TAG, "Camera has already been started.");
            return;
        }
        if (!postOnCameraThread(() -> {
            openRetries = 0;
            startOnCameraThread(width, height, framerate);
        })) {
            // Posting failed, so the start is reported as failed and the flag is rolled back to
            // allow another attempt.
            notifyStarted(false);
            final CameraEventListener eventListener = this.eventListener;
            if (eventListener != null) {
                eventListener.onCameraError("Could not post task to camera thread.");
            }
            started.set(false);
        } else {
            // The foreground listener is registered only after the start task is queued.
            // stopCapture removes it before doing anything else.
            ForegroundMonitor.getInstance().addListener(foregroundListener);
        }
    }

    /**
     * Blocks the caller for up to 3000 ms while the camera thread closes the camera. If posting
     * fails, capture was already stopped, and the call returns without notifying the observer or
     * clearing initialized. On timeout the texture helper is disposed and an error is reported,
     * but the observer is still told capture stopped and initialized is still cleared.
     */
    @Override
    public void stopCapture() throws InterruptedException {
        Trace.info(TAG, "stopCapture");
        ForegroundMonitor.getInstance().removeListener(foregroundListener);
        final CountDownLatch barrier = new CountDownLatch(1);
        if (!postOnCameraThread(() -> {
            stopOnCameraThread(true);
            barrier.countDown();
        })) {
            Trace.error(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }
        // Cleared here as well as in the stop task, so posts made while the caller waits are
        // refused even before the camera thread runs that task.
        started.compareAndSet(true, false);
        if (!barrier.await(3000L, TimeUnit.MILLISECONDS)) {
            Trace.error(TAG, "Camera stop timeout");
            disposeTextureHelper();
            final CameraEventListener eventListener = this.eventListener;
            if (eventListener != null) {
                eventListener.onCameraError("Camera stop timeout");
            }
        }
        notifyCapturerStopped();
        initialized = false;
        Trace.info(TAG, "stopCapture done");
    }

    /**
     * Always returns 0, and outcomes go through switchCallback. With fewer than two cameras, or
     * while another switch is queued, an error is reported at once. Otherwise the switch runs on
     * the camera thread, after which switchPending clears and the done callback receives the
     * facing of the camera now open.
     */
    @Override
    public int switchCamera() {
        Trace.info(TAG, "switchCamera");
        int cameraCount = Camera1Helper.getCameraCount();
        if (cameraCount < 2) {
            if (this.switchCallback != null) {
                this.switchCallback.onCameraSwitchError("No camera to switch to.");
            }
            return 0;
        }
        // switchPending stays set until the switch finishes or is dropped, so overlapping requests
        // are rejected.
        synchronized (switchLock) {
            if (switchPending) {
                Trace.error(TAG, "Ignoring camera switch request.");
                if (this.switchCallback != null) {
                    this.switchCallback.onCameraSwitchError("Pending camera switch already in progress.");
                }
                return 0;
            }
            switchPending = true;
        }
        if (!postOnCameraThread(() -> {
            switchCameraOnCameraThread();
            synchronized (switchLock) {
                switchPending = false;
            }
            final CameraSwitchHandler switchHandler = this.switchCallback;
            if (switchHandler != null) {
                switchHandler.onCameraSwitchDone(Camera1Helper.isFrontFacing(cameraInfo));
            }
        })) {
            // The task was never queued, so the pending flag is released here instead.
            synchronized (switchLock) {
                switchPending = false;
            }
            final CameraSwitchHandler switchHandler = this.switchCallback;
            if (switchHandler != null) {
                switchHandler.onCameraSwitchError("Camera is stopped.");
            }
        }
        return 0;
    }

    /**
     * Opens cameraId under cameraLock, binds the preview to the helper's SurfaceTexture, installs
     * the error callback, starts the preview and then reports success. Any IOException or
     * RuntimeException, including a rethrown open failure, triggers a deinitializing stop, a
     * failure report to the observer and an error event. It returns early when capture is stopped
     * or a camera is already open.
     */
    private void startOnCameraThread(int width, int height, int framerate) {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }
        if (camera != null) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }
        frameReported = false;
        try {
            try {
                synchronized (cameraLock) {
                    Trace.info(TAG, "Opening camera " + cameraId);
                    if (eventListener != null) {
                        eventListener.onCameraOpening(String.valueOf(cameraId));
                    }
                    camera = Camera.open(cameraId);
                    if (focusController != null) {
                        focusController.setCamera(camera);
                    }
                    // cameraInfo is refreshed on each open so facing and orientation follow a
                    // switch.
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                }
            } catch (RuntimeException openError) {
                openRetries++;
                if (openRetries < 1) {
                    Trace.error(TAG, "Camera.open failed, retrying " + openError.getMessage());
                    postDelayedOnCameraThread(500, () -> startOnCameraThread(width, height, framerate));
                    return;
                } else {
                    throw openError;
                }
            }
            camera.setPreviewTexture(surfaceHelper.getSurfaceTexture());
            camera.setErrorCallback(errorCallback);
            startPreviewOnCameraThread(width, height, framerate);
            notifyStarted(true);
        } catch (IOException | RuntimeException exception) {
            Trace.error(TAG, "startCapture failed " + exception.getMessage());
            stopOnCameraThread(true);
            notifyStarted(false);
            final CameraEventListener eventListener = this.eventListener;
            if (eventListener != null) {
                eventListener.onCameraError("Camera can not be started.");
            }
        }
    }

    /**
     * Called after each open and by changeCaptureFormat. It reads capabilities, remembers the
     * request and picks an fps range plus the closest preview and picture sizes. Only when the
     * resulting format differs from the applied one does it stop any running preview, apply
     * parameters, set up delivery and start the preview again.
     */
    private void startPreviewOnCameraThread(int width, int height, int framerate) {
        checkOnCameraThread();
        if (!started.get() || camera == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }
        Camera.Parameters parameters = getParametersSafe(camera);
        if (parameters == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: getParametersSafe failed");
            return;
        }
        Trace.info(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + framerate);
        readCameraCapabilities(parameters);
        requestWidth = width;
        requestHeight = height;
        requestFps = framerate;

        // Prefer the ranges whose maximum reaches the requested frame rate, if there are any
        List<CaptureFormat.FpsRange> supportedFpsRanges = Camera1Helper.toFpsRangeList(parameters.getSupportedPreviewFpsRange());
        Trace.info(TAG, "Supported fps ranges: " + supportedFpsRanges);
        // Camera1 fps ranges are scaled by 1000, hence the comparison with framerate * 1000. For
        // framerate 30 the threshold is 30000: from [15000,15000], [15000,30000] and [24000,30000]
        // the last two are kept. If no range reaches the threshold, the full list stays.
        List<CaptureFormat.FpsRange> supports60fpsRanges = new ArrayList<>();
        for (int i = 0; i < supportedFpsRanges.size(); i++) {
            if (supportedFpsRanges.get(i).max >= framerate * 1000) {
                supports60fpsRanges.add(supportedFpsRanges.get(i));
            }
        }
        if (!supports60fpsRanges.isEmpty()) {
            supportedFpsRanges = supports60fpsRanges;
        }
        Trace.info(TAG, "Available fps ranges: " + supportedFpsRanges);
        final CaptureFormat.FpsRange fpsRange = CameraUtils.getClosestFpsRange(supportedFpsRanges, framerate);
        Trace.info(TAG, "choose fps ranges: " + fpsRange);
        // Find closest supported size
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        final Size2 previewSize = CameraUtils.getClosestSize(Camera1Helper.toSizeList(supportedSizes), width, height);
        Trace.info(TAG, "supported preview sizes: " + sizesToString(supportedSizes));
        Trace.info(TAG, "request preview size (" + width + "x" + height + "), choose (" + previewSize + ")");
        final CaptureFormat captureFormat = new CaptureFormat("Camera1", previewSize.getWidth(), previewSize.getHeight(), fpsRange);
        // An unchanged format, for example a repeated request for the same values, leaves the
        // camera as it is. The capability fields and the request fields above have already been
        // updated by then.
        if (captureFormat.equals(this.captureFormat)) {
            return;
        }
        applyDefaultParameters(parameters);
        applyVendorWorkarounds(parameters);
        final CaptureFormat.FpsRange framerateRange = captureFormat.framerate;
        // A range whose max is 0 or less is not applied, which leaves the camera's current range.
        if (framerateRange.max > 0) {
            parameters.setPreviewFpsRange(framerateRange.min, framerateRange.max);
        }
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        // The byte-array path needs an explicit preview format. The texture path leaves the format
        // to the camera.
        if (!isCapturingToTexture) {
            parameters.setPreviewFormat(captureFormat.imageFormat());
        }
        List<Camera.Size> photoSizes = parameters.getSupportedPictureSizes();
        final Size2 photoSize = CameraUtils.getClosestSize(Camera1Helper.toSizeList(photoSizes), width, height);
        parameters.setPictureSize(photoSize.getWidth(), photoSize.getHeight());
        Trace.info(TAG, "supported picture sizes: " + sizesToString(photoSizes));
        Trace.info(TAG, "request picture size (" + width + "x" + height + "), choose (" + photoSize + ")");
        // Old buffers are forgotten before the old preview is stopped, so frames still arriving in
        // them are dropped.
        bufferMap.clear();
        if (this.captureFormat != null) {
            // Stop the running preview before it is reconfigured
            camera.stopPreview();
            // Detach whichever delivery path was in use so it can be reinstalled below.
            if (isCapturingToTexture) {
                surfaceHelper.stopListening();
            } else {
                camera.setPreviewCallbackWithBuffer(null);
            }
        }
        Trace.info(TAG, "Start capturing: " + captureFormat);
        // The format is recorded after setParameters, so if setParameters throws, a retry with
        // the same values is applied again.
        camera.setParameters(parameters);
        this.captureFormat = captureFormat;
        // Three buffers sized by frameSize form the pool: the camera fills one, the callback
        // delivers it, and then the callback hands it back with addCallbackBuffer.
        if (!isCapturingToTexture) {
            final int frameSize = captureFormat.frameSize();
            for (int i = 0; i < 3; ++i) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                camera.addCallbackBuffer(buffer.array());
                bufferMap.put(buffer.array(), buffer);
            }
        }
        // The preview is not rotated for display. Each frame carries cameraInfo.orientation as its
        // rotation instead.
        camera.setDisplayOrientation(0);
        if (isCapturingToTexture) {
            listenTextureFrames();
        } else {
            listenPreviewFrames();
        }
        camera.startPreview();
        // Statistics start over for every applied format, after the previous counter is stopped.
        if (frameStats != null) {
            frameStats.stop();
        }
        frameStats = new CameraStatistics(eventListener);
        Trace.info(TAG, "Start capturing done");
    }

    /**
     * Texture frames arrive on the camera thread. The OES buffer's release action returns the
     * texture to the helper, and both the buffer and the frame are released right after the
     * observer call returns. Timestamps are milliseconds since EngineClock.baseTimeMs. The
     * reported fps is the range max divided by 1000, so 30000 gives 30.
     */
    private void listenTextureFrames() {
        surfaceHelper.startListening((oesTextureId, transformMatrix, timestamp) -> {
            checkOnCameraThread();
            if (!started.get()) {
                Trace.error(TAG, "Texture frame captured but camera is no longer running.");
                // Returning the texture frame lets the helper deliver the next one even though
                // this frame is dropped.
                surfaceHelper.returnTextureFrame();
                return;
            }
            if (eventListener != null && !frameReported) {
                eventListener.onFirstFrameAvailable();
                frameReported = true;
            }
            final Matrix matrix = RenderCommon.convertMatrix(transformMatrix);
            final OesTextureBuffer buffer = new OesTextureBuffer(
                    captureFormat.width, captureFormat.height,
                    VideoFrame.TextureBuffer.Type.OES, oesTextureId, matrix, surfaceHelper, new Runnable() {
                @Override
                public void run() {
                    surfaceHelper.returnTextureFrame();
                }
            });

            // mirror front camera
            VideoFrame.TextureBuffer outputBuffer = Camera1Helper.isFrontFacing(cameraInfo) ?
                    OesTextureBuffer.createTransformed(buffer, false, true, 0) :
                    OesTextureBuffer.createTransformed(buffer, false, false, 0);
            VideoFrame frame = new VideoFrame(outputBuffer, cameraInfo.orientation,
                    SystemClock.elapsedRealtime() - EngineClock.baseTimeMs);
            frameStats.onFrameDelivered();

            if (observer != null) {
                observer.onTextureFrameCaptured(frame, captureFormat.framerate.max / 1000, Camera1Helper.isFrontFacing(cameraInfo));
            }
            buffer.release();
            frame.release();
        });
    }

    private void notifyStarted(boolean success) {
        if (observer != null) {
            observer.onCapturerStarted(success);
        }
    }

    /**
     * maxZoom changes only when zoom is supported, otherwise it keeps its last value, which
     * stopOnCameraThread resets to 0. Torch support is recomputed every time.
     */
    private void readCameraCapabilities(Camera.Parameters parameters) {
        if (parameters.isZoomSupported()) {
            maxZoom = parameters.getMaxZoom();
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        flashSupported = (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    /**
     * A non-deinitializing stop keeps started true, so the reopen passes its check. The index
     * wraps: with two cameras, 1 becomes 0 and 0 becomes 1.
     */
    private void switchCameraOnCameraThread() {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "switchCameraOnCameraThread: Camera is stopped");
            return;
        }
        Trace.info(TAG, "switchCameraOnCameraThread");
        stopOnCameraThread(false);
        synchronized (cameraLock) {
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        }
        startOnCameraThread(requestWidth, requestHeight, requestFps);
        Trace.info(TAG, "switchCameraOnCameraThread done");
    }

    /**
     * Sets three extra parameters only on one manufacturer and model. Any exception is printed and
     * the other parameters are left as they were.
     */
    private void applyVendorWorkarounds(Camera.Parameters parameters) {
        // XTC Z1S
        if (Build.MANUFACTURER.equals("XTC") && Build.MODEL.contains("Z1S")) {
            try {
                parameters.set("contrast", "2");
                Trace.info(TAG, "set contrast 2");
                parameters.set("saturation", "2");
                Trace.info(TAG, "set saturation 2");
                parameters.set("brightness", "2");
                Trace.info(TAG, "set brightness 2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each callback checks that the frame came from the current camera and arrived in a registered
     * buffer. It then wraps the bytes as an NV21 buffer of the applied size, delivers the frame
     * and hands the array back to the camera. Frames dropped because capture stopped or the buffer
     * is unknown are not handed back.
     */
    private void listenPreviewFrames() {
        camera.setPreviewCallbackWithBuffer((byte[] data, Camera callbackCamera) -> {
            checkOnCameraThread();
            if (!started.get()) {
                Trace.error(TAG, "onPreviewFrame: Camera is stopped");
                return;
            }
            if (camera != callbackCamera) {
                throw new RuntimeException("Unexpected camera in callback!");
            }
            if (bufferMap.get(data) == null) {
                Trace.error(TAG, "buffer data is not in queue buffer ,  config :" + captureFormat);
                return;
            }
            if (eventListener != null && !frameReported) {
                eventListener.onFirstFrameAvailable();
                frameReported = true;
            }
            final VideoFrame.Buffer buffer = JavaNV21Buffer.wrap(data, captureFormat.width, captureFormat.height);

            VideoFrame frame = new VideoFrame(buffer, cameraInfo.orientation, SystemClock.elapsedRealtime() - EngineClock.baseTimeMs);
            frameStats.onFrameDelivered();

            if (observer != null) {
                observer.onByteBufferFrameCaptured(frame, captureFormat.framerate.max / 1000, CameraCapturerBase.convertImageFormat(captureFormat.imageFormat()), Camera1Helper.isFrontFacing(cameraInfo));
            }
            // Handing the array back keeps the pool full. Without it, no further frames arrive
            // once all three buffers are in use.
            callbackCamera.addCallbackBuffer(data);
            frame.release();
        });
    }

    /**
     * With deinitialize true the capturer shuts down: started clears, tasks posted with this
     * capturer as token are cancelled and any pending switch is released. With false, as used by
     * switching and the foreground restart, those stay so the camera can be reopened at once. In
     * both cases listening stops, the preview is detached, format and zoom state reset, the focus
     * controller and camera are released, and the listener hears onCameraClosed.
     */
    private void stopOnCameraThread(boolean deinitialize) {
        checkOnCameraThread();
        Trace.info(TAG, "stopCaptureOnCameraThread");
        bufferMap.clear();
        if (deinitialize) {
            started.set(false);
            surfaceHelper.cancelTasks(this);
            synchronized (switchLock) {
                switchPending = false;
            }
        }
        surfaceHelper.stopListening();
        Trace.info(TAG, "Stop preview.");
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.error(TAG, "stopPreview failed " + e.getMessage());
            }
        }
        // Clearing the format makes the next start a full reconfiguration instead of the
        // unchanged-format early return.
        captureFormat = null;
        resetZoom();
        Trace.info(TAG, "Release camera.");
        if (focusController != null) {
            focusController.release();
            focusController = null;
        }
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        if (frameStats != null) {
            frameStats.stop();
            frameStats = null;
        }
        if (eventListener != null) {
            eventListener.onCameraClosed();
        }
        Trace.info(TAG, "stopCaptureOnCameraThread done");
    }

    /**
     * Each default is applied only when the camera lists it. Continuous video focus is preferred
     * over auto focus, and the scene mode is set only when it is not already auto.
     */
    private void applyDefaultParameters(Camera.Parameters parameters) {
        List<String> supportedModes = parameters.getSupportedFlashModes();
        if (supportedModes != null && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            Trace.info(TAG, "set flash mode off");
        }
        supportedModes = parameters.getSupportedWhiteBalance();
        if (supportedModes != null && supportedModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            Trace.info(TAG, "set white balance auto");
        }
        supportedModes = parameters.getSupportedFocusModes();
        if (supportedModes != null) {
            if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Trace.info(TAG, "set focus mode " + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Trace.info(TAG, "set focus mode auto");
            }
        }
        supportedModes = parameters.getSupportedAntibanding();
        if (supportedModes != null && supportedModes.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            Trace.info(TAG, "set anti banding auto");
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            Trace.info(TAG, "set video stabilization true");
        }
        supportedModes = parameters.getSupportedSceneModes();
        if (supportedModes != null && supportedModes.contains(Camera.Parameters.SCENE_MODE_AUTO) && !parameters.getSceneMode().equals(Camera.Parameters.SCENE_MODE_AUTO)) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            Trace.info("TAG", "set scene mode = " + Camera.Parameters.SCENE_MODE_AUTO);
        }
    }

    private void checkOnCameraThread() {
        surfaceHelper.checkIsOnHandlerThread();
    }

    private boolean postOnCameraThread(Runnable runnable) {
        return postDelayedOnCameraThread(0 /* delayMs */, runnable);
    }

    /**
     * Tasks are posted with this capturer as token, matching cancelTasks(this) in
     * stopOnCameraThread. The result is false when started is false, since nothing is posted then,
     * and also when postAtTime returns false.
     */
    private boolean postDelayedOnCameraThread(int delayMs, Runnable runnable) {
        return started.get() && surfaceHelper.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Formats sizes for logs, for example [640x480, 1280x720]. An empty list gives [].
     */
    private static String sizesToString(List<Camera.Size> sizes) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int size = sizes.size();
        for (int i = 0; i < size; i++) {
            Camera.Size s = sizes.get(i);
            builder.append(s.width);
            builder.append("x");
            builder.append(s.height);
            if (i != size - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns null when the camera is null or getParameters throws, and callers treat null as
     * nothing to do.
     */
    private static Camera.Parameters getParametersSafe(Camera camera) {
        Camera.Parameters parameters = null;
        if (camera != null) {
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                Trace.error(TAG, "getParametersSafe failed, " + e.getMessage());
            }
        }
        return parameters;
    }
}

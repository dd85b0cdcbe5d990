/*
 * Captures frames from an Android camera through the Camera2 API and hands them to a capturer
 * observer, either as I420 byte buffers copied out of an ImageReader or as OES texture frames from
 * a SurfaceTexture, depending on captureToTexture. initialize stores the context, observer and
 * handler; startCapture picks a camera, works out a capture format and asks for the camera to
 * open; onOpened then builds the session, and onConfigured sets request defaults, starts the
 * repeating request and starts the frame counter. All session and device work runs on the thread
 * of cameraHandler, and public calls reach it through postOnCameraThread, which refuses tasks
 * unless started is set. The switching flag, guarded by switchLock, makes both frame paths drop
 * frames while a camera switch is pending. stopCapture waits up to three seconds for the teardown
 * on that thread and then releases the handler and frame resources.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.AndroidException;
import android.util.Range;
import android.view.Surface;

import com.netease.nrtc.base.Size2;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.sdk.common.YuvHelper;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.YuvDumper;
import com.netease.nrtc.video.capture.CameraCapturerBase;
import com.netease.nrtc.video.capture.CameraUtils;
import com.netease.nrtc.video.capture.CaptureFormat;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * videoCapturer for camera2
 */
public class Camera2Capturer extends CameraCapturerBase {

    private static final String TAG = "Camera2Capturer";

    /**
     * Both flags are passed to the base class unchanged.
     */
    public Camera2Capturer(boolean cameraPreference, boolean captureToTexture) {
        super(cameraPreference, captureToTexture);
    }

    /**
     * Capture thread used by camera , will attempt to use EGL Handler from SurfaceTextureHelper
     * Need check Thread when use it
     */
    private Handler cameraHandler;

    /**
     * Created only when initHandler finds no usable SurfaceTextureHelper handler; releaseHandler
     * quits and joins it.
     */
    private HandlerThread cameraThread;

    /**
     * True only when initHandler started cameraThread itself; it decides whether releaseHandler
     * ends the thread or only clears messages from a shared handler.
     */
    private boolean ownsHandlerThread = false;

    /**
     * Set by startCapture with getAndSet, so a second start is refused, and cleared in
     * releaseHandler; postOnCameraThread reads it, so no task is posted before a start or after a
     * stop.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    /**
     * Lock shared by switchCamera, its posted restart task and both frame callbacks for reading
     * and writing switching.
     */
    private final Object switchLock = new Object();

    /**
     * True from the moment switchCamera accepts a request until its restart task has run or its
     * post has failed; frames arriving meanwhile are dropped.
     */
    private volatile boolean switching = false;

    /**
     * Camera Option
     */
    private boolean isFrontCamera = true;
    /**
     * The id that openCameraInternal opens; chosen in startCapture and advanced in switchCameraId.
     */
    private String cameraId;
    /**
     * Ids from Camera2Helper; their order is the order switchCameraId cycles through.
     */
    private ArrayList<String> cameraIds;
    private CameraManager cameraManager;
    /**
     * Set in onOpened and set back to null whenever the device is closed.
     */
    private CameraDevice cameraDevice;
    /**
     * Characteristics of cameraId, read for the capture format, stabilization, zoom, flash and
     * focus.
     */
    private CameraCharacteristics characteristics;

    /**
     * Non-null only between onConfigured and the next stopCaptureInternal; every posted request
     * change checks it first and does nothing when it is null.
     */
    private CameraCaptureSession captureSession;
    /**
     * A new builder is made from the record template for each session, so flash, focus and zoom
     * settings start over after every open; each change is resent through applyRepeatingRequest.
     */
    private CaptureRequest.Builder requestBuilder;

    private ImageReader imageReader;
    /**
     * The single output target of the session: the ImageReader surface or one wrapping the
     * helper's SurfaceTexture.
     */
    private Surface surface;
    /**
     * Sensor orientation in degrees, attached as the rotation of every delivered frame.
     */
    private int cameraOrientation;
    /**
     * Chosen size and frame rate range from updateCaptureFormat; the framerate range is stored in
     * scaled units.
     */
    private CaptureFormat captureFormat;
    /**
     * The rate the caller last asked for, not the chosen one; changeCaptureFormat compares against
     * it and switchCamera reuses it.
     */
    private int frameRate = 0;
    /**
     * Divisor from Camera2Helper.getFpsScale; stored ranges are divided by it before use, e.g.
     * with a scale of 1000 a stored max of 30000 gives an AE target max of 30.
     */
    private int fpsScale = 1000;

    // state Changed
    private boolean initialized = false;
    /**
     * Reset by openCameraInternal, so onFirstFrameAvailable fires once per open, including after a
     * switch or a restart.
     */
    private boolean firstFrameReported = false;
    /**
     * Allows a single automatic reopen after REASON_ERROR; it is only ever set to true, so every
     * later error of that kind is reported instead.
     */
    private boolean restarted = false;
    /**
     * Built lazily from the current characteristics and dropped by stopCaptureInternal, so after a
     * switch a new helper is made for the new camera.
     */
    private FocusHelper focusHelper = null;

    /**
     * Replaced in each onConfigured and stopped in releaseFrameResources.
     */
    private CameraStatistics frameCounter;

    /**
     * Receives frames and the started and stopped events.
     */
    private IVideoCapturer.VideoCapturerObserver capturerObserver;

    //dump
    private FileChannel rawFileChannel = null;
    /**
     * Written and closed only when non-null.
     */
    private YuvDumper yuvDumper = null;

    //zoom
    private ArrayList<Float> zoomRatios;
    /**
     * Sensor active array of the current camera; setZoom centres its crop in it.
     */
    private Rect activeArraySize;
    /**
     * Index into zoomRatios last applied successfully, not a ratio.
     */
    private int currentZoom;
    /**
     * Last valid index of zoomRatios, 99 once setZoomRatios has built the list.
     */
    private int maxZoom;


    // Camera stateCallback
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        // Turns a StateCallback error code into text used both in the log and for onCameraError.
        private String errorMessage(int error) {
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    return "Camera device is in use already.";
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    return "Camera device could not be opened because"
                            + " there are too many other open camera devices.";
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    return "Camera device could not be opened due to a device policy.";
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    return "Camera device has encountered a fatal error.";
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    return "Camera service has encountered a fatal error.";
                default:
                    return "Unknown camera error: " + error;
            }
        }

        // Closes the device, then runs the full teardown before telling the listener; cameraDevice
        // is already null by then, so stopCaptureInternal does not close it a second time.
        @Override
        public void onDisconnected(CameraDevice camera) {
            checkCameraThread();
            Trace.info(TAG, "Camera2 onDisconnected");
            if (camera == null) {
                return;
            }
            camera.close();
            cameraDevice = null;
            stopCaptureInternal();
            if (eventListener != null) {
                eventListener.onCameraDisconnected();
            }
        }

        // Closes and clears only the device; session, reader and surface stay as they are, and the
        // listener gets the text from errorMessage.
        @Override
        public void onError(CameraDevice camera, int error) {
            checkCameraThread();
            Trace.error(TAG, errorMessage(error));
            if (camera == null) {
                return;
            }
            camera.close();
            cameraDevice = null;
            if (eventListener != null) {
                eventListener.onCameraError(errorMessage(error));
            }
        }

        // cameraDevice must be stored before createCaptureSession, which reads it; the listener
        // hears of the open once the session has been requested, before it is configured.
        @Override
        public void onOpened(CameraDevice camera) {
            checkCameraThread();
            Trace.info(TAG, "Camera2 onOpened");
            if (camera == null) {
                return;
            }
            cameraDevice = camera;
            createCaptureSession();
            if (eventListener != null) {
                eventListener.onCameraOpened(cameraId);
            }
        }
    };

    // Camera sessionStateCallback
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            checkCameraThread();
            Trace.error(TAG, "onConfigureFailed");
            if (eventListener != null) {
                eventListener.onCameraError("CameraCaptureSession.StateCallback ConfigureFailed");
            }
        }

        // Order matters: the session is stored first because configureRequestDefaults and
        // applyRepeatingRequest both use it, and the frame counter starts only once the repeating
        // request was accepted.
        @Override
        public void onConfigured(CameraCaptureSession session) {
            checkCameraThread();
            captureSession = session;
            try {
                configureRequestDefaults();
                applyRepeatingRequest();
                startFrameCounter(true);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                if (eventListener != null) {
                    Trace.error(TAG,"Set request to camera failed");
                    eventListener.onCameraError("Set request to camera failed");
                    startFrameCounter(false);
                }
                return;
            }
        }
    };

    // Camera captureCallback
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        // REASON_ERROR triggers the single reopen described below, REASON_FLUSHED is reported, and
        // any other reason is only logged.
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            checkCameraThread();
            Trace.error(TAG, "onCaptureFailed failure :" + failure.getReason());
            switch (failure.getReason()) {
                case CaptureFailure.REASON_ERROR:
                    // restart the camera once, report the error on a repeated failure
                    if (!restarted) {
                        Trace.info(TAG, "reStart camera2 because Camera error");
                        // The old session, device and reader are closed before the camera with the
                        // same id is opened again.
                        stopCaptureInternal();
                        openCameraInternal();
                        restarted = true;
                    } else if (eventListener != null) {
                        eventListener.onCameraError("CameraCaptureSession.CaptureCallback CaptureFailed");
                    }
                    break;
                case CaptureFailure.REASON_FLUSHED:
                    if (eventListener != null) {
                        eventListener.onCameraError("CameraCaptureSession.CaptureCallback CaptureFailed");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in setupImageReader with cameraHandler, so conversion and delivery run on the
     * camera thread.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image mImage = null;
            try {
                // acquireLatestImage discards older queued images, so only the newest one is
                // converted; an IllegalStateException from the reader skips this callback.
                mImage = reader.acquireLatestImage();
            } catch (IllegalStateException e) {
                Trace.info(TAG, " acquireLatestImage " + e);
                return;
            }
            if (mImage == null){
                Trace.error(TAG, "failed to acquire Image from ImageReader");
                return;
            }
            // Dropped images must still be closed so the reader gets its buffer back.
            synchronized (switchLock) {
                if (switching) {
                    Trace.warn(TAG, "ByterBuffer: camera is switching ");
                    mImage.close();
                    return;
                }
            }

            // The first frame is reported before the planes are checked, so it is reported even
            // when this frame is dropped below.
            if (eventListener != null && !firstFrameReported) {
                eventListener.onFirstFrameAvailable();
                firstFrameReported = true;
            }

            int width = mImage.getWidth();
            int height = mImage.getHeight();
            long ts = mImage.getTimestamp();

            Image.Plane[] planes = mImage.getPlanes();
            // YUV_420_888 delivers Y, U and V planes; any other layout is dropped.
            if (planes == null || planes.length != 3) {
                mImage.close();
                return;
            }

            // strides in bytes
            int strideY = mImage.getPlanes()[0].getRowStride();
            int strideU = mImage.getPlanes()[1].getRowStride();
            int strideV = mImage.getPlanes()[2].getRowStride();
            // A pixel stride of 1 means planar chroma rows and 2 means interleaved ones; the
            // converter takes one pixel stride for both chroma planes, hence the check below.
            final int pixelStrideU = mImage.getPlanes()[1].getPixelStride();
            final int pixelStrideV = mImage.getPlanes()[2].getPixelStride();

            // check pixelStride
            if (pixelStrideU != pixelStrideV) {
                Trace.error(TAG, "two chrominance (UV) has different pixel stride U: " + pixelStrideU + " V:" + pixelStrideV);
                mImage.close();
                return;
            }

            // The I420 buffer is tightly packed, e.g. 640x480 gives a 640x480 Y plane and 320x240
            // U and V planes, while Android420ToI420 reads the source using its row and pixel
            // strides.
            final JavaI420Buffer i420Buffer = JavaI420Buffer.allocate(width, height);
            YuvHelper.Android420ToI420(
                    mImage.getPlanes()[0].getBuffer(), strideY,
                    mImage.getPlanes()[1].getBuffer(), strideU,
                    mImage.getPlanes()[2].getBuffer(), strideV,
                    pixelStrideU,
                    i420Buffer.getDataY(), i420Buffer.getDataU(), i420Buffer.getDataV(),
                    width, height);

            // The timestamp is the delivery time in milliseconds from SystemClock.elapsedRealtime,
            // taken relative to EngineClock.baseTime.
            final VideoFrame mFrame = new VideoFrame(i420Buffer, cameraOrientation, SystemClock.elapsedRealtime() - EngineClock.baseTime);

            if (EngineClock.dumpCapture) {
                dumpRawFrame(mImage, mFrame);
            }

            if (frameCounter != null) {
                frameCounter.onFrameDelivered();
            }

            if (capturerObserver != null) {
                // The rate argument is the chosen range's max divided by 1000, e.g. 30000 gives
                // 30.
                capturerObserver.onByteBufferFrameCaptured(mFrame, captureFormat.framerate.max / 1000,1, isFrontCamera);
            }
            // The image is closed only after the converted copy is handed on; the frame's own
            // reference is released last.
            mImage.close();
            mFrame.release();
        }
    };

    @Override
    public int getCurrentZoom() {
        // Returns an index into zoomRatios, not a zoom factor.
        return currentZoom;
    }

    @Override
    public int getMaxZoom() {
        // Holds 99 after setZoomRatios has built the list; when the camera reports no digital
        // zoom, the previous value is kept.
        return maxZoom;
    }

    @Override
    public boolean hasMultipleCameras() {
        // Counts every id the manager lists, not the filtered cameraIds; an access error gives
        // false.
        try {
            String[] cameraIdList =cameraManager.getCameraIdList();
            if ( cameraIdList.length > 1) {
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Need init before use
     */
    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        Trace.info(TAG, "initialize");
        if (initialized) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }

        // The handler is chosen here, so initialize must run before startCapture, which throws
        // otherwise; stopCapture clears initialized, so a later start needs a new initialize.
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
        this.isFrontCamera = preferFrontCamera;

        initHandler();
        initialized = true;

        Trace.info(TAG, "initialize end");
        return;
    }


    /**
     * Default taskQueue is the camera handler thread
     */
    boolean postOnCameraThread(Runnable runnable) {
        // Returns false before a start, after a stop or when Handler.post fails; callers treat
        // false as the camera not running.
        if (started.get() && cameraHandler != null) {
            return cameraHandler.post(runnable);
        }
        return false;
    }

    @Override
    public void startCapture(final int width, final int height, final int framerate) {
        Trace.info(TAG, "startCapture");

        if (!initialized) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        // getAndSet checks and sets in one step, so of two concurrent starts only one goes on.
        if (started.getAndSet(true)) {
            Trace.error(TAG, "Camera has already been started,pls stop camera before start camera again");
            return;
        }

        //obtain CameraId
        this.cameraIds = Camera2Helper.listCameraIds(cameraManager);
        if (cameraIds == null) {
            Trace.error(TAG, "no Camera DeivceId got");
            return;
        }

        // pick the first camera with the preferred facing, else the last one listed
        for (String id : cameraIds) {
            cameraId = id;
            try {
                // Each candidate's characteristics are read in turn; an access error ends the
                // start here.
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                Trace.error(TAG, "CameraManager getCameraCharacteristics exception " + e);
                return;
            }
            Integer cameraFace = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (preferFrontCamera) {
                if (cameraFace.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                    isFrontCamera = true;
                    break;
                }
            } else {
                if (!cameraFace.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                    isFrontCamera = false;
                    break;
                }
            }
        }
        //get Camera Orientation
        this.cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Orientation and active array come from the camera the loop stopped on.
        this.activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // The format must be known before opening, because createCaptureSession reads
        // captureFormat and fpsScale.
        updateCaptureFormat(width, height, framerate);

        // Opening is asynchronous; session setup continues in onOpened on the camera thread.
        openCameraInternal();

        Trace.info(TAG, "startCapture end");
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.info(TAG, "stopCapture");
        // The latch lets the caller wait for the teardown posted to the camera thread; after 3000
        // ms a timeout is reported and the release goes on anyway.
        final CountDownLatch firstLatch = new CountDownLatch(1);

        boolean runSuccess = postOnCameraThread(() -> {
            stopCaptureInternal();
            firstLatch.countDown();
        });
        // A failed post means the capturer was not started or was already stopped, so nothing else
        // is released.
        if (!runSuccess) {
            Trace.error(TAG, "Camera stop err , already stop");
            return;
        }

        if (!firstLatch.await(3000, TimeUnit.MILLISECONDS)) {
            Trace.error(TAG, "Camera stop timeout");
            if (eventListener != null) {
                eventListener.onCameraError("Camera stop timeout");
            }
        }
        // releaseHandler clears started first, so later posts fail; for a shared handler only
        // callbacks and messages with this object as token are removed and the thread keeps
        // running.
        releaseHandler();

        if (EngineClock.dumpCapture) {
            try {
                if (rawFileChannel != null) {
                    rawFileChannel.close();
                }
                if (yuvDumper != null) {
                    yuvDumper.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stops the frame counter and tells the observer capture has stopped.
        releaseFrameResources();
        initialized = false;
        Trace.info(TAG, "stopCapture end");
    }


    @Override
    public int switchCamera() {
        // Returns 0 when the switch is posted or ignored because one is pending, and -1 when there
        // is no other camera or the restart could not be posted.
        Trace.info(TAG, "switchCamera");
        // The switching flag is taken before the camera id is advanced, so an ignored switch
        // leaves cameraId and characteristics on the camera the pending restart opens.
        synchronized (switchLock) {
            if (switching) {
                Trace.warn(TAG, "Ignoring camera switch request.");
                return 0;
            }
            switching = true;
        }
        // switchCameraId runs on the caller's thread and changes cameraId, characteristics and
        // orientation before the restart is posted.
        if (!switchCameraId()) {
            synchronized (switchLock) {
                switching = false;
            }
            Trace.error(TAG, "switchCameraId failed ");
            return -1;
        }

        // update captureFormat
        if (captureFormat != null) {
            // Finds the closest size and range on the new camera, starting from the old chosen
            // size and the last requested rate.
            updateCaptureFormat(captureFormat.width, captureFormat.height, frameRate);
        }
        // The flag is cleared right after the reopen is requested; frames of the new camera come
        // later through onOpened and onConfigured.
        boolean runSuccess = postOnCameraThread(() -> {
            restartCaptureInternal();
            synchronized (switchLock) {
                switching = false;
            }
        });
        // Without clearing the flag here, every later switch would be ignored and every frame
        // dropped.
        if (!runSuccess) {
            synchronized (switchLock) {
                switching = false;
            }
            Trace.info(TAG, "switchCamera err , may stopped");
            return -1;
        }
        Trace.info(TAG, "switchCamera end");
        return 0;
    }

    @Override
    public void changeCaptureFormat(final int width, final int height, final int framerate) {

        Trace.info(TAG, "changeCaptureFormat width: " + width + " height: " + height + " frameRate: " + framerate);
        // Compares the chosen size with the requested one, e.g. a request of 1280x720 is ignored
        // when 1280x720 is already chosen, but a request of 1000x700 never matches its chosen size
        // and always goes on.
        if (this.captureFormat != null) {
            if (this.captureFormat.width == width
                    && this.captureFormat.height == height
                    && this.frameRate == framerate) {
                Trace.warn(TAG, "same format already set to camera device");
                return;
            }
        }
        // False only when the camera lists no sizes or no frame rate ranges; the old format is
        // then kept and no restart is posted.
        boolean needRestart = updateCaptureFormat(width, height, framerate);
        if (needRestart) {
            // A format change needs a full stop and reopen, because the output surface is sized
            // from captureFormat when the session is built.
            if (!postOnCameraThread(() -> {
                restartCaptureInternal();
            })) {
                Trace.error(TAG, "post restartCaptureInternal failed ");
            }
        }
        Trace.info(TAG, "changeCaptureFormat end ");
    }

    @Override
    public int setFlash(boolean flashState) {
        //check flash State
        boolean flashAvailable = false;
        // Before startCapture characteristics is null and the flash counts as unavailable.
        if (characteristics != null) {
            flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }
        if (!flashAvailable) {
            return 2;
        }

        boolean setSuccess = postOnCameraThread(() -> {
            if (captureSession == null) {
                return;
            }
            try {
                if (flashState) {
                    // FLASH_MODE_TORCH keeps the flash lit on every frame of the repeating
                    // request; FLASH_MODE_OFF turns it off.
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                applyRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
        // Returns 2 when there is no flash, 1 when the camera is not running and 0 once the task
        // is posted; a request error on the camera thread is only printed.
        if (!setSuccess) {
            return 1;
        }
        return 0;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        // The helper and the sensor rectangle are computed on the caller's thread; only the
        // request change runs on the camera thread.
        if (focusHelper == null) {
            focusHelper = new FocusHelper(characteristics, context);
        }
        focusHelper.setAreaSize(200);
        RectF focusRect = focusHelper.calculateTapArea(x, y);
        Rect sensorFocusRect = focusHelper.toSensorRect(focusRect);
        postOnCameraThread(() -> {
            if (captureSession == null) {
                return;
            }
            // METERING_WEIGHT_DONT_CARE gives the region no weight preference.
            MeteringRectangle weightedRegion = new MeteringRectangle(sensorFocusRect, MeteringRectangle.METERING_WEIGHT_DONT_CARE);
            // The AF trigger below starts a single focus scan in CONTROL_AF_MODE_AUTO.
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{weightedRegion});
            // AF_TRIGGER_START goes in one single capture; the repeating request keeps IDLE, so
            // the focus scan is started once per tap rather than with every frame.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            CaptureRequest triggerRequest = requestBuilder.build();
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            try {
                // The repeating request is replaced first, so the new regions apply to every
                // frame, and then the single trigger capture is sent.
                applyRepeatingRequest();
                captureSession.capture(triggerRequest, captureCallback, cameraHandler);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    public void setMeteringAreas(float x, float y) {
        // Unlike setFocusAreas it uses a larger area, sets only AE regions and sends no trigger.
        if(focusHelper == null) {
            focusHelper = new FocusHelper(characteristics, context);
        }
        focusHelper.setAreaSize(300);
        RectF focusRect = focusHelper.calculateTapArea(x, y);
        Rect sensorFocusRect = focusHelper.toSensorRect(focusRect);
        // A weight of 500 lies in the middle of the 0 to 1000 metering weight range.
        MeteringRectangle weightedRegion = new MeteringRectangle(sensorFocusRect, 500);
        postOnCameraThread(() -> {
            if (captureSession == null) {
                return;
            }
            // AF is switched to auto mode here too, though no AF region or trigger is set.
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{weightedRegion});
            try {
                applyRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setZoom(int index) {
        // A negative index fails at once on the caller's thread; all other work runs on the camera
        // thread.
        if (index < 0) {
            throw new RuntimeException();
        }
        postOnCameraThread(() -> {
            if (captureSession == null) {
                return;
            }
            // zoomRatios holds percentages; e.g. index 50 with a max zoom of 4.0 gives 100 + 50 *
            // 3 = 250, a factor of 2.5.
            float ratio = zoomRatios.get(index) / 100;
            Rect zoom = activeArraySize;
            // Half sizes of a centred crop; with a 4000x3000 active array and factor 2.5 they are
            // 800 and 600, giving the rectangle 1200,900 to 2800,2100, which is 1600x1200.
            int newCropW = (int) (zoom.width() / (2 * (double) ratio));
            int newCropH = (int) (zoom.height() / (2 * (double) ratio));
            int minwidth = zoom.width() / 2 - newCropW;
            int maxwidth = zoom.width() / 2 + newCropW;
            int minheight = zoom.height() / 2 - newCropH;
            int maxheight = zoom.height() / 2 + newCropH;
            Rect newZoom = new Rect(minwidth, minheight, maxwidth, maxheight);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newZoom);
            try {
                applyRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                Trace.error(TAG,"setZoom failed: " + e.getMessage());
                return;
            }
            // currentZoom changes only after the request was accepted.
            currentZoom = index;
        });

    }


    /* Camera internal methods for Camera control */
    // open the selected camera, callbacks run on the camera handler
    private void openCameraInternal() {
        try {
            // Reset on every open, so the new session reports its first frame again.
            firstFrameReported = false;
            Trace.info(TAG, "startCaptureInternal isFrontCamera: "
                    + isFrontCamera + " CameraOrientation: " + cameraOrientation);
            // openCamera returns at once; onOpened or onError then runs on cameraHandler, and a
            // missing camera permission shows up as a SecurityException.
            cameraManager.openCamera(cameraId, cameraStateCallback, cameraHandler);
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            if (eventListener != null) {
                eventListener.onCameraError("Camera2 openCamera failed");
            }
        }
    }

    /**
     * restart camera with same state
     */
    private void restartCaptureInternal() {
        Trace.info(TAG, "restartCaptureInternal ");
        checkCameraThread();
        // Full teardown and reopen on the camera thread with whatever cameraId and captureFormat
        // are current, which is how switches and format changes take effect.
        stopCaptureInternal();
        openCameraInternal();
        Trace.info(TAG, "restartCaptureInternal end");
    }

    private void stopCaptureInternal() {
        Trace.info(TAG, "stopCaptureInternal ");
        checkCameraThread();

        // Repeating is stopped before the session closes; errors here do not stop the teardown.
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }

        // The device is closed after its session.
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (imageReader != null) {
            // The listener is removed before closing, so no image callback reaches a closed
            // reader.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Hands back any held texture frame and stops texture callbacks for this session.
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.returnTextureFrame();
            surfaceTextureHelper.stopListening();
        }

        // Dropped so the next focus or metering call builds a helper from the characteristics
        // current then.
        if (focusHelper != null) {
            focusHelper = null;
        }

        Trace.info(TAG, "stopCaptureInternal end");
    }

    // switch cameraId to next and update Camera Related Params
    private boolean switchCameraId() {
        // Check if more than one cameras supported
        try {
            // Needs at least two ids; the switch error listener is told when there are fewer.
            if (cameraIds.size() < 2) {
                Trace.error(TAG, "can not switch Camera, CameraDevices Num:" + cameraIds.size());
                if (switchErrorListener != null) {
                    switchErrorListener.onCameraSwitchError("No camera to switch to.");
                }
                return false;
            }
            int currentIndex = cameraIds.indexOf(cameraId);
            // Steps to the next id and wraps around, e.g. with ids a, b, c the index goes 1 to 2
            // and 2 back to 0; an id missing from the list gives -1, which becomes index 0.
            int gotoIndex = (currentIndex + 1) % cameraIds.size();
            cameraId = cameraIds.get(gotoIndex);
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
            Trace.info(TAG, "switch to Camera ID:" + cameraId + " mCameraDeviceIds size: " + cameraIds.size());
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }

        // Update Parameters
        cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Orientation, active array and facing follow the new camera, so rotation, zoom crop and
        // mirroring match it.
        activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (characteristics.get(CameraCharacteristics.LENS_FACING).equals(CameraCharacteristics.LENS_FACING_FRONT)) {
            isFrontCamera = true;
        } else {
            isFrontCamera = false;
        }
        return true;
    }

    private void configureRequestDefaults() {
        // Runs in onConfigured for each new session, before the first repeating request.
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        //Configure default modes for camera
        setStabilization();
        setZoomRatios();
    }

    private void setStabilization() {
        // set Stabilization
        int[] oisModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        // Optical stabilization is preferred; whichever mode is chosen, the other is set off
        // explicitly so the two are never on together.
        boolean oisEnabled = false;
        if (oisModes != null) {
            for (int mode : oisModes) {
                if (mode == CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    oisEnabled = true;
                    break;
                }
            }
        }
        if (oisEnabled) {
            requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            Trace.info(TAG, "Using optical stabilization.");
            return;
        }
        // If no optical mode is available, try software.
        int[] videoStabModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // Checked only when optical stabilization is missing; if neither mode exists, the template
        // defaults stay.
        for (int mode : videoStabModes) {
            if (mode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                Trace.info(TAG, "Using video stabilization.");
                return;
            }
        }
        Trace.warn(TAG, "Stabilization not available.");
    }

    private void setZoomRatios() {
        // Builds 100 percentages from 100 to the max, e.g. a max of 4.0 gives a step of 3 and
        // values 100, 103, up to 394 at index 98, then 400 at index 99, so the last gap is two
        // steps.
        float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom >= 1.0f) {
            maxZoom *= 100;
            float ratioStep = (maxZoom - 100) / 100;
            zoomRatios = new ArrayList<>();
            zoomRatios.add((float) 100.0);
            for (int i = 1; i < 99; i++) {
                zoomRatios.add(100 + i * ratioStep);
            }
            zoomRatios.add(maxZoom);
            this.maxZoom = zoomRatios.size() - 1;
        } else {
            zoomRatios = null;
        }
    }

    /**
     * Each call takes a fresh snapshot of requestBuilder, so later builder changes only apply
     * after another call.
     */
    private void applyRepeatingRequest() throws CameraAccessException, IllegalStateException, IllegalArgumentException {
        // captureCallback will receive session Message too
        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
    }

    /**
     * With the helper's handler, camera callbacks, image conversion and texture frames all run on
     * one thread, the one checkCameraThread expects.
     */
    private void initHandler() {
        // Use the SurfaceTextureHelper's handler if there is one, else create an own capture thread
        if (surfaceTextureHelper != null && surfaceTextureHelper.getHandler() != null) {
            cameraHandler = surfaceTextureHelper.getHandler();
            ownsHandlerThread = false;
        } else {
            Trace.error(TAG, "failed to get handler from SurfaceTextureHelper");
            cameraThread = new HandlerThread("Camera2Background");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
            ownsHandlerThread = true;
        }
    }

    private void releaseHandler() {
        // Cleared before anything else, so new posts fail while the handler is being released.
        started.set(false);
        if (ownsHandlerThread && cameraThread != null) {
            //HandlerThread.quitSafely() added in api 18
            cameraThread.quitSafely();
            // quitSafely will exec after message empty : no harm will happen
            try {
                // join blocks until the thread has ended; the fields are cleared only after that.
                cameraThread.join();
                cameraThread = null;
                cameraHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Trace.info(TAG, "remove all callbacks and messages from camera thread");
            cameraHandler.removeCallbacksAndMessages(this);
        }
    }

    private void createCaptureSession() {
        try {
            // The record template is the base for every setting sent in this session.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            // captureToTexture picks the output: an ImageReader for byte buffers or a Surface over
            // the helper's SurfaceTexture.
            if (!captureToTexture) {
                setupImageReader();
                surface = imageReader.getSurface();
            } else {
                try {
                    setupTextureCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The surface wraps the helper's SurfaceTexture, whose buffer size
                // setupTextureCapture has just set.
                surface = new Surface(surfaceTextureHelper.getSurfaceTexture());
            }
            requestBuilder.addTarget(surface);
            // The stored range is scaled back by fpsScale, e.g. 15000 to 30000 with a scale of
            // 1000 gives an AE target range of 15 to 30.
            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<>(captureFormat.framerate.min / fpsScale,captureFormat.framerate.max / fpsScale));
            // The session has one output; its result arrives in sessionStateCallback on
            // cameraHandler.
            cameraDevice.createCaptureSession(Arrays.asList(surface), sessionStateCallback, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void setupTextureCapture() {
        if (surfaceTextureHelper == null) {
            Trace.error(TAG, "SurfaceTextureHelper is null");
            return;
        }
        // Falls back to a 640x480 default when no format was worked out.
        if (captureFormat == null) {
            Trace.error(TAG, "capture config not set, will use default capture config for SurfaceTexture");
            captureFormat = new CaptureFormat("Camera2", 640, 480, 0, 30);
        }

        // The texture buffer is sized to the chosen format, so camera output arrives at that size.
        surfaceTextureHelper.setTextureSize(captureFormat.width, captureFormat.height);
        // Runs for every texture frame on the helper's thread.
        surfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> {
            surfaceTextureHelper.markFrameReceived();
            synchronized (switchLock) {
                if (switching) {
                    // The frame is handed back to the helper even when it is dropped.
                    surfaceTextureHelper.returnTextureFrame();
                    Trace.warn(TAG, "Texture : camera is switching ");
                    return;
                }
            }

            if (eventListener != null && !firstFrameReported) {
                eventListener.onFirstFrameAvailable();
                firstFrameReported = true;
            }

            // Converts the texture transform from the helper into an Android Matrix for the
            // buffer.
            Matrix newMatrix = RenderCommon.toAndroidMatrix(transformMatrix);

            // OesTextureBuffer to wrap Camera2 SurfaceTexture buffer data
            OesTextureBuffer oesTextureBuffer = new OesTextureBuffer(captureFormat.width, captureFormat.height,
                    VideoFrame.TextureBuffer.Type.OES,
                    textureId,
                    newMatrix,
                    surfaceTextureHelper,
                    new Runnable() {
                        // Runs when the wrapper buffer is released, handing the texture frame back
                        // to the helper.
                        @Override
                        public void run() {
                            surfaceTextureHelper.returnTextureFrame();
                        }
                    });

            // wrapped buffer rotated by -90, mirrored for the front camera
            VideoFrame.TextureBuffer buffer = null;
            // For a front camera the first boolean is set when the orientation is 270 and the
            // second otherwise, e.g. 270 gives true, false and 90 gives false, true, both with
            // -90.
            if (isFrontCamera) {
                if (cameraOrientation % 360 == 270) {
                    buffer = OesTextureBuffer.transform(oesTextureBuffer, true, false, -90);
                } else {
                    buffer = OesTextureBuffer.transform(oesTextureBuffer, false, true, -90);
                }
            } else {
                buffer = OesTextureBuffer.transform(oesTextureBuffer, false, false, -90);
            }

            VideoFrame mFrame = new VideoFrame(buffer, cameraOrientation, SystemClock.elapsedRealtime() - EngineClock.baseTime);

            if (frameCounter != null) {
                frameCounter.onFrameDelivered();
            }

            if (capturerObserver != null) {
                // The rate argument is the chosen max divided by fpsScale, e.g. 30000 / 1000 gives
                // 30.
                capturerObserver.onTextureFrameCaptured(mFrame, captureFormat.framerate.max / fpsScale, isFrontCamera);
            }
            // The wrapper and the frame drop their references once the observer has returned.
            oesTextureBuffer.release();
            mFrame.release();
        });
    }

    private void setupImageReader() {
        // The reader's listener is bound to cameraHandler, so this must run on that thread.
        checkCameraThread();
        if (captureFormat == null) {
            Trace.error(TAG, "capture config not set, will use default capture config for ImageReader");
            captureFormat = new CaptureFormat("Camera2", 640, 480, 0, 30);
        }
        // Holds at most 2 images; acquireLatestImage in the listener frees older ones as new ones
        // arrive.
        this.imageReader = ImageReader.newInstance(captureFormat.width, captureFormat.height, ImageFormat.YUV_420_888, 2);
        if (imageReader == null) {
            Trace.error(TAG, "create ImageReader Failed");
            return;
        }
        imageReader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
    }

    /* Camera Helper methods */
    private void checkCameraThread() {
        // Throws IllegalStateException on any thread other than the one behind cameraHandler.
        if (Thread.currentThread() != cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    private void releaseFrameResources() {
        if (frameCounter != null) {
            frameCounter.stop();
            frameCounter = null;
        }

        // Tells the observer capture has ended, after the frame counter is stopped.
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    //Camera2 Support Log
    public void logHardwareLevel(final String mCameraId) {
        if (cameraManager == null) {
            Trace.error(TAG, "CameraManager is null");
            return;
        }
        try {
            // Only logs the support level of the given camera; CameraAccessException is an
            // AndroidException and is caught below.
            final int level = cameraManager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            String SupportLevel;
            switch (level) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    SupportLevel = "LEGACY:device has very limited capabilities";
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    SupportLevel = "LIMITED:device represents the baseline feature set";
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    SupportLevel = "FULL:device is capable of supporting advanced imaging applications.";
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                    SupportLevel = "EXTERNAL:device identical to a LIMITED level device,which is backed by an external camera";
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    SupportLevel = "LEVEL_3:device is capable of YUV reprocessing and RAW data capture,in addition to FULL-Level";
                    break;
                default:
                    SupportLevel = "Unknown";
                    break;
            }
            Trace.info(TAG, "android sdk version:" + Build.VERSION.SDK_INT + " Camera2 support level:" + SupportLevel);
        } catch (AndroidException exception) {
            Trace.error(TAG, "Camera access exception: " + exception);
        }
    }

    private boolean updateCaptureFormat(final int width, final int height, final int framerate) {
        // Runs on the caller's thread against the characteristics of the current cameraId.
        logHardwareLevel(cameraId);
        // The requested rate is stored even when no format can be chosen below.
        this.frameRate = framerate;

        Range<Integer>[] framerateRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        fpsScale = Camera2Helper.getFpsScale(framerateRanges);
        // Ranges are converted with the same scale that createCaptureSession later divides by.
        List<CaptureFormat.FpsRange> supportedFramerates = Camera2Helper.scaleFpsRanges(framerateRanges, fpsScale);

        Trace.info(TAG, "supported framerateRanges: " + supportedFramerates);

        List<Size2> sizes = Camera2Helper.getSupportedSizes(characteristics);
        Trace.info(TAG, "supported preview sizes: " + sizes);

        // Returning false keeps the previous captureFormat.
        if (supportedFramerates.isEmpty() || sizes.isEmpty()) {
            Trace.error(TAG, "No supported capture formats.");
            return false;
        }

        // Picks the supported range and size closest to the request through CameraUtils.
        CaptureFormat.FpsRange fpsRange = CameraUtils.getClosestSupportedFramerateRange(supportedFramerates, frameRate);
        Size2 size = CameraUtils.getClosestSupportedSize(sizes, width, height);
        this.captureFormat = new CaptureFormat("Camera2", size.getWidth(), size.getHeight(), fpsRange);
        Trace.info(TAG, "set captureFormat to width: " + captureFormat.width
                + " height: " + captureFormat.height
                + " fps: " + captureFormat.framerate.toString());
        return true;
    }

    /* Utils */
    private void startFrameCounter(boolean cameraOpened) {
        // Any previous counter is stopped before a new one takes its place.
        if (frameCounter != null) {
            frameCounter.stop();
        }
        frameCounter = new CameraStatistics(eventListener);
        if (capturerObserver != null) {
            // The flag tells the observer whether the repeating request was accepted.
            capturerObserver.onCapturerStarted(cameraOpened);
        }
    }

    //Camera2  DUMP Raw Data
    private void dumpRawFrame(Image mImage, VideoFrame mFrame) {
        // Writes the three plane buffers as they are, stride padding included, to one file in the
        // app's external files directory, adding every frame to it.
        if (mImage != null) {
            if (rawFileChannel == null) {
                try {
                    rawFileChannel = new FileOutputStream(new File(context.getExternalFilesDir(null),
                            "rawCaptured.yuv")).getChannel();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            try {
                rawFileChannel.write(mImage.getPlanes()[0].getBuffer());
                rawFileChannel.write(mImage.getPlanes()[1].getBuffer());
                rawFileChannel.write(mImage.getPlanes()[2].getBuffer());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mImage.close();
        }

        if (mFrame != null) {
            if (yuvDumper != null) {
                yuvDumper.write(mFrame);
            }
        }
    }
}

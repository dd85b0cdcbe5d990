/* Stand-in for the NetEase RTC SDK's CameraCapturerBase: what the Camera1 and Camera2 capturers share: the event and switch listeners, the context, the texture helper and the two constructor flags. */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.events.CameraEventListener;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class CameraCapturerBase implements IVideoCapturer {

    /** Frame formats reported to the observer. */
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV21 = 2;

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String description);
    }

    protected CameraEventListener eventListener;
    protected CameraSwitchHandler switchCallback;
    protected CameraSwitchHandler switchErrorListener;
    protected Context context;
    protected Context applicationContext;
    protected SurfaceTextureHelper surfaceHelper;
    protected SurfaceTextureHelper surfaceTextureHelper;
    protected boolean useFrontCamera = true;
    /** The first flag: Camera1 passes whether it captures to a texture, Camera2 whether it prefers the front camera. */
    protected final boolean isCapturingToTexture;
    protected final boolean preferFrontCamera;
    /** The second flag: Camera1 passes its deliver check, Camera2 whether it captures to a texture. */
    protected final boolean captureToTexture;

    protected CameraCapturerBase(boolean first, boolean second) {
        this.isCapturingToTexture = first;
        this.preferFrontCamera = first;
        this.captureToTexture = second;
    }

    public void setEventListener(CameraEventListener listener) {
        this.eventListener = listener;
    }

    public static boolean isFrontFacing(String cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Integer.parseInt(cameraId), info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Android image format to the observer's frame format. */
    public static int convertImageFormat(int imageFormat) {
        return imageFormat == ImageFormat.NV21 ? FORMAT_NV21 : FORMAT_I420;
    }
}

/*
 * Opens a legacy Android Camera onto a TextureView and picks preview and picture sizes close to a
 * target resolution. Each NV21 preview frame becomes an I420 buffer that is rotated, mirrored or
 * cropped according to orientation settings from AlteVanParams and per-model tables from
 * FHCommonParams. Preview starts either from initCapture or when the view's surface becomes
 * available, and setSurface must run first because the view, its texture and its size all come
 * from it. Frames reach the listener only between startCapture and stopCapture. A pending
 * screenshot request is served by the next preview frame and reported as a JPEG path. One shared
 * instance holds the camera, facing, rotation and flags, and release tears it down.
 */
package com.altevan.fhcommon.tool;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.TextureView;
import android.view.View;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.AlteVanCaptureApi;
import com.altevan.fhcommon.base.capture.FHCameraCapture;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.YuvUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FHCameraCaptureImpl implements FHCameraCapture {
    //前后摄像头
    private String from = "from_camera_front";

    //截图相关
    private boolean screenShort = false;
    /**
     * Receives the saved JPEG path; set by getScreenShotFrame and called from getScreenShot on the
     * preview thread.
     */
    private FHBusiCallBack screenShortCallBack;

    private TextureView surfaceView;

    private boolean mirror = false;
    private Camera mCamera = null;

    //摄像头
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Built in setSurface and passed to autoFocus in setRect; releaseCamera nulls it, so
     * setSurface has to run again before the next focus request.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    //是否正在进行数据操作
    private boolean isCamera = false;

    //frame
    private AlteVanCaptureApi.AlteVanFrameLisenter frameLisenter;

    /**
     * Holds the facing constant of every camera in index order, refilled by getCameraIds on each
     * openCamera; setCameraID reads its size to tell whether cameras have been listed yet.
     */
    private List<Integer> ids = new ArrayList<Integer>();

    public FHCameraCaptureImpl() {
        // Facing and rotation are set as a pair: front uses 270 and back uses 90, and later code
        // picks mirroring and cropping by testing rotation rather than facing.
        mCameraID = AlteVanParams.getCameraID();
        if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            from = "from_camera_front";
            rotation = 270;
        } else {
            from = "from_camera_back";
            rotation = 90;
        }
    }

    /**
     * Rebuilds the list from scratch so a repeated open does not add duplicate entries.
     */
    private void getCameraIds(){
        ids.clear();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            ids.add(info.facing);
        }
    }

    private static FHCameraCaptureImpl instance;
    /**
     * Created lazily on first call; release sets the field back to null so the next call starts
     * from defaults again.
     */
    public static FHCameraCaptureImpl getInstance() {
        if (instance == null){
            instance = new FHCameraCaptureImpl();
        }
        return instance;
    }

    /**
     * Reused TextureView transform, built only on the landscape-video path of openCamera.
     */
    private Matrix matrix;

    /**
     * Degrees handed to I420Rotate for portrait frames; also decides mirroring in screenshots and
     * whether cropping or the 180 turn applies in landscape.
     */
    int rotation = 270;

    /**
     * Target size in portrait order (width < height); getOptimalSize reorders it to the camera's
     * landscape order, and startPreview raises it to 1080x1920 when video quality is 10.
     */
    private int mWidth = 720;
    private int mHeight = 1280;

    /**
     * Sorts by width, starts from the narrowest size and returns an exact match as soon as one
     * appears. A size matching just one side replaces the current pick when its other side is
     * closer; once any such partial match is seen, sizes matching neither side are skipped. Before
     * that, a size wins only when it is closer on both sides. Example: target 720x1280 becomes
     * 1280x720; with sizes 640x480, 960x720 and 1920x1080, 960x720 matches the height and is 320
     * off in width against 640, so it wins and 1920x1080 is skipped.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        int width = Math.max(w, h);
        int height = Math.min(w, h);
        // Sorts the caller's list in place, ascending by width; Collections.sort is stable, so
        // sizes of equal width keep their order.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                int w1 = o1.width;
                int w2 = o2.width;
                if (w1 > w2) {
                    return 1;
                }else if (w1 < w2) {
                    return -1;
                }else {
                    return 0;
                }
            }
        });

        int noWidthIndex = 0;
        int index = 0;
        // An empty list throws IndexOutOfBoundsException here.
        Camera.Size result = sizes.get(index);
        for (Camera.Size s: sizes) {
            if (s.width == width && s.height == height) {
                result = s;
                break;
            } else if (s.width == width){
                int p = result.height > height ? result.height - height : height - result.height;
                int p1 = s.height > height ? s.height - height : height - s.height;
                result = p > p1 ? s : result;
                // Marks that a size matching one side was found, which turns off the both-sides
                // comparison below.
                noWidthIndex = 1;
            }else if (s.height == height){
                int p = result.width > width ? result.width - width : width - result.width;
                int p1 = s.width > width ? s.width - width : width - s.width;
                result = p > p1 ? s : result;
                noWidthIndex = 1;
            } else {
                if (noWidthIndex == 0) {
                    int p = result.width > width ? result.width - width : width - result.width;
                    int p1 = s.width > width ? s.width - width : width - s.width;
                    if (p > p1) {
                        int ph = result.height > height ? result.height - height : height - result.height;
                        int p1h = s.height > height ? s.height - height : height - s.height;
                        if (ph > p1h) {
                            result = s;
                        }
                    }

                }
            }
        }

        return result;
    }

    /**
     * The view reports 0 before layout; openCamera treats 0 on either side as not ready.
     */
    private int getResizedHeight() {
        return surfaceView.getHeight();
    }

    private int getResizedWidth() {
        return surfaceView.getWidth();
    }

    /**
     * Requires setSurface first, since it reads the view's texture.
     */
    @Override
    public void initCapture() {
        //初始化信息
        openCamera();
        startPreview(surfaceView.getSurfaceTexture(), mWidth, mHeight);
    }

    /**
     * Only raises a flag; the capture itself runs in getScreenShot on the next preview frame, so
     * without a running preview the callback is never called.
     */
    @Override
    public void getScreenShotFrame(FHBusiCallBack fhBusiCallBack) {
        screenShort = true;
        this.screenShortCallBack = fhBusiCallBack;
    }

    /**
     * Capture stops before the camera is released so no frame is converted for a listener that is
     * being dropped.
     */
    @Override
    public void release() {
        stopCapture();
        releaseCamera();
        surfaceView = null;
        frameLisenter = null;
        // Clearing the singleton makes the next getInstance build a fresh object. Its camera id
        // comes from AlteVanParams again.
        instance = null;
    }

    /**
     * Opening happens in onSurfaceTextureAvailable because the texture and the view size used by
     * openCamera only exist once the surface is ready. Returning false from
     * onSurfaceTextureDestroyed tells the view not to release the SurfaceTexture itself.
     */
    @Override
    public void setSurface(final TextureView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceView.setVisibility(View.VISIBLE);
        this.surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                openCamera();
                startPreview(FHCameraCaptureImpl.this.surfaceView.getSurfaceTexture(), mWidth, mHeight);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Recreated on every setSurface because releaseCamera sets it to null.
        autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean b, Camera camera) {
            }
        };
    }

    /**
     * Only acts while a camera is open: it rebinds the listener to the new view and points the
     * running camera at its texture, and errors are ignored. Later switchCamera calls use the new
     * view.
     */
    @Override
    public void uptSurface(TextureView surfaceView) {
        if (mCamera != null){
            setSurface(surfaceView);
            try{
                mCamera.setPreviewTexture(surfaceView.getSurfaceTexture());
            }catch (Exception e){
            }
        }
    }

    private void addLog(String log) {
    }

    /**
     * 在startCapture后处理是否要推送视频流的问题
     */
    @Override
    public void startCapture() {
        // Preview is already running after initCapture or surface creation; this flag only lets
        // previewFrame start handing frames to the listener.
        isCamera = true;
    }

    @Override
    public void stopCapture() {
        isCamera = false;
    }

    @Override
    public void setAlteVanFrameLisenter(AlteVanCaptureApi.AlteVanFrameLisenter alteVanFrameLisenter) {
        this.frameLisenter = alteVanFrameLisenter;
    }

    @Override
    public int getCameraID() {
        return mCameraID;
    }

    /**
     * Does nothing unless a camera is open. It closes the camera, flips rotation and facing
     * together, then reopens on the same view. Rotation is toggled on its own, so it stays paired
     * with facing only because every other place sets the two together.
     */
    @Override
    public void switchCamera() {
        if(mCamera != null) {
            releaseCamera();
            if(rotation == 90) {
                rotation = 270;
            }else {
                rotation = 90;
            }
            if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
                mirror = false;
                from = "from_camera_back";
            }else {
                mirror = true;
                mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
                from = "from_camera_front";
            }
            openCamera();
            startPreview(surfaceView.getSurfaceTexture(), mWidth, mHeight);
        }
    }

    @Override
    public boolean isStart() {
        return isCamera;
    }

    /**
     * Acts only after openCamera has listed at least two cameras; otherwise the request is
     * ignored. Any id different from the current one toggles to the other facing.
     */
    @Override
    public void setCameraID(int cameraID) {
        //已经获取摄像头列表
        if (ids != null && ids.size() >= 2) {
            if (mCameraID != cameraID){
                switchCamera();
            }
        }
    }

    /**
     * Applies only while capturing. A single area at weight 1000, the highest Camera.Area weight,
     * uses the rect in the camera's -1000..1000 coordinate space. Running focus is cancelled
     * before the new parameters, then one focus scan is started; failures are ignored.
     */
    @Override
    public void setRect(Rect rect) {
        if (mCamera != null && isCamera) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode("auto");
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    focusAreas.add(new Camera.Area(rect, 1000));
                    parameters.setFocusAreas(focusAreas);
                }
                mCamera.cancelAutoFocus();
                mCamera.setParameters(parameters);
                mCamera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Switches back to continuous-video focus and cancels any one-shot scan started by setRect;
     * failures are ignored.
     */
    @Override
    public void autoFocus() {
        if (isCamera) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode("continuous-video");
                mCamera.cancelAutoFocus();
                mCamera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }

    /**
     * android 摄像头配置信息
     */
    private void openCamera() {

        // On the landscape-video path the view must already be laid out: with a zero view size the
        // method returns before any camera is opened, and startPreview then does nothing.
        try {
            if (AlteVanParams.isLandscape() && AlteVanParams.isLandscapeVieo()) {
                int width = mHeight;
                int height = mWidth;
                if (getResizedHeight() == 0 || getResizedWidth() == 0){
                    return;
                }
                // Taking the larger factor makes the preview cover the view: a 1920x1080 view with
                // a 1280x720 target gives 1.5 on both axes, and unequal factors crop the overflow.
                float scaleX = (float)getResizedWidth() / width;
                float scaleY = (float)getResizedHeight() / height;
                float scale = Math.max(scaleX,scaleY);
                if(matrix == null) {
                    matrix = new Matrix();
                }else{
                    matrix.reset();
                }
                // Integer division: the offsets are rounded toward zero.
                matrix.preTranslate((getResizedWidth()-mHeight)/2, (getResizedHeight()-mWidth)/2);
                matrix.preScale(width / (float)getResizedWidth(),height / (float)getResizedHeight());
                matrix.postScale(scale, scale, getResizedWidth() / 2, getResizedHeight() / 2);
                surfaceView.setTransform(matrix);
            }

            // When the wanted facing is missing, the first listed camera's facing is used and from
            // and rotation are reset to match it. With no cameras at all, the method returns
            // without opening.
            getCameraIds();
            if (ids != null && ids.size() != 0) {
                if (!ids.contains(mCameraID)) {
                    mCameraID = ids.get(0);
                    if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        from = "from_camera_front";
                        rotation = 270;
                    }else {
                        from = "from_camera_back";
                        rotation = 90;
                    }
                }
                mCamera = Camera.open(mCameraID);
            } else {
                return;
            }
        } catch (Exception e) {
            addLog("openCamera" + e.toString());
        }
        if (mCamera == null) {
            addLog("Unable to open camera");
        }
    }

    /**
     * Preview stops before the callback is cleared and the camera released. Setting mCamera to
     * null makes switchCamera and uptSurface no-ops until the next open.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            autoFocusCallback = null;
            mCamera = null;
        }
    }

    /**
     * Texture first, then size and format, then start, and only then the callback, so every
     * callback frame is NV21 at the chosen size. The IOException caught here comes from
     * setPreviewTexture.
     */
    private void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewTexture(surfaceTexture);
                startPreview(width, height);
                setPreviewCallback();
            }
        } catch (IOException ioe) {
            addLog("startPreview" + ioe.toString());
        }
    }

    /**
     * The callers read mWidth and mHeight before this assignment, so the 1080x1920 target takes
     * effect only from the next preview start.
     */
    private void startPreview(int width, int height) {
        if (AlteVanParams.getVideoQuality() == 10){
            mWidth = 1080;
            mHeight = 1920;
        }
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = getOptimalSize(supportedPreviewSizes, width, height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            Camera.Size pictureSize = getOptimalSize(supportedPictureSizes, width, height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            // NV21 is the layout that previewFrame and getScreenShot convert with NV21ToI420.
            parameters.setPreviewFormat(ImageFormat.NV21);

            // Display orientation turns only the on-screen preview; callback buffers stay in
            // sensor orientation, which is why portrait frames are rotated by hand later.
            // setRotation affects only JPEGs from takePicture.
            if (!AlteVanParams.isLandscape()) {
                mCamera.setDisplayOrientation(90);
                parameters.setRotation(90);
            }

            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                // Fallbacks: first retry with the raw target as the preview size in landscape
                // order, then also as the picture size. If both fail, the preview starts with
                // whatever settings the camera kept.
                try {
                    parameters.setPreviewSize(mHeight, mWidth);
                    mCamera.setParameters(parameters);
                } catch (Exception ex) {
                    try {
                        parameters.setPictureSize(mHeight, mWidth);
                        mCamera.setParameters(parameters);
                    }catch (Exception exx){
                    }
                }
            }
            mCamera.startPreview();
        }
    }

    /**
     * The same callback serves both uses: a pending screenshot is taken from a frame before that
     * frame is pushed to the stream.
     */
    private void setPreviewCallback() {
        try {
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    getScreenShot(bytes, camera);//单帧截图
                    previewFrame(bytes, camera);//video推流
                }
            });
        } catch (Exception ex) {
            FHLog.addLog("setPreviewCallback:" + ex.toString());
        }
    }

    /**
     * The flag is cleared before any work, so one request yields at most one file; if conversion
     * throws, the callback is not called and the request is gone.
     */
    private void getScreenShot(byte[] bytes, Camera camera) {
        if (screenShort){
            if (screenShortCallBack!= null){
                screenShort = false;
                try {
                    int w = camera.getParameters().getPreviewSize().width;
                    int h = camera.getParameters().getPreviewSize().height;
                    // An I420 frame needs w*h*3/2 bytes: 1280x720 gives 1,382,400.
                    byte[] yuv = new byte[w * h * 3 / 2];
                    byte[] temp = new byte[w * h * 3 / 2];
                    int swap = w;
                    //竖屏
                    if (!AlteVanParams.isLandscape()) {
                        YuvUtil.NV21ToI420(bytes, w, h, temp);
                        // After the swap, w and h describe the upright image, so h, w passed to
                        // I420Rotate are the sensor's width and height.
                        w = h;
                        h = swap;
                        // Front-camera portrait shots are rotated and then mirrored; back-camera
                        // shots are only rotated.
                        if (rotation == 270){
                            byte[] temp1 = new byte[w * h * 3 / 2];
                            YuvUtil.I420Rotate(temp, h, w, temp1, rotation);
                            YuvUtil.yuvi420Mirror(temp1, w,h,yuv);
                        }else{
                            YuvUtil.I420Rotate(temp, h, w, yuv, rotation);
                        }
                    } else {
                        YuvUtil.NV21ToI420(bytes, w, h, temp);
                        // Per-model horizontal crop offset as a percentage of the spare width; -1
                        // when the model is not listed, which skips cropping.
                        int scale = -1;
                        try {
                            if (FHCommonParams.getMigrations() != null && FHCommonParams.getMigrations().containsKey(android.os.Build.MODEL)) {
                                scale = FHCommonParams.getMigrations().get(android.os.Build.MODEL);
                            }
                        } catch (Exception e) {
                        }

                        //16:9 4:3 1:1需要裁剪
                        if (rotation == 270 && scale > 0 && scale < 100 ){
                            // Ratio codes 1, 2 and 4 map to 16:9, 3:4 and 1:1; any other value
                            // keeps 16:9.
                            int ff = AlteVanParams.getQualityCropRatio();
                            int cw = 16, ch = 9;//新的比例
                            if (ff == 1) {
                                cw = 16;
                                ch = 9;
                            }else if (ff == 2) {
                                cw = 3;
                                ch = 4;
                            }else if (ff == 4) {
                                cw = 1;
                                ch = 1;
                            }
                            // Both products are equal only when the frame already has ratio ch:cw,
                            // and then the frame is used uncropped.
                            int new_w = w*cw;
                            int new_h = h*ch;
                            if (new_w != new_h) {
                                // Example at 1280x720 with 16:9: size = 720/16 = 45, made even as
                                // 44. The crop is then 396 wide by 704 tall, and a 50% offset
                                // gives xx = (1280-396)*50/100 = 442 and yy = (720-704)/2 = 8.
                                int size = new_w>new_h?h/cw:w/ch;
                                if (size % 2 == 1){
                                    size--;
                                }
                                int width = size*cw;
                                int height = size*ch;

                                int xx = (w-height)*scale/100;
                                int yy = (h-width)/2;
                                // Offsets and sizes are kept even because I420 chroma planes hold
                                // one sample per 2x2 block, so an odd start would split a block.
                                if ((xx)%2 == 1){
                                    xx = xx-1;
                                }
                                if ((yy)%2 == 1){
                                    yy = yy-1;
                                }
                                int hh = width*height*3/2;
                                yuv = new byte[hh];
                                YuvUtil.cropYUV(temp, w, h, yuv, height, width, xx, yy);
                                // The output keeps the crop's portrait shape, so w and h are
                                // swapped to match the cropped buffer written by cropYUV.
                                w = height;h = width;
                            }else{
                                yuv = temp;
                            }
                        }else{
                            try {
                                // Models listed in getModel get a 180 turn; otherwise, or if the
                                // lookup throws, the converted frame is saved unchanged.
                                if (FHCommonParams.getModel() != null && FHCommonParams.getModel().containsKey(Build.MODEL)) {
                                    YuvUtil.I420Rotate(temp, w, h, yuv, 180);
                                }else{
                                    yuv = temp;
                                }
                            }catch (Exception e){
                                yuv = temp;
                            }
                        }
                    }
                    // Named by the current time in milliseconds under the app's image folder,
                    // which is created if missing.
                    String path = FHFileDirUtil.getImg(FHLog.getmContext()) + File.separator + System.currentTimeMillis() + ".jpg";
                    File dir = new File(FHFileDirUtil.getImg(FHLog.getmContext()));
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    YuvUtil.YUV420ToJPEG(yuv,w,h,path);
                    screenShortCallBack.onSuccess(path);

                } catch (Exception ex) {
                    FHLog.addLog("previewFrame:" + ex.toString());
                }
            }
        }
    }

    /**
     * Runs for every preview frame while capturing and allocates fresh buffers each time; any
     * failure drops just that frame.
     */
    private void previewFrame(byte[] buffer, Camera camera) {
        if (isCamera) {
            try {
                int w = camera.getParameters().getPreviewSize().width;
                int h = camera.getParameters().getPreviewSize().height;
                byte[] yuv = new byte[w * h * 3 / 2];
                int od = rotation;

                byte[] temp = new byte[w * h * 3 / 2];

                int swap = w;
                // Portrait frames are rotated by the camera's rotation without mirroring, unlike
                // screenshots.
                if (!AlteVanParams.isLandscape()) {
                    YuvUtil.NV21ToI420(buffer, w, h, temp);
                    w = h;
                    h = swap;
                    YuvUtil.I420Rotate(temp, h, w, yuv, od);
                } else{
                    //横屏 横屏
                    if (AlteVanParams.isLandscapeVieo()){
                        YuvUtil.NV21ToI420(buffer, w, h, temp);

                        try {
                            if (FHCommonParams.getModel() != null && FHCommonParams.getModel().containsKey(Build.MODEL)) {
                                if (rotation == 270){
                                    YuvUtil.I420Rotate(temp, w, h, yuv, 180);
                                }else{
                                    yuv = temp;
                                }
                            }else{
                                yuv = temp;
                            }
                        }catch (Exception e){
                            yuv = temp;
                        }
                    }else {//横屏 竖屏

                        YuvUtil.NV21ToI420(buffer, w, h, temp);
                        int scale = -1;
                        try {
                            if (FHCommonParams.getMigrations() != null && FHCommonParams.getMigrations().containsKey(android.os.Build.MODEL)) {
                                scale = FHCommonParams.getMigrations().get(android.os.Build.MODEL);
                            }
                        } catch (Exception e) {
                        }

                        //16:9 4:3 1:1需要裁剪
                        if (rotation == 270 && scale > 0 && scale < 100 ){
                            int cw = 16;
                            int ch = 9;//新的比例
                            if (AlteVanParams.isLandscapeVieo()){
                                int ff = AlteVanParams.getQualityCropRatio();
                                if (ff == 1) {
                                    cw = 9;
                                    ch = 16;
                                }else if (ff == 2) {
                                    cw = 4;
                                    ch = 3;
                                }else if (ff == 4) {
                                    cw = 1;
                                    ch = 1;
                                }
                            }else{
                                // Same ratio table and crop arithmetic as getScreenShot, so
                                // screenshots and streamed frames share one crop.
                                int ff = AlteVanParams.getQualityCropRatio();
                                if (ff == 1) {
                                    cw = 16;
                                    ch = 9;
                                }else if (ff == 2) {
                                    cw = 3;
                                    ch = 4;
                                }else if (ff == 4) {
                                    cw = 1;
                                    ch = 1;
                                }
                            }
                            int new_w = w*cw;
                            int new_h = h*ch;
                            if (new_w != new_h) {
                                int size = new_w>new_h?h/cw:w/ch;
                                if (size % 2 == 1){
                                    size--;
                                }
                                int width = size*cw;
                                int height = size*ch;

                                int xx = (w-height)*scale/100;
                                int yy = (h-width)/2;
                                if ((xx)%2 == 1){
                                    xx = xx-1;
                                }
                                if ((yy)%2 == 1){
                                    yy = yy-1;
                                }
                                yuv = new byte[width*height*3/2];
                                YuvUtil.cropYUV(temp, w, h, yuv, height, width, xx, yy);
                                w = height;h = width;
                            }else{
                                yuv = temp;
                            }
                        }else {
                            try {
                                if (FHCommonParams.getModel() != null && FHCommonParams.getModel().containsKey(Build.MODEL)) {
                                    if (rotation == 270){
                                        YuvUtil.I420Rotate(temp, w, h, yuv, 180);
                                    }else{
                                        yuv = temp;
                                    }
                                }else{
                                    yuv = temp;
                                }
                            }catch (Exception e){
                                yuv = temp;
                            }
                        }

                    }
                }

                // w and h here are the dimensions after any swap or crop, and from tags which
                // camera produced the frame.
                FrameData data = new FrameData(from, yuv, w, h);
                if (frameLisenter != null) {
                    frameLisenter.sendFrame(data);
                }

            } catch (Exception ex) {
                FHLog.addLog("previewFrame:" + ex.toString());
            }
        }
    }
}

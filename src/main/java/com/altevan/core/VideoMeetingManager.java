/*
 * Runs one video meeting as a process-wide singleton that carries frames from local capture,
 * through processing, to the chosen RTC vendor. The capture listener built in setSurfaces keeps
 * only the newest main and sub frame. A 66 ms timer task crops each frame to the configured aspect
 * ratio, resizes it, renders the preview, runs light and face sampling, adds a watermark, and
 * sends it once the room is joined. initRtc picks the vendor and may fetch an encrypted session
 * key; loginAndStart then opens the camera and sets joinedFlag. UI events arrive on the main
 * thread, and the async "release_meeting" event tears the singleton down.
 */
package com.altevan.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHScreenParams;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.manager.FHTellerManager;
import com.altevan.bank.bean.SessionKey;
import com.altevan.bank.utils.DateUtil;
import com.altevan.bean.GsonUtil;
import com.altevan.busi.ApiRegistry;
import com.altevan.teller.MainStreamWaterMarker;
import com.altevan.teller.SubStreamWaterMarker;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.api.FHEncryptApi;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.api.AlteVanCaptureApi;
import com.altevan.fhcommon.api.AlteVanModeApi;
import com.altevan.fhcommon.base.AlteVanModeManager;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.opengl.FHTRTCVideoFrame;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.AESUtil;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhcommon.utils.YuvUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoMeetingManager extends BaseApiManager {

    /**
     * Created by getInstance and set to null by the "release_meeting" handler, so the next
     * getInstance call builds a fresh manager.
     */
    private static VideoMeetingManager instance;
    /**
     * The four surfaces are stored by setSurfaces; previewSurface must be non-null before
     * initVideo or startLocalView will do any work.
     */
    private FHBaseSurface mainSurface;
    public FHBaseSurface previewSurface;
    private FHBaseSurface subSurface;
    private FHBaseSurface auxSurface;
    /**
     * Built in setSurfaces; it only stores incoming frames into mainFrameData or subFrameData, and
     * the timer task does all the processing.
     */
    public AlteVanCaptureApi.AlteVanFrameLisenter frameListener;
    /**
     * Fetched from AlteVanModeManager in both initVideo and loginAndStart; the UI handlers call it
     * directly, so they need one of those to have run first.
     */
    public AlteVanModeApi videoModeApi;
    /**
     * Only the newest frame is kept and it is not cleared after sending, so the timer processes
     * the same frame again on a tick where no new frame has arrived.
     */
    private FrameData mainFrameData;
    private FrameData subFrameData;
    /**
     * Set by a snap request that resolves to "Local"; the next main frame sent while joined is
     * saved as a JPEG and the flag is cleared.
     */
    private boolean snapToLocal = false;
    public FHBusiCallBack callBack;
    private FHBusiCallBack snapCallBack = null;
    /**
     * While true the listener ignores new frames, and whatever frame was stored before muting
     * stays in place.
     */
    private boolean localMuted = false;
    /**
     * PNG bytes written by the timer when faceCapturePending is set, and read by the "getFaceInfo"
     * handler.
     */
    private byte[] faceImageBytes;
    private AdviserRequests audioSwitcher = new AdviserRequests();
    /**
     * Set when the camera is released so that the next resumeCamera runs a full initVideo instead
     * of only reopening the camera.
     */
    private boolean cameraSwitching = false;

    /**
     * A 1x1 TextureView used only as the camera's output target; the visible preview is drawn by
     * frameRenderer from the processed frames.
     */
    public TextureView cameraView;
    public boolean cameraReady = false;
    // Capture settings the session hands over as JSON before the camera opens.
    public String captureParams;

    /**
     * Only writes non-null params to the log; nothing here stores them in captureParams.
     */
    public final void applyCaptureParams(String params) {
        if (params != null) {
            FHLog.addLog("captureParams: " + params);
        }
    }

    /**
     * Shows a still image in place of camera video; the landscape session uses the _lands image.
     * If the image directory lookup throws, audioPath stays empty and changeAudio receives that
     * value.
     */
    private void showAudioPlaceholder() {
        String audioPath = "";
        try {
            String imageName = "fhisaudio.jpg";
            if (AlteVanParams.isLandscapeVieo()) {
                imageName = "fhisaudio_lands.jpg";
            }
            audioPath = FHFileDirUtil.getImg(AdviserSession.getInstance().activity) + File.separator + imageName;
        } catch (Exception e) {
        }
        // Called for audio-only starts and right after the camera is released.
        videoModeApi.changeAudio(audioPath);
    }

    private Timer frameTimer;
    private FrameDispatchTask frameTask;
    /**
     * Checked at the top of every run, so clearing it stops processing even before the Timer is
     * cancelled.
     */
    private boolean timerActive = false;

    /**
     * The flag is cleared first, then Timer and task are cancelled and nulled; a cancelled Timer
     * or TimerTask cannot be scheduled again, so startFrameTimer must build new ones.
     */
    private void stopTimers() {
        timerActive = false;
        if (frameTimer != null) { frameTimer.cancel(); frameTimer = null; }
        if (frameTask != null) { frameTask.cancel(); frameTask = null; }
    }

    /**
     * Delivered on an async event thread. Only "release_meeting", which releaseMeeting posts, is
     * handled here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ansEvent(FHAsyEvent fhAsyEvent) {
        if (fhAsyEvent == null) {
            return;
        }
        switch (fhAsyEvent.getType()) {
            case "release_meeting":
                if (videoModeApi != null) {
                    videoModeApi.releaseVideo();
                }
                // Unregistering stops this instance, which is about to be dropped, from receiving
                // later UI or async events.
                FHPEEvent.unRegister(this);
                frameListener = null;
                cameraView = null;
                mainSurface = null;
                previewSurface = null;
                subSurface = null;
                auxSurface = null;
                // Callers still holding the old reference keep a manager whose views and listener
                // have all been set to null.
                instance = null;
                break;
        }
    }

    /**
     * When true, the next main frame from a source starting with "from_camera" is turned into
     * faceImageBytes, and the flag is cleared.
     */
    public boolean faceCapturePending = false;

    /**
     * True while screen share or PPT goes out on the sub-stream; it gates sub frame processing and
     * sending.
     */
    private boolean subStreamActive = false;

    /** 按固定频率处理最新的主流/辅流帧 */
    final class FrameDispatchTask extends TimerTask {
        /**
         * Runs on the Timer thread about 15 times per second. The main stream is processed on
         * every tick, and the sub-stream only when the session supports it and it is active.
         */
        @Override
        public void run() {
            if (!timerActive) return;
            sendMainFrame();
            if (AlteVanParams.isSubStreamAvailable() && subStreamActive) {
                sendSubStreamFrame();
            }
        }

        /**
         * Pipeline order is crop, resize, preview render, light check, face capture, watermark,
         * local snap, then send. Any exception ends the tick silently, so one bad frame skips
         * every later step for that tick only.
         */
        private void sendMainFrame() {
            try {
                if (mainFrameData != null && mainFrameData.getData() != null && mainFrameData.getData().length > 0) {
                    // A local reference is taken so that a listener replacing mainFrameData
                    // mid-run cannot mix the fields of two frames.
                    FrameData data = mainFrameData;
                    int width = data.getWidth();
                    int height = data.getHeigth();

                    // --- Aspect ratio center crop ---
                    int arW, arH;
                    // Setting 1 gives 16:9 in landscape or 9:16 in portrait, 2 gives 4:3 or 3:4,
                    // and 4 gives 1:1. Any other value gives 9:16 whatever the orientation.
                    switch (AlteVanParams.getQualityCropRatio()) {
                        case 1: arW = AlteVanParams.isLandscapeVieo() ? 16 : 9; arH = AlteVanParams.isLandscapeVieo() ? 9 : 16; break;
                        case 2: arW = AlteVanParams.isLandscapeVieo() ? 4 : 3; arH = AlteVanParams.isLandscapeVieo() ? 3 : 4; break;
                        case 4: arW = 1; arH = 1; break;  // 1:1
                        default: arW = 9; arH = 16; break;
                    }
                    byte[] croppedData;
                    int workW, workH;
                    // Cross-multiplying avoids a division. For example, 1280x720 against 9:16
                    // gives 1280*16=20480 and 720*9=6480, so the frame is cropped.
                    if (width * arH != height * arW) {
                        int scaledByH = width * arH, scaledByW = height * arW;
                        int baseUnit;
                        // The side that limits the ratio sets the unit size. In the 1280x720 to
                        // 9:16 case, 20480>6480, so baseUnit=720/16=45.
                        if (scaledByH > scaledByW) baseUnit = height / arH;
                        else baseUnit = width / arW;
                        // An even unit keeps both crop sides even, which I420's 2x2 chroma
                        // sampling needs. The example gives 45 to 44, so the frame is 396x704 with
                        // offsets (720-704)/2=8 and (1280-396)/2=442.
                        if (baseUnit % 2 == 1) baseUnit--;
                        workW = baseUnit * arW;
                        workH = baseUnit * arH;
                        int offsetH = (height - workH) / 2;
                        int offsetW = (width - workW) / 2;
                        if (offsetH % 2 == 1) offsetH--;
                        if (offsetW % 2 == 1) offsetW--;
                        // An I420 buffer is the Y plane plus two quarter-size chroma planes, so it
                        // holds w*h*3/2 bytes.
                        croppedData = new byte[workW * workH * 3 / 2];
                        YuvUtil.cropYUV(data.getData(), width, height, croppedData, workW, workH, offsetW, offsetH);
                        width = workW;
                        height = workH;
                    } else {
                        croppedData = data.getData();
                        workW = width;
                        workH = height;
                    }

                    // --- Resize: compress to target width if input differs ---
                    int targetWidth;
                    // Quality 3, 5, 7 and 10 give 640, 960, 1280 and 1920 in landscape, or 360,
                    // 540, 720 and 1080 in portrait. Any other value gives 540.
                    switch (AlteVanParams.getVideoQuality()) {
                        case 3: targetWidth = AlteVanParams.isLandscapeVieo() ? 640 : 360; break;
                        case 5: targetWidth = AlteVanParams.isLandscapeVieo() ? 960 : 540; break;
                        case 7: targetWidth = AlteVanParams.isLandscapeVieo() ? 1280 : 720; break;
                        case 10: targetWidth = AlteVanParams.isLandscapeVieo() ? 1920 : 1080; break;
                        default: targetWidth = 540; break;
                    }
                    // Only the width is compared; the height follows from the cropped ratio.
                    boolean needCompress = workW != targetWidth;
                    byte[] compressedData;
                    int finalW, finalH;
                    if (needCompress) {
                        // A zero size ends the tick before any render or send, which also avoids
                        // dividing by zero on the next line.
                        if (workW == 0 || workH == 0 || targetWidth == 0) return;
                        // Integer scaling keeps the ratio. For example, 396x704 at target 540
                        // gives 704*540/396=960, so the frame becomes 540x960.
                        int targetHeight = workH * targetWidth / workW;
                        compressedData = new byte[targetWidth * targetHeight * 3 / 2];
                        YuvUtil.compressYUV(croppedData, workW, workH, compressedData, targetWidth, targetHeight, 0);
                        finalW = targetWidth;
                        finalH = targetHeight;
                    } else {
                        compressedData = croppedData;
                        finalW = workW;
                        finalH = workH;
                    }

                    if (previewSurface != null) {
                        // The source tag is kept because the mirror check and the later
                        // camera-only steps rely on it.
                        FrameData frameToRender = new FrameData(data.getFrom(), compressedData, finalW, finalH);
                        if (frameRenderer != null && frameToRender.getData() != null) {
                            FrameData outData;
                            // 前置摄像头 mirror flip（仅针对预览，不影响上传帧）
                            if (frameToRender.getFrom().equals("from_camera_front")) {
                                // Mirroring writes into a new buffer, so compressedData stays
                                // unflipped for the watermark and the send.
                                byte[] mirrored = new byte[frameToRender.getData().length];
                                YuvUtil.yuvi420Mirror(frameToRender.getData(), frameToRender.getWidth(),
                                        frameToRender.getHeigth(), mirrored);
                                outData = new FrameData(mirrored, frameToRender.getWidth(), frameToRender.getHeigth());
                            } else {
                                outData = frameToRender;
                            }
                            outData.setDataLength(frameToRender.getData().length);
                            frameRenderer.onRenderVideoFrame(outData);
                        }
                    }

                    // 光照检测上报（每45帧检测1次，仅摄像头帧）
                    frameCount++;
                    // With 45 ticks per cycle, the check fires at counts 5, 50, 95 and so on,
                    // which is about every 3 s at 66 ms per tick, and only for camera frames.
                    if (lightDetectEnabled && frameCount % 45 == 5 && data.getFrom().startsWith("from_camera")) {
                        reportLightLevel(finalW, finalH, compressedData);
                    }

                    // 人脸图像采集（来自摄像头的帧）
                    if (faceCapturePending && data.getFrom().startsWith("from_camera")) {
                        // The flag is cleared before the work, so one request yields at most one
                        // capture even if a later step throws.
                        faceCapturePending = false;
                        // 压缩到 320x180（竖屏为 180x320）
                        int faceCompW = AlteVanParams.isLandscapeVieo() ? 320 : 180;
                        int faceCompH = AlteVanParams.isLandscapeVieo() ? 180 : 320;
                        byte[] faceCropData = new byte[faceCompW * faceCompH * 3 / 2];
                        YuvUtil.compressYUV(compressedData, finalW, finalH, faceCropData, faceCompW, faceCompH, 0);
                        // 保存临时JPEG
                        String faceFilePath = FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator + "face_tmp.jpg";
                        YuvUtil.YUV420ToJPEG(faceCropData, faceCompW, faceCompH, faceFilePath);
                        // 读取为bytes供接口使用
                        Bitmap bmp = BitmapFactory.decodeFile(faceFilePath);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        faceImageBytes = bos.toByteArray();
                        // The upload is handed to the main-thread handler instead of running on
                        // this Timer thread.
                        FHPEEvent.postUi("FHLiveMettingParamsgetFaceInfo", "");
                    }

                    // 水印处理
                    if (started) {
                        WaterMarkHelper wm = WaterMarkHelper.getInstance();
                        byte[] waterData = new byte[finalW * finalH * 3 / 2];
                        byte[] toSend = compressedData;
                        // A session watermark list takes priority; the teller text watermark is
                        // used only when that list is empty or null.
                        if (FHLiveSessionParams.getWaterMarkList() != null && FHLiveSessionParams.getWaterMarkList().size() > 0) {
                            toSend = MainStreamWaterMarker.getInstance().drawWaterMark(compressedData, finalW, finalH, waterData);
                        } else if (FHTellerParams.isShowWaterMark()) {
                            // pendingInfos is rebuilt from waterInfos on every frame, so the
                            // timestamp line inserted at index 0 does not pile up across frames.
                            wm.pendingInfos.clear();
                            wm.pendingInfos.addAll(wm.waterInfos);
                            boolean wantsTimestamp = FHCommonParams.getTimestampFlag().equals("1");
                            if (wantsTimestamp) {
                                // The shown time is the current clock minus the session's
                                // timeOffset, placed after the configured prefix.
                                String timeStrToSend = FHLiveSessionParams.getTimeStr() + DateUtil.formatByTimeZone(System.currentTimeMillis() - AdviserSession.getInstance().timeOffset);
                                // While baseSize is still 13, refreshScale runs before scale sizes
                                // the 12-point timestamp.
                                if (wm.baseSize == 13) wm.refreshScale();
                                wm.pendingInfos.add(0, wm.createTextInfo(timeStrToSend, wm.startX, wm.lineSpacing, 12 * wm.scale));
                            }
                            if (wm.pendingInfos != null && wm.pendingInfos.size() > 0) {
                                String fontPath = FHFileDirUtil.getDownload(FHTellerParams.getmContext()) + File.separator + "simhei.otf";
                                // The text is drawn into waterData and compressedData stays
                                // unchanged, so if the list were empty the original frame would go
                                // out.
                                YuvUtil.water(fontPath, compressedData, finalW, finalH, wm.pendingInfos, waterData);
                                toSend = waterData;
                            }
                        }
                        // Replacing compressedData here means both the local snap and the RTC send
                        // carry the watermark.
                        compressedData = toSend;
                    }

                    // 只有音视频模块已加载且初始化完成才发送帧
                    if (rtcReady && joinedFlag) {
                        // 本地抓拍
                        if (snapToLocal) {
                            snapToLocal = false;
                            String filePath = FHFileDirUtil.getImg(FHLog.getmContext()) + File.separator + System.currentTimeMillis() + ".jpg";
                            String fileDir = FHFileDirUtil.getImg(FHLog.getmContext());
                            File dirFile = new File(fileDir);
                            // The image directory is created first so the JPEG write has a place
                            // to go; the file name is the current time in milliseconds.
                            if (!dirFile.exists()) dirFile.mkdirs();
                            YuvUtil.YUV420ToJPEG(compressedData, finalW, finalH, filePath);
                            // The callback runs on the Timer thread, not the main thread.
                            callbackSuccess(snapCallBack, filePath);
                        }
                        if (rtcApi != null) {
                            rtcApi.sendFrameByRtc(compressedData, finalW, finalH, data.getFrom());
                        }
                    }
                }
            } catch (Exception e) {}
        }

        // Substream processing (independent of main stream)
        private void sendSubStreamFrame() {
            try {
                // The check repeats the run() condition, using FHLiveSessionParams here rather
                // than AlteVanParams, and also needs a non-empty sub frame.
                if (FHLiveSessionParams.isSubStreamAvailable() && subStreamActive &&
                    subFrameData != null && subFrameData.getData() != null && subFrameData.getData().length > 0) {
                    FrameData data = subFrameData;
                    int width = data.getWidth();
                    int height = data.getHeigth();

                    // 比例裁剪
                    int arW, arH;
                    // Cropping uses the same ratio logic as the main stream; only the resize
                    // setting differs, and it comes from getSubStreamResolution.
                    switch (AlteVanParams.getQualityCropRatio()) {
                        case 1: arW = AlteVanParams.isLandscapeVieo() ? 16 : 9; arH = AlteVanParams.isLandscapeVieo() ? 9 : 16; break;
                        case 2: arW = AlteVanParams.isLandscapeVieo() ? 4 : 3; arH = AlteVanParams.isLandscapeVieo() ? 3 : 4; break;
                        case 4: arW = 1; arH = 1; break;
                        default: arW = 9; arH = 16; break;
                    }
                    byte[] croppedData;
                    int workW, workH;
                    if (width * arH != height * arW) {
                        int scaledByH = width * arH, scaledByW = height * arW;
                        int baseUnit;
                        if (scaledByH > scaledByW) baseUnit = height / arH;
                        else baseUnit = width / arW;
                        if (baseUnit % 2 == 1) baseUnit--;
                        workW = baseUnit * arW; workH = baseUnit * arH;
                        int offsetH = (height - workH) / 2, offsetW = (width - workW) / 2;
                        if (offsetH % 2 == 1) offsetH--; if (offsetW % 2 == 1) offsetW--;
                        croppedData = new byte[workW * workH * 3 / 2];
                        YuvUtil.cropYUV(data.getData(), width, height, croppedData, workW, workH, offsetW, offsetH);
                        width = workW; height = workH;
                    } else { croppedData = data.getData(); workW = width; workH = height; }

                    // 分辨率压缩
                    int targetWidth;
                    switch (AlteVanParams.getSubStreamResolution()) {
                        case 3: targetWidth = AlteVanParams.isLandscapeVieo() ? 640 : 360; break;
                        case 5: targetWidth = AlteVanParams.isLandscapeVieo() ? 960 : 540; break;
                        case 7: targetWidth = AlteVanParams.isLandscapeVieo() ? 1280 : 720; break;
                        case 10: targetWidth = AlteVanParams.isLandscapeVieo() ? 1920 : 1080; break;
                        default: targetWidth = 540; break;
                    }
                    boolean needCompress = workW != targetWidth;
                    byte[] compressedData; int finalW, finalH;
                    if (needCompress) {
                        if (workW == 0 || workH == 0 || targetWidth == 0) return;
                        int targetHeight = workH * targetWidth / workW;
                        compressedData = new byte[targetWidth * targetHeight * 3 / 2];
                        YuvUtil.compressYUV(croppedData, workW, workH, compressedData, targetWidth, targetHeight, 0);
                        finalW = targetWidth; finalH = targetHeight;
                    } else { compressedData = croppedData; finalW = workW; finalH = workH; }

                    // 水印处理
                    byte[] rtcData = compressedData;
                    if (started) {
                        // The sub-stream uses its own builder, so rebuilding its pendingInfos does
                        // not touch the main stream's list, even though both run on the same tick.
                        WaterMarkBuilder wb = WaterMarkBuilder.getInstance();
                        byte[] waterData = new byte[finalW * finalH * 3 / 2];
                        if (FHLiveSessionParams.getWaterMarkList() != null && FHLiveSessionParams.getWaterMarkList().size() > 0) {
                            rtcData = SubStreamWaterMarker.getInstance().drawWaterMark(compressedData, finalW, finalH, waterData);
                        } else if (FHTellerParams.isShowWaterMark()) {
                            wb.pendingInfos.clear();
                            wb.pendingInfos.addAll(wb.waterInfos);
                            boolean wantsTimestamp2 = FHCommonParams.getTimestampFlag().equals("1");
                            if (wantsTimestamp2) {
                                String timeStrToSend2 = FHLiveSessionParams.getTimeStr() + DateUtil.formatByTimeZone(System.currentTimeMillis() - AdviserSession.getInstance().timeOffset);
                                if (wb.baseSize == 13) wb.refreshScale();
                                wb.pendingInfos.add(0, wb.createTextInfo(timeStrToSend2, wb.startX, wb.lineSpacing, 12 * wb.scale));
                            }
                            if (wb.pendingInfos != null && wb.pendingInfos.size() > 0) {
                                String fontPath = FHFileDirUtil.getDownload(FHTellerParams.getmContext()) + File.separator + "simhei.otf";
                                YuvUtil.water(fontPath, compressedData, finalW, finalH, wb.pendingInfos, waterData);
                                rtcData = waterData;
                            }
                        }
                    }

                    // subStreamActive is checked again just before sending, so a stop that arrives
                    // while this frame is being processed still drops it.
                    if (rtcReady && joinedFlag && rtcApi != null && subStreamActive) {
                        rtcApi.sendSubStreamFrameByRtc(rtcData, finalW, finalH, data.getFrom());
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Does nothing while the task is running. Otherwise it replaces the Timer and task with fresh
     * ones without scheduling them, so startFrameTask must follow.
     */
    public final void startFrameTimer() {
        if (timerActive) return;
        if (frameTimer != null) frameTimer.cancel();
        frameTimer = new Timer();
        if (frameTask != null) frameTask.cancel();
        frameTask = new FrameDispatchTask();
    }

    /**
     * Schedules the task that startFrameTimer prepared, first after 66 ms and then every 66 ms;
     * with no prepared Timer and task it does nothing.
     */
    public final void startFrameTask() {
        if (timerActive) return;
        if (frameTimer != null && frameTask != null) {
            timerActive = true;
            // 15fps = 每66ms一帧
            frameTimer.scheduleAtFixedRate(frameTask, 66, 66);
        }
    }

    /**
     * A main-thread dispatcher keyed by event type; getMsg carries string arguments and getObj
     * carries callbacks, booleans, surfaces or views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent fhUiEvent) {
        if (fhUiEvent == null || StringUtil.isEmpty(fhUiEvent.getType())) {
            return;
        }
        switch (fhUiEvent.getType()) {

            case "FHLiveMettingParamstakeSnapCamera":
                if (videoModeApi == null) return;
                FHBusiCallBack busiCallBack = (FHBusiCallBack) fhUiEvent.getObj();
                videoModeApi.getCameraScreenShotFrame(busiCallBack);
                break;
            // The message names a role, and the role is compared with the local identity: the same
            // role gives "Local" and otherwise "Main". A teller snap asked for by "other" gives
            // "Third", and unknown values pass through as endpoint names. For example, identity
            // customer with msg "teller" gives "Main".
            case "FHLiveMettingParamstakeSnap":
                String snapEp;
                switch (fhUiEvent.getMsg()) {
                    case "customer":
                        snapEp = AlteVanParams.getIdentity().equals("customer") ? "Local" : "Main";
                        break;
                    case "teller":
                        if (AlteVanParams.getIdentity().equals("teller")) {
                            snapEp = "Local";
                        } else if (AlteVanParams.getIdentity().equals("other")) {
                            snapEp = "Third";
                        } else {
                            snapEp = "Main";
                        }
                        break;
                    case "other":
                        snapEp = AlteVanParams.getIdentity().equals("other") ? "Local" : "Main";
                        break;
                    default:
                        snapEp = fhUiEvent.getMsg();
                        break;
                }
                // Local snaps are deferred to the frame loop, which saves the next sent frame;
                // every other endpoint goes to the RTC vendor.
                if (snapEp.equals("Local")) {
                    snapToLocal = true;
                    snapCallBack = (FHBusiCallBack) fhUiEvent.getObj();
                    break;
                }
                rtcApi.takeSnap(snapEp, (FHBusiCallBack) fhUiEvent.getObj());
                break;
            // When the sub-stream is available, the screen is sent on it and "aux" is reported.
            // The message must parse as an int, or Integer.parseInt throws.
            case "FHLiveMettingParamsstartScreen":
                // Reconcile substream state when screen sharing starts
                if (AlteVanParams.isSubStreamAvailable()) {
                    subStreamActive = true;
                    AdviserRequests.reportEventType("aux");
                }
                FHTellerParams.setVideoType("screen");
                videoModeApi.startScreen(Integer.parseInt(fhUiEvent.getMsg()), (Intent) fhUiEvent.getObj());
                break;
            // With a sub-stream, the flag is cleared, sub capture is re-enabled and "main" is
            // reported; without one, the camera is reopened via resumeCamera.
            case "FHLiveMettingParamsstopScreen":
                videoModeApi.getScreenCapture().stopCapture();
                if (AlteVanParams.isSubStreamAvailable()) {
                    subStreamActive = false;
                    rtcApi.enableSubStreamCapture();
                    AdviserRequests.reportEventType("main");
                } else {
                    resumeCamera();
                }
                break;
            case "FHLiveMettingParamschangeScreen":
                videoModeApi.changeScreen(AdviserSession.getInstance().activity, (Integer) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsstopPPT":
                videoModeApi.getPPTCapture().stopCapture();
                if (AlteVanParams.isSubStreamAvailable()) {
                    subStreamActive = false;
                    rtcApi.enableSubStreamCapture();
                    AdviserRequests.reportEventType("main");
                } else {
                    resumeCamera();
                }
                break;
            // Like startScreen, switching to a PPT marks the sub-stream active and reports "aux"
            // before loading the PPT named in the message.
            case "FHLiveMettingParamschangePPT":
                if (AlteVanParams.isSubStreamAvailable()) {
                    subStreamActive = true;
                    AdviserRequests.reportEventType("aux");
                }
                videoModeApi.changePPT(fhUiEvent.getMsg());
                break;
            case "FHLiveMettingParamschangeAudio":
                videoModeApi.changeAudio(fhUiEvent.getMsg());
                break;
            case "FHLiveMettingParamschangeCamera":
                videoModeApi.changeCamera();
                break;
            case "FHLiveMettingParamsswitchCamera":
                videoModeApi.getCameraCapture().switchCamera();
                break;
            case "FHLiveMettingParamsreleaseCamera":
                // The released camera's id is stored in cameraId; the next initVideo, reached
                // through resumeCamera because cameraSwitching is set, applies that id before
                // resetting it.
                cameraSwitching = true;
                cameraId = videoModeApi.getCameraCapture().getCameraID();
                videoModeApi.getCameraCapture().release();
                showAudioPlaceholder();
                break;
            case "FHLiveMettingParamsmuteLocalVideo":
                // Besides muting the RTC track, this makes the capture listener drop new frames.
                localMuted = (Boolean) fhUiEvent.getObj();
                rtcApi.muteLocalVideo((Boolean) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsmuteLocalAudio":
                rtcApi.muteLocalAudio((Boolean) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsuptLocalView":
                // 先停止旧的帧渲染，再在新 surface 上重新开始
                frameRenderer.stop();
                startLocalView((FHBaseSurface) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsuptScreen":
                // Screen geometry, rotation and crop rectangle come from FHScreenParams and are
                // passed straight to the screen capture.
                FHScreenParams screenParams = (FHScreenParams) fhUiEvent.getObj();
                videoModeApi.getScreenCapture().uptScreen(screenParams.getWidth(), screenParams.getHeight(),
                        screenParams.getRotaAngle(), screenParams.getCropWidth(), screenParams.getCropHeight(), screenParams.getX(), screenParams.getY());
                break;
            case "FHLiveMettingParamsuptCameraParentView":
                // Adds a fresh 1x1 TextureView to the given parent as the camera target; it is
                // held in a local variable, so the cameraView field keeps its earlier view.
                ViewGroup parent = (ViewGroup) fhUiEvent.getObj();
                TextureView cameraView = new TextureView(previewSurface.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = 1;
                lp.height = 1;
                cameraView.setLayoutParams(lp);
                cameraView.setVisibility(android.view.View.VISIBLE);
                parent.addView(cameraView);
                videoModeApi.getCameraCapture().uptSurface(cameraView);
                break;
            case "FHLiveMettingParamsbackMetting":
                // Returning to the meeting unmutes local video and then reopens the camera.
                FHTellerManager.getInstance().muteLocalVideo(false);
                resumeCamera();
                break;
            case "FHLiveMettingParamsmuteAllRemoteAudio":
                rtcApi.muteAllRemoteAudio((Boolean) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsmuteRemoteAudio":
                rtcApi.muteRemoteAudio(fhUiEvent.getMsg(), (Boolean) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamssetRemoteView":
                if (StringUtil.isEmpty(fhUiEvent.getMsg())) {
                    return;
                }
                rtcApi.setRemoteView(fhUiEvent.getMsg(), (FHBaseSurface) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamssetRemoteMainView":
                // The remote main view is bound to whatever uid mainSurface carries.
                rtcApi.setRemoteView(mainSurface.getUid(), (FHBaseSurface) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamssetRemoteRotation":
                // Servers reporting a version from 1 to 280600 on the zego channel use
                // setRemoteRotationView, and all others use setRemoteRotation; in both cases true
                // passes 3 and false passes 0.
                if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280601 && AlteVanParams.getVideoChannelType().equals("zego")) {
                    if ((boolean) fhUiEvent.getObj()) {
                        rtcApi.setRemoteRotationView(fhUiEvent.getMsg(), 3);
                    } else {
                        rtcApi.setRemoteRotationView(fhUiEvent.getMsg(), 0);
                    }
                } else {
                    if ((boolean) fhUiEvent.getObj()) {
                        rtcApi.setRemoteRotation(fhUiEvent.getMsg(), 3);
                    } else {
                        rtcApi.setRemoteRotation(fhUiEvent.getMsg(), 0);
                    }
                }
                break;
            case "FHLiveMettingParamssetRotationView":
                if ((boolean) fhUiEvent.getObj()) {
                    rtcApi.setRemoteRotationView(fhUiEvent.getMsg(), 3);
                } else {
                    rtcApi.setRemoteRotationView(fhUiEvent.getMsg(), 0);
                }
                break;
            case "FHLiveMettingParamsonUserJoin":
                rtcApi.onUserJoin((ChatMemberInfo) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsonUserLeave":
                rtcApi.onUserLeave(fhUiEvent.getMsg());
                break;
            case "FHLiveMettingParamsonUserSubStreamAvailable":
                rtcApi.onUserSubStreamAvailable(fhUiEvent.getMsg(), (Boolean) fhUiEvent.getObj());
                break;
            case "FHLiveMettingParamsgetFaceInfo":
                // Sends the face image as a base64 PNG data URL together with the public callBack.
                // If encoding throws, the catch swallows it and the JSON is posted without an
                // image.
                byte[] faceBytes = faceImageBytes;
                FHBusiCallBack faceCallBack = callBack;
                JSONObject faceParams = new JSONObject();
                try {
                    faceParams.put("image", "data:image/png;base64," + Base64.encodeToString(faceBytes, Base64.NO_WRAP));
                } catch (Exception e2) {}
                FHParams.postString(URLCons.getServer() + "/vc/trtcAdapter/getIaiSign", faceParams.toString() + "", faceCallBack);
                break;
            case "FHLiveMettingParamsautoFocus":
                videoModeApi.getCameraCapture().autoFocus();
                break;

            case "FHLiveMettingParamsstartLocalRecording":
                // Recordings go under movies/fhrecord/<sessionId>, a directory created on demand,
                // with a millisecond-timestamp .mp4 name.
                File filePath = new File(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord" + File.separator + AdviserSession.getInstance().sessionId);
                if (!filePath.exists()) filePath.mkdirs();
                rtcApi.startLocalRecording(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord" + File.separator + AdviserSession.getInstance().sessionId + File.separator + System.currentTimeMillis() + ".mp4");
                break;
            case "FHLiveMettingParamsstopLocalRecording":
                rtcApi.stopLocalRecording();
                break;

        }
    }

    /**
     * Lazily creates the shared manager with a double check under the class lock; once
     * "release_meeting" sets instance to null, the next call creates a new one.
     */
    public static VideoMeetingManager getInstance() {
        if (instance == null) {
            synchronized (VideoMeetingManager.class) {
                if (instance == null) {
                    instance = new VideoMeetingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before initVideo, which reads the camera view from previewSurface, and before
     * frames are expected, because it builds a new frameListener. If previewSurface is null, no
     * camera view is created.
     */
    public final void setSurfaces(FHBaseSurface mainSurface, FHBaseSurface previewSurface, FHBaseSurface subSurface, FHBaseSurface auxSurface) {
        this.mainSurface = mainSurface;
        this.previewSurface = previewSurface;
        this.subSurface = subSurface;
        this.auxSurface = auxSurface;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = 1;
        lp.height = 1;
        if (this.previewSurface != null) {
            // An old camera view is removed from the preview only when one is held, and the new
            // 1x1 view is then installed as the preview.
            if (cameraView != null) {
                this.previewSurface.removeAllViews();
                cameraView = null;
            }
            cameraView = new TextureView(this.previewSurface.getContext());
            cameraView.setLayoutParams(lp);
            this.previewSurface.setPreview(cameraView);
        }
        frameListener = new AlteVanCaptureApi.AlteVanFrameLisenter() {
            @Override
            public void sendFrame(FrameData data) {
                // Muted: drop frame
                if (localMuted) return;
                mainFrameData = data;
            }

            @Override
            public void sendSubStreamFrame(FrameData data) {
                if (localMuted) return;
                subFrameData = data;
            }
        };
    }

    /**
     * callBack is used without a null check, so it must be non-null when the RTC module is not
     * loaded.
     */
    public void createRoom(String channelId, FHBusiCallBack callBack) {
        if (!rtcReady) {
            callBack.onError("未加载音视频模块");
            return;
        }
        rtcApi.createRoom(channelId, callBack);
    }

    // RTC 视频初始化成功后才开始发送帧
    private boolean joinedFlag = false;

    public void joinRoom(String channelId, FHBusiCallBack callBack) {
        if (!rtcReady) {
            if (callBack != null) callBack.onError("未加载音视频模块");
            return;
        }
        rtcApi.joinRoom(channelId, callBack);
    }

    /**
     * Set by initRtc from whether a vendor API was chosen; createRoom and joinRoom refuse to run
     * while it is false.
     */
    private boolean rtcReady = false;
    /**
     * True once initVideo has run; loginAndStart uses it to decide between reusing the running
     * camera and building surfaces from scratch.
     */
    public boolean inMeeting = false;
    public boolean lightDetectEnabled = false;
    /**
     * Starts at 1 and holds the camera id that the next initVideo applies; initVideo then resets
     * it to the session default.
     */
    int cameraId = 1;

    /**
     * Sending is stopped first, by clearing joinedFlag and the timers, so the frame task cannot
     * push into an RTC API that is being released. The async "release_meeting" then tears down
     * video and the singleton.
     */
    public final void releaseMeeting() {
        AlteVanParams.setLandscapeVieo(false);
        joinedFlag = false;
        stopTimers();
        localMuted = false;
        inMeeting = false;
        if (rtcApi != null) {
            rtcApi.release();
        }
        if (frameRenderer != null) {
            frameRenderer.stop();
            frameRenderer.onEGLDestroy();
        }

        lightDetectEnabled = false;
        frameRenderer = null;
        FHPEEvent.postAsy("release_meeting", "");
    }

    /**
     * After leaving, the preview is rebuilt in camera mode; because joinedFlag is false, frames
     * are rendered locally but not sent.
     */
    public final void leaveRoom(FHBusiCallBack callBack) {
        joinedFlag = false;
        stopTimers();
        if (rtcApi != null) {
            rtcApi.leaveRoom(callBack);
        }
        if (frameRenderer != null) {
            frameRenderer.stop();
        }
        if (videoModeApi != null) {
            videoModeApi.releaseVideo();
        }

        localMuted = false;
        // After leaving, the surfaces and camera are rebuilt so preview continues outside the
        // room. joinedFlag is cleared so no frames are sent, and rtcApi is still set.
        setSurfaces(AdviserSession.getInstance().mainSurface, AdviserSession.getInstance().secondSurface, AdviserSession.getInstance().thirdSurface, AdviserSession.getInstance().fourthSurface);
        initVideo(3);
    }

    /**
     * isVideo 3 opens the camera; any other value sets audio mode and shows the placeholder image.
     * For example, after a release with cameraId 0, the capture gets id 0 and cameraId then
     * returns to the session default.
     */
    public final void initVideo(int isVideo) {
        if (previewSurface == null) {
            return;
        }
        cameraSwitching = false;
        // The camera target is the view that setSurfaces installed as the preview.
        cameraView = (TextureView) previewSurface.getPreview();
        videoModeApi = AlteVanModeManager.getVideoManager();
        AlteVanParams.setCameraID(FHLiveSessionParams.getInitVideoCameraId());
        videoModeApi.initAudio();
        videoModeApi.initCamera(cameraView);
        videoModeApi.getCameraCapture().setCameraID(cameraId);
        cameraId = FHLiveSessionParams.getInitVideoCameraId();
        // The listener exists only if setSurfaces has already run; otherwise capture has nowhere
        // to deliver frames.
        if (frameListener != null) {
            videoModeApi.getAudioCapture().setAlteVanFrameLisenter(frameListener);
            videoModeApi.getCameraCapture().setAlteVanFrameLisenter(frameListener);
        }
        if (isVideo == 3) {
            videoModeApi.changeCamera();
        } else {
            FHTellerParams.setIsVideo(false);
            FHTellerParams.setVideoType("audio");
            showAudioPlaceholder();
        }
        inMeeting = true;
        // The on-screen preview, the timer and the task are started in that order, so frames are
        // rendered right away even before any room is joined.
        startLocalView(previewSurface);
        startFrameTimer();
        startFrameTask();  // 预览帧立即开始处理
    }

    /**
     * A camera that was released goes through a full initVideo. Otherwise the 1x1 target view is
     * swapped for a new one, the camera is reopened with its current id, and it is started or
     * stopped according to isIsVideo.
     */
    public final void resumeCamera() {
        if (videoModeApi == null || cameraView == null) return;
        if (cameraSwitching) {
            cameraSwitching = false;
            if (frameRenderer != null) frameRenderer.stop();
            initVideo(FHTellerParams.isIsVideo() ? 3 : 1);
            return;
        }
        // The id is read before the camera is reinitialised, so the same lens comes back after the
        // view swap.
        int currentCamId = videoModeApi.getCameraCapture().getCameraID();
        // 创建1*1的新TextureView替换旧的
        if (previewSurface != null && cameraView != null) {
            ((ViewGroup)cameraView.getParent()).removeView(cameraView);
            cameraView = null;
            TextureView cv = new TextureView(previewSurface.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = 1; lp.height = 1;
            cv.setLayoutParams(lp);
            cv.setVisibility(android.view.View.VISIBLE);
            previewSurface.addView(cv);
            cameraView = cv;
        }
        videoModeApi.initCamera(cameraView);
        videoModeApi.getCameraCapture().setCameraID(currentCamId);
        if (FHTellerParams.isIsVideo()) {
            FHLiveTeller.getInstance().startCamera();
        } else {
            FHLiveTeller.getInstance().stopCamera();
        }
    }

    /**
     * Lists the loaded vendors in the order netease, zego, then qq and qq_in. For example, zego
     * plus trtc gives "zego,qq,qq_in", and no vendors gives an empty string.
     */
    public final String getVendorNames() {
        initRtcApis();
        String vendorStr = "";
        if (nrtcReady) vendorStr = "netease";
        if (zegoReady) {
            if (StringUtil.isEmpty(vendorStr)) vendorStr = "zego";
            else vendorStr = vendorStr + "," + "zego";
        }
        if (trtcReady) {
            if (StringUtil.isEmpty(vendorStr)) vendorStr = "qq" + "," + "qq_in";
            else vendorStr = vendorStr + "," + "qq" + "," + "qq_in";
        }
        return vendorStr;
    }

    private FHRtcApi rtcApi;

    /**
     * Servers reporting a version from 1 to 280399 accept only "qq" and "zego". Newer servers also
     * take "qq_in", and "netease" when the session flag allows it. An unmatched name leaves rtcApi
     * as it was before the call.
     */
    public final void initRtc(Context context, String vendorName, FHRtcApi.AlteVanRoomLisenter alteVanRoomLisenter, FHBusiCallBack callBack) {
        boolean versionLt35 = FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400;
        if (versionLt35) {
            switch (vendorName) {
                case "qq":
                    rtcApi = BaseApiManager.getTrtcApi();
                    break;
                case "zego":
                    rtcApi = BaseApiManager.getZegoApi();
                    break;
            }
        } else {
            switch (vendorName) {
                case "qq":
                case "qq_in":
                    if (AdviserSession.getInstance().trtcEnabled) {
                        rtcApi = BaseApiManager.getTrtcApi();
                    }
                    break;
                case "zego":
                    rtcApi = BaseApiManager.getZegoApi();
                    break;
                case "netease":
                    if (AdviserSession.getInstance().nrtcEnabled) {
                        rtcApi = BaseApiManager.getNrtcApi();
                    }
                    break;
                default:
                    break;
            }
        }

        rtcReady = rtcApi != null;
        if (!rtcReady) {
            callbackError(callBack, "未加载音视频模块");
            return;
        } else {
            rtcApi.setSubSurfaceView(FHLiveSessionParams.getSubSurface());
        }
        String encType = FHCommonParams.getEncryptVideoType();
        // Media encryption applies only off zego, with sec equal to 1 and encrypt type "1".
        boolean needSec = !AlteVanParams.getVideoChannelType().equals("zego")
                && FHCommonParams.getSec() == 1 && encType.equals("1");
        if (needSec) {
            FHEncryptApi fhEncryptApi = (FHEncryptApi) ApiRegistry.getApiByName("com.altevan.fhtrtc.FHEncryptUtil");
            String key8 = AESUtil.generateKey8();
            String encNonce = "";
            // Asymmetric mode 0 sends an RSA-wrapped key8 as the nonce. netease skips the key
            // exchange, and other modes use SM2 from the registry-loaded helper. If no helper is
            // found, the nonce stays empty and only a log entry is written.
            if (FHTellerParams.getAsymmetricEncryption() == 0) {
                encNonce = FHParams.getRsa(key8);
            } else if (AlteVanParams.getVideoChannelType().equals("netease")) {
                loginAndStart(context, alteVanRoomLisenter, callBack);
                return;
            } else if (fhEncryptApi != null) {
                encNonce = fhEncryptApi.getSm2Cipher(FHCommonParams.getPublicKey(), key8);
            } else {
                FHLog.addLog("加密失败，未获取到工具类");
            }
            new AdviserRequests();
            FHBusiCallBack sessionCallBack = new FHBusiCallBack() {
                @Override
                public void onSuccess(String jsonString) {
                    // A missing or empty session key is reported as an error, with the raw
                    // response passed on.
                    SessionKey sk = GsonUtil.getBean(jsonString, SessionKey.class);
                    if (sk == null || StringUtil.isEmpty(sk.getSessionkey())) {
                        callbackError(callBack, jsonString);
                        return;
                    }
                    String videoKey = "";
                    if (FHTellerParams.getSymmetricEncryption() == 0) {
                        // Symmetric mode 0 decrypts with AES, keyed by key8, the server nonce and
                        // the sessionId from index 8 onward; other modes derive the key with SM4.
                        videoKey = AESUtil.decrypt(key8 + sk.getSnonce() + AdviserSession.getInstance().sessionId.substring(8), sk.getSessionkey());
                    } else {
                        if (fhEncryptApi != null) {
                            videoKey = fhEncryptApi.getSm4VideoKey(sk.getSessionkey(), key8, sk.getSnonce(), AdviserSession.getInstance().sessionId);
                        } else {
                            FHLog.addLog("加密失败，未获取到工具类");
                        }
                    }
                    // The video key is set before loginAndStart so that the RTC session starts
                    // with it in place.
                    rtcApi.setVideoKey(videoKey, FHTellerParams.getSymmetricEncryption());
                    loginAndStart(context, alteVanRoomLisenter, callBack);
                }

                @Override
                public void onError(String errorMsg) {
                    callbackError(callBack, errorMsg);
                }
            };
            Map params = FHParams.getParams();
            params.put("sessionId", AdviserSession.getInstance().sessionId + "");
            params.put("cnonce", encNonce + "");
            params.put("cusuid", AdviserSession.getInstance().customerId + "");
            FHParams.post(ApiPaths.securityGetSessionKey, params, new FHStringCallBack(sessionCallBack));
        } else {
            loginAndStart(context, alteVanRoomLisenter, callBack);
        }
    }

    /**
     * Registers for events before anything else, so UI commands reach this instance. The token
     * callback sets up PPT and screen capture and then either reattaches the listener or builds
     * the preview. Only the RTC init success sets joinedFlag.
     */
    private void loginAndStart(Context context, FHRtcApi.AlteVanRoomLisenter alteVanRoomLisenter, FHBusiCallBack callBack) {
        FHPEEvent.register(this);
        markStarted();
        rtcApi.getLoginToken(new FHBusiCallBack() {
            @Override
            public void onSuccess(String token) {
                videoModeApi = AlteVanModeManager.getVideoManager();
                videoModeApi.setAlteVanFrameLisenter(frameListener);
                videoModeApi.initPPT();
                videoModeApi.initScreen(context);
                if (inMeeting) {
                    videoModeApi.getAudioCapture().setAlteVanFrameLisenter(frameListener);
                    videoModeApi.getCameraCapture().setAlteVanFrameLisenter(frameListener);
                } else {
                    setSurfaces(AdviserSession.getInstance().mainSurface, AdviserSession.getInstance().secondSurface, AdviserSession.getInstance().thirdSurface, AdviserSession.getInstance().fourthSurface);
                    initVideo(3);
                }
                // Surfaces are passed to the RTC API after setSurfaces may have replaced them in
                // the branch above.
                rtcApi.setSurfaceView(mainSurface, previewSurface, subSurface, auxSurface);
                rtcApi.initVideo(context, alteVanRoomLisenter, new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String string) {
                        joinedFlag = true;
                        callbackSuccess(callBack, "");
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callbackError(callBack, errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                callbackError(callBack, errorMsg);
            }
        });
    }

    /**
     * Null-safe, so an optional callback can be passed straight through.
     */
    public static void callbackSuccess(FHBusiCallBack callBack, String data) {
        if (callBack == null) return;
        callBack.onSuccess(data);
    }

    public static void callbackError(FHBusiCallBack callBack, String data) {
        if (callBack == null) return;
        callBack.onError(data);
    }
    /**
     * Counts frame-loop passes that reach the light check; the sampling schedule uses it modulo
     * 45.
     */
    int frameCount = 0;

    /** 检测光照强度并上报 — 采样 Y 平面，每10个像素取1个 */
    private static void reportLightLevel(int width, int height, byte[] yuv) {
        long sum = 0;
        int step = 10;
        long ySize = width * height;
        boolean isYuv420 = Math.abs(yuv.length - ySize * 1.5f) < 0.00001f;
        if (isYuv420) {
            for (int i = 0; i < ySize; i = i + step) {
                sum += yuv[i] & 0xff;
            }
            long avg = sum / (ySize / step);
            FHTellerBack.getInstance().addVideoEvent("USER_EVENT_DETECT_LIGHT", String.valueOf(avg));
        }
    }

    private FHTRTCVideoFrame frameRenderer;

    /**
     * Builds a new renderer on the given surface and copies the preview's uid to it. It replaces
     * the surface's main view with a full-size TextureView and starts rendering into it. It needs
     * previewSurface to be set, and it overwrites frameRenderer, so the caller stops the old
     * renderer first.
     */
    public final void startLocalView(FHBaseSurface fhBaseSurface) {
        if (previewSurface == null) {
            return;
        }
        frameRenderer = new FHTRTCVideoFrame(fhBaseSurface.getContext());
        fhBaseSurface.setUid(previewSurface.getUid() + "");
        fhBaseSurface.setVisibility(android.view.View.VISIBLE);
        if (fhBaseSurface.getMainView() != null) fhBaseSurface.removeView(fhBaseSurface.getMainView());
        TextureView tv = createFullView(fhBaseSurface.getContext());
        fhBaseSurface.addMainView(tv);
        frameRenderer.start(tv);
    }

    /**
     * Full-size FrameLayout params make the view fill whatever container it is added to.
     */
    private static TextureView createFullView(Context context) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView view = new TextureView(context);
        view.setLayoutParams(params);
        return view;
    }
}

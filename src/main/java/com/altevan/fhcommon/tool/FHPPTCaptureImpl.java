/*
 * Turns an image file into a single I420 frame and pushes it to the frame listener as a "from_ppt"
 * source. setPPT registers with EventBus, decodes the image to size the frame, turns it by 90 when
 * its orientation differs from the video's, stores it and sends it. An async EventBus event then
 * resends the same frame twice. The listener's sub-stream or main-stream method is chosen on each
 * send, and stopCapture unregisters and drops the frame.
 */
package com.altevan.fhcommon.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.AlteVanCaptureApi;
import com.altevan.fhcommon.base.capture.FHPPTCapture;
import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhcommon.utils.YuvUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FHPPTCaptureImpl implements FHPPTCapture {

    private static FHPPTCaptureImpl instance;
    /**
     * Double-checked creation under the class lock; release clears the field so the next call
     * builds a fresh object.
     */
    public static FHPPTCaptureImpl getInstance() {

        if (instance == null) {
            synchronized (FHPPTCaptureImpl.class) {
                if (instance == null) {
                    instance = new FHPPTCaptureImpl();
                }
            }
        }
        return instance;
    }

    private boolean isStart = false;

    private AlteVanCaptureApi.AlteVanFrameLisenter frameLisenter;

    /**
     * Frame size; if the image cannot be decoded, the previous values are kept.
     */
    private int width = 1280;
    private int height = 720;

    @Override
    public void initCapture() {

    }

    @Override
    public void getScreenShotFrame(FHBusiCallBack fhBusiCallBack) {

    }

    @Override
    public void release() {
        isStart = false;
        frameLisenter = null;
        instance = null;
    }

    @Override
    public void startCapture() {

    }

    @Override
    public void stopCapture() {
        isStart = false;
        frameData = null;

        // After this, sendFrame does nothing until setPPT runs again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setAlteVanFrameLisenter(AlteVanCaptureApi.AlteVanFrameLisenter alteVanFrameLisenter) {
        this.frameLisenter = alteVanFrameLisenter;
    }

    @Override
    public boolean isStart() {
        return isStart;
    }

    private FrameData frameData = null;

    /**
     * Sends only while started and with both a listener and a stored frame, so delayed resends
     * after stopCapture send nothing.
     */
    private void sendFrame() {
        if (isStart) {
            if (frameLisenter != null && frameData != null) {
                if (AlteVanParams.isSubStreamAvailable()) {
                    frameLisenter.sendSubStreamFrame(frameData);
                } else {
                    frameLisenter.sendFrame(frameData);
                }
            }
        }
    }

    @Override
    public void setPPT(String imgPath) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try{
            Bitmap pptBitmap = BitmapFactory.decodeFile(imgPath);
            boolean isRotate = false;
            if (pptBitmap != null) {
                // The frame is turned when a wide image meets portrait video or a tall image meets
                // landscape video, and its sides are swapped: a 1920x1080 image for portrait video
                // becomes 1080x1920.
                if (((pptBitmap.getWidth() > pptBitmap.getHeight()) && !AlteVanParams.isLandscapeVieo()) || ((pptBitmap.getWidth() < pptBitmap.getHeight()) && AlteVanParams.isLandscapeVieo())) {
                    isRotate = true;
                    width = pptBitmap.getHeight();
                    height = pptBitmap.getWidth();
                }else{
                    isRotate = false;
                    height = pptBitmap.getHeight();
                    width = pptBitmap.getWidth();
                }
            }

            // I420 needs even sides, so odd sizes lose one pixel.
            if (width % 2 == 1) {
                width = width - 1;
            }

            if (height % 2 == 1) {
                height = height - 1;
            }


            String path = imgPath;
            isStart = true;
            byte[] yuv = new byte[width*height*3/2];
            if (isRotate){
                int w = width;
                int h = height;
                byte[] d = new byte[width*height*3/2];
                YuvUtil.JPEGToI420(path, d);
                // h and w here are the decoded image's own width and height, the source
                // orientation before the turn.
                YuvUtil.I420Rotate(d, h, w, yuv, 90);
            }else{
                YuvUtil.JPEGToI420(path, yuv);
            }
            // Without a listener, no frame is stored and no resend is posted.
            if (frameLisenter != null) {
                frameData = new FrameData("from_ppt", yuv, width, height);

                sendFrame();

                // Picked up by asyncEvent to resend the same frame.
                FHPEEvent.postAsy("fh_upt_ppt_f", "");
            }
        }catch (Exception e){

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent fhUiEvent) {
        if (fhUiEvent != null && StringUtil.isEmpty(fhUiEvent.getType())) {
        }
    }

    /**
     * Runs on an EventBus background thread so the sleeps do not block the poster; resends come
     * about 200 ms and 700 ms after the first send.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyncEvent(FHAsyEvent fhAsyEvent) {
        if (fhAsyEvent != null && !StringUtil.isEmpty(fhAsyEvent.getType())) {
            if (fhAsyEvent.getType().equals("fh_upt_ppt_f")) {//分两次推送当前帧
                SystemClock.sleep(200);
                sendFrame();
                SystemClock.sleep(500);
                sendFrame();
            }
        }
    }
}

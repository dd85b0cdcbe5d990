/*
 * Turns a single image file into an I420 video frame and passes it to a frame listener, then sends
 * the same frame twice more through an asynchronous EventBus event. setPPT registers the object
 * with EventBus, decodes the image, and rotates it when its orientation does not match the video
 * orientation. asyncEvent replays the stored frame while capture is running. stopCapture clears
 * the frame and unregisters from EventBus, and release drops the listener and the singleton.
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

public class FHAudioCaptureImpl implements FHPPTCapture {

    /**
     * Created lazily by getInstance; release nulls it, so the next getInstance call builds a new
     * object.
     */
    private static FHAudioCaptureImpl instance;
    private AlteVanCaptureApi.AlteVanFrameLisenter frameLisenter;
    private boolean isStart = false;
    /**
     * The 1280x720 defaults are used only when the first image cannot be decoded; after that, each
     * call keeps the previous frame's size.
     */
    private int width = 1280;
    private int height = 720;
    /**
     * Last frame sent by setPPT, kept so asyncEvent can resend it; stopCapture clears it.
     */
    private FrameData frameData = null;

    public static FHAudioCaptureImpl getInstance() {
        if (instance == null) {
            synchronized (FHAudioCaptureImpl.class) {
                if (instance == null) {
                    instance = new FHAudioCaptureImpl();
                }
            }
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyncEvent(FHAsyEvent event) {
        if (event != null && !StringUtil.isEmpty(event.getType())) {
            if (event.getType().equals("fh_audio_upt_ppt_f")) {
                // Waits 200 ms and then 500 ms more, so the frame is resent about 200 ms and 700
                // ms after the event is posted. The listener and frame are copied into locals so
                // that a concurrent stop or release cannot null them between the check and the
                // send.
                SystemClock.sleep(200);
                if (isStart) {
                    AlteVanCaptureApi.AlteVanFrameLisenter lisenter = frameLisenter;
                    FrameData data = frameData;
                    if (lisenter != null && data != null) {
                        lisenter.sendFrame(data);
                    }
                }
                SystemClock.sleep(500);
                if (isStart) {
                    AlteVanCaptureApi.AlteVanFrameLisenter lisenter = frameLisenter;
                    FrameData data = frameData;
                    if (lisenter != null && data != null) {
                        lisenter.sendFrame(data);
                    }
                }
            }
        }
    }

    @Override
    public void getScreenShotFrame(FHBusiCallBack callBack) {

    }

    @Override
    public void initCapture() {

    }

    @Override
    public boolean isStart() {
        return isStart;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent event) {
        if (event != null && StringUtil.isEmpty(event.getType())) {

        }
    }

    @Override
    public void release() {
        // frameData and the EventBus registration are cleared only by stopCapture.
        isStart = false;
        frameLisenter = null;
        instance = null;
    }

    @Override
    public void setAlteVanFrameLisenter(AlteVanCaptureApi.AlteVanFrameLisenter lisenter) {
        this.frameLisenter = lisenter;
    }

    @Override
    public void setPPT(String path) {
        // Guarded so that repeated setPPT calls do not register twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().register(this);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int angle = 0;
            if (bitmap != null) {
                // Swaps the dimensions when the image orientation differs from the video
                // orientation. For example, a 1920x1080 image in portrait video gives width 1080,
                // height 1920 and angle 1.
                if ((bitmap.getWidth() > bitmap.getHeight() && !AlteVanParams.isLandscapeVieo()) || (bitmap.getWidth() < bitmap.getHeight() && AlteVanParams.isLandscapeVieo())) {
                    height = bitmap.getWidth();
                    width = bitmap.getHeight();
                    angle = 1;
                } else {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
            }
            // I420 chroma planes are subsampled 2x2, so odd sizes are trimmed down by one; a width
            // of 1081 becomes 1080.
            if (width % 2 == 1) {
                width = width - 1;
            }
            if (height % 2 == 1) {
                height = height - 1;
            }
            isStart = true;
            // The I420 size is width*height*3/2; for 1280x720 that is 921600 luma plus 460800
            // chroma bytes, or 1382400.
            byte[] buffer = new byte[width * height * 3 / 2];
            if (angle != 0) {
                byte[] buffer1 = new byte[width * height * 3 / 2];
                YuvUtil.JPEGToI420(path, buffer1);
                // The decoded image is still in its original orientation, so the source size is
                // passed in swapped order. Rotating it 90 degrees gives a frame of width by
                // height.
                YuvUtil.I420Rotate(buffer1, height, width, buffer, 90);
            } else {
                YuvUtil.JPEGToI420(path, buffer);
            }
            // The frame is stored and the resend is scheduled only when a listener is set;
            // otherwise the buffer is dropped while isStart stays true.
            if (frameLisenter != null) {
                frameData = new FrameData("from_ppt", buffer, width, height);
                frameLisenter.sendFrame(frameData);
                FHPEEvent.postAsy("fh_audio_upt_ppt_f", "");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void startCapture() {

    }

    @Override
    public void stopCapture() {
        // Clearing these makes any resend still pending in asyncEvent skip sending.
        isStart = false;
        frameData = null;
        EventBus.getDefault().unregister(this);
    }
}

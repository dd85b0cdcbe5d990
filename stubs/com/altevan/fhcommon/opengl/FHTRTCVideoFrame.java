/* Stand-in for the video-teller SDK's OpenGL frame renderer: GPU drawing is device work, so frames handed to it are dropped. */
package com.altevan.fhcommon.opengl;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

import com.altevan.fhcommon.bean.FrameData;

public class FHTRTCVideoFrame {

    private final Context context;
    private TextureView view;

    public FHTRTCVideoFrame(Context context) {
        this.context = context;
    }

    public void start(TextureView view) {
        this.view = view;
        Log.w("FHTRTCVideoFrame", "no GL renderer: local frames are not drawn");
    }

    public void onRenderVideoFrame(FrameData frame) {
    }

    public void stop() {
        view = null;
    }

    public void onEGLDestroy() {
    }
}

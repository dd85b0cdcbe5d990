/* Stand-in for the video-teller SDK's Zego capture factory: feeds the SDK's own frames to the Zego engine, which is not available here, so frames are dropped. */
package com.altevan.fhzrtc;

import android.content.Context;

import com.altevan.fhcommon.bean.FrameData;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class AlteVanCaptureFactory extends ZegoVideoCaptureFactory {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void sendFrame(FrameData data) {
    }

    public void destroy(Object unused) {
        context = null;
    }
}

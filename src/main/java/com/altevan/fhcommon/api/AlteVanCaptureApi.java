/*
 * Contract for a frame capture source with an init, start, stop and release lifecycle. It pushes
 * main-stream and sub-stream frames to one listener and returns a screenshot through
 * FHBusiCallBack.
 */
package com.altevan.fhcommon.api;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FrameData;

public interface AlteVanCaptureApi {

    void initCapture();

    void startCapture();

    void stopCapture();

    void release();

    void setAlteVanFrameLisenter(AlteVanFrameLisenter frameLisenter);

    boolean isStart();

    void getScreenShotFrame(FHBusiCallBack callBack);

    interface AlteVanFrameLisenter {

        void sendFrame(FrameData frameData);

        void sendSubStreamFrame(FrameData frameData);

    }

}

/*
 * Abstract FHRtcApi base; getManager returns whatever FHTrtcManagerImpl.getInstance() provides.
 */
package com.altevan.fhtrtc;

import com.altevan.fhcommon.api.FHRtcApi;

/**
 * 音视频接口管理类
 */

public abstract class FHTrtcManager implements FHRtcApi {

    public static FHTrtcManager getManager() {
        return FHTrtcManagerImpl.getInstance();
    }


}

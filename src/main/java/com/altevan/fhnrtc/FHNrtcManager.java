/*
 * Abstract RTC API entry point whose getManager returns FHNrtcManagerImpl.getInstance().
 */
package com.altevan.fhnrtc;

import com.altevan.fhcommon.api.FHRtcApi;

/**
 * 通用方法
 *
 */

public abstract class FHNrtcManager  implements FHRtcApi{

    public static FHNrtcManager getManager(){
        return FHNrtcManagerImpl.getInstance();
    }

}

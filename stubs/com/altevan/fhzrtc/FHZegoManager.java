/* Stand-in for the video-teller SDK's FHZegoManager: the Zego RTC module's entry, found by name through ApiRegistry. */
package com.altevan.fhzrtc;

import com.altevan.fhcommon.api.FHRtcApi;

public abstract class FHZegoManager implements FHRtcApi {

    public static FHZegoManager getManager() {
        return FHZegoManagerImpl.getInstance();
    }

    public abstract void setDomainName();
}

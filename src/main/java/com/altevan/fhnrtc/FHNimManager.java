/*
 * Abstract IM API entry point whose getManager returns the FHNimManagerImpl singleton.
 */
package com.altevan.fhnrtc;

import com.altevan.fhcommon.api.FHIMApi;

public abstract class FHNimManager implements FHIMApi {
    public static FHNimManager getManager(){
        return FHNimManagerImpl.getInstance();
    }
}

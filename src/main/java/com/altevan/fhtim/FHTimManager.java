/*
 * Abstract IM entry point over FHIMApi; getManager always hands out the shared FHTimManagerImpl
 * singleton.
 */
package com.altevan.fhtim;

import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhtim.impl.FHTimManagerImpl;

/**
 * FHIM
 */
public abstract class FHTimManager implements FHIMApi {

    /**
     * 获取IM对象
     *
     * @return
     */
    public static FHTimManager getManager() {
        return FHTimManagerImpl.getInstance();
    }
}

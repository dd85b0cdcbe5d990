/*
 * Configuration and status operations: registering the FHLiveCallBack, two resource-release
 * variants, setters for video resolution and debug logging, and getters for version, session id,
 * connection, camera type and session state.
 */
package com.altevan.api;

import com.altevan.FHLiveCallBack;

public interface FHLiveConfigApi {

    void setLiveCallBack(FHLiveCallBack callBack);

    void releaseResourcesNoCancleOkhttp();

    void releaseResources();

    void setVideoResolution(int resolution);

    int getVideoResolution();

    String getVersion();

    void openDebugLog(boolean openLog);

    String getSessionId();

    boolean isConnected();

    int getCameraType();

    boolean isInSession();

    void setServiceVersion(int i);
}

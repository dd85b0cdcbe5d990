/*
 * Lower-level setup operations: config with an Application and two strings returning an int,
 * initSDK, binding local, remote and two sub surfaces to an Activity, a crash-handling switch,
 * package name, network proxy and camera parent view. It also covers teller lookup by token and
 * sending custom data messages with callbacks.
 */
package com.altevan.api;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHNetworkProxy;

public interface FHLiveSpecialtyApi {
    int config(Application application, String usingDes, String usingMD5);

    void getTellers(String token, FHBusiCallBack callBack);

    void sendCustomDataMsg(String customData, String eventId, FHBusiCallBack callBack);

    void initSDK();

    void setSurface(Activity context, FHBaseSurface localSurface, FHBaseSurface remoteSurface, FHBaseSurface subRemoteSurface,FHBaseSurface subLocalSurface);

    void closeCrash(boolean close);

    void setPackageName(String packageName);

    void setNetworkProxy(FHNetworkProxy networkProxy);


    void uptCameraParentVidew(View parentView);
}

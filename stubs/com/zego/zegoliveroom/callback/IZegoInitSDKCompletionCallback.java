package com.zego.zegoliveroom.callback;

/* Stand-in for Zego LiveRoom's IZegoInitSDKCompletionCallback: SDK start-up result (0 is success). */
public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}

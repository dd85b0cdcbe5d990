/* Stand-in for Zego LiveRoom's IZegoInitSDKCompletionCallback: SDK start-up result (0 is success). */
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}

/* Stand-in for Zego LiveRoom's ZegoLiveRoom: the native engine and the Zego servers are not available, so the SDK does not start, a room login reports ERROR_NO_CONNECTION, and no stream is published or played. */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class ZegoLiveRoom {

    private static final String TAG = "ZegoLiveRoom";
    /** Error code reported when the engine or its server cannot be reached. */
    public static final int ERROR_NO_CONNECTION = -1;

    public interface SDKContextEx {
        Application getAppContext();

        String getSoFullPath();

        String getLogPath();

        long getLogFileSize();
    }

    private static SDKContextEx sdkContext;
    private static String userId;
    private static String userName;
    private static String domainName;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoIMCallback imCallback;

    public static void setSDKContext(SDKContextEx context) {
        sdkContext = context;
    }

    /**
     * Ignored here, unlike Zego LiveRoom, where this selects the test environment before initSDK.
     */
    public static void setTestEnv(boolean test) {
    }

    /**
     * Ignored here, unlike Zego LiveRoom, where this turns on verbose SDK logging.
     */
    public static void setVerbose(boolean verbose) {
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void setDomainName(String name, boolean testEnv, boolean localNetwork) {
        domainName = name;
    }

    /** The engine is not part of this build: the callback hears ERROR_NO_CONNECTION. */
    public boolean initSDK(long appId, String appSign, final IZegoInitSDKCompletionCallback callback) {
        Log.w(TAG, "initSDK: no Zego engine");
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitSDK(ERROR_NO_CONNECTION);
                }
            });
        }
        return false;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean loginRoom(String roomId, int role, final IZegoLoginCompletionCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginCompletion(ERROR_NO_CONNECTION, new ZegoStreamInfo[0]);
                }
            });
        }
        return true;
    }

    public boolean logoutRoom() {
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setRoomConfig(boolean audienceCreateRoom) {
    }

    public boolean setAVConfig(ZegoAvConfig config, int channel) {
        return false;
    }

    public void setLatencyMode(int mode) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableAGC(boolean enable) {
    }

    public void enableNoiseSuppress(boolean enable) {
    }

    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enableMic(boolean enable) {
        return false;
    }

    public boolean setPreviewView(View view) {
        return false;
    }

    public boolean setPreviewViewMode(int mode) {
        return false;
    }

    public boolean startPreview() {
        return false;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        return false;
    }

    public boolean startPublishing2(String streamId, String title, int flag, int channel) {
        return false;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean stopPublishing(int channel) {
        return true;
    }

    public boolean startPlayingStream(String streamId, TextureView view) {
        return false;
    }

    public boolean stopPlayingStream(String streamId) {
        return true;
    }

    public boolean updatePlayView(String streamId, TextureView view) {
        return false;
    }

    public boolean setViewMode(int mode, String streamId) {
        return false;
    }

    public boolean setViewRotation(int rotation, String streamId) {
        return false;
    }

    public void setPlayVolume(int volume) {
    }

    public void setPlayVolume(int volume, String streamId) {
    }

    /** No stream is played, so there is no picture: the callback gets null. */
    public boolean takeSnapshotOfStream(String streamId, final IZegoSnapshotCompletionCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onZegoSnapshotCompletion(null);
                }
            });
        }
        return false;
    }
}

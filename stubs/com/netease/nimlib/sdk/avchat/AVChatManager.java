/* Stand-in for the NetEase AVChat SDK's AVChatManager: keeps the engine settings, observers and capturer; the media engine and its server are not available, so the engine does not start, and creating, joining or recording a room reports failure with NO_CONNECTION. */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkProxy;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatExternalVideoCapturer;
import com.netease.nrtc.engine.rawapi.EngineConfig;
import com.netease.nrtc.video.render.TextureViewRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AVChatManager {

    private static final String TAG = "AVChatManager";
    /** Result code of every request that needs the media server: there is no connection to it. */
    public static final int NO_CONNECTION = 415;

    private static AVChatManager instance;

    private final List<AVChatStateObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Object> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVChatExternalVideoCapturer capturer;
    private AVChatNetworkProxy networkProxy;
    private boolean rtcEnabled;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager();
        }
        return instance;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** The native engine is not part of this build: it does not start. */
    public boolean enableRtc(EngineConfig config) {
        Log.w(TAG, "enableRtc: no media engine");
        rtcEnabled = false;
        return false;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        return true;
    }

    public boolean enableVideo() {
        return rtcEnabled;
    }

    public boolean disableVideo() {
        return true;
    }

    public boolean setupVideoCapturer(AVChatExternalVideoCapturer videoCapturer) {
        this.capturer = videoCapturer;
        return true;
    }

    /**
     * Settings are only kept in the map and nothing reads them; in the SDK they configure the
     * engine.
     */
    public <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        parameters.put(key.name(), value);
    }

    public void setParameters(AVChatParameters params) {
        if (params != null) {
            parameters.putAll(params.values());
        }
    }

    public void setNetworkProxy(AVChatNetworkProxy proxy) {
        this.networkProxy = proxy;
    }

    /**
     * rtcEnabled is never set to true, so this and the mute and render calls always return false,
     * where the SDK's engine would carry them out.
     */
    public boolean startVideoPreview() {
        return rtcEnabled;
    }

    public boolean stopVideoPreview() {
        return true;
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        fail(callback);
    }

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        fail(callback);
    }

    /** Leaving needs no server: there is no room to be in. */
    public void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public boolean muteLocalAudio(boolean mute) {
        return rtcEnabled;
    }

    public boolean muteRemoteAudio(String account, boolean mute) {
        return rtcEnabled;
    }

    public boolean muteAllRemoteAudio(boolean mute) {
        return rtcEnabled;
    }

    public boolean muteRemoteVideo(String account, boolean mute) {
        return rtcEnabled;
    }

    public boolean setupRemoteVideoRender(String account, TextureViewRenderer render, boolean mirror, int scalingType) {
        return rtcEnabled;
    }

    public boolean startAVRecording(String account) {
        return false;
    }

    public boolean stopAVRecording(String account) {
        return false;
    }

    /** No video is received, so there is nothing to capture: observers hear a failed snapshot. */
    public boolean takeSnapshot(final String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : observers) {
                    observer.onTakeSnapshotResult(account, false, null);
                }
            }
        });
        return false;
    }

    private <T> void fail(final AVChatCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(NO_CONNECTION);
            }
        });
    }
}

/* Stand-in for the NetEase AVChat SDK's AVChatStateObserver: the media engine's events. */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    void onAudioDeviceChanged(int i, Set<Integer> set, boolean flag);

    void onAudioEffectPlayEvent(int i, int j);

    void onAudioEffectPreload(int i, int j);

    boolean onAudioFrameFilter(AVChatAudioFrame avchataudioframe);

    void onAudioMixingEvent(int i);

    void onAudioMixingProgressUpdated(long l, long l1);

    void onAVRecordingCompletion(String s, String s1);

    void onAudioRecordingCompletion(String s);

    void onCallEstablished();

    void onConnectionTypeChanged(int i);

    void onDeviceEvent(int code, String s);

    void onDisconnectServer(int i);

    void onFirstVideoFrameAvailable(String s);

    void onFirstVideoFrameRendered(String account);

    void onJoinedChannel(int code, String i, String s, int j);

    void onLeaveChannel();

    void onLiveEvent(int i);

    void onLowStorageSpaceWarning(long l);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats avchatnetworkstats);

    void onProtocolIncompatible(int i);

    void onPublishVideoResult(int i);

    void onReportSpeaker(Map<String, Integer> map, int i);

    void onSessionStats(AVChatSessionStats avchatsessionstats);

    void onSubscribeAudioResult(int i);

    void onSubscribeVideoResult(String account, int j, int i1);

    void onTakeSnapshotResult(String account, boolean flag, String file);

    void onUnpublishVideoResult(int i);

    void onUnsubscribeAudioResult(int i);

    void onUnsubscribeVideoResult(String account, int j, int i1);

    void onUserJoined(String account);

    void onUserLeave(String s, int i);

    void onVideoFpsReported(String s, int i);

    boolean onVideoFrameFilter(AVChatVideoFrame avchatvideoframe, boolean flag);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onRemotePublishVideo(String s, int[] ai);

    void onRemoteUnpublishVideo(String s);

}

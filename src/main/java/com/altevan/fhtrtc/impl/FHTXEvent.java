/*
 * Receives TRTC SDK callbacks and passes a subset of them to one AlteVanRoomLisenter, writing a
 * prefixed log line for most events. A single instance is kept in a static field. Once release()
 * nulls the listener, callbacks still log but forward nothing. Network quality levels are folded
 * into a 1 to 4 scale, and screen-share availability is remembered so onStatistics logs only while
 * it is on.
 */
package com.altevan.fhtrtc.impl;

import android.os.Bundle;

import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Translates TRTCCloudListener callbacks into AlteVanRoomLisenter calls and writes a log line for
 * most of them.
 */
public class FHTXEvent extends TRTCCloudListener {

    private static FHTXEvent instance;

    /**
     * Not synchronized. The listener passed on the first call is the one kept, and later arguments
     * are ignored until release() clears the instance.
     */
    public static FHTXEvent getInstance(FHRtcApi.AlteVanRoomLisenter lisenter) {
        if (instance == null) {
            instance = new FHTXEvent(lisenter);
        }
        return instance;
    }

    private FHRtcApi.AlteVanRoomLisenter lisenter;

    public FHTXEvent(FHRtcApi.AlteVanRoomLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Prefixes every message so SDK events can be told apart in the shared FHLog output.
     */
    private static void addLog(String log) {
        FHLog.addLog("[音视频SDK] " + log);
    }


    @Override
    public void onWarning(int code, String msg, Bundle extraInfo) {
    }

    @Override
    public void onError(int errCode,String errMsg, Bundle extraInfo) {
        // Logs both the code and the message, but only the message string reaches the listener;
        // errCode and extraInfo are not forwarded.
        addLog("视频出错" + errCode + "__" + errMsg);

        if (lisenter == null) {
            return;
        }
        lisenter.onError(errMsg);
    }

    @Override
    public void onEnterRoom(long result) {
        // The result argument is neither logged nor forwarded, so the listener is told of entry
        // whatever its value.
        addLog("加入房间");
        if (lisenter == null) {
            return;
        }
        lisenter.onEnterRoom();
    }

    @Override
    public void onExitRoom(int reason) {
        addLog("离开房间");

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        addLog("用户屏蔽声音"+ userId +"___"+available);

        if (lisenter == null) {
            return;
        }
        lisenter.onUserAudioAvailable(userId, available);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        addLog("用户屏蔽画面" + userId +":::"+ available);
        if (lisenter == null) {
            return;
        }

    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        super.onFirstVideoFrame(userId, streamType, width, height);
        addLog("第一帧画面" + userId);
        if (lisenter == null) {
            return;
        }
        lisenter.onFirstVideoFrame(userId);
    }

    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Writes one log line per user on every volume callback; userVolumes must not be null.
        for (int i = 0; i < userVolumes.size(); i++) {
            addLog("新onUserVoiceVolume" + userVolumes.get(i).userId + userVolumes.get(i).volume);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        if (lisenter == null) {
            return;
        }

        // 将 TRTC 的质量等级归并为 1~4 级
        int localNetQuality = 1;
        // Levels 1 and 2 become 1, 3 becomes 2, 4 becomes 3, and 5 and 6 become 4. Any other
        // value, such as 0, skips every case and keeps the initial 1. Example: quality 4 gives
        // localNetQuality 3.
        switch (trtcQuality.quality) {
            case 1:
                localNetQuality = 1;
                break;
            case 2:
                localNetQuality = 1;
                break;
            case 3:
                localNetQuality = 2;
                break;
            case 4:
                localNetQuality = 3;
                break;
            case 5:
                localNetQuality = 4;
                break;
            case 6:
                localNetQuality = 4;
                break;
            default:
                break;
        }

        // Local quality is reported before the remote list is checked, so it is sent even when the
        // list is null or empty.
        lisenter.onLocalQuality(localNetQuality);


        if (arrayList == null || arrayList.size()<=0) {
            return;
        }
        else{
            // An exception from any entry or from the listener is caught and dropped, and the
            // remaining entries are then not reported.
            try{
                for (TRTCCloudDef.TRTCQuality quality : arrayList) {
                    int netQuality = 1;
                    // Same mapping as for the local level, applied to each remote user in list
                    // order.
                    switch (quality.quality) {
                        case 1:
                            netQuality = 1;
                            break;
                        case 2:
                            netQuality = 1;
                            break;
                        case 3:
                            netQuality = 2;
                            break;
                        case 4:
                            netQuality = 3;
                            break;
                        case 5:
                            netQuality = 4;
                            break;
                        case 6:
                            netQuality = 4;
                            break;
                        default:
                            break;
                    }
                    lisenter.onNetworkQuality(quality.userId, netQuality);
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onConnectOtherRoom(String userName, int errCode, String errMsg) {
        if (errCode == 0) {
            addLog("连麦成功");
        } else {
            addLog("连麦失败");
        }
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {

    }


    @Override
    public void onUserEnter(String userId) {
        addLog("新用户加入" + userId);
        if (lisenter == null) {
            return;
        }
        lisenter.onUserJoin(userId);
    }

    @Override
    public void onUserExit(String userId, int reason) {
        addLog("用户离开" + userId);
        if (lisenter == null) {
            return;
        }
        lisenter.onUserLeave(userId);
    }

    private boolean isAvailable=false;
    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        addLog(userId+"用户是否开启屏幕分享"+available);
        if (lisenter == null) {
            return;
        }
        // Stored only when a listener is set, and shared by all users: the last user's flag
        // decides whether onStatistics logs.
        isAvailable=available;
        lisenter.onUserSubStream(userId,available);
    }

    @Override
    public void onStartPublishCDNStream(int errCode, String errMsg) {
    }

    @Override
    public void onStopPublishCDNStream(int errCode, String errMsg) {
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        // Serializes the whole statistics object to JSON for the log while the last reported sub
        // stream flag is true.
        if(isAvailable) FHLog.addLog("新辅流onStatistics" + GsonUtil.toJson(statistics));
    }


    /**
     * Clears both the listener and the static instance. An old reference held elsewhere keeps
     * logging but stops forwarding, and the next getInstance() builds a new object with the
     * listener it is given.
     */
    public void release() {
        lisenter = null;
        instance = null;
    }
}

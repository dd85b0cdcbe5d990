/*
 * Session-level operations of the live service. init takes an Application and two strings and
 * returns an int. The rest covers plain or invite-code sessions, screen sharing, camera control,
 * muting, surface changes, asset playback, text messages, and server-side or local recording.
 * Operations that finish asynchronously take an FHBusiCallBack.
 */
package com.altevan.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.TextureView;

import com.altevan.adviser.bean.FHScreenParams;
import com.altevan.bean.FHPrivApiInfo;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;

import java.util.List;

public interface FHLiveSessionApi {

    int init(Application context, String usingDes, String usingMD5);

    void startSession(Context context, FHBusiCallBack callBack);

    void prepareScreen();

    /**
     * Its int and Intent parameters have the shape of the result code and data delivered by an
     * activity result.
     */
    void startScreen(int code, Intent intent);

    void stopScreen();


    void setScreenParams(FHScreenParams screenParams);

    void startCamera();

    void stopCamera();

    void resetCamera();

    void releaseCamera();

    void changeCameraType(int cameraType);

    void closeSessionByAiLeave(FHBusiCallBack callBack);

    void closeSession(FHBusiCallBack callBack);

    /**
     * Muting is offered three ways: one remote user by uid, all remote audio at once, or local
     * audio.
     */
    void muteRemoteAudio(String uid, boolean mute);

    void muteAllRemoteAudio(boolean muted);

    void muteLocalAudio(boolean mute);

    void setLocalPreviewFillMode(int mode);

    void startInviteSession(Context context, String inviteCode, FHBusiCallBack callBack );

    void changeSurface(FHBaseSurface localSurface, String session);

    void startPlayer(Activity context, String assetsName);

    void stopPlayer();

    void sendTextMsg(String text, FHBusiCallBack callBack);


    /**
     * Server recording takes a TextureView at init, then start and stop calls with callbacks;
     * recordings of a session can be listed by session id.
     */
    void initServerRecord(TextureView surface);

    void startServerRecord(Context context, String fileName, FHBusiCallBack callBack);

    void stopServerRecord(FHBusiCallBack callBack);

    void getSessionServerRecords(String sessionId, FHBusiCallBack callBack);


    void startLocalRecording();

    void stopLocalRecording();

    /**
     * Local recordings are listed as strings, either all of them or one session's, and can be
     * cleared the same two ways.
     */
    List<String> searchLocalRecords();

    List<String> searchSessionLocalRecords(String sessionId);

    void clearLocalRecords();

    void clearSessionLocalRecords(String sessionId);

    void callExperimentalAPI(FHPrivApiInfo info);

    void pauseLocalVideo(boolean pause);
}

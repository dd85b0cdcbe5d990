/*
 * Public facade for the teller side of a video session. Nearly every method forwards to the
 * FHLiveTeller singleton, sometimes translating arguments into fixed codes. Camera switching and
 * remote-view changes go through FHPEEvent UI posts instead. init must run with a non-empty server
 * URL before other calls, since it installs the listener in FHTellerBack and initialises
 * FHLiveTeller. handover and the session callbacks in this package add connectivity or
 * null-callback checks.
 */
package com.altevan.adviser.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.altevan.FHLiveTeller;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.FHScreenParams;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.tool.FHTellerLisenter;
import com.altevan.adviser.tool.FHTellerVideoCallBack;
import com.altevan.bean.FHPrivApiInfo;
import com.altevan.bean.FHPrivApiParams;
import com.altevan.core.LiveSessionManager;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.List;

public class FHTellerManager {
    private static FHTellerManager instance;
    private AdviserRequests handler = new AdviserRequests();
    private AdviserSession sessionState = AdviserSession.getInstance();
    private boolean enabled = true;
    /**
     * Every entry is prefixed with "FHTellerVideo#" before going to FHTellerParams.addLog.
     */
    private static void log(String msg) {
        FHTellerParams.addLog("FHTellerVideo#" + msg);
    }

    /**
     * 获取实例
     */
    public static FHTellerManager getInstance() {
        if (null == instance) {
            synchronized (FHTellerManager.class) {
                if (null == instance) {
                    instance = new FHTellerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks FHLiveTeller whether screen sharing is possible; the answer arrives on resultfun.
     */
    public void BeforeScreen(FHBusiCallBack resultfun) {
        FHLiveTeller.getInstance().checkCanShareScreen(resultfun);
    }

    public void getTellers(String sign, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().getTellers(sign, callback);
    }

    public void kickOut() {
    }

    /**
     * 录屏
     */
    public void startScreen(int requestCode, Intent data) {
        FHLiveTeller.getInstance().startScreen(requestCode, data);
    }

    /**
     * Stored in FHTellerBack. AdviserManager.stopSession clears it with null after a finished
     * session.
     */
    public void setVideoCallBack(FHTellerVideoCallBack lisenter) {
        log("setVideoCallBack");
        FHTellerBack.getInstance().setVideoCallBack(lisenter);
    }

    /**
     * Unpacks CallData into uid, utype, chat mode, params and extra data for FHLiveTeller.call.
     */
    public void call(Context context, CallData data, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().call(context, data.getUid(), data.getUtype(), data.getChatMode(),
                data.getParams(), data.getExtData(), callback);
    }

    /**
     * agree selects answerCall; otherwise refuseCall receives the hangup flag.
     */
    public void replyCallin(boolean agree, boolean hangup, FHBusiCallBack callback) {
        if (agree) {
            FHLiveTeller.getInstance().answerCall(callback);
        } else {
            FHLiveTeller.getInstance().refuseCall(hangup, callback);
        }
    }

    public void invite(String sessionId, String extData, FHBusiCallBack callback) {
        // The literal 3 is passed as the second argument to inviteTeller. The caller cannot change
        // it.
        FHLiveTeller.getInstance().inviteTeller(sessionId, 3, extData, callback);
    }

    /**
     * Same agree/refuse split as replyCallin, applied to an invitation.
     */
    public void replyInvite(boolean agree, boolean hangup, FHBusiCallBack callback) {
        if (agree) {
            FHLiveTeller.getInstance().answerInvite(callback);
        } else {
            FHLiveTeller.getInstance().refuseInvite(hangup, callback);
        }
    }

    /**
     * Same agree/refuse split, applied to a transfer request.
     */
    public void replyTransfer(boolean agree, boolean hangup, FHBusiCallBack callback) {
        if (agree) {
            FHLiveTeller.getInstance().answerTransfer(callback);
        } else {
            FHLiveTeller.getInstance().refuseTransfer(hangup, callback);
        }
    }

    public void sendMsg(String text, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().sendTextMsg(text, callback);
    }

    public void takeSnap(String type, FHBusiCallBack callback) {
        // The screenshot target is always "customer"; the type argument is not forwarded.
        FHLiveTeller.getInstance().screenShot("customer", callback);
    }

    public void transfer(String tellerId, String skill, String toSessionId, FHBusiCallBack callback) {
        // toSessionId must be a decimal integer. Text such as "abc" or an empty string makes
        // Integer.parseInt throw NumberFormatException before any request is made.
        FHLiveTeller.getInstance().transferTeller(tellerId, Integer.parseInt(toSessionId), skill, callback);
    }

    public void cancel(FHBusiCallBack callback) {
        log("cancel");
        // Cancellation goes through AdviserRequests.cancelTellerStat rather than FHLiveTeller.
        AdviserRequests.cancelTellerStat(callback);
    }

    public void logout(FHBusiCallBack callback) {
        FHLiveTeller.getInstance().logout(callback);
    }

    public void finishSettle(String sid, FHBusiCallBack callback) {
        // sid is parsed as an int, so non-numeric input throws NumberFormatException here.
        FHLiveTeller.getInstance().finishSummary(Integer.parseInt(sid), callback);
    }

    public void quit(FHBusiCallBack callback) {
        FHLiveTeller.getInstance().cancelCall(callback);
    }

    public void login(String uid, String utype, String sign, FHBusiCallBack callback) {
        // The fourth argument is always the literal "accestoken", whatever the caller's sign.
        FHLiveTeller.getInstance().login(uid, utype, sign, "accestoken", callback);
    }

    public void tellerCheckIn(FHBusiCallBack callback) {
        // Check-in sends state code 2, and tellerCheckOut sends 3.
        FHLiveTeller.getInstance().changeTellerState(2, callback);
    }

    public void tellerCheckOut(FHBusiCallBack callback) {
        FHLiveTeller.getInstance().changeTellerState(3, callback);
    }

    public void handover(FHBusiCallBack callback) {
        log("handover");
        // When offline, the callback gets the shared network-abnormal message and
        // BankTellerManager is never called.
        if (!FHTellerParams.isConnected()) {
            onErrorBack(callback, FHContents.getFhLiveInternetAbnormal());
            return;
        }
        BankTellerManager.getInstance().handOver(callback);
    }

    public void uptPPT(String path) {
        FHLiveTeller.getInstance().startPPT(path);
    }

    public void uptLocalView(FHBaseSurface surface) {
        // Replaces the local preview with the current identity from FHTellerParams.
        FHLiveTeller.getInstance().changeSurface(surface, FHTellerParams.getIdentity());
    }

    public void uptCameraParentVidew(View view) {
        FHLiveTeller.getInstance().uptCameraParentVidew(view);
    }

    public void setSurface(Activity activity, FHBaseSurface leftSurface, FHBaseSurface rightSurface, FHBaseSurface bottomSurface, FHBaseSurface noticeSurface) {
        FHLiveTeller.getInstance().setSurface(activity, leftSurface, rightSurface, bottomSurface, noticeSurface);
    }

    public void changeSurface(FHBaseSurface surface) {
        log("changeSurface");
        // Posts a UI event keyed by this string with the surface as payload. The handler
        // registered for that key does the switch.
        FHPEEvent.postUi("FHLiveMettingParamssetRemoteMainView", surface);
    }

    public void closeCrash(boolean close) {
        FHLiveTeller.getInstance().closeCrash(close);
    }

    public void openDebug(boolean debug) {
        FHLiveTeller.getInstance().openDebugLog(debug);
    }

    public void muteLocalAudio(boolean mute) {
        FHLiveTeller.getInstance().muteLocalAudio(mute);
    }

    public void muteLocalVideo(boolean mute) {
        FHLiveTeller.getInstance().pauseLocalVideo(mute);
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        log("switchCamera");
        // Posts a UI event with an empty payload; the camera switch happens in whichever handler
        // listens for this key.
        FHPEEvent.postUi("FHLiveMettingParamsswitchCamera", "");
    }

    public void setReceiver(String sessionId) {
        FHLiveTeller.getInstance().setReceiver(sessionId);
    }

    public void closeVideo(FHBusiCallBack callback) {
        FHLiveTeller.getInstance().closeSession(callback);
    }

    public void pauseVideo() {
        FHLiveTeller.getInstance().pauseSession();
    }

    public void resumeVideo() {
        FHLiveTeller.getInstance().resumeSession();
    }

    public void sendCustomDataMsg(String action, String userId) {
        // No callback is passed, so the caller gets no result for the custom data message.
        FHLiveTeller.getInstance().sendCustomDataMsg(action, userId, null);
    }

    public void sendVideoMsg(String url) {
        FHLiveTeller.getInstance().sendVideoMsg(url);
    }

    public void splitStart(String dataName, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().startSplitRecord(dataName, callback);
    }

    public void splitStop(String dataName, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().stopSplitRecord(dataName, callback);
    }

    public void tellerFinishLastSession(String receiverId, FHBusiCallBack callback) {
        FHPrivApiParams params = new FHPrivApiParams();
        params.setUid(receiverId);
        // Sent through the experimental API channel under the name "tellerFinishLastSession", with
        // receiverId as the uid.
        FHLiveTeller.getInstance().callExperimentalAPI(new FHPrivApiInfo("tellerFinishLastSession", params, callback));
    }

    public void uploadImg(String identity, FHBusiCallBack callback) {
        // Upload kind 1 is a plain image, and uploadSessionImg uses kind 2.
        FHLiveTeller.getInstance().uploadImage(1, identity, callback);
    }

    public void uploadSessionImg(String identity, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().uploadImage(2, identity, callback);
    }

    public void initRecord(TextureView surface) {
        FHLiveTeller.getInstance().initServerRecord(surface);
    }

    public void startRecord(Context context, String path, FHBusiCallBack callback) {
        FHLiveTeller.getInstance().startServerRecord(context, path, callback);
    }

    public void stopRecord(FHBusiCallBack callback) {
        FHLiveTeller.getInstance().stopServerRecord(callback);
    }

    public List<String> searchLocalRecording() {
        return FHLiveTeller.getInstance().searchLocalRecords();
    }

    public List<String> searchSessionRecording(String sessionId) {
        return FHLiveTeller.getInstance().searchSessionLocalRecords(sessionId);
    }

    public void clearLocalRecording() {
        FHLiveTeller.getInstance().clearLocalRecords();
    }

    public void clearSessionRecording(String sessionId) {
        FHLiveTeller.getInstance().clearSessionLocalRecords(sessionId);
    }

    public void uptTellerStatus(int type, FHBusiCallBack callback) {
        // Only type 10 maps to teller state 0; every other value, including 0, maps to state 1.
        if (type == 10) {
            FHLiveTeller.getInstance().changeTellerState(0, callback);
        } else {
            FHLiveTeller.getInstance().changeTellerState(1, callback);
        }
    }

    public void uptScreen(int contentWidth, int contentHeight, int width, int height,
                          int xPadding, int yPadding, int transform) {
        // Builds an FHScreenParams from the raw dimensions; the overload below takes a ready-made
        // one.
        FHScreenParams params = new FHScreenParams(contentWidth, contentHeight, width, height,
                xPadding, yPadding, transform);
        FHLiveTeller.getInstance().setScreenParams(params);
    }

    public void uptScreen(FHScreenParams params) {
        FHLiveTeller.getInstance().setScreenParams(params);
    }

    public void changeScreen(boolean paused) {
        // Always calls prepareScreen; the paused argument is not used.
        FHLiveTeller.getInstance().prepareScreen();
    }

    public void backMetting() {
        FHLiveTeller.getInstance().resetCamera();
    }

    public void changeRemoteSurface(FHBaseSurface surface, String identify) {
        FHLiveTeller.getInstance().changeSurface(surface, identify);
    }

    public void changeCamare() {
        // changeCamare starts the camera and changeAudio stops it. AdviserRoomReadyCallback calls
        // changeAudio for audio-only sessions.
        FHLiveTeller.getInstance().startCamera();
    }

    public void changeAudio() {
        FHLiveTeller.getInstance().stopCamera();
    }

    public void changePPT(String url) {
        FHLiveTeller.getInstance().startPPT(url);
    }

    public void setNetworkProxy(FHNetworkProxy proxy) {
        LiveSessionManager.getInstance().setNetworkProxy(proxy);
    }

    public void init(Application application, String serverUrl, FHTellerLisenter callback) {
        // An empty config string is used when none is given.
        init(application, serverUrl, "", callback);
    }

    public void init(Application application, String serverUrl, String config, FHTellerLisenter callback) {
        // A null or empty URL only logs an error. The listener is not stored and FHLiveTeller is
        // not initialised, so later calls run against an uninitialised teller.
        if (StringUtil.isEmpty(serverUrl)) {
            Log.e("FH_ERROR", "init url can not null");
            return;
        }
        // The listener is installed before FHLiveTeller.init, so events raised during init can
        // reach it.
        FHTellerBack.getInstance().setLisenter(callback);
        FHLiveTeller.getInstance().init(application, serverUrl, config);
    }

    public void release() {
        FHLiveTeller.getInstance().releaseResources();
    }

    /**
     * Null-safe error delivery; a null callback is skipped without error.
     */
    public void onErrorBack(FHBusiCallBack callback, String message) {
        if (callback == null) {
            return;
        }
        callback.onError(message);
    }

    /**
     * Null-safe success delivery, the counterpart of onErrorBack.
     */
    public void onSuccessBack(FHBusiCallBack callback, String message) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(message);
    }


}

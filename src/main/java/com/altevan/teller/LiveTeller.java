/*
 * Implements the configuration, session and specialty live-call interfaces as an abstract base
 * that subclasses complete. Most methods either change shared static state (FHTellerParams,
 * AlteVanParams, FHCommonParams, the AdviserSession singleton) or post a named event through
 * FHPEEvent.postUi, which the meeting side picks up by its string name. The request methods send
 * HTTP posts through FHParams or AdviserRequests and hand the caller's FHBusiCallBack on to them.
 * init or config stores the Application context and server host that later calls, such as addJpg
 * and the record-folder methods, read back. Camera and screen changes both post a local UI event
 * and notify the other party through sendVideoMsg. The role chosen in sendVideoMsg depends on the
 * identity and on isTellerCall.
 */
package com.altevan.teller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.altevan.FHLiveCallBack;
import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.FHResource;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHCrashHandler;
import com.altevan.adviser.bean.FHScreenParams;
import com.altevan.adviser.bean.FHTellerSafe;
import com.altevan.adviser.bean.User;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.tool.FHAPlayer;
import com.altevan.adviser.utils.NativeLibLoader;
import com.altevan.adviser.utils.RecordFileUtil;
import com.altevan.api.FHLiveConfigApi;
import com.altevan.api.FHLiveSessionApi;
import com.altevan.api.FHLiveSpecialtyApi;
import com.altevan.bank.FHBankParams;
import com.altevan.bank.MResource;
import com.altevan.bean.FHPrivApiInfo;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.api.AlteVanModeApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.FHSafe;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.HTTPInfo;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.service.FHLiveForegroundService;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.core.LiveSessionManager;
import com.altevan.core.VideoMeetingManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class LiveTeller implements FHLiveConfigApi , FHLiveSessionApi , FHLiveSpecialtyApi{
    /**
     * Read only by sendVideoMsg for the customer identity, where true sends user type 2 instead of
     * 1. Both release methods reset it to false.
     */
    protected boolean isTellerCall = false;
    /**
     * Session whose callId is used by sendVideoMsg and whose activity is used to stop the
     * foreground service. The release methods dereference it without a null check, so a subclass
     * must assign it before calling them.
     */
    protected AdviserSession tellerData;
    protected AdviserRequests presenter;
    /**
     * Defaults to true, so init and config skip installing FHCrashHandler unless closeCrash(false)
     * ran before them.
     */
    private boolean closeCresh = true;


    /**
     * Copies four bundled assets into app folders: the portrait and landscape audio-mode images, a
     * font, and videostop.jpg. stopCamera builds its path to fhisaudio.jpg or fhisaudio_lands.jpg
     * inside the same image folder, so that file is only there after this has run.
     */
    protected void addJpg() {
        File aFilesNameV = new File(FHFileDirUtil.getImg(FHBankParams.getmContext()) + File.separator, "fhisaudio.jpg");
        NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "fhisaudio.jpg", aFilesNameV.getAbsolutePath());

        File aFilesNameH = new File(FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator, "fhisaudio_lands.jpg");
        NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "fhisaudio_lands.jpg", aFilesNameH.getAbsolutePath());

        File aFilesNamef = new File(FHFileDirUtil.getDownload(FHTellerParams.getmContext()) + File.separator, "simhei.otf");
        // Only the font's download folder is created explicitly before its copy.
        if (!aFilesNamef.getParentFile().exists()) {
            aFilesNamef.getParentFile().mkdirs();
        }
        NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "simhei.otf", aFilesNamef.getAbsolutePath());

        File aFilesNameStop = new File(FHFileDirUtil.getImg(FHBankParams.getmContext()) + File.separator, "videostop.jpg");
        NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "videostop.jpg", aFilesNameStop.getAbsolutePath());
    }

    /**
     * Prefixes every entry so that lines from this class can be picked out in the shared
     * FHTellerParams log.
     */
    protected void addLog(String logInfo){
        logInfo = "FHLiveTeller#" + logInfo;
        FHTellerParams.addLog(logInfo);
    }

    @Override
    public void callExperimentalAPI(final FHPrivApiInfo fhPrivApiInfo) {
        // A null info or an empty api name ends the call here. The error callback is sent only
        // when a callback exists, so a null info gets no answer at all.
        if (fhPrivApiInfo == null || StringUtil.isEmpty(fhPrivApiInfo.getApi())) {
            if (fhPrivApiInfo != null && fhPrivApiInfo.getCallBack() != null) {
                onErrorBack(fhPrivApiInfo.getCallBack(),"callExperimentalAPI 缺少必要参数！");
            }
            return;
        }
        addLog("callExperimentalAPI：" + fhPrivApiInfo.getApi());
        try {
            String serviceType =fhPrivApiInfo.getApi();

            // An api name that matches no case falls through, and no callback is ever invoked for
            // it.
            switch (serviceType) {
                case "tellerFinishLastSession":
                    // String.valueOf on the uid below turns a null uid into the text "null"
                    // instead of failing.
                    String uid = fhPrivApiInfo.getParams().getUid();
                    FHBusiCallBack callBack = fhPrivApiInfo.getCallBack();
                    FHSafe fhSafe = new FHTellerSafe();
                    fhSafe.setUid(String.valueOf(uid));
                    FHParams.postSafe(ApiPaths.tellerFinishLastSession, new Gson().toJson(fhSafe), callBack);
                    break;
                case "splitStart":
                    String splittranid = fhPrivApiInfo.getParams().getTranid();
                    FHBusiCallBack callBack0 = fhPrivApiInfo.getCallBack();
                    AdviserRequests.getTranStatus(splittranid,callBack0);
                    break;
                case "splitStop":
                    String splittranid2 = fhPrivApiInfo.getParams().getTranid();
                    FHBusiCallBack callBack1 = fhPrivApiInfo.getCallBack();
                    AdviserRequests.getTranResult(splittranid2,callBack1);
                    break;
                case "BeforeScreen":
                    // A known server version below 280401 (for example 280400) answers at once
                    // with an empty success and skips the query. A version of 0 is treated as
                    // unknown and still queries the chat room. The return exits before the break.
                    if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280401) {
                        onSuccessBack(fhPrivApiInfo.getCallBack(),"");
                        return;
                    }
                    AdviserRequests.queryChatroomInfo(fhPrivApiInfo.getCallBack());
                    break;
                case "muteRemoteAudio":
                    // Posts the same event as muteAllRemoteAudio, so this path mutes every remote
                    // stream and not one user.
                    FHPEEvent.postUi("FHLiveMettingParamsmuteAllRemoteAudio", fhPrivApiInfo.getParams().isMute());
                    break;
                case "getInviteCode":
                    // Concatenating with "" turns a null description into the string "null".
                    String gstatus = "" + fhPrivApiInfo.getParams().getDesc();
                    FHBusiCallBack callBackgi = fhPrivApiInfo.getCallBack();
                    Map<String, String> params = FHParams.getParams();
                    // Session and room ids are read from the singleton at call time, so they
                    // belong to whatever session is current when this runs.
                    params.put("sessionId", "" + AdviserSession.getInstance().sessionId);
                    params.put("roomId", "" + AdviserSession.getInstance().roomId);
                    params.put("desc", String.valueOf(gstatus));
                    FHParams.post(ApiPaths.inviteCusGetInviteCode, params, new FHStringCallBack(callBackgi));
                    break;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void changeCameraType(int id) {
        // With a live video engine the camera switches at once. Otherwise the id is stored, and
        // getCameraType reads it back.
        AlteVanModeApi alteVanModeApi = VideoMeetingManager.getInstance().videoModeApi;
        if (alteVanModeApi != null) {
            alteVanModeApi.getCameraCapture().setCameraID(id);
        } else {
            AlteVanParams.setCameraID(id);
        }
    }

    @Override
    public void changeSurface(FHBaseSurface view, String type) {
        // A type equal to the local identity means the view is for the local preview. Every other
        // type is resolved to a remote stream address.
        if (type.equals(AlteVanParams.getIdentity())) {
            FHPEEvent.postUi("FHLiveMettingParamsuptLocalView", view);

        } else {

            String cunadd = "";

            final AdviserSession session = AdviserSession.getInstance();
            // With an empty type, or no chat members, cunadd stays "" and the event below is still
            // posted with that empty address.
            if (!StringUtil.isEmpty(type)) {

                if (session.chatMembers != null && session.chatMembers.length != 0) {
                    int cuntype = 1;
                    // Maps the role name to a member type: teller 1, customer 2, other 3. Any
                    // other name keeps the default of 1.
                    switch (type) {
                        case "teller":
                            cuntype = 1;
                            break;
                        case "other":
                            cuntype = 3;
                            break;
                        case "customer":
                            cuntype = 2;
                            break;
                    }

                    ChatMemberInfo[] members = session.chatMembers;
                    // The loop does not break, so when several members share the type, the last
                    // one's accid wins.
                    for (ChatMemberInfo chatMemberInfo : members) {
                        if (chatMemberInfo.getMemberType() == cuntype) {
                            cunadd = chatMemberInfo.getAccid();
                        }
                    }

                    // On the zego channel, the stream address is built from the room instead of
                    // the bare accid.
                    if (AlteVanParams.getVideoChannelType().equals("zego")) {
                        // Uses the short form when the server is known to be older than 280406, or
                        // when the customer side is older than 280406 and this device is not the
                        // customer. Example: room 88 showing the customer gives "88_2". The newer
                        // form with accid "abc" gives "88_abc_2".
                        if ((FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280406) || (AlteVanParams.getCustomerVer() < 280406 && !AlteVanParams.getIdentity().equals("customer"))) {
                            cunadd = "" + AdviserSession.getInstance().roomId + "_" + cuntype;
                        } else {
                            cunadd = "" + AdviserSession.getInstance().roomId + "_" + cunadd + "_" + cuntype;
                        }
                    }
                }

            }

            FHPEEvent.postUi("FHLiveMettingParamssetRemoteView", cunadd, view);
        }
    }

    @Override
    public void clearLocalRecords() {
        // Deletes every session's recordings under the movies folder's fhrecord folder.
        // clearSessionLocalRecords limits this to one session's subfolder.
        RecordFileUtil.getInstance().deleteRecords(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord");
    }

    @Override
    public void clearSessionLocalRecords(String sessionid) {
        RecordFileUtil.getInstance().deleteRecords(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord" + File.separator + sessionid);
    }

    @Override
    public void closeCrash(boolean colse) {
        closeCresh = colse;
    }

    @Override
    public int config(Application context, String host, String httpInfo) {
        // Returns 1 for an empty host and 0 otherwise. An empty host leaves all state untouched.
        if (StringUtil.isEmpty(host)) {
            Log.e("FH_ERROR", "init url can not null");
            return 1;
        }
        // The same sequence as init, except that it calls configSdks instead of initSdks on
        // LiveSessionManager.
        FHTellerParams.setmContext(context);
        FHLog.setVersion("2.9.00005");
        FHTellerParams.setLanguage("zh");               // 语言

        // Reads FHCommonParams' server version as it stands now. A known version below 280400
        // selects the qq IM channel, and anything else, including 0, selects all. The video
        // channel is qq either way.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            AlteVanParams.setImChannelType("qq");
            AlteVanParams.setVideoChannelType("qq");
        } else {
            AlteVanParams.setImChannelType("all");
            AlteVanParams.setVideoChannelType("qq");
        }

        FHLog.setmContext(context);

        URLCons.setServer(host);
        LiveSessionManager.getInstance().configSdks(context);
        // Base64 flag 8 is Android's URL_SAFE, so the host is logged encoded rather than in plain
        // text.
        addLog("init: " + Base64.encodeToString(host.getBytes(), 8));

        // Without httpInfo the method returns here. SSL setup, OkHttp initialization and the crash
        // handler below are then all skipped, not just the SSL step.
        if (StringUtil.isEmpty(httpInfo)) {
            return 0;
        }
        HTTPInfo fhHttpInfo = GsonUtil.getBean(httpInfo, HTTPInfo.class);

        // GsonUtil may return null for unparsable text. SSL is configured only when the parsed
        // info carries a non-empty pact.
        if (fhHttpInfo != null && !StringUtil.isEmpty(fhHttpInfo.getPact())) {
            OkHttpUtils.initSSL(context, fhHttpInfo);
        }

        OkHttpUtils.initOkhttp();

        if (closeCresh) {
            return 0;
        }
        // Installed only when closeCrash(false) was called earlier. It replaces any existing
        // default handler for the whole process.
        Thread.setDefaultUncaughtExceptionHandler(new FHCrashHandler());             // 异常日志
        return 0;
    }

    @Override
    public int getCameraType() {
        AlteVanModeApi alteVanModeApi = VideoMeetingManager.getInstance().videoModeApi;
        if (alteVanModeApi != null) {
            return alteVanModeApi.getCameraCapture().getCameraID();
        } else {
            return AlteVanParams.getCameraID();
        }
    }

    @Override
    public String getSessionId() {
        return FHTellerParams.getSessionid();
    }

    @Override
    public void getSessionServerRecords(String sessionid, FHBusiCallBack callBack) {
        Map<String, String> params = FHParams.getParams();
        params.put("sessionId", String.valueOf(sessionid));
        FHParams.post(ApiPaths.ownRecordGetZegoVideoList, params, new FHStringCallBack(callBack));
    }

    @Override
    public void getTellers(String branchId, FHBusiCallBack callBack) {
        addLog("getTellers");
        Map<String, String> params = FHParams.getParams();
        // The branch id is sent under the key "teller" to a fixed path rather than an ApiPaths
        // constant.
        params.put("teller", String.valueOf(branchId));
        FHParams.post("/vc/teller/getTellers", params, new FHStringCallBack(callBack));
    }

    @Override
    public int getVideoResolution() {
        return AlteVanParams.getVideoQuality();
    }

    /**
     * Same return codes and order as config, but it calls initSdks on LiveSessionManager. The
     * server-version check reads whatever version has been set before this call.
     */
    @Override
    public int init(Application context, String host, String httpInfo) {
        if (StringUtil.isEmpty(host)) {
            Log.e("FH_ERROR", "init url can not null");
            return 1;
        }
        FHTellerParams.setmContext(context);
        FHTellerParams.setLanguage("zh");               // 语言

        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            AlteVanParams.setImChannelType("qq");
            AlteVanParams.setVideoChannelType("qq");
        } else {
            AlteVanParams.setImChannelType("all");
            AlteVanParams.setVideoChannelType("qq");
        }

        FHLog.setmContext(context);
        FHLog.setVersion("2.9.00005");

        URLCons.setServer(host);

        LiveSessionManager.getInstance().initSdks(context);
        addLog("init: " + Base64.encodeToString(host.getBytes(), 8));

        // As in config, an empty httpInfo also skips OkHttp initialization and the crash handler.
        if (StringUtil.isEmpty(httpInfo)) {
            return 0;
        }
        HTTPInfo fhHttpInfo = GsonUtil.getBean(httpInfo, HTTPInfo.class);

        if (fhHttpInfo != null && !StringUtil.isEmpty(fhHttpInfo.getPact())) {
            OkHttpUtils.initSSL(context, fhHttpInfo);
        }

        OkHttpUtils.initOkhttp();

        if (closeCresh) {
            return 0;
        }
        Thread.setDefaultUncaughtExceptionHandler(new FHCrashHandler());             // 异常日志
        return 0;
    }



    @Override
    public void initSDK() {
        LiveSessionManager.getInstance().initSdkEngines();
    }

    @Override
    public boolean isConnected() {
        return FHTellerParams.isConnected();
    }

    @Override
    public boolean isInSession() {
        return FHTellerParams.isMetting();
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        FHPEEvent.postUi("FHLiveMettingParamsmuteAllRemoteAudio", mute);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        addLog("muteLocalAudio：" + mute);
        FHPEEvent.postUi("FHLiveMettingParamsmuteLocalAudio", mute);
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute) {
        FHPEEvent.postUi("FHLiveMettingParamsmuteRemoteAudio", uid, mute);
    }

    /**
     * Null-safe wrapper, so callers may pass an optional callback straight through.
     */
    protected void onErrorBack(FHBusiCallBack callBack, String msg) {
        if (callBack == null) {
            return;
        }
        callBack.onError(msg);
    }

    /**
     * Null-safe counterpart of onErrorBack for success results.
     */
    protected void onSuccessBack(FHBusiCallBack callBack, String data) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(data);
    }

    @Override
    public void openDebugLog(boolean b) {
        // One switch turns both debug logging and the debug flag on or off together.
        FHCommonParams.setDebugLog(b);
        FHCommonParams.setIsDebug(b);
    }

    @Override
    public void pauseLocalVideo(boolean pause) {
        addLog("pauseLocalVideo：" + pause);
        FHPEEvent.postUi("FHLiveMettingParamsmuteLocalVideo", pause);
    }

    @Override
    public void prepareScreen() {
        addLog("perparScreen：");
        // Asks the meeting side to switch its screen mode, passing the code 1001 in the event.
        FHPEEvent.postUi("FHLiveMettingParamschangeScreen", 1001);
    }

    @Override
    public void releaseCamera() {
        addLog("releaseCamera:");
        // Without a sub stream, the other party is first told with stopblood before the camera is
        // released.
        if (!AlteVanParams.isSubStreamAvailable()) {
            sendVideoMsg("stopblood");
        }
        FHPEEvent.postUi("FHLiveMettingParamsreleaseCamera", "");
    }

    /**
     * Runs in this order: reset isTellerCall, stop the foreground service, clear the meeting flag,
     * drop the video callback, release the session singleton and the meeting, then mark tellerData
     * as not in a meeting.
     */
    @Override
    public void releaseResources() {
        isTellerCall = false;
        addLog("releaseResources");
        stopLiveForegroundService(tellerData.activity);
        AdviserSession.getInstance().setMeeting(false);
        FHTellerBack.getInstance().setVideoCallBack(null);
        AdviserSession.getInstance().release();
        VideoMeetingManager.getInstance().releaseMeeting();
        tellerData.setMeeting(false);
    }

    @Override
    public void releaseResourcesNoCancleOkhttp() {
        isTellerCall = false;
        addLog("releaseResourcesNoCancleOkhttp");
        stopLiveForegroundService(tellerData.activity);
        AdviserSession.getInstance().setMeeting(false);
        FHTellerBack.getInstance().setVideoCallBack(null);
        // Unlike releaseResources, it does not call AdviserSession.release(). It only clears the
        // activity and the four surfaces that setSurface stored, so the rest of the session state
        // is kept.
        AdviserSession tellerSession = AdviserSession.getInstance();
        tellerSession.secondSurface = null;
        tellerSession.mainSurface = null;
        tellerSession.thirdSurface = null;
        tellerSession.fourthSurface = null;
        tellerSession.activity = null;

        VideoMeetingManager.getInstance().releaseMeeting();
        tellerData.setMeeting(false);
    }

    @Override
    public void resetCamera() {
        addLog("resetCamera:");
        // Returns the meeting view to the camera, and the other party is told that video is on
        // again.
        FHPEEvent.postUi("FHLiveMettingParamsbackMetting", "");
        sendVideoMsg("videoon");
    }

    @Override
    public List<String> searchLocalRecords() {
        RecordFileUtil.getInstance();
        // Lists everything under fhrecord, while searchSessionLocalRecords lists only .mp4 files
        // in one session's subfolder.
        return RecordFileUtil.listRecords(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord");
    }

    @Override
    public List<String> searchSessionLocalRecords(String sessionid) {
        RecordFileUtil.getInstance();
        return RecordFileUtil.listRecords(FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord" + File.separator + sessionid, ".mp4");
    }

    @Override
    public void sendCustomDataMsg(String data, String command, final FHBusiCallBack callBack) {
        // Teller and other identities send as type 2. Every other identity, including the
        // customer, sends as type 1. The message is tied to the current callId.
        int utypestr = 2;
        if (AlteVanParams.getIdentity().equals("teller")|| AlteVanParams.getIdentity().equals("other")) {
        } else {
            utypestr = 1;
        }
        AdviserRequests.sendTellerMessage(command, "" + AdviserSession.getInstance().callId, utypestr, data, callBack);
    }

    @Override
    public void sendTextMsg(String msg, FHBusiCallBack back) {
        addLog("sendTextMsg");
        // Teller sends chat role "1" and other sends "2" through AdviserRequests. The customer
        // posts straight to imCusmsg with userType "0". Any other identity sends nothing and never
        // calls back.
        if (AlteVanParams.getIdentity().equals("teller")) {
            AdviserRequests.sendChatMessage("1", AdviserSession.getInstance().sessionId, msg, back);
        } else if (AlteVanParams.getIdentity().equals("other")) {
            AdviserRequests.sendChatMessage("2", AdviserSession.getInstance().sessionId, msg, back);
        } else if (AlteVanParams.getIdentity().equals("customer")) {
            String sessionId = AdviserSession.getInstance().sessionId;
            Map<String, String> params = FHParams.getParams();
            params.put("sessionid", String.valueOf(sessionId));
            params.put("msg", String.valueOf(msg));
            params.put("userType", "0");
            FHParams.post(ApiPaths.imCusmsg, params, new FHStringCallBack(back));
        }
    }

    /**
     * Tells the other party about a camera or screen change. The User payload carries the uid with
     * utype 2 for teller, 3 for other, and for the customer 2 or 1 depending on isTellerCall. The
     * sender argument is 2 except for a customer outside a teller call, which gets 1. The callback
     * is null, so success is never reported, and any exception, including a null tellerData, is
     * only logged.
     */
    public void sendVideoMsg(String command) {
        try {
            User user = new User();
            user.setUid(FHParams.getUid());
            new AdviserRequests();
            if (AlteVanParams.getIdentity().equals("teller")) {
                user.setUtype(2);
                AdviserRequests.sendTellerMessage(command, "" + tellerData.callId, 2, "" + new Gson().toJson(user), null);
            } else if (AlteVanParams.getIdentity().equals("other")) {
                user.setUtype(3);
                AdviserRequests.sendTellerMessage(command, "" + tellerData.callId, 2, "" + new Gson().toJson(user), null);
            } else if (AlteVanParams.getIdentity().equals("customer")) {
                if (isTellerCall) {
                    user.setUtype(2);
                    AdviserRequests.sendTellerMessage(command, "" + tellerData.callId, 2, "" + new Gson().toJson(user), null);
                } else {
                    user.setUtype(1);
                    AdviserRequests.sendTellerMessage(command, "" + tellerData.callId, 1, "" + new Gson().toJson(user), null);
                }
            }

        } catch (Exception e) {
            FHLog.addLog("sendVideoMsg ERROR:" + e.toString());
        }
    }

    @Override
    public void setLiveCallBack(FHLiveCallBack back) {
        // Stored on the FHTellerBack singleton, so it is shared by every instance.
        FHTellerBack.getInstance().setLiveCallBack(back);
    }

    @Override
    public void setLocalPreviewFillMode(int mode) {
        AlteVanParams.setLocalPreviewFillMode(mode);
    }

    @Override
    public void setNetworkProxy(FHNetworkProxy fhNetworkProxy) {
        LiveSessionManager.getInstance().setNetworkProxy(fhNetworkProxy);
    }

    @Override
    public void setPackageName(String packageName) {
        MResource.setPackageName(packageName);
        FHResource.getInstance().setPackageName(packageName);
    }

    @Override
    public void setScreenParams(FHScreenParams screenParams) {
        addLog("setScreenParams");
        FHPEEvent.postUi("FHLiveMettingParamsuptScreen", screenParams);
    }

    @Override
    public void setServiceVersion(int serverVersion) {
        addLog("setServiceVersion：" + serverVersion);
        FHTellerParams.setServerVersion(serverVersion);
    }

    @Override
    public void setSurface(Activity activity, FHBaseSurface mainView, FHBaseSurface littleView1, FHBaseSurface littleView2, FHBaseSurface littleView3) {
        addLog("setSurface");
        AdviserSession tellerSession = AdviserSession.getInstance();
        tellerSession.activity = activity;
        tellerSession.mainSurface = mainView;
        tellerSession.secondSurface = littleView1;
        tellerSession.thirdSurface = littleView2;
        tellerSession.fourthSurface = littleView3;
    }

    @Override
    public void setVideoResolution(int type) {
        addLog("setVideoResolution：" + type);
        AlteVanParams.setVideoQuality(type);
    }

    @Override
    public void startCamera() {
        addLog("startCamera");
        // The video flags are set before the UI event, so listeners reading FHTellerParams already
        // see video mode.
        FHTellerParams.setIsVideo(true);
        FHTellerParams.setVideoType("video");

        FHPEEvent.postUi("FHLiveMettingParamschangeCamera", "");
        sendVideoMsg("videoon");
        // Without a sub stream, stopblood is also sent after videoon.
        if (!AlteVanParams.isSubStreamAvailable()) {
            sendVideoMsg("stopblood");
        }
    }

    /**
     * Does nothing unless both a context and a configured live service exist. From Android 8.0
     * (API 26) the service must be started as a foreground service.
     */
    protected void startLiveForegroundService(Context activity) {
        if (activity != null && FHCommonParams.getFhLiveService() != null) {
            Intent intent = new Intent(activity, FHLiveForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
    }

    @Override
    public void startLocalRecording() {
        FHPEEvent.postUi("FHLiveMettingParamsstartLocalRecording", "");
    }

    @Override
    public void startPlayer(Activity activity, String filePath) {
        FHAPlayer.getInstance().startPlayer(filePath, activity);
    }

    @Override
    public void startScreen(int id, Intent resultData) {
        addLog("startScreen");
        // The id is passed as a string, together with the screen capture result intent. The other
        // party is then told with startscr.
        FHPEEvent.postUi("FHLiveMettingParamsstartScreen", String.valueOf(id), resultData);
        sendVideoMsg("startscr");
    }

    @Override
    public void stopCamera() {
        // The audio flags are set before the path check, so they change even when the method
        // returns early below.
        FHTellerParams.setIsVideo(false);
        FHTellerParams.setVideoType("audio");
        String namePath = "";
        // Landscape video uses the landscape placeholder image, and portrait uses the portrait
        // one. Both are copied by addJpg.
        if (AlteVanParams.isLandscapeVieo()) {
            namePath = "fhisaudio_lands.jpg";
        } else {
            namePath = "fhisaudio.jpg";
        }
        String jpgPath = "";
        // If building the path throws, jpgPath stays empty, and the method returns without posting
        // the UI change or telling the other party.
        try {
            jpgPath = FHFileDirUtil.getImg(AdviserSession.getInstance().activity) + File.separator + namePath;
        } catch (Exception e) {

        }
        if (StringUtil.isEmpty(jpgPath)) {
            return;
        }
        addLog("stopCamera");
        FHPEEvent.postUi("FHLiveMettingParamschangeAudio", jpgPath);
        sendVideoMsg("videooff");

        // As in startCamera, stopblood follows only when no sub stream is available.
        if (!AlteVanParams.isSubStreamAvailable()) {
            sendVideoMsg("stopblood");
        }

    }

    /**
     * Mirror of startLiveForegroundService, with the same null guards. It stops the service by
     * class name.
     */
    protected void stopLiveForegroundService(Context activity) {
        if (activity != null && FHCommonParams.getFhLiveService() != null) {
            Intent intent = new Intent(activity, FHLiveForegroundService.class);
            activity.stopService(intent);
        }
    }

    @Override
    public void stopLocalRecording() {
        FHPEEvent.postUi("FHLiveMettingParamsstopLocalRecording", "");
    }

    @Override
    public void stopPlayer() {
        FHAPlayer.getInstance().stopPlayer();
    }

    @Override
    public void stopScreen() {
        addLog("stopScreen");
        // With a sub stream, screen sharing is ended directly. Otherwise resetCamera brings back
        // the camera and sends videoon.
        if (FHLiveSessionParams.isSubStreamAvailable()) {
            sendVideoMsg("stopblood");
            FHPEEvent.postUi("FHLiveMettingParamsstopScreen", "");
        } else {
            resetCamera();
        }
    }

    protected void toLoadYuv(Context mContext) {
        // Loads the native C++ runtime through NativeLibLoader, using the given context.
        NativeLibLoader.getInstance(mContext).loadLibcxx(mContext);
    }

    @Override
    public void uptCameraParentVidew(View view) {
        // A null view is ignored instead of being posted to the meeting side.
        if (view == null) {
            return;
        }
        FHPEEvent.postUi("FHLiveMettingParamsuptCameraParentView", view);
    }

    @Override
    public String getVersion() {
        // Must match the version string passed to FHLog in init and config.
        return "2.9.00005";
    }
}

/*
 * Drives the customer side of a live audio or video session with a remote teller: placing a call
 * or joining by invite code, joining the media room, optional address watermarks from network
 * location, server-side recording, and cancelling or closing sessions. Most operations take a
 * parameter map from FHParams, add the current session id from AdviserSession, and post it to an
 * ApiPaths endpoint, wrapping the caller's callback. Shared state lives in the AdviserSession
 * object held as tellerData, plus flags on this lazily created singleton, which releaseResources
 * drops. Location work crosses threads through EventBus: requestLocation and its listener post
 * AnsEvents that ansEvent handles on a background thread. ansEvent answers with UiEvents, which
 * mainEvent delivers on the main thread to the stored watermark callback.
 */
package com.altevan.teller;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.TextureView;

import com.altevan.FHLiveClient;
import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.FHLoginSafe;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.TellerPresenterCallBackAlt;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.manager.CustomerAdviserManager;
import com.altevan.bank.FHBankNotification;
import com.altevan.bank.FHBankParams;
import com.altevan.bank.FHPermission;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.bank.bean.JoinInfo;
import com.altevan.bank.client.RoomListener;
import com.altevan.bank.operator.FHClient;
import com.altevan.bank.utils.SharedPreUtil;
import com.altevan.bank.utils.SystemUtil;
import com.altevan.bean.AnsEvent;
import com.altevan.bean.FHLaborParams;
import com.altevan.bean.FHPrivApiInfo;
import com.altevan.bean.FHReCallParams;
import com.altevan.bean.UiEvent;
import com.altevan.busi.BusiManager;
import com.altevan.core.LiveSessionManager;
import com.altevan.core.VideoMeetingManager;
import com.altevan.core.WaterMarkHelper;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHSafe;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton customer client; the private constructor means instances come only from getInstance.
 */
public class LiveSessionClient extends FHLiveClient {


    /**
     * Read by cancelCall to choose between a server-side cancel and an immediate success;
     * closeSession, resetState and releaseResources clear it.
     */
    boolean callInProgress = false;
    /**
     * presenter and tellerData are not declared in this class, so they are inherited fields;
     * tellerData is the AdviserSession object that the session flags below are read from and
     * written to.
     */
    private LiveSessionClient() {
        presenter = new AdviserRequests();
        tellerData = AdviserSession.getInstance();
    }

    /**
     * Sends the AI answer with its event id for the current session; the session id is read at
     * call time, so it must already be set by startSession or joinSession for the server to match
     * it.
     */
    @Override
    public void aiAnswer(String answer, String eventId, FHBusiCallBack callback) {
        Map map = FHParams.getParams();
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        map.put("answer", answer);
        map.put("eventId", eventId);
        FHParams.post(ApiPaths.AI_ANSWER, map, new FHStringCallBack(callback));
    }

    /**
     * Asks the server to recall the AI for the current session; the reply goes to callback through
     * FHStringCallBack.
     */
    @Override
    public void aiRecall(FHBusiCallBack callback) {
        Map map = FHParams.getParams();
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        FHParams.post(ApiPaths.AI_RECALL, map, new FHStringCallBack(callback));
    }

    /**
     * Requests a transfer of the current session to the given instance and skill; the three values
     * are sent as given, with no checks here.
     */
    @Override
    public void aiTrans(String instId, String skillId, String transBy, FHBusiCallBack callback) {
        Map map = FHParams.getParams();
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        map.put("instId", instId);
        map.put("skillId", skillId);
        map.put("transBy", transBy);
        FHParams.post(ApiPaths.AI_TRANS, map, new FHStringCallBack(callback));
    }

    /**
     * Places a call as the master customer; it refuses a second call and empty parameters, resets
     * watermark state, then hands the rest of the work to checkWaterMark and PostSafeCallback.
     */
    @Override
    public void call(Context context, CallData callData, FHBusiCallBack callback) {
        // Refused before any state changes; sessionActive is set true further down and cleared by
        // cancelCall, closeSession and releaseResources.
        if (tellerData.sessionActive) {
            onErrorBack(callback, "不可重复呼叫！");
            return;
        }

        if (callData == null || StringUtil.isEmpty(callData.getParams())) {
            onErrorBack(callback, "请输入正确的呼叫参数！");
            return;
        }
        // Marks this customer as master; closeSession sends this as isMasterCus, and enterRoom
        // only takes the invite-join path when it is false.
        tellerData.masterCus = true;

        // A missing call type defaults to the normal type, which closeSession maps to the
        // CLOSE_SESSION endpoint.
        if (StringUtil.isEmpty(callData.getCallType())) {
            callData.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
        }
        FHLiveSessionParams.setCallType(callData.getCallType());
        // A missing business type becomes an empty string, so the stored call business type is
        // empty rather than absent.
        if (StringUtil.isEmpty(callData.getBusinessType())) {
            callData.setBusinessType("");
        }
        FHLiveSessionParams.setCallBusinessType("" + callData.getBusinessType());

        // The four surfaces are handed to the meeting manager before the video is initialised with
        // the chat mode.
        VideoMeetingManager.getInstance().setSurfaces(tellerData.mainSurface, tellerData.secondSurface, tellerData.thirdSurface, tellerData.fourthSurface);
        VideoMeetingManager.getInstance().initVideo(callData.getChatMode());
        // Set before the asynchronous watermark check starts, so a repeated call during setup hits
        // the check at the top.
        tellerData.sessionActive = true;
        // Registration enables the AnsEvent and UiEvent subscriptions below; the check matters
        // because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts each call with watermarks off: customer identity, both stamp flags "0", empty
        // address, watermark hidden and flag "0"; checkWaterMark may still ask for a
        // location-based address stamp.
        AlteVanParams.setIdentity("customer");
        AlteVanParams.setVideoQuality(FHTellerParams.getVideoQuality());
        FHCommonParams.setAddressStampFlag("0");
        FHCommonParams.setTimestampFlag("0");


        tellerData.address = "";
        WaterMarkHelper.getInstance().refreshScale();

        FHTellerParams.setShowWaterMark(false);
        AdviserSession.getInstance().waterMarkFlag = "0";

        // Only chat mode 3 is video; any other value is audio. Example: mode 3 gives isVideo true
        // and type "video", mode 1 gives isVideo false and type "audio".
        if (callData.getChatMode() == 3) {
            FHTellerParams.setIsVideo(true);
            FHTellerParams.setVideoType("video");
        } else {
            FHTellerParams.setVideoType("audio");
            FHTellerParams.setIsVideo(false);
        }

        // PostSafeCallback receives the watermark result together with this client, the call data,
        // the caller's callback and the context.
        checkWaterMark(callData.getParams(), new PostSafeCallback(this, callData, callback, context));
    }
    @Override
    public void call(Context context, String userId, int mediaType, int audioType, String callType, String businessType, FHBusiCallBack callback) {
        CallData callData = new CallData(userId, mediaType, audioType, callType, businessType);
        call( context,  callData,  callback);
    }
    /**
     * Room and session details parsed from the server by startSession or joinSession; joinRoom and
     * the restart_video API need it non-null.
     */
    JoinInfo joinInfo;
    /**
     * The callback from the latest joinRoom; enterRoom answers it once the room join is reported
     * and does nothing while it is null.
     */
    FHBusiCallBack sessionCallBack;

    /**
     * Requires joinInfo to be set; the stored callback lets enterRoom report the final outcome
     * after JoinRoomCallback sees the join.
     */
    void joinRoom(FHBusiCallBack callback) {
        sessionCallBack = callback;
        VideoMeetingManager.getInstance().joinRoom(joinInfo.getRoomid(), new JoinRoomCallback(this, callback));
    }

    /**
     * Logs out first; LoginThenCallback receives the call data and callback to carry on after the
     * logout result.
     */
    void logoutThenCall(CallData callData, FHBusiCallBack callback) {
        logout(new LoginThenCallback(this, callData, callback));
    }

    /**
     * Decides whether this call needs a location-based address watermark and reports to callBack;
     * every path without a location ends in onSuccess("no_water").
     */
    final void checkWaterMark(String params, FHBusiCallBack callBack) {
        // With a watermark list already configured, the watermark adviser is stopped and given a
        // callback that forwards its outcome; no account-type lookup happens on this path.
        if ((FHLiveSessionParams.getWaterMarkList() != null) &&
                FHLiveSessionParams.getWaterMarkList().size() > 0) {
            WaterMarkAdviser.getInstance().stop();
            WaterMarkAdviser.getInstance().setCallback(new FHBusiCallBack() {
                @Override
                public void onSuccess(String msg) {
                    onSuccessBack(callBack, msg);
                }

                @Override
                public void onError(String error) {
                    onErrorBack(callBack, error);
                }
            });
        } else {
            // Kept so the waterError and waterSuccess UI events from ansEvent can complete this
            // check later.
            waterCallBack = callBack;
            try {
                // params must parse as a JSON object; an unparsable string lands in the catch
                // below and the call continues without a watermark.
                JSONObject jsonObject = new JSONObject(params);
                String accoutType = jsonObject.optString("accoutType");
                // Without an account type there is nothing to look up, so the call goes on without
                // a watermark.
                if (TextUtils.isEmpty(accoutType)) {
                    callBack.onSuccess("no_water");
                    return;
                }
                // A failed water-stain load is not a call error: it also ends in "no_water".
                presenter.loadWaterStain(accoutType, new FHBusiCallBack() {
                    @Override
                    public void onError(String error) {
                        callBack.onSuccess("no_water");
                    }

                    @Override
                    public void onSuccess(String msg) {
                        boolean addressStampFlag = false;
                        // Known servers up to version 280403 use the two global stamp flags;
                        // version 0 or below, or anything newer, uses the per-device water-stain
                        // settings. Example: 280403 takes the first branch, 280404 and 0 take the
                        // second.
                        if ((FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() <= 280403)) {
                            addressStampFlag = FHCommonParams.getTimestampFlag().equals("1")
                                    && FHCommonParams.getAddressStampFlag().equals("1");
                        } else {
                            // On the newer path an address stamp is needed only if the device list
                            // is non-empty, the address flag is "1", and the list contains
                            // CUSTOMER for the customer identity or TELLER for any other identity.
                            addressStampFlag = FHTellerParams.getFhWaterStain() != null
                                    && FHTellerParams.getFhWaterStain().getDevice() != null
                                    && FHTellerParams.getFhWaterStain().getDevice().size() > 0
                                    && !StringUtil.isEmpty(FHTellerParams.getFhWaterStain().getAddressStampFlag())
                                    && FHTellerParams.getFhWaterStain().getAddressStampFlag().equals("1")
                                    && ((AlteVanParams.getIdentity().equals("customer")
                                    && FHTellerParams.getFhWaterStain().getDevice().contains("CUSTOMER")) || (
                                    !AlteVanParams.getIdentity().equals("customer")
                                            && FHTellerParams.getFhWaterStain().getDevice().contains("TELLER")
                            ));
                        }
                        // The location path answers callBack from the listener or, through
                        // waterCallBack, from ansEvent; the other path builds watermarks with an
                        // empty address and succeeds at once.
                        if (addressStampFlag) {
                            requestLocation(callBack);
                        } else {
                            WaterMarkHelper.getInstance().buildWaterMarks("");
                            callBack.onSuccess("no_water");
                        }
                    }
                });
            } catch (JSONException e) {
                // Reached when params is not valid JSON; the problem is logged and the call
                // proceeds without a watermark.
                addLog("accoutType is error");
                callBack.onSuccess("no_water");
            }
        }
    }
    /**
     * Time in ms of the last handled location update; starting at 1 means the first real update is
     * always more than 2000 ms later.
     */
    private long lastLocationTime = 1;
    /**
     * Kept with the listener so a later request, a successful address lookup or releaseResources
     * can remove the updates.
     */
    private LocationManager locationManager;

    private LocationListener locationListener = null;

    // 请求网络定位
    void requestLocation(FHBusiCallBack callBack) {
        // Starts network-provider location updates and answers callBack from the listener; failing
        // to register is reported with one of two distinct error codes.
        try {
            // isGetLocationTime lets ansEvent build watermarks from the address; locationTimeMsg
            // tags this request so the 10-second timeout in ansEvent fires only if no update
            // arrived and no newer request replaced the tag.
            isGetLocationTime = true;
            locationTimeMsg = System.currentTimeMillis() + "";
            EventBus.getDefault().post(new AnsEvent(locationTimeMsg, "fh_getLocationTime"));
            // A listener left from an earlier request is removed first, so the new listener
            // captures the callBack passed on this call.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
            // Always true after the removal above, so each request builds a fresh listener bound
            // to its own callBack and fetches the manager again.
            if (locationListener == null) {
                //创建位置监听器
                locationListener = new LocationListener() {
                    //位置发生改变时调用
                    @Override
                    public void onLocationChanged(Location location) {
                        // Any update, even a null location, cancels the pending timeout for this
                        // request.
                        locationTimeMsg = "";
                        // Updates within 2000 ms of the last handled one are dropped. Example:
                        // last handled at 10,000 ms, an update at 11,500 is ignored and one at
                        // 12,000 is handled.
                        if (System.currentTimeMillis() - lastLocationTime < 2000) {
                            return;
                        }
                        lastLocationTime = System.currentTimeMillis();
                        if (location != null) {
                            // The getCoordinate API sets waitingForLocation, so the first handled
                            // location returns raw "longitude#latitude", e.g. "116.4#39.9", and
                            // the flag resets; otherwise the location goes to ansEvent for the
                            // address lookup.
                            if (waitingForLocation) {
                                waitingForLocation = false;
                                callBack.onSuccess(location.getLongitude() + "#" + location.getLatitude());
                            } else {
                                EventBus.getDefault().post(new AnsEvent(location, "getAddressLocation"));
                            }
                        } else {
                            // With no location, the result is an error when a watermark is
                            // required or coordinates were requested, and "no_water" otherwise.
                            if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                                callBack.onError("getAddressLocationerror");
                            } else {
                                callBack.onSuccess("no_water");
                            }

                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    //provider可用时调用
                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                };
                // The system service comes from the context that init and config store in
                // FHBankParams.
                locationManager = (LocationManager) FHBankParams.getmContext().getSystemService(Context.LOCATION_SERVICE);
            }

            // 时间和距离都为0，随时刷新
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } catch (SecurityException e) {
            // SecurityException is what the platform throws without location permission; both
            // failure paths clear the tag, so the timeout already posted finds no match and stays
            // silent.
            locationTimeMsg = "";
            isGetLocationTime = false;
            callBack.onError("getAddressLocationerror2");
        } catch (Exception e) {
            locationTimeMsg = "";
            isGetLocationTime = false;
            callBack.onError("getAddressLocationerror3");
        }
    }
    /**
     * True from startServerRecord until the close in stopServerRecord succeeds; it blocks a second
     * start and a stop with nothing running.
     */
    boolean recording = false;


    /**
     * Known server versions below 280602 lack this feature; version 0 or below is treated as
     * unknown and allowed. Example: 280601 only logs, 280602 starts capture on the given view.
     */
    @Override
    public void initServerRecord(TextureView textureView) {
        if (FHCommonParams.getServerVersion() > 0
                && FHCommonParams.getServerVersion() < 280602) {
            FHLog.addLog(FHCommonParams.getServerVersion() + "版本服务器不支持此功能_initRecord");
            return;
        }
        CustomerAdviserManager.getInstance().startCapture(textureView);
    }

    /**
     * The same version gate as initServerRecord, but the caller also gets an error.
     */
    @Override
    public void startServerRecord(Context context, String roomId, FHBusiCallBack callBack) {
        if (FHCommonParams.getServerVersion() > 0
                && FHCommonParams.getServerVersion() < 280602) {
            FHLog.addLog(FHCommonParams.getServerVersion() + "版本服务器不支持此功能_startRecord");
            onErrorBack(callBack, FHCommonParams.getServerVersion() + "版本服务器不支持此功能_startRecord");
            return;
        }
        if (recording) {
            onErrorBack(callBack, "请不要重复开启录制");
            return;
        }
        // Set before the asynchronous start, so a second call is refused even while the first is
        // still starting; StartRecordCallback gets the context, room id and caller's callback
        // after the watermark adviser is stopped.
        recording = true;
        addJpg();
        WaterMarkAdviser.getInstance().stop();
        WaterMarkAdviser.getInstance().setCallback(new StartRecordCallback(this, context, roomId, callBack));
    }
    /**
     * Guards against a second stop request while a close is still running.
     */
    private boolean recordStopping = false;

    @Override
    public void stopServerRecord(FHBusiCallBack callBack) {
        if (FHCommonParams.getServerVersion() > 0
                && FHCommonParams.getServerVersion() < 280602) {
            FHLog.addLog(FHCommonParams.getServerVersion() + "版本服务器不支持此功能_stopRecord");
            onErrorBack(callBack, FHCommonParams.getServerVersion() + "版本服务器不支持此功能_startRecord");
            return;
        }
        // Stopping with nothing recorded also clears any stale stopping flag before failing.
        if (!recording) {
            recordStopping = false;
            onErrorBack(callBack, "未开启单边录制功能！");
            return;
        }
        if (recordStopping) {
            onErrorBack(callBack, "请不要频繁调接口！");
            return;
        }
        recordStopping = true;
        CustomerAdviserManager.getInstance().close(new FHBusiCallBack() {

            @Override
            public void onSuccess(String msg) {
                // Only a successful close clears recording; after an error recording stays true,
                // so the stop can be retried.
                recording = false;
                recordStopping = false;
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(String error) {
                recordStopping = false;
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }
    /**
     * Starts the session the server has prepared: camera and audio permission are required first,
     * and their failures go to callback.onError directly.
     */
    @Override
    public void startSession(Context context, FHBusiCallBack callback) {
        if (!FHPermission.getInstance().hasCameraPermission(context)) {
            callback.onError(FHStringParams.fh_camera_error);
            return;
        }
        if (!FHPermission.getInstance().hasAudioPermission(context)) {
            callback.onError(FHStringParams.fh_audio_error);
            return;
        }
        addJpg();
        // On success the reply becomes JoinInfo; teller id, clock offset, session, room and
        // chat-room ids are stored before RTC is initialised, and ClearAfterCallback gets the
        // final outcome.
        AdviserRequests.fetchSessionInfo(new FHBusiCallBack() {
            @Override
            public void onSuccess(String msg) {

                tellerData.setMeeting(true);
                startLiveForegroundService(tellerData.activity);
                joinInfo = GsonUtil.fromJson(msg, JoinInfo.class);
                if (joinInfo != null) {
                    if (!StringUtil.isEmpty(joinInfo.getTellerUid())) {
                        tellerData.tellerUid = joinInfo.getTellerUid();
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLERID", joinInfo.getTellerUid());
                    }

                    // timeStamp is local time minus the server timestamp in ms; a non-numeric
                    // value leaves 0. Example: local 1,000,500 and server 1,000,000 give 500.
                    if (!StringUtil.isEmpty(joinInfo.getTimestamp())) {
                        long timestamp = 0;
                        try {
                            timestamp = (System.currentTimeMillis() - Long.parseLong(joinInfo.getTimestamp()));
                        } catch (Exception e) {

                        }
                        tellerData.timeStamp = timestamp;
                    }
                    // The session id is replaced only when the reply has one, while room id and
                    // call id are always overwritten.
                    if (!StringUtil.isEmpty(joinInfo.getSessionid())) {
                        tellerData.setSessionId(joinInfo.getSessionid());
                    }
                    tellerData.setRoomId(joinInfo.getRoomid());
                    tellerData.callId = joinInfo.getChatroomid();
                    VideoMeetingManager.getInstance().initRtc(AdviserSession.getInstance().activity, AlteVanParams.getVideoChannelType(), new RoomListener(), new ClearAfterCallback(LiveSessionClient.this, callback));
                } else {
                    onErrorBack(callback, FHStringParams.fh_no_session_info);
                }
            }

            @Override
            public void onError(String error) {
                onErrorBack(callback, error);
            }
        });

    }
    // 通过邀请码加入多人会话
    @Override
    public void startInviteSession(Context context, String inviteCode, FHBusiCallBack callback) {
        // Joins another customer's multi-party session by invite code: not master, empty session
        // id, call type MORE_CUSTOM, which closeSession and enterRoom use to pick the quit and
        // join endpoints.
        addLog("startSessionByInviteCode");
        if (tellerData.sessionActive) {
            onErrorBack(callback, "不可重复开启会话！");
            return;
        }
        if (!FHPermission.getInstance().hasCameraPermission(context)) {
            callback.onError(FHStringParams.fh_camera_error);
            return;
        }
        if (!FHPermission.getInstance().hasAudioPermission(context)) {
            callback.onError(FHStringParams.fh_audio_error);
            return;
        }
        // Cleared before the request, so requests posted before the reply send an empty session
        // id.
        tellerData.setSessionId("");
        tellerData.masterCus = false;
        tellerData.sessionActive = true;
        FHLiveSessionParams.setCallType("FH_LIVE_CALL_TYPE_MORE_CUSTOM");
        VideoMeetingManager.getInstance().setSurfaces(tellerData.mainSurface, tellerData.secondSurface, tellerData.thirdSurface, tellerData.fourthSurface);
        // Invite sessions always use video mode 3, matching isVideo true and type "video" below.
        VideoMeetingManager.getInstance().initVideo(3);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addJpg();
        AlteVanParams.setIdentity("customer");
        FHCommonParams.setAddressStampFlag("0");
        FHCommonParams.setTimestampFlag("0");
        tellerData.address = "";

        WaterMarkHelper.getInstance().refreshScale();
        FHTellerParams.setShowWaterMark(false);
        AdviserSession.getInstance().waterMarkFlag = "0";
        FHTellerParams.setIsVideo(true);
        FHTellerParams.setVideoType("video");

        // InstIdCallback receives the server reply together with the caller's callback.
        FHBusiCallBack postSafeCallback
                = new InstIdCallback(this,callback);

        List<String> list = new ArrayList<>();
        String imChannel="";
        // For channel type "all" two fixed channel names are sent comma-separated, the first
        // chosen by whether private IM is configured; any other type is sent unchanged.
        if (AlteVanParams.getImChannelType().equals("all")) {
            if (AlteVanParams.isIsPrivateIM()) {
                imChannel+="netease"+ "," + "qq_in";
            } else {
                imChannel+=("netease"+","+ "qq");
            }
        }else{
            imChannel+=AlteVanParams.getImChannelType();
        }
        Map map = FHParams.getParams();
        map.put("inviteCode", String.valueOf(inviteCode));
        map.put("imChannel", String.valueOf(imChannel));
        // The RTC vendor names let the server pick a media channel this device supports.
        map.put("rtcChannel", "" + VideoMeetingManager.getInstance().getVendorNames());

        FHParams.postSafeNew(ApiPaths.START_INVITE_SESSION, map, postSafeCallback);
    }

    /**
     * Queries the customer's online state; the reply goes straight to callback.
     */
    @Override
    public void onlineCallback(FHBusiCallBack callback) {
        AdviserRequests.queryCustomer(callback);
    }

    /**
     * Tears down after a session: clears call flags and teller id, stops location updates,
     * unregisters from EventBus and drops the singleton.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        callInProgress = false;
        tellerData.sessionActive = false;
        tellerData.tellerUid = "";
        // Both must exist to remove updates; they are null after a successful address lookup or if
        // no location was ever requested.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager=null;
        locationListener=null;
        EventBus.getDefault().unregister(this);
        SystemUtil.setIsmetting(false);
        // The next getInstance builds a new client, while references already held elsewhere keep
        // pointing at this one.
        instance = null;
        waterCallBack=null;
    }
    /**
     * These setters write into the AdviserSession object, and the getters below read the same
     * object through tellerData, taken in the constructor.
     */
    @Override
    public void setAiRecall(boolean isAiRecall) {
        AdviserSession.getInstance().aiRecall = isAiRecall;
    }

    /**
     * Needs an available id in FHBankParams; a null or empty id is logged and ignored, otherwise a
     * UI event asks for that stream's remote rotation.
     */
    @Override
    public void rotateSubStream(boolean rotation) {
        if (FHBankParams.getAvailableId() == null || FHBankParams.getAvailableId().equals("")) {
            addLog("availableId is null");
            return;
        }
        FHPEEvent.postUi("FHLiveMettingParamssetRemoteRotation", FHBankParams.getAvailableId(), rotation);
    }

    /**
     * Posts the rotation for the given user's view as a UI event, with no check on userId.
     */
    @Override
    public void rotationSubStream(String userId, boolean rotation) {
        FHPEEvent.postUi("FHLiveMettingParamssetRotationView", userId, rotation);
    }

    @Override
    public void setTransferArtificial(boolean isTransferArtificial) {
        AdviserSession.getInstance().transferArtificial = isTransferArtificial;
    }

    @Override
    public void setReCallParams(FHReCallParams reCallParams) {
        AdviserSession.getInstance().recallParams = reCallParams;
    }

    @Override
    public void setLaborParams(FHLaborParams laborParams) {
        AdviserSession.getInstance().laborParams = laborParams;

    }

    @Override
    public boolean isTransferArtificial() {
        return tellerData.transferArtificial;
    }

    @Override
    public boolean isAiRecall() {
        return tellerData.aiRecall;
    }

    @Override
    public FHReCallParams getReCallParam() {
        return tellerData.recallParams;
    }

    @Override
    public FHLaborParams getLaborParams() {
        return tellerData.laborParams;
    }

    /**
     * Local teardown of notifications, session manager and business manager happens before the
     * logout request, so it runs even if that request fails.
     */
    @Override
    public void logout(FHBusiCallBack callback) {
        addLog("登出");
        FHBankNotification.getInstance().cancel();
        LiveSessionManager.getInstance().logout();
        BusiManager.getInstance().release(FHTellerParams.getmContext());
        Map map = FHParams.getParams();
        FHParams.post(ApiPaths.LOGOUT, map, new FHStringCallBack(callback));
    }

    /**
     * Closes the session on the AI side for the current session id.
     */
    @Override
    public void closeSessionByAiLeave(FHBusiCallBack callBack) {
        Map map = FHParams.getParams();
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        FHParams.post(ApiPaths.AI_LEAVE, map, new FHStringCallBack(callBack));
    }

    /**
     * Confirms a static resource of the given type; a null type is sent as the text "null" by
     * String.valueOf.
     */
    @Override
    public void staticResourConfirm(String type, FHBusiCallBack callBack) {
        Map map = FHParams.getParams();
        map.put("confirmType", String.valueOf(type));
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        FHParams.post(ApiPaths.STATIC_RESOURCE_CONFIRM, map, new FHStringCallBack(callBack));
    }
    /**
     * Starts a liveness check; each ratio is sent as String.valueOf text, e.g. 0.5f becomes "0.5",
     * with no range checks here.
     */
    @Override
    public void livingCheckStart(float widthRatio, float heightRatio, float xratio, float yratio, String actionSequence, FHBusiCallBack callback) {
        Map map = FHParams.getParams();
        map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        map.put("widthRatio", String.valueOf(widthRatio));
        map.put("heightRatio", String.valueOf(heightRatio));
        map.put("xratio", String.valueOf(xratio));
        map.put("yratio", String.valueOf(yratio));
        map.put("actionSequence", String.valueOf(actionSequence));
        FHParams.post(ApiPaths.LIVING_CHECK_START, map, new FHStringCallBack(callback));
    }
    /**
     * Cancels a call that may still be waiting; refused while the IM channel state is pending.
     */
    @Override
    public void cancelCall(FHBusiCallBack callback) {
        addLog("hangUp 挂断");
        if (ImChannelState.getInstance().pending) {
            onErrorBack(callback, "请稍后再试");
            return;
        }
        // Session flag and call type are reset before any request, so even a failed cancel leaves
        // this client free for a new call.
        tellerData.sessionActive = false;
        FHLiveSessionParams.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
        // Only a call still in progress needs server work; otherwise success is reported at once
        // with an empty message.
        if (callInProgress) {
            callInProgress = false;
            // extraParam null or CALL_EVENT_QUEUE means the call is still queued and is cancelled;
            // any other value closes the session, and since the call type was just reset to
            // normal, closeSession takes the CLOSE_SESSION path.
            if ((AdviserSession.getInstance().extraParam == null ||
                    AdviserSession.getInstance().extraParam.equals("CALL_EVENT_QUEUE"))) {
                FHBankNotification.getInstance().setCallId("");
                FHBusiCallBack delCallBack = new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        onSuccessBack(callback, msg);
                    }

                    @Override
                    public void onError(String error) {
                        onErrorBack(callback, error);
                    }
                };
                // The cancel body is the JSON form of uid, refresh token and app key.
                FHSafe safe = new FHSafe();
                safe.setUid("" + FHParams.getUid());
                safe.setRefreshtoken(FHParams.getRefreshtoken());
                safe.setAppKey("your_app_key");
                FHParams.postSafe(ApiPaths.CANCEL_CALL, GsonUtil.toJson(safe), delCallBack);
            } else {
                closeSession(callback);
            }
        } else {
            onSuccessBack(callback, "");
        }
    }

    /**
     * Picks the close request by call type: normal and AI close the session, MORE_CUSTOM quits the
     * invite session, and for any other type no request is sent.
     */
    @Override
    public void closeSession(FHBusiCallBack callback) {
        callInProgress = false;
        addLog("leave 结束会话");
        tellerData.sessionActive = false;
        if (FHLiveSessionParams.getCallType().equals("FH_LIVE_CALL_TYPE_NORMAL")
                || FHLiveSessionParams.getCallType().equals("FH_LIVE_CALL_TYPE_AI")) {
            FHBusiCallBack delCallBack = new FHBusiCallBack() {
                @Override
                public void onSuccess(String msg) {
                    // Only success resets call type, meeting flag and notification call id and
                    // stops the foreground service; on error that state is kept.
                    FHLiveSessionParams.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
                    tellerData.setMeeting(false);
                    FHBankNotification.getInstance().setCallId("");
                    stopLiveForegroundService(tellerData.activity);
                    onSuccessBack(callback, msg);
                }

                @Override
                public void onError(String error) {
                    onErrorBack(callback, error);
                }
            };
            FHSafe safe = new FHSafe();
            safe.setUid("" + FHParams.getUid());
            safe.setRefreshtoken(FHParams.getRefreshtoken());
            safe.setAppKey("your_app_key");
            FHParams.postSafe(ApiPaths.CLOSE_SESSION, GsonUtil.toJson(safe), delCallBack);
        } else if (FHLiveSessionParams.getCallType().equals("FH_LIVE_CALL_TYPE_MORE_CUSTOM")) {
            FHBusiCallBack quitCallBack = new FHBusiCallBack() {
                @Override
                public void onSuccess(String msg) {
                    FHLiveSessionParams.setCallType("FH_LIVE_CALL_TYPE_NORMAL");
                    tellerData.setMeeting(false);
                    FHBankNotification.getInstance().setCallId("");
                    stopLiveForegroundService(tellerData.activity);
                    onSuccessBack(callback, msg);
                }

                @Override
                public void onError(String error) {
                    onErrorBack(callback, error);
                }
            };
            // The quit body also carries the session id and the master flag as "true" or "false"
            // text.
            String body = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("refreshtoken", "" + FHParams.getRefreshtoken());
                jsonObject.put("appKey", "your_app_key");
                jsonObject.put("uid", "" + FHParams.getUid());
                jsonObject.put("sessionId", "" + AdviserSession.getInstance().sessionId);
                jsonObject.put("isMasterCus", "" + AdviserSession.getInstance().masterCus);
                body = jsonObject.toString();
            } catch (Exception e) {
            }
            // JSONObject.put fails only on invalid values such as a non-finite number; an empty
            // body is reported as an error with an empty message.
            if (StringUtil.isEmpty(body)) {
                quitCallBack.onError("");
                return;
            }
            FHParams.postSafe(ApiPaths.QUIT_INVITE_SESSION, body, quitCallBack);
        }
    }

    /**
     * Completes a room join for the callback stored by joinRoom; mainEvent calls it with "0" when
     * the join succeeds.
     */
    void enterRoom(String msg) {
        if (sessionCallBack == null) {
            return;
        }
        // Audio-only calls switch the media type to audio once in the room.
        if (!FHTellerParams.isIsVideo()) {
            FHClient.getInstance().switchMediaType("audio");
        }
        // A non-master in an invite session registers with JOIN_INVITE_SESSION; every other case
        // queries channel info using msg.
        if (FHLiveSessionParams.getCallType().equals("FH_LIVE_CALL_TYPE_MORE_CUSTOM") && !AdviserSession.getInstance().masterCus) {
            FHBusiCallBack postSafeCallback = new FHBusiCallBack() {
                @Override
                public void onSuccess(String msg) {
                    onSuccessBack(sessionCallBack, msg);
                }

                @Override
                public void onError(String error) {
                    onErrorBack(sessionCallBack, error);
                }
            };
            Map map = FHParams.getParams();
            map.put("sessionId", "" + AdviserSession.getInstance().sessionId);
            FHParams.postSafeNew(ApiPaths.JOIN_INVITE_SESSION, map, postSafeCallback);
        } else {
            AdviserRequests.queryChannelInfo(msg, new FHBusiCallBack() {
                @Override
                public void onSuccess(String msg) {
                    onSuccessBack(sessionCallBack, msg);
                }

                @Override
                public void onError(String error) {
                    onErrorBack(sessionCallBack, error);
                }
            });
        }
    }
    /**
     * Runs on an EventBus background thread, so the 10-second sleep and the blocking geocoder do
     * not hold up the main thread; results return as UiEvents to mainEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ansEvent(AnsEvent ansEvent) {
        if (ansEvent == null) {
            return;
        }
        switch (ansEvent.getType()) {
            case "fh_getLocationTime":
                // Waits 10 s and fires only if the tag is unchanged: a location update or failed
                // request clears it and a newer request replaces it. Example: tag T1 with no
                // update for 10 s posts the error or no_water event.
                SystemClock.sleep(10000);
                String time = ansEvent.getMsg();
                if (!StringUtil.isEmpty(locationTimeMsg) && time.equals(locationTimeMsg)) {
                    locationTimeMsg = "";
                    if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                        EventBus.getDefault().post(new UiEvent("getAddressLocationerror", "waterError"));
                    } else {
                        EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                    }
                }
                break;
            case "getAddressLocation":
                // Turns the location from the listener into a text address using the first
                // geocoder result.
                Location location = (Location) ansEvent.getObj();
                String addr = "";
                try {
                    Geocoder geocoder = new Geocoder(FHBankParams.getmContext(), Locale.getDefault());
                    if (geocoder.isPresent()) {
                        List<Address> addresses = geocoder.getFromLocation(
                                location.getLatitude(),
                                location.getLongitude(),
                                1);
                        if (addresses == null) {
                            if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                                EventBus.getDefault().post(new UiEvent("getAddressLocationerror", "waterError"));
                            } else {
                                EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                            }
                            return;
                        }

                        Address address = addresses.get(0);
                        if (address != null) {
                            if (address.getThoroughfare() != null) {
                                // Admin area, locality and sub-locality, then a line with the
                                // street or, failing that, the feature name; null parts become the
                                // text "null", which is stripped before watermarks are built.
                                addr = (address.getAdminArea() + address.getLocality() + address.getSubLocality() + "\n" + address.getThoroughfare());
                            } else {
                                if (address.getFeatureName() != null) {
                                    addr = (address.getAdminArea() + address.getLocality() + address.getSubLocality() + "\n" + address.getFeatureName());
                                } else {
                                    addr = (address.getAdminArea() + address.getLocality() + address.getSubLocality());
                                }
                            }
                            // Watermarks are built only while a request is marked active; the flag
                            // is cleared below.
                            if (isGetLocationTime) {
                                WaterMarkHelper.getInstance().buildWaterMarks(addr.replace("null", ""));
                            }
                        } else {
                            if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                                EventBus.getDefault().post(new UiEvent("getAddressLocationerror", "waterError"));
                            } else {
                                EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                            }
                            return;
                        }
                    } else {
                        if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                            EventBus.getDefault().post(new UiEvent("getAddressLocationerror", "waterError"));
                        } else {
                            EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                        }
                        return;
                    }
                    // Updates stop only after a usable address; the early returns above leave them
                    // running, and any exception here is swallowed and handled by the
                    // empty-address check below.
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                    locationListener = null;
                } catch (Exception ex) {

                }


                isGetLocationTime = false;
                // An empty address fails only when a watermark is required or coordinates were
                // asked for; a found address also reports waterSuccess, which answers "no_water".
                if (StringUtil.isEmpty(addr)) {
                    addLog("get location error : data is empty");
                    if ((AdviserSession.getInstance().waterMarkFlag.equals("1") || waitingForLocation)) {
                        EventBus.getDefault().post(new UiEvent("getAddressLocationerror", "waterError"));
                    } else {
                        EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                    }
                } else {
                    EventBus.getDefault().post(new UiEvent("no_water", "waterSuccess"));
                }
                break;
        }

    }

    /**
     * Pending checkWaterMark callback; mainEvent clears it before calling it, so it is answered at
     * most once.
     */
    private FHBusiCallBack waterCallBack;

    /**
     * Runs on the main thread and completes work started by requestLocation and the room join.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(UiEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case "fh_adviser_updateLocation":
                // A refresh drops the pending check and uses an empty callback, so a new location
                // only rebuilds the watermarks through ansEvent.
                waterCallBack = null;
                requestLocation(new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                break;
            case "waterError":
                if (waterCallBack != null) {
                    FHBusiCallBack pending = waterCallBack;
                    waterCallBack = null;
                    pending.onError(event.getMsg());
                }
                break;
            case "waterSuccess":
                if (waterCallBack != null) {
                    FHBusiCallBack pending = waterCallBack;
                    waterCallBack = null;
                    pending.onSuccess("no_water");
                }
                break;
            // A successful room join continues in enterRoom with message "0".
            case "FHLiveMettingParamsjoinRoomSuccess":
                enterRoom("0");
                break;

        }
    }
    /**
     * Calls the base init, then stores the context for location and business setup, sets language
     * zh and the customer identity; the base status is returned unchanged.
     */
    @Override
    public int init(Application context,String cid,String privateKey) {
        int status = super.init(context, cid,  privateKey);
        FHBankParams.setmContext(context);
        FHBankParams.setLanguage("zh");
        AlteVanParams.setIdentity("customer");
        return status;
    }

    /**
     * Does the same follow-up as init after the base config, again returning its status.
     */
    @Override
    public int config(Application context, String cid, String privateKey) {
        int status = super.config(context, cid,  privateKey);
        FHBankParams.setmContext(context);
        FHBankParams.setLanguage("zh");
        AlteVanParams.setIdentity("customer");
        return status;
    }

    /**
     * Logs in, or rebinds the customer inside a running session; the EventBus registration lets
     * the location and join events reach this client.
     */
    @Override
    public void login(String uid, int userType, String accessToken, FHBusiCallBack callBack) {
        //订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inside a session only a light request is made, with the new uid, the current uid and the
        // session id; no IM channel setup follows.
        if (tellerData.inSession) {
            // The uid is logged Base64-encoded rather than as plain text.
            addLog("会话中登录" + Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP));
            Map map = FHParams.getParams();
            map.put("touId", "" + FHParams.getUid());
            map.put("cusuid", String.valueOf(uid));
            map.put("sessionid", "" + AdviserSession.getInstance().sessionId);
            FHParams.post(ApiPaths.LOGIN_IN_SESSION, map, new FHStringCallBack(callBack));
            return;
        } else {
            addLog("登录" + Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP));
        }

        FHBusiCallBack loginCallBack = new FHBusiCallBack() {
            @Override
            public void onSuccess(String msg) {
                FHBankNotification.getInstance().init();
                callBack.onSuccess(msg);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        };
        // An empty uid skips the login request, but BusiManager init and YUV loading below still
        // run.
        if (!StringUtil.isEmpty(uid)) {
            FHLoginSafe safe = new FHLoginSafe();
            safe.setUid(String.valueOf(uid));
            safe.setUtype(String.valueOf(userType));
            safe.setAccesstoken(String.valueOf(accessToken));
            safe.setAppKey("your_app_key");
            List list = new ArrayList<>();
            AlteVanParams.setIdentity("customer");
            int serverVersion = FHCommonParams.getServerVersion();
            String imChannel = "qq";
            // Known servers below 280400 get one fixed channel; the multi-channel state sends
            // three fixed names; type "all" sends the private or public entry plus a second fixed
            // one; otherwise the configured type alone. Example: version 280300 gives one entry
            // even with multiChannel set.
            if (serverVersion > 0 && FHCommonParams.getServerVersion() < 280400) {
                list.add("qq");
            } else if (ImChannelState.getInstance().multiChannel) {
                list.addAll(Arrays.asList("qq,qq_in,netease".split(",")));
            } else if (AlteVanParams.getImChannelType().equals("all")) {
                if (AlteVanParams.isIsPrivateIM()) {
                    FHLog.addLog("TellerPresenter-多通道-私有IM配置");
                    list.add("qq_in");
                    imChannel = "qq_in";
                } else {
                    FHLog.addLog("TellerPresenter-多通道-公有IM配置");
                    list.add("qq");
                }
                list.add("netease");
                new StringBuilder().append(imChannel).append(",netease");
            } else {
                list.add(AlteVanParams.getImChannelType());
                new StringBuilder().append(AlteVanParams.getImChannelType());
            }
            safe.setImChannelList(list);
            new GsonUtil();
            // TellerPresenterCallBackAlt gets the presenter and loginCallBack, which initialises
            // notifications on success before forwarding.
            FHParams.postSafe(ApiPaths.LOGIN, GsonUtil.toJson(safe), new TellerPresenterCallBackAlt(presenter, loginCallBack));
        }
        BusiManager.getInstance().init(FHBankParams.getmContext());
        toLoadYuv(FHBankParams.getmContext());
    }

    @Override
    public String getTellerId() {
        return tellerData.tellerUid;
    }

    /**
     * Dispatches on the API name after the base handling; missing info or name gets an error only
     * if a callback exists, and an exception inside a case is swallowed.
     */
    @Override
    public void callExperimentalAPI(FHPrivApiInfo privApiInfo) {
        super.callExperimentalAPI(privApiInfo);
        if (privApiInfo == null || StringUtil.isEmpty(privApiInfo.getApi())) {
            if (privApiInfo != null && privApiInfo.getCallBack() != null) {
                onErrorBack(privApiInfo.getCallBack(), "callExperimentalAPI 缺少必要参数！");
            }
            return;
        }

        try {
            switch (privApiInfo.getApi()) {
                case "getCoordinate":
                    // Makes the listener return raw coordinates to this callback instead of doing
                    // an address lookup.
                    waitingForLocation = true;
                    requestLocation(privApiInfo.getCallBack());
                    break;
                // The language is saved in shared preferences under the key as spelled, then
                // applied to FHBankParams.
                case "setLanguage":
                    SharedPreUtil.getInstance(privApiInfo.getParams().getContext())
                            .saveKeyStringValue("lanaguage", privApiInfo.getParams().getLanaguage());
                    FHBankParams.setLanguage(privApiInfo.getParams().getLanaguage());
                    break;
                case "leaveRoom":
                    VideoMeetingManager.getInstance().leaveRoom(privApiInfo.getCallBack());
                    break;
                case "cusOnThePhone":
                    String isPhone = privApiInfo.getParams().getIsPhone();
                    Map map = FHParams.getParams();
                    map.put("sessionid", "" + AdviserSession.getInstance().sessionId);
                    map.put("isphone", String.valueOf(isPhone));
                    // Reports the customer's phone state without waiting for a result, since no
                    // callback is passed.
                    FHParams.post(ApiPaths.CUS_ON_THE_PHONE, map, new FHStringCallBack((FHBusiCallBack) null));
                    break;
                case "autoFocus":
                    FHPEEvent.postUi("FHLiveMettingParamsautoFocus", "");
                    break;
                case "restart_video":
                    FHBusiCallBack calBack = privApiInfo.getCallBack();
                    // Reuses the stored join info: the room is left, then RTC is set up again, and
                    // ClearStateCallback reports to the caller.
                    if (joinInfo != null) {
                        VideoMeetingManager.getInstance().leaveRoom(null);
                        VideoMeetingManager.getInstance().initRtc(AdviserSession.getInstance().activity, AlteVanParams.getVideoChannelType(), new RoomListener(), new ClearStateCallback(LiveSessionClient.this, calBack));
                    } else {
                        onErrorBack(calBack, FHStringParams.fh_no_session_info);
                    }
                    break;
            }
        } catch (Exception ex) {

        }

    }
    /**
     * Marks a location request as active for ansEvent; set by requestLocation, cleared on failure
     * and after an address lookup.
     */
    private boolean isGetLocationTime = false;
    /**
     * Tag of the latest location request used by the timeout; empty means nothing is pending.
     */
    private String locationTimeMsg = "";

    /**
     * Set by the getCoordinate API and cleared after the first handled location; while set, a
     * missing location or address counts as an error.
     */
    private boolean waitingForLocation = false;
    boolean locationReady = false;

    /** Clears the call flags after a failed open, so the next call starts afresh. */
    void resetState() {
        callInProgress = false;
        locationReady = false;
        tellerData.calling = false;
    }

    /** Retries a call refused for a stale IM login: logs out, then logs in again with the call data. */
    void retryCall(CallData callData, FHBusiCallBack callback) {
        logoutThenCall(callData, callback);
    }

    /** Joins the session the server opened; the room-join result comes back through enterRoom. */
    void joinSession(String json, FHBusiCallBack callback) {
        joinInfo = GsonUtil.fromJson(json, JoinInfo.class);
        // A reply that does not parse to JoinInfo is reported with the generic HTTP error and no
        // room join is tried.
        if (joinInfo == null) {
            onErrorBack(callback, com.altevan.fhcommon.bean.FHContents.getFhLiveHttpError());
            return;
        }
        joinRoom(callback);
    }

    /**
     * Creates the client lazily under the class lock, checking twice so calls after creation skip
     * the lock.
     */
    public static FHLiveClient getInstance() {
        if (instance == null) {
            synchronized (LiveSessionClient.class) {
                if (instance == null) {
                    instance = new LiveSessionClient();
                }
            }
        }
        return instance;
    }

    /**
     * Cleared by releaseResources, so getInstance then creates a new client.
     */
    private static LiveSessionClient instance;
}

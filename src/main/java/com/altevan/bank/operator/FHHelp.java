/*
 * Static entry point that ties an app to the video meeting, chatroom and IM layers. initVideo and
 * restartVideo both start RTC with the adapter from getListener, which forwards each callback the
 * local AlteVanRoomLisenter declares, and join the room from JoinInfo once RTC init succeeds. Only
 * initVideo then switches the media type. The other methods hand off to singletons
 * (VideoMeetingManager, AdviserSession, AppState, LiveSessionManager, NativeLibLoader) that hold
 * the shared state, and the string constants are event keys sent through the postUi wrappers to
 * FHPEEvent.
 */
package com.altevan.bank.operator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.Ids;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.utils.NativeLibLoader;
import com.altevan.bank.bean.JoinInfo;
import com.altevan.bank.client.AppState;
import com.altevan.core.LiveSessionManager;
import com.altevan.core.VideoMeetingManager;
import com.altevan.core.WaterMarkHelper;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

/**
 * 入口
 * 所有对外接口都在这
 */
@Deprecated
public class FHHelp {
    /**
     * Prefix joined directly to the suffix with no separator, so INIT_VIDEO is
     * "FHLiveMettingParamsinitVideo" and ON_USER_JOIN is "FHLiveMettingParamsonUserJoin"; keys
     * built this way cannot collide with the unprefixed FH_ keys below.
     */
    public static final String event = "FHLiveMettingParams";
    //init
    public static final String INIT_VIDEO = event + "initVideo";
    public static final String SET_REMOTE_VIEW = event + "setRemoteView";
    public static final String SET_REMOTE_MAIN_VIEW = event + "setRemoteMainView";
    public static final String SET_REMOTE_ROTATION = event + "setRemoteRotation";
    public static final String UPT_LOCAL_VIEW = event + "uptLocalView";
    public static final String UPT_CAMERA_PARENT_VIEW = event + "uptCameraParentView";
    public static final String START_SCREEN = event + "startScreen";
    public static final String UPT_SCREEN = event + "uptScreen";
    public static final String TAKE_SNAP = event + "takeSnap";
    //call
    public static final String ON_USER_JOIN = event + "onUserJoin";
    public static final String ON_USER_SUBSTREAM = event + "onUserSubStream";
    public static final String ON_USER_SUBSTREAM_AVAILABLE = event + "onUserSubStreamAvailable";

    public static final String ON_USER_LEAVE = event + "onUserLeave";

    public static final String CHANGE_CAMERA = event + "changeCamera";

    public static final String SWITCH_CAMERA = event + "switchCamera";

    public static final String AUTO_FOCUS = event + "autoFocus";

    public static final String CHANGE_PPT = event + "changePPT";

    public static final String CHANGE_SCREEN = event + "changeScreen";

    public static final String BACK_METTING = event + "backMetting";

    public static final String MUTE_LOCAL_AUDIO = event + "muteLocalAudio";

    public static final String MUTE_ALL_REMOTE_AUDIO = event + "muteAllRemoteAudio";

    public static final String MUTE_LOCAL_VIDEO = event + "muteLocalVideo";


    /**
     * Runs two async steps in sequence: initRtc with the application context, so the activity
     * itself is not passed on, and only on its success joinRoom with joinInfo's room id. Both
     * onError bodies are empty, so nothing here reacts to a failed init or join.
     */
    public static void initVideo(Activity activity, JoinInfo joinInfo, AlteVanRoomLisenter lisenter) {
        getFHLiveMettingManager().initRtc(activity.getApplicationContext(),
                AlteVanParams.getVideoChannelType(), FHHelp.getListener(lisenter), new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        VideoMeetingManager.getInstance().joinRoom(joinInfo.getRoomid(), new FHBusiCallBack() {
                            @Override
                            public void onSuccess(String b) {
                                // The media type is read from the static FHTellerParams flag when
                                // the join succeeds, not when initVideo is called; if the flag is
                                // false at that moment, "audio" is sent.
                                if (FHTellerParams.isIsVideo()) {
                                    FHClient.getInstance().switchMediaType("video");
                                } else {
                                    FHClient.getInstance().switchMediaType("audio");
                                }
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * Unprefixed event keys, unlike the "FHLiveMettingParams" group above.
     */
    public static final String FH_QUIT = "quit";
    public static final String FH_ON_QUIT = "onQuit";
    public static final String FH_FLOAT_ACTIVITY_BACK = "float_activity_back";
    public static final String FH_REMOVE_FLOAT = "removeFloat";
    public static final String FH_ON_HOME_BACK = "onHomeBack";

    public static VideoMeetingManager getFHLiveMettingManager() {
        return VideoMeetingManager.getInstance();
    }

    /**
     * Releases the meeting held by the same VideoMeetingManager instance that
     * getFHLiveMettingManager returns.
     */
    public static void releaseFHLiveMettingManager() {
        VideoMeetingManager.getInstance().releaseMeeting();
    }

    /**
     * Builds a new adapter on each call that captures lisenter without a null check, so a null
     * lisenter only fails with a NullPointerException when the first event arrives.
     */
    public static FHRtcApi.AlteVanRoomLisenter getListener(AlteVanRoomLisenter lisenter) {
        return new FHRtcApi.AlteVanRoomLisenter() {
            @Override
            public void onEnterRoom() {
                lisenter.onEnterRoom();
            }

            @Override
            public void onUserJoinSuccess(String userID) {
                lisenter.onUserJoinSuccess(userID);
            }

            @Override
            public void onFirstVideoFrame(String userId) {
                lisenter.onFirstVideoFrame(userId);
            }

            @Override
            public void onUserJoin(String userID) {

                lisenter.onUserJoin(userID);
            }

            @Override
            public void onUserSubStream(String userID, boolean flag) {
                lisenter.onUserSubStream(userID, flag);
            }

            @Override
            public void onUserLeave(String userID) {
                lisenter.onUserLeave(userID);
            }

            @Override
            public void onError(String msg) {
                lisenter.onError(msg);
            }

            @Override
            public void onNetworkQuality(String userID, int quality) {
                lisenter.onNetworkQuality(userID, quality);
            }

            @Override
            public void onUserAudioAvailable(String userID, boolean b) {
                lisenter.onUserAudioAvailable(userID, b);
            }

            @Override
            public void onWaring(String msg) {
                lisenter.onWaring(msg);
            }

            @Override
            public void onLocalQuality(int quality) {
                lisenter.onLocalQuality(quality);
            }

            // Recording events are not forwarded, because AlteVanRoomLisenter has no matching
            // methods.
            public void onLocalRecordBegin(int code, String path) {
            }

            public void onLocalRecordComplete(int code, String path) {
            }

            public void onLocalRecording(long duration, String path) {
            }
        };
    }

    /**
     * The four surfaces are passed by position as local, remote, remote sub-stream and screen, so
     * swapping arguments routes video to the wrong view.
     */
    public static void setSurfaceView(FHBaseSurface localSurface, FHBaseSurface remoteSurface, FHBaseSurface remoteSubSurface, FHBaseSurface screenSurface) {
        VideoMeetingManager.getInstance().setSurfaces(localSurface, remoteSurface, remoteSubSurface, screenSurface);
    }

    public static void reStartCamera() {
        VideoMeetingManager.getInstance().resumeCamera();
    }

    public static void leaveRoom() {
        // The cast picks the FHBusiCallBack-typed leaveRoom for the null argument, so the caller
        // gets no completion callback.
        VideoMeetingManager.getInstance().leaveRoom((FHBusiCallBack) null);
    }

    //callback_listener
    public static final String FH_ON_USER_JOIN = "onUserJoined";
    public static final String FH_ON_USER_LEAVE = "onUserLeave";
    public static final String VIDEO_EVENT_ERROR = "video_event_error";
    public static final String FH_VIDEO_1ST_FRAME = "1st_frame";
    //reLogin
    public static final String FH_RELOGIN = "reLogin";
    //newNotification
    public static final String FH_NEW_NOTI = "newNotification";
    public static final String FH_NOTI = "notification";
    public static final String FH_SEND_MSG = "sendMsg";
    public static final String FH_GET_WATER_STAIN = "getWaterStain";

    //视频
    public static final String FH_CLOSE_VIDEO = "closeVideo";
    public static final String FH_INIT_VIDEO = "initVideo";
    public static final String FH_CHANGE_VIDEO = "changeVideo";
    public static final String FH_UPT_VIDEO_TYPE = "uptVideoType";
    public static final String FH_UPT_VIDEO_QUALITY = "uptVideoQuality";
    public static final String FH_AUTO_BACK = "fh_auto_back";
    public static final String FH_VIDEO_AUTO_FOCUS_CAMERA = "fh_auto_focus";

    public static final String FH_UPT_TELLER_STATUS = "uptTellerStatus";


    public static final String FH_MIN_LIVE = "fhMinLive";

    public static final String FH_CLOSE_PHONE = "fh_close_phone";
    //更新语音状态
    public static final String FH_UPT_CALL_TYPE = "uptCallType";

    //客服关闭视频
    public static final String FH_TELLER_CLOSE_VIDEO = "tellerCloseVideo";
    //对客服视频状态
    public static final String TELLER_VIDEO_TYPE = "tellerVideoType";

    /**
     * Same init-then-join chain as initVideo, but the join is given a null callback, so no media
     * type switch follows a successful rejoin.
     */
    public static void restartVideo(Activity activity, JoinInfo joinInfo, AlteVanRoomLisenter lisenter) {
        getFHLiveMettingManager().initRtc(activity.getApplicationContext(),
                AlteVanParams.getVideoChannelType(), FHHelp.getListener(lisenter), new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        VideoMeetingManager.getInstance().joinRoom(joinInfo.getRoomid(), null);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    //-----------客服-----------
    //电话
    public static final String FH_PHONE_STATE = "fh_phone_state";
    /**
     * Phone states as plain ints: 0 idle, 1 calling, 2 on a call; FH_PHONE_STATE names the event
     * that carries them.
     */
    public static final int FH_PHONE_STATE_IDLE = 0;
    public static final int FH_PHONE_STATE_CALLING = 1;
    public static final int FH_PHONE_STATE_ON = 2;
    public static final String FH_RESTART = "restart_bank";
    public static final String ERROR_MSG_SHOW_POP = "error_msg_show_pop";
    //更新客服号码
    public static final String FH_UPT_TELLER_ID = "upt_teller_id";
    //切换摄像头
    public static final String FH_SWITCH_CAMERA = "switchCamera";
    //静音音频
    public static final String FH_MUTE_LOCAL_AUDIO = "muteLocalAudio";
    public static final String FH_MUTE_LOCAL_VIDEO = "muteLocalVideo";
    //全部静音
    public static final String FH_MUTE_REMOTE_AUDIO = "muteRemoteAudio";
    public static final String FH_CHANGE_SCREEN = "changeScreen";
    //返回会议
    public static final String FH_BACK_METTING = "backMetting";
    //swiching_surface
    public static final String FH_VIDEO_SWITCH_SURFACE = "switchSurface";
    public static final String FH_FINISH_VIDEO = "finishVideo";
    public static final String FH_CONTINUE_CALL = "fhContinueCall";
    //屏幕旋转是否可用
    public static final String FH_ROTATION_AVAILABLE = "fh_rotation_available";
    public static final String FH_CHANGE_AUDIO = "changeAudio";
    public static final String FH_INIT_LIVE = "initLive";

    public static final String FH_INIT_CALL = "initCall";
    public static final String FH_CALL_TELLER = "call_teller";


    //支持PPT
    public static final String FH_CHANGE_PPT = "changePPT";

    /**
     * Asks the server for the chatroom's members and, on success, parses the JSON into Ids. It
     * sets the local member type, posts ON_USER_JOIN for the member whose accid matches, and
     * caches the array in AdviserSession. The onError body is empty, so a failed query leaves
     * earlier state untouched.
     */
    public static void getChatroomMemers(String chatroomid, String accid) {
        final AdviserRequests adviserPresenter = new AdviserRequests();
        adviserPresenter.queryChatroom(String.valueOf(chatroomid), new FHBusiCallBack() {
            @Override
            public void onSuccess(String metters) {
                // Gson returns null for empty JSON, which the check below handles; malformed JSON
                // throws JsonSyntaxException, and nothing here catches it.
                final Ids mettersId = new Gson().fromJson(metters, Ids.class);
                if (mettersId != null && mettersId.getData() != null) {
                    // With null data or an empty array nothing is posted and chatMembers keeps its
                    // previous value.
                    if (mettersId.getData().length > 0) {
                        ChatMemberInfo[] data = mettersId.getData();
                        for (ChatMemberInfo sinfo : data) {
                            // Members with a null accid are skipped.
                            if (sinfo.getAccid() != null && sinfo.getAccid().equals(FHParams.getUaccid())) {
                                FHCommonParams.setMemberType(sinfo.getMemberType());
                            }
                        }
                        ChatMemberInfo[] dataRemove = mettersId.getData();
                        for (ChatMemberInfo info : dataRemove) {
                            // Each entry whose accid equals the accid argument is posted to the UI
                            // as ON_USER_JOIN with the ChatMemberInfo as payload, so duplicate
                            // entries produce duplicate posts.
                            if (info.getAccid() != null && info.getAccid().equals(accid)) {
                                if (info == null || StringUtil.isEmpty(info.getAccid())) {
                                    return;
                                }
                                FHPEEvent.postUi(ON_USER_JOIN, info);
                            }
                        }
                        // Replaces the whole cached member array, only when the response held at
                        // least one member.
                        AdviserSession.getInstance().chatMembers = mettersId.getData();
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Gets the NativeLibLoader for the context and calls loadLibcxx with that same context.
     */
    public static void toLoadYuv(Context context) {
        NativeLibLoader.getInstance(context).loadLibcxx(context);
    }

    /**
     * Copies assets from srcDir to dstDir through the same NativeLibLoader instance obtained for
     * the context.
     */
    public static void copyAssetsToDst(Context context, String srcDir, String dstDir) {
        NativeLibLoader.getInstance(context).copyAsset(context, srcDir, dstDir);
    }

    /**
     * Stores the value as AppState's mode, and getForceUseAddress reads it back from there, so
     * both go through AppState and not a field of this class.
     */
    public static void setForceUseAddress(String forceUseAddress) {
        AppState.setMode(forceUseAddress);
    }

    public static String getForceUseAddress() {
        return AppState.getMode();
    }

    /**
     * The activity is stored in both AdviserSession and AppState; release clears the AppState copy
     * directly and leaves AdviserSession to its own release.
     */
    public static void setActivity(Activity activity) {
        AdviserSession.getInstance().activity = activity;
        AppState.setActivity(activity);
    }

    public static void release() {
        AdviserSession.getInstance().release();
        AppState.setActivity(null);
    }

    /**
     * Passes the address string to WaterMarkHelper, which builds the watermarks from it.
     */
    public static void setAddress(String address) {
        WaterMarkHelper.getInstance().buildWaterMarks(address);
    }

    /**
     * Writes a static field on AdviserSession, so the value is shared by every session rather than
     * the current instance only.
     */
    public static void setMsgPhone(String msgPhone) {
        AdviserSession.permissionTip = msgPhone;
    }

    /**
     * Takes the Application, not an Activity, and passes it to LiveSessionManager.initSdks.
     */
    public static void initRTC(Application application) {
        LiveSessionManager.getInstance().initSdks(application);
    }

    /**
     * Registers AdviserSession's user status listener while initialising IM, then logs in with
     * account and token and relays the login result unchanged. callBack is dereferenced only when
     * login finishes, so a null callBack fails then, not at call time.
     */
    public static void initIM(Context context, String appkey, String account, String token, final FHBusiCallBack callBack) {
        LiveSessionManager.getInstance().initIm(context, appkey, AdviserSession.getInstance().getUserStatusListener());
        LiveSessionManager.getInstance().login(account, token, new FHBusiCallBack() {
            @Override
            public void onSuccess(String msg) {
                callBack.onSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Returns a new AdviserRequests on every call; nothing is cached here.
     */
    public static AdviserRequests getTellerPresenter() {
        return new AdviserRequests();
    }

    //--------------post----------------
    public static void postUi(String event, String code, Object o) {
        FHPEEvent.postUi(event, code, o);
    }

    public static void postUi(String event, Object o) {
        FHPEEvent.postUi(event, o);
    }

    public static void postUi(String event, String code) {
        FHPEEvent.postUi(event, code);
    }
}

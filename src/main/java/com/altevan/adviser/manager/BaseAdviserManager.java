/*
 * Drives one adviser video session from open to close for a customer or teller subclass. A
 * subclass's open calls prepareSession, which may first switch the teller state before login
 * starts the IM session. ConnectCallback, RoomJoinCallback, VideoJoinCallback and
 * StartRoomCallback then chain RTC init, room creation and room join. joinRoom finally reports the
 * own-record chat start to the server and answers the caller. The callbacks fill in the session
 * object, roomId and pendingCallBack before joinRoom reads them, and close stops recording, tells
 * the server, keeps finished recordings and releases the meeting.
 */
package com.altevan.adviser.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.view.TextureView;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.utils.RecordFileUtil;
import com.altevan.core.ImChannelState;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.base.AlteVanModeManager;
import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdviserManager {
    /**
     * Caller's callback for the join. VideoJoinCallback stores it and joinRoom answers it, so
     * joinRoom does nothing until a room creation has succeeded.
     */
    FHBusiCallBack pendingCallBack;
    /**
     * Room id from the open reply. ConnectCallback writes it and VideoJoinCallback uses it for the
     * RTC join.
     */
    String roomId;
    protected AdviserRequests adviser;
    /**
     * Session state shared with the callbacks. Subclasses set it to the AdviserSession singleton
     * in their constructors, the same object that joinRoom and close read through getInstance.
     */
    protected AdviserSession session;

    /**
     * Both notify helpers drop the message when no callback was given, so every path can call them
     * without its own null check.
     */
    public static void notifySuccess(FHBusiCallBack back, String msg) {
        if (back == null) return;
        back.onSuccess(msg);
    }

    public static void notifyError(FHBusiCallBack back, String msg) {
        if (back == null) return;
        back.onError(msg);
    }

    /**
     * Only resets the session flags and takes the video channel type from the recording channel.
     * Subclasses call it first and then start the connection themselves.
     */
    public void open(Context context, String uid, FHBusiCallBack back) {
        AlteVanParams.setVideoChannelType(FHLiveSessionParams.getRecordVideoChannel());
        session.closed = false;
        session.setOpened(true);
        session.meeting = false;
    }

    /**
     * 异步事件响应
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyEvent(FHAsyEvent event) {
        // The base handlers only filter out null or typeless events; subclasses call them and then
        // switch on the type.
        if (event == null || StringUtil.isEmpty(event.getType())) {
            return;
        }
    }

    /**
     * UI事件响应
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent event) {
        if (event == null || StringUtil.isEmpty(event.getType())) {
            return;
        }
    }

    /**
     * 加入房间
     */
    protected final void joinRoom() {
        // Runs only after VideoJoinCallback has stored the caller's callback. It is reached from
        // StartRoomCallback or from a joinRoomSuccess UI event in a subclass.
        if (pendingCallBack == null) return;

        FHTellerManager.getInstance().changeCamare();

        FHBusiCallBack callback = new FHBusiCallBack() {
            @Override
            public void onSuccess(String response) {
                // On success, local recording starts only when recording is on, the subclass's
                // own-record request follows, and the caller receives the session id as text.
                if (AlteVanParams.isIsRecord()) {
                    FHPEEvent.postUi("FHLiveMettingParamsstartLocalRecording", "");
                }
                sendOwnRecordRequest();
                BaseAdviserManager.notifySuccess(pendingCallBack, "" + AdviserSession.getInstance().sessionId);
            }

            @Override
            public void onError(String msg) {
                BaseAdviserManager.notifyError(pendingCallBack, msg);
            }
        };

        Map<String, String> params = FHParams.getParams();
        params.put("channelId", "0");
        params.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        // A customer sends uType 0 with the extra info set in open (its uid); any other identity
        // sends uType 2 with its own uid.
        if (AlteVanParams.getIdentity().equals("customer")) {
            params.put("uType", "0");
            params.put("instId", AdviserSession.getInstance().getExtraInfo());
        } else {
            params.put("uType", "2");
            params.put("instId", FHParams.getUid() + "");
        }
        FHParams.post(ApiPaths.ownRecordStartChat, params, new FHStringCallBack(callback));
    }

    abstract protected void sendOwnRecordRequest();

    /**
     * Starts the IM session for sessionId with sec set to 1. ConnectCallback continues the chain
     * and may call login again after a re-login.
     */
    final void login(final String sessionId, final Context context, final FHBusiCallBack back) {
        AdviserRequests.startIMSession(sessionId, "{\"sec\":\"1\"}", new ConnectCallback(this, context, back, sessionId));
    }

    /**
     * 开启视频采集,未连接时不开启视频采集
     *
     * @param textureView 显示采集的视图
     */
    public final void startCapture(TextureView textureView) {
        // Capture needs an open connection; without one the call returns before anything is set
        // up.
        if (!FHTellerParams.isConnected()) return;

        AlteVanParams.setVideoQuality(FHTellerParams.getRecordQuality());

        // Orientation is read from the view's current configuration, so a device held sideways
        // captures in landscape.
        if (textureView.getContext().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AlteVanParams.setLandscape(true);
        } else {
            AlteVanParams.setLandscape(false);
        }

        // Surfaces are set before the local view starts, and registering the meeting lets it
        // receive posted events.
        VideoMeetingManager.getInstance().setSurfaces(session.mainSurface, session.secondSurface, session.thirdSurface, session.fourthSurface);

        VideoMeetingManager meeting = VideoMeetingManager.getInstance();
        FHPEEvent.register(meeting);
        meeting.cameraView = textureView;
        meeting.videoModeApi = AlteVanModeManager.getVideoManager();
        // The camera id goes into the global params before initCamera and onto the capture object
        // after it, both from the initial record camera id.
        AlteVanParams.setCameraID(FHLiveSessionParams.getInitRecordCameraId());
        meeting.videoModeApi.initAudio();
        meeting.videoModeApi.initCamera(meeting.cameraView);
        meeting.videoModeApi.getCameraCapture().setCameraID(FHLiveSessionParams.getInitRecordCameraId());
        // The frame listener is attached to both audio and camera capture only when one is set on
        // the meeting.
        if (meeting.frameListener != null) {
            meeting.videoModeApi.getAudioCapture().setAlteVanFrameLisenter(meeting.frameListener);
            meeting.videoModeApi.getCameraCapture().setAlteVanFrameLisenter(meeting.frameListener);
        }
        meeting.videoModeApi.changeCamera();
        // cameraReady is set before the capture params are applied and the frame timer and preview
        // start.
        meeting.cameraReady = true;
        meeting.applyCaptureParams(meeting.captureParams);
        meeting.startFrameTimer();
        meeting.startLocalView(meeting.previewSurface);
        VideoMeetingManager.getInstance().lightDetectEnabled = true;
    }

    /**
     * 必要时先切换柜员状态，再开启会话
     *
     * @param sessionId       会话标识
     * @param context         上下文
     * @param connectCallback 连接回调
     */
    protected final void prepareSession(final String sessionId, final Context context, final FHBusiCallBack connectCallback) {
        // When the IM channel is enabled and its state is anything but 22, the teller state is
        // changed to 1 first, and login runs only after that succeeds. A failure ends the chain
        // with the error.
        if (ImChannelState.Config.getInstance().enabled && 22 != ImChannelState.Config.getInstance().state) {
            FHBusiCallBack callback = new FHBusiCallBack() {
                @Override
                public void onSuccess(String response) {
                    login(sessionId, context, connectCallback);
                }

                @Override
                public void onError(String msg) {
                    notifyError(connectCallback, msg);
                }
            };
            FHLiveTeller.getInstance().changeTellerState(1, callback);
            return;
        }
        login(sessionId, context, connectCallback);
    }

    public void close(FHBusiCallBack back) {
        // Recording stops before the server call. The previous flag is kept so the success path
        // knows whether files were written.
        FHPEEvent.postUi("FHLiveMettingParamsstopLocalRecording", "");
        boolean wasRecording = AlteVanParams.isIsRecord();
        AlteVanParams.setIsRecord(false);

        FHBusiCallBack callback = new FHBusiCallBack() {
            @Override
            public void onSuccess(String response) {
                // Only for the netease channel after a recording. Record directory names are
                // sorted as strings and the last is taken, so of "10" and "9" the last is "9".
                if (FHTellerParams.getRecordVideoChannel().equals("netease") && wasRecording) {
                    List<String> times = RecordFileUtil.getInstance().listDirs(FHFileDirUtil.getFilesDir(FHTellerParams.getmContext()) + File.separator + "record");
                    if (times.size() > 0) {
                        Collections.sort(times);
                        String dirName = times.get(times.size() - 1) + File.separator + "AV" + File.separator + "0";

                        List<String> files = RecordFileUtil.getInstance().listFiles(FHFileDirUtil.getFilesDir(FHTellerParams.getmContext()) + File.separator + "record" + File.separator + dirName, ".mp4");
                        for (String filePath : files) {
                            File recordFile = new File(filePath);
                            // Files under 100 * 1024 = 102400 bytes are deleted. Larger ones are
                            // copied to Movies/fhrecord/<sessionId> with ".mp4" appended to their
                            // existing file name.
                            if (recordFile.length() < 100 * 1024) {
                                recordFile.delete();
                            } else {
                                String path = FHFileDirUtil.getMovies(FHTellerParams.getmContext()) + File.separator + "fhrecord" + File.separator + session.sessionId;
                                RecordFileUtil.getInstance().copyFile(recordFile.getPath(), path + File.separator + recordFile.getName() + ".mp4");
                            }
                        }
                        // Every listed record directory is deleted afterwards, not only the newest
                        // one.
                        for (String dir : times) {
                            RecordFileUtil.getInstance().deleteDir(FHFileDirUtil.getFilesDir(FHTellerParams.getmContext()) + File.separator + "record" + File.separator + dir);
                        }
                    }
                }
                // The caller is answered before the meeting is released and the video callback
                // cleared.
                notifySuccess(back, response);
                AdviserImpl.getInstance().onFailure("");
                VideoMeetingManager.getInstance().releaseMeeting();
                FHTellerBack.getInstance().setVideoCallBack(null);
            }

            @Override
            public void onError(String msg) {
                notifyError(back, msg);
            }
        };
        Map<String, String> params = FHParams.getParams();
        params.put("sessionId", "" + AdviserSession.getInstance().sessionId);
        if (AlteVanParams.getIdentity().equals("customer")) {
            params.put("uType", "0");
            params.put("instId", AdviserSession.getInstance().getExtraInfo());
        } else {
            params.put("uType", "2");
            params.put("instId", FHParams.getUid() + "");
        }
        FHParams.post(ApiPaths.ownRecordStopChat, params, new FHStringCallBack(callback));
    }
}

/*
 * Wraps the Zego live-room SDK and its queue service behind the FHZegoManager contract as a lazily
 * created singleton. The usual call order is login, then initVideo, then joinRoom. login copies
 * app id, sign, domain, ports and the local-network flag into ZeGoParams. initVideo builds the
 * SDK, registers external capture factories on channels 0 and 1, and logs into the queue.
 * joinRoom's completion starts preview and publishing and plays the streams already present.
 * Remote stream IDs are kept per user in streamMap and shown in surfaces whose uid holds the
 * displayed stream ID. logoutRoom and release tear this state down, and release also drops the
 * singleton.
 */
package com.altevan.fhzrtc;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHAudioEffectApi;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhzrtc.bean.FHZegoExt;
import com.altevan.fhzrtc.bean.LoginKey;
import com.altevan.fhzrtc.params.FHZrtcParams;
import com.altevan.fhzrtc.params.ZeGoParams;
import com.zego.queue.CustomerDelegate;
import com.zego.queue.CustomerEnqueueInfo;
import com.zego.queue.Queue;
import com.zego.queue.QueueDelegate;
import com.zego.queue.QueueInfo;
import com.zego.queue.UserType;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FHZegoManagerImpl extends FHZegoManager {
    /**
     * Holds the latest frame handed to sendFrame while local video is not muted; release clears
     * it.
     */
    protected FrameData frameData;
    /**
     * Maps a user ID to that user's main stream ID; "_sub" streams are not stored when the user
     * already has an entry. The map is created in initSDK and nulled by release, so it is null
     * outside that span, which onUserJoin checks for.
     */
    Map<String, String> streamMap;
    /**
     * Receives join, leave, first-frame, quality and error events; most callbacks skip their work
     * or return early when it is null.
     */
    private FHRtcApi.AlteVanRoomLisenter roomLisenter;//本地插件监听
    /**
     * Becomes true on the first sub-stream frame, which is when the "_sub" stream starts
     * publishing; initVideo, enableSubStreamCapture and release reset it so the next frame
     * publishes again.
     */
    private boolean isEnableCustomVideoCapture = false;//是否启用辅流的外部采集
    /**
     * When true, sendFrame and sendFrameByRtc drop their frames; loginRoom resets it to false each
     * time.
     */
    private boolean muteLocalVideo = false;
    /**
     * Null until initSDK creates it and again after release; nearly every SDK-facing method
     * returns early while it is null.
     */
    private ZegoLiveRoom g_ZegoApi = null;

    /**
     * Shared queue instance obtained in setUser; release stops it and detaches its delegate before
     * nulling it.
     */
    private Queue mQueue;


    /**
     * Created in initSDK; logoutRoom only tests it for non-null before unregistering both capture
     * factories.
     */
    private ZegoExternalVideoCapture videoCapture;
    /**
     * Capture factory registered on channel 0, the main stream fed by sendFrameByRtc.
     */
    private AlteVanCaptureFactory factory = null;
    /**
     * Capture factory registered on channel 1, the sub stream fed by sendSubStreamFrameByRtc.
     */
    private AlteVanCaptureFactory subFactory;
    /**
     * Allows exactly one automatic loginRoom retry on error 101; initVideo sets it, and a
     * successful login or the retry itself clears it.
     */
    private boolean isFirst = true;

    /**
     * Local preview surface, taken from the second argument of setSurfaceView; its uid is set to
     * the push stream ID.
     */
    private FHBaseSurface sv_local;
    /**
     * Remote surfaces; each uid holds the stream ID currently played there, and an empty uid marks
     * the surface as free.
     */
    private FHBaseSurface sv_main;
    private FHBaseSurface sv_third;
    private FHBaseSurface sv_fourth;
    /**
     * Surface reserved for sub streams; when set, it is used for every sub stream instead of the
     * matching main surface.
     */
    private FHBaseSurface subSurface;
    private static FHZegoManagerImpl instance;

    /**
     * Builds the instance on first use under the class lock; after release sets it to null, the
     * next call returns a new, uninitialised object.
     */
    public static FHZegoManagerImpl getInstance() {
        if (instance == null) {
            synchronized (FHZegoManagerImpl.class) {
                if (instance == null) {
                    instance = new FHZegoManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards a user-facing error to the listener; without one the message is dropped.
     */
    private void addError(String msg) {
        if (roomLisenter == null)
            return;
        roomLisenter.onError(msg);
    }

    private void addLog(String content) {
        FHLog.addLog("[音视频SDK] " + content);
    }

    private String getDomainName(String protocol, String domainname) {
        int index = domainname.lastIndexOf(":");
        String domain = domainname;
        if (index > 0) {
            domain = domainname.substring(0, index);
        }
        ZeGoParams.protocol = protocol;
        return protocol + "://" + domain;
    }

    /**
     * Creates a TextureView that fills its parent; used for both main and sub video views.
     */
    private TextureView getVideoView(Context context) {
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView view = new TextureView(context);
        view.setLayoutParams(layoutParam);
        return view;
    }

    /**
     * Starts from ZegoAvConfig preset 1 and overrides capture and encode size for levels 3, 5, 7
     * and 10 only; any other level keeps the preset. Landscape puts the long side first, so level
     * 7 gives 1280x720 in landscape and 720x1280 in portrait.
     */
    private ZegoAvConfig getZegoAvConfig(int config) {
        ZegoAvConfig avConfig = new ZegoAvConfig(1);
        if (AlteVanParams.isLandscapeVieo()) {
            switch (config) {
                case 3:
                    avConfig.setVideoCaptureResolution(640, 360);
                    avConfig.setVideoEncodeResolution(640, 360);
                    break;
                case 5:
                    avConfig.setVideoCaptureResolution(960, 540);
                    avConfig.setVideoEncodeResolution(960, 540);
                    break;
                case 7:
                    avConfig.setVideoCaptureResolution(1280, 720);
                    avConfig.setVideoEncodeResolution(1280, 720);
                    break;
                case 10:
                    avConfig.setVideoCaptureResolution(1920, 1080);
                    avConfig.setVideoEncodeResolution(1920, 1080);
                    break;
            }
        } else {
            switch (config) {
                case 3:
                    avConfig.setVideoCaptureResolution(360, 640);
                    avConfig.setVideoEncodeResolution(360, 640);
                    break;
                case 5:
                    avConfig.setVideoCaptureResolution(540, 960);
                    avConfig.setVideoEncodeResolution(540, 960);
                    break;
                case 7:
                    avConfig.setVideoCaptureResolution(720, 1280);
                    avConfig.setVideoEncodeResolution(720, 1280);
                    break;
                case 10:
                    avConfig.setVideoCaptureResolution(1080, 1920);
                    avConfig.setVideoEncodeResolution(1080, 1920);
                    break;
            }
        }

        return avConfig;
    }

    /**
     * Applies custom ports only when both names carry a colon, passing the login port first. For
     * example "room:9000" and "login:9001" call setCustomPort("9001", "9000").
     */
    private void initPort(String custDomainname, String custLoginDomainname) {
        if (custDomainname.lastIndexOf(":") > 0 && custLoginDomainname.lastIndexOf(":") > 0) {
            ZeGoParams.setCustomPort(custLoginDomainname.substring(custLoginDomainname.lastIndexOf(":") + 1),
                    custDomainname.substring(custDomainname.lastIndexOf(":") + 1));

        }
    }

    /**
     * Creates the stream map and registers both capture factories before the SDK instance exists.
     * initSDK completes asynchronously, but onSuccessBack runs at once without waiting. An init
     * failure therefore reaches the listener only through addError, not through callBackBusi.
     */
    private void initSDK(Context context, final FHBusiCallBack callBackBusi) {
        streamMap = new HashMap<>();

        videoCapture = new ZegoExternalVideoCapture();

        factory = new AlteVanCaptureFactory();
        factory.setContext(context);
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, 0);

        subFactory = new AlteVanCaptureFactory();
        subFactory.setContext(context);
        ZegoExternalVideoCapture.setVideoCaptureFactory(subFactory, 1);

        //获取实例
        g_ZegoApi = new ZegoLiveRoom();

        //初始化Sdk
        g_ZegoApi.initSDK(ZeGoParams.appid, ZeGoParams.appsign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {

                addLog("oninitSDK" + errorCode);
                //errorCode 错误码,  0 代表成功
                if (errorCode != 0) {
                    addLog("初始化失败" + errorCode);
                    addError("音视频模块初始化失败！");
                } else {
                    addLog("初始化成功");
                }
            }
        });

        onSuccessBack(callBackBusi, "");
    }

    /**
     * Uses sv_main when it is free or already shows this user's stream; otherwise uses sv_third
     * under the same rule. The chosen stream ID is recorded in FHZrtcParams, and if neither
     * surface qualifies nothing is played.
     */
    private void onUserJoinMain(ChatMemberInfo chatMemberInfo) {
        if (sv_main != null && (StringUtil.isEmpty(sv_main.getUid()) || streamMap.get(chatMemberInfo.getAccid()).equals(sv_main.getUid()))) {
            FHZrtcParams.getInstance().setMainId(streamMap.get(chatMemberInfo.getAccid()));
            startPlayingStream(streamMap.get(chatMemberInfo.getAccid()), sv_main);

        } else if (sv_third != null && (StringUtil.isEmpty(sv_third.getUid()) || streamMap.get(chatMemberInfo.getAccid()).equals(sv_third.getUid()))) {
            FHZrtcParams.getInstance().setThirdId(streamMap.get(chatMemberInfo.getAccid()));
            startPlayingStream(streamMap.get(chatMemberInfo.getAccid()), sv_third);
        }
    }

    /**
     * Plays the member's stream in sv_third only when that surface is free or already shows the
     * same stream.
     */
    private void onUserJoinThird(ChatMemberInfo chatMemberInfo) {
        if (sv_third != null && (StringUtil.isEmpty(sv_third.getUid()) || streamMap.get(chatMemberInfo.getAccid()).equals(sv_third.getUid()))) {
            FHZrtcParams.getInstance().setThirdId(streamMap.get(chatMemberInfo.getAccid()));
            startPlayingStream(streamMap.get(chatMemberInfo.getAccid()), sv_third);
        }
    }

    /**
     * Registers the application context and log directory with the SDK; it must run before a
     * ZegoLiveRoom is created in initSDK.
     */
    private void setSDKContext(final Application context) {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public Application getAppContext() {
                return context;
            }

            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public String getLogPath() {
                return FHFileDirUtil.getLog(context);
            }

            @Override
            public long getLogFileSize() {
                return 10;
            }

        });

        // Uses the non-test environment and turns verbose SDK logging off.
        ZegoLiveRoom.setTestEnv(false);

        ZegoLiveRoom.setVerbose(false);

    }

    /**
     * Attaches a stream to the surface's main TextureView, creating and adding that view on first
     * use so later calls reuse it.
     */
    private void updatePlayView(String streamId, FHBaseSurface surface) {
        if (g_ZegoApi == null)
            return;
        try {
            TextureView mainView;
            if (surface.getMainView() == null) {
                mainView = getVideoView(surface.getContext());
                surface.addMainView(mainView);
            } else mainView = (TextureView) surface.getMainView();
            g_ZegoApi.updatePlayView(streamId, mainView);
        } catch (Exception e) {
        }
    }

    /**
     * Does the same as init: registers the SDK context and loads the "zegoqueue" native library
     * that the Queue in setUser depends on.
     */
    @Override
    public void config(Application context) {
        setSDKContext(context);
        System.loadLibrary("zegoqueue");
    }

    @Override
    public void createRoom(String chatRoomId, FHBusiCallBack callBack) {
        // Makes no SDK call; the room is entered later by loginRoom, so success is reported at
        // once with "0".
        onSuccessBack(callBack, "0");
    }

    @Override
    public void enableSubStreamCapture() {
        // Clears the flag and stops publishing on channel 1, the sub stream; the next
        // sendSubStreamFrameByRtc call starts publishing it again.
        isEnableCustomVideoCapture = false;

        if (g_ZegoApi == null) return;
        g_ZegoApi.stopPublishing(1);

    }

    @Override
    public void getLoginToken(FHBusiCallBack callBack) {
        ZeGoParams.getLoginToken(callBack);
    }

    @Override
    public void init(Application context) {
        setSDKContext(context);
        System.loadLibrary("zegoqueue");
    }


    @Override
    public void initSDK() {

    }

    /**
     * Resets the retry flag, keeps the listener, and initialises the SDK with the application
     * context. On success it chains to setUser with the IDs stored by login, so callBack is
     * completed by the queue login result rather than by SDK init.
     */
    @Override
    public void initVideo(Context context, final FHRtcApi.AlteVanRoomLisenter roomLisenter, final FHBusiCallBack callBack) {
        isFirst = true;
        this.roomLisenter = roomLisenter;
        isEnableCustomVideoCapture = false;
        initSDK(context.getApplicationContext(), new FHBusiCallBack() {
            @Override
            public void onError(String errmsg) {
                onErrorBack(callBack, errmsg);

            }

            @Override
            public void onSuccess(String s) {
                setUser(ZeGoParams.userID, ZeGoParams.userName, callBack);
            }
        });
    }

    @Override
    public void joinRoom(String roomId, FHBusiCallBack callBack) {
        // Enters the room with role 2.
        loginRoom(roomId, 2, callBack);
    }

    @Override
    public void leaveRoom(FHBusiCallBack callBack) {
        // Logs out, then frees every surface by clearing its uid; success is reported even when
        // the SDK was never initialised.
        logoutRoom();
        if (sv_third != null)
            sv_third.setUid("");
        if (sv_main != null)
            sv_main.setUid("");
        if (sv_fourth != null)
            sv_fourth.setUid("");
        if (subSurface != null)
            subSurface.setUid("");
        onSuccessBack(callBack, "");
    }

    /**
     * Parses the login-key JSON and the user JSON, storing accid as the SDK user ID and uid as the
     * user name. Any exception inside the zego block ends it silently, and fields assigned before
     * the exception keep their new values.
     */
    @Override
    public void login(String rtcLogin, String rtcUser) {
        LoginKey loginKey = GsonUtil.getBean(rtcLogin, LoginKey.class);
        FHUInfo fhuInfo = GsonUtil.fromJson(rtcUser, FHUInfo.class);
        if (rtcUser != null) {
            ZeGoParams.userID = fhuInfo.getAccid();
            ZeGoParams.userName = fhuInfo.getUid();
        }
        if (loginKey != null) {
            if (loginKey.getRtcExt() != null && loginKey.getRtcExt().getZego() != null) {

                FHZegoExt zego = null;
                try {
                    zego = loginKey.getRtcExt().getZego();
                    // A non-numeric app id throws here and is caught below, so none of the later
                    // settings are applied.
                    ZeGoParams.appid = Integer.parseInt(zego.getAppId());
                    if (zego == null)
                        return;
                    if (!StringUtil.isEmpty(zego.getAppSign()))
                        ZeGoParams.appsign = zego.getAppSign() + "";
                    String domainName = "";
                    String anType = "";
                    // The "customer" identity reads the cust* fields; every other identity reads
                    // the teller* fields.
                    if (AlteVanParams.getIdentity().equals("customer")) {
                        domainName = getDomainName(zego.getCustProtocol(), zego.getCustDomainname());
                        if (!StringUtil.isEmpty(zego.getCustLoginDomainname())) {
                            initPort(zego.getCustDomainname(), zego.getCustLoginDomainname());
                        }
                        anType = zego.getCustAnType();
                    } else {
                        domainName = getDomainName(zego.getTellerProtocol(), zego.getTellerDomainname());
                        if (!StringUtil.isEmpty(zego.getTellerLoginDomainname())) {
                            initPort(zego.getTellerDomainname(), zego.getTellerLoginDomainname());
                        }
                        anType = zego.getTellerAnType();
                    }


                    // An access-network type of "1" selects local-network mode; any other value
                    // clears it.
                    if (anType.equals("1")) {
                        ZeGoParams.setUseLocalNetwork(true);
                    } else {
                        ZeGoParams.setUseLocalNetwork(false);
                    }

                    ZeGoParams.setDomainName(domainName);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds the push stream ID, registers the room and IM callbacks, and then logs in. The SDK
     * call's immediate boolean is returned, while the real outcome reaches callBack from
     * onLoginCompletion.
     */
    public boolean loginRoom(final String roomID, int role, final FHBusiCallBack callBack) {
        if (g_ZegoApi == null) {
            onErrorBack(callBack, "视频模块未初始化");
            return false;
        }
        // Uses the short stream-ID format when the server version is known and below 280406, or
        // when the customer version is below 280406 on a non-customer side. For example, a teller
        // in room "r1" with user "u9" gets "r1_1" in short form and "r1_u9_1" in the long form.
        if ((FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280406) ||
                (AlteVanParams.getCustomerVer() < 280406 && !AlteVanParams.getIdentity().equals("customer"))) {
            if (AlteVanParams.getIdentity().equals("teller")) { //坐席
                ZeGoParams.pushSteamid = roomID + "_1";
            } else if (AlteVanParams.getIdentity().equals("other")) { //远程观察者
                ZeGoParams.pushSteamid = roomID + "_3";
            } else {//普通视频成员、会议主持
                ZeGoParams.pushSteamid = roomID + "_2";
            }
        }else{
            if (AlteVanParams.getIdentity().equals("teller")) { //坐席
                ZeGoParams.pushSteamid = roomID + "_" +ZeGoParams.userID + "_1";
            } else if (AlteVanParams.getIdentity().equals("other")) { //远程观察者
                ZeGoParams.pushSteamid = roomID + "_" +ZeGoParams.userID + "_3";
            } else {//普通视频成员、会议主持
                ZeGoParams.pushSteamid = roomID + "_" +ZeGoParams.userID + "_2";
            }
        }
        muteLocalVideo = false;
        g_ZegoApi.setRoomConfig(true);
        //先设置房间回调：
        g_ZegoApi.setZegoIMCallback(zegoIMCallback);
        // The room callback is set before loginRoom so stream updates that arrive right after
        // login are not missed.
        g_ZegoApi.setZegoRoomCallback(new IZegoRoomCallback() {


            @Override
            public void onDisconnect(int i, String s) {
                addLog("房间与 ZEGO 服务器断开连接的通知");
            }

            @Override
            public void onKickOut(int i, String s) {
                addLog("被踢出");

            }

            @Override
            public void onReconnect(int i, String s) {
                addLog("onReconnect");
            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {
                addLog("onRecvCustomCommand");
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
                addLog("onStreamExtraInfoUpdated");
            }

            @Override
            public void onStreamUpdated(int flag, ZegoStreamInfo[] streamList, final String roomId) {
                addLog("onStreamUpdated");
                try {
                    // Every entry of each update is handled in order.
                    for (final ZegoStreamInfo streamInfo : streamList) {
                    if (streamInfo == null || StringUtil.isEmpty(streamInfo.streamID))
                        continue;
                    // 2001：新增流，2002：删除流
                    if (flag == 2001) {
                        addLog("客户加入房間:"+streamInfo.streamID+"__"+roomId);
                        // Returning here skips the rest of the batch when no listener is set.
                        if (roomLisenter == null)
                            return;
                        // A "_sub" stream from a user with a known main stream is played as a sub
                        // stream. Any other stream becomes that user's main stream, and the
                        // listener gets the user ID. Playback into a surface then happens in
                        // onUserJoin(ChatMemberInfo), which looks the stream up in this map.
                        if (streamInfo.streamID.endsWith("_sub") && !StringUtil.isEmpty(streamMap.get(streamInfo.userID))) {
                            startPlayingSubStream(streamInfo.streamID);
                        } else {
                            streamMap.put(streamInfo.userID, streamInfo.streamID);
                            roomLisenter.onUserJoin(streamInfo.userID);

                        }

                    } else if (flag == 2002) {
                        addLog("客户退出房間:"+streamInfo.streamID+"__"+roomId);
                        // On removal the listener gets the stream ID rather than the user ID;
                        // sv_third is freed if it showed this stream, and playback is stopped.
                        if (streamInfo.streamID.endsWith("_sub") && !StringUtil.isEmpty(streamMap.get(streamInfo.userID))) {
                            stopPlayingSubStream(streamInfo.streamID);
                        } else {
                            if (roomLisenter != null)
                                roomLisenter.onUserLeave(streamInfo.streamID);
                            if (sv_third != null && !StringUtil.isEmpty(sv_third.getUid()) && streamInfo.streamID.equals(sv_third.getUid()))
                                sv_third.setUid("");
                            stopPlayingStream(streamInfo.streamID);
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTempBroken(int i, String s) {
                addLog("onTempBroken");
            }
        });

        //登录房间
        boolean blLogin = g_ZegoApi.loginRoom(roomID, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // 登录房间结果
                // errorCode当前回调的状态码
                // zegoStreamInfos 当前房间的流列表
                try {
                    // On success the retry is disabled, the caller is answered first, and only
                    // then are preview, publishing and existing streams handled.
                    if (errorCode == 0) {//成功
                        isFirst = false;
                        addLog("登录房间成功 roomId : " + roomID);

                        onSuccessBack(callBack, "");
                        // With no listener, preview and publishing are skipped entirely even
                        // though login succeeded.
                        if (roomLisenter == null) return;

                        roomLisenter.onEnterRoom();
                        //开始预览
                        startPreview(ZeGoParams.pushSteamid);
                        if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {//当前存在流的话 拉流
                            for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
                                addLog("新房间内成员:" + streamInfo.streamID);
                                if (roomLisenter == null) return;
                                // A "_sub" stream is played as a secondary stream only when its
                                // user already has a main stream recorded; otherwise it is stored
                                // as that user's main stream.
                                if (streamInfo.streamID.endsWith("_sub") && !StringUtil.isEmpty(streamMap.get(streamInfo.userID))) {
                                    startPlayingSubStream(streamInfo.streamID);
                                } else {
                                    streamMap.put(streamInfo.userID, streamInfo.streamID);
                                    roomLisenter.onUserJoin(streamInfo.userID);

                                }
                            }
                        }
                    } else {//登录出错，把错误码报给上层
                        // Error 101 is retried once with the same callback, so the caller sees
                        // only the retry's result; the failure log line is still written for the
                        // first attempt.
                        if (errorCode == 101 && isFirst) {
                            isFirst = false;
                            loginRoom(roomID, role, callBack);
                        } else {
                            onErrorBack(callBack, "加入房间失败("+errorCode+")");
                            addError("音视频模块加入房间出错！");
                        }
                        addLog("登录房间失败, stateCode : " + errorCode);
                    }
                } catch (Exception e) {
                    // Any exception while handling the result is reported to the caller as a join
                    // failure.
                    onErrorBack(callBack, "加入房间失败");
                }
            }
        });

        return blLogin;
    }

    //退出登陆
    public void logoutRoom() {
        if (g_ZegoApi == null)
            return;
        stopPreview();
        stopPublishing();
        stopAllPlayer();
        g_ZegoApi.logoutRoom();
        if (subFactory != null)
            subFactory.destroy(null);
        if (factory != null)
            factory.destroy(null);
        if (videoCapture != null) {
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, 1);
        }
        if (sv_third != null)
            sv_third.setUid("");
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (g_ZegoApi == null)
            return;
        // Mutes or restores every remote stream through the global play volume, 0 or 100.
        if (mute) {
            g_ZegoApi.setPlayVolume(0);
        } else {
            g_ZegoApi.setPlayVolume(100);
        }
    }

    public void muteAudio(boolean mute) {
        if (g_ZegoApi == null)
            return;

        // The microphone is enabled when mute is false and disabled when it is true.
        g_ZegoApi.enableMic(!mute);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        muteAudio(mute);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        // Only gates outgoing frames in sendFrame and sendFrameByRtc; publishing itself keeps
        // running.
        this.muteLocalVideo = mute;
    }


    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        if (g_ZegoApi == null)
            return;
        // The user's main stream from streamMap is what gets muted; users with no recorded stream
        // are ignored.
        if (StringUtil.isEmpty(streamMap.get(userId)))
            return;
        if (mute) {
            g_ZegoApi.setPlayVolume(0, streamMap.get(userId));
        } else {
            g_ZegoApi.setPlayVolume(100, streamMap.get(userId));
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {

    }

    @Override
    public void muteRemoteVideo(String userId, boolean mute) {

    }

    /**
     * Reports an error to the caller, ignoring a null callback.
     */
    public void onErrorBack(FHBusiCallBack busiCallBack, String msg) {
        if (busiCallBack == null) return;
        busiCallBack.onError(msg);
    }

    /**
     * Reports success to the caller, ignoring a null callback.
     */
    public void onSuccessBack(FHBusiCallBack busiCallBack, String msg) {
        if (busiCallBack == null) return;
        busiCallBack.onSuccess(msg);
    }

    @Override
    public void onUserJoin(ChatMemberInfo chatMemberInfo) {
        // Ignores members with no accid or no recorded stream, so the stream must already be known
        // from onStreamUpdated or the login stream list.
        if (chatMemberInfo == null || StringUtil.isEmpty(chatMemberInfo.getAccid()) || streamMap == null || StringUtil.isEmpty(streamMap.get(chatMemberInfo.getAccid())))
            return;
        addLog("onUserJoin" + chatMemberInfo.getAccid());
        // Three pairings of local and member type go to the main surface: 1 with 2, 2 with 1, and
        // 3 with 2. For example, local type 3 with member type 2 goes to main, while local type 3
        // with member type 1 goes to the third-person surface.
        if (FHCommonParams.getMemberType() == 1 && chatMemberInfo.getMemberType() == 2
                || FHCommonParams.getMemberType() == 2 && chatMemberInfo.getMemberType() == 1
                || FHCommonParams.getMemberType() == 3 && chatMemberInfo.getMemberType() == 2) {

            onUserJoinMain(chatMemberInfo);
        } else {//第三人员
            onUserJoinThird(chatMemberInfo);
        }
    }

    @Override
    public void onUserLeave(String userId) {

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void release() {
        // Leaves the room and removes local views first, then stops the queue and uninitialises
        // the SDK, and finally drops every reference, including the singleton, so getInstance
        // starts over.
        isEnableCustomVideoCapture = false;
        leaveRoom(null);
        if (sv_local != null)
            sv_local.removeAllViews();

        if (mQueue != null) {
            mQueue.stop();
            mQueue.setQueueDelegate(null);
        }
        if (g_ZegoApi != null)
            g_ZegoApi.unInitSDK();

        frameData = null;
        if (sv_third != null)
            sv_third.setUid("");

        roomLisenter = null;
        frameData = null;
        streamMap = null;
        roomLisenter = null;
        videoCapture = null;
        factory = null;
        subFactory = null;
        g_ZegoApi = null;
        zegoIMCallback = null;
        mQueue = null;
        sv_local = null;
        sv_main = null;
        sv_third = null;
        sv_fourth = null;
        instance = null;
    }

    /**
     * Creates the parent directories and the file when missing, then writes the bitmap as JPEG at
     * quality 100; IO errors are only logged.
     */
    protected void saveBitmap(Bitmap bitmap, String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("xxx", "saveBitmap: 2return");
        }
    }

    @Override
    public void sendFrame(FrameData data) {
        // Only stores the frame, and only while local video is not muted.
        if (muteLocalVideo) return;
        frameData = data;
    }

    @Override
    public void sendSubStreamFrameByRtc(byte[] data, int width, int height, String dataType) {
        if (subFactory == null || g_ZegoApi == null || data == null)
            return;
        // Frames are dropped while the sub stream is unavailable. The first accepted frame starts
        // publishing "<pushSteamid>_sub" on channel 1, and later frames go straight to subFactory.
        // Unlike the main path, muteLocalVideo is not checked here.
        if (AlteVanParams.isSubStreamAvailable()) {
            if (AlteVanParams.isSubStreamAvailable() && !isEnableCustomVideoCapture) {
                isEnableCustomVideoCapture = true;
                g_ZegoApi.startPublishing2(ZeGoParams.pushSteamid + "_sub", "标题", 0, 1);
            }
            FrameData data1 = new FrameData(dataType, data, width, height);
            data1.setDataLength(data.length);
            subFactory.sendFrame(data1);
        }
    }

    @Override
    public void sendFrameByRtc(byte[] data, int width, int height, String dataType) {
        // Wraps the bytes in a FrameData with their array length and hands them to the channel 0
        // factory registered in initSDK.
        if (muteLocalVideo || factory == null || data == null)
            return;
        FrameData data1 = new FrameData(dataType, data, width, height);
        data1.setDataLength(data.length);
        factory.sendFrame(data1);
    }

    @Override
    public void sendPreviewFrame(FrameData frameData) {

    }

    @Override
    public void setDomainName() {

        // The protocol stored by getDomainName sets the SDK's second flag: true only for "https".
        // The domain and local-network values are the ones login stored, so this method must run
        // after login.
        boolean isTestEnv = ZeGoParams.protocol.equals("https");
        if (FHCommonParams.isDebugLog()) {
            FHLog.addLog("setDomainName" + ZeGoParams.domainName + "___" + isTestEnv + "::::" + ZeGoParams.isUseLocalNetwork());
        }
        ZegoLiveRoom.setDomainName(ZeGoParams.domainName, isTestEnv, ZeGoParams.isUseLocalNetwork());
    }

    /**
     * 辅流
     */
    @Override
    public void setRemoteRotation(String mCode, int code) {
        // Code 3 rotates the "<mCode>_sub" view by 270 degrees, and any other code resets it to 0;
        // mCode is therefore the main stream ID.
        if (g_ZegoApi == null) return;
        if (StringUtil.isEmpty(mCode))
            return;
        if (code == 3) {
            g_ZegoApi.setViewRotation(270, mCode + "_sub");
        } else {
            g_ZegoApi.setViewRotation(0, mCode + "_sub");
        }
    }

    /**
     * 主流
     */
    @Override
    public void setRemoteRotationView(String mCode, int code) {
        // Same rule as setRemoteRotation, applied to the main stream mCode itself.
        if (g_ZegoApi == null) return;
        if (StringUtil.isEmpty(mCode))
            return;
        if (code == 3) {
            g_ZegoApi.setViewRotation(270, mCode);
        } else {
            g_ZegoApi.setViewRotation(0, mCode);
        }
    }

    @Override
    public void setRemoteView(final String userId, FHBaseSurface remote_view) {
        // The userId argument is passed on as a stream ID.
        updatePlayView(userId, remote_view);

    }

    @Override
    public void setSubSurfaceView(FHBaseSurface baseSurface) {
        this.subSurface = baseSurface;
    }

    @Override
    public void setSurfaceView(FHBaseSurface sv_main, FHBaseSurface sv_second, FHBaseSurface sv_third, FHBaseSurface sv_four) {
        // The second surface becomes the local preview; the rest are remote surfaces.
        this.sv_main = sv_main;
        this.sv_local = sv_second;
        this.sv_third = sv_third;
        this.sv_fourth = sv_four;
    }


    /**
     * Both start methods add to this list without duplicates, and stopPlayingStream removes
     * entries from it.
     */
    private List<String> players = new ArrayList<>();//已拉流的流ID列表

    /**
     * Queue customer events are only logged.
     */
    private CustomerDelegate mCustomerDelegate = new CustomerDelegate() {
        @Override
        public void onServiceAvailable(String result, int result1, String result2, String result3) {
            addLog("onServiceAvailable");
        }

        @Override
        public void onSetUserExtraInfo(int i) {
            addLog("onSetUserExtraInfo");
        }

        @Override
        public void onCustomerEnter(int result, CustomerEnqueueInfo customerEnqueueInfo) {
            addLog("onCustomerEnter");
        }

        @Override
        public void onCustomerQuit(int i) {
            addLog("onCustomerQuit");
        }

        @Override
        public void onCustomerAcceptService(int i) {
            addLog("onCustomerAcceptService");
        }
    };

    /**
     * Sets the SDK user, starts the queue as a customer, and logs in with the stored token. The
     * caller's callback is completed in onUserLogin: error code 0 means success.
     */
    public void setUser(String userId, String userName, final FHBusiCallBack callBack) {
        ZegoLiveRoom.setUser(userId, userName);
        mQueue = com.zego.queue.Queue.sharedQueue();
        mQueue.start(UserType.USER_TYPE_CUSTOMER);
        mQueue.setQueueDelegate(new QueueDelegate() {
            @Override
            public void onConnectState(int i, int i1) {
                addLog("onConnectState");
            }

            @Override
            public void onQueueList(int i, ArrayList<QueueInfo> arrayList) {
                addLog("onQueueList");
            }

            @Override
            public void onQueueUpdated(int i, int i1, QueueInfo queueInfo) {
                addLog("onQueueUpdated");
            }

            @Override
            public void onUserLogin(int errorCode) {
                addLog("新TonUserLogin errorCode: " + errorCode);
                // After release nulls the queue, a late login result is dropped.
                if (mQueue == null) return;
                if (errorCode == 0) {
                    onSuccessBack(callBack, "");

                } else {
                    onErrorBack(callBack, "登录队列服务出错");

                }
            }

        });
        mQueue.setCustomerDelegate(mCustomerDelegate);

        mQueue.userLogin(ZeGoParams.token);
    }

    public void setZegoLivePlayerCallback() {
        if (g_ZegoApi == null) return;
        g_ZegoApi.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int i, String s) {
                // State 0 reports the first frame with the played stream's ID; any other state
                // reports a generic pull error.
                if (i == 0) {//拉流成功
                    addLog("拉流成功:" + s);
                    if (roomLisenter == null) return;
                    roomLisenter.onFirstVideoFrame(s);
                } else {
                    addLog("拉流失败：" + s);
                    if (roomLisenter == null) return;
                    roomLisenter.onError("拉流失败");
                }
            }

            @Override
            public void onVideoSizeChangedTo(String s, int i, int i1) {
                addLog("视频画面宽高：" + s + "::" + i + "__" + i1);
            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
                addLog("连麦观众收到主播的结束连麦信令" + fromUserID + "__" + fromUserName + "::" + roomID);
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                addLog("观众收到主播的连麦邀请" + seq + "__" + fromUserID + "__" + fromUserName + "::" + roomID);
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                if (quality != null) {
                    // Maps SDK quality 0 to 3 onto levels 1 to 4, and unknown values to 1, so
                    // quality 2 becomes level 3. The initial 3 is always overwritten.
                    int level = 3;
                    switch (quality.quality) {
                        case 0:
                            level = 1;
                            break;
                        case 1:
                            level = 2;
                            break;
                        case 2:
                            level = 3;
                            break;
                        case 3:
                            level = 4;
                            break;
                        default:
                            level = 1;
                            break;
                    }
                    if (roomLisenter != null)
                        roomLisenter.onNetworkQuality(streamID, level);
                }
            }
        });
    }

    public void setZegoLivePublisherCallback() {

        if (g_ZegoApi == null) return;
        g_ZegoApi.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                // A successful publish is reported as a first frame with an empty ID, unlike the
                // player callback, which passes the stream ID.
                if (stateCode == 0) {//推流成功
                    addLog("推流成功");
                    if (roomLisenter == null) return;
                    roomLisenter.onFirstVideoFrame("");
                } else {
                    addLog("推流失败" + stateCode + "::" + streamID);
                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {
                addLog("收到观众的连麦请求" + i + ":::" + s);

            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {
                addLog("宽:" + width + "；高：" + height);
            }

            @Override
            public void onCaptureVideoFirstFrame() {
                addLog("采集视频的首帧通知");
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
                if (quality != null) {
                    // Uses the same quality-to-level mapping as the player callback, reported as
                    // local quality.
                    int level = 3;
                    switch (quality.quality) {
                        case 0:
                            level = 1;
                            break;
                        case 1:
                            level = 2;
                            break;
                        case 2:
                            level = 3;
                            break;
                        case 3:
                            level = 4;
                            break;
                        default:
                            level = 1;
                            break;
                    }
                    if (roomLisenter != null)
                        roomLisenter.onLocalQuality(level);
                }
            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> info) {

            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                return null;
            }

        });
    }

    /**
     * Records the stream, claims the surface by writing the stream ID to its uid, and plays into
     * the surface's main view, creating that view on first use. Other methods find this surface
     * later through that uid.
     */
    public void startPlayingStream(String streamID, FHBaseSurface renderView) {
        if (g_ZegoApi == null) return;
        if (!players.contains(streamID)) {
            players.add(streamID);
        }
        addLog("开启拉流" + streamID);
        renderView.setVisibility(View.VISIBLE);
        renderView.setUid(streamID);
        TextureView textureView;
        if (renderView.getMainView() == null) {
            textureView = getVideoView(renderView.getContext());
            renderView.addMainView(textureView);
        } else textureView = (TextureView) renderView.getMainView();
        g_ZegoApi.startPlayingStream(streamID, textureView);
        g_ZegoApi.setViewMode(0, streamID);
        if (roomLisenter != null)
            roomLisenter.onUserJoinSuccess(streamID);
    }

    /**
     * Chooses a surface with a fixed priority. subSurface comes first; otherwise the surface whose
     * uid is contained in the sub stream ID, so main "r1_u9_2" matches "r1_u9_2_sub". If none
     * matches, the method returns after the ID has already been added to players.
     */
    public void startPlayingSubStream(String streamID) {
        if (g_ZegoApi == null) return;
        if (!players.contains(streamID)) {
            players.add(streamID);
        }
        addLog("开启拉流_辅流" + streamID);

        FHBaseSurface baseSurface = null;
        if (subSurface != null) {
            baseSurface = subSurface;
            subSurface.setVisibility(View.VISIBLE);
        } else if (sv_main != null && !StringUtil.isEmpty(sv_main.getUid()) && streamID.contains(sv_main.getUid())) {
            baseSurface = sv_main;
        } else if (sv_third != null && !StringUtil.isEmpty(sv_third.getUid()) && streamID.contains(sv_third.getUid())) {
            baseSurface = sv_third;
        } else if (sv_fourth != null && !StringUtil.isEmpty(sv_fourth.getUid()) && streamID.contains(sv_fourth.getUid())) {
            baseSurface = sv_fourth;
        }
        if (baseSurface == null)
            return;
        TextureView subView;
        if (baseSurface.getSubView() == null) {
            subView = getVideoView(baseSurface.getContext());
            baseSurface.addSubView(subView);
        } else subView = (TextureView) baseSurface.getSubView();
        baseSurface.showSub(true);
        g_ZegoApi.startPlayingStream(streamID,
                subView);
        g_ZegoApi.setViewMode(0, streamID);

        // The listener gets the ID with "_sub" removed, so "r1_u9_2_sub" becomes "r1_u9_2".
        if (roomLisenter != null)
            roomLisenter.onUserSubStream(streamID.replace("_sub", ""), true);
    }

    /**
     * Binds the preview to sv_local's main view and registers the publisher and player callbacks.
     * It sets main-channel quality and uses the sub-stream resolution for channel 1 only when sub
     * streams are available. Audio processing is enabled before the preview and publishing start.
     */
    public void startPreview(String streamID) {
        if (g_ZegoApi == null) return;
        if (sv_local != null) {
            sv_local.setUid(ZeGoParams.pushSteamid + "");
            sv_local.setVisibility(View.VISIBLE);
            g_ZegoApi.setPreviewView(sv_local.getMainView());
        }
        // Player and publisher callbacks are registered only here, so they exist only after a
        // login whose listener was present.
        setZegoLivePublisherCallback();
        setZegoLivePlayerCallback();
        g_ZegoApi.setAVConfig(getZegoAvConfig(AlteVanParams.getVideoQuality()), 0);
        if (AlteVanParams.isSubStreamAvailable()) {
            //设置辅流的分辨率
            g_ZegoApi.setAVConfig(getZegoAvConfig(AlteVanParams.getSubStreamResolution()), 1);
        } else {
            g_ZegoApi.setAVConfig(getZegoAvConfig(AlteVanParams.getVideoQuality()), 1);
        }
        if(AlteVanParams.isIsWEB()){
            g_ZegoApi.setLatencyMode(4);
        }else{
            g_ZegoApi.setLatencyMode(0);
        }
        //设置预览模式
        g_ZegoApi.setPreviewViewMode(0);
        //启用回音消除功能
        g_ZegoApi.enableAEC(true);
        //启用自动增益控制
        g_ZegoApi.enableAGC(true);
        //启用噪声抑制
        g_ZegoApi.enableNoiseSuppress(true);
        g_ZegoApi.enableTrafficControl(1, true);
        //开启预览
        g_ZegoApi.startPreview();
        g_ZegoApi.startPublishing(streamID, "标题", 0);
        addLog("开始推流" + streamID);
    }

    //结束全部拉流
    public void stopAllPlayer() {
        // Stops the streams recorded in players, then empties the list so the next login starts
        // with none.
        if (players == null || players.size() <= 0) return;
        if (players.size() > 1) {
            stopPlayingStream(players.get(1));
        }
        if (players.size() > 2) {
            stopPlayingStream(players.get(2));
        }
        stopPlayingStream(players.get(0));
        players.clear();
    }

    //结束拉流
    public void stopPlayingStream(String streamID) {
        if (g_ZegoApi == null) return;
        addLog("结束拉流" + streamID);
        if (sv_third != null && !StringUtil.isEmpty(sv_third.getUid()) && streamID.equals(sv_third.getUid())) {
            sv_third.showSub(false);
            sv_third.setUid("");
        }
        if (sv_fourth != null && !StringUtil.isEmpty(sv_fourth.getUid()) && streamID.equals(sv_fourth.getUid())) {
            sv_fourth.showSub(false);
            sv_fourth.setUid("");
        }
        if (sv_main != null && !StringUtil.isEmpty(sv_main.getUid()) && streamID.equals(sv_main.getUid())) {
            sv_main.showSub(false);
            sv_main.setUid("");
        }
        if (players.contains(streamID))
            players.remove(streamID);
        g_ZegoApi.stopPlayingStream(streamID);
        g_ZegoApi.updatePlayView(streamID, null);
    }

    /**
     * Finds the surface with the same priority as startPlayingSubStream, hides its sub view, stops
     * the stream and tells the listener with "_sub" stripped.
     */
    public void stopPlayingSubStream(String streamID) {
        FHBaseSurface baseSurface = null;
        if (subSurface != null) {
            baseSurface = subSurface;
            subSurface.setUid("");
            subSurface.setVisibility(View.GONE);
        } else if (sv_main != null && !StringUtil.isEmpty(sv_main.getUid()) && streamID.contains(sv_main.getUid())) {
            baseSurface = sv_main;
        } else if (sv_third != null && !StringUtil.isEmpty(sv_third.getUid()) && streamID.contains(sv_third.getUid())) {
            baseSurface = sv_third;
        } else if (sv_fourth != null && !StringUtil.isEmpty(sv_fourth.getUid()) && streamID.contains(sv_fourth.getUid())) {
            baseSurface = sv_fourth;
        }
        if (baseSurface == null)
            return;
        baseSurface.showSub(false);
        if (g_ZegoApi == null) return;
        addLog("结束拉流_辅流" + streamID);
        g_ZegoApi.stopPlayingStream(streamID);
        g_ZegoApi.updatePlayView(streamID, null);

        if (roomLisenter != null)
            roomLisenter.onUserSubStream(streamID.replace("_sub", ""), false);
    }

    public void stopPreview() {
        if (g_ZegoApi == null) return;
        g_ZegoApi.stopPreview();
    }

    public void stopPublishing() {

        if (g_ZegoApi == null) return;
        g_ZegoApi.stopPublishing();
    }

    @Override
    public void takeSnap(String user, final FHBusiCallBack callBackBusi) {
        // Only "Main" or "Third" with an occupied surface select a stream; any other name, or a
        // free surface, reports "截图出错".
        String userId = sv_main.getUid();
        if (user.equals("Main") && !StringUtil.isEmpty(sv_main.getUid())) {//主视频
            userId = sv_main.getUid();
        } else if (user.equals("Third") && sv_third != null && !StringUtil.isEmpty(sv_third.getUid())) {//第三人员
            userId = sv_third.getUid();
        } else {
            if (callBackBusi != null) callBackBusi.onError("截图出错");
            return;
        }
        g_ZegoApi.takeSnapshotOfStream(userId, new IZegoSnapshotCompletionCallback() {
            @Override
            public void onZegoSnapshotCompletion(Bitmap bmpImage) {
                if (bmpImage == null) return;
                // The file name is the current time in milliseconds inside the image directory,
                // and the path is returned through onSuccess.
                String path = FHFileDirUtil.getImg(FHLog.getmContext()) + "/" + (new Date()).getTime() + ".jpg";
                saveBitmap(bmpImage, path);
                if (callBackBusi != null)
                    callBackBusi.onSuccess(path);
            }
        });
    }

    @Override
    public void uptLocalView(FHBaseSurface baseSurface) {

    }

    public void unInitSDK() {
        // Releases the SDK without clearing any fields; release does the full teardown.
        if (g_ZegoApi != null)
            g_ZegoApi.unInitSDK();
    }

    @Override
    public void startLocalRecording(String path) {

    }

    @Override
    public void stopLocalRecording() {

    }


    @Override
    public FHAudioEffectApi getAudioEffectManager() {
        return null;
    }

    @Override
    public void setNetworkProxy(FHNetworkProxy proxy) {

    }

    @Override
    public void setVideoKey(String key, int rtcType) {

    }

    /**
     * IM events are only logged; loginRoom registers this handler and release nulls it.
     */
    private IZegoIMCallback zegoIMCallback = new IZegoIMCallback() {
        @Override
        public void onUpdateOnlineCount(String roomID, int totalCount) {
            addLog("房间总人数更新通知" + roomID + "__" + totalCount);
        }

        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
            addLog("房间总人数更新通知" + roomID);
        }

        @Override
        public void onUserUpdate(ZegoUserState[] userList, int updateType) {
            addLog("onUserUpdate");
        }

        @Override
        public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

        }
    };

}

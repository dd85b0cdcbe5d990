/*
 * Connects the FHNrtcManager contract to the NIM AVChat SDK through one lazily created shared
 * instance. Typical use is config or init, then login to store the app key, account id and token
 * in FHNrtcParams, then initVideo to start the engine and apply session settings, then createRoom
 * or joinRoom, and finally leaveRoom or release. The four caller-supplied FHBaseSurface views are
 * shared state. Join, leave, rotation and snapshot handling read and write each surface's uid to
 * decide which view shows which remote member. Outgoing frames are pushed into AlteVanCapturer,
 * and results reach callers through FHBusiCallBack.
 */
package com.altevan.fhnrtc;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHAudioEffectApi;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHExtInfo;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.FHTellerLoginKey;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkProxy;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nrtc.engine.impl.a;
import com.netease.nrtc.engine.rawapi.EngineConfig;
import com.netease.nrtc.video.render.TextureViewRenderer;

public class FHNrtcManagerImpl extends FHNrtcManager {
    /**
     * Created by getInstance and set back to null by release, so the next getInstance after
     * release builds a new object with no surfaces, an empty room id and an empty key.
     */
    private static FHNrtcManagerImpl instance;
    /**
     * Set by setVideoKey and cleared in leaveRoom. When it is non-empty at initVideo time,
     * encryption parameters are added to the session.
     */
    private String videoKey = "";//加密
    private FHBaseSurface mainSurface;
    private FHBaseSurface thirdSurface;
    private FHBaseSurface localSurface;
    private FHBaseSurface fourSurface;
    private FHRtcApi.AlteVanRoomLisenter roomLisenter;
    /**
     * Room name saved by createRoom or joinRoom, so that leaveRoom leaves the same room.
     */
    private String mRoomid = "";
    int rotation = 0;

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing on
     * the first call do not both construct one.
     */
    public static FHNrtcManagerImpl getInstance() {
        if (null == instance) {
            synchronized (FHNrtcManagerImpl.class) {
                if (null == instance) {
                    instance = new FHNrtcManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a renderer that fills its parent FrameLayout. setRemoteView attaches one to a surface
     * the first time that surface shows a remote stream.
     */
    private TextureViewRenderer getVideoView(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextureViewRenderer surface = new TextureViewRenderer(context);
        surface.setLayoutParams(params);
        return surface;
    }

    @Override
    public void config(Application app) {
        SDKOptions config = new SDKOptions();
        config.disableAwake = true;
        config.asyncInitSDK = true;
        config.sdkStorageRootPath = FHFileDirUtil.getLog(app) + "/nim";
        NIMClient.config(app.getApplicationContext(), null, config);
    }

    @Override
    public void init(Application app) {
        // A null app is ignored, so getLog and getApplicationContext are never called on null.
        if (app == null) {
            return;
        }
        SDKOptions config = new SDKOptions();
        config.disableAwake = true;
        config.sdkStorageRootPath = FHFileDirUtil.getLog(app) + "/nim";//nim sdk配置
        // Any exception from init is swallowed, so the caller gets no signal that the SDK failed
        // to start.
        try {
            NIMClient.init(app.getApplicationContext(), null, config);
        } catch (Exception e) {

        }
    }

    @Override
    public void initSDK() {
        NIMClient.initSDK();
    }

    @Override
    public void setSurfaceView(FHBaseSurface mainSurface, FHBaseSurface localSurface, FHBaseSurface thirdSurface, FHBaseSurface fourSurface) {
        // Stores the views that later join, leave, rotation and snapshot logic bind uids to.
        // Calling this again replaces the views without clearing uids already set on the old ones.
        this.mainSurface = mainSurface;
        this.thirdSurface = thirdSurface;
        this.localSurface = localSurface;
        this.fourSurface = fourSurface;
    }

    @Override
    public void setSubSurfaceView(FHBaseSurface subSurface) {
    }

    @Override
    public void getLoginToken(FHBusiCallBack back) {
        // No token is fetched here; the caller always gets success with an empty string.
        onSuccessBack(back, "");
    }

    @Override
    public void login(String sdkInfo, String userInfoJson) {
        try {
            // An early return inside this try ends the whole method, so a missing app key also
            // leaves accid and token unchanged. An exception in this block is swallowed instead,
            // and parsing of userInfoJson still runs.
            FHTellerLoginKey tellerLoginKey = GsonUtil.fromJson(sdkInfo, FHTellerLoginKey.class);
            if (tellerLoginKey == null || tellerLoginKey.getImExt() == null || tellerLoginKey.getImExt().getNetease() == null)
                return;
            FHExtInfo extInfo = tellerLoginKey.getImExt().getNetease();
            if (extInfo == null || StringUtil.isEmpty(extInfo.getAppkey()))
                return;
            FHNrtcParams.appkey = extInfo.getAppkey();
        } catch (Exception e) {

        }
        // Unlike the parse above, this one is not wrapped in try. Null or incomplete user info
        // leaves the previous accid and token in place.
        FHUInfo userInfo = GsonUtil.fromJson(userInfoJson, FHUInfo.class);
        if (userInfo == null || userInfo.getAccids() == null || userInfo.getAccids().getNetease() == null)
            return;
        FHNrtcParams.accid = userInfo.getAccids().getNetease().getAccid();
        FHNrtcParams.token = userInfo.getAccids().getNetease().getToken();
    }

    @Override
    public void startLocalRecording(String saveFileName) {
        // saveFileName is not used; recording is keyed by the account id that login stored.
        AVChatManager.getInstance().startAVRecording(FHNrtcParams.accid);
    }

    @Override
    public void stopLocalRecording() {
        AVChatManager.getInstance().stopAVRecording(FHNrtcParams.accid);
    }

    private void log(String logStr) {
        FHLog.addLog(logStr);
    }

    /**
     * Registers the state observer, enables RTC with the external capturer, then collects most
     * settings in one AVChatParameters object. That object is applied with a single setParameters
     * call before video is enabled and preview starts.
     */
    @Override
    public void initVideo(Context context, FHRtcApi.AlteVanRoomLisenter roomLisenter, final FHBusiCallBack back) {
        //横竖屏配置
        if (AlteVanParams.isLandscape()) {
            rotation = 90;
        } else {
            rotation = 0;
        }

        this.roomLisenter = roomLisenter;
        // release unregisters through FHWYEvent.getInstance with the stored listener.
        AVChatManager.getInstance().observeAVChatState(FHWYEvent.getInstance(roomLisenter), true);//监听会话状态
        EngineConfig conf = new EngineConfig.Builder().build();
        AVChatManager.getInstance().enableRtc(conf);
        // Frames reach the engine through this capturer, which sendFrameByRtc feeds.
        AVChatManager.getInstance().setupVideoCapturer(AlteVanCapturer.getInstance());
        AVChatParameters livemspend = new AVChatParameters();
        livemspend.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);

        //设置视频直播混合布局
        AVChatLiveCompositingLayout layout = new AVChatLiveCompositingLayout();
        // The layout text is handed to the SDK as-is, together with mode 4.
        String info = "{\"version\":0,\"set_host_as_main\":false,\"host_area\":{\"adaption\":1,\"position_x\":5000,\"position_y\":0,\"width_rate\":5000,\"height_rate\":5000},\"special_show_mode\":true,\"n_host_area_number\":3,\"main_width\":720,\"main_height\":1280,\"background\":{\"rgb_r\":204,\"rgb_g\":204,\"rgb_b\":204},\"n_host_area_0\":{\"position_x\":0,\"position_y\":0,\"width_rate\":5000,\"height_rate\":5000,\"adaption\":1},\"n_host_area_1\":{\"position_x\":0,\"position_y\":5000,\"width_rate\":5000,\"height_rate\":5000,\"adaption\":1},\"n_host_area_2\":{\"position_x\":5000,\"position_y\":5000,\"width_rate\":5000,\"height_rate\":5000,\"adaption\":1}}";
        layout.setExtraInfo(info);
        layout.setMode(4);
        livemspend.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);

        // 视频固定裁剪比例
        livemspend.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 1);

        // 关闭achat内部的旋转逻辑：
        livemspend.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
        // 关闭旋转后编码：
        livemspend.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 0);
        // 强制使用软编：
        livemspend.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
        //设置视频质量：
        switch (AlteVanParams.getVideoQuality()) {
            // Maps the app's quality level to KEY_VIDEO_QUALITY: 3 gives 4, 5 gives 6, and 7 or
            // any other level gives 5.
            case 3:
                livemspend.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 4);
                break;
            case 5:
                livemspend.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
                break;
            case 7:
                livemspend.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 5);
                break;
            default:
                livemspend.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 5);
                break;
        }
        //设置视频帧率
        livemspend.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
        //设置成竖屏
        livemspend.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, 0);
        // This key has no constant, so it is created by name, as are the encryption keys below.
        livemspend.set(AVChatParameters.Key.createSpecializedKey("key_device_fixed_rotation"), 0);
        livemspend.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, false);

        // 开启服务端录制
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SERVER_AUDIO_RECORD, true);
        livemspend.set(AVChatParameters.KEY_SERVER_VIDEO_RECORD, true);
        livemspend.set(AVChatParameters.KEY_SERVER_RECORD_MODE, 0);

        //设置加密
        if (!StringUtil.isEmpty(videoKey)) {
            log("音视频加密");
            if (AlteVanParams.getIdentity().equals("teller")) {//柜员端开启主讲人录制配置项
                AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SERVER_RECORD_SPEAKER, true);
            }
            livemspend.set(AVChatParameters.Key.createSpecializedKey("key_video_encrypt_type"), 3);
            livemspend.set(AVChatParameters.Key.createSpecializedKey("key_video_encrypt_key"), videoKey);
        }
        // Every batched setting is applied before enableVideo and startVideoPreview.
        AVChatManager.getInstance().setParameters(livemspend);
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
        log("初始化音视频");

        // Tags the local view with the accid stored by login.
        if (localSurface != null) {
            localSurface.setUid(FHNrtcParams.accid);
        }
        // Reports success unconditionally; none of the SDK calls above report failure through
        // back.
        onSuccessBack(back, "");
    }

    /**
     * Tears down in this order: preview and capturer stop, the remote surfaces lose their uids,
     * video is disabled, the room is left asynchronously, RTC is disabled and the key is cleared.
     * localSurface keeps its uid. Success is reported at once, before leaveRoom2's callback runs,
     * and that call's failure or exception is not passed to back.
     */
    @Override
    public void leaveRoom(final FHBusiCallBack back) {
        log("停止会话");
        AVChatManager.getInstance().stopVideoPreview();
        AlteVanCapturer.getInstance().onCapturerStopped();
        if (mainSurface != null)
            mainSurface.setUid("");
        if (thirdSurface != null)
            thirdSurface.setUid("");
        if (fourSurface != null)
            fourSurface.setUid("");
        AVChatManager.getInstance().disableVideo();
        // Uses the room name from the last createRoom or joinRoom.
        AVChatManager.getInstance().leaveRoom2(mRoomid, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                log("退出房间成功");
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        AVChatManager.getInstance().disableRtc();
        // After this, each session needs another setVideoKey before initVideo to stay encrypted.
        videoKey = "";
        onSuccessBack(back, "");
    }

    @Override
    public void release() {
        leaveRoom(null);
        log("结束会话");
        AVChatManager.getInstance().observeAVChatState(FHWYEvent.getInstance(roomLisenter), false);
        instance = null;
    }

    @Override
    public void joinRoom(String roomId, final FHBusiCallBack back) {
        this.mRoomid = roomId;
        // On success, the capturer is marked started, back receives the chat id as a string, and
        // the listener is told the room was entered.
        AVChatManager.getInstance().joinRoom2(mRoomid, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                log("进入房间成功" + mRoomid);
                AlteVanCapturer.getInstance().onCapturerStarted(true);
                onSuccessBack(back, avChatData.getChatId() + "");
                if (roomLisenter == null)
                    return;
                roomLisenter.onEnterRoom();
            }

            @Override
            public void onFailed(int code) {
                // Code 9 is handled like success. Because no AVChatData is available, the result
                // string is "0".
                if (code == 9) {
                    AlteVanCapturer.getInstance().onCapturerStarted(true);
                    log("进入房间成功" + mRoomid);
                    onSuccessBack(back, "0");
                    if (roomLisenter == null)
                        return;
                    roomLisenter.onEnterRoom();
                } else {
                    // Codes 404, 408 and 201 get readable messages, and any other code is reported
                    // as its number. For example, 500 yields "进入房间失败：500".
                    String msg = code + "";
                    if (code == 404) {
                        msg = "该房间不存在";
                    } else if (code == 408) {
                        msg = "进入超时";
                    } else if (code == 201) {
                        msg = "SDK版本过低，请升级SDK";
                    }
                    log("进入房间失败：" + msg);
                    onErrorBack(back, "进入房间失败：" + msg);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                log("进入房间出错：" + throwable.toString());
                onErrorBack(back, "进入房间失败");
            }
        });
    }

    @Override
    public void createRoom(String roomId, final FHBusiCallBack back) {
        this.mRoomid = roomId;
        AVChatManager.getInstance().createRoom(mRoomid, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                log("创建房间成功！" + mRoomid);
                onSuccessBack(back, "");
            }

            @Override
            public void onFailed(int code) {
                // 417 counts as success (the log says the room is already created), so createRoom
                // on an existing room still lets the caller go on to joinRoom.
                if (code == 417) {
                    log("房间已创建！" + mRoomid);
                    onSuccessBack(back, "");
                } else {
                    String msg = code + "";
                    if (code == 408) {
                        msg = "超时";
                    } else if (code == 201) {
                        msg = "SDK版本过低，请升级SDK";
                    }
                    log("创建房间失败：" + msg);
                    onErrorBack(back, "创建房间失败：" + msg);
                }

            }

            @Override
            public void onException(Throwable throwable) {
                log("创建房间出错：" + throwable.toString());
                onErrorBack(back, "创建房间失败");
            }
        });
    }

    @Override
    public void uptLocalView(FHBaseSurface localSurface) {

    }

    @Override
    public void sendFrame(FrameData frameData) {

    }

    @Override
    public void setVideoKey(String key, int isLocal) {
        this.videoKey = key;
    }

    @Override
    public void muteLocalVideo(boolean mute) {

    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {

    }

    @Override
    public void setRemoteRotation(String uid, int orientation) {
        setRemoteRotationView(uid, orientation);
    }

    @Override
    public void setRemoteRotationView(String uid, int orientation) {
        FrameLayout view = null;
        // The main and fourth surfaces' uids are compared; any uid that matches neither is applied
        // to the third surface.
        if (mainSurface != null && uid.equals(mainSurface.getUid())) {
            view = mainSurface;
        } else if (fourSurface != null && uid.equals(fourSurface.getUid())) {
            view = fourSurface;
        } else {
            view = thirdSurface;
        }
        // Orientation 3 turns the view 90 degrees and scales it by 0.5625 on both axes. 0 restores
        // rotation 0 and scale 1. Any other value leaves the view unchanged, as does a null view.
        if (orientation == 3 && view != null) {
            //倒竖屏
            view.setRotation(90);
            view.setScaleX(0.5625f);
            view.setScaleY(0.5625f);
        } else if (orientation == 0 && view != null) {
            //正竖屏
            view.setRotation(0);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    @Override
    public void onUserLeave(String uid) {
        log("onUserLeave" + uid);
        // Each remote surface is checked on its own, so a uid bound to more than one surface is
        // cleared from all of them, and empty uids never match. Clearing both the surface uid and
        // the FHNrtcParams id frees the slot for the next onUserJoin.
        if (thirdSurface != null && !StringUtil.isEmpty(thirdSurface.getUid()) && uid.equals(thirdSurface.getUid())) {
            thirdSurface.showSub(false);
            thirdSurface.setUid("");
            FHNrtcParams.getInstance().setThirdId("");
        }
        if (fourSurface != null && !StringUtil.isEmpty(fourSurface.getUid()) && uid.equals(fourSurface.getUid())) {
            fourSurface.showSub(false);
            fourSurface.setUid("");
            FHNrtcParams.getInstance().setFourthId("");
        }
        if (mainSurface != null && !StringUtil.isEmpty(mainSurface.getUid()) && uid.equals(mainSurface.getUid())) {
            mainSurface.showSub(false);
            mainSurface.setUid("");
            FHNrtcParams.getInstance().setMainId("");
        }
    }

    @Override
    public void onUserSubStreamAvailable(String uid, boolean available) {

    }

    @Override
    public void onUserJoin(ChatMemberInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getAccid())) {
            log("onUserJoin" + info.getAccid());
            // Three pairs of own type to joining type (1 and 2, 2 and 1, 3 and 2) go to the main
            // surface first; every other pair goes only to the third surface. For example, if this
            // side is type 3 and a type 1 member joins, the pair is not listed, so onUserJoinThird
            // handles it.
            if ((FHCommonParams.getMemberType() == 1 && info.getMemberType() == 2) || (FHCommonParams.getMemberType() == 2 && info.getMemberType() == 1) || (FHCommonParams.getMemberType() == 3 && info.getMemberType() == 2)) {
                onUserJoinMain(info);
            } else {
                onUserJoinThird(info);
            }
            // The listener hears of the join even when no surface was free to show the member.
            if (roomLisenter != null)
                roomLisenter.onUserJoinSuccess(info.getAccid());
        }
    }

    private void onUserJoinThird(ChatMemberInfo info) {
        // A surface is used only if it is empty or already bound to this same account, so a member
        // who rejoins goes back to the same view.
        if (thirdSurface != null && (StringUtil.isEmpty(thirdSurface.getUid()) || info.getAccid().equals(thirdSurface.getUid()))) {
            FHNrtcParams.getInstance().setThirdId(info.getAccid());
            setRemoteView(info.getAccid(), thirdSurface);
        }
    }

    private void onUserJoinMain(ChatMemberInfo info) {
        // Falls back to the third surface when main holds another member; if both are taken, the
        // member is not shown. Neither path uses fourSurface.
        if (mainSurface != null && (StringUtil.isEmpty(mainSurface.getUid()) || info.getAccid().equals(mainSurface.getUid()))) {
            FHNrtcParams.getInstance().setMainId(info.getAccid());
            setRemoteView(info.getAccid(), mainSurface);
        } else {
            if (thirdSurface != null && (StringUtil.isEmpty(thirdSurface.getUid()) || info.getAccid().equals(thirdSurface.getUid()))) {
                FHNrtcParams.getInstance().setThirdId(info.getAccid());
                setRemoteView(info.getAccid(), thirdSurface);
            }
        }
    }

    @Override
    public void setRemoteView(String uid, FHBaseSurface surface) {
        // Binds the uid first, then reuses the surface's existing main view as the renderer, or
        // creates and adds one. The cast expects that view to be a TextureViewRenderer. Any
        // exception is swallowed after the uid is already set.
        if (surface == null)
            return;
        try {
            log("加载远程画面:" + uid);
            surface.setUid(uid);
            TextureViewRenderer render;
            if (surface.getMainView() == null) {
                render = getVideoView(surface.getContext());
                surface.addMainView(render);
            } else {
                render = (TextureViewRenderer) surface.getMainView();
            }
            AVChatManager.getInstance().setupRemoteVideoRender(uid, render, false, 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void takeSnap(String type, final FHBusiCallBack back) {
        // The callback goes to the event handler rather than being called here, because
        // takeSnapshot only takes the uid. Only "Main" and "Third" request a snapshot. Any other
        // type, or an empty uid on the chosen surface, requests nothing and leaves the stored
        // callback unused here.
        FHWYEvent.getInstance(roomLisenter).setTakeCallBack(back);
        if (type.equals("Main") && !StringUtil.isEmpty(mainSurface.getUid())) {
            AVChatManager.getInstance().takeSnapshot(mainSurface.getUid());
        } else if (type.equals("Third") && thirdSurface != null && !StringUtil.isEmpty(thirdSurface.getUid())) {
            AVChatManager.getInstance().takeSnapshot(thirdSurface.getUid());
        }
    }

    @Override
    public void sendFrameByRtc(byte[] arr, int width, int height, String uid) {
        // A null buffer is dropped. Otherwise the whole array length is passed as the data size,
        // and uid is not used.
        if (arr == null)
            return;
        // 时间戳相对引擎起始时间计算
        AlteVanCapturer.getInstance().onByteBufferFrameCaptured(arr, arr.length, width, height, 0, 15, 1, SystemClock.elapsedRealtime() - a.b, false);
    }

    @Override
    public void setNetworkProxy(FHNetworkProxy networkProxy) {
        // Null keeps any earlier proxy. Otherwise each field is copied into the SDK's proxy type.
        if (networkProxy == null)
            return;
        AVChatNetworkProxy proxy = new AVChatNetworkProxy();
        proxy.host = networkProxy.host;
        proxy.port = networkProxy.port;
        proxy.userName = networkProxy.userName;
        proxy.userPassword = networkProxy.userPassword;
        AVChatManager.getInstance().setNetworkProxy(proxy);
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute) {
        AVChatManager.getInstance().muteRemoteAudio(uid, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        AVChatManager.getInstance().muteAllRemoteAudio(mute);
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute) {
        AVChatManager.getInstance().muteRemoteVideo(uid, mute);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        AVChatManager.getInstance().muteLocalAudio(mute);
    }

    @Override
    public FHAudioEffectApi getAudioEffectManager() {
        // Callers always get null here, so they need to check before using the audio effect API.
        return null;
    }

    /**
     * Null callbacks occur here (release passes null to leaveRoom), so both helpers skip a null
     * back.
     */
    public void onSuccessBack(FHBusiCallBack back, String result) {
        if (back == null)
            return;
        back.onSuccess(result);
    }

    public void onErrorBack(FHBusiCallBack back, String msg) {
        if (back == null)
            return;
        back.onError(msg);
    }

    @Override
    public void sendSubStreamFrameByRtc(byte[] arr, int width, int height, String uid) {

    }

    @Override
    public void sendPreviewFrame(FrameData frameData) {

    }

    @Override
    public void enableSubStreamCapture() {

    }

}

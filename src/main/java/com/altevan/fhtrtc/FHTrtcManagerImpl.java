/*
 * Runs a video call on the TRTC SDK. It picks the SDK network environment, gets room credentials
 * from login data or from RTC parameters, enters and leaves rooms, and pushes frames supplied by
 * the host as the main and sub video streams. Remote users are bound to the main or third surface,
 * and a user's sub stream goes to a dedicated sub surface or into that user's own surface; the
 * bound uids are copied into FHTrtcParams. The expected order is setSurfaceView, initVideo, login,
 * joinRoom, then the join, leave and sub-stream callbacks. login and joinRoom hand credentials to
 * each other through static FHTXParams fields, and after leaveRoom or release most methods return
 * early because trtcCloud is null.
 */
package com.altevan.fhtrtc;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHAudioEffectApi;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHExtInfo;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHIMRtcParams;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.FHTellerLoginKey;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.FrameData;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.PrivateParam;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhtrtc.bean.LoginKey;
import com.altevan.fhtrtc.impl.FHTAudioEffectManager;
import com.altevan.fhtrtc.impl.FHTXEvent;
import com.altevan.fhtim.params.FHTXParams;
import com.altevan.fhtrtc.params.FHTrtcParams;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared session object. Each field is a plain instance field, read and written by the public
 * methods and the callbacks.
 */
public class FHTrtcManagerImpl extends FHTrtcManager {
    private Context mContext;
    private FHBaseSurface mainSurface;
    private FHBaseSurface thirdSurface;
    private FHBaseSurface fourSurface;
    private FHBaseSurface subSurface;
    private FHBaseSurface localSurface;//本地view
    /**
     * True while the user bound to mainSurface has its sub stream shown inside its own surface;
     * only onUserSubStreamAvailable writes it.
     */
    private boolean mainShowSub = false;
    /**
     * Surface that setRemoteView last moved a user onto, when that surface is not mainSurface;
     * onUserSubStreamAvailable renders the main uid's sub stream here instead of on mainSurface.
     */
    private FHBaseSurface tmpMainSurface = null;
    private TRTCCloudDef.TRTCParams trtcParams;//房间参数
    private TRTCCloud trtcCloud;
    /**
     * Reused for every main-stream frame; initVideo creates it and release sets it to null, which
     * stops sendFrameByRtc.
     */
    private TRTCCloudDef.TRTCVideoFrame videoFrame;
    /**
     * Last frame handed to sendFrame while local video was not muted.
     */
    protected FrameData frameData;
    String ETAG = "FH_ERROR";
    private FHRtcApi.AlteVanRoomLisenter roomLisenter;
    private static FHTrtcManagerImpl instance;
    /**
     * Whether sendSubStreamFrameByRtc has already switched on custom capture for the sub stream;
     * resetting it to false makes the next sub frame switch capture on again and reapply the
     * encoder settings.
     */
    private boolean isEnableCustomVideoCapture = false;//开启辅流标志
    /**
     * When true, sendFrame and sendFrameByRtc drop incoming frames; the SDK itself is not told
     * anything.
     */
    private boolean muteLocalVideo = false;//关闭外界的数据输入
    private TRTCCloudDef.TRTCVideoFrame subVideoFrame;
    /**
     * Uid whose sub stream is currently drawn inside a user surface, empty when none;
     * setRemoteView uses it to keep the sub view when it moves that user.
     */
    private String showSubId;//展示辅流的id

    /**
     * Builds the instance on the first call. release sets instance back to null, so the next call
     * builds a fresh object with empty state.
     */
    public static FHTrtcManagerImpl getInstance() {
        if (instance == null) {
            synchronized (FHTrtcManagerImpl.class) {
                if (instance == null) {
                    instance = new FHTrtcManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Note the argument order: main, local, third, fourth. Call this before users join, because
     * onUserJoin places nobody on a null surface.
     */
    @Override
    public void setSurfaceView(FHBaseSurface mainSurface, FHBaseSurface localSurface, FHBaseSurface thirdSurface, FHBaseSurface fourSurface) {
        this.mainSurface = mainSurface;
        this.thirdSurface = thirdSurface;
        this.localSurface = localSurface;
        this.fourSurface = fourSurface;
    }

    @Override
    public void setSubSurfaceView(FHBaseSurface subSurface) {
        this.subSurface = subSurface;
    }

    /**
     * Passes the key and mode to the native encryption helper; joinRoom installs the native
     * listener only when the encryption settings are on.
     */
    @Override
    public void setVideoKey(String key, int crypt) {
        FHEncryptUtil.nativeSetKey(key, crypt);
    }

    /**
     * Records both audio and video into filePath. Call it only after initVideo, because trtcCloud
     * is used here without a null check.
     */
    @Override
    public void startLocalRecording(String filePath) {
        TRTCCloudDef.TRTCLocalRecordingParams params = new TRTCCloudDef.TRTCLocalRecordingParams();
        params.filePath = filePath;
        params.recordType = TRTCCloudDef.TRTC_RECORD_TYPE_BOTH;
        params.interval = -1;
        trtcCloud.startLocalRecording(params);
    }

    @Override
    public void config(Application app) {

    }

    @Override
    public void init(Application app) {

    }

    @Override
    public void setNetworkProxy(FHNetworkProxy networkProxy) {

    }

    @Override
    public void uptLocalView(FHBaseSurface fhBaseSurface) {

    }


    @Override
    public void sendPreviewFrame(FrameData fameData) {

    }

    /**
     * Like startLocalRecording, this needs a live trtcCloud.
     */
    @Override
    public void stopLocalRecording() {
        trtcCloud.stopLocalRecording();
    }

    /**
     * Binds uid to the surface, reuses or lazily creates a TXCloudVideoView inside it, and starts
     * the remote big stream there. If the surface is flagged to show a sub stream, the sub stream
     * also starts, on subSurface when one is set and otherwise inside this surface. Reusing
     * existing views keeps repeated calls from stacking views.
     */
    private void initSurface(String uid, FHBaseSurface surfaceView) {
        if (surfaceView == null || trtcCloud == null) {
            return;
        }
        addLog("initsurface:" + uid);
        surfaceView.setUid(uid);
        surfaceView.setVisibility(View.VISIBLE);
        TXCloudVideoView txCloudVideoView;
        if (surfaceView.getMainView() == null) {
            txCloudVideoView = getMainView(surfaceView.getContext());
            surfaceView.addMainView(txCloudVideoView);
        } else {
            txCloudVideoView = (TXCloudVideoView) surfaceView.getMainView();
        }
        trtcCloud.setRemoteViewFillMode(uid,
                TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        trtcCloud.startRemoteView(uid, txCloudVideoView);
        // A dedicated sub surface takes priority over the surface's own sub view.
        if (surfaceView.isShowSub() && subSurface != null) {
            subSurface.setVisibility(View.VISIBLE);
            subSurface.setUid(uid);
            TXCloudVideoView subRenderView;
            if (subSurface.getSubView() == null) {
                subRenderView = getVideoView(subSurface.getContext());
                subSurface.addSubView(subRenderView);
            } else {
                subRenderView = (TXCloudVideoView) subSurface.getSubView();
            }
            trtcCloud.setRemoteSubStreamViewFillMode(uid, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
            trtcCloud.startRemoteSubStreamView(uid, subRenderView);
        } else if (surfaceView.isShowSub()) {
            TXCloudVideoView subRenderView;
            if (surfaceView.getSubView() == null) {
                subRenderView = getVideoView(surfaceView.getContext());
                surfaceView.addSubView(subRenderView);
            } else {
                subRenderView = (TXCloudVideoView) surfaceView.getSubView();
            }
            trtcCloud.setRemoteSubStreamViewFillMode(uid, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
            trtcCloud.startRemoteSubStreamView(uid, subRenderView);
        }
    }

    private void addLog(String msg) {
        FHLog.addLog(msg);
    }


    /**
     * Prepares the SDK but does not join a room. The network environment is chosen first, before
     * TRTCCloud.sharedInstance is obtained.
     */
    @Override
    public void initVideo(Context context, FHRtcApi.AlteVanRoomLisenter lisenter, FHBusiCallBack callBack) {
        muteLocalVideo = false;
        this.mContext = context;
        this.roomLisenter = lisenter;
        isEnableCustomVideoCapture = false;
        //私有rtc配置
        try {
            // The private environment is used only when the private flag is set and private params
            // with a non-empty public key exist. It is sent as JSON holding the access IP list, an
            // empty anycast domain, the host and the public key.
            if (AlteVanParams.isPrivateRtc() && FHCommonParams.getPrivateParams() != null && !StringUtil.isEmpty(FHCommonParams.getPrivateParams().getAccessPubKey())) {
                PrivateParam privateParam = FHCommonParams.getPrivateParams();
                JSONArray access_ip = new JSONArray();
                for (String str : privateParam.getAccessIP()) {
                    access_ip.put(str);
                }
                JSONObject trtc_EnvObj = new JSONObject();
                JSONObject trtc_env = new JSONObject();
                trtc_env.put("access_ip", access_ip);//配置ip列表
                trtc_env.put("anycast_domain", "");//anycast 入口域名
                trtc_env.put("access_host", "" + privateParam.getAccessHost());//配置 sdkappid 对应的 host
                trtc_env.put("access_public_key", "" + privateParam.getAccessPubKey());//配置 sdkappid 对应的 pubkey
                trtc_EnvObj.put("trtc_env", trtc_env);
                addLog("私有RTC");
                TXLiveBase.setGlobalEnv(trtc_EnvObj.toString());//设置生效
            } else {
                addLog("公有RTC");
                TXLiveBase.setGlobalEnv("default");
            }
        } catch (Exception e) {
            addLog("私有RTC出错" + e.toString());
            TXLiveBase.setGlobalEnv("default");
        }
        //以下为trtc配置
        trtcCloud = TRTCCloud.sharedInstance(context);
        // SDK events reach the room listener through FHTXEvent.
        trtcCloud.setListener(FHTXEvent.getInstance(roomLisenter));
        TRTCCloud.setLogLevel(TRTCCloudDef.TRTC_LOG_LEVEL_DEBUG);
        TRTCCloud.setConsoleEnabled(true);
        TRTCCloud.setLogCompressEnabled(false);
        // The main stream uses custom capture, so remote users see only frames pushed through
        // sendFrameByRtc.
        trtcCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
        trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);// 修改音频路由（扬声器、听筒）
        // Encoder settings come from the configured video quality; see getTrtcVideoEncParam for
        // the mapping.
        trtcCloud.setVideoEncoderParam(getTrtcVideoEncParam(AlteVanParams.getVideoQuality()));
        TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        trtcNetworkQosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        trtcCloud.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);
        trtcCloud.setNetworkQosParam(trtcNetworkQosParam);
        // Two separate frame templates are used, so main and sub frames never overwrite each
        // other's fields.
        videoFrame = getVideoFrame();
        subVideoFrame = getVideoFrame();
        FHTAudioEffectManager.getInstance().setEffectManager(trtcCloud.getAudioEffectManager());
        onSuccessBack(callBack, "");
    }

    /**
     * Reports success with "0" and makes no SDK call.
     */
    @Override
    public void createRoom(String roomid, FHBusiCallBack callBack) {
        onSuccessBack(callBack, "0");
    }

    /**
     * Needs initVideo first. Success is reported right after enterRoom is issued, and the SDK
     * reports the real entry result later to the listener set in initVideo.
     */
    @Override
    public void joinRoom(String roomid, FHBusiCallBack callBack) {
        if (trtcCloud == null) {
            onErrorBack(callBack, "视频模块未初始化");
            return;
        }
        // The room id must parse as a non-negative int. For example, "1234" becomes 1234, while
        // "abc", a null id (which becomes "null") or "-5" give -1 or less and end in an error.
        int int_roomid = -1;
        try {
            int_roomid = Integer.parseInt("" + roomid);
        } catch (Exception e) {
        }
        if (int_roomid < 0) {
            onErrorBack(callBack, "roomid不能为空");
            return;
        }
        //未知版本或>=280405的版本，从rtc参数中获取连接信息
        if (FHCommonParams.getServerVersion() <= 0 || FHCommonParams.getServerVersion() >= 280405) {
            try {
                FHIMRtcParams bean = AlteVanParams.getFhimRtcParams();
                if (bean != null && bean.getRtcExt() != null && (bean.getRtcExt().getQq_in() != null || bean.getRtcExt().getQq() != null)) {
                    if (AlteVanParams.isPrivateRtc()) {
                        FHTXParams.APPID = Integer.parseInt(bean.getRtcExt().getQq_in().getSdkappid());
                        FHTXParams.ACCID = bean.getRtcExt().getQq_in().getAccid();//ACCID
                        FHTXParams.SIG = bean.getRtcExt().getQq_in().getToken();//userSig
                    } else {
                        FHTXParams.APPID = Integer.parseInt(bean.getRtcExt().getQq().getSdkappid());
                        FHTXParams.ACCID = bean.getRtcExt().getQq().getAccid();//ACCID
                        FHTXParams.SIG = bean.getRtcExt().getQq().getToken();//userSig
                    }
                }

            } catch (Exception e) {

            }
        }
        // Local audio starts before the room is entered.
        trtcCloud.startLocalAudio();//发送本地音频给房间内所有人
        trtcParams = new TRTCCloudDef.TRTCParams();//房间参数
        trtcParams.sdkAppId = FHTXParams.APPID; //应用id
        trtcParams.userId = FHTXParams.ACCID;//用户ID,成员 ID
        trtcParams.userSig = FHTXParams.SIG;//用户签名
        trtcParams.roomId = int_roomid;//房间号码
        // Stores the local user id so that localSurface and other modules can read it.
        FHTrtcParams.getInstance().setLocalId(FHTXParams.ACCID);
        //自定义加密
        if (FHCommonParams.getSec() == 1 && FHCommonParams.getEncryptVideoType().equals("1")) {
            addLog("音视频加密");
            trtcCloud.callExperimentalAPI(String.format(Locale.ENGLISH, "{\"api\":\"setEncodedDataProcessingListener\",\"params\":{\"listener\":%d}}", FHEncryptUtil.nativeGetEncodedDataListener()));
        }
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);//加入房间
        if (localSurface != null) {
            localSurface.setUid("" + FHTrtcParams.getInstance().getLocalId());
        }
        onSuccessBack(callBack, "");

    }

    /**
     * Exits the room, clears the uids of the main, third, sub and fourth surfaces, and destroys
     * the SDK instance. initVideo must run again before the next joinRoom. The local surface uid
     * and the FHTrtcParams ids are left as they are.
     */
    @Override
    public void leaveRoom(FHBusiCallBack callBack) {
        if (trtcCloud == null) return;
        trtcCloud.exitRoom();
        trtcCloud.startLocalAudio();
        if (mainSurface != null) {
            mainSurface.setUid("");
        }
        if (thirdSurface != null) {
            thirdSurface.setUid("");
        }
        if (subSurface != null) {
            subSurface.setUid("");
        }
        if (fourSurface != null) {
            fourSurface.setUid("");
        }
        //实例销毁
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
        onSuccessBack(callBack, "");
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (trtcCloud == null) return;
        trtcCloud.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (trtcCloud == null) return;
        trtcCloud.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute) {
        if (trtcCloud == null) return;
        addLog("muteRemoteaudio:" + uid + "   mute:" + mute);
        trtcCloud.muteRemoteAudio(uid, mute);
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute) {
        if (trtcCloud == null) return;
        trtcCloud.muteRemoteVideoStream(uid, mute);
    }

    /**
     * Switches custom sub-stream capture off and resets the flag, so the next sub frame can switch
     * it on again when sub streams are allowed.
     */
    @Override
    public void enableSubStreamCapture() {
        isEnableCustomVideoCapture = false;
        if (trtcCloud == null) return;
        trtcCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, false);
    }

    /**
     * Muting stops the microphone capture completely, and unmuting starts it again.
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        if (trtcCloud == null) return;
        if (mute) {//麦克风。true关闭，false开启
            trtcCloud.stopLocalAudio();
        } else {
            trtcCloud.startLocalAudio();
        }
    }

    /**
     * Only stores the flag; frames are then dropped before they reach the SDK. With no trtcCloud
     * the flag is left unchanged.
     */
    @Override
    public void muteLocalVideo(boolean mute) {
        if (trtcCloud == null) return;
        muteLocalVideo = mute;
    }

    /**
     * Chooses placement by member-type pairing. Local type 1 with a joiner of type 2, 2 with 1, or
     * 3 with 2 tries main first and then third; every other pairing tries third only. For example,
     * local 1 with joiner 3 goes to third. The listener is told of the join even when no surface
     * was free.
     */
    @Override
    public void onUserJoin(ChatMemberInfo chatMemberInfo) {
        if (chatMemberInfo == null || StringUtil.isEmpty(chatMemberInfo.getAccid())) {
            return;
        }
        addLog("onUserJoin" + chatMemberInfo.getAccid());
        if ((FHCommonParams.getMemberType() == 1 && chatMemberInfo.getMemberType() == 2) ||
                (FHCommonParams.getMemberType() == 2 && chatMemberInfo.getMemberType() == 1) ||
                (FHCommonParams.getMemberType() == 3 && chatMemberInfo.getMemberType() == 2)) {
            onUserJoinMain(chatMemberInfo);
        } else {
            onUserJoinThird(chatMemberInfo);
        }
        if (roomLisenter != null) {
            roomLisenter.onUserJoinSuccess(chatMemberInfo.getAccid());
        }
    }


    /**
     * Stops the user's big stream and frees every surface bound to this uid, checked one by one,
     * along with the matching FHTrtcParams ids. The dedicated sub surface is hidden only when it
     * showed this uid.
     */
    @Override
    public void onUserLeave(String uid) {
        if (StringUtil.isEmpty(uid)) return;
        addLog("onUserLeave" + uid);
        if (trtcCloud == null) return;
        trtcCloud.stopRemoteView(uid);
        if (thirdSurface != null && !StringUtil.isEmpty(thirdSurface.getUid()) && uid.equals(thirdSurface.getUid())) {
            thirdSurface.showSub(false);
            thirdSurface.setUid("");
            FHTrtcParams.getInstance().setThirdId("");
        }
        if (fourSurface != null && !StringUtil.isEmpty(fourSurface.getUid()) && uid.equals(fourSurface.getUid())) {
            fourSurface.showSub(false);
            fourSurface.setUid("");
            FHTrtcParams.getInstance().setFourthId("");
        }
        if (mainSurface != null && !StringUtil.isEmpty(mainSurface.getUid()) && uid.equals(mainSurface.getUid())) {
            mainSurface.showSub(false);
            mainSurface.setUid("");
            FHTrtcParams.getInstance().setMainId("");
        }
        if (subSurface != null && !StringUtil.isEmpty(subSurface.getUid()) && uid.equals(subSurface.getUid())) {
            subSurface.setVisibility(View.GONE);
            subSurface.showSub(false);
            subSurface.setUid("");
        }
    }


    /**
     * Needs a non-null mainSurface. The owner surface is found in this order: the main uid goes to
     * tmpMainSurface if set, otherwise to mainSurface; then localSurface, then thirdSurface. Any
     * other uid is ignored.
     */
    @Override
    public void onUserSubStreamAvailable(String uid, boolean available) {
        if (StringUtil.isEmpty(uid) || trtcCloud == null) return;
        FHBaseSurface onSurface = null;
        if (!StringUtil.isEmpty(mainSurface.getUid()) && mainSurface.getUid().equals(uid) && tmpMainSurface != null) {
            onSurface = tmpMainSurface;
        } else if (!StringUtil.isEmpty(mainSurface.getUid()) && mainSurface.getUid().equals(uid) && tmpMainSurface == null) {
            onSurface = mainSurface;
        } else if (localSurface != null && !StringUtil.isEmpty(localSurface.getUid()) && localSurface.getUid().equals(uid)) {
            onSurface = localSurface;
        } else if (thirdSurface != null && !StringUtil.isEmpty(thirdSurface.getUid()) && thirdSurface.getUid().equals(uid)) {
            onSurface = thirdSurface;
        } else {
            return;
        }
        // With a dedicated sub surface the stream is drawn there. Otherwise it is drawn inside the
        // owner surface, and showSubId and mainShowSub are recorded so that setRemoteView can
        // restore the view.
        if (available) {//需要显示
            if (subSurface != null) {
                subSurface.setVisibility(View.VISIBLE);
                subSurface.setUid(uid);
                TXCloudVideoView subRenderView;
                if (subSurface.getSubView() == null) {
                    subRenderView = getVideoView(subSurface.getContext());
                    subSurface.addSubView(subRenderView);
                } else {
                    subRenderView = (TXCloudVideoView) subSurface.getSubView();
                }
                trtcCloud.setRemoteSubStreamViewFillMode(uid, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                trtcCloud.startRemoteSubStreamView(uid, subRenderView);
            } else {
                if (uid.equals(mainSurface.getUid())) {
                    mainShowSub = available;
                }
                showSubId = uid;
                TXCloudVideoView subRenderView;
                if (onSurface.getSubView() == null) {
                    subRenderView = getVideoView(onSurface.getContext());
                    onSurface.addSubView(subRenderView);
                } else {
                    subRenderView = (TXCloudVideoView) onSurface.getSubView();
                }
                onSurface.showSub(available);
                trtcCloud.setRemoteSubStreamViewFillMode(uid, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                trtcCloud.startRemoteSubStreamView(uid, subRenderView);
            }
        } else {//不需要显示
            // Hiding clears showSubId, turns off the owner's sub view, and stops the SDK
            // sub-stream rendering for this uid.
            if (subSurface != null) {
                subSurface.setVisibility(View.GONE);
            }
            if (uid.equals(mainSurface.getUid())) {
                mainShowSub = available;
            }
            showSubId = "";
            onSurface.showSub(available);
            trtcCloud.stopRemoteSubStreamView(uid);
        }

    }

    /**
     * Only stores the frame, and only while local video is not muted.
     */
    @Override
    public void sendFrame(FrameData fameData) {
        if (muteLocalVideo) return;
        frameData = fameData;
    }

    /**
     * The frame template is I420, so data must be an I420 buffer of width x height. For example,
     * 640x360 needs 640*360*3/2 = 345600 bytes. Frames are skipped while muted or before
     * initVideo.
     */
    @Override
    public void sendFrameByRtc(byte[] data, int width, int height, String rotation) {
        if (!muteLocalVideo && videoFrame != null && trtcCloud != null && data != null) {
            videoFrame.data = data;
            videoFrame.width = width;
            videoFrame.height = height;
            trtcCloud.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoFrame);
        }
    }

    /**
     * On the first sub frame after a reset, custom sub capture is switched on and the sub encoder
     * is set from the sub-stream resolution, but only while sub streams are allowed. The frame is
     * then sent on the sub stream.
     */
    @Override
    public void sendSubStreamFrameByRtc(byte[] data, int width, int height, String rotation) {
        if (subVideoFrame == null || trtcCloud == null || data == null) return;
        if (AlteVanParams.isSubStreamAvailable()) {//开启辅流
            if (!isEnableCustomVideoCapture) {
                isEnableCustomVideoCapture = true;
                trtcCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, true);
                trtcCloud.setSubStreamEncoderParam(getTrtcVideoEncParam(AlteVanParams.getSubStreamResolution()));
            }
        }
        subVideoFrame.data = data;
        subVideoFrame.width = width;
        subVideoFrame.height = height;
        trtcCloud.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, subVideoFrame);
    }

    @Override
    public FHAudioEffectApi getAudioEffectManager() {
        return FHTAudioEffectManager.getInstance();
    }


    /**
     * uid here is a selector, "Main" or "Third", not a user id. Any other value, or an empty
     * target surface, reports an error. The snapshot is taken of the big stream and saved as a
     * JPEG named after the current time in milliseconds; a null bitmap produces no callback.
     */
    @Override
    public void takeSnap(String uid, FHBusiCallBack callBack) {
        if (trtcCloud == null) return;
        String showuid = mainSurface.getUid();
        if (uid.equals("Main") && !StringUtil.isEmpty(mainSurface.getUid())) {
            showuid = mainSurface.getUid();
        } else if (uid.equals("Third") && thirdSurface != null && !StringUtil.isEmpty(thirdSurface.getUid())) {
            showuid = thirdSurface.getUid();
        } else {
            if (callBack != null) {
                callBack.onError("截图出错");
            }
            return;
        }
        trtcCloud.snapshotVideo(showuid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                if (bitmap == null) return;
                String imgPath = FHFileDirUtil.getImg(FHLog.getmContext()) + "/" + new Date().getTime() + ".jpg";
                saveBitmap(bitmap, imgPath);
                if (callBack != null) {
                    callBack.onSuccess(imgPath);
                }
            }
        });
    }

    /**
     * Tears down the effects manager, the event bridge, the room and the SDK instance, drops the
     * surfaces and frames, and clears the singleton. After this, getInstance returns a new object.
     */
    @Override
    public void release() {
        FHTAudioEffectManager.getInstance().release();
        FHTXEvent.getInstance(roomLisenter).release();
        roomLisenter = null;
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
        }
        if (null != localSurface) {
            localSurface.removeAllViews();
        }
        mainSurface = null;
        thirdSurface = null;
        fourSurface = null;
        localSurface = null;
        videoFrame = null;
        isEnableCustomVideoCapture = false;
        subVideoFrame = null;
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
        instance = null;
    }

    /**
     * Uses mainSurface if it is empty or already bound to this user; otherwise uses thirdSurface
     * on the same terms. If both are held by others, the user is not shown. trtcCloud must be
     * non-null here.
     */
    private void onUserJoinMain(ChatMemberInfo chatMemberInfo) {
        if (mainSurface != null && (StringUtil.isEmpty(mainSurface.getUid()) || chatMemberInfo.getAccid().equals(mainSurface.getUid()))) {
            //是需要显示在主页面的
            trtcCloud.startLocalAudio();//发送本地音频给房间内所有人
            FHTrtcParams.getInstance().setMainId(chatMemberInfo.getAccid());
            initSurface(chatMemberInfo.getAccid(), mainSurface);
        } else if (thirdSurface != null && (StringUtil.isEmpty(thirdSurface.getUid()) || chatMemberInfo.getAccid().equals(thirdSurface.getUid()))) {
            //是需要显示在第三画面的
            FHTrtcParams.getInstance().setThirdId(chatMemberInfo.getAccid());
            initSurface(chatMemberInfo.getAccid(), thirdSurface);
        }
    }


    /**
     * Shows the user only on the third surface, and only if it is empty or already bound to the
     * same user.
     */
    private void onUserJoinThird(ChatMemberInfo chatMemberInfo) {
        if (thirdSurface != null && (StringUtil.isEmpty(thirdSurface.getUid()) || chatMemberInfo.getAccid().equals(thirdSurface.getUid()))) {
            //是需要显示在第三画面的
            FHTrtcParams.getInstance().setThirdId(chatMemberInfo.getAccid());
            initSurface(chatMemberInfo.getAccid(), thirdSurface);
        }
    }


    /**
     * 保存bitmap到本地
     *
     * @param bm bitmap
     * @param ps String 路径
     */
    protected void saveBitmap(Bitmap bm, String ps) {
        // Creates missing parent directories and writes a JPEG at quality 100. An IOException is
        // only logged, so the caller still gets the path.
        try {
            File file = new File(ps);
            if (!file.exists()) {
                File f = new File(file.getParent());
                f.mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("xxx", "saveBitmap: 2" + "return");
        }
    }

    /**
     * Uses the credentials already in FHTXParams, so call it after login or joinRoom has filled
     * them.
     */
    public void startSpeedTest() {
        if (trtcCloud == null) return;
        trtcCloud.startSpeedTest(FHTXParams.APPID, FHTXParams.ACCID, FHTXParams.SIG);
    }

    public void stopSpeedTest() {
        if (trtcCloud == null) return;
        trtcCloud.stopSpeedTest();
    }

    /**
     * Template for byte-array I420 frames; callers fill in data, width and height for each frame.
     */
    private TRTCCloudDef.TRTCVideoFrame getVideoFrame() {
        TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
        videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420;
        videoFrame.timestamp = 0;
        videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        return videoFrame;
    }

    /**
     * Always 15 fps, with landscape or portrait chosen by the global flag. Quality 10 gives 1080p
     * at 3000 kbps, 7 gives 720p at 1200, 5 gives 540p at 1000, and 3 gives 360p at 800. Any other
     * value leaves bitrate and resolution as the constructor set them.
     */
    private TRTCCloudDef.TRTCVideoEncParam getTrtcVideoEncParam(int videoQuality) {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolutionMode = AlteVanParams.isLandscapeVieo() ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;//分辨率方向
        encParam.videoFps = 15;//fps
        switch (videoQuality) {
            case 10:
                encParam.videoBitrate = 3000;//码率kbps
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080;
                break;
            case 7:
                encParam.videoBitrate = 1200;
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                break;
            case 5:
                encParam.videoBitrate = 1000;
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
                break;

            case 3:
                encParam.videoBitrate = 800;
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                break;
        }
        return encParam;
    }

    /**
     * 默认获取主视图View
     */
    private TXCloudVideoView getMainView(Context context) {
        // The view fills its parent and has no background set, unlike getVideoView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        videoView.setLayoutParams(params);
        return videoView;
    }

    /**
     * Sub-stream view that fills its parent and is given an explicit background color.
     */
    private TXCloudVideoView getVideoView(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        videoView.setBackgroundColor(Color.parseColor("#000000"));
        videoView.setLayoutParams(params);
        return videoView;
    }

    /**
     * Moves a user's rendering onto surfaceView. Both of the user's streams are stopped first so
     * they can restart on the new views. tmpMainSurface records a target other than main so that
     * later sub-stream events follow the user, and the sub view is kept only for the uid in
     * showSubId.
     */
    @Override
    public void setRemoteView(String uid, FHBaseSurface surfaceView) {
        if (trtcCloud == null || StringUtil.isEmpty(uid) || surfaceView == null) return;
        trtcCloud.stopRemoteView(uid);
        trtcCloud.stopRemoteSubStreamView(uid);
        if (surfaceView.equals(mainSurface)) {
            tmpMainSurface = null;
        } else {
            tmpMainSurface = surfaceView;
        }
        if (!StringUtil.isEmpty(showSubId) && uid.equals(showSubId)) {
            surfaceView.showSub(true);
        } else {
            surfaceView.showSub(false);
        }
        initSurface(uid, surfaceView);
    }

    /**
     * Rotates the user's big-stream rendering; setRemoteRotation below rotates the sub stream
     * instead.
     */
    @Override
    public void setRemoteRotationView(String uid, int rotation) {
        if (trtcCloud == null || StringUtil.isEmpty(uid)) return;
        trtcCloud.setRemoteViewRotation(uid, rotation);
    }

    @Override
    public void setRemoteRotation(String uid, int rotation) {
        if (trtcCloud == null || StringUtil.isEmpty(uid)) return;
        trtcCloud.setRemoteSubStreamViewRotation(uid, rotation);
    }

    /**
     * Null-safe wrapper; a missing callback is simply skipped.
     */
    public void onErrorBack(FHBusiCallBack callBack, String error) {
        if (callBack == null) return;
        callBack.onError(error);
    }

    public void onSuccessBack(FHBusiCallBack callBack, String value) {
        if (callBack == null) return;
        callBack.onSuccess(value);

    }

    /**
     * Always reports an empty token.
     */
    @Override
    public void getLoginToken(FHBusiCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess("");
        }
    }

    @Override
    public void initSDK() {

    }

    /**
     * Routes by server version. 1..280399 uses loginBefore284 and 280400..280404 uses
     * loginBefore28405; for example, 280402 takes the second path. Unknown or newer versions do
     * nothing here, and joinRoom reads the RTC params instead.
     */
    @Override
    public void login(String loginkey, String realLoginkey) {
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {//<280400  老版
            loginBefore284(loginkey, realLoginkey);
        } else if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280405) {//>=2.8.4.(老版一对多)
            loginBefore28405(loginkey, realLoginkey);
        }
    }

    /**
     * An appkey that is 0 or does not parse keeps the earlier APPID. The accid and token come from
     * the separate user JSON.
     */
    private void loginBefore284(String loginkey, String realLoginkey) {
        LoginKey bean = GsonUtil.fromJson(loginkey, LoginKey.class);//key
        if (bean != null) {
            try {
                int appid = Integer.parseInt(bean.getAppkey());
                if (appid != 0) {
                    FHTXParams.APPID = appid;
                }
            } catch (Exception e) {

            }
        }
        FHUInfo realBean = GsonUtil.fromJson(realLoginkey, FHUInfo.class);//user
        if (realBean != null) {
            FHTXParams.ACCID = realBean.getAccid();//ACCID
            FHTXParams.SIG = realBean.getToken();//userSig
        }
    }

    /**
     * A private IM setup prefers qq_in and falls back to the TRTC entry. A missing sdkappid
     * returns without changing anything, and any other failure is swallowed, leaving whichever
     * FHTXParams fields were already set.
     */
    private void loginBefore28405(String loginkey, String realLoginkey) {
        try {
            FHTellerLoginKey bean = GsonUtil.fromJson(loginkey, FHTellerLoginKey.class);//key
            if (bean != null && bean.getRtcExt() != null) {
                FHExtInfo trtcBean = null;
                if (AlteVanParams.isIsPrivateIM()) {
                    if (bean.getRtcExt().getQq_in() != null) {
                        trtcBean = bean.getRtcExt().getQq_in();
                    } else {
                        trtcBean = bean.getRtcExt().getTRTC();
                    }
                } else {
                    trtcBean = bean.getRtcExt().getTRTC();
                }
                if (trtcBean == null || StringUtil.isEmpty(trtcBean.getSdkappid())) {
                    return;
                }
                FHTXParams.APPID = Integer.parseInt(trtcBean.getSdkappid());
                FHUInfo realBean = GsonUtil.fromJson(realLoginkey, FHUInfo.class);//user
                // The user's accid and token come from qq_in when private IM is on and qq_in
                // exists, otherwise from qq.
                if (realBean != null && realBean.getAccids() != null && (realBean.getAccids().getQq() != null || realBean.getAccids().getQq_in() != null)) {
                    if (AlteVanParams.isIsPrivateIM() && realBean.getAccids().getQq_in() != null) {
                        FHTXParams.ACCID = realBean.getAccids().getQq_in().getAccid();//ACCID
                        FHTXParams.SIG = realBean.getAccids().getQq_in().getToken();//userSig
                    } else {
                        FHTXParams.ACCID = realBean.getAccids().getQq().getAccid();//ACCID
                        FHTXParams.SIG = realBean.getAccids().getQq().getToken();//userSig
                    }
                }

            }
        } catch (Exception e) {

        }
    }
}

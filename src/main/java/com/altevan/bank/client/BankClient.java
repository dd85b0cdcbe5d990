/*
 * Process-wide singleton facade over FHClient that forwards nearly every call to the FHLiveClient
 * singleton. Most methods pass their arguments straight through. Others pack them into an
 * FHPrivApiInfo named by a string key and send it through callExperimentalAPI. A few post named UI
 * events through FHPEEvent and call no FHLiveClient method. Teller-side events come back through
 * the listener field, which init registers with FHTellerBack and which relays them to EventBus and
 * FHTellerBack's video events. Call init before the other methods so that the listener is in
 * place; release drops the singleton so the next getInstance builds a fresh one.
 */
package com.altevan.bank.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.altevan.FHLiveClient;
import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.tool.FHTellerLisenter;
import com.altevan.bank.FHBankCallBack;
import com.altevan.bank.FHSurfaceView;
import com.altevan.bank.MResource;
import com.altevan.bank.operator.FHClient;
import com.altevan.bean.FHPrivApiInfo;
import com.altevan.bean.FHPrivApiParams;
import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.adviser.impl.bean.AdviserSession;

import org.greenrobot.eventbus.EventBus;

public class BankClient extends FHClient {
    private final AdviserRequests helper;
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static BankClient instance;
    private boolean enabled;
    /**
     * Captures the AdviserSession singleton once, at construction time.
     */
    private AdviserSession sessionConfig = AdviserSession.getInstance();

    private BankClient() {
        enabled = true;
        this.helper = new AdviserRequests();
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock keeps two racing first calls from each building an instance.
     */
    public static BankClient getInstance() {
        if (instance == null) {
            synchronized (BankClient.class) {
                if (instance == null) {
                    instance = new BankClient();
                }
            }
        }
        return instance;
    }

    /**
     * Registered with FHTellerBack in init, so it receives call and video events only after init
     * has run.
     */
    private FHTellerLisenter listener = new FHTellerLisenter() {

        @Override
        public void onCallEvent(String eventName, String data) {
                // Each call event is logged and then reposted on the default EventBus, tagged with
                // the event name behind an "appEvent_" prefix; for example, eventName "accept" is
                // posted under the tag "appEvent_accept".
                FHTellerParams.addLog("FHTellerLisenter#onCallEvent" + "   type:" + eventName + "   data:" + data);
                EventBus.getDefault().post(new UiEvent(data, "appEvent_" + eventName));
        }

        @Override
        public void onEvent(String key, String data) {
            // Only the network-status key is acted on; any other key falls through the switch and
            // is ignored.
            switch (key) {
                case "INTERACT_EVENT_NETWORK_STATUS":
                    boolean linkEd = false;
                    // equals is called on data, so data must be non-null for this key; the status
                    // string is forwarded unchanged to FHTellerBack.
                    if (data.equals("true")) {
                        linkEd = true;

                    }
                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_STATUS", data);
                    break;
            }

        }


    };

    @Override
    public void init(Application application, String appid) {
        // The two-argument form delegates with an empty appSign.
        this.init(application, appid, "");
    }

    @Override
    public void init(Application application, String appid, String appSign) {
        // Registers the teller listener on every init call, before the live client itself is
        // initialised.
        FHTellerBack.getInstance().setLisenter(listener);//增加坐席视频回调
        FHLiveClient.getInstance().init(application, appid, appSign);


    }




    @Override
    public void setArm64(boolean enable) {
        FHLiveSessionParams.setArm64(enable);
    }

    @Override
    public void configZegoServerAddress(String appServerAddress) {

    }

    @Override
    public void configZegoIntranet(boolean isIntranet) {
    }

    @Override
    public void login(String name, int role, String ext, FHBusiCallBack busiCallBack) {

        FHLiveClient.getInstance().login(name, role, ext, busiCallBack);
    }

    @Override
    public void openDebugLog(boolean open) {
        FHLiveClient.getInstance().openDebugLog(open);
    }

    @Override
    public void logout(String params) {
        // The params argument is ignored; logout is always called with null.
        FHLiveClient.getInstance().logout(null);
    }

    //异常日志收集开关
    @Override
    public void closeCrash(boolean open) {
        FHLiveClient.getInstance().closeCrash(open);
    }

    //写入日志文件
    @Override
    public void writeLog(String logStr) {
        FHLog.addLog(logStr);
    }

    /**
     * 设置视频分辨率
     */
    @Override
    public void configVideoResolution(int resolution) {
        FHLiveClient.getInstance().setVideoResolution(resolution);
    }

    @Override
    public void onlineCallback(FHBusiCallBack busiCallBack) {
        FHLiveClient.getInstance().onlineCallback(busiCallBack);
    }



    @Override
    public void call(String uaccid, int timeOut, int mediaType, String ext, String extId, FHBusiCallBack busiCallBack) {
        // Every argument is forwarded unchanged, with null passed as the leading argument.
        FHLiveClient.getInstance().call(null,uaccid,timeOut,mediaType,ext,extId,busiCallBack);


    }

    @Override
    public void switchMediaType(String type) {
        // A "video" type starts the camera, "audio" stops it and "screen" prepares screen sharing;
        // any other string does nothing, and a null type throws because equals is called on it.
        if (type.equals("video")) {
            FHLiveClient.getInstance().startCamera();
        } else if (type.equals("audio")) {
            FHLiveClient.getInstance().stopCamera();
        } else if (type.equals("screen")) {
            FHLiveClient.getInstance().prepareScreen();
        }

    }

    @Override
    public void setSurface(Activity host, FHSurfaceView local, FHSurfaceView remote, FHSurfaceView localSub, FHSurfaceView remoteSub) {
        FHLiveClient.getInstance().setSurface(host,local,remote,localSub,remoteSub);
    }

    @Override
    public void changeSurface(FHBaseSurface bankView) {
        // Records the action in the log, then hands the view to the UI layer as an event instead
        // of calling FHLiveClient.
        logUserAction( "changeSurface" ) ;
        FHPEEvent.postUi( "FHLiveMettingParamssetRemoteMainView", bankView ) ;

    }

    @Override
    public void switchSurface(FHSurfaceView local, FHSurfaceView remote) {

    }

    @Override
    public void changeRemoteSurface(FHBaseSurface for_svew, String uaccid) {
        FHLiveClient.getInstance().changeSurface(for_svew, uaccid);
    }

    @Override
    public void cusOnThePhone(String phone) {
        // The phone string goes into the isPhone field of the private-API params, and no callback
        // is attached.
        FHPrivApiParams params =new FHPrivApiParams();
        params.setIsPhone(phone);
        FHPrivApiInfo info2 = new FHPrivApiInfo("cusOnThePhone",params,null);
        FHLiveClient.getInstance().callExperimentalAPI(info2);
    }

    @Override
    public void splitStart(String params, FHBusiCallBack busiCallBack) {

        FHPrivApiParams privApiParams = new FHPrivApiParams();
        // The param string is carried in the tranid field; splitStop packs its argument the same
        // way, under the name "splitStop".
        privApiParams.setTranid(params);
        FHPrivApiInfo info = new FHPrivApiInfo("splitStart",privApiParams,busiCallBack);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void splitStop(String params, FHBusiCallBack busiCallBack) {
        FHPrivApiParams privApiParams = new FHPrivApiParams();
        privApiParams.setTranid(params);
        FHPrivApiInfo info = new FHPrivApiInfo("splitStop",privApiParams,busiCallBack);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void startVideo(FHBusiCallBack busiCallBack) {
        // Uses the activity stored on the AdviserSession singleton, so that activity must be set
        // before startVideo is called.
        FHLiveClient.getInstance().startSession(AdviserSession.getInstance().activity,busiCallBack);

    }

    @Override
    public void backLive() {
        FHLiveClient.getInstance().resetCamera();
    }

    @Override
    public void leave(FHBusiCallBack busiCallBack) {
        FHLiveClient.getInstance().closeSession(busiCallBack);
    }

    /**
     * Sends the "getCoordinate" request; the callback receives the raw "longitude#latitude".
     */
    @Override
    public void getCoordinate(FHBusiCallBack busiCallBack) {

        // Sent with no params; only the API name and the callback are supplied.
        FHPrivApiInfo info =new FHPrivApiInfo("getCoordinate",null,busiCallBack);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void hangUp(FHBusiCallBack busiCallBack) {
        FHLiveClient.getInstance().cancelCall(busiCallBack);
    }

    @Override
    public String getSessionId() {
        return FHLiveClient.getInstance().getSessionId();
    }

    @Override
    public void sendTextMessage(String data) {
        // Sends the text with a null second argument.
        FHLiveClient.getInstance().sendTextMsg(data,null);
    }

    @Override
    public void setVideoCallBack(FHBankCallBack callBack) {
        FHTellerBack.getInstance().setVideoCallBack(callBack);
    }

    @Override
    public void muteRemoteAudio(boolean bean) {


        // The mute flag travels inside the private-API params under the name "muteRemoteAudio",
        // with no callback attached.
        FHPrivApiParams privApiParams = new FHPrivApiParams();
        privApiParams.setMute(bean);
        FHPrivApiInfo info = new FHPrivApiInfo("muteRemoteAudio",privApiParams,null);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void leaveRoom(FHBusiCallBack busiCallBack) {
        FHPrivApiInfo info =new FHPrivApiInfo("leaveRoom",null,busiCallBack);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void setMute(boolean mute) {
        FHLiveClient.getInstance().muteLocalAudio(mute);
    }

    @Override
    public void setPackageName(String name) {
        MResource.setPackageName(name);
    }

    @Override
    public void setLanguage(Context context, String language) {

        FHPrivApiParams privApiParams = new FHPrivApiParams();
        // The language code is carried in the tranid field, alongside the Context.
        privApiParams.setTranid(language);
        privApiParams.setContext(context);
        FHPrivApiInfo info = new FHPrivApiInfo("setLanguage",privApiParams,null);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public void uptCameraParentVidew(View view){
        FHLiveClient.getInstance().uptCameraParentVidew(view);
    }

    @Override
    public void startShareScreen(int code, Intent data) {
        FHLiveClient.getInstance().startScreen(code,data);
    }

    @Override
    public void stopShareScreen() {
        FHLiveClient.getInstance().stopScreen();
    }

    @Override
    public void rotationSubStream(String stream, boolean rotation) {
        FHLiveClient.getInstance().rotationSubStream(stream,rotation);
    }

    @Override
    public void uptSysLanguage(String language) {

    }

    @Override
    public void autoFocus() {
        // Fire-and-forget: no params and no callback.
        FHLiveClient.getInstance().callExperimentalAPI(new FHPrivApiInfo("autoFocus",null,null));
    }

    @Override
    public void rotationSubStream(boolean rotation) {
        // This overload takes no stream name and calls rotateSubStream rather than
        // rotationSubStream.
        FHLiveClient.getInstance().rotateSubStream(rotation);
    }

    @Override
    public void restartVideo(FHBusiCallBack busiCallBack) {
        // The request is named "restart_video", and its outcome is reported through busiCallBack.
        FHPrivApiInfo info =new FHPrivApiInfo("restart_video",null,busiCallBack);
        FHLiveClient.getInstance().callExperimentalAPI(info);
    }

    @Override
    public String getLocalizableStr(String localizableName) {
        // Always returns null, whatever name is passed.
        return null;
    }

    @Override
    public void setServerVersion(int version) {
        FHLiveClient.getInstance().setServiceVersion(version);
    }

    @Override
    public void switchCamera() {
        // Like changeSurface, this logs the action and then posts a UI event, here with an
        // empty-string payload, instead of calling FHLiveClient.
        logUserAction( "switchCamera" ) ;

        FHPEEvent.postUi( "FHLiveMettingParamsswitchCamera", "" ) ;
    }

    @Override
    public int getCameraId() {
        return FHLiveClient.getInstance().getCameraType();
    }

    @Override
    public String getVersion() {
        return FHLiveClient.getInstance().getVersion();
    }

    @Override
    public void pauseLocalVideoStream(boolean pause) {
        FHLiveClient.getInstance().pauseLocalVideo(pause);
    }

    @Override
    public void release() {
        // Clears the singleton before releasing FHLiveClient resources, so a later getInstance
        // builds a new BankClient while FHLiveClient keeps its own singleton.
        instance =null;
        FHLiveClient.getInstance().releaseResources();
    }


    private static void logUserAction(String info) {
        // Every user-action entry gets the same "[用户操作] " prefix; for example, "switchCamera" is
        // logged as "[用户操作] switchCamera".
        FHLog.addLog( "[用户操作] " + info ) ;
    }
}

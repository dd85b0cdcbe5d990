/*
 * Implements the teller side of a live video service on top of FHLiveTeller, with a lazily created
 * shared instance. Answer, refuse and call methods record which of three session kinds is pending
 * in sessionType: valet for an outgoing call, bankTeller for an incoming or transferred call, and
 * bankOther for an invitation. startSession then opens that kind through TellerCallManager,
 * BankTellerManager or AdviserManager, and closeSession ends it through the same manager and moves
 * the kind into lastSessionType. Most other methods check connectivity, build a parameter map from
 * FHParams plus the session id or customer uid held on AdviserSession, and post to a server path
 * with the caller's callback. Several features depend on the server version in FHCommonParams, and
 * login starts a heartbeat timer that logout destroys through the same manager.
 */
package com.altevan.teller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;
import android.view.TextureView;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.FHLoginSafe;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.StateEventCallBack;
import com.altevan.adviser.impl.TellerPresenterCallBack;
import com.altevan.adviser.impl.FileCallBackAlt;
import com.altevan.adviser.impl.FileCallBack;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.LoginInfo;
import com.altevan.adviser.manager.AdviserManager;
import com.altevan.adviser.manager.BankTellerManager;
import com.altevan.adviser.manager.CallErrorCallback;
import com.altevan.adviser.manager.ChangeTellerCallback;
import com.altevan.adviser.manager.AdviserOpenCallback;
import com.altevan.adviser.manager.OpenSessionCallback;
import com.altevan.adviser.manager.ServerRecordManager;
import com.altevan.adviser.manager.SessionOpenCallBack;
import com.altevan.adviser.manager.TellerCallManager;
import com.altevan.bank.FHBankParams;
import com.altevan.bank.FHPermission;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.bank.utils.SharedPreUtil;
import com.altevan.bean.UiEvent;
import com.altevan.busi.BusiManager;
import com.altevan.core.LiveSessionManager;
import com.altevan.core.VideoMeetingManager;
import com.altevan.core.state.LiveState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.bean.AnsEvent;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHSafe;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.AESUtil;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 座席端-专用
 */
public class TellerSession extends FHLiveTeller {
    /**
     * Shared instance, created on the first call to getInstance4 and returned by every later call.
     */
    private static TellerSession instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static TellerSession getInstance4() {
        if (instance == null) {
            synchronized (TellerSession.class) {
                if (instance == null) {
                    instance = new TellerSession();
                }
            }
        }
        return instance;
    }

    /**
     * 当前会话类型
     * valet 坐席呼叫
     * bankTeller 转接员工
     * bankOther 邀请他人
     */
    private String sessionType = "";
    /**
     * Kind of the session most recently closed, so that a closeSession arriving after sessionType
     * was cleared still reaches the right manager; startSession resets it to empty.
     */
    private String lastSessionType = "";
    /**
     * The three values sessionType takes besides empty; startSession and closeSession compare
     * against them with equals, and because they differ at most one branch runs.
     */
    private final String valetType = "valet";
    private final String bankTellerType = "bankTeller";
    private final String bankOtherType = "bankOther";

    /**
     * Sets the inherited presenter to a new AdviserRequests, which the check-in, login and upload
     * callbacks receive. It also points tellerData at AdviserSession.getInstance(), the same
     * accessor other methods here use for sessionId, customerUid and receiver.
     */
    public TellerSession(){
        presenter =new AdviserRequests();
        tellerData= AdviserSession.getInstance();
    }

    /**
     * 接受来电
     * @param back 回调参数
     */
    @Override
    public void answerCall(FHBusiCallBack back){
       // Offline answers fail here, before sessionType is written, so a failed attempt leaves the
       // pending session kind as it was.
       if(!FHTellerParams.isConnected()){
           onErrorBack(back,"网络异常，接听失败");
           return;
       }
        // Answering a direct call and answering a transfer both count as bankTeller sessions, so
        // startSession and closeSession send both through BankTellerManager.
        sessionType=bankTellerType;
        addLog("answerCall");
        // The first flag accepts the call; refuseCall sends the same request with false and its
        // justNotify value.
        BankTellerManager.getInstance().answer(true,false,back);
    }

    /**
     * 接受邀请
     * @param back 回调参数
     */
    @Override
    public void answerInvite(FHBusiCallBack back) {
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,"网络异常，接听失败");
            return;
        }
        // Marks an invitation, so startSession joins through inviteJoin and closeSession stops
        // through AdviserManager.stopSession.
        sessionType=bankOtherType;
        addLog("answerInvite");
        // replyCall(true, false) accepts the invitation; refuseInvite passes false together with
        // its justNotify flag.
        AdviserManager.getInstance().replyCall(true,false,back);
    }

    /**
     * 接受转接来电
     * @param back 回调参数
     */
    @Override
    public void answerTransfer(FHBusiCallBack back) {
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,"网络异常，接听失败");
            return;
        }
        sessionType=bankTellerType;
        addLog("answerTransfer");
        // setTransfer takes the same accept and justNotify pair as answer; refuseTransfer sends
        // false for the accept flag.
        BankTellerManager.getInstance().setTransfer(true,false,back);
    }

    /**
     * 呼叫
     * @param desc 呼叫描述
     * @param chatMode 聊天模式
     * @param businessType 业务类型
     * @param extraParam 附加参数
     * @param params 呼叫参数
     * @param back 回调
     */
    @Override
    public void call(Context context, String desc, int chatMode, int businessType, String extraParam, String params, FHBusiCallBack back) {
        // Packs the loose arguments into a CallData and defers to the CallData overload, so both
        // entry points share one set of checks and one start path.
        CallData callData=new CallData(desc, chatMode, businessType, extraParam, params);
        call(context,callData,back);
    }

    /**
     * 坐席取消呼叫
     * @param back 回调参数
     */
    @Override
    public void cancelCall(FHBusiCallBack back){
        addLog("cancelCall");
        // While LiveState reports a request in flight the cancel is refused and nothing is
        // changed, including the calling flag.
        if(LiveState.getInstance().requesting){
            onErrorBack(back,"请稍后再试");
            return;
        }
        // Wraps the caller's callback so that only a successful cancel clears isTellerCall and
        // sessionType; on failure both stay set and the error text is passed through unchanged.
        FHBusiCallBack tellerBack=new FHBusiCallBack() {
            @Override
            public  void onSuccess(String data) {
                isTellerCall=false;
                sessionType="";
                back.onSuccess(data);
            }
            @Override
            public  void onError(String error) {
                back.onError(error);
            }
        };
        // These flags are cleared before the connectivity check, so even an offline cancel leaves
        // calling false and the meeting flag off while still reporting an error.
        tellerData.calling = false;
        TellerCallManager callManager=TellerCallManager.getInstance();
        callManager.callState.setMeeting(false);
        if(!FHTellerParams.isConnected()){
            TellerCallManager.notifyError(tellerBack,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        // CallErrorCallback gets the manager and the wrapping callback, so the success path above
        // runs whichever of the two cancel requests is sent.
        CallErrorCallback cancelBack=new CallErrorCallback(callManager,tellerBack);
        FHTellerParams.setIsMetting(false);
        // 排队中的呼叫走单独的取消排队接口
        if(!StringUtil.isEmpty(callManager.callState.callEvent)&&callManager.callState.callEvent.equals("CALL_EVENT_QUEUE")){
            // A queued call is cancelled with a JSON body of uid, refresh token and a fixed app
            // key sent through postSafe, rather than as a form map.
            FHSafe safe=new FHSafe();
            safe.setUid(""+FHParams.getUid());
            safe.setRefreshtoken(FHParams.getRefreshtoken());
            safe.setAppKey("tzb");
            FHParams.postSafe(ApiPaths.queueCancel, GsonUtil.toJson(safe), cancelBack);
            return;
        }
        // Any other call state, including an empty callEvent, cancels through
        // AdviserRequests.cancelCall with the type argument "2".
        AdviserRequests.cancelCall("2",cancelBack);
    }

    /**
     * 坐席更改状态
     * @param state 状态  0-就绪态 1-小休态 2-签入 3-签出
     * @param back 回调参数
     */
    @Override
    public void changeTellerState(int state, FHBusiCallBack back){
        // The connectivity check comes before the log entry, so an offline attempt is not logged
        // as changeTellerState.
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        addLog("changeTellerState："+String.valueOf(state));
        // Values outside 0 to 3 match no case: nothing is posted and back is never called, so a
        // caller waiting on it gets no reply.
        switch (state){
            case 0://就绪
                // Each state change posts without parameters, and FHStringCallBack hands the
                // server reply to the caller.
                FHParams.post("/vc/teller/stat/ready", null, new FHStringCallBack(back));
                break;
            case 1://小休
                FHParams.post("/vc/teller/stat/leave", null, new FHStringCallBack(back));
                break;
            case 2://签入
                // Only check-in goes through StateEventCallBack, which gets the presenter for
                // follow-up handling after the server reply.
                FHParams.post(ApiPaths.tellerCheckIn, null, new FHStringCallBack(new StateEventCallBack(presenter,back)));
                break;
            case 3://签出
                FHParams.post(ApiPaths.tellerCheckOut, null, new FHStringCallBack(back));
                break;
        }
    }

    /**
     * 当前版本是否支持共享屏幕功能
     * @param back 回调参数
     */
    @Override
    public void checkCanShareScreen(FHBusiCallBack back) {
        // A positive server version below 280401 succeeds at once with empty data; a version of 0
        // or less, or 280401 and above, queries the chatroom info. For example 280400 succeeds
        // immediately while 280402 sends the query.
        if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280401)){
            onSuccessBack(back, "");
            return;
        }
        AdviserRequests.queryChatroomInfo(back);
    }

    /**
     * 挂断或中断
     * @param back 挂断回调
     */
    @Override
    public void closeSession(FHBusiCallBack back) {
        // Cleared before any branch, so call no longer rejects on the calling flag even if the end
        // request later fails.
        tellerData.calling = false;
        // Empty sessionType means no pending kind, as after an earlier close; the repeat close
        // goes to the manager of lastSessionType and leaves customerUid and both kinds untouched.
        // With both empty no manager is called and back gets no reply.
        if(StringUtil.isEmpty(sessionType)){
            addLog("closeSessionAgain");
            if(lastSessionType.equals(valetType)){
                TellerCallManager.getInstance().endCall(back);
            }
            if(lastSessionType.equals(bankTellerType)){
                BankTellerManager.getInstance().endSession(back);
            }
            if(lastSessionType.equals(bankOtherType)){
                AdviserManager.getInstance().stopSession(back);
            }
        }else{
            addLog("closeSession"+sessionType);
            if(sessionType.equals(valetType)){
                TellerCallManager.getInstance().endCall(back);
            }
            if(sessionType.equals(bankTellerType)){
                BankTellerManager.getInstance().endSession(back);
            }
            if(sessionType.equals(bankOtherType)){
                AdviserManager.getInstance().stopSession(back);
            }
            // After the manager call, customerUid is cleared and the kind moves to
            // lastSessionType, so a second closeSession repeats the same manager's end call.
            tellerData.customerUid="";
            lastSessionType = sessionType;
            sessionType = "";
        }
        // Resets the video type, undoing the fh_params_ppt value set by startPPT.
        FHTellerParams.setVideoType("video");
    }

    /**
     * 坐席服务总结
     * @param isLeave 是否小休
     * @param back 回调函数
     */
    @Override
    public void finishSummary(int isLeave,FHBusiCallBack back){
        addLog("finishSummary");
        // isLeave is sent as its decimal text on top of the base parameters from
        // FHParams.getParams(); for example 1 becomes "1".
        String ifLeave= String.valueOf(isLeave);
        Map<String,String> params= FHParams.getParams();
        params.put("isLeave", String.valueOf(ifLeave));
        FHParams.post(ApiPaths.tellerStatFinishSettle,  params, new FHStringCallBack(back));
    }

    /**
     * 强制结束上一通视频会话
     * @param uid 当前会话id
     * @param back 回调
     */
    @Override
    public void forceFinishLastSession(String uid, FHBusiCallBack back){
        // Starts from an empty map rather than FHParams.getParams(), so only uid is posted;
        // String.valueOf turns a null uid into the text "null".
        Map<String,String> params=new HashMap<>();
        params.put("uid", String.valueOf(uid));
        FHParams.post(ApiPaths.tellerForceFinishLastSession, params, new FHStringCallBack(back));
    }

    /**
     * 获取客户的连接号
     * @return 返回客户连接号(ID)
     */
    @Override
    public String getCustomerId() {
        return FHTellerParams.getCustomid();
    }

    /**
     * 初始化服务端录制
     * @param view 录制画面
     */
    @Override
    public void initServerRecord(TextureView view) {
        // Recording needs a server version of 280403 or above; a positive version below that only
        // writes a log entry and returns, while a version of 0 or less proceeds as if supported.
        if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280403)){
            FHLog.addLog(FHCommonParams.getServerVersion()+"版本服务器不支持此功能_initRecord");
            return;
        }
        ServerRecordManager.getInstance().initRecord(view);
    }

    /**
     * 注销
     * @param back 注销回调
     */
    @Override
    public void logout(FHBusiCallBack back) {
        addLog("logout");
        // Local teardown comes first: the impl AdviserManager, whose timer and heartbeat task
        // login sets up, is destroyed and the live session logs out before the request is issued.
        com.altevan.adviser.impl.AdviserManager.getInstance().destroy();
        LiveSessionManager.getInstance().logout();
        String uid=""+ FHParams.getUid();
        // Relays only the outcome: success is reported with empty data, and an error passes its
        // text on.
        FHBusiCallBack logoutBack=new FHBusiCallBack() {
            @Override
            public  void onSuccess(String data) {
                onSuccessBack(back,"");
            }
            @Override
            public  void onError(String e) {
                onErrorBack(back,e);
            }
        };
        Map<String,String> params = FHParams.getParams();
        FHParams.post(ApiPaths.tellerV1Logout, params, new FHStringCallBack(logoutBack));
        // Called right after the post is issued rather than inside logoutBack, so the release does
        // not depend on the server reply.
        BusiManager.getInstance().release(FHTellerParams.getmContext());
    }

    /**
     * 转接场景 邀请他人
     * @param uid 被邀请者id
     * @param type 聊天模式
     * @param desc 邀请描述
     * @param back 操作回调
     */
    @Override
    public void inviteTeller(String uid, int type ,String desc, FHBusiCallBack back) {
        addLog("inviteTeller");
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        // The invite carries the current session: cusuid and sessionid come from AdviserSession,
        // and the "" + prefix turns a null value into the text "null" instead of failing.
        Map<String,String> params=FHParams.getParams();
        params.put("sender", ""+FHParams.getUid());
        params.put("receiver", String.valueOf(uid));
        params.put("cusuid", ""+AdviserSession.getInstance().customerUid);
        params.put("desc", String.valueOf(desc));
        params.put("chatmode", String.valueOf(type));
        params.put("sessionid", ""+AdviserSession.getInstance().sessionId);
        params.put("account",""+FHParams.getUaccid());
        // postSafeNew takes the map directly, unlike cancelCall and login, which serialise a safe
        // object to JSON for postSafe.
        FHParams.postSafeNew(ApiPaths.inviteInvite, params, back);
    }

    /**
     * 暂停会话
     */
    @Override
    public void pauseSession() {
        // Mutes local audio and asks the UI to show videostop.jpg from the app's image directory
        // in place of the video, then tells the server the session is paused.
        muteLocalAudio(true);
        FHPEEvent.postUi("FHLiveMettingParamschangeAudio",
                FHFileDirUtil.getImg(FHTellerParams.getmContext())+ File.separator +"videostop.jpg");
        Map<String,String> params=FHParams.getParams();
        params.put("sessionid",""+AdviserSession.getInstance().sessionId);
        // The cast picks the FHBusiCallBack constructor overload for a null callback, so the
        // server reply is not passed to any caller; resumeSession does the same.
        FHParams.post(ApiPaths.busihallPause,  params, new FHStringCallBack((FHBusiCallBack) null));
    }

    /**
     * 拒接来电
     * @param back 回调参数
     */
    @Override
    public void refuseCall(boolean justNotify, FHBusiCallBack back){
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,"网络异常，拒绝来电失败");
            return;
        }
        // Refusing still records bankTeller as the pending kind, so a later closeSession would
        // route to BankTellerManager.endSession.
        sessionType=bankTellerType;
        addLog("refuseCall");
        BankTellerManager.getInstance().answer(false,justNotify,back);
    }

    /**
     * 拒接邀请
     * @param back 回调参数
     */
    @Override
    public void refuseInvite(boolean justNotify,FHBusiCallBack back) {
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,"网络异常，拒绝邀请失败");
            return;
        }
        // Same pattern as refuseCall: the kind is set to bankOther before the refusal is sent
        // through AdviserManager.
        sessionType=bankOtherType;
        addLog("refuseInvite");
        AdviserManager.getInstance().replyCall(false,justNotify,back);

    }

    /**
     * 拒接转接来电
     * @param back 回调参数
     */
    @Override
    public void refuseTransfer(boolean justNotify,FHBusiCallBack back) {
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,"网络异常，拒绝转接失败");
            return;
        }
        sessionType=bankTellerType;
        addLog("refuseTransfer");
        BankTellerManager.getInstance().setTransfer(false,justNotify,back);
    }

    /**
     * 恢复正常通信
     */
    @Override
    public void resumeSession() {
       // Reverses pauseSession: unmutes, starts or stops the camera according to
       // FHTellerParams.isIsVideo(), then posts the regain request with no callback.
       muteLocalAudio(false);
       if(FHTellerParams.isIsVideo()){
           startCamera();
       }else{
           stopCamera();
       }
        Map<String,String> params=FHParams.getParams();
        params.put("sessionid", ""+AdviserSession.getInstance().sessionId);
        FHParams.post(ApiPaths.busihallRegain, params, new FHStringCallBack((FHBusiCallBack) null));
    }

    /**
     * 旋转主窗口视频
     * @param matrix 是否旋转
     */
    @Override
    public void rotateSubStream(boolean matrix) {
        // The rotation flag goes to the UI together with the id from
        // FHBankParams.getAvailableId(), naming the stream to rotate.
        String userId= FHBankParams.getAvailableId();
        FHPEEvent.postUi("FHLiveMettingParamssetRemoteRotation",userId,matrix);
    }


    /**
     * 获取屏幕快照
     *
     * @param filePath 保存路径
     * @param back     回调结果，包括保存路径
     */
    @Override
    public void screenShot(String filePath, FHBusiCallBack back) {
        addLog("screenShot:" + "    type:" + String.valueOf(filePath));
        // The callback travels inside the UI event, so the result, including the saved path, comes
        // from the handler of FHLiveMettingParamstakeSnap and not from this method.
        FHPEEvent.postUi("FHLiveMettingParamstakeSnap", filePath, back);
    }

    /**
     * 客户将卡证照数据反馈给坐席
     * @param imgType  卡框类型
     *
     * INTERACT_EVENT_IDCARD_FACE： 身份证正面照
     * INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM：  身份证国徽照
     * INTERACT_EVENT_BANK_CARD：  银行卡
     * INTERACT_EVENT_FACE_RECOGNITION： 人脸识别
     * INTERACT_EVENT_CLOSE_CARD：　关闭卡框
     *
     * @param back  回调结果，发送数据是否成功
     */
    @Override
    public void sendCardFrameDataMsg(String imgType,FHBusiCallBack back) {
        // Empty input is turned away with the same message used below for names that match no
        // case.
        if(StringUtil.isEmpty(imgType)){
            onErrorBack(back,"请输入正确的卡框类型信息!");
            return;
        }
        String type="";
        // Maps each of the five event names to a short type; for example INTERACT_EVENT_BANK_CARD
        // becomes bank_card, and an unknown name leaves type empty.
        switch (imgType){
            case "INTERACT_EVENT_IDCARD_FACE":
                type="idcard_face";
                break;
            case "INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM":
                type="idcard_nationalEmblem";
                break;
            case "INTERACT_EVENT_BANK_CARD":
                type="bank_card";
                break;
            case "INTERACT_EVENT_FACE_RECOGNITION":
                type="face_fount";
                break;
            case "INTERACT_EVENT_CLOSE_CARD":
                type="close_card";
                break;
        }
        if(StringUtil.isEmpty(type)){
            onErrorBack(back,"请输入正确的卡框类型信息!");
            return;
        }
        // Passes the mapped type first and the original event name second to sendCustomDataMsg.
        sendCustomDataMsg(type,imgType,back);
    }

    /**
     * 设置订阅时候的参数
     * @param id id
     */
    @Override
    public void setReceiver(String id){
        // Stored on the shared AdviserSession; transferTeller also writes receiver, so whichever
        // runs later wins.
        tellerData.receiver=id;
    }


    /**
     *  设置辅流的分辨率
     * @param subStreamQuality 辅流分辨率
     */
    @Override
    public void setSubStreamResolution(int subStreamQuality) {
        FHLiveSessionParams.setSubStreamResolution(subStreamQuality);
    }

    /**
     * 本地录制
     * @param isRecord 是否录制
     */
    @Override
    public void startLocalRecod(boolean isRecord) {
        // Only sets the AlteVanParams flag; no recording is started by this call.
        AlteVanParams.setIsRecord(isRecord);
    }

    /**
     * 产品文件
     * @param url 当前要展示的文件
     */
    @Override
    public void startPPT(String url) {
        // Sets the video type to fh_params_ppt, which closeSession resets, shows the URL through a
        // UI event, then sends startppt to the peer.
        addLog("changePPT");
        FHTellerParams.setVideoType("fh_params_ppt");
        FHPEEvent.postUi("FHLiveMettingParamschangePPT",url);
        sendVideoMsg("startppt");
    }

    /**
     * 启动服务端录制
     * @param desc 描述
     * @param back 回调
     */
    @Override
    public void startServerRecord(Context context,String desc, FHBusiCallBack back) {
        // Below the 280403 threshold only a log entry is written, and back is not called.
        if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280403)){
            FHLog.addLog(FHCommonParams.getServerVersion()+"版本服务器不支持此功能_startRecord");
            return;
        }
        ServerRecordManager.getInstance().startRecord(context,desc,back);
    }

    /**
     * 坐席开启通信
     * @param context 上下文
     * @param back 回调函数
     */
    @Override
    public void startSession(Context context, FHBusiCallBack back) {
        addLog("startSession");
        // Without a pending kind from an answer or call, or without a context, the method returns
        // at once and back is not called.
        if(StringUtil.isEmpty(sessionType)||(context==null)){
            return;
        }
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        // Cleared so that a closeSession made while sessionType is empty no longer routes to the
        // previous session's manager.
        lastSessionType="";
        // addJpg and the foreground service run before the permission checks below, so they have
        // already run even if a check then fails.
        addJpg();
        startLiveForegroundService(tellerData.activity);
        // Each of the three branches checks camera then audio permission and reports through its
        // own manager's notifyError; since the kinds differ only one branch runs.
        if(sessionType.equals(valetType)){
            TellerCallManager callManager=TellerCallManager.getInstance();
            if (!FHPermission.getInstance().hasCameraPermission(context)) {
                TellerCallManager.notifyError(back,FHStringParams.fh_camera_error);
                return;
            }
            if (!FHPermission.getInstance().hasAudioPermission(context)) {
                TellerCallManager.notifyError(back,FHStringParams.fh_audio_error);
                return;
            }
            // The meeting flags are turned on before session info is fetched; OpenSessionCallback
            // then gets the manager, context and caller callback to carry the call forward.
            FHTellerParams.setIsMetting(true);
            AdviserSession.getInstance().audioOff = false;
            callManager.callState.setMeeting(true);
            AdviserRequests.fetchSessionInfo(new OpenSessionCallback(callManager, context,back));
        }
        if(sessionType.equals(bankTellerType)){
            BankTellerManager tellerManager=BankTellerManager.getInstance();
            if(!FHPermission.getInstance().hasCameraPermission(context)){
                BankTellerManager.notifyError(back,FHStringParams.fh_camera_error);
                return;
            }
            if (!FHPermission.getInstance().hasAudioPermission(context)) {
                BankTellerManager.notifyError(back,FHStringParams.fh_audio_error);
                return;
            }
            if(!FHTellerParams.isConnected()){
                BankTellerManager.notifyError(back,FHContents.getFhLiveInternetAbnormal());
                return;
            }
            // The screen orientation at start is copied into AlteVanParams; any value other than
            // landscape counts as portrait.
            int currentOrientation =context.getResources().getConfiguration().orientation;
            if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                AlteVanParams.setLandscape(true);
            }else{
                AlteVanParams.setLandscape(false);
            }
            // Hands the manager's four surfaces to the video layer and calls initVideo(3); the
            // outgoing call instead passes the chat mode from its CallData.
            VideoMeetingManager.getInstance().setSurfaces(tellerManager.state.mainSurface,tellerManager.state.secondSurface,
                    tellerManager.state.thirdSurface,tellerManager.state.fourthSurface);
            VideoMeetingManager.getInstance().initVideo(3);
            // State flags are reset before the ended check; if the customer has already hung up,
            // the error is reported and no open request is sent.
            tellerManager.state.interrupted = false;
            tellerManager.state.setMeeting(true);
            tellerManager.state.closing = false;
            if(tellerManager.state.ended) {
                BankTellerManager.notifyError(back,"客户已挂断，会话结束");
                return;
            }
            SessionOpenCallBack callBack=new SessionOpenCallBack(tellerManager,back,context);
            Map<String, String> params = FHParams.getParams();
            params.put("cusuid", "" + AdviserSession.getInstance().customerUid);
            // IM channel choice: a positive server version below 280400 gets qq; otherwise an
            // explicit type is sent as it is, and type all picks netease when the video channel is
            // netease, else qq_in for private IM or qq.
            if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280400)){
                params.put("imChannel", "qq");
            }else{
                FHLog.addLog("TellerPresenter-open-当前IM"+AlteVanParams.getImChannelType());
                if(AlteVanParams.getImChannelType().equals("all")){
                    if(AlteVanParams.getVideoChannelType().equals("netease")) {
                        params.put("imChannel", "netease");
                    }else{
                        if(AlteVanParams.isIsPrivateIM()){
                            params.put("imChannel", "qq_in");
                        }else{
                            params.put("imChannel", "qq");
                        }
                    }
                }else{
                    params.put("imChannel", "" + AlteVanParams.getImChannelType());
                }
            }
            // The video channel type is sent in every case, next to the chosen IM channel.
            params.put("rtcChannel", "" + AlteVanParams.getVideoChannelType());
            FHParams.postSafeNew(ApiPaths.busihallOpen, params, callBack);
        }
        if(sessionType.equals(bankOtherType)){
            AdviserManager bankManager=AdviserManager.getInstance();
            if(!FHPermission.getInstance().hasCameraPermission(context)){
                AdviserManager.notifyError(back, FHStringParams.fh_camera_error);
                return;
            }
            if (!FHPermission.getInstance().hasAudioPermission(context)) {
                AdviserManager.notifyError(back,FHStringParams.fh_audio_error);
                return;
            }
            // The invitation branch checks ended before touching the video layer, so an ended
            // session leaves the surfaces and landscape setting as they were.
            if(bankManager.session.ended) {
                AdviserManager.notifyError(back,"接听失败，此会话已结束");
                return;
            }
            int currentOrientation = context.getResources().getConfiguration().orientation;
            if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                AlteVanParams.setLandscape(true);
            }else{
                AlteVanParams.setLandscape(false);
            }
            VideoMeetingManager.getInstance().setSurfaces(bankManager.session.mainSurface,bankManager.session.secondSurface,
                    bankManager.session.thirdSurface,bankManager.session.fourthSurface);
            VideoMeetingManager.getInstance().initVideo(3);
            bankManager.session.setMeeting(true);
            // Clears interrupted on AdviserSession, whereas the bankTeller branch clears it on its
            // manager's state.
            AdviserSession.getInstance().interrupted = false;
            AdviserOpenCallback callback=new AdviserOpenCallback(bankManager,back,context);
            Map<String, String> params = FHParams.getParams();
            // Joining needs only the session id that the invitation left on AdviserSession.
            params.put("sessionid", "" + AdviserSession.getInstance().sessionId);
            FHParams.postSafeNew(ApiPaths.inviteJoin, params, callback);
        }
    }

    /**
     * 开启录制视频分包
     * @param fileId 录制文件id
     * @param back 回调
     */
    @Override
    public void startSplitRecord(String fileId,FHBusiCallBack back) {
        // Delegates to AdviserRequests.getTranStatus with fileId; stopSplitRecord uses
        // getTranResult in the same way.
        AdviserRequests.getTranStatus(fileId,back);
    }

    /**
     * 关闭文字直播
     */
    @Override
    public void stopPPT() {
        addLog("stopPPT:");
        sendVideoMsg("stopblood");
        FHPEEvent.postUi("FHLiveMettingParamsstopPPT","");
    }

    /**
     * 关闭服务端视频录制
     * @param back 回调函数
     */
    @Override
    public void stopServerRecord( FHBusiCallBack back) {
        if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280403)){
            FHLog.addLog(FHCommonParams.getServerVersion()+"版本服务器不支持此功能_stopRecord");
            return;
        }
        ServerRecordManager.getInstance().stopRecord(back);
    }

    /**
     * 停止分包
     * @param videoFileIds 录制文件id
     * @param back 回调
     */
    @Override
    public void stopSplitRecord(String videoFileIds,FHBusiCallBack back) {
        AdviserRequests.getTranResult(videoFileIds,back);
    }

    /**
     * 调用第三方摄像头进行拍照
     */
    @Override
    public void takeSnapCamera(FHBusiCallBack back) {
        // Capture is done by the UI listener for this event, which receives back and reports the
        // result.
        FHPEEvent.postUi("FHLiveMettingParamstakeSnapCamera",back);
    }

    /**
     * 结束转接通话，
     * @param back 回调
     */
    @Override
    public void transferCloseEndSession(FHBusiCallBack back) {
        addLog("transferCloseEndSession");
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        BankTellerManager.getInstance();
        // Hands the session over first and ends it only after the hand-over succeeds; a failed
        // hand-over leaves the session open and reports the error.
        BankTellerManager.handOver(new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                BankTellerManager.getInstance().endSession(back);
            }

            @Override
            public void onError(String error) {
                onErrorBack(back,error);
            }
        });
    }

    /**
     * 转接员工
     * @param uid 连接号
     * @param chatMode  聊天模式
     * @param desc  转接描述
     */
    @Override
    public void transferTeller(String uid,int chatMode ,String desc, FHBusiCallBack back) {
        addLog("transferTeller");
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        BankTellerManager.getInstance();
        String mode=String.valueOf(chatMode);
        Map<String,String> params=FHParams.getParams();
        params.put("receiver", String.valueOf(uid));
        params.put("desc", String.valueOf(desc));
        params.put("chatmode", String.valueOf(mode));
        params.put("cusuid", ""+AdviserSession.getInstance().customerUid);
        params.put("sender", ""+FHParams.getUid());
        // Records the target as receiver before the request, so it stays set even if the transfer
        // post fails.
        AdviserSession.getInstance().receiver=uid;
        FHParams.postSafeNew("/vc/teller/sendTransferInfo", params, back);
    }

    /**
     * Type 1 uploads to the tran upload path with FileCallBack; any other type uses the session
     * upload path with FileCallBackAlt. When the file does not exist nothing is sent and back is
     * not called.
     */
    @Override
    public void uploadImage ( int type, String filePath, FHBusiCallBack back) {
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        if(type==1){
            File file=new File(filePath);
            if(file.exists()){
                // The file name is the current time in milliseconds plus .jpeg, so a clock of 1234
                // gives 1234.jpeg; each part starts with & because the string follows
                // ?type=uploadImage.
                StringBuffer buffer=new StringBuffer("").append("&filename="+new Date().getTime()+".jpeg")
                        .append("&imagetype=0").append("&state=test")
                        .append("&sessionid="+AdviserSession.getInstance().sessionId);
                String url=URLCons.getServer()+"/vc/pic/tran/upload?type=uploadImage"+buffer.toString();
                OkHttpUtils.postFile().url(url).file(file).build().execute(new FileCallBack(presenter,file,back));
            }
        }else{
            File file=new File(filePath);
            if(file.exists()){
                StringBuffer buffer=new StringBuffer("").append("&filename="+new Date().getTime()+".jpeg")
                        .append("&imagetype=0").append("&state=test")
                        .append("&sessionid="+AdviserSession.getInstance().sessionId);
                String url=URLCons.getServer()+"/vc/pic/session/upload?type=uploadImage"+buffer.toString();
                OkHttpUtils.postFile().url(url).file(file).build().execute(new FileCallBackAlt(presenter,file,back));
            }
        }
    }

    /**
     * 坐席端的呼叫
     * @param callData CallData
     * @param back 回调函数
     */
    @Override
    public void call(Context context, CallData callData, FHBusiCallBack back) {
        addLog("call："+tellerData.calling);
        if(!FHTellerParams.isConnected()){
            onErrorBack(back,FHContents.getFhLiveInternetAbnormal());
            return;
        }
        // busy and calling block repeat calls; calling, isTellerCall and sessionType are then set
        // before the checks below, which return with them still set until cancelCall or
        // closeSession clears calling.
        if(tellerData.busy){
            onErrorBack(back,"不可重复呼叫座席！");
            return;
        }
        if(tellerData.calling){
            onErrorBack(back,"不可重复呼叫！");
            return;
        }
        tellerData.calling = true;
        isTellerCall=true;
        sessionType=valetType;
        TellerCallManager callManager=TellerCallManager.getInstance();
        if (!FHPermission.getInstance().hasCameraPermission(context)) {
            TellerCallManager.notifyError(back, FHStringParams.fh_camera_error);
            return;
        }
        if (!FHPermission.getInstance().hasAudioPermission(context)) {
            TellerCallManager.notifyError(back,FHStringParams.fh_audio_error);
            return;
        }
        if((callData==null)||(StringUtil.isEmpty(callData.getParams()))) {
            TellerCallManager.notifyError(back,"呼叫参数不合法");
            return;
        }
        // Resets the call state: empty session id, customer uid taken from the teller's own uid,
        // and the CallData kept on the manager for startCall.
        callManager.callState.setSessionId("");
        callManager.callState.customerUid = FHParams.getUid();
        callManager.currentCall=callData;
        // The business type is copied only when present, so an empty value keeps whatever
        // FHLiveSessionParams held before.
        if(!StringUtil.isEmpty(callManager.currentCall.getBusinessType())){
            FHLiveSessionParams.setCallBusinessType(""+callManager.currentCall.getBusinessType());
        }
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
            AlteVanParams.setLandscape(true);
        }else{
            AlteVanParams.setLandscape(false);
        }
        // Landscape video and quality settings are copied into AlteVanParams before the video
        // layer is set up.
        AlteVanParams.setLandscapeVieo(FHLiveSessionParams.isLandscapeVieo());
        AlteVanParams.setVideoQuality(FHTellerParams.getVideoQuality());
        VideoMeetingManager.getInstance().setSurfaces(callManager.callState.mainSurface,callManager.callState.secondSurface,
                callManager.callState.thirdSurface,callManager.callState.fourthSurface);
        VideoMeetingManager.getInstance().initVideo(callManager.currentCall.getChatMode());
        // The outgoing call runs with identity customer, while login sets teller; timestamp and
        // address stamp flags are switched off in both FHCommonParams and AdviserSession.
        AlteVanParams.setIdentity("customer");
        FHCommonParams.setAddressStampFlag("0");
        FHCommonParams.setTimestampFlag("0");
        AdviserSession.getInstance().stampFlag="0";
        // params must be JSON; a nonempty accoutType posts a UiEvent with fh_adviser_getWaterStain
        // and lets ChangeTellerCallback continue the call, while an empty value, a missing field
        // or unparseable JSON starts the call directly.
        try {
            JSONObject jsonObject=new JSONObject(callManager.currentCall.getParams());
            String type =jsonObject.getString("accoutType");
            String event="fh_adviser_getWaterStain";
            if(!StringUtil.isEmpty(type)){
                ChangeTellerCallback backs=new ChangeTellerCallback(callManager,back);
                UiEvent uiEvent=new UiEvent(type,backs,event);
                EventBus.getDefault().post(uiEvent);
                return;
            }
            callManager.startCall(back);
        } catch (JSONException e) {
            callManager.startCall(back);
        }
    }

    /**
     * 坐席登录
     * @param uid 坐席userid
     * @param pwd 登录密码
     * @param code 登录码
     * @param accestoken 访问令牌
     */
    @Override
    public void login(String uid, String pwd, String code, String accestoken, FHBusiCallBack back){
        addLog("login");
        // Session id and meeting flag are reset before the request, whatever the login result.
        BusiManager.getInstance().init(FHTellerParams.getmContext());
        tellerData.setSessionId("");
        tellerData.setMeeting(false);
        // On success, sets identity teller, keeps uid, pwd and code in AdviserSession.loginInfo,
        // stops AdviserImpl and posts assets2sd events of two AnsEvent types before reporting
        // empty success.
        FHBusiCallBack callBacks=new FHBusiCallBack() {
            @Override
            public  void onSuccess(String data) {
                AlteVanParams.setIdentity("teller");
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.uid=uid;
                loginInfo.pwd=pwd;
                loginInfo.code=code;
                AdviserSession.getInstance().loginInfo = loginInfo;
                AdviserImpl.getInstance().onStop();
                EventBus.getDefault().post(new AnsEvent("", "assets2sd"));
                com.altevan.adviser.impl.AdviserManager heartbeatManager=com.altevan.adviser.impl.AdviserManager.getInstance();
                // While heartbeatActive is false, any old timer and task are cancelled and
                // replaced, then the task runs at once and every 5000 ms; a second login with
                // heartbeatActive still true leaves the running timer alone.
                if (!heartbeatManager.heartbeatActive) {
                    if (heartbeatManager.timer != null) {
                        heartbeatManager.timer.cancel();
                    }
                    heartbeatManager.timer = new Timer();
                    if (heartbeatManager.heartbeatTask != null) {
                        heartbeatManager.heartbeatTask.cancel();
                    }
                    heartbeatManager.heartbeatTask = heartbeatManager.new HeartbeatTask();
                }
                if (!heartbeatManager.heartbeatActive) {
                    heartbeatManager.heartbeatActive = true;
                    heartbeatManager.timer.scheduleAtFixedRate(heartbeatManager.heartbeatTask, 0, 5000);
                }
                EventBus.getDefault().post(new com.altevan.bean.AnsEvent("", "assets2sd"));
                onSuccessBack(back,"");
            }
            @Override
            public  void onError(String error) {
                onErrorBack(back,error);
            }
        };
        String loginUrl=ApiPaths.tellerLogin;
        LiveState.getInstance().password=pwd;
        FHLoginSafe safe=new FHLoginSafe();
        safe.setUid(String.valueOf(uid));
        safe.setUtype("2");
        safe.setCode(String.valueOf(code));
        safe.setAccesstoken(String.valueOf(accestoken));
        // The device code is created once and reused from shared preferences under FH_DEVICE_CODE.
        String deviceCode=SharedPreUtil.getInstance(FHTellerParams.getmContext())
                .getKeyStringValue("FH_DEVICE_CODE", "");
        if(StringUtil.isEmpty(deviceCode)){
            // Base64 flag 0 is DEFAULT, which ends the text with a newline; the replaceAll strips
            // that and any whitespace or asterisk before AESUtil.generateKey32() is appended.
            deviceCode=Base64.encodeToString((""+System.currentTimeMillis()).getBytes(), 0)
                    .replaceAll("[\\s*\t\n\r]", "")+AESUtil.generateKey32();
            SharedPreUtil.getInstance(FHTellerParams.getmContext())
                    .saveKeyStringValue("FH_DEVICE_CODE", String.valueOf(deviceCode));
        }
        safe.setDeviceCode(deviceCode);
        safe.setPwd(String.valueOf(pwd));
        safe.setAppKey("tzb");
        // Channels sent: qq alone for a positive server version below 280400, all three when
        // LiveState.allImChannels is set, qq_in or qq plus netease for type all, and otherwise the
        // single configured type.
        List<String> imChannels=new ArrayList<>();
        if((FHCommonParams.getServerVersion()>0)&&(FHCommonParams.getServerVersion()<280400)){
            imChannels.add("qq");
        }else if(LiveState.getInstance().allImChannels){
            imChannels.addAll(Arrays.asList("qq,qq_in,netease".split(",")));
        }else if(AlteVanParams.getImChannelType().equals("all")){
            if(AlteVanParams.isIsPrivateIM()){
                FHLog.addLog("TellerPresenter-多通道-私有IM配置");
                imChannels.add("qq_in");
            }else{
                FHLog.addLog("TellerPresenter-多通道-公有IM配置");
                imChannels.add("qq");
            }
            imChannels.add("netease");
        }else{
            imChannels.add(AlteVanParams.getImChannelType());
        }
        AlteVanParams.setIdentity("teller");
        safe.setImChannelList(imChannels);
        FHParams.postSafe(loginUrl, GsonUtil.toJson(safe), new TellerPresenterCallBack(presenter, callBacks));
        // Called right after the login post is issued, so it does not wait for the reply.
        toLoadYuv(FHTellerParams.getmContext());
    }
    /**
     * 坐席全局登录
     * @param uid 坐席userid
     * @param pwd 登录密码
     * @param back 回调
     */
    @Override
    public void login(String uid, String pwd, FHBusiCallBack back) {
        // Delegates with an empty code and the literal text "accestoken" as the access token.
        login(uid,pwd,"","accestoken",back);
    }

    @Override
    public void closeSessionByAiLeave(FHBusiCallBack back) {

    }

    @Override
    public void startInviteSession(Context context,String url, FHBusiCallBack back) {

    }
}

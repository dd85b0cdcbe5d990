/*
 * Handles the adviser side's incoming instant messages and turns them into session state and UI or
 * teller events. A single shared instance registers an anonymous callback with the live session
 * manager. The callback switches on the message type string and usually parses the JSON body into
 * a bean. It then writes call, channel and media settings into the session and parameter
 * singletons. It forwards an event to the teller callback queue or posts one on the event bus. The
 * callback reads callId and sessionActive, which are set elsewhere in the class, so later messages
 * depend on calls to onStart and on earlier messages.
 */
package com.altevan.adviser.impl;

import com.altevan.FHLiveTeller;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.AgreeInfo;
import com.altevan.adviser.bean.CallIn;
import com.altevan.adviser.bean.CusCallInfo;
import com.altevan.adviser.bean.FHNotiInfo;
import com.altevan.adviser.bean.FHOnLineCheckInfo;
import com.altevan.adviser.bean.InviteInfo;
import com.altevan.adviser.bean.PhoneInfo;
import com.altevan.adviser.bean.StateReport;
import com.altevan.adviser.bean.TranResult;
import com.altevan.adviser.bean.User;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.bean.NoticeMsg;
import com.altevan.bean.StateInfo;
import com.altevan.bean.UiEvent;
import com.altevan.core.LiveSessionManager;
import com.altevan.core.VideoMeetingManager;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.MsgInfo;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton message listener, created lazily, that keeps the current call id and a few session
 * flags the callback reads.
 */
public final class AdviserImpl extends AdviserListener {
    /**
     * Lazily created shared instance; getInstance fills it on the first call and returns the same
     * object after that.
     */
    private static AdviserImpl instance = null;

    /**
     * Set to false by onStop, with no other use in the class.
     */
    private boolean pending = false;
    /**
     * Set to zero by onStop, with no other use in the class.
     */
    private long lastTime = 0;
    /**
     * True while an invite or transfer started the session, false after a callin or a leave; on a
     * leave outside a video session it decides whether the teller state is cancelled.
     */
    boolean sessionActive = false;
    /**
     * Static peer id, last set by an invite's sender, a confirm's uid or onFailure.
     */
    static String sender = "";
    /**
     * Call id given to onStart; onlineCheck, notification and confirm messages are matched against
     * it, not against the session's callId.
     */
    public String callId = "";

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static AdviserImpl getInstance() {
        if (instance == null) {
            instance = new AdviserImpl();
        }
        return instance;
    }

    // Resets the local state and registers the handler for incoming IM messages.
    @Override
    public final void onStop() {
        // These two fields are cleared before the handler is installed, so a fresh registration
        // starts from zero.
        this.pending = false;
        this.lastTime = 0L;
        // The callback replaces whatever message handler the live session manager held before, so
        // only the latest registration receives messages.
        LiveSessionManager.getInstance().setMsgCallBack(new FHIMApi.FHIMMsgCallBack() {
            @Override
            public final void onMsgEvent(String type, String body) {
                switch (type) {
                    // Shows the parsed trade message on the UI under the "downyuv" tag; a body
                    // that parses to null posts nothing.
                    case "downyuv": {
                        TranResult tranResult = GsonUtil.fromJson(body, TranResult.class);
                        if (tranResult != null) {
                            UiEvent paramEvent = new UiEvent(tranResult.getTradeMessage(), true, "downyuv");
                            EventBus.getDefault().post(paramEvent);
                        }
                        return;
                    }
                    // Only the type reaches the UI here; the body is dropped.
                    case "custJoin":
                        FHPEEvent.postUi(type, "");
                        return;
                    // Both types share one branch; the mute flag is true only for "openmute".
                    case "openmute":
                    case "closemute": {
                        User user = GsonUtil.fromJson(body, User.class);
                        if (user != null && user != null && !StringUtil.isEmpty(user.getUid())) {
                            boolean mute = type.equals("openmute");
                            // The user's uid is mapped to a remote id through the session's custom
                            // params; with no mapping, no audio is muted or unmuted.
                            String remoteUid = AdviserSession.getInstance().getCustomParams().get(user.getUid());
                            if (!StringUtil.isEmpty(remoteUid)) {
                                FHLiveTeller.getInstance().muteRemoteAudio(remoteUid, mute);
                            }
                        }
                        return;
                    }
                    // Gson throws on malformed JSON; the catch drops such a message with no event.
                    case "onlineCheck":
                        try {
                            FHOnLineCheckInfo fHOnLineCheckInfo = new Gson().fromJson(body, FHOnLineCheckInfo.class);
                            // Only a check for the current call reaches the UI; with callId "A", a
                            // message with callId "B" or an empty one is ignored.
                            if (fHOnLineCheckInfo != null && !StringUtil.isEmpty(fHOnLineCheckInfo.getCallId()) && callId.equals(fHOnLineCheckInfo.getCallId())) {
                                UiEvent paramEvent = new UiEvent("", "fh_adviser_onlineCheck");
                                EventBus.getDefault().post(paramEvent);
                            }
                        } catch (Exception e) {
                        }
                        return;
                    // A notice for the current call is sent twice: once as a queue event and once
                    // as a call error, both carrying the notice text.
                    case "notification": {
                        NoticeMsg noticeMsg = new Gson().fromJson(body, NoticeMsg.class);
                        if (noticeMsg != null && !StringUtil.isEmpty(noticeMsg.getCallId()) && callId.equals(noticeMsg.getCallId()) && !StringUtil.isEmpty(noticeMsg.getNoticeMsg())) {
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_QUEUE", noticeMsg.getNoticeMsg());
                            FHTellerBack.getInstance().addVideoCallEvent("fh_params_onCallError", noticeMsg.getNoticeMsg());
                        }
                        return;
                    }
                    // Only the customer identity forwards this to the UI; other identities ignore
                    // it.
                    case "updateLocation":
                        if (AlteVanParams.getIdentity().equals("customer")) {
                            UiEvent paramEvent = new UiEvent("", "fh_adviser_updateLocation");
                            EventBus.getDefault().post(paramEvent);
                        }
                        return;
                    // State 2 is special: it is only handled when the body contains "isKickOut".
                    case "statchg": {
                        StateInfo stateInfo = GsonUtil.fromJson(body, StateInfo.class);
                        // A kick-out during a video session first raises a relogin event, then
                        // falls through to the state update below.
                        if (AdviserSession.getInstance().inVideoSession && stateInfo != null && stateInfo.getStat() == 2 && body.contains("isKickOut")) {
                            FHTellerBack.getInstance().addVideoEvent("USER_EVENT_RELOGIN", body);
                        }
                        // State 2 without the kick-out marker ends here, so neither userState nor
                        // the change event is touched. For example, stat 2 with "isKickOut" during
                        // a video session sends USER_EVENT_RELOGIN, sets userState to 2 and sends
                        // USER_EVENT_STATE_CHANGE.
                        if (stateInfo != null && stateInfo.getStat() == 2 && !body.contains("isKickOut")) {
                            return;
                        }
                        // A body that fails to parse still raises the change event below, but
                        // leaves userState unchanged.
                        if (stateInfo != null) {
                            ImChannelState.getInstance().userState = stateInfo.getStat();
                        }
                        // The raw body is forwarded, so listeners get every field, not just the
                        // parsed state.
                        FHTellerBack.getInstance().addEvent("USER_EVENT_STATE_CHANGE", body);
                        return;
                    }
                    // Incoming customer call: copies the call's platform, SDK version, ids,
                    // channels and media mode into shared state before raising CALL_EVENT_CALLIN.
                    case "callin": {
                        CallIn callIn = GsonUtil.fromJson(body, CallIn.class);
                        if (callIn != null) {
                            // A direct call-in clears sessionActive, so a later leave outside
                            // video will not cancel the teller state.
                            sessionActive = false;
                            // Only the exact value "WEB" marks the web platform; empty or any
                            // other value clears it.
                            if (StringUtil.isEmpty(callIn.getClientPlatform()) || !callIn.getClientPlatform().equals("WEB")) {
                                AdviserSession.getInstance().webPlatform = false;
                            } else {
                                AdviserSession.getInstance().webPlatform = true;
                            }
                            // The customer SDK version string is turned into a number by
                            // changeVersion; -1 is used when the version is absent.
                            if (callIn.getInnerData() != null && !StringUtil.isEmpty(callIn.getInnerData().getSdkVer())) {
                                AlteVanParams.setCustomerVer(AlteVanParams.changeVersion(callIn.getInnerData().getSdkVer()));
                            } else {
                                AlteVanParams.setCustomerVer(-1);
                            }
                            // An empty call id is stored as "", so the session field never keeps
                            // an id from the previous call.
                            if (StringUtil.isEmpty(callIn.getCallid())) {
                                AdviserSession.getInstance().callId = "";
                            } else {
                                AdviserSession.getInstance().callId = callIn.getCallid();
                            }
                            // Both flags restart for the new call, so answer and leave handling
                            // begin from a clean state.
                            AdviserSession.getInstance().transferAnswered = false;
                            AdviserSession.getInstance().callEnded = false;
                            // The IM and RTC channel types of the caller are stored for later
                            // connection setup.
                            AlteVanParams.setImChannelType(callIn.getImChannel());
                            String rtcChannel = callIn.getRtcChannel();
                            // "qq_in" marks the private RTC channel
                            if (rtcChannel.equals("qq_in")) {
                                AlteVanParams.setPrivateRtc(true);
                            } else {
                                AlteVanParams.setPrivateRtc(false);
                            }
                            AlteVanParams.setVideoChannelType(callIn.getRtcChannel());
                            // The caller's uid is kept both in the session and in the teller
                            // params.
                            AdviserSession.getInstance().customerId = callIn.getUid();
                            FHTellerParams.setCustomid(callIn.getUid());
                            FHCommonParams.setSec(callIn.getSec());
                            // Chat mode 3 means video; any other mode, e.g. 1, is set up as audio.
                            if (callIn.getChatmode() == 3) {
                                FHTellerParams.setIsVideo(true);
                                FHTellerParams.setVideoType("video");
                            } else {
                                FHTellerParams.setIsVideo(false);
                                FHTellerParams.setVideoType("audio");
                            }
                            // The raw body is forwarded after all state is set, so handlers see
                            // the updated values.
                            FHTellerBack.getInstance().addCallEvent("CALL_EVENT_CALLIN", body);
                        }
                        return;
                    }
                    // A transfer from another teller; the session's call id is cleared first
                    // because a transfer carries its own session.
                    case "transfer": {
                        AdviserSession.getInstance().callId = "";
                        InviteInfo transferInfo = GsonUtil.fromJson(body, InviteInfo.class);
                        if (transferInfo != null) {
                            // Marks the session as started by a transfer, so a later leave outside
                            // video cancels the teller state.
                            sessionActive = true;
                            AdviserSession.getInstance().callEnded = false;
                            AlteVanParams.setImChannelType(transferInfo.getImChannel());
                            String rtcChannel = transferInfo.getRtcChannel();
                            if (rtcChannel.equals("qq_in")) {
                                AlteVanParams.setPrivateRtc(true);
                            } else {
                                AlteVanParams.setPrivateRtc(false);
                            }
                            if (transferInfo.getInnerData() != null && !StringUtil.isEmpty(transferInfo.getInnerData().getSdkVer())) {
                                AlteVanParams.setCustomerVer(AlteVanParams.changeVersion(transferInfo.getInnerData().getSdkVer()));
                            } else {
                                AlteVanParams.setCustomerVer(-1);
                            }
                            AlteVanParams.setVideoChannelType(transferInfo.getRtcChannel());
                            AdviserSession.getInstance().customerId = transferInfo.getCusuid();
                            FHTellerParams.setCustomid(transferInfo.getCusuid());
                            FHCommonParams.setSec(transferInfo.getSec());
                            // Servers at version 280400 or above, or with no known version (0 or
                            // less), honour chat mode; e.g. version 280399 always gets video,
                            // while 280400 with mode 1 gets audio.
                            if (FHCommonParams.getServerVersion() <= 0 || FHCommonParams.getServerVersion() >= 280400) {
                                if (transferInfo.getChatmode() == 3) {
                                    FHTellerParams.setIsVideo(true);
                                    FHTellerParams.setVideoType("video");
                                } else {
                                    FHTellerParams.setIsVideo(false);
                                    FHTellerParams.setVideoType("audio");
                                }
                            } else {
                                FHTellerParams.setIsVideo(true);
                                FHTellerParams.setVideoType("video");
                            }
                            FHTellerParams.setVideoType("video");
                            // The transferring teller's id is kept so later transfer messages can
                            // refer to it.
                            AdviserSession.getInstance().transferSender = transferInfo.getSender();
                        }
                        // Raised even when the body fails to parse, so the UI still learns of the
                        // transfer.
                        FHTellerBack.getInstance().addCallEvent("CALL_EVENT_TRANSFER", body);
                        return;
                    }
                    // Recording the answer lets a following confirm pass the check that blocks
                    // confirms during an unanswered video session.
                    case "transfersure":
                        AdviserSession.getInstance().transferAnswered = true;
                        FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_TRANSFER_ANSWER", body);
                        return;
                    // The refusal reaches the video side with a fixed message text instead of the
                    // body.
                    case "transfercancel":
                        FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_TRANSFER_REFUSE", "该座席正忙，请您选择其他座席");
                        return;
                    // The customer also leaves the meeting room and marks the transfer answered;
                    // other identities only get a call event.
                    case "transferclose":
                        if (AlteVanParams.getIdentity().equals("customer")) {
                            AdviserSession.getInstance().transferAnswered = true;
                            // A null callback means the leave result is not observed here.
                            VideoMeetingManager.getInstance().leaveRoom((FHBusiCallBack) null);
                            FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_TRANSFER_CLOSE", body);
                            return;
                        }
                        // Non-customer identities are only told of the close as a call event; no
                        // room is left here.
                        FHTellerBack.getInstance().addCallEvent("CALL_EVENT_TRANSFER_CLOSE", body);
                        return;
                    // Invite into a session; it stores the same call settings as a transfer and
                    // adds the session id.
                    case "invite": {
                        AdviserSession.getInstance().callId = "";
                        InviteInfo inviteInfo = GsonUtil.fromJson(body, InviteInfo.class);
                        if (inviteInfo != null) {
                            sessionActive = true;
                            AdviserSession.getInstance().transferAnswered = false;
                            AdviserSession.getInstance().callEnded = false;
                            // The inviter becomes the current peer in the static field.
                            sender = inviteInfo.getSender();
                            FHCommonParams.setSec(inviteInfo.getSec());
                            // The same version gate as for transfers: unknown or new servers use
                            // chat mode, older ones always use video.
                            if (FHCommonParams.getServerVersion() <= 0 || FHCommonParams.getServerVersion() >= 280400) {
                                if (inviteInfo.getChatmode() == 3) {
                                    FHTellerParams.setIsVideo(true);
                                    FHTellerParams.setVideoType("video");
                                } else {
                                    FHTellerParams.setIsVideo(false);
                                    FHTellerParams.setVideoType("audio");
                                }
                            } else {
                                FHTellerParams.setIsVideo(true);
                                FHTellerParams.setVideoType("video");
                            }
                            if (inviteInfo.getInnerData() != null && !StringUtil.isEmpty(inviteInfo.getInnerData().getSdkVer())) {
                                AlteVanParams.setCustomerVer(AlteVanParams.changeVersion(inviteInfo.getInnerData().getSdkVer()));
                            } else {
                                AlteVanParams.setCustomerVer(-1);
                            }
                            AlteVanParams.setImChannelType(inviteInfo.getImChannel());
                            String rtcChannel = inviteInfo.getRtcChannel();
                            if (rtcChannel.equals("qq_in")) {
                                AlteVanParams.setPrivateRtc(true);
                            } else {
                                AlteVanParams.setPrivateRtc(false);
                            }
                            AlteVanParams.setVideoChannelType(inviteInfo.getRtcChannel());
                            AdviserSession.getInstance().customerId = inviteInfo.getCusuid();
                            FHTellerParams.setCustomid(inviteInfo.getCusuid());
                            // The session id from the invite is what later cusOnThePhone and close
                            // messages are matched against.
                            AdviserSession.getInstance().setSessionId(inviteInfo.getSessionid());
                        }
                        // Raised even when the body fails to parse, so the UI still learns of the
                        // invite.
                        FHTellerBack.getInstance().addCallEvent("CALL_EVENT_INVITE", body);
                        return;
                    }
                    // Invite answers and refusals are video events, not call events.
                    case "acceptInvite":
                        FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_INVITE_ANSWER", body);
                        return;
                    case "refuseInvite":
                        FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_INVITE_REFUSE", "该座席正忙，请您选择其他座席");
                        return;
                    // Only a message for the current session changes the customer video type.
                    case "cusOnThePhone": {
                        PhoneInfo phoneInfo = new Gson().fromJson(body, PhoneInfo.class);
                        if (phoneInfo != null && phoneInfo.getSessionid().equals(AdviserSession.getInstance().sessionId)) {
                            // "1" means the customer is on a system phone call; any other value
                            // ends that state with "fh_params_end".
                            if (phoneInfo.getIsphone().equals("1")) {
                                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE", "INTERACT_EVENT_CUSTOMER_ON_SYSTEM_PHONE");
                                return;
                            }
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE", "fh_params_end");
                        }
                        return;
                    }
                    // callEnded is set before branching, so both paths see the call as over.
                    case "leave":
                        AdviserSession.getInstance().callEnded = true;
                        // During a video session the leave goes to the video side, and the teller
                        // state is left alone.
                        if (AdviserSession.getInstance().inVideoSession) {
                            sessionActive = false;
                            FHTellerBack.getInstance().addVideoEvent("SESSION_EVENT_CUSTOMER_LEAVE", "客户已挂断，会话结束");
                            return;
                        }
                        FHTellerBack.getInstance().addCallEvent("SESSION_EVENT_CUSTOMER_LEAVE", "客户已挂断，会话结束");
                        // Outside a video session, an invite- or transfer-started session also
                        // cancels the teller state, once, since the flag is cleared first.
                        if (sessionActive) {
                            sessionActive = false;
                            new AdviserRequests();
                            AdviserRequests.cancelTellerStat(null);
                        }
                        return;
                    // Customer network trouble and going offline both appear as RTC errors, with
                    // different message texts.
                    case "network":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_RTC_ERROR", FHStringParams.fh_custom_net_weak);
                        return;
                    // A cancelled invite or transfer marks the call ended before telling the call
                    // listeners.
                    case "cancelInvite":
                        AdviserSession.getInstance().callEnded = true;
                        FHTellerBack.getInstance().addCallEvent("CALL_EVENT_INVITE_CANCEL", "");
                        return;
                    case "cancelTransfer":
                        AdviserSession.getInstance().callEnded = true;
                        FHTellerBack.getInstance().addCallEvent("CALL_EVENT_TRANSFER_CANCEL", "");
                        return;
                    case "offline":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_RTC_ERROR", FHStringParams.fh_custom_net_error);
                        return;
                    // Only the report's info field is forwarded, not the whole body.
                    case "state_report": {
                        StateReport stateReport = GsonUtil.fromJson(body, StateReport.class);
                        if (stateReport != null) {
                            FHTellerBack.getInstance().addVideoEvent("fh_params_stateReport", stateReport.getInfo());
                        }
                        return;
                    }
                    case "videoppt": {
                        User user = GsonUtil.fromJson(body, User.class);
                        if (user != null && user.getUtype() != 2) {
                            user.getUtype();
                        }
                        return;
                    }
                    // Camera on and off messages are accepted here with no event.
                    case "videooff":
                    case "videoon":
                        return;
                    // The raw body is posted to the UI with "catchlog" as its tag.
                    case "catchlog": {
                        UiEvent paramEvent = new UiEvent(body, type);
                        EventBus.getDefault().post(paramEvent);
                        return;
                    }
                    // The body is forwarded unparsed as a transaction event.
                    case "tranResult":
                        FHTellerBack.getInstance().addTransEvent(String.valueOf(body));
                        return;
                    // Teller answered the call. The message passes several filters in order before
                    // CALL_EVENT_ANSWER is raised.
                    case "confirm": {
                        AgreeInfo agreeInfo = GsonUtil.fromJson(body, AgreeInfo.class);
                        if (agreeInfo == null) {
                            return;
                        }
                        try {
                            // Logging is wrapped so that a failure while building the log text
                            // cannot stop the answer handling.
                            StringBuilder sb = new StringBuilder("confirm:");
                            FHLog.addLog(sb.append(callId).append("_____").append(agreeInfo.getCallid()).toString());
                            FHLog.addLog("confirm:" + AdviserSession.getInstance().transferAnswered + "_____" + AdviserSession.getInstance().inVideoSession);
                        } catch (Exception ex) {
                        }
                        // The customer version is updated before the call-id filter, so even a
                        // confirm for another call changes it.
                        if (agreeInfo.getInnerData() != null && !StringUtil.isEmpty(agreeInfo.getInnerData().getSdkVer())) {
                            AlteVanParams.setCustomerVer(AlteVanParams.changeVersion(agreeInfo.getInnerData().getSdkVer()));
                        } else {
                            AlteVanParams.setCustomerVer(-1);
                        }
                        // An empty call id in the message is accepted; a non-empty one must equal
                        // callId. For example, after onStart("A") a confirm with callid "B" is
                        // dropped.
                        if (!StringUtil.isEmpty(agreeInfo.getCallid())) {
                            if (!callId.equals(agreeInfo.getCallid())) {
                                return;
                            }
                        }
                        // During a video session, a confirm counts only after a transfer answer;
                        // otherwise it is ignored.
                        if (!AdviserSession.getInstance().transferAnswered && AdviserSession.getInstance().inVideoSession) {
                            return;
                        }
                        // Here the platform is judged from the teller side: only "ActiveX" marks
                        // it as web.
                        if (StringUtil.isEmpty(agreeInfo.getTellerPlatform()) || !agreeInfo.getTellerPlatform().equals("ActiveX")) {
                            AdviserSession.getInstance().webPlatform = false;
                        } else {
                            AdviserSession.getInstance().webPlatform = true;
                        }
                        // The answering teller's uid becomes the current peer, and its session id
                        // is stored for later close matching.
                        sender = agreeInfo.getUid();
                        AdviserSession.getInstance().setSessionId(agreeInfo.getSessionid());
                        FHLog.addLog("confirm547:" + String.valueOf(body));
                        FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_ANSWER", body);
                        return;
                    }
                    case "refused":
                        FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_REFUSE", body);
                        return;
                    // Queue, calling and busy share one pattern: the hint text becomes the event
                    // and callState records the last state.
                    case "queue": {
                        CusCallInfo cusCallInfo = GsonUtil.fromJson(body, CusCallInfo.class);
                        if (cusCallInfo != null) {
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_QUEUE", cusCallInfo.getHintmsg());
                            AdviserSession.getInstance().callState = "CALL_EVENT_QUEUE";
                        }
                        return;
                    }
                    case "calling": {
                        CusCallInfo cusCallInfo = GsonUtil.fromJson(body, CusCallInfo.class);
                        if (cusCallInfo != null) {
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_RING", cusCallInfo.getHintmsg());
                            AdviserSession.getInstance().callState = "CALL_EVENT_RING";
                        }
                        return;
                    }
                    case "busy": {
                        CusCallInfo cusCallInfo = GsonUtil.fromJson(body, CusCallInfo.class);
                        if (cusCallInfo != null) {
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_BUSY", cusCallInfo.getHintmsg());
                            AdviserSession.getInstance().callState = "CALL_EVENT_BUSY";
                        }
                        return;
                    }
                    // A teller hang-up counts only when it has a uid and its session id matches a
                    // non-empty current session id.
                    case "close": {
                        AgreeInfo closeInfo = GsonUtil.fromJson(body, AgreeInfo.class);
                        if (closeInfo != null && !StringUtil.isEmpty(closeInfo.getUid())
                                && !StringUtil.isEmpty(AdviserSession.getInstance().sessionId)
                                && closeInfo.getSessionid().equals(AdviserSession.getInstance().sessionId)) {
                            // The flag is set before the event, so handlers can see that the
                            // teller closed the session.
                            AdviserSession.getInstance().tellerClosed = true;
                            FHTellerBack.getInstance().addVideoEvent("SESSION_EVENT_TELLER_CLOSE", "座席已挂断，会话结束");
                        }
                        return;
                    }
                    // Handled like tranResult: the body goes on unparsed as a transaction event.
                    case "videotran":
                        FHTellerBack.getInstance().addTransEvent(String.valueOf(body));
                        return;
                    // Utype 2 or 3 updates the teller's video type and below 2 the customer's,
                    // while 4 or more sends nothing; e.g. utype 1 gives a customer screen-on
                    // event.
                    case "startppt":
                    case "startscr": {
                        User user = GsonUtil.fromJson(body, User.class);
                        if (user != null) {
                            if (user == null || user.getUtype() >= 2) {
                                if (user.getUtype() == 2) {
                                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_ON");
                                } else if (user.getUtype() == 3) {
                                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_ON");
                                }
                            } else {
                                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_ON");
                            }
                        }
                        return;
                    }
                    // Same utype rules as screen start, but sends the PPT-off state.
                    case "stopblood": {
                        User user = GsonUtil.fromJson(body, User.class);
                        if (user != null) {
                            if (user == null || user.getUtype() >= 2) {
                                if (user.getUtype() == 2) {
                                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_PPT_OFF");
                                } else if (user.getUtype() == 3) {
                                    FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_PPT_OFF");
                                }
                            } else {
                                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE", "INTERACT_EVENT_SCREEN_PPT_OFF");
                            }
                        }
                        return;
                    }
                    // The parsed notice is wrapped in a MsgInfo tagged with the type, serialized
                    // to JSON and sent as a call event.
                    case "addNotice": {
                        MsgInfo msgInfo = new MsgInfo();
                        msgInfo.setMsgType(type);
                        FHNotiInfo fHNotiInfo = GsonUtil.fromJson(body, FHNotiInfo.class);
                        msgInfo.setContent(fHNotiInfo);
                        FHTellerBack.getInstance().addCallEvent("USER_EVENT_CHANGE_NOTICE", GsonUtil.toJson(msgInfo));
                        // A toast flag of 1 also sends the notice title as a video event.
                        if (fHNotiInfo != null && fHNotiInfo.getTostFlag() == 1) {
                            FHTellerBack.getInstance().addVideoEvent("fh_params_recordServiceError", fHNotiInfo.gettNoticeTitle());
                        }
                        return;
                    }
                    // A change only signals the UI with an empty content; no notice data is
                    // parsed.
                    case "changeNotice": {
                        MsgInfo msgInfo = new MsgInfo();
                        msgInfo.setMsgType(type);
                        msgInfo.setContent("");
                        FHTellerBack.getInstance().addCallEvent("USER_EVENT_CHANGE_NOTICE", GsonUtil.toJson(msgInfo));
                        return;
                    }
                    // Accepted with no action.
                    case "finishInvite":
                        return;
                    // Unhandled types are passed on twice, as a video event and as a live user
                    // event; String.valueOf turns a null type or body into "null".
                    default:
                        FHTellerBack.getInstance().addVideoEvent(type, body);
                        FHTellerBack.getInstance().addLiveUserEvent(String.valueOf(type), String.valueOf(body));
                        return;
                }
            }

            @Override
            public final void onText(String text) {
                FHTellerBack.getInstance().addMsgEvent("INTERACT_EVENT_TEXT", text);
            }
        });
    }

    @Override
    public final void onStart(String callId2) {
        this.callId = callId2;
    }

    @Override
    public final void onFailure(String sender2) {
        sender = sender2;
    }
}

/*
 * Turns typed messages from the live IM session into named events on FHTellerBack and updates
 * shared session state in AdviserSession and FHBankParams. Callers get one shared instance through
 * getInstance. init registers a handler with LiveSessionManager that dispatches on the message
 * type, and cancel detaches it by registering null. setCallId records the current call id, which
 * gates onlineCheck and notification messages. confirm stores the answering teller's uid, which a
 * later close must match, so confirm has to arrive before a matching close can act.
 */
package com.altevan.bank.client;

import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.AgreeInfo;
import com.altevan.adviser.bean.FHLoadLogInfo;
import com.altevan.adviser.bean.FHOnLineCheckInfo;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.NoOpStringCallback;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bank.FHBankNotification;
import com.altevan.bank.FHBankParams;
import com.altevan.bank.bean.CallInfo;
import com.altevan.bank.bean.User;
import com.altevan.bank.operator.FHClient;
import com.altevan.bean.FHIMDefaultBean;
import com.altevan.bean.FHReCallParams;
import com.altevan.bean.GsonUtil;
import com.altevan.bean.NoticeMsg;
import com.altevan.bean.UiEvent;
import com.altevan.core.LiveSessionManager;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Apart from the current call id, the state this handler reads and writes lives in the
 * AdviserSession and FHBankParams singletons.
 */
public final class BankCallNotification extends FHBankNotification {

    /**
     * Created lazily by getInstance on its first call and reused afterwards, so every caller
     * shares one callId.
     */
    private static BankCallNotification instance;
    /**
     * Starts empty. onlineCheck and notification messages act only when their non-empty call id
     * equals this value, so both are ignored until setCallId runs. confirm also accepts a message
     * whose call id is empty.
     */
    public String callId = "";

    private static String defaultText = "";

    /**
     * Returns the shared instance, building it on first use.
     */
    public static BankCallNotification getInstance() {
        if (null == instance) {
            instance = new BankCallNotification();
        }
        return instance;
    }

    @Override
    public void cancel() {
        // Registers a null callback, so no IM message reaches the dispatch built in init until
        // init is called again.
        LiveSessionManager.getInstance().setMsgCallBack((FHIMApi.FHIMMsgCallBack) null);
    }

    @Override
    public void setCallId(String id) {
        // Should receive the outgoing call's id before that call's server messages arrive, so that
        // onlineCheck, notification and id-bearing confirm messages can match it.
        callId = id;
    }

    @Override
    public void init() {
        // Installs the handler for every typed IM message of the live session. msg is usually JSON
        // parsed into a per-type bean, and each case emits events either on the call channel
        // (addVideoCallEvent) or on the video channel (addVideoEvent).
        LiveSessionManager.getInstance().setMsgCallBack(new FHIMApi.FHIMMsgCallBack() {
            @Override
            public void onMsgEvent(final String type, final String msg) {
                // Switching on a String throws NullPointerException when type is null, so a type
                // must always be supplied. Unknown types fall to default and are forwarded rather
                // than dropped.
                switch (type) {
                    case "calling":
                        // A payload that does not parse to a CallInfo yields null, and the case
                        // then emits nothing. calling sets succtype 1 with CALL_EVENT_RING, queue
                        // sets 2 with CALL_EVENT_QUEUE, and busy sets 0 with CALL_EVENT_BUSY. In
                        // each case uptCallType with the updated CallInfo is emitted first.
                        CallInfo calling = GsonUtil.fromJson(msg, CallInfo.class);
                        if (calling != null) {
                            calling.setSucctype("1");
                            FHTellerBack.getInstance().addVideoCallEvent("uptCallType", GsonUtil.toJson(calling));
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_RING", GsonUtil.toJson(calling));
                        }
                        break;
                    case "queue":
                        CallInfo queue = GsonUtil.fromJson(msg, CallInfo.class);
                        if (queue != null) {
                            queue.setSucctype("2");
                            FHTellerBack.getInstance().addVideoCallEvent("uptCallType", GsonUtil.toJson(queue));
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_QUEUE", GsonUtil.toJson(queue));
                        }
                        break;
                    case "busy":
                        CallInfo busy = GsonUtil.fromJson(msg, CallInfo.class);
                        if (busy != null) {
                            busy.setSucctype("0");
                            FHTellerBack.getInstance().addVideoCallEvent("uptCallType", GsonUtil.toJson(busy));
                            FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_BUSY", GsonUtil.toJson(busy));
                        }
                        break;
                    case "srcStart":
                        // String.valueOf turns a null msg into the text null instead of passing
                        // null on. The pause, regain and videotran cases behave the same way.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SCREEN_START", String.valueOf(msg));
                        break;
                    case "srcStop":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SCREEN_STOP", String.valueOf(msg));
                        break;
                    case "startscr":
                        User startscr = GsonUtil.fromJson(msg, User.class);
                        // The sharer's utype is sent as text and also selects a follow-up. Below 2
                        // updates the customer video type, 2 or 3 updates the teller video type,
                        // and a larger value sends only this first event. For example, utype 3
                        // gives SCREEN_ON with payload 3, then the teller update.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SCREEN_ON", startscr.getUtype() + "");
                        if (startscr.getUtype() < 2) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        } else if (startscr.getUtype() == 2) {
                            // 坐席
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        } else if (startscr.getUtype() == 3) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        }
                        break;
                    case "startcomment":
                        // The board and pen cases ignore msg and map start/end and open/close onto
                        // the strings true and false.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_BOARD_STATE", "true");
                        break;
                    case "endcomment":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_BOARD_STATE", "false");
                        break;
                    case "openpen":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_BOARD_NOTE_STATE", "true");
                        break;
                    case "closepen":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_BOARD_NOTE_STATE", "false");
                        break;
                    case "livingCheck":
                        // These cases pass msg through unchanged, so each event's receiver must
                        // parse whatever format the IM sender used.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LIVING_CHECK", msg);
                        break;
                    case "livingCheckResult":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LIVING_CHECK_RESULT", msg);
                        break;
                    case "functionSelect":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_FUNCTION_SELECT", msg);
                        break;
                    case "displayWeb":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_DISPLAY_WEB", msg);
                        break;
                    case "hideResource":
                        // Hiding sends an empty payload and ignores msg.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_HIDE_WEB", "");
                        break;
                    case "onlineCheck":
                        // Any exception while parsing or matching is caught and dropped, so a
                        // malformed onlineCheck changes nothing.
                        try {
                            FHOnLineCheckInfo onLineCheckInfo = new Gson().fromJson(msg,
                                    FHOnLineCheckInfo.class);
                            // Only an onlineCheck naming the current non-empty callId triggers
                            // FHClient.onlineCallback; one for any other call is ignored.
                            if (onLineCheckInfo != null && !StringUtil.isEmpty(onLineCheckInfo.getCallId())
                                    && callId.equals(onLineCheckInfo.getCallId())) {
                                FHClient.getInstance().onlineCallback(null);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case "confirm":
                        AgreeInfo confirm = GsonUtil.fromJson(msg, AgreeInfo.class);
                        // An answer is accepted when it names no call id or names the current one.
                        // Accepting it clears any pending labor hand-off and writes the session id
                        // to both FHBankParams and AdviserSession, so both stores hold the same
                        // value.
                        if (confirm != null && (StringUtil.isEmpty(confirm.getCallid()) || callId.equals(confirm.getCallid()))) {
                            AdviserSession.getInstance().isLabor = false;
                            AdviserSession.getInstance().laborParams = null;
                            // isActiveX is true only for the exact platform string ActiveX. A
                            // missing or different value sets it false, so the flag from an
                            // earlier call never carries over.
                            if (!StringUtil.isEmpty(confirm.getTellerPlatform()) && confirm
                                    .getTellerPlatform().equals("ActiveX")) {
                                AdviserSession.getInstance().isActiveX = true;
                            } else {
                                AdviserSession.getInstance().isActiveX = false;
                            }
                            FHBankParams.setSessionid(confirm.getSessionid());
                            AdviserSession.getInstance().setSessionId(confirm.getSessionid());
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLERID",
                                    confirm.getUid());
                            // tellerUid is the key the close case checks, so a close from any
                            // teller other than the one who answered is ignored.
                            AdviserSession.getInstance().tellerUid = confirm.getUid();
                            // The notification payload joins the type and session id with #, e.g.
                            // confirm#abc for session abc. It is sent on both channels before
                            // CALL_EVENT_ANSWER.
                            FHTellerBack.getInstance().addVideoCallEvent("notification", type + "#" + confirm.getSessionid());
                            FHTellerBack.getInstance().addVideoEvent("notification", type + "#" + confirm.getSessionid());
                            FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_ANSWER", confirm.getSessionid());
                        }
                        break;
                    case "close":
                        AgreeInfo close = GsonUtil.fromJson(msg, AgreeInfo.class);
                        // Only a close whose uid equals the uid saved by confirm is handled. While
                        // tellerUid is empty, every close is ignored.
                        if (close != null && !StringUtil.isEmpty(close.getUid())
                                && !StringUtil.isEmpty(AdviserSession.getInstance().tellerUid)
                                && close.getUid().equals(AdviserSession.getInstance().tellerUid)) {
                            // endRearAction decides what follows the session. labor with params
                            // queues a labor hand-off and clears recall. recall with params queues
                            // a recall and clears labor. Anything else stores the action in
                            // FHBankParams and clears both, so labor and recall are never left set
                            // together.
                            if (!StringUtil.isEmpty(close.getEndRearAction()) && close.getEndRearAction().equals("labor")
                                    && close.getLaborParams() != null) {
                                AdviserSession.getInstance().isLabor = true;
                                AdviserSession.getInstance().laborParams = close.getLaborParams();
                                AdviserSession.getInstance().isRecall = false;
                                AdviserSession.getInstance().recallParams = null;
                            } else if (!StringUtil.isEmpty(close.getEndRearAction())
                                    && close.getEndRearAction().equals("recall") && close.getRecall() != null) {
                                AdviserSession.getInstance().isRecall = true;
                                FHReCallParams reCallParams = close.getRecall();
                                // The recall params are serialised, reparsed as a JSON object,
                                // given the closing session id as lastSessionId, and stored back
                                // as a JSON string. For example, params serialising to {"a":1}
                                // with session s9 become {"a":1,"lastSessionId":"s9"}.
                                JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(reCallParams.getParam()))
                                        .getAsJsonObject();
                                if (jsonObject != null) {
                                    jsonObject.addProperty("lastSessionId", close.getSessionid());
                                    reCallParams.setParam(GsonUtil.toJson(jsonObject));
                                }
                                AdviserSession.getInstance().recallParams = reCallParams;
                                AdviserSession.getInstance().isLabor = false;
                                AdviserSession.getInstance().laborParams = null;
                            } else {
                                // Concatenating with an empty string turns a null action into the
                                // text null rather than passing null.
                                FHBankParams.setEndRearAction(close.getEndRearAction() + "");
                                AdviserSession.getInstance().isLabor = false;
                                AdviserSession.getInstance().laborParams = null;
                                AdviserSession.getInstance().isRecall = false;
                                AdviserSession.getInstance().recallParams = null;
                            }
                            // The close event carries a fixed user-facing message saying the
                            // teller hung up and the session ended. It is sent only after the
                            // session flags above have been set.
                            FHTellerBack.getInstance().addVideoEvent("SESSION_EVENT_CLOSE", "座席已挂断，会话结束");
                        } else {
                            // Returning here has the same effect as break, since nothing follows
                            // the switch.
                            return;
                        }
                        break;
                    case "refused":
                        // refused goes to the call channel, while transferclose below goes to the
                        // video channel. Both send the type name itself as the payload.
                        FHTellerBack.getInstance().addVideoCallEvent("notification", type);
                        FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_REFUSE", type);
                        break;
                    case "transferclose":
                        FHTellerBack.getInstance().addVideoEvent("notification", type);
                        FHTellerBack.getInstance().addVideoEvent("CALL_EVENT_TRANSFER_CLOSE", type);
                        break;
                    case "videotran":
                        FHTellerBack.getInstance().addTransEvent(String.valueOf(msg));
                        break;

                    case "highvideo":
                        FHTellerBack.getInstance().addVideoEvent("uptVideoQuality", type);
                        break;
                    case "lowvideo":
                    // The high-video, low-video and both snapshot types send the type name as the
                    // uptVideoQuality payload, e.g. snap_ic sends snap_ic.
                    case "snap_ic":
                    case "snap_head":
                        FHTellerBack.getInstance().addVideoEvent("uptVideoQuality", type);
                        break;
                    case "videooff":
                        if (msg != null) {
                            User videooff = GsonUtil.fromJson(msg, User.class);
                            // Only utype 2 changes the customer video type, to audio here and to
                            // video in videoon. Other utype values, a null msg or an unparsable
                            // payload change nothing.
                            if (videooff != null && videooff.getUtype() == 2) {
                                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE",
                                        "audio");
                            }
                        }
                        break;
                    case "videoon":
                        if (msg != null) {
                            User videoon = GsonUtil.fromJson(msg, User.class);
                            if (videoon != null && videoon.getUtype() == 2) {
                                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE",
                                        "video");
                            }
                        }
                        break;
                    case "startppt":
                        User startppt = GsonUtil.fromJson(msg, User.class);
                        // Follows the startscr routing with INTERACT_EVENT_PPT_ON as the first
                        // event; the same utype ranges select the customer or teller update.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_PPT_ON", startppt.getUtype() + "");
                        if (startppt.getUtype() < 2) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        } else if (startppt.getUtype() == 2) {
                            // 坐席
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        } else if (startppt.getUtype() == 3) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_ON");
                        }
                        break;
                    case "stopblood":
                        User stopblood = GsonUtil.fromJson(msg, User.class);
                        // Uses the same utype routing, with SCREEN_PPT_OFF as both the first event
                        // and the update value.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SCREEN_PPT_OFF",
                                stopblood.getUtype() + "");
                        if (stopblood.getUtype() < 2) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_PPT_OFF");
                        } else if (stopblood.getUtype() == 2) {
                            // 坐席
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_PPT_OFF");
                        } else if (stopblood.getUtype() == 3) {
                            FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE",
                                    "INTERACT_EVENT_SCREEN_PPT_OFF");
                        }
                        break;

                    case "resource":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_PUSH", msg);
                        break;
                    case "reset":
                        // reset is listed so that it does nothing instead of reaching the default
                        // forwarding.
                        break;
                    case "updateLocation":
                        // Only a client whose identity is customer posts the location request to
                        // the UI through EventBus; other identities return without effect.
                        if (!AlteVanParams.getIdentity().equals("customer"))
                            return;
                        EventBus.getDefault().post(new UiEvent("", "fh_adviser_updateLocation"));
                        break;
                    case "pause":
                        // The teller status update carries the type name, pause or regain, and
                        // comes before the event that carries the raw message.
                        FHTellerBack.getInstance().addVideoEvent("uptTellerStatus", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_PAUSE", String.valueOf(msg));
                        break;
                    case "regain":
                        FHTellerBack.getInstance().addVideoEvent("uptTellerStatus", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_RESUME", String.valueOf(msg));
                        break;
                    case "catchlog":
                        AdviserRequests adviserRequests = new AdviserRequests();
                        // The log request is parsed with the fhcommon GsonUtil rather than the
                        // bean GsonUtil used elsewhere. An unparsable payload gives null and
                        // nothing is sent.
                        FHLoadLogInfo fhLoadLogInfo = com.altevan.fhcommon.bean.GsonUtil.fromJson(msg,
                                FHLoadLogInfo.class);
                        // The name is the log time plus .txt, e.g. 123.txt. It must equal its own
                        // File.getName(), so a name with a directory part such as ../123.txt is
                        // rejected and only files directly inside the log directory can be chosen.
                        String logName = fhLoadLogInfo != null ? fhLoadLogInfo.getLogTime() + ".txt" : null;
                        if (fhLoadLogInfo != null && logName.equals(new File(logName).getName())) {
                            String logpath = FHFileDirUtil
                                    .getLog(FHTellerParams.getmContext()) + "/" + logName;
                            // If the file does not exist, nothing further is done for this
                            // request.
                            File file = new File(logpath);
                            if (file.exists()) {
                                // The query holds the uid, a fixed appKey and the requested
                                // dirName, e.g. uid=7&appKey=tzb&dirName=d, appended after ? to
                                // the server's upload path.
                                StringBuffer p = (new StringBuffer(""))
                                        .append("uid" + "=" + FHParams.getUid())
                                        .append("&appKey" + "=" + "tzb");
                                p.append("&dirName" + "=" + fhLoadLogInfo.getDirName());
                                String url = URLCons.getServer() + ApiPaths.catchlogUploadLog + "?" + p.toString();
                                // The file is posted through OkHttpUtils, and the response goes to
                                // a NoOpStringCallback built on a fresh AdviserRequests.
                                OkHttpUtils.postFile().url(url).file(file).build()
                                        .execute(new NoOpStringCallback(adviserRequests));
                            }
                        }
                        break;
                    case "notification":
                        NoticeMsg notice = new Gson().fromJson(msg, NoticeMsg.class);
                        // Only a notice for the current non-empty callId with non-empty text is
                        // shown. It is reported as onCallError and also as a queue state whose
                        // succtype is the literal CALL_EVENT_QUEUE and whose hint is the notice
                        // text.
                        if (notice != null && !StringUtil.isEmpty(notice.getCallId())
                                && callId.equals(notice.getCallId())) {
                            if (!StringUtil.isEmpty(notice.getNoticeMsg())) {
                                FHTellerBack.getInstance().addVideoCallEvent("onCallError", notice.getNoticeMsg());
                                CallInfo noticeInfo = new CallInfo();
                                noticeInfo.setSucctype("CALL_EVENT_QUEUE");
                                noticeInfo.setHintmsg(notice.getNoticeMsg());
                                FHTellerBack.getInstance().addVideoCallEvent("uptCallType",
                                        GsonUtil.toJson(noticeInfo));
                                FHTellerBack.getInstance().addVideoCallEvent("CALL_EVENT_QUEUE",
                                        GsonUtil.toJson(noticeInfo));
                            }
                        }
                        break;
                    case "SHOW_TIP":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SHOW_TIP", msg);
                        break;
                    case "HIDE_TIP":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_HIDE_TIP", msg);
                        break;
                    case "SUBTITLES":
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SUBTITLES", msg);
                        break;
                    case "idcard_face":
                        // Each card and face prompt first sends its type name as a hint, then its
                        // own event with an empty payload. For example, bank_card sends
                        // trans_show_card_hint with bank_card, then INTERACT_EVENT_BANK_CARD.
                        FHTellerBack.getInstance().addVideoEvent("trans_show_card_hint", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_IDCARD_FACE", "");
                        break;
                    case "idcard_nationalEmblem":
                        FHTellerBack.getInstance().addVideoEvent("trans_show_card_hint", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM", "");
                        break;
                    case "bank_card":
                        FHTellerBack.getInstance().addVideoEvent("trans_show_card_hint", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_BANK_CARD", "");
                        break;
                    case "face_fount":
                        FHTellerBack.getInstance().addVideoEvent("trans_show_card_hint", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_FACE_RECOGNITION", "");
                        break;
                    case "close_card":
                        FHTellerBack.getInstance().addVideoEvent("trans_show_card_hint", type);
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_CLOSE_CARD", "");
                        break;
                    case "closemute":
                    case "openmute":
                        User user = GsonUtil.fromJson(msg,
                                User.class);
                        if (user != null && !StringUtil.isEmpty(user.getUid())) {
                            // openmute mutes and closemute unmutes the remote audio of the user
                            // named by uid.
                            boolean mute = type.equals("openmute");
                            // The IM uid is mapped through AdviserSession's custom params to the
                            // id passed to muteRemoteAudio; a uid with no entry is skipped.
                            String id = AdviserSession.getInstance().getCustomParams().get(user.getUid());
                            if (!StringUtil.isEmpty(id)) {
                                FHLiveTeller.getInstance().muteRemoteAudio(id, mute);
                            }
                        }
                        break;
                    default:
                        // Unknown types are wrapped with their message in an FHIMDefaultBean and
                        // sent as JSON. They are also passed as text to addLiveUserEvent, where a
                        // null msg becomes null.
                        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_DEFAULT",
                                GsonUtil.toJson(new FHIMDefaultBean(type, msg)));
                        FHTellerBack.getInstance().addLiveUserEvent(String.valueOf(type), String.valueOf(msg));
                        break;
                }
            }

            @Override
            public void onText(String txt) {
                // Plain text messages bypass the typed dispatch and are forwarded unparsed as
                // INTERACT_EVENT_TEXT.
                FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_TEXT", txt);
            }
        });
    }
}

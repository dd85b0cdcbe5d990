/*
 * Entry point for the adviser's side of a session. Answering a call goes through a UiEvent round
 * trip and then an ANSWER_SESSION post. Ending a session posts FINISH_SESSION and, on success,
 * tears down the meeting state. Both paths read the shared AdviserSession singleton (sessionEnded,
 * sessionId, callId, refuseOnError). The static notify helpers let every callback in this package
 * pass null safely.
 */
package com.altevan.adviser.manager;

import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.User;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bean.UiEvent;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdviserManager {
    private static AdviserManager instance;

    private AdviserRequests handler = new AdviserRequests();

    /**
     * Public so the package's callbacks can read sessionEnded and write callId, timeOffset and
     * roomId.
     */
    public AdviserSession session = AdviserSession.getInstance();

    /**
     * Lazily built singleton; the lock is taken only while the instance is still null.
     */
    public static AdviserManager getInstance() {
        if (instance == null) {
            synchronized (AdviserManager.class) {
                if (instance == null) {
                    instance = new AdviserManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is silently skipped, so callers may pass null when they need no result.
     */
    public static void notifyError(FHBusiCallBack callback, String message) {
        if (callback == null) return;
        callback.onError(message);
    }

    public static void notifySuccess(FHBusiCallBack callback, String message) {
        if (callback == null) return;
        callback.onSuccess(message);
    }

    /**
     * Agree answers the call; otherwise the refusal is reported through reportTimeout with the
     * given hangup flag. Answering fails at once if the session has already ended.
     */
    public final void replyCall(boolean agree, boolean hangup, FHBusiCallBack callback) {
        if (agree) {
            if (session.sessionEnded) {
                notifyError(callback, "接听失败，此会话已结束");
                return;
            }
            AlteVanParams.setIdentity("other");
            // Posts a UiEvent on the default EventBus carrying an inner callback. The answer
            // request is sent only when some subscriber reports success through that callback.
            EventBus.getDefault().post(new UiEvent("", new FHBusiCallBack() {
                @Override
                public final void onSuccess(String param) {
                    Map<String, String> params = FHParams.getParams();
                    // A null sessionId concatenates to the text "null". The next check reads the
                    // raw field, so an empty or null id still aborts before any request is posted.
                    params.put("sessionid", "" + AdviserSession.getInstance().sessionId);
                    if (StringUtil.isEmpty(AdviserSession.getInstance().sessionId)) {
                        if (callback != null) {
                            callback.onError(FHContents.getFhLiveInternetAbnormal());
                        }
                        return;
                    }
                    // The server response goes straight to the caller's callback.
                    FHParams.postSafeNew(ApiPaths.ANSWER_SESSION, params, callback);
                }

                @Override
                public final void onError(String param) {
                    // When refuseOnError is "1", a UI failure also reports a refusal with hangup
                    // false and no callback. The caller still receives the original error
                    // afterwards.
                    if (AdviserSession.getInstance().refuseOnError.equals("1")) {
                        handler.reportTimeout(false, null);
                    }
                    notifyError(callback, param);
                }
            }, "fh_adviser_getWaterStain"));
            return;
        }
        AdviserRequests.reportTimeout(hangup, callback);
    }

    /**
     * In screen-share mode, a "stopblood" teller message goes to callId before the session is
     * finished. The finish request is posted in every mode.
     */
    public final void stopSession(FHBusiCallBack callback) {
        if (FHTellerParams.getVideoType().equals("screen")) {
            User host = new User();
            host.setUid(FHParams.getUid());
            new AdviserRequests();
            // utype 3 marks the host in the JSON body, which carries only uid and utype.
            host.setUtype(3);
            String id = "" + session.callId;
            String json = new Gson().toJson(host);
            handler.sendTellerMessage("stopblood", id, 2, json, null);
        }
        FHBusiCallBack finishCallback = new FHBusiCallBack() {
                @Override
                public final void onError(String message) {
                    notifyError(callback, message);
                }

                @Override
                public final void onSuccess(String message) {
                    // Local teardown happens only after the server confirms the finish. On error,
                    // the meeting flags and RTC state are left unchanged.
                    session.setMeeting(false);
                    AdviserSession.getInstance().sessionActive = false;
                    AdviserImpl.getInstance().onFailure("");
                    VideoMeetingManager.getInstance().releaseMeeting();
                    // The caller is notified before the video callback is cleared, so listeners
                    // can still react during notification.
                    notifySuccess(callback, message);
                    FHTellerBack.getInstance().setVideoCallBack(null);
                }
            };
        Map<String, String> params = FHParams.getParams();
        String id = "" + AdviserSession.getInstance().sessionId;
        params.put("sessionid", id);
        FHParams.postSafeNew(ApiPaths.FINISH_SESSION, params, finishCallback);
    }

}

/*
 * Customer side of the adviser session, kept as one shared instance that registers itself for
 * events. open marks the identity as customer, keeps the uid as extra info and prepares the
 * session. On success it enables face checking and starts a loop: an async event waits 3 seconds
 * and reposts to the UI thread. The UI handler then requests a face capture whose result posts the
 * async event again. The loop stops once faceCheckEnabled is false, after close or a failed open.
 */
package com.altevan.adviser.manager;

import android.content.Context;
import android.os.SystemClock;

import com.altevan.FHParams;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bean.GsonUtil;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHBaseBean;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;

import java.util.Map;

public class CustomerAdviserManager extends BaseAdviserManager {
    private static CustomerAdviserManager instance = null;
    /**
     * Gates the face-check loop. The result of open sets it, and close clears it.
     */
    private boolean faceCheckEnabled = false;

    public CustomerAdviserManager() {
        FHPEEvent.register(this);
        adviser = new AdviserRequests();
        session = AdviserSession.getInstance();
    }

    /**
     * Double-checked creation so that concurrent first calls build one instance.
     */
    public static BaseAdviserManager getInstance() {
        if (instance == null) {
            synchronized (CustomerAdviserManager.class) {
                if (instance == null) {
                    instance = new CustomerAdviserManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void asyEvent(FHAsyEvent event) {
        super.asyEvent(event);
        String type = event.getType();
        // Only the face-check event continues; all others return.
        switch (type) {
            case "FHLiveMettingParamscheckFaceInfo":
                break;
            default:
                return;
        }
        // The 3000 ms sleep runs on a background event thread and spaces out face checks. The flag
        // is read after the sleep, so a close during the wait stops the loop.
        SystemClock.sleep(3000);
        if (!faceCheckEnabled) return;
        FHPEEvent.postUi(event.getType(), "");
    }

    @Override
    protected final void sendOwnRecordRequest() {
        FHBusiCallBack callback = new FHBusiCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String msg) {
                FHTellerBack.getInstance().addVideoEvent("fh_params_onError", msg);
            }
        };
        Map<String, String> params = FHParams.getParams();
        params.put("channelid", "0");
        params.put("isOwnRecord", "true");
        params.put("sessionid", "" + AdviserSession.getInstance().sessionId);
        FHParams.postSafeNew(ApiPaths.busihallAfterJoin, params, callback);
    }

    @Override
    public void mainEvent(FHUiEvent event) {
        super.mainEvent(event);
        String eventType = event.getType();
        switch (eventType) {
            case "FHLiveMettingParamscheckFaceInfo":
                break;
            case "FHLiveMettingParamsjoinRoomSuccess":
                joinRoom();
                return;
            default:
                return;
        }
        // For a face-check event while checking is enabled, a callback is installed on the
        // meeting, and faceCapturePending asks the meeting for a capture.
        if (!faceCheckEnabled) return;
        VideoMeetingManager meeting = VideoMeetingManager.getInstance();
        meeting.callBack = new FHBusiCallBack() {

            @Override
            public void onSuccess(String response) {
                FHPEEvent.postAsy("FHLiveMettingParamscheckFaceInfo", "");
                FHTellerBack.getInstance().addVideoEvent("USER_EVENT_DETECT_FACE", response);
            }

            // A failure is wrapped as JSON with errcode 200 and the message, so the same face
            // event carries both outcomes. The loop continues either way.
            @Override
            public void onError(String msg) {
                FHBaseBean fhBaseBean = new FHBaseBean();
                fhBaseBean.setErrMsg(String.valueOf(msg));
                fhBaseBean.setErrcode("200");

                FHPEEvent.postAsy("FHLiveMettingParamscheckFaceInfo", "");
                FHTellerBack.getInstance().addVideoEvent("USER_EVENT_DETECT_FACE", GsonUtil.toJson(fhBaseBean));
            }
        };
        meeting.faceCapturePending = true;
    }

    @Override
    public final void close(FHBusiCallBack back) {
        super.close(back);
        faceCheckEnabled = false;
    }

    @Override
    public final void open(final Context context, final String uid, final FHBusiCallBack back) {
        super.open(context, uid, back);
        AlteVanParams.setIdentity("customer");
        // The uid doubles as the session id for prepareSession and as the instId sent in joinRoom
        // and close.
        session.extraInfo = String.valueOf(uid);
        prepareSession(uid, context, new FHBusiCallBack() {

            @Override
            public void onSuccess(String response) {
                faceCheckEnabled = true;

                FHPEEvent.postAsy("FHLiveMettingParamscheckFaceInfo", "");
                notifySuccess(back, response);
            }

            @Override
            public void onError(String msg) {
                faceCheckEnabled = false;
                notifyError(back, msg);
            }
        });
    }
}

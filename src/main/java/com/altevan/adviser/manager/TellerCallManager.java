/*
 * Drives a teller-side call as a chain of callbacks. startCall optionally sets teller state 1,
 * then requestCall sends the call request and StartCallCallback handles the reply. open parses
 * session info into the shared AdviserSession and initialises RTC; JoinRoomCallback then calls
 * joinRoomInternal, which records sessionId and pendingCallback before joining, and enterRoom
 * finally queries channel info and reports sessionId. endCall posts the end request and resets
 * meeting state.
 */
package com.altevan.adviser.manager;

import android.content.Context;

import com.altevan.FHLiveTeller;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.CallData;
import com.altevan.adviser.bean.OpenInfo;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.core.ImChannelState;
import com.altevan.core.RoomEventListener;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TellerCallManager {

    /**
     * Shared AdviserSession singleton; callId, delayMillis, room id, meeting flag and extraParam,
     * the latest call event, are written through it.
     */
    public com.altevan.adviser.impl.bean.AdviserSession callState;
    /**
     * Must be set before startCall, since requestCall reads it, and before a 40073 retry, whose
     * re-login uses its uid.
     */
    public CallData currentCall;
    /**
     * Set by joinRoomInternal; enterRoom does nothing while it is null and reports its final
     * result here.
     */
    FHBusiCallBack pendingCallback;
    String sessionId = "";
    private static TellerCallManager instance;
    private AdviserRequests requests;

    public TellerCallManager() {
        this.requests = new AdviserRequests();
        this.callState = com.altevan.adviser.impl.bean.AdviserSession.getInstance();
        // Registers this instance with FHPEEvent so that mainEvent can receive FHUiEvent posts.
        FHPEEvent.register(this);
    }

    /**
     * Runs on the main thread; the hash switch is confirmed with equals, and only the join-success
     * event is acted on, entering the room with status 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent fhUiEvent) {
        if (fhUiEvent == null) return;
        String type = fhUiEvent.getType();

        switch (type.hashCode()) {
            case -1391941604:
                if (type.equals("FHLiveMettingParamsjoinRoomSuccess")) {
                    this.enterRoom("0");
                    return;
                }
                break;
        }

    }

    /**
     * Status is the joinRoom success data or 0; in audio mode the channel is switched to audio
     * before channel info is queried.
     */
    void enterRoom(String status) {
        if (this.pendingCallback == null) {
            return;
        }

        if (!FHTellerParams.isIsVideo()) {
            FHTellerManager.getInstance().changeAudio();
        }

        AdviserRequests.queryChannelInfo(status, new FHBusiCallBack() {
            public void onError(final String s) {
                TellerCallManager.notifyError(pendingCallback, s);
            }

            public void onSuccess(final String s) {
                TellerCallManager.notifySuccess(pendingCallback, sessionId);
            }
        });
    }

    /**
     * Null-tolerant forwarders used across this package's callbacks, so a missing callback
     * silently drops the result.
     */
    public static void notifyError(FHBusiCallBack callback, final String s) {
        if (callback == null) {
            return;
        }

        callback.onError(s);
    }

    public static TellerCallManager getInstance() {
        if (TellerCallManager.instance == null) {
            synchronized (TellerCallManager.class) {
                if (TellerCallManager.instance == null) {
                    TellerCallManager.instance = new TellerCallManager();
                }
            }
        }

        return TellerCallManager.instance;
    }

    public static void notifySuccess(FHBusiCallBack callback, final String s) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(s);
    }

    void requestCall(CallData callData, final FHBusiCallBack fHBusiCallBack) {
        ImChannelState.getInstance().checked = false;
        // Uid, params and extData are turned into strings by concatenation, so a null params or
        // extData is sent as the text null.
        AdviserRequests.startBankCall(callData.getUid() + "", callData.getChatMode(), callData.getParams() + "", callData.getExtData() + "", new StartCallCallback(this, callData, fHBusiCallBack));
    }

    public void open(Context context, String object, FHBusiCallBack fHBusiCallBack) {
        // A null result means no session info; Gson returns null for null or empty input.
        OpenInfo dateMod = (new Gson()).fromJson(object, OpenInfo.class);
        if (dateMod != null) {
            this.callState.callId = dateMod.getChatroomid();
            if (!StringUtil.isEmpty(dateMod.getTimestamp())) {
                // Delay is local time minus the server timestamp, e.g. now 4000 and timestamp 1000
                // give 3000 ms; a missing timestamp leaves delayMillis untouched.
                long now = System.currentTimeMillis();
                long delay = 0;
                long timestamp = 0;
                try {
                    timestamp = Long.parseLong(dateMod.getTimestamp());
                    delay = now - timestamp;
                }
                catch (Exception ignored) {
                    // an unparsable timestamp leaves the delay at 0
                }

                this.callState.delayMillis = delay;
            }

            this.callState.setRoomId(dateMod.getRoomid());
            // The identity switches to customer for the RTC session; endCall sets it back to
            // teller.
            AlteVanParams.setIdentity("customer");
            VideoMeetingManager.getInstance().initRtc(context.getApplicationContext(), AlteVanParams.getVideoChannelType(), new RoomEventListener(), new JoinRoomCallback(this, fHBusiCallBack, dateMod));
        }
        else {
            TellerCallManager.notifyError(fHBusiCallBack, FHStringParams.fh_no_session_info);
        }

    }

    static void joinRoomInternal(TellerCallManager lambda, FHBusiCallBack fh, OpenInfo it) {
        // Both fields must be set before joinRoom, since enterRoom may run from the join callback
        // or the join-success event and reads them.
        lambda.sessionId = it.getSessionid();
        lambda.pendingCallback = fh;
        VideoMeetingManager.getInstance().joinRoom(it.getRoomid(), new ChannelCheckCallback(lambda, fh));
    }

    public void endCall(final FHBusiCallBack fHBusiCallBack) {
        // On failure only the identity is restored; on success, meeting state, the RTC meeting,
        // the video callback and identity are reset before the callback hears success.
        AdviserRequests.postTellerSafe("1", new FHBusiCallBack() {
            @Override
            public void onError(String errorMsg) {
                AlteVanParams.setIdentity("teller");
                TellerCallManager.notifyError(fHBusiCallBack, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                AdviserImpl.getInstance().onStart("");
                callState.setMeeting(false);
                AdviserImpl.getInstance().onFailure("");
                VideoMeetingManager.getInstance().releaseMeeting();
                FHTellerParams.setIsMetting(false);
                FHTellerBack.getInstance().setVideoCallBack(null);
                AlteVanParams.setIdentity("teller");
                TellerCallManager.notifySuccess(fHBusiCallBack, data);
            }
        });
    }

    public void startCall(final FHBusiCallBack fHBusiCallBack) {
        FHTellerParams.setIsMetting(true);
        AlteVanParams.setIdentity("customer");
        // With the IM channel enabled and a channel type other than 22, teller state 1 is set
        // first, and the call is requested only if that succeeds.
        if (ImChannelState.getInstance().enabled &&
                22 != ImChannelState.getInstance().channelType) {
            FHLiveTeller.getInstance().changeTellerState(1, new FHBusiCallBack() {
                @Override
                public void onError(String errorMsg) {
                    notifyError(fHBusiCallBack, errorMsg);
                }

                @Override
                public void onSuccess(String data) {
                    requestCall(currentCall, fHBusiCallBack);
                }
            });
            return;
        }
        requestCall(currentCall, fHBusiCallBack);
    }
}

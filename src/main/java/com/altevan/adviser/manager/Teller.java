/*
 * Teller side of the adviser session, kept as one shared instance that registers for events. open
 * marks the identity as teller with landscape video, then posts a getWaterStain UI event carrying
 * a callback. Session preparation starts only when that callback succeeds. After the room is
 * joined, a joinRoomSuccess UI event runs joinRoom, and sendOwnRecordRequest reports the teller
 * join to its own endpoint.
 */
package com.altevan.adviser.manager;

import android.content.Context;

import com.altevan.FHParams;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bean.UiEvent;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Teller extends BaseAdviserManager {
    private static Teller instance = null;

    public Teller() {
        adviser = new AdviserRequests();
        session = AdviserSession.getInstance();
        FHPEEvent.register(this);
    }

    /**
     * Double-checked creation so that the first concurrent callers share one instance.
     */
    public static BaseAdviserManager getInstance() {
        if (instance == null) {
            synchronized (Teller.class) {
                if (instance == null) {
                    instance = new Teller();
                }
            }
        }
        return instance;
    }

    @Override
    public final void open(final Context context, final String sessionId, final FHBusiCallBack back) {
        super.open(context, sessionId, back);
        AlteVanParams.setIdentity("teller");
        AlteVanParams.setLandscapeVieo(true);

        // Whatever handles this event has to call the callback. Without that call, prepareSession
        // never runs and the caller is never answered.
        EventBus.getDefault().post(new UiEvent("", new FHBusiCallBack() {
            @Override
            public void onSuccess(String response) {
                prepareSession(sessionId, context, back);
            }

            @Override
            public void onError(String msg) {
                notifyError(back, msg);
            }
        }, "fh_adviser_getWaterStain"));
    }

    @Override
    protected final void sendOwnRecordRequest() {
        // Only failures are reported, as a video error event; success is ignored.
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
        FHParams.postSafeNew(ApiPaths.busihallAfterTellerJoin, params, callback);
    }

    @Override
    public void mainEvent(FHUiEvent event) {
        super.mainEvent(event);
        // A return in the super call does not end this method, so null is checked again here.
        if (event == null) return;
        String eventType = event.getType();
        switch (eventType) {
            case "FHLiveMettingParamsjoinRoomSuccess":
                joinRoom();
                break;
        }
    }
}

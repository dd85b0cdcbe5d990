/*
 * Decides for each call whether the main-stream watermark needs the device location, and runs that
 * lookup with a timeout. One instance, created lazily by getInstance, registers itself for bus
 * events in its constructor. setCallback checks the session's watermark list and the current mark,
 * then does one of three things: reports success at once, starts a background lookup while
 * reporting success, or waits on the lookup when the mark is forced. requestLocation posts a
 * timeout event tagged with a fresh token, and ansEvent fails the caller only if that token is
 * still pending after ten seconds. stop sorts the session watermark list by type into
 * MainStreamWaterMarker.
 */
package com.altevan.teller;

import android.location.Location;
import android.os.SystemClock;

import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.callback.BusinessCallbackHandler;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.LocationHelper;
import com.altevan.bean.AnsEvent;
import com.altevan.bean.FHWaterMarkInfo;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *WaterMarkAdviser水印管理器
 */
public class WaterMarkAdviser implements BusinessCallbackHandler {
    private static BusinessCallbackHandler instance;
    /**
     * Set only in setCallback when the current mark's force flag is "1", and reset on each call, so
     * a later call with a non-forced mark does not act as forced.
     */
    private boolean forceUse = false;
    /**
     * True when a current main-stream mark exists; setCallback recomputes it on each call,
     * together with forceUse.
     */
    private boolean adviserEnabled = false;
    /**
     * Set to a fresh token by each request, which tags its timeout event with this value, so the
     * timeout branch in ansEvent fires an error only while that request is still pending.
     */
    private String pendingMsg = "";
    private LocationHelper locationAdviser;
    private AdviserRequests helper = new AdviserRequests();

    public WaterMarkAdviser () {
        FHPEEvent.register(this);
    }

    /**
     * ASYNC mode runs this handler on a background thread, so the ten-second sleep below blocks
     * neither the poster nor the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ansEvent (AnsEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case "fh_adviser_getAddressLocation":
            locationAdviser.resolveAddress((Location) event.getObj());
            break;
            case "FH_UPT_GETLOCATION_TIME":
            // 定位超时，等待后仍未完成则回调失败
            SystemClock.sleep(10000);
            // The token check drops stale timeouts: a newer request has replaced pendingMsg, or
            // success or error has cleared it to empty, so only a request still without an answer
            // gets the error.
            if (!StringUtil.isEmpty(pendingMsg) && event.getMsg().equals(pendingMsg)) {
                pendingMsg = "";
                locationAdviser.stopLocation();
                // For non-forced lookups the carried callback is null, and callbackError then does
                // nothing.
                callbackError((FHBusiCallBack) event.getObj(), "");
            }
            break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent (FHUiEvent event) {

        if (event == null || StringUtil.isEmpty(event.getType())) {
            return;
        }

        switch (event.getType()) {
            case "fh_adviser_getWaterStain":
            break;
            default:
        }
    }

    /**
     * Created on the first call, so the constructor's event registration happens then and not at
     * class load.
     */
    public static BusinessCallbackHandler getInstance () {
        if (instance == null) {
            synchronized (WaterMarkAdviser.class) {
                if (instance == null) {
                    instance = new WaterMarkAdviser();
                }
            }
        }
        return instance;
    }

    @Override
    public final void setCallback (FHBusiCallBack callback) {
        // With no watermark configured, the caller succeeds at once and no location is requested.
        if (FHLiveSessionParams.getWaterMarkList() == null || FHLiveSessionParams.getWaterMarkList().size() == 0) {
            callbackSuccess(callback, "");
            return;
        }

        adviserEnabled = false;
        forceUse = false;
        // A current mark whose force flag is "1" makes the caller wait for the location; any other
        // current mark starts the lookup in the background, and with no current mark nothing is
        // requested.
        if (MainStreamWaterMarker.getInstance().getWaterMark() != null && MainStreamWaterMarker.getInstance().getWaterMark().getForceUse().equals("1")) {
            adviserEnabled = true;
            forceUse = true;
        } else if (MainStreamWaterMarker.getInstance().getWaterMark() != null) {
            adviserEnabled = true;
        }
        // When forced, the caller hears back only from requestLocation's success, error or
        // timeout, which is why this branch returns before the immediate success below.
        if (adviserEnabled && forceUse) {
            requestLocation(callback);
            return;
        } else if (adviserEnabled) {
            requestLocation(null);
        }
        callbackSuccess(callback, "");
    }

    @Override
    public final void stop () {
        // Returns without touching MainStreamWaterMarker when the list is null or empty.
        if (FHLiveSessionParams.getWaterMarkList() == null || FHLiveSessionParams.getWaterMarkList().size() == 0) {
            return;
        }
        List<FHWaterMarkInfo> signList = new ArrayList<>();
        List<FHWaterMarkInfo> userList = new ArrayList<>();
        for (FHWaterMarkInfo fhWaterMarkInfo : FHLiveSessionParams.getWaterMarkList()) {
            // Types "0" and "1" are applied in list order during the loop; "2" and "3" are
            // collected and applied after it; any other type is ignored.
            switch (fhWaterMarkInfo.getType()) {
                case "0":
                MainStreamWaterMarker.getInstance().setWaterMark(fhWaterMarkInfo);
                break;
                case "1":
                MainStreamWaterMarker.getInstance().addWaterMark(fhWaterMarkInfo);
                break;
                case "2":
                    signList.add(fhWaterMarkInfo);
                break;
                case "3":
                userList.add(fhWaterMarkInfo);
                break;
                default:
            }
        }
        MainStreamWaterMarker.getInstance().setWaterMarkList(signList);
        MainStreamWaterMarker.getInstance().addWaterMarkList(userList);
    }

    private void requestLocation (final FHBusiCallBack callback) {
        if (locationAdviser != null) {
            locationAdviser.stopLocation();
        }
        locationAdviser = new LocationHelper();
        // A second call replaces this token, so the timeout posted by an earlier request no longer
        // matches pendingMsg.
        pendingMsg = UUID.randomUUID().toString();
        EventBus.getDefault().post(new AnsEvent(pendingMsg, callback, "FH_UPT_GETLOCATION_TIME"));
        locationAdviser.requestLocation(new FHBusiCallBack() {
            @Override
            public final void onError (String msg) {
                pendingMsg = "";
                locationAdviser.stopLocation();
                // forceUse is read when the error arrives, not when the request began, so a later
                // setCallback decides whether this error reaches the caller.
                if (forceUse) {
                    callbackError(callback, msg);
                }
            }

            @Override
            public final void onSuccess (String msg) {
                pendingMsg = "";
                locationAdviser.stopLocation();
                // The path is recorded even for background lookups whose callback is null.
                MainStreamWaterMarker.getInstance().setWaterMarkPath(msg);
                callbackSuccess(callback, msg);
            }
        });
    }

    /**
     * Null callbacks are accepted and ignored, which lets background lookups use the same success
     * and error paths.
     */
    protected static void callbackError (FHBusiCallBack callback, String msg) {
        if (callback == null) {
            return;
        }
        callback.onError(msg);
    }

    protected static void callbackSuccess (FHBusiCallBack callback, String msg) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(msg);
    }

}

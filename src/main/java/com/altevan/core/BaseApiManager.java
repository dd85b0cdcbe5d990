/*
 * Looks up the RTC, IM and board modules in the ApiRegistry by class name and keeps each one with
 * a ready flag that is true only when the lookup returned non-null. Subclasses call initRtcApis or
 * initImApis before using a module and guard each call on the matching flag. For server versions
 * above zero and below 280400, both init methods return after the first modules, so nrtcApi and
 * nimApi are not loaded and their flags keep whatever value they already had.
 */
package com.altevan.core;

import com.altevan.busi.ApiRegistry;
import com.altevan.fhcommon.api.FHBoardApi;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.adviser.impl.bean.AdviserSession;

public abstract class BaseApiManager extends ApiRegistry {

    /**
     * These fields hold the registry keys. The three static RTC getters below use literal strings
     * with the same values instead of these fields.
     */
    protected final String zegoManagerClass = "com.altevan.fhzrtc.FHZegoManager";

    protected final String trtcManagerClass = "com.altevan.fhtrtc.FHTrtcManager";


    protected final String timManagerClass = "com.altevan.fhtim.FHTimManager";


    protected final String boardManagerClass = "com.altevan.fhboard.FHBoardManager";

    protected final String nrtcManagerClass = "com.altevan.fhnrtc.FHNrtcManager";

    protected final String nimManagerClass = "com.altevan.fhnrtc.FHNimManager";

    protected static FHRtcApi getTrtcApi() {
        return (FHRtcApi) ApiRegistry.getApiByName("com.altevan.fhtrtc.FHTrtcManager");
    }

    protected static FHRtcApi getNrtcApi() {
        return (FHRtcApi) ApiRegistry.getApiByName("com.altevan.fhnrtc.FHNrtcManager");
    }

    protected static FHRtcApi getZegoApi() {
        return (FHRtcApi) ApiRegistry.getApiByName("com.altevan.fhzrtc.FHZegoManager");
    }

    protected FHRtcApi trtcApi;

    protected FHRtcApi zegoApi;

    protected FHRtcApi nrtcApi;

    protected FHIMApi timApi;

    protected FHIMApi nimApi;

    protected FHBoardApi boardApi;

    protected boolean trtcReady = false;

    protected boolean zegoReady = false;

    protected boolean timReady = false;

    protected boolean boardReady = false;

    protected boolean started = false;

    protected boolean nimReady = false;

    protected boolean nrtcReady = false;

    protected final void initRtcApis() {

        trtcApi = getTrtcApi();
        trtcReady = trtcApi != null;

        zegoApi = getZegoApi();
        zegoReady = zegoApi != null;

        // A version of 0 or less skips this return, so nrtc is loaded in that case as well as for
        // 280400 and above.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            return;
        }
        nrtcApi = getNrtcApi();
        nrtcReady = nrtcApi != null;

    }

    protected final void initImApis() {

        timApi = (FHIMApi) ApiRegistry.getApiByName(timManagerClass);
        timReady = timApi != null;
        // The flag is copied into the shared AdviserSession for code outside this hierarchy.
        // nimReady is copied only when the version check below lets the nim lookup run.
        AdviserSession.getInstance().timReady = timReady;

        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            return;
        }

        nimApi = (FHIMApi) ApiRegistry.getApiByName(nimManagerClass);
        nimReady = nimApi != null;
        AdviserSession.getInstance().nimReady = nimReady;

    }

    protected final void clearBoardApi() {

        this.boardApi = null;
        // The flag is derived from the field just cleared, so boardReady is always false after
        // this call.
        boardReady = boardApi != null;

    }

    protected final void markStarted() {
        started = true;
    }
}

/*
 * Coordinates the teller adviser's background work. It registers itself on the default EventBus
 * when constructed, then handles AnsEvent messages on a background thread and UiEvent messages on
 * the main thread. A watermark request stores the caller's callback and loads the watermark
 * settings through AdviserRequests. It may then start a location lookup whose result returns as a
 * UiEvent, and the stored callback is completed and cleared. A TimerTask posts heartbeats; when
 * the server's IM channel list lacks a channel enabled locally, it logs the teller out and back
 * in. Access goes through a lazily created singleton that destroy() tears down.
 */
package com.altevan.adviser.impl;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHLiveTeller;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHChannelInfoInHeartBeat;
import com.altevan.adviser.impl.bean.LocationHelper;
import com.altevan.adviser.utils.NativeLibLoader;
import com.altevan.bean.AnsEvent;
import com.altevan.bean.UiEvent;
import com.altevan.core.WaterMarkHelper;
import com.altevan.core.ImChannelState;
import com.altevan.teller.WaterMarkAdviser;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 坐席工作台业务管理类
 */

public class AdviserManager {
    /**
     * Shared instance created by getInstance() and reset to null by destroy(), so the next
     * getInstance() builds and registers a fresh manager.
     */
    private static AdviserManager instance = null;

    private AdviserRequests tellerApi;//与坐席助手相关的api

    private boolean flagUnused = false;

    /**
     * Caller callback from the latest "fh_adviser_getWaterStain" event; notifyLocationSuccess and
     * notifyLocationError complete it and then clear it, so a later result with no new request
     * reaches no one.
     */
    private FHBusiCallBack busiCallBack;
    /**
     * Current location helper; requestLocation() stops the previous one and replaces it with a new
     * instance.
     */
    private LocationHelper locationFetcher;

    /**
     * Event types this manager posts to itself as UiEvents so location results are handled on the
     * main thread in mainEvent.
     */
    private final String successEventType = "FH_ON_LOCATION_SUCCESS";
    private final String errorEventType = "FH_ON_LOCATION_ERROR";
    /**
     * Token of the location request still awaiting a result, empty when none is pending;
     * requestLocation sets it to the current time in milliseconds as text, and the result paths
     * clear it, which lets the timeout check tell whether its own request is still open.
     */
    private String pendingLocationMsg = "";

    public AdviserManager() {
        // The check avoids registering the same instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tellerApi = new AdviserRequests();
    }

    /**
     * Runs on an EventBus background thread, so the file copies and the ten-second sleep below do
     * not block the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ansEvent(AnsEvent ansEvent) {
        if (ansEvent == null) {
            return;
        }
        switch (ansEvent.getType()) {
            case "assets2sd":
                // Copies the bundled images into the app's image directory and the font into its
                // download directory, each under a fixed file name.
                File fhIsAudio = new File(FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator, "fhisaudio.jpg");
                NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "fhisaudio.jpg", fhIsAudio.getAbsolutePath());
                File fhIsAudioLands = new File(FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator, "fhisaudio_lands.jpg");
                NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "fhisaudio_lands.jpg", fhIsAudioLands.getAbsolutePath());
                File alteVanStop = new File(FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator, "videostop.jpg");
                NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "videostop.jpg", alteVanStop.getAbsolutePath());
                File fhIsAudioIng = new File(FHFileDirUtil.getImg(FHTellerParams.getmContext()) + File.separator, "audio_ing.jpg");
                NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "audio_ing.jpg", fhIsAudioIng.getAbsolutePath());
                File fhSimhei = new File(FHFileDirUtil.getDownload(FHTellerParams.getmContext()) + File.separator, "simhei.otf");
                // The font's parent folders are created first in case the download directory does
                // not exist yet.
                if (!fhSimhei.getParentFile().exists()) {
                    fhSimhei.getParentFile().mkdirs();
                }
                NativeLibLoader.getInstance(FHTellerParams.getmContext()).copyAsset(FHTellerParams.getmContext(), "simhei.otf", fhSimhei.getAbsolutePath());
                break;
            case "fh_adviser_getAddressLocation":
                // The event object is cast to an android Location and handed to the current helper
                // to resolve an address.
                Location location = (Location) ansEvent.getObj();
                locationFetcher.resolveAddress(location);
                break;
            case "FH_UPT_GETLOCATION_TIME":
                // Location timeout check: the thread waits 10 s and acts only if the pending token
                // still equals the token in this event. Example: requestLocation stores token T
                // and posts it here; if no callback fired within 10 s, the field still holds T, so
                // the helper is stopped and, with adviser flag "1", an error UiEvent with an empty
                // message is posted. If a callback or a newer request changed the field, nothing
                // happens.
                SystemClock.sleep(10000);
                if (!StringUtil.isEmpty(pendingLocationMsg) && ansEvent.getMsg().equals(pendingLocationMsg)) {
                    pendingLocationMsg = "";
                    if (locationFetcher != null) {
                        locationFetcher.stopLocation();
                    }
                    if (isAdviserEnabled()) {
                        EventBus.getDefault().post(new UiEvent("", errorEventType));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread; watermark requests, location results and online checks are all
     * handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(UiEvent uiEvent) {
        if (uiEvent != null) {
            switch (uiEvent.getType()) {
                case "fh_adviser_getWaterStain":
                    // Overwrites any earlier stored callback, so that earlier caller gets no
                    // result.
                    busiCallBack = (FHBusiCallBack) uiEvent.getObj();
                    // When the session already holds a watermark list, the settings are not
                    // reloaded: WaterMarkAdviser is stopped and given a callback that completes
                    // the stored caller.
                    if (FHLiveSessionParams.getWaterMarkList() != null && FHLiveSessionParams.getWaterMarkList().size() > 0) {
                        WaterMarkAdviser.getInstance().stop();
                        WaterMarkAdviser.getInstance().setCallback(new FHBusiCallBack() {
                            @Override
                            public void onSuccess(String info) {
                                notifyLocationSuccess(info);
                            }

                            @Override
                            public void onError(String error) {
                                notifyLocationError(error);
                            }
                        });
                    } else {
                        // Otherwise the event's message is passed as the flag of the
                        // watermark-settings request.
                        String flag = uiEvent.getMsg();
                        tellerApi.loadWaterStain(flag, new FHBusiCallBack() {
                            @Override
                            public void onSuccess(String info) {
                                // Watermarks are built with an empty address first, so they exist
                                // before any location is known.
                                WaterMarkHelper.getInstance().buildWaterMarks("");
                                // useClient decides whether this device fetches its own location.
                                // Server versions 1 to 280403 require both global timestamp and
                                // address-stamp flags to be "1". Other versions require the loaded
                                // address-stamp flag "1" plus "CUSTOMER" in the device list for
                                // the customer identity, or "TELLER" for any other identity.
                                // Example: version 290000, identity "teller", devices [TELLER] and
                                // flag "1" give true.
                                boolean useClient = false;
                                if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() <= 280403) {
                                    if(FHCommonParams.getTimestampFlag().equals("1")&&FHCommonParams.getAddressStampFlag().equals("1")){
                                        useClient=true;
                                    }
                                }else{
                                    if(FHTellerParams.getFhWaterStain()!=null&&FHTellerParams.getFhWaterStain().getDevice()!=null&&FHTellerParams.getFhWaterStain().getDevice().size()>0) {
                                        if(null != FHTellerParams.getFhWaterStain() && !StringUtil.isEmpty(FHTellerParams.getFhWaterStain().getAddressStampFlag()) && FHTellerParams.getFhWaterStain().getAddressStampFlag().equals("1")) {
                                            if (AlteVanParams.getIdentity().equals("customer")&&FHTellerParams.getFhWaterStain().getDevice().contains("CUSTOMER")) {
                                                useClient = true;
                                            }else if (!AlteVanParams.getIdentity().equals("customer")&&FHTellerParams.getFhWaterStain().getDevice().contains("TELLER")){
                                                useClient = true;
                                            }
                                        }
                                    }
                                }
                                // With client location, a caller whose adviser flag is not "1" is
                                // answered now and the lookup only refreshes watermarks; with flag
                                // "1" the answer waits for the location success event.
                                if (useClient) {
                                    if (!AdviserSession.getInstance().adviserFlag.equals("1")) {
                                        notifyLocationSuccess(info);
                                    }
                                    requestLocation();
                                } else {
                                    notifyLocationSuccess(info);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                notifyLocationError(error);
                            }
                        });
                    }

                    break;
                case "fh_adviser_updateLocation":
                    requestLocation();
                    break;
                case "fh_adviser_onlineCheck":
                    //上班下班检查
                    AdviserRequests.queryCustomer(null);
                    break;
                // Rebuilds watermarks with the resolved address from AdviserSession; the caller is
                // answered here only with adviser flag "1", since other callers were already
                // answered in the watermark branch.
                case successEventType:
                    FHLog.addLog("定位成功" + AdviserSession.getInstance().address);
                    WaterMarkHelper.getInstance().buildWaterMarks(AdviserSession.getInstance().address);
                    if (AdviserSession.getInstance().adviserFlag.equals("1")) {
                        notifyLocationSuccess(uiEvent.getMsg());
                    }
                    break;
                // A location failure completes the stored callback with an error; if the callback
                // was already answered and cleared, nothing is delivered.
                case errorEventType:
                    FHLog.addLog("定位失败" + AdviserSession.getInstance().address);
                    notifyLocationError(uiEvent.getMsg());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 坐席心跳定时器
     */
    public Timer timer;
    /**
     * These public fields are not scheduled in this class; stopTimers cancels both and sets them
     * to null.
     */
    public HeartbeatTask heartbeatTask;

    /**
     * Cleared by stopTimers; no code in this class sets it to true.
     */
    public boolean heartbeatActive = false;

    /**
     * 心跳任务
     */
    public final class HeartbeatTask extends TimerTask {
        /**
         * Each run posts one heartbeat with a 5000 ms timeout; positive server versions below
         * 280300 skip it, while version 0 still sends it.
         */
        @Override
        public void run() {
            //服务器版本大于28.3.0才支持
            if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280300) {
                return;
            }
            FHParams.postTime("/vc/tellerHeartbeat/pushHeartbeat", null, 5000L, new BusiResponseCallback(new FHBusiCallBack() {
                @Override
                public void onSuccess(String info) {
                    // The reply matters only when IM is enabled; otherwise it is ignored.
                    if (!ImChannelState.getInstance().enabled) {
                        //是否启用IM
                        return;
                    }
                    FHChannelInfoInHeartBeat tempInfo = GsonUtil.fromJson(info, FHChannelInfoInHeartBeat.class);
                    boolean imOK;
                    // IM counts as available only when the reply parses and both its IM and RTC
                    // channel lists are non-empty.
                    if (tempInfo != null && tempInfo.getImChannelList() != null && tempInfo.getImChannelList().size() > 0
                            && tempInfo.getRtcChannelList() != null && tempInfo.getRtcChannelList().size() > 0) {
                        imOK = true;
                    } else {
                        imOK = false;
                    }
                    if (imOK) {
                        // loggingOut stops overlapping heartbeats from starting a second
                        // logout/login chain; each callback path below clears it again.
                        if (loggingOut) {
                            return;
                        }
                        // Only channel types 10, 12 and 22 go on to the comparison, and the
                        // customer identity is skipped.
                        int oldChannelType = ImChannelState.getInstance().channelType;
                        boolean isOldIMAdviser = (oldChannelType == 10 || oldChannelType == 12
                                || oldChannelType == 22);
                        if (!isOldIMAdviser) {
                            return;
                        }
                        if ("customer".equals(AlteVanParams.getIdentity())) {
                            return;
                        }
                        // Every locally enabled channel must appear in the server's list. Example:
                        // TIM and NIM enabled without private IM gives [qq, netease]; a server
                        // list of [qq] lacks netease, so contain becomes false and the teller is
                        // logged out and back in. Private IM uses "qq_in" instead of "qq".
                        ArrayList<String> localImChannelList = new ArrayList<>();
                        for (FHChannelInfoInHeartBeat.ChannelInfo channelInfo : tempInfo.getImChannelList()) {
                            localImChannelList.add(channelInfo.getChannel());
                        }
                        ArrayList<String> imChannelList = new ArrayList<>();
                        if (ImChannelState.getInstance().timEnabled) {
                            imChannelList.add(AlteVanParams.isIsPrivateIM() ? "qq_in" : "qq");
                        }
                        if (ImChannelState.getInstance().nimEnabled) {
                            imChannelList.add("netease");
                        }

                        boolean contain = true;
                        for (String channel : imChannelList) {
                            if (!localImChannelList.contains(channel)) {
                                contain = false;
                                break;
                            }
                        }
                        if (contain) {
                            return;
                        }
                        // Set before logout so later heartbeats return early until the chain
                        // finishes.
                        loggingOut = true;
                        FHLiveTeller.getInstance().logout(new FHBusiCallBack() {
                            @Override
                            public void onSuccess(String info) {
                                // Logs back in with the same uid on the default channel held in
                                // ImChannelState.
                                FHLiveTeller.getInstance().login(FHParams.getUid(), ImChannelState.getInstance().defaultChannel, new FHBusiCallBack() {
                                    @Override
                                    public void onSuccess(String info) {
                                        // Only the old channel type 10 needs a further state
                                        // change; other types clear the flag and stop here.
                                        if (10 != oldChannelType) {
                                            loggingOut = false;
                                            return;
                                        }
                                        // After a 1 s delay on the main thread the teller state is
                                        // changed to 2, and the flag is cleared whatever the
                                        // outcome.
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FHLiveTeller.getInstance().changeTellerState(2, new FHBusiCallBack() {
                                                    @Override
                                                    public void onSuccess(String info) {
                                                        loggingOut = false;
                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        loggingOut = false;
                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        loggingOut = false;
                                    }
                                });


                            }

                            @Override
                            public void onError(String error) {
                                loggingOut = false;
                            }
                        });

                    }

                }

                @Override
                public void onError(String error) {
                    // Only an error whose text contains "40009" stops the heartbeat; other errors
                    // leave it running for the next tick.
                    if (error.contains("40009")) {
                        stopTimers();
                    }
                }
            }));
        }
    }

    /**
     * 停止心跳定时任务
     */
    private void stopTimers() {
        // Cancels and drops both the timer and the task; with both already null it only resets the
        // flag.
        heartbeatActive = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    boolean loggingOut;

    private static boolean isAdviserEnabled() {
        return AdviserSession.getInstance().adviserFlag.equals("1");
    }

    /**
     * The timeout event carrying the new token is posted before the request starts, so the 10 s
     * check in ansEvent can match it.
     */
    void requestLocation() {
        if (locationFetcher != null) {
            locationFetcher.stopLocation();
        }
        locationFetcher = new LocationHelper();
        pendingLocationMsg = (System.currentTimeMillis() + "");
        EventBus.getDefault().post(new AnsEvent(pendingLocationMsg, "FH_UPT_GETLOCATION_TIME"));
        locationFetcher.requestLocation(new FHBusiCallBack() {
            @Override
            public void onSuccess(String info) {
                // Clearing the token turns the pending timeout check into a no-op; the result is
                // re-posted as a UiEvent for handling on the main thread.
                pendingLocationMsg = "";
                locationFetcher.stopLocation();
                EventBus.getDefault().post(new UiEvent(info, successEventType));
            }

            @Override
            public void onError(String error) {
                // On failure an error event is posted only while the adviser flag is "1".
                pendingLocationMsg = "";
                locationFetcher.stopLocation();
                if (AdviserManager.isAdviserEnabled()) {
                    EventBus.getDefault().post(new UiEvent(error, errorEventType));
                }

            }
        });
    }

    /**
     * Completes the stored callback at most once and then drops it, so a repeated or late result
     * is not delivered twice.
     */
    void notifyLocationSuccess(String result) {
        pendingLocationMsg = "";
        if (busiCallBack != null) {
            busiCallBack.onSuccess(result);
        }
        busiCallBack = null;
    }

    void notifyLocationError(String error) {
        pendingLocationMsg = "";
        if (busiCallBack != null) {
            busiCallBack.onError(error);
        }
        busiCallBack = null;
    }

    /**
     * 释放坐席管理类资源
     */
    public void destroy() {
        // Stops heartbeats, unregisters from EventBus and clears the shared instance; the current
        // location helper is not stopped here.
        stopTimers();
        EventBus.getDefault().unregister(this);
        AdviserManager.instance = null;
    }

    /**
     * The null check is repeated inside the class lock, so callers racing here do not each create
     * a manager.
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

}

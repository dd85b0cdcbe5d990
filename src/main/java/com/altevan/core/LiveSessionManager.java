/*
 * Drives the SDK modules resolved by BaseApiManager through their lifecycle. configSdks, initSdks
 * and initSdkEngines forward to each ready RTC module. initIm and login choose IM channels from a
 * JSON key-info string, and logout and setMsgCallBack forward to whichever IM modules are loaded.
 * Every public entry point except setNetworkProxy, initSdkEngines and getServerTime reloads module
 * references first, so those three act only on flags set by an earlier call. Channel choice reads
 * the shared ImChannelState and the identity and channel type in AlteVanParams. When both IM
 * channels are in use, login runs the tim login first and chains the nim login after it.
 */
package com.altevan.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.bean.FHGetKeyInfo;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHIMApi;
import com.altevan.fhcommon.bean.FHNetworkProxy;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

public class LiveSessionManager extends BaseApiManager {

    private static LiveSessionManager instance;
    private boolean useTimIm = false;
    boolean useNimIm = false;

    /**
     * Creates the manager on first use, checking the field a second time while holding the class
     * lock.
     */
    public static LiveSessionManager getInstance() {
        if (instance == null) {
            synchronized (LiveSessionManager.class) {
                if (instance == null) {
                    instance = new LiveSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null application returns before the registry is read, so the ready flags keep their
     * earlier values. initSdks below follows the same pattern but calls init instead of config.
     */
    public final void configSdks(Application application) {
        if (application == null) {
            return;
        }

        initRtcApis();//初始化 RTC 模块

        if (trtcReady) {
            trtcApi.config(application);
        }

        if (zegoReady) {
            zegoApi.config(application);
        }
        if (nrtcReady) {
            nrtcApi.config(application);
        }
    }

    public final void initSdks(Application application) {
        if (application == null) {
            return;
        }

        initRtcApis();//初始化 RTC 模块

        if (trtcReady) {
            trtcApi.init(application);
        }

        if (zegoReady) {
            zegoApi.init(application);
        }

        if (nrtcReady) {
            nrtcApi.init(application);
        }
    }

    /**
     * Parses keyInfo once. Only when the shared channel state is enabled does it derive channel
     * settings before initialising the loaded IM modules, and the raw keyInfo string is what each
     * module receives.
     */
    public final void initIm(Context context, String keyInfo, final FHIMApi.FHIMUserStatusListener loginListenr) {

        if (context == null || StringUtil.isEmpty(keyInfo)) {
            return;
        }

        FHGetKeyInfo getKeyInfo = GsonUtil.fromJson(keyInfo, FHGetKeyInfo.class);

        if (ImChannelState.InstanceHolder.getInstance().enabled) {

            // For the customer identity, the default IM channel becomes the IM channel type in
            // FHLiveSessionParams. An empty result at either the IM step or the RTC step returns
            // before any IM module is initialised.
            if ("customer".equals(AlteVanParams.getIdentity())) {
                String channelType = "";

                // If several entries are marked default, the last one wins. An empty channel list
                // leaves the channel type empty.
                for (FHGetKeyInfo.ChannelInfo channelInfo : getKeyInfo.getEnableIMChannelList()) {//获取im默认的channel
                    if (channelInfo.getIsDefault() == 1) {
                        channelType = channelInfo.getChannel();
                    }
                }
                // Example: channels [qq, netease] with neither marked default give qq, the first
                // entry.
                if (TextUtils.isEmpty(channelType) && !getKeyInfo.getEnableIMChannelList().isEmpty()) {
                    channelType = getKeyInfo.getEnableIMChannelList().get(0).getChannel();
                }

                if (TextUtils.isEmpty(channelType)) {
                    return;
                }

                // The RTC channel is computed only to require that one exists. Its value is not
                // stored anywhere.
                String videoChannelType = "";

                //getEnableRTCChannelList 中有默认项则取默认项，否则取第一项
                for (FHGetKeyInfo.ChannelInfo channelInfo : getKeyInfo.getEnableRTCChannelList()) {
                    if (channelInfo.getIsDefault() == 1) {
                        videoChannelType = channelInfo.getChannel();
                    }
                }

                if (TextUtils.isEmpty(videoChannelType)) {
                    videoChannelType = getKeyInfo.getEnableRTCChannelList().get(0).getChannel();
                }

                if (TextUtils.isEmpty(videoChannelType)) {
                    return;
                }
                FHLiveSessionParams.setImChannelType(channelType);
            } else {
                // For other identities only the private-IM flag is set. With default netease it is
                // true unless some listed channel is exactly qq; otherwise it is true unless the
                // default is qq. So [netease default, qq] gives false, and [qq_in default] gives
                // true.
                boolean isExistQQ = false;
                String channelType = "";
                for (FHGetKeyInfo.ChannelInfo channelInfo : getKeyInfo.getEnableIMChannelList()) {//获取im默认的channel
                    if (channelInfo.getIsDefault() == 1) {
                        channelType = channelInfo.getChannel();
                    }

                    if ("qq".equals(channelInfo.getChannel())) {
                        isExistQQ = true;
                    }
                }
                if ("netease".equals(channelType)) {
                    AlteVanParams.setIsPrivateIM(isExistQQ == false);
                } else {
                    AlteVanParams.setIsPrivateIM(!"qq".equals(channelType));
                }
            }
        }

        // This runs even when the channel state is disabled, because the block above only adjusts
        // parameters.
        initImApis();//初始化 IM 模块
        if (timReady) {
            timApi.initIM(context, keyInfo, loginListenr);
        }

        if (nimReady) {
            nimApi.initIM(context, keyInfo, loginListenr);
        }

    }

    /**
     * These wrappers let callers pass a null callback; the notice is then dropped.
     */
    static void notifyError(FHBusiCallBack callBack, String msg) {
        if (callBack != null) {
            callBack.onError(msg);
        }
    }

    static void notifySuccess(FHBusiCallBack callBack, String msg) {
        if (callBack != null) {
            callBack.onSuccess(msg);
        }
    }

    /**
     * Loads both module groups, then takes one of two paths. Server versions above zero and below
     * 280400 use the legacy path; other versions choose IM channels from keyInfo and the shared
     * state. Both paths log in the RTC modules last, with the same keyInfo and sign, whatever the
     * IM outcome.
     */
    public final void login(String keyInfo, String sign,
                            final FHBusiCallBack callBack) {

        initImApis();//初始化 IM 模块

        initRtcApis();//初始化 RTC 模块

        // The legacy path uses only tim for IM, and nrtc is not logged in here.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {//注册老版本 im rtc
            if (timReady) {
                timApi.loginIM(sign, callBack);
            }
            if (!timReady) {
                notifyError(callBack, "IM 模块加载失败");
            }
            //登录 RTC
            if (trtcReady) {
                trtcApi.login(keyInfo, sign);
            }
            if (zegoReady) {
                zegoApi.login(keyInfo, sign);
            }
        } else {

            FHGetKeyInfo getKeyInfo = GsonUtil.fromJson(keyInfo, FHGetKeyInfo.class);

            // The labelled block lets the customer branch skip the shared tim/nim dispatch below
            // while still reaching the IM-failure check and the RTC logins.
            imLogin:
            {
                if (ImChannelState.InstanceHolder.getInstance().enabled) {
                    if ("customer".equals(AlteVanParams.getIdentity())) {
                        // Any channel type other than "netease", including an empty one, goes to
                        // tim.
                        if (!"netease".equals(AlteVanParams.getImChannelType())) {

                            // If the tim module is missing, an error is reported instead.
                            if (timReady) {
                                timApi.loginIM(sign, callBack);
                            } else if (nimReady) {
                                notifyError(callBack, "IM 模块加载失败");
                            }

                        } else {//nim
                            nimApi.loginIM(sign, callBack);
                        }
                        break imLogin;

                    } else {
                        // For non-customers, tim is used if any listed channel is qq or qq_in, and
                        // nim if any is netease. Both can be true, for example with [qq, netease].
                        useTimIm = false;
                        useNimIm = false;
                        for (FHGetKeyInfo.ChannelInfo channelInfo : getKeyInfo.getEnableIMChannelList()) {
                            if ("qq".equals(channelInfo.getChannel()) || "qq_in".equals(channelInfo.getChannel())) {
                                useTimIm = true;
                            }
                            if ("netease".equals(channelInfo.getChannel())) {
                                useNimIm = true;
                            }

                        }

                        // Flags are cleared before this loop and then set from the listed channels.
                        ImChannelState.InstanceHolder.getInstance().nimEnabled = useNimIm;
                        ImChannelState.InstanceHolder.getInstance().timEnabled = useTimIm;

                    }
                } else {

                    // With the shared state disabled, the choice follows the configured channel
                    // type and which modules loaded. For example, type qq with both modules loaded
                    // gives tim only, while an empty type gives both.
                    if (timReady && !AlteVanParams.getImChannelType().equals("netease")) {
                        useTimIm = true;
                    } else {
                        useTimIm = false;
                    }

                    if (nimReady && !AlteVanParams.getImChannelType().equals("qq") && !AlteVanParams.getImChannelType().equals("qq_in")) {
                        useNimIm = true;
                    } else {
                        useNimIm = false;
                    }
                }

                // When both channels are used, the nim login starts only after tim succeeds, and
                // its result goes to the caller. A tim failure reports the error and nim is not
                // tried.
                if (useTimIm && timReady) {
                    timApi.loginIM(sign, new FHBusiCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (useNimIm) {//如果同时有nim，就进行loginnim(先登录tim)
                                nimApi.loginIM(sign, callBack);
                            } else {
                                notifySuccess(callBack, s);
                            }
                        }

                        @Override
                        public void onError(String s) {
                            notifyError(callBack, s);
                        }
                    });
                } else if (useNimIm) {//单独登录nim
                    nimApi.loginIM(sign, callBack);
                } else if (useTimIm && nimReady) {
                    notifyError(callBack, "IM 模块加载失败");
                }
            }

            // This check runs after the block on every new-version path, whichever channel was
            // chosen.
            if (!timReady && !nimReady) {
                notifyError(callBack, "IM 模块加载失败");
            }

            //登录 RTC
            if (trtcReady) {
                trtcApi.login(keyInfo, sign);
            }
            if (zegoReady) {
                zegoApi.login(keyInfo, sign);
            }

            if (nrtcReady) {
                nrtcApi.login(keyInfo, sign);
            }
        }


    }

    /**
     * Reloads the IM modules first, then logs out of each loaded one, whichever was used to log
     * in.
     */
    public final void logout() {
        initImApis();//初始化 IM 模块

        if (timReady) {
            timApi.logoutIM();
        }
        if (nimReady) {
            nimApi.logoutIM();
        }

    }

    /**
     * Relies on nrtcReady from the last initRtcApis call. Before any such call the flag is false
     * and the proxy is not passed on.
     */
    public final void setNetworkProxy(FHNetworkProxy fhNetworkProxy) {
        if (nrtcReady) {
            nrtcApi.setNetworkProxy(fhNetworkProxy);
        }
    }

    public final void setMsgCallBack(FHIMApi.FHIMMsgCallBack msgCallBack) {
        initImApis();//初始化 IM 模块
        if (timReady) {
            timApi.setMsgCallBack(msgCallBack);
        }
        if (nimReady) {
            nimApi.setMsgCallBack(msgCallBack);
        }
    }

    /**
     * Does not reload modules, so it depends on an earlier configSdks, initSdks or login having
     * set the ready flags.
     */
    public final void initSdkEngines() {

        if (trtcReady) {
            trtcApi.initSDK();
        }
        if (zegoReady) {
            zegoApi.initSDK();
        }
        if (nrtcReady) {
            nrtcApi.initSDK();
        }
    }

    /**
     * Returns 0 while tim is not loaded. Otherwise it reads the server time from the V2TIMManager
     * singleton directly, not through timApi.
     */
    public final long getServerTime() {
        return timReady ? com.tencent.imsdk.v2.V2TIMManager.getInstance().getServerTime() : 0;
    }
}

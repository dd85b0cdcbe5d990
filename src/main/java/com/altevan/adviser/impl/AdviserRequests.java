/*
 * Builds and sends the adviser module's server requests. Most static methods copy the common map
 * from FHParams.getParams(), add fields from the AdviserSession singleton or from arguments, and
 * post to an ApiPaths endpoint. For post the caller's FHBusiCallBack is wrapped in an
 * FHStringCallBack; postSafe and postSafeNew receive it directly. Several requests are refused
 * locally when FHCommonParams reports a server version above zero but below a threshold, so a
 * version of zero or below passes every such guard. loadWaterStain and onKeyInfoLoaded also parse
 * the response and write the result into shared static settings (FHTellerParams, FHCommonParams,
 * AlteVanParams) before handing on the raw JSON.
 */
package com.altevan.adviser.impl;

import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHBankSafeNew;
import com.altevan.adviser.bean.FHGetKeyInfo;
import com.altevan.adviser.bean.FHInnerData;
import com.altevan.adviser.bean.FHTellerSafeNew;
import com.altevan.adviser.bean.FHWaterStain;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.FHBankNotification;
import com.altevan.core.LoginManager;
import com.altevan.core.WaterMarkHelper;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHIMRtcParams;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHUInfo;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.PrivateParam;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AdviserRequests {
    private String sessionTag = "";
    private Map<String, Integer> attemptCounts = new HashMap<>();



    /**
     * Hands error to callBack and does nothing when it is null, so the callback classes in this
     * package can report failures without checking for a missing listener.
     */
    static void notifyError(FHBusiCallBack callBack, String error) {
        if (callBack == null) return;
        callBack.onError(error);
    }

    /**
     * Serializes the uid, user type, current session id, refresh token and a fixed app key into an
     * FHTellerSafeNew JSON body and posts it with postSafe to totCloseSession. The + ""
     * concatenations turn a null value into the text "null" instead of failing.
     */
    public static void postTellerSafe(String userType, FHBusiCallBack tellerBack) {
        FHTellerSafeNew tellerSafeNew = new FHTellerSafeNew();
        tellerSafeNew.setUid(FHParams.getUid() + "");
        tellerSafeNew.setUserType(userType + "");
        tellerSafeNew.setSessionId(AdviserSession.getInstance().sessionId + "");
        tellerSafeNew.setRefreshtoken(FHParams.getRefreshtoken());
        tellerSafeNew.setAppKey("tzb");
        String fhSafePostJson = GsonUtil.toJson(tellerSafeNew);
        FHParams.postSafe(ApiPaths.totCloseSession, fhSafePostJson, tellerBack);
    }

    /**
     * Refuses locally when the server version is above zero and below 280400, calling callBack
     * only if it exists. Otherwise it posts the session id and tranid to videoSplitStart;
     * String.valueOf on a null tranid sends the text "null".
     */
    public static void getTranStatus(String tranid, FHBusiCallBack callBack) {
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            if (callBack != null) {
                callBack.onError("服务端版本不兼容");
            }
            return;
        }
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        parameters.put("tranid", String.valueOf(tranid));
        FHParams.post(ApiPaths.videoSplitStart, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Uses the same version guard and parameters as getTranStatus but posts to videoSplitStop.
     */
    public static void getTranResult(String tranid, FHBusiCallBack callBack) {
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            if (callBack != null) {
                callBack.onError("服务端版本不兼容");
            }
            return;
        }
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        parameters.put("tranid", String.valueOf(tranid));
        FHParams.post(ApiPaths.videoSplitStop, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Posts the channel and session ids with postSafeNew, which receives callBack directly rather
     * than wrapped in FHStringCallBack.
     */
    public static void queryChannelInfo(String channelId, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("channelid", String.valueOf(channelId));
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        FHParams.postSafeNew(ApiPaths.busihallAfterJoin, parameters, callBack);
    }

    /**
     * Instance method, unlike most here. It refreshes the watermark scale first, then fetches the
     * watermark settings for instid number. On success it stores them and decides whether a
     * watermark is shown before forwarding the raw JSON to callBack.
     */
    public final void loadWaterStain(String number, FHBusiCallBack callBack) {
        WaterMarkHelper.getInstance().refreshScale();
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("instid", String.valueOf(number));
        FHParams.post(ApiPaths.waterstainGetWaterStain, parameters, new FHStringCallBack(new FHBusiCallBack()
        {
            @Override
            public final void onSuccess(String json) {
                // Each flag starts at "0", so a response that does not parse, or an empty field,
                // leaves the address stamp, timestamp and force-address flags off.
                String forceUseAddress = "0";
                String addressStampFlag = "0";
                String timestampFlag = "0";

                FHWaterStain fhWaterStain = GsonUtil.fromJson(json, FHWaterStain.class);
                if (fhWaterStain != null) {
                    addressStampFlag = !StringUtil.isEmpty(fhWaterStain.getAddressStampFlag()) ? fhWaterStain.getAddressStampFlag() : "0";
                    timestampFlag = !StringUtil.isEmpty(fhWaterStain.getTimestampFlag()) ? fhWaterStain.getTimestampFlag() : "0";
                    if (!StringUtil.isEmpty(fhWaterStain.getForceUseAddress())) {
                        forceUseAddress = fhWaterStain.getForceUseAddress();
                    }
                }


                // The parsed object is stored even when it is null, and the branch below reads it
                // back through FHTellerParams.getFhWaterStain().
                FHTellerParams.setFhWaterStain(fhWaterStain);
                FHCommonParams.setAddressStampFlag(addressStampFlag);
                FHCommonParams.setTimestampFlag(timestampFlag);
                AdviserSession.getInstance().forceUseAddress = forceUseAddress;


                // Servers with a known version up to 280403 decide on the address and timestamp
                // flags alone. A version of zero or below, or a newer one, goes through the device
                // check instead.
                if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() <= 280403) {
                    if (FHCommonParams.getAddressStampFlag().equals("1") || FHCommonParams.getTimestampFlag().equals("1")) {
                        FHTellerParams.setShowWaterMark(true);
                    } else {
                        FHTellerParams.setShowWaterMark(false);
                    }
                } else {
                    // On newer servers the device list must name this side: "CUSTOMER" when the
                    // identity is customer, "TELLER" for any other identity. An absent or empty
                    // list hides the watermark.
                    if (FHTellerParams.getFhWaterStain() != null && FHTellerParams.getFhWaterStain().getDevice() != null && FHTellerParams.getFhWaterStain().getDevice().size() > 0) {
                        if ((AlteVanParams.getIdentity().equals("customer") && FHTellerParams.getFhWaterStain().getDevice().contains("CUSTOMER"))
                                || (!AlteVanParams.getIdentity().equals("customer") && FHTellerParams.getFhWaterStain().getDevice().contains("TELLER"))) {
                            // The watermark is shown when at least one source is active: the
                            // address or timestamp flag is "1", the characters flag is "1" with
                            // non-empty text, or the image flag is "1" with a non-empty image.
                            // Example: teller identity, device list containing "TELLER", address
                            // and timestamp "0", characters flag "1" but empty text, image flag
                            // "0" gives false.
                            boolean cAddress = FHCommonParams.getAddressStampFlag().equals("1")
                                    || FHCommonParams.getTimestampFlag().equals("1");
                            boolean cCharacters = fhWaterStain.getCharactersFlag() != null && fhWaterStain.getCharactersFlag().equals("1")
                                    && !StringUtil.isEmpty(fhWaterStain.getCharacters());
                            boolean cImage = fhWaterStain.getImageFlag() != null && fhWaterStain.getImageFlag().equals("1")
                                    && !StringUtil.isEmpty(fhWaterStain.getImage());
                            if (cAddress || cCharacters || cImage) {
                                FHTellerParams.setShowWaterMark(true);
                            } else {
                                FHTellerParams.setShowWaterMark(false);
                            }
                        } else {
                            FHTellerParams.setShowWaterMark(false);
                        }
                    } else {
                        FHTellerParams.setShowWaterMark(false);
                    }
                }

                // Success reaches the caller only after every shared setting above is written, so
                // the caller can read them.
                if (callBack != null) {
                    callBack.onSuccess(json);
                }
            }

            @Override
            public final void onError(String error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        }));
    }


    /**
     * Sends the current uid as customId.
     */
    public static void queryCustomer(FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("customId", FHParams.getUid() + "");
        FHParams.post(ApiPaths.customerOnlineCallback, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Takes the chatroom id as an argument, whereas queryChatroomInfo reads it from the session
     * singleton.
     */
    public static void queryChatroom(String chatroomid, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("chatroomid", String.valueOf(chatroomid));
        FHParams.post(ApiPaths.chatroomGetMembers, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Sends only the current session id; postSafeNew handles callBack directly.
     */
    public static void fetchSessionInfo(FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        FHParams.postSafeNew(ApiPaths.busihallJoin, parameters, callBack);
    }

    /**
     * Uses the sessionid argument rather than the session singleton, and flag is always sent as
     * "true".
     */
    public static void sendChatMessage(String utype, String sessionid, String msg, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", String.valueOf(sessionid));
        parameters.put("msg", String.valueOf(msg));
        parameters.put("flag", "true");
        parameters.put("userType", String.valueOf(utype));
        FHParams.post(ApiPaths.imMsg, parameters, new FHStringCallBack(callBack));
    }

    public static void queryChatroomInfo(FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("chatroomid", AdviserSession.getInstance().chatroomId + "");
        FHParams.post(ApiPaths.chatroomBeforeSend, parameters, new FHStringCallBack(callBack));
    }

    public static void cancelTellerStat(FHBusiCallBack callBack) {
        // Sends a null parameter map to a literal path instead of an ApiPaths constant.
        FHParams.post("/vc/teller/stat/cancel", null, new FHStringCallBack(callBack));
    }

    public static void cancelCall(String type, FHBusiCallBack callBack) {
        // Starts from an empty HashMap rather than FHParams.getParams(), so type is the only
        // entry.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        FHParams.post(ApiPaths.CANCEL_CALL, parameters, new FHStringCallBack(callBack));
    }

    /**
     * utype arrives as an int and is converted to text. The other arguments go through
     * String.valueOf, so a null one is sent as "null".
     */
    public static void sendTellerMessage(String msgtype, String chatroomid, int utype, String content, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("utype", String.valueOf(utype));
        parameters.put("chatroomid", String.valueOf(chatroomid));
        parameters.put("msgtype", String.valueOf(msgtype));
        parameters.put("content", String.valueOf(content));
        FHParams.post(ApiPaths.tellerSendMessage, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Sends the session id, with the timeout flag as "true" or "false", to inviteRefuse via
     * postSafeNew.
     */
    public static void reportTimeout(boolean isTimeout, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        parameters.put("timeout", String.valueOf(isTimeout));
        FHParams.postSafeNew(ApiPaths.inviteRefuse, parameters, callBack);
    }

    /**
     * Sender and customer uid come from the session singleton; both are sent as text with the
     * message type and timeout flag.
     */
    public static void replyTransfer(String msgType, boolean timeout, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sender", AdviserSession.getInstance().sender + "");
        parameters.put("cusuid", AdviserSession.getInstance().customerUid + "");
        parameters.put("msgType", String.valueOf(msgType));
        parameters.put("timeout", String.valueOf(timeout));
        FHParams.postSafeNew("/vc/teller/replyTransfer", parameters, callBack);
    }

    /**
     * callid comes from the session's callRef, and transfer carries isChange as "true" or "false".
     */
    public static void refuseAnswer(boolean timeoutFlag, boolean isChange, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("timeout", String.valueOf(timeoutFlag));
        parameters.put("transfer", String.valueOf(isChange));
        parameters.put("callid", AdviserSession.getInstance().callRef + "");
        FHParams.postSafeNew("/vc/teller/stat/refuseanswer", parameters, callBack);
    }


    /**
     * Starts an outgoing call to customerId. A millisecond timestamp becomes the call id, and the
     * body is filled with call settings and IM/RTC channel choices. The body is then posted as
     * JSON with postSafe to totTellerCall.
     */
    public static void startBankCall(String customerId, int chatMode, String params, String extData, FHBusiCallBack tellerBack) {
        // The current time in milliseconds as text. It is given to AdviserImpl.onStart,
        // FHBankNotification and the request body, so all three carry the same call id.
        String key = new Date().getTime() + "";
        AdviserImpl.getInstance().onStart(key);
        FHBankNotification.getInstance().setCallId(key);

        FHBankSafeNew fhBankSafeNew = new FHBankSafeNew();
        fhBankSafeNew.setUid(String.valueOf(customerId));
        fhBankSafeNew.setuType("2");
        fhBankSafeNew.setChatMode(String.valueOf(chatMode));
        fhBankSafeNew.setCallId(String.valueOf(key));
        fhBankSafeNew.setParams(String.valueOf(params));
        fhBankSafeNew.setExtData(extData);

        FHInnerData fhInnerData = new FHInnerData();
        fhInnerData.setCallMode("2");
        fhInnerData.setLayoutBusinessType(FHLiveSessionParams.getCallBusinessType() + "");


        if (FHLiveSessionParams.isLandscapeVieo()) {//视频窗口大小 0：竖屏 1：横屏
            fhInnerData.setStreamMorphology("1");
        } else {
            fhInnerData.setStreamMorphology("0");
        }
        // innerData is nested as a JSON string inside the outer JSON body, so it is serialized on
        // its own before the outer object.
        fhBankSafeNew.setInnerData(GsonUtil.toJson(fhInnerData));

        fhBankSafeNew.setRefreshtoken(FHParams.getRefreshtoken() + "");
        fhBankSafeNew.setAppKey("tzb");

        // The refusal comes after onStart and setCallId have already received key, and nothing is
        // posted.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280405) {
            tellerBack.onError("服务端版本过低，不支持此功能！");
            return;
        }

        // With the channel switch on, the IM list names each enabled provider. A comma is added
        // only when the buffer already holds an entry, and the private-IM flag picks between the
        // two variants of the second provider. If neither provider is enabled the list is empty,
        // and the RTC list is a fixed four-entry string.
        if (ImChannelState.getInstance().enabled) {
            // IM通道开关已启用
            StringBuffer buffer = new StringBuffer();
            if (ImChannelState.getInstance().nimEnabled) {
                buffer.append("netease");
            }
            if (ImChannelState.getInstance().timEnabled) {
                if (!TextUtils.isEmpty(buffer)) {
                    buffer.append(",");
                }
                if (AlteVanParams.isIsPrivateIM()) {
                    buffer.append("qq_in");
                } else {
                    buffer.append("qq");
                }
            }
            fhBankSafeNew.setImChannel(buffer.toString());
            fhBankSafeNew.setRtcChannel("qq,qq_in,netease,zego");

        } else {

            // With the switch off and IM type "all", the IM channel follows the configured video
            // channel for its two named cases and otherwise the private-IM flag. Any other IM type
            // is sent unchanged, and the RTC channel is always the video channel type.
            if (AlteVanParams.getImChannelType().equals("all")) {
                if (AlteVanParams.getVideoChannelType().equals("netease")) {
                    fhBankSafeNew.setImChannel("netease");
                } else if (AlteVanParams.getVideoChannelType().equals("qq_in")) {
                    fhBankSafeNew.setImChannel("qq_in");
                } else {
                    if (AlteVanParams.isIsPrivateIM()) {
                        fhBankSafeNew.setImChannel("qq_in");
                    } else {
                        fhBankSafeNew.setImChannel("qq");
                    }
                }
            } else {
                fhBankSafeNew.setImChannel(AlteVanParams.getImChannelType());
            }
            fhBankSafeNew.setRtcChannel(AlteVanParams.getVideoChannelType());
        }

        String fhSafePostJson = GsonUtil.toJson(fhBankSafeNew);
        FHParams.postSafe(ApiPaths.totTellerCall, fhSafePostJson, tellerBack);
    }

    /**
     * Reports and returns without a listener. The cast selects the FHBusiCallBack constructor of
     * FHStringCallBack for the null argument.
     */
    public static void reportEventType(String type) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("sessionid", AdviserSession.getInstance().sessionId + "");
        parameters.put("type", String.valueOf(type));
        FHParams.post(ApiPaths.reportEventType, parameters, new FHStringCallBack((FHBusiCallBack) null));
    }


    /**
     * Creates a chat record whose callId is built from the uid and the current milliseconds. The
     * IM/RTC fields follow startBankCall's rules with two differences. Servers with a known
     * version below 280400 get a single fixed IM channel and no rtcChannel. With the switch off
     * and IM type "all", only one video channel type is matched before the private-IM flag
     * decides.
     */
    public static void startIMSession(String startName, String extra, FHBusiCallBack callBack) {
        Map<String, String> parameters = FHParams.getParams();
        parameters.put("callId", FHParams.getUid() + System.currentTimeMillis() + "");
        parameters.put("params", String.valueOf(extra));
        parameters.put("busiId", String.valueOf(startName));
        parameters.put("sdkVer", "2.9.00005");
        parameters.put("sdkPlatform", "Android");

        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280400) {
            parameters.put("imChannel", "qq");
        } else {
            if (ImChannelState.getInstance().enabled) {
                // IM通道开关已启用
                StringBuffer buffer = new StringBuffer();
                if (ImChannelState.getInstance().nimEnabled) {
                    buffer.append("netease");
                }
                if (ImChannelState.getInstance().timEnabled) {
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.append(",");
                    }
                    if (AlteVanParams.isIsPrivateIM()) {
                        buffer.append("qq_in");
                    } else {
                        buffer.append("qq");
                    }
                }
                parameters.put("imChannel", buffer.toString());
                parameters.put("rtcChannel", "qq,qq_in,netease,zego");
            } else {
                if (AlteVanParams.getImChannelType().equals("all")) {
                    if (AlteVanParams.getVideoChannelType().equals("netease")) {
                        parameters.put("imChannel", "netease");
                    } else {
                        if (AlteVanParams.isIsPrivateIM()) {
                            parameters.put("imChannel", "qq_in");
                        } else {
                            parameters.put("imChannel", "qq");
                        }
                    }
                } else {
                    parameters.put("imChannel", "" + AlteVanParams.getImChannelType());
                }

                parameters.put("rtcChannel", "" + AlteVanParams.getVideoChannelType());
            }
        }

        // A customer sends uType "0" with the session's extra info as instId. Every other identity
        // sends "2" with its own uid.
        if (AlteVanParams.getIdentity().equals("customer")) { // 客户
            parameters.put("uType", "0");
            parameters.put("instId", AdviserSession.getInstance().getExtraInfo());
        } else {
            parameters.put("uType", "2");
            parameters.put("instId", FHParams.getUid() + "");
        }

        FHParams.post(ApiPaths.ownRecordCreateChat, parameters, new FHStringCallBack(callBack));
    }

    /**
     * Handles the key-info response: parses it as FHGetKeyInfo and copies its channel, timeout,
     * encryption and private parameters into shared settings. It then saves the raw JSON as config
     * and starts LoginManager.login, whose result goes through a DelegatingCallBack. A response
     * that does not parse reports the generic HTTP error.
     */
    static void onKeyInfoLoaded(AdviserRequests requests, String json, FHUInfo uInfo, FHBusiCallBack callBack) {
        FHGetKeyInfo keyInfo = GsonUtil.fromJson(json, FHGetKeyInfo.class);
        if (keyInfo != null) {
            // With the channel switch on, a missing or empty IM or RTC channel list stops here
            // with "无可用通道" before any setting is written.
            if (ImChannelState.getInstance().enabled && (keyInfo.getEnableIMChannelList() == null
                    || keyInfo.getEnableIMChannelList().size() == 0 || keyInfo.getEnableRTCChannelList() == null
                    || keyInfo.getEnableRTCChannelList().size() == 0)) {
                notifyError(callBack, "无可用通道");
                return;
            }
            // A join timeout of zero or below keeps the previous value, and an empty public key
            // keeps the old key. An empty video encryption type, by contrast, resets to "0".
            if (keyInfo.getCustJoinTimeout() > 0) {
                FHTellerParams.setCustJoinTimeout(keyInfo.getCustJoinTimeout());
            }
            if (!StringUtil.isEmpty(keyInfo.getPublicKey())) {
                FHCommonParams.setPublicKey("" + keyInfo.getPublicKey());
            }
            if (!StringUtil.isEmpty(keyInfo.getEncryptVideoType())) {
                FHCommonParams.setEncryptVideoType("" + keyInfo.getEncryptVideoType());
            } else {
                FHCommonParams.setEncryptVideoType("0");
            }
            // Both encryption settings are copied without any emptiness check.
            FHTellerParams.setAsymmetricEncryption(keyInfo.getAsymmetricEncryption());
            FHTellerParams.setSymmetricEncryption(keyInfo.getSymmetricEncryption());
            if (keyInfo.getPrivateParam() != null) {
                FHCommonParams.setPrivateParams(keyInfo.getPrivateParam());
            }
            // Runs only for server versions of zero or below, or 280405 and up. An exception while
            // building these objects is caught and ignored, so settings written before it stay in
            // place.
            if (FHCommonParams.getServerVersion() <= 0 || FHCommonParams.getServerVersion() >= 280405) {
                try {
                    FHIMRtcParams imRtcParams = new FHIMRtcParams();
                    imRtcParams.setImExt(keyInfo.getImExt());
                    imRtcParams.setRtcExt(keyInfo.getRtcExt());
                    AlteVanParams.setFhimRtcParams(imRtcParams);
                    // A fresh PrivateParam is built from the private IM and RTC extension configs
                    // and passed to setPrivateParams after the earlier call above. Fields whose
                    // config is absent are left unset.
                    PrivateParam privateParam = new PrivateParam();
                    if (keyInfo.getImExt() != null && keyInfo.getImExt().getQq_in() != null) {
                        if (keyInfo.getImExt().getQq_in().getOutConfig() != null) {
                            privateParam.setImOutPort(keyInfo.getImExt().getQq_in().getOutConfig().getImPort());
                            privateParam.setImOutAddress(keyInfo.getImExt().getQq_in().getOutConfig().getImAddress());
                        }
                        if (keyInfo.getImExt().getQq_in().getInConfig() != null) {
                            privateParam.setImPort(keyInfo.getImExt().getQq_in().getInConfig().getImPort());
                            privateParam.setImAddress(keyInfo.getImExt().getQq_in().getInConfig().getImAddress());
                        }
                    }
                    if (keyInfo.getRtcExt() != null && keyInfo.getRtcExt().getQq_in() != null) {
                        if (keyInfo.getRtcExt().getQq_in().getOutConfig() != null) {
                            privateParam.setOutAccessHost(keyInfo.getRtcExt().getQq_in().getOutConfig().getAccessHost());
                            privateParam.setOutAccessIP(keyInfo.getRtcExt().getQq_in().getOutConfig().getAccessIP());
                            privateParam.setAccessPubKey(keyInfo.getRtcExt().getQq_in().getOutConfig().getAccessPubKey());
                        }
                        // When both RTC configs exist, the inner config's access public key is
                        // written last and is the one kept.
                        if (keyInfo.getRtcExt().getQq_in().getInConfig() != null) {
                            privateParam.setAccessHost(keyInfo.getRtcExt().getQq_in().getInConfig().getAccessHost());
                            privateParam.setAccessIP(keyInfo.getRtcExt().getQq_in().getInConfig().getAccessIP());
                            privateParam.setAccessPubKey(keyInfo.getRtcExt().getQq_in().getInConfig().getAccessPubKey());
                        }
                    }
                    FHCommonParams.setPrivateParams(privateParam);
                } catch (Exception e) {
                    // 私有化配置解析失败时忽略
                }
            }
            // The app key is copied into uInfo before uInfo is serialized for login below.
            if (keyInfo.getAppkey() != null) {
                uInfo.setKey("" + keyInfo.getAppkey());
            }
            // The config is saved before login starts, and login receives both the raw key JSON
            // and uInfo as JSON. The return means the error below fires only when the response did
            // not parse.
            LoginManager.getInstance().saveConfig(FHLog.getmContext(), json, AdviserSession.getInstance());
            LoginManager.getInstance().login(json, GsonUtil.toJson(uInfo), new DelegatingCallBack(requests, callBack));
            return;
        }
        notifyError(callBack, FHContents.getFhLiveHttpError());
    }

}

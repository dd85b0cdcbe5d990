/*
 * Receives room callbacks from the RTC layer and turns each one into a named video event on
 * FHTellerBack; some are also posted to the UI through FHPEEvent or EventBus. On a user join it
 * fetches the chatroom member list for the current callId. It then updates state shared through
 * the AdviserSession singleton, the uid-to-accid map and chatMembers, and records the local user's
 * member type in FHCommonParams. When a local recording begins successfully, the server time is
 * saved in shared preferences under the video URL.
 */
package com.altevan.bank.client;

import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHAudioAvailable;
import com.altevan.adviser.bean.FHNetworkQuality;
import com.altevan.adviser.bean.Ids;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.FHBankParams;
import com.altevan.bank.bean.FHStringParams;
import com.altevan.bank.utils.SharedPreUtil;
import com.altevan.bean.FHLocalRecordInfo;
import com.altevan.bean.UiEvent;
import com.altevan.core.LiveSessionManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.api.FHRtcApi;
import com.altevan.fhcommon.bean.ChatMemberInfo;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class RoomListener implements FHRtcApi.AlteVanRoomLisenter {
    @Override
    public final void onWaring(String waringStr) {
    }

    @Override
    public final void onError(String ErrorStr) {
        // A null or empty error string skips the code check and is forwarded as it is.
        if (!TextUtils.isEmpty(ErrorStr)) {
            // Uses substring matching, so any message that contains one of these codes is replaced
            // by the fixed rejoin prompt; for example, "err:-3317 timeout" becomes "加入房间超时，请重新呼叫"
            // and the original text is not forwarded.
            if (ErrorStr.contains("-3301")
                    || ErrorStr.contains("-3316")
                    || ErrorStr.contains("-3317")
                    || ErrorStr.contains("-3318")
                    || ErrorStr.contains("-3319")
                    || ErrorStr.contains("-3320")
                    || ErrorStr.contains("-3308")
                    || ErrorStr.contains("-100013")) {
                FHTellerBack.getInstance().addVideoEvent("onError", "加入房间超时，请重新呼叫");
                return;

            }
        }
        FHTellerBack.getInstance().addVideoEvent("onError", ErrorStr);
    }

 /**
     * 加入成功
     */
    @Override
    public final void onEnterRoom() {
        // The join-success UI event, with payload "0", is posted only for the "qq_in" and "qq"
        // channel types; getVideoChannelType must be non-null because equals is called on it.
        if(AlteVanParams.getVideoChannelType().equals("qq_in")||AlteVanParams.getVideoChannelType().equals("qq")) {
            EventBus.getDefault().post(new UiEvent("0",
                    "FHLiveMettingParamsjoinRoomSuccess"));
        }
        // The local-join event is emitted for every channel type and carries the current session
        // id.
        FHTellerBack.getInstance().addVideoEvent(
                "INTERACT_EVENT_LOCAL_USER_JOIN",
                FHTellerParams.getSessionid()
        );
    }

    @Override
    public final void onUserJoin(String uaccid) {
        //有用户加入房间
        AdviserRequests helper = new AdviserRequests();
        // The callId is turned into a string and used as the chatroom query key.
        String data = String.valueOf(AdviserSession.getInstance().callId);
        helper.queryChatroom(data, new FHBusiCallBack() {
            @Override
            public void onError(String error) {
                FHTellerBack.getInstance().addVideoEvent("onError", error);
            }

            @Override
            public void onSuccess(final String response) {
                // Gson returns null for a null response, and the check below then skips all the
                // updates.
                Ids ids = new Gson().fromJson(response, Ids.class);
                if (ids != null && ids.getData() != null && ids.getData().length > 0) {
                    // The session's custom-params map is changed in place: each member's uid is
                    // mapped to its accid, and a repeated uid keeps the last accid.
                    Map<String, String> mapList = AdviserSession.getInstance().getCustomParams();
                    for (ChatMemberInfo obj : ids.getData()) {
                        mapList.put(obj.getUid(), obj.getAccid());
                        String memberType = FHParams.getUaccid();
                        // When a member's accid equals the local uaccid, that member's type is
                        // stored as the current member type.
                        if (obj.getAccid() != null && obj.getAccid().equals(memberType)) {
                            FHCommonParams.setMemberType(obj.getMemberType());
                        }
                    }
                    // The second pass looks for the user who just joined and posts that member to
                    // the UI.
                    for (ChatMemberInfo obj : ids.getData()) {
                        //判断用户是否为加入的用户
                        if (obj.getAccid() != null && obj.getAccid().equals(uaccid)) {
                            ChatMemberInfo adviser = obj;
                            if (adviser == null || StringUtil.isEmpty(adviser.getAccid())) {
                                // An empty accid that matches an empty uaccid returns from
                                // onSuccess, so chatMembers is not replaced on that path.
                                return;
                            }
                            FHPEEvent.postUi("FHLiveMettingParamsonUserJoin", adviser);
                        }

                    }

                    // The member list is replaced only when the response holds at least one
                    // member.
                    AdviserSession.getInstance().chatMembers = ids.getData();
                }
            }
        });
    }

    /**
     * 用户子流有效性回调
     */
    @Override
    public final void onUserSubStream(String uaccid, boolean enable) {
        // Ignored when uaccid is empty or sub-streams are not being shown.
        if (StringUtil.isEmpty(uaccid) || !FHLiveSessionParams.isShowSubStream()) return;
        FHBankParams.setAvailableId(uaccid);
        // The payload joins the id and the flag with "#_#"; for example, "u1" and true give
        // "u1#_#true".
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_ONUSER_SUBSTREAM_AVAILABLE", uaccid + "#_#" + enable);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_SUBSTREAM_AVAILABLE", String.valueOf(enable));
        FHPEEvent.postUi("FHLiveMettingParamsonUserSubStreamAvailable", uaccid, enable);
    }


    @Override
    public final void onUserAudioAvailable(String userId, boolean available) {
        FHTellerBack.getInstance().addVideoEvent("fh_params_onUserAudioAvailable", GsonUtil.toJson(new FHAudioAvailable(userId, available)));
    }

    @Override
    public final void onFirstVideoFrame(String uaccid) {
        //首帧回调
        String accid = String.valueOf(uaccid);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_FIRST_FRAME", accid);
    }

    /**
     * 本地网络质量
     *
     * @param quality 网络质量，大于 2 时提示弱网
     */
    @Override
    public final void onLocalQuality(int quality) {
        //回调本地流信息
        if (quality > 2) {
            String lossString = FHStringParams.fh_net_weak;
            FHTellerBack.getInstance().addVideoEvent("weakNet", lossString);
        }
        // The local quality is packed with an empty error string, so it shares the quality-array
        // event format used by onNetworkQuality.
        FHNetworkQuality fhNetworkQuality = new FHNetworkQuality("", quality);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_QUALITY_ARRAY", GsonUtil.toJson(fhNetworkQuality));
        FHTellerBack.getInstance().addVideoEvent("fh_params_localQuality", String.valueOf(quality));
    }

    /**
     * 远端用户网络质量
     */
    @Override
    public final void onNetworkQuality(String errorStr, int SpeedSocore) {
        FHNetworkQuality fhNetworkQuality = new FHNetworkQuality(errorStr, SpeedSocore);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_QUALITY_ARRAY", GsonUtil.toJson(fhNetworkQuality));
        // The same serialized quality object is sent under two event names.
        FHTellerBack.getInstance().addVideoEvent("fh_params_remoteQuality", GsonUtil.toJson(fhNetworkQuality));
    }

    /**
     * 用户离开
     */
    @Override
    public final void onUserLeave(String userName) {
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_USER_LEAVE", userName);
        // Besides the video event, the leaving user's name is posted to the UI.
        FHPEEvent.postUi("FHLiveMettingParamsonUserLeave", userName);
    }

    @Override
    public final void onUserJoinSuccess(String userId) {
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_USER_JOIN", userId);
    }


    /**
     * Reports recording progress as JSON built from the duration and uuid.
     */
    public final void onLocalRecording(long duration, String uuid) {
        FHLocalRecordInfo fhLocalRecordInfo = new FHLocalRecordInfo(duration, uuid);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORDING", GsonUtil.toJson(fhLocalRecordInfo));
    }

    public final void onLocalRecordComplete(int errCode, String videoUrl) {
        FHLocalRecordInfo fhLocalRecordInfo = new FHLocalRecordInfo(errCode, videoUrl);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORD_COMPLETE", GsonUtil.toJson(fhLocalRecordInfo));
    }

    public final void onLocalRecordBegin(int errCode, String videoUrl) {
        // The server time is saved only when errCode is 0, keyed by videoUrl; the begin event
        // below is emitted either way.
        if (errCode == 0) {
            // 记录录制开始时的服务器时间
            SharedPreUtil.getInstance(FHLog.getmContext()).
                    saveKeyLongValue(videoUrl, LiveSessionManager.getInstance().getServerTime());
        }
        FHLocalRecordInfo fhLocalRecordInfo = new FHLocalRecordInfo(errCode, videoUrl);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORD_BEGIN", GsonUtil.toJson(fhLocalRecordInfo));
    }
}

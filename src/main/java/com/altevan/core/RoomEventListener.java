/*
 * Receives room callbacks from an RTC module and turns them into entries in the FHTellerBack video
 * event log, UI posts through FHPEEvent, or both. onUserJoin is the one callback that fetches
 * data: it queries the chat-room members for the current call, records each member's uid-to-accid
 * mapping and the member list in AdviserSession, and announces the joining member. The
 * local-recording callbacks wrap a status or duration with the room id in an FHLocalRecordInfo
 * serialized to JSON. A successful recording start also stores the server time under the room id
 * in shared preferences.
 */
package com.altevan.core;

import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHAudioAvailable;
import com.altevan.adviser.bean.FHNetworkQuality;
import com.altevan.adviser.bean.Ids;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.bank.utils.SharedPreUtil;
import com.altevan.bean.FHLocalRecordInfo;
import com.altevan.bean.UiEvent;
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

public final class RoomEventListener implements FHRtcApi.AlteVanRoomLisenter {
    @Override
    public final void onUserJoinSuccess(String accId) {

        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_USER_JOIN", accId);
    }

    @Override
    public final void onEnterRoom() {

        // The joinRoomSuccess UI post goes out only for the qq and qq_in video channels. The
        // createRoomSuccess event and the local-join record are sent for every channel.
        if (AlteVanParams.getVideoChannelType().equals("qq_in") || AlteVanParams.getVideoChannelType().equals("qq")) {
            FHPEEvent.postUi("FHLiveMettingParams" + "joinRoomSuccess", "FHLiveMettingParams" + "joinRoomSuccess");
        }

        EventBus.getDefault().post(new UiEvent("0", true, "fh_adviser_createRoomSuccess"));
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_USER_JOIN", FHTellerParams.getSessionid());
    }

    @Override
    public final void onFirstVideoFrame(String uid) {
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_FIRST_FRAME", String.valueOf(uid));
    }

    @Override
    public final void onUserJoin(final String accId_visitor) {


        AdviserRequests adviserRequests = new AdviserRequests();

        // callId is concatenated with an empty string so it can be passed as a String.
        AdviserRequests.queryChatroom(AdviserSession.getInstance().callId + "", new FHBusiCallBack() {
            @Override
            public void onSuccess(String s) {

                Ids json = new Gson().fromJson(s, Ids.class);

                // A null result or an empty data array leaves the member mapping and the stored
                // member list unchanged.
                if (json != null && json.getData() != null && json.getData().length > 0) {

                    Map<String, String> customParams = AdviserSession.getInstance().getCustomParams();

                    // The first pass puts every member's uid-to-accid pair into the map from
                    // getCustomParams. It also refreshes the current user's member type when an
                    // accid matches the one in FHParams.
                    for (ChatMemberInfo chatMemberInfo : json.getData()) {
                        customParams.put(chatMemberInfo.getUid(), chatMemberInfo.getAccid());

                        if (chatMemberInfo.getAccid() != null && chatMemberInfo.getAccid().equals(FHParams.getUaccid())) {
                            //更新当前用户的成员类型
                            FHCommonParams.setMemberType(chatMemberInfo.getMemberType());
                        }

                    }

                    // The second pass posts onUserJoin with the member whose accid equals the
                    // visitor's. If the visitor id is an empty string, a match with an empty accid
                    // returns before the member list is stored.
                    for (ChatMemberInfo chatMemberInfo : json.getData()) {

                        // Members with a null accid are skipped here, before the null check below.
                        if (chatMemberInfo.getAccid() != null && chatMemberInfo.getAccid().equals(accId_visitor)) {

                            if (null != chatMemberInfo && !StringUtil.isEmpty(chatMemberInfo.getAccid())) {
                                FHPEEvent.postUi("FHLiveMettingParams" + "onUserJoin", chatMemberInfo);
                            } else {
                                return;
                            }

                        }
                    }

                    // The list is stored only after both passes finish, replacing the previous
                    // one.
                    AdviserSession.getInstance().chatMembers = json.getData();
                }

            }

            @Override
            public void onError(String s) {
                FHTellerBack.getInstance().addVideoEvent("fh_params_onError", s);
            }
        });

    }

    @Override
    public final void onUserSubStream(String accId, boolean available) {

        // Sub-stream changes are posted only for a non-empty accid and only when sub-stream
        // display is enabled.
        if (!StringUtil.isEmpty(accId) && FHLiveSessionParams.isShowSubStream()) {
            FHPEEvent.postUi("FHLiveMettingParams" + "onUserSubStreamAvailable", accId, available);
        }
    }

    @Override
    public final void onUserLeave(String accId) {

        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_USER_LEAVE", accId);
        FHPEEvent.postUi("FHLiveMettingParams" + "onUserLeave", accId);
    }

    @Override
    public final void onLocalQuality(int quality) {
        // Local quality goes under the same event name as remote quality, but with an empty accid
        // in the quality record.
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_QUALITY_ARRAY", GsonUtil.toJson(new FHNetworkQuality("", quality)));
        FHTellerBack.getInstance().addVideoEvent("fh_params_localQuality", String.valueOf(quality));
    }


    @Override
    public final void onNetworkQuality(final String accId, final int quality) {
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_NETWORK_QUALITY_ARRAY", GsonUtil.toJson(new FHNetworkQuality(accId, quality)));
        FHTellerBack.getInstance().addVideoEvent("fh_params_remoteQuality", GsonUtil.toJson(new FHNetworkQuality(accId, quality)));
    }

    @Override
    public final void onUserAudioAvailable(String accId, boolean msg) {
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_MUTE_AVALABLE", GsonUtil.toJson(new FHAudioAvailable(accId, msg)));
    }

    @Override
    public final void onError(String msg) {

        // A message containing any listed code is recorded as the fixed join-timeout text instead
        // of the original. Because contains matches substrings, "-33010" also matches "-3301". A
        // null or empty msg is recorded as it is.
        if (!TextUtils.isEmpty(msg) && (msg.contains("-3301") || msg.contains("-3316") || msg.contains("-3317") || msg.contains("-3318") || msg.contains("-3319") || msg.contains("-3320") || msg.contains("-3308") || msg.contains("-100013"))) {
            FHTellerBack.getInstance().addVideoEvent("fh_params_onError", "加入房间超时，请重新呼叫");
        } else {
            FHTellerBack.getInstance().addVideoEvent("fh_params_onError", msg);
        }
    }

    @Override
    public final void onWaring(String msg) {
    }

    /**
     * Status 0 stores the current server time under the room id. If tim is not loaded,
     * getServerTime returns 0 and that 0 is what gets stored.
     */
    public final void onLocalRecordBegin(int status, String roomId) {

        if (status == 0) {
            SharedPreUtil.getInstance(FHLog.getmContext()).saveKeyLongValue(roomId, LiveSessionManager.getInstance().getServerTime());
        }

        FHLocalRecordInfo localRecordInfo = new FHLocalRecordInfo(status, roomId);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORD_BEGIN", GsonUtil.toJson(localRecordInfo));
    }

    /**
     * Progress reports carry the elapsed duration instead of a status, under their own event name.
     */
    public final void onLocalRecording(long duration, String roomId) {
        FHLocalRecordInfo localRecordInfo = new FHLocalRecordInfo(duration, roomId);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORDING", GsonUtil.toJson(localRecordInfo));
    }

    /**
     * Completion is logged with its status whatever the value, and no stored time is touched.
     */
    public final void onLocalRecordComplete(int status, String roomId) {
        FHLocalRecordInfo localRecordInfo = new FHLocalRecordInfo(status, roomId);
        FHTellerBack.getInstance().addVideoEvent("INTERACT_EVENT_LOCAL_RECORD_COMPLETE", GsonUtil.toJson(localRecordInfo));
    }
}

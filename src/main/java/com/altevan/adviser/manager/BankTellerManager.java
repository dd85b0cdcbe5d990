/*
 * Coordinates the teller side of a video advisory call: answering or refusing an incoming call,
 * accepting or declining a transfer, joining the RTC room once the customer joins, timing out a
 * customer who never joins, and closing the session. One shared instance registers for events when
 * it is built. The session callbacks write roomId and joinToken into it, and its event handlers
 * and endSession read and clear them. The joining flag and joinToken together decide whether the
 * customer-join timeout fires, and endReason carries a timeout into the close-session request.
 */
package com.altevan.adviser.manager;

import android.os.SystemClock;

import com.altevan.FHParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHTellerSafe;
import com.altevan.adviser.impl.AdviserImpl;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.adviser.impl.bean.FHTellerBack;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.AdviserRequests;
import com.altevan.bean.UiEvent;
import com.altevan.core.VideoMeetingManager;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHUiEvent;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.FHPEEvent;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankTellerManager {
    private static BankTellerManager instance;
    public AdviserSession state = AdviserSession.getInstance();

    /**
     * Sent as the end method when the session is closed; the join timeout sets it to
     * custTimeoutEnd, and a successful close clears it.
     */
    private String endReason = "";
    /**
     * Room to join when the customer joins; SessionOpenCallBack sets it and a successful
     * endSession clears it.
     */
    String roomId;
    /**
     * Identifies the currently armed customer-join timer: JoinRoomCallBack sets it to the current
     * time in milliseconds and posts the same string with the timeout event, so clearing or
     * replacing it turns any sleeping timer into a no-op.
     */
    String joinToken = "";
    /**
     * True from the start of a customer-join room join until that join fails or the session ends;
     * it blocks duplicate joins and suppresses the join timeout.
     */
    private boolean joining = false;
    AdviserRequests requests = new AdviserRequests();

    public static BankTellerManager getInstance() {
        if (instance == null) {
            synchronized (BankTellerManager.class) {
                if (instance == null) {
                    instance = new BankTellerManager();
                }
            }
        }
        return instance;
    }

    public BankTellerManager() {
        // Registers with FHPEEvent, the same channel JoinRoomCallBack uses to post the
        // join-timeout event handled below.
        FHPEEvent.register(this);
    }

    /**
     * Null-safe forwarders shared with the session callbacks, so any caller may pass no callback
     * at all.
     */
    public static void notifySuccess(FHBusiCallBack callback, String result) {
        if (callback == null)
            return;
        callback.onSuccess(result);
    }

    public static void notifyError(FHBusiCallBack callback, String error) {
        if (callback == null)
            return;
        callback.onError(error);
    }


    /****************************
     * 异步线程事件
     **************************/
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void asyEvent(FHAsyEvent event) {

        if (event == null || StringUtil.isEmpty(event.getType()))
            return;

        switch (event.getType()) {


            // Runs on a background thread, so sleeping blocks only that worker; a configured
            // timeout of zero or less falls back to 10000 ms.
            case "fh_adviser_custJoinTimeOut":
                if (FHTellerParams.getCustJoinTimeout() > 0) {
                    SystemClock.sleep(FHTellerParams.getCustJoinTimeout());
                } else {
                    SystemClock.sleep(10000);
                }
                // Only the timer whose token still matches goes on: if the customer started
                // joining, the session ended and cleared the token, or a newer timer replaced it,
                // this one exits silently.
                if (joining || StringUtil.isEmpty(joinToken) || !joinToken.equals(event.getMsg()))
                    return;
                //处理超时
                if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280404) {
                    FHTellerBack.getInstance().addVideoEvent("fh_params_onError", "客户加入会话超时");
                    return;
                }//服务端版本低于280404时只提示错误

                // Recorded so that a later endSession sends it as the end method of the close
                // request.
                endReason = "custTimeoutEnd";
                FHTellerBack.getInstance().addVideoEvent("SESSION_EVENT_onCustJoinTimeout", "加入房间超时，会话自动结束");


                break;
        }

    }


    /****************************
     * 主线程事件
     **************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FHUiEvent event) {
        if (event == null || StringUtil.isEmpty(event.getType()))
            return;

        switch (event.getType()) {
            case "custJoin":
                // Repeated custJoin events are ignored while a join is running or has succeeded.
                if (joining)
                    return;
                // Clearing the token cancels the pending customer-join timeout before the join
                // starts.
                joinToken = "";
                joining = true;
                VideoMeetingManager.getInstance().joinRoom(roomId, new FHBusiCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        if (!FHTellerParams.isIsVideo())
                            FHTellerManager.getInstance().changeAudio();


                        FHBusiCallBack joinCallback = new FHBusiCallBack() {
                            @Override
                            public void onSuccess(String data) {
                            }

                            @Override
                            public void onError(String tip) {
                                FHTellerBack.getInstance().addVideoEvent("fh_params_onError", tip);
                            }
                        };
                        Map params = FHParams.getParams();
                        // The join success data is reported as the channel id together with the
                        // session id; a failure of this report only raises an error event and
                        // leaves joining set.
                        params.put("channelid", String.valueOf(data));
                        params.put("sessionid", "" + AdviserSession.getInstance().sessionId);
                        FHParams.postSafeNew(ApiPaths.TELLER_JOIN, params, joinCallback);
                    }

                    @Override
                    public void onError(String error) {
                        // Resetting joining lets a later custJoin event retry the join.
                        joining = false;
                        FHTellerBack.getInstance().addVideoEvent("fh_params_onError", "网络异常，加入房间失败");
                    }
                });

                break;


        }

    }

    /****************************
     * 会话接口
     **************************/
    public final void setTransfer(boolean isTransfer, boolean isCloseAfter, FHBusiCallBack callback) {
        // Accepting first posts a fh_adviser_getWaterStain UI event and replies transfersure only
        // when its callback succeeds. On failure it rolls back the transfer flag and, if
        // transferStatus is 1, sends transfercancel without a callback.
        if (isTransfer) {

            state.transfer = true;
            AlteVanParams.setIdentity("teller");

            EventBus.getDefault().post(new UiEvent("", new FHBusiCallBack() {
                @Override
                public void onSuccess(String data) {
                    requests.replyTransfer("transfersure", false, callback);
                }


                @Override
                public void onError(String response) {

                    state.transfer = false;
                    if (AdviserSession.getInstance().transferStatus.equals("1")) {
                        requests.replyTransfer("transfercancel", false, null);
                    }
                    notifyError(callback, response);

                }


            }, "fh_adviser_getWaterStain"));


        } else {

            // Declining sends transfercancel and then refuses the answer, passing isCloseAfter to
            // both; the caller only hears success through refuseAnswer.
            state.transfer = false;
            requests.replyTransfer("transfercancel", isCloseAfter, new FHBusiCallBack() {
                @Override
                public void onSuccess(String data) {

                    requests.refuseAnswer(isCloseAfter, true, callback);

                }

                @Override
                public void onError(String tip) {
                    notifyError(callback, tip);
                }
            });
        }
    }









    public static void handOver(FHBusiCallBack callback) {
        // Posts the sender and customer ids to the hand-over endpoint; the callback receives the
        // server result directly.
        Map params = FHParams.getParams();
        params.put("sender", "" + AdviserSession.getInstance().senderId);
        params.put("cusuid", "" + AdviserSession.getInstance().customerId);
        FHParams.postSafeNew("/vc/teller/handover", params, callback);
    }

    public final void answer(boolean isAccept, boolean isCloseAfter, FHBusiCallBack callback) {

        if (isAccept) {
            // If the customer has already hung up, answering fails at once, before any UI event or
            // request.
            if (state.customerHungUp) {
                notifyError(callback, "接听失败，对方已取消来电");
                return;
            }
            AlteVanParams.setIdentity("teller");

            // The answer statistic, carrying the transfer flag, customer id and incoming call id,
            // is posted only after the fh_adviser_getWaterStain UI event succeeds.
            EventBus.getDefault().post(new UiEvent("", new FHBusiCallBack() {
                @Override
                public void onSuccess(String data) {

                    Map params = FHParams.getParams();
                    params.put("transfer", "" + AdviserSession.getInstance().transfer);
                    params.put("customid", "" + AdviserSession.getInstance().customerId);
                    params.put("callid", "" + AdviserSession.getInstance().incomingCallId);
                    FHParams.postSafeNew("/vc/teller/stat/answer", params, callback);

                }


                @Override
                public void onError(String tip) {

                    // When the UI step fails and transferStatus is 1, the call is refused with no
                    // callback before the error is passed on.
                    if (AdviserSession.getInstance().transferStatus.equals("1")) {
                        requests.refuseAnswer(false, false, null);
                    }
                    notifyError(callback, tip);
                }


            }, "fh_adviser_getWaterStain"));


        } else {

            // Rejecting a direct call refuses it with the transfer argument false, unlike the
            // decline path of setTransfer.
            requests.refuseAnswer(isCloseAfter, false, callback);
        }
    }

    public final void endSession(FHBusiCallBack callback) {
        // Clearing joining and joinToken first makes any sleeping join timer find no token and
        // exit, even if the close request later fails.
        joining = false;
        joinToken = "";
        state.inRoom = false;
        FHBusiCallBack closeCallback = new FHBusiCallBack() {

            @Override
            public void onSuccess(String data) {

                // Room, meeting and callback state are torn down only after the server confirms;
                // endReason is reset so the next session starts without a timeout reason.
                roomId = "";
                state.setMeeting(false);
                AdviserImpl.getInstance().onFailure("");
                VideoMeetingManager.getInstance().releaseMeeting();
                FHTellerBack.getInstance().setVideoCallBack(null);
                endReason = "";
                notifySuccess(callback, data);

            }

            @Override
            public void onError(String tip) {

                // On failure the local meeting is left in place, so endSession can be called
                // again.
                joining = false;
                notifyError(callback, tip);

            }
        };

        //会话已创建时带结束原因关闭会话，否则取消呼叫
        if (state.sessionOpened) {
            // The close request carries the customer hang-up flag, the transfer flag and
            // endReason, which holds custTimeoutEnd only after the join timeout ran; after posting
            // it the method returns without cancelling the teller stat.
            FHTellerSafe safe = new FHTellerSafe();
            safe.setUid("" + FHParams.getUid());
            safe.setSessionid("" + AdviserSession.getInstance().sessionId);
            safe.setTransfer("" + state.transfer);
            safe.setCustomer(String.valueOf(AdviserSession.getInstance().customerHungUp));
            safe.setRefreshtoken(FHParams.getRefreshtoken());
            safe.setIsExceptClose("false");
            safe.setAppKey("YOUR_APP_KEY");
            safe.setEndMethod(String.valueOf(endReason));
            FHParams.postSafe(ApiPaths.CLOSE_SESSION, GsonUtil.toJson(safe), closeCallback);
            return;
        }
        // With no opened session there is nothing to close, so the teller call state is cancelled
        // instead, using the same completion handling.
        AdviserRequests.cancelTellerStat(closeCallback);

    }


}

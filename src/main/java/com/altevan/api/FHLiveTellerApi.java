/*
 * Teller-side operations of the live service: two login forms, answering, refusing and cancelling
 * calls, changing teller state, transfers and invitations with answer and refuse counterparts,
 * split recording, PPT sharing, screen-share checks, snapshots, image upload, and pausing or
 * resuming the session. Asynchronous results come back through FHBusiCallBack arguments.
 */
package com.altevan.api;

import android.content.Context;

import com.altevan.adviser.bean.CallData;
import com.altevan.fhcommon.FHBusiCallBack;

public interface FHLiveTellerApi {
    String getCustomerId();

    void call(Context context, String userName, int quality, int exclusiveType, String callingCode, String businessData, FHBusiCallBack callBack);

    void call(Context context, CallData callData, FHBusiCallBack callback);

    void cancelCall(FHBusiCallBack callBack);

    void answerCall(FHBusiCallBack callBack);

    void forceFinishLastSession(String tellerId, FHBusiCallBack callBack);

    void changeTellerState(int state, FHBusiCallBack callBack);

    void finishSummary(int summaryId, FHBusiCallBack callBack);

    /**
     * transferTeller and inviteTeller take the same target teller id, calling mode and calling
     * code; answerTransfer or refuseTransfer and answerInvite or refuseInvite are their
     * counterparts.
     */
    void transferTeller(String tellerId, int callingMode, String callingCode, FHBusiCallBack callBack);

    void transferCloseEndSession(FHBusiCallBack callBack);

    void answerInvite(FHBusiCallBack callBack);

    void refuseInvite(boolean forceInvite, FHBusiCallBack callBack);

    void inviteTeller(String tellerId, int callingMode, String callingCode, FHBusiCallBack callBack);

    void answerTransfer(FHBusiCallBack callBack);

    void refuseTransfer(boolean isHangUp, FHBusiCallBack callBack);

    void refuseCall(boolean hasVideo, FHBusiCallBack callBack);

    void logout(FHBusiCallBack callBack);

    void rotateSubStream(boolean front);

    void setSubStreamResolution(int resolution);

    /**
     * Full login form with channel id and callback URL; the overload below takes only user name
     * and password.
     */
    void login(String userName, String channelId, String password, String callBackUrl, FHBusiCallBack callBack);

    void login(String userName, String password,  FHBusiCallBack callBack);

    void startPPT(String pptUrl);

    void stopPPT();

    /**
     * Split recording is started and stopped per user name, each with its own callback.
     */
    void startSplitRecord(String userName, FHBusiCallBack callBack);

    void stopSplitRecord(String userName, FHBusiCallBack callBack);

    void setReceiver(String deviceInfo);

    void startLocalRecod(boolean needRecord);

    void sendCardFrameDataMsg(String eventId, FHBusiCallBack callBack);

    void checkCanShareScreen(FHBusiCallBack callBack);

    void uploadImage(int resultCode, String extra, FHBusiCallBack callBack);

    void takeSnapCamera(FHBusiCallBack callBack);

    void screenShot(String userId, FHBusiCallBack callBack);

    void pauseSession();

    void resumeSession();
}

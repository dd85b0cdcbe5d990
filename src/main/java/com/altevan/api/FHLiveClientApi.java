/*
 * Client-side operations of the live service: login and logout, placing and cancelling calls, AI
 * answer, translation and recall requests, liveness checks, sub-stream rotation and stored
 * parameters. Asynchronous operations report through an FHBusiCallBack. Flags and parameters come
 * in setter and getter pairs: setAiRecall with isAiRecall, setTransferArtificial with
 * isTransferArtificial, setReCallParams with getReCallParam and setLaborParams with
 * getLaborParams.
 */
package com.altevan.api;

import android.content.Context;

import com.altevan.adviser.bean.CallData;
import com.altevan.bean.FHLaborParams;
import com.altevan.bean.FHReCallParams;
import com.altevan.fhcommon.FHBusiCallBack;

public interface FHLiveClientApi {
    void login(String userName, int videoResolution, String params,FHBusiCallBack callback);

    void logout(FHBusiCallBack callBack);

    void call(Context context, CallData callData, FHBusiCallBack callback);

    void aiAnswer(String content, String sentenceId,  FHBusiCallBack callback);

    void setAiRecall(boolean isCall);

    void aiRecall(FHBusiCallBack callBack);

    boolean isAiRecall();

    boolean isTransferArtificial();

    void setTransferArtificial(boolean isArtificial);

    /**
     * Second call overload: it takes user name, quality, exclusive type, calling code and business
     * data as separate arguments instead of a CallData.
     */
    void call(Context context, String userName, int quality, int exclusiveType, String callingCode, String businessData, FHBusiCallBack callBack);

    void cancelCall(FHBusiCallBack callBack);

    String getTellerId();

    void rotateSubStream(boolean front);

    void onlineCallback(FHBusiCallBack callBack);

    void aiTrans(String content, String sentenceId, String sentenceFull, FHBusiCallBack callback);

    void livingCheckStart(float angle, float y, float w, float h, String channelId, FHBusiCallBack callBack);

    void staticResourConfirm(String userName, FHBusiCallBack callBack);

    void setReCallParams(FHReCallParams reCallParams);

    FHReCallParams getReCallParam();

    void setLaborParams(FHLaborParams laborParams);

    void rotationSubStream(final String orientation, final boolean isLandscapeScreen);

    FHLaborParams getLaborParams();
}

/*
 * Handles HTTP string responses: each body is parsed as FHBaseBean, logged through FHLog with the
 * url as a label, and the outcome is forwarded to an optional FHBusiCallBack and an optional
 * FHCallBack. Only errcode "0" counts as success, and the busi callback then gets the raw body.
 * Errcode "40086" is dropped silently. Every other outcome reaches the busi callback's onError,
 * and the FHCallBack receives the numeric code as well.
 */
package com.altevan.fhcommon;

import com.altevan.fhcommon.bean.FHBaseBean;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.StringCallback;
import com.altevan.fhcommon.params.FHCommonParams;

import okhttp3.Call;

public class FHStringCallBack extends StringCallback {

    /**
     * The url defaults to empty and serves only as the label in log lines.
     */
    private String url = "";

    private FHCallBack callBack;
    private FHBusiCallBack busiCallBack;

    public FHStringCallBack(FHCallBack back) {
        callBack = back;
    }

    public FHStringCallBack() {
    }

    public FHStringCallBack(FHBusiCallBack busiCallBack) {
        this.busiCallBack = busiCallBack;
    }

    public FHStringCallBack(String url, FHBusiCallBack busiCallBack) {
        this.url = url;
        this.busiCallBack = busiCallBack;
    }

    /**
     * Any code other than FH_VIDEO_SUCCESS goes to onError, and the busi callback always runs
     * before the FHCallBack.
     */
    private void addCallBack(int what, String msg) {
        if (what == FHCallBack.FH_VIDEO_SUCCESS) {
            addBusiSuccess(msg);
        } else {
            addBusiError(msg);
        }
        if (callBack != null) {
            callBack.onEvent(what, msg);
        }
    }

    private void addBusiSuccess(String msg) {
        if (busiCallBack != null) {
            busiCallBack.onSuccess(msg);
        }
    }

    public void addBusiError(String msg) {
        if (busiCallBack != null) {
            busiCallBack.onError(msg);
        }
    }

    private void addError(String msg) {
        FHLog.addLog("[服务器交互] [error] "+ getUrl() +"：" + msg);
    }

    private void addEvent(String msg) {
        FHLog.addLog("[服务器交互] " + getUrl() +"：" + msg);
    }

    @Override
    public void onError(Call call, Exception e, int i) {

        addError("" + e.toString());

        // A transport failure logs the exception text and reports FH_VIDEO_INTERNET_ERROR with the
        // FHContents network message.
        addCallBack(FHCallBack.FH_VIDEO_INTERNET_ERROR, FHContents.getFhLiveInternetAbnormal());
    }

    @Override
    public void onResponse(String response, int i) {
        try {
            FHBaseBean fhBaseBean = GsonUtil.getBean(response, FHBaseBean.class);
            if (fhBaseBean != null && fhBaseBean.getErrcode().equals("0")) {
                // With debug logging on, the whole body is logged; otherwise only a fixed success
                // note is logged.
                if (FHCommonParams.isDebugLog()) {
                    addEvent(response);
                } else {
                    addEvent("请求成功");
                }
                addCallBack(FHCallBack.FH_VIDEO_SUCCESS, "" + response);
            } else if (fhBaseBean.getErrcode().equals("40086")) {
                return;
            } else{
                addError(response);
                // The message is errMsg followed by the errcode in parentheses: errMsg "timeout"
                // with errcode "5" gives "timeout(5)".
                addCallBack(FHCallBack.FH_VIDEO_ERROR, fhBaseBean.getErrMsg() + "(" + fhBaseBean.getErrcode() + ")");
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the callbacks. If onSuccess throws, the same
            // listener then receives onError as well.
            addError("" + e.toString());
            addCallBack(FHCallBack.FH_VIDEO_ERROR, FHContents.getFhLiveHttpError());
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

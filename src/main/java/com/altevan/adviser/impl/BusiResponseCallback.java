/*
 * Turns a plain (unencrypted) string HTTP response into business callbacks. A reply with errcode
 * "0" goes to onSuccess with the raw body, and errcode "40086" is dropped without any callback.
 * Any other code, a parse failure or a network error goes to onError with a message. An event
 * callback, when present, also receives an event code and the same text.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHCallBack;
import com.altevan.fhcommon.bean.FHBaseBean;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 不加密的业务回调
 */

public final class BusiResponseCallback extends StringCallback {
    private FHCallBack eventCallBack;
    /**
     * Label put in error log lines; empty unless a caller sets it.
     */
    public String tag = "";
    private FHBusiCallBack busiCallBack;

    public BusiResponseCallback() {
    }

    public BusiResponseCallback(FHBusiCallBack callBack) {
        busiCallBack = callBack;
    }

    private void logError(String error) {
        FHLog.addLog("[服务器交互] [error] " + tag + "：" + error);
    }

    /**
     * Each outcome goes to the business callback first and then to the event callback; only
     * FH_VIDEO_SUCCESS counts as success.
     */
    private void dispatchEvent(int event,String eventDesc){
        if (event == FHCallBack.FH_VIDEO_SUCCESS) {
            notifySuccess(eventDesc);
        } else {
            notifyError(eventDesc);
        }
        if (eventCallBack != null) {
            eventCallBack.onEvent(event, eventDesc);
        }
    }
    private void notifyError(String error) {
        if (busiCallBack != null) {
            busiCallBack.onError(error);
        }
    }

    private void notifySuccess(String result){
        if(busiCallBack !=null){
            busiCallBack.onSuccess(result);
        }
    }

    /**
     * 网络请求失败
     * @param call
     * @param e
     * @param id
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        logError(e.toString()+"");
        dispatchEvent(FHCallBack.FH_VIDEO_INTERNET_ERROR,FHContents.getFhLiveInternetAbnormal());
    }

    /**
     * 服务器异常可拿到异常的code信息提示给用户
     * @param response
     * @param id
     */
    @Override
    public void onResponse(Object response, int id) {
        String res=(String) response;
        try {
            FHBaseBean fhBean = GsonUtil.getBean(res, FHBaseBean.class);
            if (fhBean != null && fhBean.getErrcode().equals("0")) {
                //请求成功
                dispatchEvent(FHCallBack.FH_VIDEO_SUCCESS,String.valueOf(res));

            } else if (fhBean.getErrcode().equals("40086")) {
                //40086 不回调
            } else {
                logError(res);
                // Error text is the message followed by the code in parentheses, e.g. errMsg
                // "busy" with errcode "500" gives "busy(500)".
                dispatchEvent(FHCallBack.FH_VIDEO_ERROR,fhBean.getErrMsg() + "(" + fhBean.getErrcode() + ")");
            }
        } catch (Exception e) {
            // Exceptions during parsing or in the callbacks are logged and reported as the generic
            // HTTP error.
            logError(e.toString()+"");
            dispatchEvent(FHCallBack.FH_VIDEO_ERROR,FHContents.getFhLiveHttpError());
        }
    }
}

/*
 * Bundles the name of a private API call with its parameter object and the callback to notify, so
 * the three travel together as one value.
 */
package com.altevan.bean;

import com.altevan.fhcommon.FHBusiCallBack;

import java.io.Serializable;

public class FHPrivApiInfo implements Serializable
{

    /**
     * 调用的私有方法
     */
    private String      api;
    /**
     * 私有方法的参数类
     */
    private FHPrivApiParams   params;
    /**
     * 回调接口
     */
    private FHBusiCallBack    callBack;

    /**
     * Leaves api, params and callBack null until the setters run.
     */
    public FHPrivApiInfo(){

    }

    /**
     * Stores the three references as given, without copying or null checks.
     */
    public FHPrivApiInfo(String api, FHPrivApiParams params, FHBusiCallBack callBack) {
        this.api = api;
        this.params = params;
        this.callBack = callBack;
    }

    public String getApi() {
        return api;
    }

    public FHBusiCallBack getCallBack() {
        return callBack;
    }

    public FHPrivApiParams getParams() {
        return params;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCallBack(FHBusiCallBack callBack) {
        this.callBack = callBack;
    }

    public void setParams(FHPrivApiParams params) {
        this.params = params;
    }
}

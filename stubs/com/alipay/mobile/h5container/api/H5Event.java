/* Stand-in for mPaaS H5 container (Nebula): one JSAPI call or event: action, params and the node (page) it came from. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class H5Event {

    public enum Error {
        NONE(0, ""),
        NOT_FOUND(1, "接口不存在"),
        INVALID_PARAM(2, "参数错误"),
        UNKNOWN_ERROR(3, "未知错误"),
        FORBIDDEN(4, "无权调用");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int code() {
            return code;
        }

        public String message() {
            return message;
        }
    }

    private String action;
    private JSONObject param;
    private H5CoreNode target;
    private String type = "call";
    private String id;
    private boolean keepCallback;
    private String eventSource;
    private boolean dispatcherOnWorkerThread;

    public H5Event() {
    }

    public H5Event(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParam() {
        if (param == null) {
            param = new JSONObject();
        }
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public void setTarget(H5CoreNode target) {
        this.target = target;
    }

    public H5Page getH5page() {
        return target instanceof H5Page ? (H5Page) target : null;
    }

    /** The activity that shows the page the call came from, or null. */
    public Activity getActivity() {
        H5Page page = getH5page();
        if (page != null && page.getContext() != null) {
            Context context = page.getContext().getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    public static class Builder {

        private final H5Event event = new H5Event();

        public Builder action(String action) {
            event.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            event.param = param;
            return this;
        }

        public Builder target(H5CoreNode target) {
            event.target = target;
            return this;
        }

        public Builder type(String type) {
            event.type = type;
            return this;
        }

        public Builder id(String id) {
            event.id = id;
            return this;
        }

        public Builder keepCallback(boolean keepCallback) {
            event.keepCallback = keepCallback;
            return this;
        }

        public Builder eventSource(String eventSource) {
            event.eventSource = eventSource;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            event.dispatcherOnWorkerThread = onWorkerThread;
            return this;
        }

        public H5Event build() {
            return event;
        }
    }
}

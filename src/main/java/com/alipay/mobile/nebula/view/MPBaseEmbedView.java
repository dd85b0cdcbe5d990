/*
 * Gives embedded views an empty default for each H5BaseEmbedView callback, so subclasses override
 * only what they need. onCreate is final: it runs the base setup and then the onEmbedViewCreate
 * hook. initElementId fixes an element id, which sendEventToTiny then puts into each event it
 * sends over the page's bridge.
 */
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class MPBaseEmbedView extends H5BaseEmbedView {
    /**
     * Set once through initElementId; while it is empty, sendEventToTiny refuses to send.
     */
    protected String elementId;

    public void onEmbedViewCreate(Context context, H5Page h5Page) {
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String mType, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String mType, Map<String, String> params, String[] name, String[] value) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String mType, Map<String, String> params, int reason) {
    }

    @Override
    public void onWebViewDestory() {
    }

    @Override
    public void onWebViewPause() {
    }

    @Override
    public void onWebViewResume() {
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext) {
    }

    /**
     * Final, so the base setup in super.onCreate always runs before the subclass hook.
     */
    @Override
    public final void onCreate(Context context, H5Page h5Page) {
        super.onCreate(context, h5Page);
        onEmbedViewCreate(context, h5Page);
    }

    /**
     * The default returns null, meaning no view; subclasses supply one.
     */
    @Override
    public View getView(int width, int height, String viewId, String mType, Map<String, String> params) {
        return null;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String mType, Map<String, String> params) {
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
    }

    /**
     * Keeps the first non-empty id; an empty or null argument leaves the field empty, so a later
     * call can still set it. Synchronized so that two concurrent first calls cannot both write.
     */
    public synchronized void initElementId(String elementId) {
        if (TextUtils.isEmpty(this.elementId)) {
            this.elementId = elementId;
        }
    }

    public Context getContext() {
        return this.mContext.get();
    }

    public H5Page getPage() {
        return this.mH5Page.get();
    }

    /**
     * Returns false without sending when the page, element id, event name or data is missing.
     * Example: id "map1" and event "tap" send
     * {"data":{"element":"map1","eventName":"tap","data":data}} on the custom-event channel with
     * no callback.
     */
    public boolean sendEventToTiny(String eventName, JSONObject data) {
        H5Page page = getPage();
        if (page == null || TextUtils.isEmpty(this.elementId) || TextUtils.isEmpty(eventName) || data == null) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("element", this.elementId);
        jsonObject.put("eventName", eventName);
        jsonObject.put("data", data);
        JSONObject wrapper = new JSONObject();
        wrapper.put("data", jsonObject);
        page.getBridge().sendToWeb("nbcomponent.mpaasComponent.customEvent", wrapper, null);
        return true;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String mType, Map<String, String> params) {
        return null;
    }

    @Override
    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }
}

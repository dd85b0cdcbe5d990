/* Stand-in for mPaaS H5 container (Nebula): a native view embedded in a page; keeps its context and page weakly. */
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class H5BaseEmbedView {

    protected WeakReference<Context> mContext = new WeakReference<Context>(null);
    protected WeakReference<H5Page> mH5Page = new WeakReference<H5Page>(null);

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<Context>(context);
        mH5Page = new WeakReference<H5Page>(h5Page);
    }

    public abstract View getView(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract View getSpecialRestoreView(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract Bitmap getSnapshot(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract void triggerPreSnapshot();

    public abstract void onEmbedViewAttachedToWebView(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract void onEmbedViewDestory(int width, int height, String viewId, String mType, Map<String, String> params);

    public abstract void onEmbedViewParamChanged(int width, int height, String viewId, String mType, Map<String, String> params, String[] name, String[] value);

    public abstract void onEmbedViewVisibilityChanged(int width, int height, String viewId, String mType, Map<String, String> params, int reason);

    public abstract void onWebViewResume();

    public abstract void onWebViewPause();

    public abstract void onWebViewDestory();

    public abstract void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext);

    public abstract void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext);
}

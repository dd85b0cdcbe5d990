/*
 * Decides which H5 page requests take this HTTP path and runs them off the caller's thread.
 * onHandler asks containUrl whether the URL's host appears in the MP_GM_H5 config list. For
 * accepted requests, onH5DataSend wraps a GMH5HttpWorkerImpl in a FutureTask, submits it to the
 * shared H5 executor and returns that same task, whose get() blocks until the worker finishes.
 */
package com.aliyun.sressl.gm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.concurrent.TaskExecutorManager;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.aliyun.sressl.api.H5DataCallback;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public class GMDataCallbackImpl implements H5DataCallback {
    public static boolean containUrl(String url) {
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (provider != null) {
            String config = provider.getConfig("MP_GM_H5");
            H5Log.d(GMSSL.TAG, "MP_GM_H5 " + config);
            if (!TextUtils.isEmpty(config) ) {
                JSONArray host = H5Utils.parseArray(config);
                String mHost = H5UrlHelper.getHost(url);// 获得 www.xx.com
                if (host != null && host.contains(mHost)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public Future<Response> onH5DataSend(Context context, H5HttpUrlRequest request) {
        LoggerFactory.getTraceLogger().debug("TaiLongH5DataCallbackImpl", "onH5DataSend " + request.getUrl());
        GMH5HttpWorkerImpl httpWorker = new GMH5HttpWorkerImpl(context, request);
        FutureTask<Response> localTask = new FutureTask<>(httpWorker);
        ThreadPoolExecutor h5Executor = TaskExecutorManager.getInstance(context).getH5Executor();
        h5Executor.submit(localTask);
        return localTask;
    }

    @Override
    public boolean onHandler(String s) {
        if (containUrl(s)) {
            return true;
        }
        return false;
    }
}

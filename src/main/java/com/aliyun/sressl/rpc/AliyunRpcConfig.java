/*
 * Supplies the RPC library's configuration with a server URL, a shared transport and an app key
 * read from the manifest. getUrl tries the URL from LiteUtils.getMpaasapi only for operation types
 * in the static whitelist, and falls back to the gateway URL from ReadSettingServerUrl when that
 * yields nothing. getTransport creates one SslHttpTransport on first use and shares it through a
 * static field. getAppKey reads the "appkey" meta-data entry and returns an empty string when it
 * is missing or cannot be read.
 */
package com.aliyun.sressl.rpc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcDefaultConfig;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

import static com.aliyun.sressl.rpc.RpcInit.TAG;

public final class AliyunRpcConfig extends RpcDefaultConfig {
    /**
     * Operation types that may use the URL from LiteUtils.getMpaasapi instead of the gateway URL;
     * the list is public and mutable, so entries added elsewhere also take effect, and matching is
     * an exact, case-sensitive contains.
     */
    static public List<String> mpaasWhiteList = new ArrayList<String>();
    static {
        mpaasWhiteList.add("com.alipay.lbs.reverse");
        mpaasWhiteList.add("com.alipay.lbs.reverse.all");
        mpaasWhiteList.add("alipay.client.getUnionResource");
        mpaasWhiteList.add("alipay.client.updateVersion");

        mpaasWhiteList.add("alipay.client.switches.all.get.afterloginPb");

        mpaasWhiteList.add("alipay.mobilelbs.stepcounter.upload");
        mpaasWhiteList.add("alipay.mobilelbs.stepcounter.query");

        mpaasWhiteList.add("alipay.mobilelbs.stepcounter.pb.upload");
        mpaasWhiteList.add("alipay.mobilelbs.stepcounter.pb.query");

        mpaasWhiteList.add("alipay.client.yunpushcore.bind");
        mpaasWhiteList.add("alipay.client.yunpushcore.unbind");
        mpaasWhiteList.add("alipay.client.yunpushore.device.report");

        mpaasWhiteList.add("alipay.mcdp.space.initSpaceInfo");
        mpaasWhiteList.add("alipay.mcdp.space.querySpaceInfo");
    }

    private Context mContext;
    public static  SslHttpTransport transport;
    public AliyunRpcConfig(Context context) {
        this.mContext = context;
    }

    @Override
    public final String getUrl() {
        String url = null;
        // Only whitelisted operation types try the alternate URL; a null result from getMpaasapi
        // still falls through to the gateway lookup below.
        if (mpaasWhiteList.contains(operationType)) {
            url = LiteUtils.getMpaasapi(this.mContext);
        }

        LoggerFactory.getTraceLogger().debug(TAG, "mpaas_url = " + url);
        if (url == null) {
            url = ReadSettingServerUrl.getInstance().getGWFURL(this.mContext);
        }
        return url;
    }

    @Override
    public final Transport getTransport() {
        // Built on the first call and kept in a static field, so every config instance returns the
        // same transport, created with the context of whichever instance asked first.
        if(transport == null) {
            transport = new SslHttpTransport(this.mContext);
        }
        return transport;
    }

    @Override
    public final String getAppKey() {
        String key = "";
        try {
            // GET_META_DATA is required for metaData to be filled; when the app has no meta-data
            // the bundle is null, and the resulting exception is caught below, giving an empty
            // key.
            ApplicationInfo app = this.mContext.getPackageManager().getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            if ((key = bundle.getString("appkey")) != null && !TextUtils.isEmpty(key)) {
                LogCatUtil.info("DefaultConfig", "Get appkey=[" + key + "] from metaData.");
                return key;
            } else {
                LogCatUtil.info("DefaultConfig", "Not exist appkey in metaData.");
                return "";
            }
        } catch (Exception e) {
            LogCatUtil.warn("DefaultConfig", e);
            return "";
        }
    }

    /**
     * Compared against the whitelist in getUrl.
     */
    String operationType = null;
    @Override
    public final void giveResponseHeader(String operationType, HttpUrlHeader headers) {
        super.giveResponseHeader(operationType, headers);
    }
}

/*
 * Assembles the cube engine's user agent in layers. It starts from a base browser token, either a
 * synthesized Mozilla string or the trimmed system web UA, then adds an optional channel tweak and
 * fixed Nebula SDK tags. App details come from a UA provider or, without one, from appendAppInfo
 * plus an optional H5AliPayUaProvider. NebulaX and cube engine info close the string. Providers
 * are looked up from Nebula's provider manager on each call and a missing one is skipped; any
 * exception during assembly yields an empty string.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5AliPayUaProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.AccessibilityUtil;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.antfin.cube.platform.api.CKEnvironment;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserAgentBuilder {

    /**
     * mockChrome picks buildMozillaUa over the system default web UA as the base; a successful
     * result ends with a space.
     */
    public static String buildUserAgent(Context context, Bundle startParams, boolean mockChrome) {
        try {
            String ua;
            if (mockChrome) {
                ua = buildMozillaUa(context);
            } else {
                ua = getDefaultWebUserAgent(context);
            }
            H5ChannelProvider channelProvider = (H5ChannelProvider) Nebula.getProviderManager().getProvider(H5ChannelProvider.class.getName());
            String channel = "default";
            if (channelProvider != null) {
                channel = channelProvider.getChannelId();
            }
            /*模拟webkit版本，并追加ChannelId*/
            if ("5136".equals(channel)) {
                //上报的ua为chrome的webkit版本
                ua = ua.replace("534.30", "537.36");
                ua = ua + " AlipayChannelId/" + channel;
            }

            ua += " NebulaSDK/1.8.100112 Nebula";

            H5UaProvider uaPrd = (H5UaProvider) Nebula.getProviderManager().getProvider(H5UaProvider.class.getName());
            String myUa;
            H5AliPayUaProvider h5AliPayUaProvider = (H5AliPayUaProvider) Nebula.getProviderManager().getProvider(H5AliPayUaProvider.class.getName());

            // A UA provider builds the whole app part itself; appendAppInfo and H5AliPayUaProvider
            // are used only when it is absent.
            if (null != uaPrd) { //如果UaProvider存在，由UaProvider完善ua信息
                myUa = uaPrd.getUa(ua);
            } else { //不存在provider的情况下，才在这里进行ua的进一步扩展
                myUa = appendAppInfo(ua, startParams);
                if (null != h5AliPayUaProvider) {
                    myUa = h5AliPayUaProvider.getUa(myUa);
                }
            }
            myUa = myUa + " NebulaX/1.0.0 " + CKEnvironment.getCubeUaInfo() + " ";
            H5Log.d("NebulaXEngine.UAUtil", "set final ua " + myUa);
            return myUa;
        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "setUserAgent exception", e);
        }
        return "";
    }

    /**
     * Produces a string like Mozilla/5.0 (os; U; Android release; lang-COUNTRY; model
     * Build/display) from system properties and Build fields. On Android N and later the locale is
     * the first of the configured list; before N it is the single configured locale.
     */
    private static String buildMozillaUa(Context context) {
        // os
        String os = System.getProperty("os.name");
        // locale
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        // model
        String model = Build.MODEL;
        // androidVer
        String androidVer = Build.VERSION.RELEASE;
        // androidBuild
        String androidBuild = Build.DISPLAY;

        return String.format("Mozilla/5.0 (%s; U; Android %s; %s; %s Build/%s)",
                os, androidVer, lang, model, androidBuild);
    }

    /**
     * Prefers NXUcService's default UA when the service and context exist, falling back to
     * WebSettings. It keeps only the leading Mozilla token with its first parenthesised group, so
     * Mozilla/5.0 (Linux; Android 10; X) AppleWebKit/537.36 becomes Mozilla/5.0 (Linux; Android
     * 10; X). With no match the whole system UA is used, and with no system UA the result is
     * empty.
     */
    private static String getDefaultWebUserAgent(Context context) {
        String castSystemAgent = null;
        // 获取系统提供的agent
        NXUcService ucService = NXProxy.get(NXUcService.class);
        if (ucService != null && context != null) {
            castSystemAgent = ucService.getDefaultUserAgent(context.getApplicationContext());
        }
        if (TextUtils.isEmpty(castSystemAgent)) {
            castSystemAgent = WebSettings.getDefaultUserAgent(context);
        }
        String ua = "";
        if (!TextUtils.isEmpty(castSystemAgent)) {
            // [?<=(] is a character class matching any one of those four characters, so the token
            // after the space must open with one of them, normally the parenthesis.
            Pattern pattern = Pattern.compile("Mozilla/[\\S]+ [?<=(][^)]+[)]");
            Matcher matcher = pattern.matcher(castSystemAgent);
            if (matcher.find()) {
                ua = matcher.group(0).trim();
            }
            if (TextUtils.isEmpty(ua)) {
                ua = castSystemAgent;
            }
        }
        return ua;
    }

    /**
     * Appends screen, network and app details to originUa; an exception while reading display
     * metrics only drops the screen part.
     */
    private static String appendAppInfo(String originUa, Bundle startParams) {
        Context mContext = H5Environment.getContext();
        String screenInfo = "";
        // 追加设备信息
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            if (dm != null) {
                float density = dm.density;
                // Sizes are in dp, pixels divided by density and rounded: 1080 by 2340 pixels at
                // density 3.0 give 360|780, then |3.0.
                int widthPixel = Math.round(dm.widthPixels / density);
                int heightPixel = Math.round(dm.heightPixels / density);

                // Enabled accessibilities, when reported, go right after the density inside the
                // same parentheses.
                if (AccessibilityUtil.getEnabledAccessibilities() != null) {
                    screenInfo = new StringBuilder().append(" AlipayDefined(nt:").append(H5NetworkUtil.getInstance().getNetworkString())
                            .append(",ws:").append(widthPixel).append("|").append(heightPixel)
                            .append("|").append(density).append(AccessibilityUtil.getEnabledAccessibilities()).append(")").toString();
                } else {
                    screenInfo = new StringBuilder().append(" AlipayDefined(nt:").append(H5NetworkUtil.getInstance().getNetworkString())
                            .append(",ws:").append(widthPixel).append("|").append(heightPixel)
                            .append("|").append(density).append(")").toString();
                }
            }
        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "exception detail", e);
        }

        // 追加阿里app信息
        H5EnvProvider h5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
        String productVersion = "";
        String language = "";
        boolean isConcaveScreen = false;
        if (h5EnvProvider != null) {
            productVersion = h5EnvProvider.getProductVersion();
            language = h5EnvProvider.getLanguage();
            isConcaveScreen = h5EnvProvider.isConcaveScreen();
        }

        // productVersion appears in both tags and language follows it with no separator; all three
        // stay empty without an H5EnvProvider.
        String aliAppInfo = new StringBuilder().append(originUa).append(screenInfo)
                .append(" AliApp(AP/").append(productVersion).append(") AlipayClient/").append(productVersion).append(language).toString();

        if (shouldUseStatusBar(startParams)) {
            aliAppInfo = new StringBuilder().append(aliAppInfo).append(" useStatusBar/true").toString();
        }

        // The concave-screen flag is written either way, so the UA carries it even without a
        // provider.
        if (isConcaveScreen) {
            aliAppInfo = new StringBuilder().append(aliAppInfo).append(" isConcaveScreen/true").toString();
        } else {
            aliAppInfo = new StringBuilder().append(aliAppInfo).append(" isConcaveScreen/false").toString();
        }

        // 调试环境下追加ProductType信息
        if (Nebula.DEBUG) {
            H5AppProvider h5AppProvider = (H5AppProvider) H5ProviderManagerImpl.getInstance().getProvider(H5AppProvider.class.getName());
            if (null == h5AppProvider) {
                H5Log.e("NebulaXEngine.UAUtil", "failed to get app info!");
            } else {
                JSONObject hostJson = H5Utils.parseObject(H5Utils.getString(startParams, "host"));
                if (hostJson != null && !hostJson.isEmpty()) {
                    String rpcUrl = null;
                    if (h5EnvProvider != null) {
                        rpcUrl = h5EnvProvider.getRpcUrl();
                    }
                    String productType;
                    if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("qa-gateway.example")) {
                        productType = "test";
                    } else if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("preview-gateway.example")) {
                        productType = "rc";
                    } else {
                        productType = "dev";
                    }
                    aliAppInfo = new StringBuilder().append(aliAppInfo).append(" ProductType/").append(productType).toString();
                    H5Log.d("NebulaXEngine.UAUtil", new StringBuilder("debug ua").append(aliAppInfo).toString());
                } else {
                    H5Log.w("NebulaXEngine.UAUtil", "can't parse host parameter as json");
                }
            }
        }

        return aliAppInfo;
    }

    /**
     * Status bar use needs both platform and configuration support, and is off when the
     * transparent start parameter is true; a missing parameter counts as false.
     */
    private static boolean shouldUseStatusBar(Bundle startParams) {
        boolean transparent = H5Utils.getBoolean(startParams, "transparent", false);
        return H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport() && !transparent;
    }
}

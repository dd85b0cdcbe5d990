/*
 * Rewrites the host of app package URLs to a host read from the manifest key mds.host.map. It
 * works either across a whole preset JSON stream or on a single AppInfo. Both mapMdsHost overloads
 * first call initMdsHost, which caches the manifest value in static state for the life of the
 * process. replaceHost keeps the path of each URL and swaps only the scheme-plus-host part. The
 * stream variant parses the JSON, edits matching entries of its data array in place and serializes
 * the result; on an exception it logs and returns inputStream as it stands.
 */
package com.mpaas.nebula.adapter.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ata文件 Mds的host替换类
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public class MdsHostMapUtil {
    private static final String TAG_MDS_HOST_MAP = "PresetMdsHostMap";
    /**
     * Set after the first lookup even when the manifest has no value, so a missing key is not
     * looked up again.
     */
    private static boolean hasInitMdsHost = false;
    private static String mdsHost = "";

    /**
     * 替换Ata文件中的host
     * @param context
     * @param inputStream
     */
    public static InputStream mapMdsHost(Context context, InputStream inputStream) {
        if (context == null) {
            return inputStream;
        }

        initMdsHost(context);
        if (TextUtils.isEmpty(mdsHost) || inputStream == null) {
            return inputStream;
        }
        // The configured host is prepended verbatim to the URL path by replaceHost, so it must
        // carry its own scheme; otherwise nothing is mapped.
        if (!mdsHost.startsWith("http")) {
            LoggerFactory.getTraceLogger().error(TAG_MDS_HOST_MAP, "mds host map failed: host mast start with \"http\"");
            return inputStream;
        }
        try {
            boolean hasMap = false;
            LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host: " + mdsHost);

            // Line breaks are dropped while reading, which JSON parsing tolerates because they
            // only act as whitespace between tokens.
            String presetJSON = getFromAssets(inputStream);
            JSONObject appResJO = H5Utils.parseObject(presetJSON);
            JSONArray dataList = H5Utils.getJSONArray(appResJO, "data", null);
            for(int i = 0; i < dataList.size(); i++) {
                AppInfo appInfo = null;
                try {
                    if (dataList.get(i) instanceof JSONObject) {
                        // toAppInfo only supplies typed fields for comparison; the edits are put
                        // into the JSONObject itself, so appResJO carries them.
                        appInfo = H5AppUtil.toAppInfo((JSONObject)dataList.get(i));
                    } else {
                        H5Log.d(TAG_MDS_HOST_MAP, "dataList.get(index) is not JSONObject");
                    }
                } catch (Exception e) {
                    H5Log.e(TAG_MDS_HOST_MAP, e);
                }
                if (appInfo == null) {
                    H5Log.d(TAG_MDS_HOST_MAP, "appInfo == null continue ");
                    continue;
                }

                String newPackageUrl = replaceHost(appInfo.package_url, mdsHost);
                // Only a non-empty result that differs from the original counts as a mapping; for
                // example, a URL with no slash after its host comes back unchanged and is skipped.
                if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(appInfo.package_url)) {
                    ((JSONObject) dataList.get(i)).put("package_url", newPackageUrl);

                    LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host map package_url: " + newPackageUrl);
                    hasMap = true;
                }

                String newFallbackBaseUrl = replaceHost(appInfo.fallback_base_url, mdsHost);
                if (!TextUtils.isEmpty(newFallbackBaseUrl) && !newFallbackBaseUrl.equals(appInfo.fallback_base_url)) {
                    ((JSONObject) dataList.get(i)).put("fallback_base_url", newFallbackBaseUrl);
                    LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host map fallback_base_url: " + newFallbackBaseUrl);
                    hasMap = true;
                }

            }

            // When nothing changed, the original text is wrapped again instead of re-serialized,
            // because getFromAssets has already consumed the caller's stream.
            if (!hasMap || appResJO == null) {
                return new ByteArrayInputStream(presetJSON.getBytes("UTF-8"));
            }

            inputStream = new ByteArrayInputStream(appResJO.toString().getBytes("UTF-8"));
            LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host map success: " + mdsHost);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG_MDS_HOST_MAP, "mds host map failed: " + e);
        }
        return inputStream;
    }

    /**
     * Applies the same rewrite directly to the fields of one AppInfo, mutating the object passed
     * in instead of returning a new one.
     */
    public static void mapMdsHost(Context context, AppInfo appInfo) {
        if (context == null) {
            return;
        }

        initMdsHost(context);
        if (TextUtils.isEmpty(mdsHost) || appInfo == null) {
            return;
        }

        String newPackageUrl = replaceHost(appInfo.package_url, mdsHost);
        if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(appInfo.package_url)) {
            appInfo.package_url = newPackageUrl;
            LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host map package_url: " + newPackageUrl);
        }

        String newFallbackBaseUrl = replaceHost(appInfo.fallback_base_url, mdsHost);
        if (!TextUtils.isEmpty(newFallbackBaseUrl) && !newFallbackBaseUrl.equals(appInfo.fallback_base_url)) {
            appInfo.fallback_base_url = newFallbackBaseUrl;
            LoggerFactory.getTraceLogger().debug(TAG_MDS_HOST_MAP, "mds host map fallback_base_url: " + newFallbackBaseUrl);
        }

    }

    private static void initMdsHost(Context context) {
        // 初始化替换host
        if (!hasInitMdsHost) {
            mdsHost = MpaasPropertiesUtil.getKeyFromManifest(context, "mds.host.map");
            hasInitMdsHost = true;
        }
    }


    /**
     * Uses the platform default charset. On any read error the result is an empty string, not the
     * partial content, because result is assigned only after the loop.
     */
    private static String getFromAssets(InputStream inputStream) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder sb = new StringBuilder(1000);
            while((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e){
            H5Log.e(TAG_MDS_HOST_MAP, e);
        }
        return result;
    }


    private static String replaceHost(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return url;
        }

        String urlTemp;
        if(url.startsWith("http://")) {
            urlTemp = url.substring("http://".length());
        } else if(url.startsWith("https://")) {
            urlTemp = url.substring("https://".length());
        } else{
            return url;
        }

        int urlIndex = urlTemp.indexOf("/");
        if(urlIndex >= 0) {
            urlTemp = urlTemp.substring(urlIndex);

            if(host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }

            url = host + urlTemp;
        }

        return url;
    }

}

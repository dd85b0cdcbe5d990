/*
 * H5 bridge plugin that answers the getMpaasInfo action with a JSON object holding tinyAppId,
 * appKey, workspaceId and, when one is found, a channel list. onPrepare subscribes the filter to
 * that action. handleEvent claims only that action and hands off to getMPaaSInfo, which reads on
 * the IO executor and replies asynchronously through the bridge context. The channel list is read
 * from channel.txt, served by the page session's web content provider, with one entry per
 * non-empty line.
 */
package com.mpaas.nebula.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.UnsupportedEncodingException;

/**
 * 获取MPaaSInfo
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public class MPMPaaSInfoPlugin extends H5SimplePlugin {
    private static final String TAG = "MPaaSInfoPlugin";

    public static final String API = "getMpaasInfo";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(API);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        boolean ret = false;
        // Other actions return false and are left unhandled by this plugin.
        if (API.equals(action)) {
            H5Log.d(TAG, "get action: " + API);
            getMPaaSInfo(event, context);
            ret = true;
        }
        return ret;
    }

    private void getMPaaSInfo(final H5Event event, final H5BridgeContext context) {
        // Work moves to the IO executor because reading channel.txt is stream I/O;
        // sendBridgeResult is therefore called from that executor thread, not the caller's.
        H5Utils.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {

                // Starts as an empty string when the event has no page or page data, so the
                // tinyAppId key is still put in the reply.
                String tinyAppId = "";
                if (event.getH5page() != null && event.getH5page().getPageData() != null) {
                    tinyAppId = event.getH5page().getPageData().getAppId();
                }

                Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                String appKey = MpaasPropertiesUtil.getAppKey(applicationContext);
                String workspaceId = MpaasPropertiesUtil.getWorkSpaceId(applicationContext);
                JSONArray channelJSONArr = null;
                if (event.getH5page() != null && event.getH5page().getSession() != null) {

                    H5Session session = event.getH5page().getSession();

                    H5ContentProvider provider = session.getWebProvider();
                    // A null response means no channel.txt was served; channel is then left out of
                    // the reply.
                    WebResourceResponse webResourceResponse = provider.getContentByPath("channel.txt");
                    if (webResourceResponse != null) {
                        try {
                            byte[] bytes = H5IOUtils.inputToByte(webResourceResponse.getData());
                            if (bytes != null) {
                                String channelString = new String(bytes, "utf-8");
                                if (!TextUtils.isEmpty(channelString)) {
                                    LogCatUtil.debug(TAG, "getMPaaSInfo channelString: " + channelString);
                                    // Splits on \n only. For "a\n\nb\n", split gives [a, "", b]
                                    // because trailing empty strings are dropped, and the empty
                                    // middle entry is skipped, giving [a, b]. A \r from CRLF line
                                    // endings stays on each entry.
                                    String[] channelArray = channelString.split("\n");
                                    if (channelArray != null && channelArray.length > 0) {
                                        channelJSONArr = new JSONArray();
                                        for (String channelItem : channelArray) {
                                            if (!TextUtils.isEmpty(channelItem)) {
                                                channelJSONArr.add(channelItem);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Only the charset name can cause this exception; channel is then
                            // omitted, but the reply is still sent below.
                            H5Log.w(TAG, "channel string decode err");
                        }
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tinyAppId", tinyAppId);
                jsonObject.put("appKey", appKey);
                jsonObject.put("workspaceId", workspaceId);
                // The channel key is omitted rather than sent as null when no channel list was
                // built.
                if (channelJSONArr != null) {
                    jsonObject.put("channel", channelJSONArr);
                }
                context.sendBridgeResult(jsonObject);
            }
        });

    }
}

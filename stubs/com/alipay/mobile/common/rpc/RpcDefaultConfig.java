/* Stand-in for mPaaS's RPC settings: gateway URL, transport and app key, as an app's config subclass overrides them. */
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class RpcDefaultConfig {
    /** The gateway address (see ReadSettingServerUrl). */
    public String getUrl() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return ReadSettingServerUrl.getInstance().getGWFURL(agent == null ? null : agent.getApplicationContext());
    }

    /** No transport of its own: the RpcService sends with OkHttp. */
    public Transport getTransport() {
        return null;
    }

    public String getAppKey() {
        return "";
    }

    public void giveResponseHeader(String operationType, HttpUrlHeader headers) {
    }
}

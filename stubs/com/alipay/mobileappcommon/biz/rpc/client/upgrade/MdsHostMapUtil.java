/* Stand-in for mPaaS upgrade's download host mapping: when the manifest names a download host ("mds.host.map"), the response's download URL is moved to that host. */
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MdsHostMapUtil {
    public static void mapMdsHost(Context context, ClientUpgradeRes res) {
        if (context == null || res == null || TextUtils.isEmpty(res.downloadURL)) {
            return;
        }
        String host = MpaasPropertiesUtil.getKeyFromManifest(context, "mds.host.map");
        if (TextUtils.isEmpty(host) || !host.startsWith("http")) {
            return;
        }
        Uri url = Uri.parse(res.downloadURL);
        Uri mapped = Uri.parse(host);
        res.downloadURL = url.buildUpon().scheme(mapped.getScheme()).encodedAuthority(mapped.getEncodedAuthority())
                .build().toString();
    }
}

/*
 * Launches VIEW activities from either a plain URL or an intent: URI. Both force the BROWSABLE
 * category and clear the component and selector. Each method returns true whenever the URL is
 * non-empty and the context non-null, even if the launch fails, and false otherwise.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URISyntaxException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public final class UrlOpener {

    /**
     * 打开浏览器
     */
    public static boolean openBrowser(String url, Context context) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && null != context) {

            try {
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                i.setData(content_url);
                i.addCategory("android.intent.category.BROWSABLE");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With component and selector cleared, the system picks a handler by action, data
                // and category instead of any explicit target.
                i.setComponent(null);
                i.setSelector(null);
                context.startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set after the try block, so a caught launch failure still reports true.
            result = true;
        }
        return result;
    }

    /**
     * intent协议
     */
    public static boolean openIntentUri(String url, Context context) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && null != context) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The component and selector that parseUri read from the URI are discarded, so
                // only the action, data and categories decide which activity opens.
                intent.setComponent(null);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setSelector(null);
                context.startActivity(intent);

            } catch (URISyntaxException e) {
                // Only URISyntaxException is caught here; an exception thrown by startActivity
                // reaches the caller.
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }
}

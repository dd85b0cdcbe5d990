/*
 * Holds static web view configuration: a host whitelist that URLs are checked against and a fixed
 * version string, while init hands the Application to PLVUtils.
 */
package com.bravaza.mobilehub.video.live.config;

import android.app.Application;

import com.bravaza.mobilehub.video.live.utils.PLVUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PLVConfigManager {

    private static final String VERSION_CODE = "2.0.0";
    private static final String VERSION_NAME = "plvwebviewapp";
    /**
     * Evaluates to plvwebviewapp/2.0.0.
     */
    private static final String WEB_VIEW_VERSION = VERSION_NAME + "/" + VERSION_CODE;
    private static List<String> sWhitelist = new ArrayList<>(5);

    public static void init(Application context) {
        PLVUtils.init(context);
    }

    public static boolean isInWhiteList(String url) {
        boolean result = false;
        try {
            URL uri = new URL(url);
            String host = uri.getHost();
            result = sWhitelist.contains(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setHostWhiteList(List<String> whitelist) {
        // Clearing first makes this a replacement, not a merge; a null list throws after the old
        // entries are gone.
        sWhitelist.clear();
        sWhitelist.addAll(whitelist);
    }

    /**
     * @return 版本号
     */
    public static String getVersion() {
        return WEB_VIEW_VERSION;
    }

}

package com.bravaza.mobilehub.launcher.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppConstantsTest {

    /**
     * Nothing needs to listen on this port; only the strings are compared.
     */
    private static final String SERVER = "http://127.0.0.1:18181";

    static {
        // The setting is read when AppConstants is first used.
        System.setProperty("mobilehub.server", SERVER);
    }

    @Test
    public void everyAddressComesFromTheServerSetting() {
        assertEquals(SERVER, AppConstants.SERVER);
        String[] addresses = {AppConstants.GATEWAY, AppConstants.H5_URL, AppConstants.PIC_URL,
                AppConstants.PIC_UPLOAD_URL, AppConstants.SHOP_URL, AppConstants.LIVE_IP,
                AppConstants.DFP_SERVICE_URL, AppConstants.UNIONPAY_BIND_IP, AppConstants.payDebug,
                AppConstants.liveUrl};
        for (String address : addresses) {
            // The trailing "/" keeps a longer port such as 181810 from matching the prefix.
            assertTrue(address, address.startsWith(SERVER + "/"));
        }
        // AI_URL carries the server as a url parameter, so only its end is checked.
        assertTrue(AppConstants.AI_URL.endsWith("url=" + SERVER + "/speech"));
    }
}

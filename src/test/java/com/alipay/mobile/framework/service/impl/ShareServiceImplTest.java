package com.alipay.mobile.framework.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.android.shareassist.ShareAssistApp;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.quinox.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A WeChat share (type 8) handed to the share service goes through the first commit's
 * ShareServiceImpl and the share app ShareAssistApp (app id 10000012) to WeixinApi, which builds
 * the request with the WeChat OpenSDK. There is no WeChat app on the test device, so WeixinApi
 * reports "client not installed" (40501) to the app's ShareActionListener; the content was made
 * shareable first (default title and link).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ShareServiceImplTest {
    /**
     * Integer fields distinguish "never called" (null) from a value of 0.
     */
    private Integer completedType;
    private Integer failedType;
    private ShareException failure;

    @Test
    public void weixinShareEndsAtTheWeChatClientCheck() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Registers the share app under its id so the share service can start it.
        context.registerApp("10000012", ShareAssistApp.class.getName());
        Robolectric.buildActivity(Activity.class).setup();
        ShareService shareService = context.findServiceByInterface(ShareService.class.getName());
        assertTrue(shareService instanceof ShareServiceImpl);
        // Test credentials. Only the client check is reached, so they are never sent anywhere.
        shareService.initWeixin("wx-test-app", "wx-test-secret");
        shareService.setShareActionListener(new ShareService.ShareActionListener() {
            @Override
            public void onComplete(int shareType) {
                completedType = shareType;
            }

            @Override
            public void onException(int shareType, ShareException shareError) {
                failedType = shareType;
                failure = shareError;
            }
        });
        ShareContent content = new ShareContent();
        content.setContentType("image");
        content.setImage(new byte[]{1, 2, 3});

        // Nothing is idled afterwards, so the whole share path must report synchronously.
        shareService.silentShare(content, 8, "test");

        // Only the failure callback may fire.
        assertNull(completedType);
        assertEquals(Integer.valueOf(8), failedType);
        assertNotNull(failure);
        assertEquals(40501, failure.getStatusCode());
        // The default title shows the content was completed before the client check failed.
        assertEquals("分享一下", content.getTitle());
        assertNotNull(content.getUrl());
    }
}

package com.allenix.tzpaylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowCashierActivityTest {

    @Test
    public void cashierPagesStayInTheViewAndOtherSitesOpenOutside() {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        CashierManager.getInstance().init(new PayRequestConfig.Builder()
                .setContext(shop)
                .setTzPay(obj -> { })
                .setCashierWebUrl("https://cashier.example/pay/index.html")
                .builder());
        CashierManager.getInstance().launchPayment(
                "{\"orderFlowNo\":\"P001\",\"payReturnUrl\":\"https://shop.example/back\"}", status -> { });
        ShowCashierActivity activity = Robolectric.buildActivity(ShowCashierActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.showWb);
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();

        client.shouldOverrideUrlLoading(webView, "https://cashier.example/pay/result.html");
        assertEquals("https://cashier.example/pay/result.html", shadow.getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "https://shop.example/back");
        assertEquals("https://shop.example/back", shadow.getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "https://other.example/page");
        assertEquals("https://shop.example/back", shadow.getLastLoadedUrl());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.example/page", opened.getDataString());
    }
}

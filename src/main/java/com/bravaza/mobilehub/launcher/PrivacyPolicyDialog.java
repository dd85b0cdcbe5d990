/*
 * Full-screen dialog that shows the privacy policy in a WebView and forwards taps on its exit and
 * agree buttons to a listener. That listener must be set with setPrivacyPolicyListener before
 * either button is tapped. Agree dismisses the dialog first and then calls onAgree. Exit only
 * calls onExit and leaves the dialog open, so the listener decides what happens next.
 */
package com.bravaza.mobilehub.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PrivacyPolicyDialog extends AlertDialog {
    private OnPrivacyPolicyListener privacyPolicyListener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background and the decor padding lets the content reach the screen
        // edges.
        getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The size is applied through the attributes and again through setLayout, so the window
        // takes the full width and height.
        getWindow().setAttributes(layoutParams);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The layout must contain the webview, btn_exit and btn_agree ids looked up below, or
        // those lookups return null.
        setContentView(R.layout. activity_privacypolicy_befor);
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the loaded page, zoom is off, and the page is laid
        // out in a single column fitted to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm. SINGLE_COLUMN );
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl("file:android_asset/privace-policy-czb.html");

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyListener.onExit();
            }
        });

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already closing when the agreed
                // flow continues.
                dismiss();
                privacyPolicyListener.onAgree();
            }
        });
    }

    public void setPrivacyPolicyListener(OnPrivacyPolicyListener listener) {
        this.privacyPolicyListener = listener;
    }

    public interface OnPrivacyPolicyListener {
        void onAgree();

        void onExit();
    }
}

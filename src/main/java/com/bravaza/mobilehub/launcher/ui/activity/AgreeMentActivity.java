/*
 * Shows one agreement page in a WebView and reports the user's choice through the default EventBus
 * rather than an activity result. startAct packs the agreement and the trade model into the
 * intent. onCreate reads them back, titles the screen with the agreement name, styles the cancel
 * button for the theme and loads the agreement URL. Confirm and cancel each post an EventMessage
 * carrying the same Agrees object, with code 800001 or 800002, and then close the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 协议阅读页面
 */
public class AgreeMentActivity extends TzbBaseActivity implements View.OnClickListener {
    TradeConfirmationModel mTradeConfirmationModel;
    TradeConfirmationModel.Agrees agrees;
    private Button btnConfig;
    private Button btnCamcle;

    /**
     * Drives the loading dialog: it is shown when a page starts and hidden when it finishes, while
     * link handling defers to the default behaviour.
     */
    private WebViewClient webChromeClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideDialogLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showDialogLoading();
        }
    };

    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_lay);
        // Both extras must have been put by startAct; agrees is dereferenced at once for the title
        // and later for the URL.
        agrees = (TradeConfirmationModel.Agrees) getIntent().getSerializableExtra("agree");
        mTradeConfirmationModel = (TradeConfirmationModel) getIntent().getSerializableExtra("model");
        setTitleStyle(agrees.agreementName, false);
        btnConfig = findViewById(R.id.btn_config);
        btnCamcle = findViewById(R.id.btn_cancle);

        // The cancel button's drawable and text colour follow the current theme; the confirm
        // button keeps what the layout defines.
        if (ThemeUtils.isBlack()) {
            btnCamcle.setBackground(getResources().getDrawable(R.drawable.btn_quxiao_hj_bg));
            btnCamcle.setTextColor(getResources().getColor(R.color.black_color_B59452));
        } else {
            btnCamcle.setBackground(getResources().getDrawable(R.drawable.btn_quxiao_bg));
            btnCamcle.setTextColor(getResources().getColor(R.color.black));
        }

        mWebView = findViewById(R.id.webview);

        String urlAgreement = agrees.agreementUrl;
        mWebView.loadUrl(urlAgreement);
        mWebView.setWebViewClient(webChromeClient);
        btnConfig.setOnClickListener(this);
        btnCamcle.setOnClickListener(this);
    }

    /**
     * @param mModel 传入的对象
     */
    public static void startAct(Activity c, TradeConfirmationModel.Agrees agrees, TradeConfirmationModel mModel) {
        Intent intent = new Intent(c, AgreeMentActivity.class);
        intent.putExtra("agree", agrees);
        intent.putExtra("model", mModel);
        c.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_config://确定
                // Subscribers tell the two outcomes apart only by eventCode, 800001 here and
                // 800002 on cancel; the payload is the agreement that was shown.
                EventMessage<TradeConfirmationModel.Agrees> eventMessage = new EventMessage();
                eventMessage.eventCode = 800001;
                eventMessage.rpcResponse = agrees;
                EventBus.getDefault().post(eventMessage);
                AgreeMentActivity.this.finish();
                break;
            case R.id.btn_cancle://取消
                EventMessage<TradeConfirmationModel.Agrees> eventMessage2 = new EventMessage();
                eventMessage2.eventCode = 800002;
                eventMessage2.rpcResponse = agrees;
                EventBus.getDefault().post(eventMessage2);
                AgreeMentActivity.this.finish();
                break;
        }
    }
}

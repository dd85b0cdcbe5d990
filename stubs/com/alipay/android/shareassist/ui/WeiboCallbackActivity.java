/* Stand-in for mPaaS share's Weibo client share screen: shares the content through the first commit's WeiboNativeApi and reports the Weibo SDK's result to the share service's listener. */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.shareassist.api.WeiboNativeApi;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WeiboCallbackActivity extends Activity implements WbShareCallback {
    private final WeiboNativeApi weiboNativeApi = new WeiboNativeApi();
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareType = getIntent().getIntExtra("shareType", 4);
        ShareContent content = (ShareContent) getIntent().getSerializableExtra("ShareContent");
        weiboNativeApi.share(new ContextWrapper(this), content, new ShareService.ShareActionListener() {
            @Override
            public void onComplete(int type) {
                CallBackUtils.onSuccess(type);
            }

            @Override
            public void onException(int type, ShareException shareError) {
                CallBackUtils.onException(type, shareError.getStatusCode());
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboNativeApi.doCallback(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        CallBackUtils.onSuccess(shareType);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        CallBackUtils.onException(shareType, 1001);
        finish();
    }

    @Override
    public void onWbShareFail() {
        CallBackUtils.onException(shareType, 1003);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        weiboNativeApi.release();
    }
}

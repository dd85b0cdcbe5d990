package com.bravaza.mobilehub.launcher.share;

import android.content.Context;
import android.widget.Toast;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

/**
 * Tells the user how a WeChat share ended.
 */
public class TzbShareActionListener implements ShareService.ShareActionListener {
    /**
     * Holds the Activity passed in until the share reports back.
     */
    private final Context context;

    public TzbShareActionListener(Context context) {
        this.context = context;
    }

    /**
     * Both callbacks ignore shareType, so friend and timeline shares show the same messages.
     */
    @Override
    public void onComplete(int shareType) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onException(int shareType, ShareException shareError) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}

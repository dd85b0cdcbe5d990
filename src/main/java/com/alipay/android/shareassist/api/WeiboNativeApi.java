/*
 * Shares text, a URL and an optional image to Weibo through the Weibo SDK. share checks the
 * content first and then the context, and reports any failure to the callback with channel 4. It
 * then installs the SDK with an AuthInfo built from the static config, creates a WbShareHandler on
 * the base Activity, replaces the previous bitmap and calls send. mShareHandler and mImage persist
 * between calls. doCallback needs share to have run first so that a handler exists, and release
 * frees the bitmap.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeiboNativeApi {
    //分享sdk方式
    public static String APP_ID = "YOUR_WEIBO_APP_ID";
    /**
     * Passed together with APP_ID into a new AuthInfo on every share, so changes to these fields
     * apply to the next share.
     */
    public static String REDIRECT_URL = "https://share.example/";
    public static String SCOPE = "";

    /**
     * Recreated on each share; doCallback forwards results to the most recent handler.
     */
    private WbShareHandler mShareHandler;
    private AuthInfo mAuthInfo;
    /**
     * Last decoded image; it stays in memory until the next share or a release call.
     */
    private Bitmap mImage;


    public void share(Context context, ShareContent content, ShareService.ShareActionListener callback) {

        // Content is checked before context, so a null content reports the content error even when
        // the context is also unusable.
        final boolean contentValid = checkParams(content, callback);//对参数的非空检查
        if (!contentValid) {
            return;
        }

        final boolean contextValid = checkContext(context, callback);//对context进行安全检查
        if (!contextValid) {
            return;
        }

        // checkContext has already established that context is a ContextWrapper whose base is an
        // Activity; the share handler needs that Activity.
        Activity activity = (Activity)((ContextWrapper) context).getBaseContext();
        //提前创建
        mAuthInfo = new AuthInfo(context, APP_ID, REDIRECT_URL, SCOPE);
        WbSdk.install(context, mAuthInfo);
        mShareHandler = new WbShareHandler(activity);
        mShareHandler.registerApp();

        String title = content.getTitle();
        String text = content.getContent();
        String url = null;
        // The URL is appended with no separator, and only when both text and URL exist. For
        // example, "Hi" and "u" give "Hiu". Otherwise url stays null and the share has no
        // actionUrl.
        if (content.getUrl() != null && text != null) {
            url = content.getUrl();
            text = text + url;
        }
        // Recycles the previous share's bitmap before a new one is decoded; with no image this
        // time, mImage stays null.
        release();
        if (content.getImage() != null) {
            byte[] byteArray = content.getImage();
            // decodeByteArray returns null for undecodable bytes, in which case send shares text
            // only.
            mImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        send(title, text, url, mImage);

    }

    /**
     * Builds the text the same way share does and rejects it only if the result is empty. Content
     * "" with url "u" gives "u" and passes, while a null content with url "u" fails because the
     * URL is then not appended.
     */
    private boolean checkParams(ShareContent content, ShareService.ShareActionListener callback) {
        if (content == null) {//非空检查
            if (null != callback) {
                callback.onException(4, new ShareException("微博分享异常，分享参数为空"));
            }
            return false;
        }
        else {
            String cont = content.getContent();//检查content内容
            if (content.getUrl() != null && cont != null) {
                String url = content.getUrl();
                cont = cont + url;

            }
            if (TextUtils.isEmpty(cont)) {
                if (null != callback) {
                    callback.onException(4, new ShareException("微博分享异常，分享内容为空"));
                }
                return false;
            }
            return true;
        }

    }

    private boolean checkContext(Context context, ShareService.ShareActionListener callback) {
        // The context must wrap an Activity because WbShareHandler is built from the base context.
        if (false == (context instanceof ContextWrapper)) {//非ContextWrapper无法进行分享处理
            if (null != callback) {
                callback.onException(4, new ShareException("微博分享异常，类型非法，context不为ContextWrapper"));
            }
            return false;
        }
        else if (false == (((ContextWrapper) context).getBaseContext() instanceof Activity)) {//非Activity无法进行分享处理
            if (null != callback) {
                callback.onException(4, new ShareException("微博分享异常，类型非法，context不为Activity"));
            }
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void send(String title, String content, String url, Bitmap image) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = content;

        textObject.title = title;
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            weiboMessage.imageObject = imageObject;
        }
        // 设置透明占位界面
        mShareHandler.setProgressId(R.layout.ap_activity_transparent);
        mShareHandler.shareMessage(weiboMessage, true);
    }


    /**
     * 将分享返回的结果交给 WbShareHandler.doResultIntent() 处理
     *
     * @param intent   Intent
     * @param callback 用于回调结果的对象
     */
    public void doCallback(Intent intent, WbShareCallback callback) {
        // mShareHandler is set only by share, so this must follow a share call.
        mShareHandler.doResultIntent(intent, callback);
    }

    /**
     * Repeated calls do nothing, because mImage is nulled after it is recycled.
     */
    public void release() {
        if (mImage != null) {
            mImage.recycle();
            mImage = null;
        }
    }

}

/*
 * Wraps the ShareService obtained from MPFramework so callers get a concrete object through
 * create(). Most overrides forward straight to the wrapped instance. The lifecycle hooks and the
 * QR-code interceptor and search-code listener accessors do nothing or return null, and
 * isChannelClientInstalled answers false without asking the wrapped service. ShareImageToWechat
 * creates one per share, calls initWeixin and setShareActionListener, then silentShare.
 */
package com.bravaza.mobilehub.launcher.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.QRCodeShareInterceptor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareSearchCodeListener;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.service.ShareService;
import com.mpaas.framework.adapter.api.MPFramework;

public class ShareServiceApi extends ShareService {
    /**
     * The delegate for every forwarding override; it is set once in the constructor and never
     * replaced.
     */
    private final ShareService mServiceImpl;

    /**
     * Private so instances come only from create().
     */
    private ShareServiceApi(ShareService service) {
        mServiceImpl = service;
    }

    /**
     * 创建当前ShareServiceApi
     *
     * @return {@link ShareServiceApi} 当前ShareServiceApi
     */
    public static ShareServiceApi create() {
        // Looks up the service by its class name on each call and wraps it. Nothing is cached, so
        // each create() returns a new wrapper around whatever the framework hands back.
        ShareService service = (ShareService) MPFramework.getExternalService(ShareService.class.getName());
        return new ShareServiceApi(service);
    }

    @Override
    public void AuthWeibo(AuthWeiboListener listener) {
        mServiceImpl.AuthWeibo(listener);
    }

    @Override
    public void AuthWeixin() {
        mServiceImpl.AuthWeixin();
    }

    @Override
    public AuthWeiboListener getAuthWeiboListener() {
        return mServiceImpl.getAuthWeiboListener();
    }

    @Override
    public ContactShareListener getContactShareListener() {
        return mServiceImpl.getContactShareListener();
    }

    @Override
    public GroupShareListener getGroupShareListener() {
        return mServiceImpl.getGroupShareListener();
    }

    @Override
    public ShareActionListener getShareActionListener() {
        return mServiceImpl.getShareActionListener();
    }

    @Override
    public ShareTokenListener getShareTokenListener() {
        return mServiceImpl.getShareTokenListener();
    }

    @Override
    public TencentFilterListener getTencentFilterListener() {
        return mServiceImpl.getTencentFilterListener();
    }

    @Override
    public void getWeiboUserPic(String first, String second, int size, GetWeiboUserPicListener listener) {
        mServiceImpl.getWeiboUserPic(first, second, size, listener);
    }

    @Override
    public void getWeixinUserPic(String value) {
        mServiceImpl.getWeixinUserPic(value);
    }

    @Override
    public GetWeixinUserPicListener getWeixinUserPicListener() {
        return mServiceImpl.getWeixinUserPicListener();
    }

    @Override
    public void initAlipayContact(String appId) {
        mServiceImpl.initAlipayContact(appId);
    }

    @Override
    public void initDingDing(String appId) {
        mServiceImpl.initDingDing(appId);
    }

    @Override
    public void initLaiwang(String appId, String appSecret) {
        mServiceImpl.initLaiwang(appId, appSecret);
    }

    @Override
    public void initQQ(String appId) {
        mServiceImpl.initQQ(appId);
    }

    @Override
    public void initQZone(String appId) {
        mServiceImpl.initQZone(appId);
    }

    @Override
    public void initWeiBo(String appKey, String appSecret, String redirectUrl) {
        mServiceImpl.initWeiBo(appKey, appSecret, redirectUrl);
    }

    @Override
    public void initWeixin(String appId, String appSecret) {
        // Receives the app id and secret that ShareImageToWechat reads from AppConstants before
        // each share.
        mServiceImpl.initWeixin(appId, appSecret);
    }

    @Override
    public boolean isDingDingInstalled(Context context) {
        return mServiceImpl.isDingDingInstalled(context);
    }

    @Override
    public boolean isDingDingSupported(Context context) {
        return mServiceImpl.isDingDingSupported(context);
    }

    @Override
    public boolean isChannelClientInstalled(int channelType) throws ShareException {
        // Returns false for every channel, whatever is installed, and never throws the declared
        // ShareException.
        return false;
    }

    @Override
    public void setAppName(String appName) {
        mServiceImpl.setAppName(appName);
    }

    @Override
    public void setContactShareListener(ContactShareListener listener) {
        mServiceImpl.setContactShareListener(listener);
    }

    @Override
    public void setGroupShareListener(GroupShareListener listener) {
        mServiceImpl.setGroupShareListener(listener);
    }

    @Override
    public void setShareActionListener(ShareActionListener listener) {
        mServiceImpl.setShareActionListener(listener);
    }

    @Override
    public void setShareTokenListener(ShareTokenListener listener) {
        mServiceImpl.setShareTokenListener(listener);
    }

    @Override
    public void setTencentFilterListener(TencentFilterListener listener) {
        mServiceImpl.setTencentFilterListener(listener);
    }

    @Override
    public void setWeixinUserPicListener(GetWeixinUserPicListener listener) {
        mServiceImpl.setWeixinUserPicListener(listener);
    }

    @Override
    public boolean shareMMFriendsByIntent(Activity activity, Uri uri, String text) {
        return mServiceImpl.shareMMFriendsByIntent(activity, uri, text);
    }

    @Override
    public boolean shareMMTimelineByIntent(Activity activity, Uri uri, String text) {
        return mServiceImpl.shareMMTimelineByIntent(activity, uri, text);
    }

    @Override
    public void silentShare(ShareContent content, int shareType, String source) {
        // Forwards the channel code as given; ShareImageToWechat passes 8 for a WeChat friend and
        // 16 for the timeline.
        mServiceImpl.silentShare(content, shareType, source);
    }

    @Override
    public void unRegisterAuthWeiboListener() {
        mServiceImpl.unRegisterAuthWeiboListener();
    }

    /**
     * No lifecycle work here; the wrapper keeps no state of its own beyond the delegate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }

    /**
     * The interceptor is discarded, and the matching getter below returns null regardless.
     */
    @Override
    public void setQRCodeShareInterceptor(QRCodeShareInterceptor interceptor) {
    }

    @Override
    public QRCodeShareInterceptor getQRCodeShareInterceptor() {
        return null;
    }

    /**
     * Discards the listener in the same way; the matching getter returns null.
     */
    @Override
    public void setShareSearchCodeListener(ShareSearchCodeListener listener) {
    }

    @Override
    public ShareSearchCodeListener getShareSearchCodeListener() {
        return null;
    }
}

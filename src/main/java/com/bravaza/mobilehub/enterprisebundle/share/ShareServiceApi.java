/*
 * Wraps the ShareService that the micro-application context finds by interface name and passes
 * most calls straight to it. The QR code interceptor, the search code listener, the
 * channel-installed check and the lifecycle hooks are not delegated: their getters return null or
 * false, and their setters and hooks do nothing. Each create call looks the service up again and
 * wraps it in a new instance. ShareImageToWechat calls initWeixin and setShareActionListener on
 * that instance before silentShare.
 */
package com.bravaza.mobilehub.enterprisebundle.share;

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
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;

/**
 * 分享服务封装类
 *
 */
public class ShareServiceApi extends ShareService {
	/**
	 * The looked-up service that each delegating override forwards to; it is set once, in the
	 * constructor.
	 */
	private final ShareService mServiceImpl;
	
	/**
	 * Private, so instances come only from create.
	 */
	private ShareServiceApi(ShareService impl) {
		mServiceImpl = impl;
	}
	
	public static ShareServiceApi create() {
		// The lookup is keyed by the interface's class name, and the cast throws if the registered
		// object is not a ShareService.
		ShareService service = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
		return new ShareServiceApi(service);
	}
	
	/**
	 * From here to unRegisterAuthWeiboListener, each override forwards its arguments and result
	 * unchanged.
	 */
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
	public void getWeiboUserPic(String accessToken, String expiredTime, int size, GetWeiboUserPicListener listener) {
		mServiceImpl.getWeiboUserPic(accessToken, expiredTime,  size,  listener);
	}

	@Override
	public void getWeixinUserPic(String openid) {
		mServiceImpl.getWeixinUserPic(openid);
	}

	@Override
	public GetWeixinUserPicListener getWeixinUserPicListener() {
		return mServiceImpl.getWeixinUserPicListener();
	}

	@Override
	public void initAlipayContact(String appKey) {
		mServiceImpl.initAlipayContact(appKey);
	}


	@Override
	public void initDingDing(String appKey) {
		mServiceImpl.initDingDing(appKey);
	}

	@Override
	public void initLaiwang(String key, String secret) {
		mServiceImpl.initLaiwang(key, secret);
	}

	@Override
	public void initQQ(String key) {
		mServiceImpl.initQQ(key);
	}

	@Override
	public void initQZone(String key) {
		mServiceImpl.initQZone(key);
	}

	@Override
	public void initWeiBo(String weiboKey, String weiboSecret, String redirectUrl) {
		mServiceImpl.initWeiBo(weiboKey, weiboSecret, redirectUrl);
	}

	/**
	 * Registers the WeChat keys on the wrapped service; the callers in ShareImageToWechat do this
	 * before silentShare.
	 */
	@Override
	public void initWeixin(String weixinKey, String weixinSecret) {
		mServiceImpl.initWeixin(weixinKey, weixinSecret);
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

	/**
	 * Stores the listener on the wrapped service rather than on this wrapper, so
	 * getShareActionListener returns it too.
	 */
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
	public boolean shareMMFriendsByIntent(Activity activity, Uri uri, String name) {
		return mServiceImpl.shareMMFriendsByIntent(activity, uri, name);
	}

	@Override
	public boolean shareMMTimelineByIntent(Activity activity, Uri uri, String desc) {
		return mServiceImpl.shareMMTimelineByIntent(activity, uri, desc);
	}

	/**
	 * serviceType picks the target; ShareImageToWechat passes 8 for friends and 16 for the
	 * timeline.
	 */
	@Override
	public void silentShare(ShareContent content, int serviceType, String extService) {
		mServiceImpl.silentShare(content, serviceType, extService);
	}

	@Override
	public void unRegisterAuthWeiboListener() {
		mServiceImpl.unRegisterAuthWeiboListener();
	}


	/**
	 * Returns null instead of asking the wrapped service, and setQRCodeShareInterceptor ignores
	 * its argument, so no interceptor is ever visible through this wrapper.
	 */
	@Override
	public QRCodeShareInterceptor getQRCodeShareInterceptor() {
		return null;
	}

	/**
	 * Likewise returns null, and the matching setter ignores its listener.
	 */
	@Override
	public ShareSearchCodeListener getShareSearchCodeListener() {
		return null;
	}

	/**
	 * Reports false for every channel without asking the wrapped service; the declared
	 * ShareException is never thrown here.
	 */
	@Override
	public boolean isChannelClientInstalled(int shareChannelType) throws ShareException {
		return false;
	}

	/**
	 * Both lifecycle hooks are empty; the wrapper holds nothing beyond the reference to the
	 * wrapped service.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}

	@Override
	public void setQRCodeShareInterceptor(QRCodeShareInterceptor qRCodeShareInterceptor) {
	}

	@Override
	public void setShareSearchCodeListener(ShareSearchCodeListener shareSearchCodeListener) {
	}

}

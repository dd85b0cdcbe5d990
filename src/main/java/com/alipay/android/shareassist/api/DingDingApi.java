/*
 * Checks that DingTalk is installed and supports the share API, then builds a DingTalk message for
 * the content type and sends it through the SDK, logging a behaviour record for the outcome.
 * share() creates the SDK handle and stores the context, listener and share type in fields. The
 * do*Request helpers read iddShareApi and mContext, so they work only after share() has set them.
 * An exception inside share(), including one from a helper, is caught and logged as a failure
 * without calling the listener.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares content to DingTalk through the DingTalk share SDK.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class DingDingApi {
	public static final String TAG = DingDingApi.class.getSimpleName();

	// DingTalk app id
	public static String mAppid = "YOUR_DINGTALK_APP_ID";

	/**
	 * Replaced on every share() call; the helpers send through the latest handle.
	 */
	private IDDShareApi iddShareApi;
	/**
	 * Kept so that doLocalImageRequest can show its toast.
	 */
	Context mContext;
	private ShareService.ShareActionListener mCallback;
	private int mShareType;

	/**
	 * Returns silently, with no behaviour record and no callback, when context or shareContent is
	 * null. After that the checks run in order: app installed, then API support, then a non-null
	 * content type.
	 */
	public void share(Context context, ShareContent shareContent,
			ShareService.ShareActionListener callback, int shareType) {
		if (context == null || shareContent == null) {
			LoggerFactory.getTraceLogger().debug("share",
                    "context == null || shareContent == null");
			return;
		}
		String contentType = shareContent.getContentType();
		Behavor behavor = new Behavor();
		behavor.setParam1("dingtalkSession");
		behavor.setParam2(contentType == null ? "text" : contentType);
		behavor.setBehaviourPro(BizType.SHARE.getDesc());
		Map<String, String> extParam = new HashMap<>();
		behavor.setExtParam(extParam);

		try {
			mContext = context;
			mCallback = callback;
			mShareType = shareType;

			iddShareApi = DDShareApiFactory.createDDShareApi(mContext,
                    mAppid, true);

			boolean isInstalled = iddShareApi.isDDAppInstalled();
			LoggerFactory.getTraceLogger().info(TAG,
                    "ding ding app installed ?= " + isInstalled);
			if (!isInstalled) {
				// This toast is shown unconditionally; this class has no ShareIsNeedToast check.
				Toast.makeText(context, R.string.dingding_not_install,
                        Toast.LENGTH_SHORT).show();
				behavor.setSeedID("Share_Failure");
				extParam.put("errorCode", "40501");
				extParam.put("errorMsg", "钉钉未安装");
				LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE,
                        null);
				if (mCallback != null) {
					mCallback.onException(
							mShareType,
							new ShareException(
									context.getResources()
											.getString(R.string.share_uninstall),
                                    40501));
				}
                LoggerFactory.getTraceLogger().debug("share",
                        "dingding not install");

			} else {
				boolean isSupport = iddShareApi.isDDSupportAPI();
				LoggerFactory.getTraceLogger().info(TAG,
                        "ding ding version supported ?= " + isSupport);
				if (!isSupport) {
					behavor.setSeedID("Share_Failure");
					extParam.put("errorCode", "40501");
					extParam.put("errorMsg", "钉钉版本过低");
					LoggerFactory.getMpaasLogger().behavior(behavor,
                            BizType.SHARE, null);
					Toast.makeText(context, R.string.dingding_not_support_api,
							Toast.LENGTH_SHORT).show();
					if (mCallback != null) {
						mCallback.onException(mShareType, new ShareException());
					}
                    LoggerFactory.getTraceLogger().debug("share",
                            "dingding not support");
				} else {
					// A null content type logs a failure and returns without calling the listener.
					if (contentType == null) {
						behavor.setSeedID("Share_Failure");
						extParam.put("errorCode", "1003");
						extParam.put("errorMsg", "ContentType 为空");
						LoggerFactory.getMpaasLogger().behavior(behavor,
								BizType.SHARE, null);
						return;
					} else {
						// Matching ignores case, so "URL" and "url" both choose doUrlRequest. An
						// unmatched type sends nothing but still reaches the success log below.
						if (contentType.equalsIgnoreCase("text")) {
							doTextRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share text");
						} else if (contentType.equalsIgnoreCase("url")) {
							doUrlRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share url");
						} else if (contentType.equalsIgnoreCase("image_byte")) {
							doByteImageRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share image_byte");
						} else if (contentType.equalsIgnoreCase("image_url")) {
							doOnlineImageRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share image_url");
						} else if (contentType.equalsIgnoreCase("image_local")) {
							doLocalImageRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share image_local");
						} else if (contentType.equalsIgnoreCase("contact")) {
							doContactRequest(shareContent);
							LoggerFactory.getTraceLogger().info(TAG,
                                    "share contact");
						}
						// Helpers that return early on a missing field also end up here, so
						// success is logged even when no request was sent.
						behavor.setSeedID("Share_Success");
						LoggerFactory.getMpaasLogger().behavior(behavor,
                                BizType.SHARE, null);
					}
				}
			}

		} catch (Exception e) {
			// Errors thrown by the SDK or by a helper land here; the listener is not told.
			behavor.setSeedID("Share_Failure");
			extParam.put("errorCode", "1003");
			extParam.put("errorMsg", "未知错误");
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE,
                    null);
			LoggerFactory.getTraceLogger().error(TAG,
                    "share fsiled : " + e.toString());
		}
	}

	/**
	 * Sends nothing when the content text is null; an empty string is still sent.
	 */
	private void doTextRequest(ShareContent shareContent) {
		final String text = shareContent.getContent();
		if (text == null) {
			LoggerFactory.getTraceLogger().debug("share", "text == null");
			return;
		}
		DDTextMessage textObject = new DDTextMessage();
		textObject.mText = text;

		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = textObject;

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;
		iddShareApi.sendReq(req);
	}

	/**
	 * Shares a web page link.
	 */
	private void doUrlRequest(ShareContent shareContent) {

		final String url = shareContent.getUrl();
		// Only a null URL is rejected; an empty one is still sent.
		if (url == null) {
			LoggerFactory.getTraceLogger().debug("share", "url == null");
			return;
		}
		DDWebpageMessage webPageObject = new DDWebpageMessage();
		webPageObject.mUrl = url;

		DDMediaMessage webMessage = new DDMediaMessage();
		webMessage.mMediaObject = webPageObject;
		String title = shareContent.getTitle();
		// A null title or content becomes an empty string before sending.
		webMessage.mTitle = title != null ? title : "";
		String content = shareContent.getContent();
		webMessage.mContent = content != null ? content : "";

		// mThumbUrl is set even when it is empty. In that case the image bytes below supply the
		// thumbnail, and if they are also null the message goes without one.
		String imgUrl = shareContent.getImgUrl();
		webMessage.mThumbUrl = imgUrl;

		// Without a thumbnail URL, fall back to the image bytes
		if (TextUtils.isEmpty(imgUrl)) {
			byte[] img = shareContent.getImage();
			if (img != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
                        img.length);
				webMessage.setThumbImage(bitmap);
			}
		}

		SendMessageToDD.Req webReq = new SendMessageToDD.Req();
		webReq.mMediaMessage = webMessage;
		iddShareApi.sendReq(webReq);
	}

	/**
	 * Shares an image given as a byte array.
	 */
	private void doByteImageRequest(ShareContent shareContent) {
		byte[] img = shareContent.getImage();
		if (img == null) {
			LoggerFactory.getTraceLogger().debug("share", "img == null");
			return;
		}

		// A decode failure yields a null bmp, which is passed to DDImageMessage as is.
		Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
		DDImageMessage imageObject = new DDImageMessage(bmp);
		if (bmp != null) {
			bmp.recycle();
		}

		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;
		iddShareApi.sendReq(req);

	}

	/**
	 * Shares an image given by its URL.
	 */
	private void doOnlineImageRequest(ShareContent shareContent) {
		String imgUrl = shareContent.getImgUrl();
		// Only null is rejected; an empty image URL is still sent.
		if (imgUrl == null) {
			LoggerFactory.getTraceLogger().debug("share", "imgUrl == null");
			return;
		}
		DDImageMessage imageObject = new DDImageMessage();
		imageObject.mImageUrl = imgUrl;

		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;
		iddShareApi.sendReq(req);

	}

	/**
	 * Shares an image from a local file path.
	 */
	private void doLocalImageRequest(ShareContent shareContent) {

		String path = shareContent.getLocalImageUrl();
		if (path == null) {
			LoggerFactory.getTraceLogger().debug("share", "path == null");
			return;
		}

		File file = new File(path);
		// For a missing file, this shows a long toast with the path and returns without sending or
		// notifying the listener, while share() still logs success.
		if (!file.exists()) {
			String error = "no pic";
			Toast.makeText(mContext, error + " path = " + path,
                    Toast.LENGTH_LONG).show();
            LoggerFactory.getTraceLogger().debug("share",
                    error + " path = " + path);
			return;
		}

		DDImageMessage imageObject = new DDImageMessage();
		imageObject.mImagePath = path;

		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;
		iddShareApi.sendReq(req);
	}

	/**
	 * Shares an Alipay link.
	 */
	private void doContactRequest(ShareContent shareContent) {

		// Unlike doUrlRequest, the URL is not null-checked and no image URL is used; the thumbnail
		// comes only from the image bytes, when present.
		final String url = shareContent.getUrl();
		DDZhiFuBaoMesseage webPageObject = new DDZhiFuBaoMesseage();
		webPageObject.mUrl = url;

		DDMediaMessage webMessage = new DDMediaMessage();
		webMessage.mMediaObject = webPageObject;

		String title = shareContent.getTitle();
		webMessage.mTitle = title != null ? title : "";
		String content = shareContent.getContent();
		webMessage.mContent = content != null ? content : "";

		byte[] img = shareContent.getImage();
		if (img != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
			webMessage.setThumbImage(bitmap);
		}

		SendMessageToDD.Req webReq = new SendMessageToDD.Req();
		webReq.mMediaMessage = webMessage;
		iddShareApi.sendReq(webReq);

	}
}

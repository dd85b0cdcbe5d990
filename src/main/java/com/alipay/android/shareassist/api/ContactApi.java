/*
 * Checks that the Alipay client is installed and new enough for the requested channel, logs one
 * behaviour record for the outcome, and on success builds an SDK request for the content type and
 * sends it. share() is the entry point: it creates the SDK handle in api and stores the listener
 * and share type in fields. request() and the do*Request helpers read api, so they rely on share()
 * having run first. Each failure path reports through the listener's onException when one is set,
 * while a request that is sent gets no callback from this class.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APStockObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares content to the Alipay client through the Alipay share SDK.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class ContactApi {

	/**
	 * Passed to APAPIFactory.createZFBApi on every share() call; being public and static, an
	 * assignment anywhere affects every instance.
	 */
	public static String APP_ID = "";

	/**
	 * Recreated on each share() call; the request helpers send through whichever handle the latest
	 * call set.
	 */
	private IAPApi api;
	private int mShareType;
	private ShareService.ShareActionListener mCallback;

	/**
	 * Checks run in this order: client installed, then API support for channel 0, then client
	 * version for channel 1, then non-null content. The first failing check ends the call. Channel
	 * values other than 0 and 1 skip both version checks. For logging, contentType falls back to
	 * "text" when shareParams or its content type is null.
	 */
	public void share(Context context, ShareContent shareParams,
			ShareService.ShareActionListener callback, int shareType,
			int alipayChannel) {
		mShareType = shareType;
		mCallback = callback;
		api = APAPIFactory.createZFBApi(context, APP_ID, false);
		boolean isZFBInstalled = api.isZFBAppInstalled();
		Map<String, String> params = new HashMap<String, String>();
		String contentType = "text";
		if (shareParams != null) {
			if (shareParams.getContentType() == null) {
				contentType = "text";
			} else {
				contentType = shareParams.getContentType();
			}
		}
		// The behaviour record is logged once on every path through this method. extParam is
		// attached by reference, so the error entries put into it later still appear in the logged
		// record.
		Behavor behavor = new Behavor();
		behavor.setParam1("alp");
		behavor.setParam2(contentType);
		behavor.setBehaviourPro(BizType.SHARE.getDesc());
		Map<String, String> extParam = new HashMap<>();
		behavor.setExtParam(extParam);
		LoggerFactory.getTraceLogger().info("share",
                "isZFBInstalled = " + isZFBInstalled);
		if (!isZFBInstalled) {
			// ShareIsNeedToast decides from the content whether the user sees a toast; the logging
			// and the callback happen either way.
			if (ShareIsNeedToast.isNeedToast(shareParams)) {
				Toast.makeText(
                        context,
                        "分享失败，请先安装支付宝客户端",
                        Toast.LENGTH_SHORT).show();
			}
			behavor.setSeedID("Share_Failure");
			extParam.put("errorCode", "40501");
			extParam.put("errorMsg", "支付宝客户端未安装");
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE,
                    null);
			if (mCallback != null) {
				// Only this failure gives ShareException a message and a code; the version and
				// null-content failures use the no-argument constructor.
				mCallback.onException(
						mShareType,
						new ShareException(
								context.getResources()
										.getString(R.string.share_uninstall),
								40501));
			}
		} else {
			boolean isZFBSupportApi = api.isZFBSupportAPI();
			LoggerFactory.getTraceLogger().info("share", "isZFBSupportApi = " + isZFBSupportApi);
			if (alipayChannel == 0
                    && !isZFBSupportApi) {
				if (ShareIsNeedToast.isNeedToast(shareParams)) {
					Toast.makeText(context,
                            "分享失败，支付宝客户端版本过低",
							Toast.LENGTH_SHORT).show();
				}
				behavor.setSeedID("Share_Failure");
				extParam.put("errorCode", "40501");
				extParam.put("errorMsg", "支付宝客户端版本过低");
				LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE,
                        null);
				if (mCallback != null) {
					mCallback.onException(mShareType, new ShareException());
				}
			} else {
				// Channel 1 needs Alipay version code 84 or newer
				boolean isZFBSupportLife = api.isZFBAppInstalled() && api.getZFBVersionCode() >= 0x54;
                LoggerFactory.getTraceLogger().info("share",
                        "isZFBSupportLife = " + isZFBSupportLife);
				// Channel 0 with API support also reaches this point, but only channel 1 is held
				// to the version test.
				if (alipayChannel == 1
                        && !isZFBSupportLife) {
					if (ShareIsNeedToast.isNeedToast(shareParams)) {
						Toast.makeText(context,
                                "分享失败，支付宝客户端版本过低",
								Toast.LENGTH_SHORT).show();
					}
					behavor.setSeedID("Share_Failure");
					extParam.put("errorCode", "40501");
					extParam.put("errorMsg", "支付宝客户端版本过低");
					LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE,
                            null);
					if (mCallback != null) {
						mCallback.onException(mShareType, new ShareException());
					}
				} else {
					// The null check comes after the client checks, so a missing client is
					// reported as uninstalled even when shareParams is null.
					if (shareParams == null) {
						LoggerFactory.getTraceLogger().info("share",
                                "shareParams == null");
						behavor.setSeedID("Share_Failure");
						extParam.put("errorCode", "1003");
						extParam.put("errorMsg", "分享参数为空");
						LoggerFactory.getMpaasLogger().behavior(behavor,
                                BizType.SHARE, null);
						if (mCallback != null) {
							mCallback.onException(mShareType,
                                    new ShareException());
						}
					} else {
						// Success is logged before the request is built, so an unmatched content
						// type that sends nothing is still recorded as a success.
						behavor.setSeedID("Share_Success");
						LoggerFactory.getMpaasLogger().behavior(behavor,
                                BizType.SHARE, null);
						request(context, shareParams, alipayChannel);
					}

				}
			}
		}
	}

	/**
	 * Dispatches on the exact, case-sensitive content type: "url", "stock", "image" or
	 * "image_byte". Any other value, including "text", sends nothing. shareParams must be
	 * non-null, which share() ensures before calling.
	 */
	protected void request(Context context, ShareContent shareParams, int alipayChannel) {
		if (shareParams.getContentType() == null) {
			LoggerFactory.getTraceLogger().debug("share",
                    "ContentType() == null");
		} else if (shareParams.getContentType().equals(
                "url")) {
			doUrlRequest(shareParams, alipayChannel);
			LoggerFactory.getTraceLogger().debug("share", "share url");
		} else if (shareParams.getContentType().equals(
                "stock")) {
			doStockRequest(shareParams, alipayChannel);
			LoggerFactory.getTraceLogger().debug("share", "share stock");
		} else if (shareParams.getContentType().equals(
                "image")
				|| shareParams.getContentType().equals(
                "image_byte")) {
			doByteImageRequest(shareParams, alipayChannel);
			LoggerFactory.getTraceLogger().debug("share", "share image");
		}
	}

	/**
	 * Shares an image given as a byte array.
	 */
	private void doByteImageRequest(ShareContent shareParams, int alipayChannel) {
		// When there are no bytes, imgObj stays null and the request is still sent with a null
		// media object.
		byte datar[] = shareParams.getImage();
		APImageObject imgObj = null;
		if (datar != null) {
			Bitmap bAlpha = BitmapFactory.decodeByteArray(datar, 0,
                    datar.length);
			imgObj = new APImageObject(bAlpha);
			if (bAlpha != null) {
				bAlpha.recycle();
			}
		}

		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = imgObj;

		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("image");

		// The scene mirrors the channel for 0 and 1; any other channel leaves the request's
		// default scene.
		if (alipayChannel == 1) {
			req.scene = 1;
		} else if (alipayChannel == 0) {
			req.scene = 0;
		}
		api.sendReq(req);
	}

	/**
	 * Shares a web page link.
	 */
	private void doUrlRequest(ShareContent shareParams,
                              int alipayChannel) {
		APWebPageObject webpage = new APWebPageObject();
		webpage.webpageUrl = shareParams.getUrl();
		APMediaMessage msg = new APMediaMessage();
		msg.title = shareParams.getTitle();
		msg.description = shareParams.getContent();
		msg.mediaObject = webpage;
		msg.thumbUrl = shareParams.getIconUrl();
		msg.thumbData = shareParams.getImage();
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("webpage");

		if (alipayChannel == 1) {
			req.scene = 1;
		} else if (alipayChannel == 0) {
			req.scene = 0;
		}
		api.sendReq(req);
	}

	/**
	 * Shares stock information taken from the extra info map.
	 */
	private void doStockRequest(ShareContent shareParams,
                                int alipayChannel) {
		// Each stock field is copied only when its key is present. The casts expect String values,
		// and an Integer for "status". A value of another type throws ClassCastException, which
		// the catch below logs, so nothing is sent in that case.
		HashMap<String, Object> info = shareParams.getExtraInfo();
		if (info == null) {
			LoggerFactory.getTraceLogger().debug("share", "info == null");
		} else {
			try {
				APStockObject stock = new APStockObject();
				if (info.get("stockName") != null) {
					stock.stockName = (String) info.get("stockName");
				}
				if (info.get("stockCode") != null) {
					stock.stockCode = (String) info.get("stockCode");
				}
				if (info.get("stockPrice") != null) {
					stock.stockPrice = (String) info.get("stockPrice");
				}
				if (info.get("stockPriceChange") != null) {
					stock.stockPriceChange = (String) info
							.get("stockPriceChange");
				}
				if (info.get("stockPriceChangeRatio") != null) {
					stock.stockPriceChangeRatio = (String) info
							.get("stockPriceChangeRatio");
				}
				if (info.get("status") != null) {
					stock.status = (Integer) info.get("status");
				}

				// The stock's web URL and the thumbnail fields are copied without null checks, so
				// absent values pass through as null.
				stock.webUrl = shareParams.getUrl();
				APMediaMessage msg = new APMediaMessage();
				msg.mediaObject = stock;
				msg.thumbUrl = shareParams.getIconUrl();
				msg.thumbData = shareParams.getImage();

				SendMessageToZFB.Req req = new SendMessageToZFB.Req();
				req.message = msg;
				req.transaction = buildTransaction("stock");

				if (alipayChannel == 1) {
					req.scene = 1;
				} else if (alipayChannel == 0) {
					req.scene = 0;
				}
				api.sendReq(req);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("share",e.toString());
			}
		}
	}

	/**
	 * Appends the current time in milliseconds to the type, so "stock" at time 123 gives
	 * "stock123". A null type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
	}

}

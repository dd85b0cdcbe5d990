package com.bravaza.mobilehub.launcher.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.h5container.api.H5Event;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ShareInfo;

/**
 * Shares a link or an image straight to WeChat: shareType "WeixinTimeLine" goes to the timeline
 * (16), anything else to a friend (8).
 */
public class ShareToWechat {
    /**
     * Type codes passed to silentShare: 8 is a friend, 16 is the timeline.
     */
    private static final int TYPE_WEIXIN = 8;
    private static final int TYPE_WEIXIN_TIMELINE = 16;

    private final H5Event event;

    public ShareToWechat(H5Event event) {
        this.event = event;
    }

    /**
     * Shares what the page's parameters describe (the same keys as shareH5Content).
     */
    public void toShare() {
        // A missing key gives a null field, which is passed on to ShareContent unchanged.
        JSONObject param = event.getParam();
        ShareInfo info = new ShareInfo();
        info.shareType = param.getString("shareType");
        info.contentType = param.getString("contentType");
        info.imageUrl = param.getString("imageUrl");
        info.linkUrl = param.getString("linkUrl");
        info.iconUrl = param.getString("iconUrl");
        info.title = param.getString("title");
        info.desc = param.getString("desc");
        toShare(info, event.getActivity());
    }

    /**
     * The static overloads share without an H5Event, only the Activity that shows the result.
     */
    public static void toShare(ShareInfo shareInfo, Activity activity) {
        share(content(shareInfo), shareInfo, activity);
    }

    /**
     * Shares bitmap as the image (for example a shop's QR card).
     */
    public static void toShare(ShareInfo shareInfo, Bitmap bitmap, Activity activity) {
        ShareContent shareContent = content(shareInfo);
        // The bitmap bytes go in as the image, while imageUrl is still set from shareInfo.
        shareContent.setImage(ShareImageToWechat.bitmap2Bytes(bitmap));
        share(shareContent, shareInfo, activity);
    }

    private static ShareContent content(ShareInfo shareInfo) {
        ShareContent shareContent = new ShareContent();
        shareContent.setContentType(shareInfo.contentType);
        shareContent.setTitle(shareInfo.title);
        shareContent.setContent(shareInfo.desc);
        shareContent.setUrl(shareInfo.linkUrl);
        shareContent.setImgUrl(shareInfo.imageUrl);
        shareContent.setIconUrl(shareInfo.iconUrl);
        return shareContent;
    }

    private static void share(ShareContent shareContent, ShareInfo shareInfo, Activity activity) {
        // Every share builds a new service and initialises WeChat again before sharing.
        ShareServiceApi shareServiceApi = ShareServiceApi.create();
        shareServiceApi.initWeixin(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);
        shareServiceApi.setShareActionListener(new TzbShareActionListener(activity));
        // The match is exact and case-sensitive. A null or any other value shares to a friend.
        int type = "WeixinTimeLine".equals(shareInfo.shareType) ? TYPE_WEIXIN_TIMELINE : TYPE_WEIXIN;
        shareServiceApi.silentShare(shareContent, type, "h5");
    }
}

/* Stand-in for mPaaS's share service API (found through MicroApplicationContext; the first commit's ShareServiceImpl). */
package com.alipay.mobile.framework.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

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
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class ShareService extends ExternalService {

    /** Result of a share: the share type and, on failure, the error. */
    public interface ShareActionListener {
        void onComplete(int shareType);

        void onException(int shareType, ShareException shareError);
    }

    public abstract void silentShare(ShareContent shareContent, int shareType, String biz);

    public abstract void setShareActionListener(ShareActionListener actionListener);

    public abstract ShareActionListener getShareActionListener();

    public abstract void AuthWeibo(AuthWeiboListener authWeiboListener);

    public abstract AuthWeiboListener getAuthWeiboListener();

    public abstract void unRegisterAuthWeiboListener();

    public abstract void getWeiboUserPic(String weiboUid, String weiboToken, int imgType, GetWeiboUserPicListener listener);

    public abstract void AuthWeixin();

    public abstract void getWeixinUserPic(String code);

    public abstract void setWeixinUserPicListener(GetWeixinUserPicListener listener);

    public abstract GetWeixinUserPicListener getWeixinUserPicListener();

    public abstract boolean shareMMFriendsByIntent(Activity act, Uri rawUri, String text);

    public abstract boolean shareMMTimelineByIntent(Activity act, Uri rawUri, String text);

    public abstract void initWeixin(String appId, String appSecret);

    public abstract void initLaiwang(String token, String secretId);

    public abstract void initWeiBo(String appId, String appSecret, String url);

    public abstract void setAppName(String name);

    public abstract void initQQ(String appId);

    public abstract void initQZone(String appId);

    public abstract void initAlipayContact(String appId);

    public abstract void setContactShareListener(ContactShareListener listener);

    public abstract ContactShareListener getContactShareListener();

    public abstract TencentFilterListener getTencentFilterListener();

    public abstract void setTencentFilterListener(TencentFilterListener listener);

    public abstract void setQRCodeShareInterceptor(QRCodeShareInterceptor interceptor);

    public abstract QRCodeShareInterceptor getQRCodeShareInterceptor();

    public abstract void setShareSearchCodeListener(ShareSearchCodeListener listener);

    public abstract ShareSearchCodeListener getShareSearchCodeListener();

    public abstract void initDingDing(String appId);

    public abstract boolean isDingDingInstalled(Context context);

    public abstract boolean isDingDingSupported(Context context);

    public abstract boolean isChannelClientInstalled(int channelType) throws ShareException;

    public abstract ShareTokenListener getShareTokenListener();

    public abstract void setShareTokenListener(ShareTokenListener listener);

    public abstract GroupShareListener getGroupShareListener();

    public abstract void setGroupShareListener(GroupShareListener listener);
}

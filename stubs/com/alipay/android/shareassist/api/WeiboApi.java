/* Stand-in for mPaaS share's Weibo open-API client (share, friends, @ search). The Weibo server is not reachable from here: each call ends in the listener's onException. */
package com.alipay.android.shareassist.api;

import android.content.Context;

import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.common.share.ShareContent;

public class WeiboApi {
    public interface RequestListener {
        void onComplete(String response);

        void onException(Exception e);
    }

    public void share(Context context, ShareContent content, Oauth2AccessToken token, RequestListener listener) {
        AsyncWeiboRunner.request("statuses/share", new WeiboParameters(), "POST", listener);
    }

    public void friends(long uid, int count, int cursor, Oauth2AccessToken token, RequestListener listener) {
        AsyncWeiboRunner.request("friendships/friends", new WeiboParameters(), "GET", listener);
    }

    public void atUsers(String keyword, int count, RequestListener listener) {
        AsyncWeiboRunner.request("search/suggestions/at_users", new WeiboParameters(), "GET", listener);
    }
}

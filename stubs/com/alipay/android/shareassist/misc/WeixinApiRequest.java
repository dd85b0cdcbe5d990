/* Stand-in for mPaaS share's WeChat OAuth request (code -> token -> avatar). The WeChat server is not reachable from here: the listener gets onFail. */
package com.alipay.android.shareassist.misc;

import com.alipay.mobile.common.share.GetWeixinUserPicListener;

public class WeixinApiRequest {
    private final String code;
    private final GetWeixinUserPicListener listener;

    public WeixinApiRequest(String code, GetWeixinUserPicListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public void getTokenAndUserPic() {
        if (listener != null) {
            listener.onFail();
        }
    }
}

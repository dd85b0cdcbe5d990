/*
 * Implements the share service. silentShare checks a share request, logs a start behavior event,
 * runs the optional token and Tencent filter listeners, can tag the URL with the share type, and
 * then either hands SMS content to the contact listener or starts the share-selection app with a
 * bundle. In a lite process, silentShare instead forwards the request over IPC to the main
 * process, where ReqHandler replays it and sends the outcome back to RspHandler, which calls the
 * stored ShareActionListener; onCreate must register these handlers on a background HandlerThread
 * before this works. The other methods hold listener references, write app ids and secrets into
 * static fields of the channel API classes, and query the third-party SDKs for login, avatar and
 * install status.
 */
package com.alipay.mobile.framework.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.shareassist.DefaultAlipayCallbackActivity;
import com.alipay.android.shareassist.WeixinResponseHelper;
import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.api.WeiboNativeApi;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.android.shareassist.misc.WeixinApiRequest;
import com.alipay.android.shareassist.ui.WeiboAuthActivity;
import com.alipay.android.shareassist.utils.WeixinHelper;
import com.alipay.auth.AuthWeiboActivity;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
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
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":android-phone-mobilecommon-share", Level = "product")
public class ShareServiceImpl extends ShareService {

    /**
     * Name of the SharedPreferences file that AuthWeibo reads the cached Weibo token fields from.
     */
    private static final String WEIBO_AUTH_SETTING = "weibo_auth_setting";
    private final String Tag = "ShareServiceImpl";
    /**
     * Message codes shared by silentShare, ReqHandler and RspHandler: the lite process sends
     * WHAT_SILENTSHARE, and the main process answers with WHAT_ONCOMPLETE or WHAT_ONEXCEPTION.
     */
    private static final int WHAT_SILENTSHARE = 1;
    private static final int WHAT_ONCOMPLETE = 2;
    private static final int WHAT_ONEXCEPTION = 3;

    /**
     * Single listener slot that each setShareActionListener call replaces; in the main process
     * ReqHandler overwrites it for each forwarded request with a listener that replies to that
     * request's Messenger.
     */
    private ShareActionListener mShareActionListener = null;
    private AuthWeiboListener mAuthWeiboListener = null;
    private GetWeixinUserPicListener mGetWeixinUserPicListener = null;
    private ContactShareListener mContactShareListener = null;
    private TencentFilterListener mTencentFilterListener = null;
    private ShareTokenListener mShareTokenListener = null;
    private GroupShareListener mGroupShareListener = null;
    /**
     * IPC business key used both to register the handlers and to send and reply, and also used as
     * the log tag; client and server must use the same value to reach each other.
     */
    private String BIZ = "share";

    // 主进程：处理轻进程转发来的分享请求，并把分享结果回传
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
    class ReqHandler extends Handler {
        public ReqHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(final Message msg) {
            Bundle data = null;
            switch (msg.what) {
                case WHAT_SILENTSHARE:
                    data = msg.getData();
                    // These keys must match the ones silentShare writes into the Bundle before it
                    // sends the request from the lite process.
                    final ShareContent content = (ShareContent) data.getSerializable("ShareContent");
                    final int shareType = data.getInt("shareType");
                    final String biz = data.getString("biz");
                    final Messenger replyTo = msg.replyTo;
                    // The reply listener is installed before the share starts so its result
                    // reaches the caller's Messenger; arg1 carries the share type and, on failure,
                    // arg2 carries the exception's status code.
                    setShareActionListener(new ShareActionListener() {
                        @Override
                        public void onComplete(int shareType) {
                            Message reply = Message.obtain();
                            reply.what = WHAT_ONCOMPLETE;
                            reply.arg1 = shareType;
                            IpcMsgServer.reply(replyTo, BIZ, reply);
                        }

                        @Override
                        public void onException(int shareType, ShareException shareError) {
                            Message reply = Message.obtain();
                            reply.what = WHAT_ONEXCEPTION;
                            reply.arg1 = shareType;
                            reply.arg2 = shareError.getStatusCode();
                            IpcMsgServer.reply(replyTo, BIZ, reply);
                        }
                    });
                    // ReqHandler is registered only when isMainProcess is true, so here
                    // silentShare is expected to take the local path rather than forwarding the
                    // request again.
                    silentShare(content, shareType, biz);
                    break;
            }
        }
    }

    // 轻进程：接收主进程回传的分享结果
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
    class RspHandler extends Handler {
        public RspHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the status code crosses the process boundary, so a failure is rebuilt as a new
            // ShareException from arg2; the null checks cover a lite process with no listener set.
            switch (msg.what) {
                case WHAT_ONCOMPLETE:
                    if (mShareActionListener != null) {
                        mShareActionListener.onComplete(msg.arg1);
                    }
                    break;

                case WHAT_ONEXCEPTION:
                    if (mShareActionListener != null) {
                        mShareActionListener.onException(msg.arg1, new ShareException(msg.arg2));
                    }
                    break;
            }
        }
    }

    /**
     * Maps a share type to the label stored in the behavior log's param1. Only exact single codes
     * match, so a combined mask other than 65535 logs "unknown"; for example 2|4 = 6 gives
     * "unknown".
     */
    private String shareTypeToString(int shareType) {
        String shareTypeStr = null;
        switch (shareType) {
            case 65535:
                shareTypeStr = "all";
                break;

            case 2:
                shareTypeStr = "sms";
                break;

            case 4:
                shareTypeStr = "weibo";
                break;

            case 8:
                shareTypeStr = "weixin";
                break;

            case 16:
                shareTypeStr = "weixinTimeline";
                break;

            case 64:
                shareTypeStr = "laiwang";
                break;

            case 128:
                shareTypeStr = "laiwangimeline";
                break;

            case 512:
                shareTypeStr = "qq";
                break;

            case 256:
                shareTypeStr = "qqZone";
                break;

            // Three distinct codes share the single label "alp".
            case 1024:
            case 2048:
            case 16384:
                shareTypeStr = "alp";
                break;
                
            case 4096:
                shareTypeStr = "dingtalkSession";
                break;
                
            case 32:
                shareTypeStr = "copyLink";
                break;
                
            case 8192:
                shareTypeStr = "group";
                break;

            default:
                shareTypeStr = "unknown";
                break;
        }
        return shareTypeStr;
    }

    @Override
    public void silentShare(ShareContent shareContent, int shareType, String biz) {
        // Null content is only logged; no listener callback is made, so a caller waiting on
        // ShareActionListener hears nothing.
        if (shareContent == null) {
            LoggerFactory.getTraceLogger().error(BIZ, "share content is null");
            return;
        }
        // Start-of-share behavior event, recording the share type label and the content type.
        com.alipay.mobile.common.logging.api.behavor.Behavor sPbehavor = new com.alipay.mobile.common.logging.api.behavor.Behavor();
        sPbehavor.setParam1(shareTypeToString(shareType));
        sPbehavor.setParam2(shareContent.getContentType());
        sPbehavor.setBehaviourPro(BizType.SHARE.getDesc());
        sPbehavor.setSeedID("Share_Start");
        LoggerFactory.getMpaasLogger().behavior(sPbehavor, BizType.SHARE, null);

        try {
            // In a lite process the request is packed into a Bundle and sent to the main process;
            // the method returns at once and the outcome arrives later through RspHandler.
            if (LiteProcessApi.isLiteProcess()) {
                Message msg = Message.obtain(); 
                msg.what = WHAT_SILENTSHARE;
                Bundle data = new Bundle();
                data.putSerializable("ShareContent", shareContent);
                data.putInt("shareType", shareType);
                data.putString("biz", biz);
                msg.setData(data);
                IpcMsgClient.send(BIZ, msg);
                return;
            }
        } catch (Throwable e) {
            // If the process check or the send throws, the error is only logged and the share goes
            // on in the current process.
            LoggerFactory.getTraceLogger().info(BIZ, Log.getStackTraceString(e));
        }
        // The filters run in this order, and the token listener gets null as its fourth argument;
        // if either returns true the share stops with no callback.
        if ((getShareTokenListener() != null) && getShareTokenListener().isFilter(shareType, shareContent, biz, null)) {
            return;
        }

        if ((getTencentFilterListener() != null) && getTencentFilterListener().isFilter(shareType, shareContent)) {
            return;
        }
        /* 开启 isAppendChannel 时，将 sharetype 加在 url 的后面（1024、2048 和短信除外） */
        try {
            // isAppendChannel must hold a Boolean; any exception here, such as a failed cast, is
            // swallowed and the URL stays unchanged.
            if (shareContent.getExtraInfo() != null && shareContent.getExtraInfo().get("isAppendChannel") != null
                    && (Boolean) (shareContent.getExtraInfo().get("isAppendChannel"))) {
                String url = shareContent.getUrl();
                if (!TextUtils.isEmpty(url) && (shareType != 1024)
                        && (shareType != 2048) && (shareType != 2)) {
                    // Always joins with "&"; for example url "p?a=1" with shareType 8 becomes
                    // "p?a=1&sharetype=8". The caller's ShareContent is changed in place, so
                    // sharing the same object again appends again.
                    url = url + "&sharetype=" + shareType;
                    shareContent.setUrl(url);
                }
            }
        } catch (Exception e) {
        }

        // This is a bit test, so any type with bit 2 set, such as 2 or 65535, counts when extData
        // is non-empty; the method returns here even if no contact listener is set.
        if (((shareType & 2) != 0) && !TextUtils.isEmpty(shareContent.getExtData())) {
            if (mContactShareListener != null) {
                mContactShareListener.shareSMS(shareContent);
            }
            return;
        }

        // The share type, biz and content travel to the started app under these keys.
        Bundle startBundle = new Bundle();
        startBundle.putInt("share_type", shareType);
        startBundle.putString("biz", biz);
        startBundle.putSerializable("share_content", shareContent);

        try {
            // A load failure is rethrown as the unchecked ShareException, which goes to the caller
            // of silentShare.
            getMicroApplicationContext().startApp("", "10000012", startBundle);
        } catch (AppLoadException e) {
            throw new ShareException("start share select fail");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // One HandlerThread per service instance; both handlers run on its looper, so listener
        // callbacks that come over IPC arrive on this background thread, not the UI thread.
        HandlerThread thread = new HandlerThread(BIZ);
        thread.start();
        try {
            // A process that is neither lite nor main registers no handler, and registration
            // errors are only logged.
            if (LiteProcessApi.isLiteProcess()) {
                IpcMsgClient.registerRspBizHandler(BIZ, new RspHandler(thread.getLooper()));
            } else if (LiteProcessApi.isMainProcess()) {
                IpcMsgServer.registerReqBizHandler(BIZ, new ReqHandler(thread.getLooper()));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(BIZ, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /**
     * Casts the framework's current top activity to a Context; the log line records which activity
     * the SDK calls and preference reads use.
     */
    private Context getTopActivity() {
        Context topActivity = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getTopActivity().get();
        Log.i(Tag, "TopActivity is:" + topActivity);
        return topActivity;
    }

    @Override
    public void setShareActionListener(ShareActionListener actionListener) {
        mShareActionListener = actionListener;
    }

    @Override
    public ShareActionListener getShareActionListener() {
        return mShareActionListener;
    }

    @Override
    public void AuthWeibo(AuthWeiboListener authWeiboListener) {
        // Stored so that getAuthWeiboListener can hand it out later; unRegisterAuthWeiboListener
        // clears it.
        mAuthWeiboListener = authWeiboListener;
        Oauth2AccessToken mAccessToken = new Oauth2AccessToken();

        // Missing entries fall back to an empty string or 0, which gives an empty token for the
        // validity check below.
        SharedPreferences sharedPreferences = getTopActivity().getSharedPreferences(WEIBO_AUTH_SETTING,
                Context.MODE_PRIVATE);
        String token = null;
        String uid = null;
        if (sharedPreferences != null) {
            token = sharedPreferences.getString("access_token", "");
            mAccessToken.setToken(token);
            long exTime = sharedPreferences.getLong("expires_in", 0);
            mAccessToken.setExpiresTime(exTime);
            String ref_token = sharedPreferences.getString("refresh_token", "");
            mAccessToken.setRefreshToken(ref_token);
            uid = sharedPreferences.getString("uid", "");
            mAccessToken.setUserId(uid);
        }
        // Without a valid cached session, AuthWeiboActivity starts in the top running app and the
        // listener is not called here; otherwise onSuccess gets the cached uid and token at once.
        if (!mAccessToken.isSessionValid()) {
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(),
                    AuthWeiboActivity.class.getName());
        } else {
            if (authWeiboListener != null) {
                authWeiboListener.onSuccess(uid, token);
            }
        }
    }

    @Override
    public AuthWeiboListener getAuthWeiboListener() {
        return mAuthWeiboListener;
    }

    @Override
    public void unRegisterAuthWeiboListener() {
        mAuthWeiboListener = null;
    }

    private final static String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    @Override
    public void getWeiboUserPic(String weiboUid, String weiboToken, final int imgType,
            final GetWeiboUserPicListener getWeiboUserPicListener) {
        // With a null listener no request is made at all; an empty uid or token fails at once,
        // before any network call.
        if (getWeiboUserPicListener != null) {
            if (TextUtils.isEmpty(weiboUid) || TextUtils.isEmpty(weiboToken)) {
                getWeiboUserPicListener.onFail();
                return;
            }

            final WeiboParameters params = new WeiboParameters();
            params.add("uid", weiboUid);
            params.add("access_token", weiboToken);

            // Asynchronous GET to the user profile endpoint; every outcome, including parse
            // errors, ends in exactly one onSuccess or onFail call.
            AsyncWeiboRunner.request(USER_SHOW_URL, params, "GET", new WeiboApi.RequestListener() {
                @Override
                public void onComplete(String response) {
                    try {
                        Log.w(Tag, "Response: " + response);
                        JSONObject obj = new JSONObject(response);
                        // avatar_large is the default; imgType 1 picks profile_image_url, 2
                        // avatar_large and 3 avatar_hd, and any other value keeps the default. A
                        // missing key makes getString throw, which leads to onFail.
                        String url = obj.getString("avatar_large");
                        switch (imgType) {
                            case 2:
                                url = obj.getString("avatar_large");
                                break;

                            case 1:
                                url = obj.getString("profile_image_url");
                                break;

                            case 3:
                                url = obj.getString("avatar_hd");
                                break;
                        }

                        if (!TextUtils.isEmpty(url)) {
                            getWeiboUserPicListener.onSuccess(url);
                        } else {
                            getWeiboUserPicListener.onFail();
                            Log.w(Tag, "Failed to receive access token");
                        }
                    } catch (Exception e) {
                        getWeiboUserPicListener.onFail();
                    }
                }

                @Override
                public void onException(Exception exception) {
                    getWeiboUserPicListener.onFail();
                }
            });
        }
    }

    @Override
    public void AuthWeixin() {
        // Reads WeixinApi.APP_ID, so initWeixin must run first. The request asks for the userinfo
        // scope with a fixed state, and this method gets no result back.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getTopActivity(), WeixinApi.APP_ID);
        wxapi.registerApp(WeixinApi.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "12345";
        wxapi.sendReq(req);
    }

    @Override
    public void getWeixinUserPic(String code) {
        // The listener is taken when the request is built, so setWeixinUserPicListener must be
        // called before this; the code is the one Weixin returns after AuthWeixin.
        new WeixinApiRequest(code, mGetWeixinUserPicListener).getTokenAndUserPic();
    }

    @Override
    public void setWeixinUserPicListener(GetWeixinUserPicListener getWeixinUserPicListener) {
        mGetWeixinUserPicListener = getWeixinUserPicListener;
    }

    @Override
    public GetWeixinUserPicListener getWeixinUserPicListener() {
        return mGetWeixinUserPicListener;
    }

    @Override
    public boolean shareMMFriendsByIntent(Activity act, Uri rawUri, String text) {
        // A null activity gives false without creating a helper; otherwise the result is whatever
        // the helper reports.
        if (act == null) {
            return false;
        }
        WeixinHelper helper = new WeixinHelper(act);
        return helper.shareFriends(rawUri, text);
    }

    @Override
    public boolean shareMMTimelineByIntent(Activity act, Uri rawUri, String text) {
        // Same guard as the friends variant; only the helper's target method differs.
        if (act == null) {
            return false;
        }
        WeixinHelper helper = new WeixinHelper(act);
        return helper.shareTimeline(rawUri, text);
    }

    @Override
    public void initWeixin(String appId, String appScrete) {
        // The values go into static fields shared by the whole process, so later calls overwrite
        // them and they must be set before any share or auth call reads them.
        WeixinApi.APP_ID = appId;
        WeixinApi.APP_SECRET = appScrete;
        WeixinResponseHelper.APP_ID = appId;
    }

    @Override
    public void initLaiwang(String token, String screteId) {
        LaiwangApi.ALIPAY_SERCETID = screteId;
        LaiwangApi.ALIPAY_TOKEN = token;
    }

    @Override
    public void initWeiBo(String appId, String appScrete, String url) {
        // The auth activity gets the id, secret and redirect URL; the native API gets only the id
        // and redirect URL.
        WeiboAuthActivity.APP_ID = appId;
        WeiboAuthActivity.APP_SECRET = appScrete;
        WeiboAuthActivity.REDIRECT_URL = url;
        WeiboNativeApi.APP_ID = appId;
        WeiboNativeApi.REDIRECT_URL = url;
    }

    @Override
    public void setAppName(String name) {
        // Stored in a process-wide static, so the last call wins.
        ShareConstant.APP_NAME = name;
    }

    @Override
    public void initQQ(String appId) {
        // Static app id read by the QQ share API; it must be set before a QQ share.
        QQShareApi.mAppid = appId;
    }

    @Override
    public void initQZone(String appId) {
        // Static app id read by the QZone share; it must be set before a QZone share.
        QZoneShare.mAppid = appId;
    }

    @Override
    public void initAlipayContact(String appId) {
        // The same id is written to both the contact API and the callback activity, so the two
        // stay consistent.
        ContactApi.APP_ID = appId;
        DefaultAlipayCallbackActivity.APP_ID = appId;
    }

    @Override
    public void setContactShareListener(ContactShareListener contactShareListener) {
        mContactShareListener = contactShareListener;
    }

    @Override
    public ContactShareListener getContactShareListener() {
        return mContactShareListener;
    }

    @Override
    public TencentFilterListener getTencentFilterListener() {
        return mTencentFilterListener;
    }

    @Override
    public void setTencentFilterListener(TencentFilterListener filterListener) {
        mTencentFilterListener = filterListener;
    }

    @Override
    public void setQRCodeShareInterceptor(QRCodeShareInterceptor qrShareInterceptor) {

    }

    @Override
    public QRCodeShareInterceptor getQRCodeShareInterceptor() {
        return null;
    }
    
    @Override
    public void setShareSearchCodeListener(ShareSearchCodeListener listener){
        
    }
    
    @Override
    public ShareSearchCodeListener getShareSearchCodeListener(){
        return null;
    }
    
    /**
     * 初始化钉钉分享
     * @param mAppid 钉钉appid
     */
    @Override
    public void initDingDing(String mAppid) {
        // Static id read by isDingDingInstalled and isDingDingSupported, so it must be set before
        // either is called.
        DingDingApi.mAppid = mAppid;
    }
    
    /**
     * Replaced on every isDingDing* call; it holds whichever SDK instance was created last.
     */
    private IDDShareApi iddShareApi = null;

    /**
     * 判断钉钉是否已安装
     * @param context
     * @return   false：未安装    true：已安装
     */
    @Override
    public boolean isDingDingInstalled(Context context) {
    	// A fresh SDK instance is built from DingDingApi.mAppid on each call, so initDingDing must
    	// have run first.
    	iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDAppInstalled();
    }
    
    /**
     * 判断钉钉是否已支持
     * @param context
     */
    @Override
    public boolean isDingDingSupported(Context context) {
    	// Same construction as the install check, but asks whether the installed client supports
    	// the share API.
    	iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDSupportAPI();
    }
    
    /**
    * @param type int  ShareType
    * @return 返回对应渠道是否安装  true：安装   false：未安装
    */
	@Override
	public boolean isChannelClientInstalled(int type) { 
		// Stays false if the SDK throws, since errors are only logged.
		boolean isInstall=false;
    	switch (type) {
        // Only these four types are supported, and all of them use the Weixin install check with
        // WeixinApi.APP_ID.
        case 16:
        case 8:
        case 32768:
        case 32769:
        	
            try{
            	IWXAPI wxapi = WXAPIFactory.createWXAPI(getTopActivity(), WeixinApi.APP_ID);
    	        wxapi.registerApp(WeixinApi.APP_ID);
    	        isInstall= wxapi.isWXAppInstalled();
    	        LoggerFactory.getTraceLogger().info(BIZ, "isWXAppInstalled = " + isInstall);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(BIZ, e);
            }
            break;
        default:
    		// Any other type throws instead of returning false.
    		throw new ShareException("not support shareType!");
    	}
    	return isInstall;
	}

	@Override
	public ShareTokenListener getShareTokenListener() {
		// Read by silentShare as the first filter in the local share path.
		return mShareTokenListener;
	}

	@Override
	public void setShareTokenListener(ShareTokenListener shareTokenListener) {
		// Set it before sharing; a listener whose isFilter returns true stops silentShare before
		// any share UI starts.
		this.mShareTokenListener = shareTokenListener;
	}

	@Override
	public GroupShareListener getGroupShareListener() {
		// silentShare does not read this listener; it is only stored here for callers to fetch.
		return mGroupShareListener;
	}

	@Override
	public void setGroupShareListener(GroupShareListener listener) {
		mGroupShareListener = listener;
	}
	
}

/*
 * Turns a response from the WeChat open SDK into callbacks on the host ShareService listener and
 * into a behavior log entry. receive is called from an activity whose intent carries the SDK
 * result. It creates and registers the IWXAPI with APP_ID on first use, then lets handleIntent
 * call onResp, which logs and reports the response and finishes the activity. Outcomes are
 * reported with share type 8, and failures map to ShareException codes 1001 to 1003.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeixinResponseHelper {

    /**
     * Must be set before the first receive, because mApi is created and registered with it only
     * once and then reused.
     */
    public static String APP_ID = "";

    /**
     * Created on the first receive and reused for later responses handled by the same helper
     * instance.
     */
    private IWXAPI mApi;

    public void receive(final Activity activity) {
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(activity, APP_ID, false);
            mApi.registerApp(APP_ID);
        }

        Intent intent = activity.getIntent();
        mApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp resp) {
                // A null response reports and logs nothing, but the activity is finished either
                // way.
                if (resp != null) {
                    handleShare(resp);
                }
                activity.finish();
            }

            @Override
            public void onReq(BaseReq req) {
                Log.d("WXEntryActivity", "onReq");
            }
        });
    }

    /**
     * Logs first and then maps errCode: ERR_OK calls onComplete(8), user cancel gives 1001, auth
     * denied gives 1002, and any other code gives 1003, each with type 8. With no ShareService or
     * listener, only the log entry is made.
     */
    private void handleShare(BaseResp resp) {
        logShare(resp);
        ShareService shareService1 = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                ShareService.class.getName());
        if (shareService1 != null) {
            ShareService.ShareActionListener mShareActionListener = shareService1.getShareActionListener();
            if (mShareActionListener != null) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        mShareActionListener.onComplete(8);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        mShareActionListener.onException(8,
                                new ShareException("取消", 1001));
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        mShareActionListener.onException(8,
                                new ShareException("认证异常", 1002));
                        break;
                    default:
                        mShareActionListener.onException(8,
                                new ShareException("分享异常", 1003));
                        break;
                }
            }
        }
    }

    // 记录分享的成功和失败
    private void logShare(BaseResp resp) {
        // Builds one behavior record tagged weixin for each response. Success uses seed
        // Share_Success with empty extra params. Each failure uses Share_Failure with an errorCode
        // and errorMsg matching the ShareException codes chosen in handleShare.
        Behavor behavor = new Behavor();
        behavor.setParam1("weixin");
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        Map<String, String> extraBehaviorParams = new HashMap<String, String>();
        behavor.setExtParam(extraBehaviorParams);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                behavor.setSeedID("Share_Success");
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                behavor.setSeedID("Share_Failure");
                extraBehaviorParams.put("errorCode", "1001");
                extraBehaviorParams.put("errorMsg", "取消分享");
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                behavor.setSeedID("Share_Failure");
                extraBehaviorParams.put("errorCode", "1002");
                extraBehaviorParams.put("errorMsg", "鉴权失败");
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            default:
                behavor.setSeedID("Share_Failure");
                extraBehaviorParams.put("errorCode", "1003");
                extraBehaviorParams.put("errorMsg", "未知错误");
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
        }
    }
}

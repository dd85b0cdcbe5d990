/*
 * Receives WeChat SDK callbacks and turns share and subscribe-message results into app events.
 * onCreate creates the API object and hands the launch intent to handleIntent, which reports back
 * through onReq or onResp; onNewIntent does the same for a later intent. onResp posts an EventBus
 * message or, for an activity-type share recorded in the static ShareData.shareInfo, signals the
 * top H5 page instead. onReq and onResp end in finish, and onResume finishes too, so the screen
 * closes as soon as it resumes.
 */
package com.eldaza.mobilehub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.share.ShareData;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信应用回调界面。
 **/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    //判断如果保存的数据对象不为空，是平安分享
    private boolean pingAnShareInfo() {
        // shareInfo is not cleared here, so while it stays set with isActivityType true, every
        // later non-subscribe response takes this branch.
        ShareInfo shareInfo = ShareData.shareInfo;
        if (shareInfo != null && shareInfo.isActivityType) {
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            // With no top H5 page nothing is sent, yet the method still returns true, so onResp
            // also skips posting the 700001 share event.
            H5Page h5page = h5Service.getTopH5Page();
            if (h5page != null) {
                // The payload sent is {"data":{"shareFlag":"1"}} under the bridge action
                // getShareFlagForAndroid, with no callback for a reply.
                JSONObject param = new JSONObject();
                param.put("shareFlag", "1");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", param);
                h5page.getBridge().sendToWeb("getShareFlagForAndroid",
                        jsonObject, null);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().debug(TAG, "---------------onCreate-----------------");
        api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID, false);
        // Exceptions from handleIntent on the launch intent are only printed, so isShare is still
        // set to true below even if the intent could not be handled.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConstants.isShare = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch one;
        // unlike onCreate, handleIntent here has no try block, so its exceptions propagate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LoggerFactory.getTraceLogger().debug(TAG, "onReq type=" + req.getType());
        // Requests from WeChat are only logged; the activity closes without answering them.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LoggerFactory.getTraceLogger().debug(TAG, "onResp type=" + resp.getType());
        String msg = "发送返回";
        // errCode only picks the log text, e.g. ERR_USER_CANCEL logs 发送取消 followed by the type in
        // parentheses; an unlisted code keeps the default 发送返回.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg = "不支持错误";
                break;
            default:
                break;
        }

        LoggerFactory.getTraceLogger().debug(TAG, msg + "(" + resp.getType() + ")");

        // Subscribe-message responses are forwarded whole under code 600001 after their fields are
        // logged; the cast holds because the type check comes first.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMessageResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMessageResp.openId, subscribeMessageResp.templateID, subscribeMessageResp.scene, subscribeMessageResp.action, subscribeMessageResp.reserved);
            LoggerFactory.getTraceLogger().debug("WXEntryActivity", text);
            EventMessage<SubscribeMessage.Resp> eventMessage = new EventMessage<>();
            eventMessage.eventCode = 600001;
            eventMessage.rpcResponse = subscribeMessageResp;
            EventBus.getDefault().post(eventMessage);
        } else {
            //自定义分享
            if (pingAnShareInfo()) {
                APLogUtil.d(TAG, "平安活动微信回调");
            } else {
                //分享
                EventMessage<Integer> eventMessage = new EventMessage<>();
                // Plain share results post code 700001 carrying only the errCode, so listeners see
                // ERR_OK or a failure code but not the response object.
                eventMessage.eventCode = 700001;
                eventMessage.rpcResponse = resp.errCode;
                EventBus.getDefault().post(eventMessage);
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}

/*
 * Serves an H5 page's native bridge calls for the home screen. onPrepare registers six action
 * names, and handleEvent dispatches on them to switch the skin version, open QR, coupon and
 * write-off pages, ask to log out, report the navigation bar height, open a notice detail or
 * return a stored Base64 image. Logout is a chain: the confirmation dialog's second button calls
 * logoutPost, whose RPC finally-callback clears local session state, posts two EventBus messages,
 * logs out of the enterprise service and then starts UnBindUserId on its own thread. Of its own
 * actions, only the bottom-height and customer-image actions answer the page through the bridge
 * context.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.pushsdk.rpc.BIND;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfo2Activity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRPaymentFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRReceiptFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRScanFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

public class HappyLifePlugin extends H5SimplePlugin {
    /**
     * Action names the page sends through the bridge; handleEvent only receives those added to the
     * filter in onPrepare, so a new action needs both a constant and an addAction call.
     */
    public static final String ACTION_QR_CODE_OPTION = "QrCodeOption";
    public static final String ACTION_CHANGE_HOMEPAGE = "changeHomePage";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_GET_BOTTOM_HEIGHT = "getBottomHeight";
    public static final String ACTION_GO_NOTICE_DETAIL = "goNoticeDetail";
    public static final String ACTION_GET_CUSTOMER_IMAGE = "getCustomerImage";
    public static String TAG = CommonPlugin.class.getSimpleName();

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION_CHANGE_HOMEPAGE);
        filter.addAction(ACTION_QR_CODE_OPTION);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_GET_BOTTOM_HEIGHT);
        filter.addAction(ACTION_GO_NOTICE_DETAIL);
        filter.addAction(ACTION_GET_CUSTOMER_IMAGE);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Returns true for every action handled here, whether or not it answered the page; any
     * unlisted action goes to the superclass, and its result is returned instead.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        APLogUtil.d(TAG, "handleEvent action=[" + action + "]");
        switch (action) {
            case ACTION_CHANGE_HOMEPAGE:
                SkinManager.get().goSwitchVersion(event.getActivity());
                break;
            case ACTION_QR_CODE_OPTION:
                // fastjson's getIntValue reads a missing "type" as 0, so a call without it opens
                // the scanner path.
                int type = event.getParam().getIntValue("type");
                switch (type) {
                    // Types 0 to 2 open QRCodeActivity with the target fragment's class name in
                    // the "toFragment" extra, but only when isToLogin returns false; the click
                    // behaviour is uploaded in either case.
                    case 0:
                        //扫一扫
                        if (!UserUtils.getInstance().isToLogin(event.getActivity())) {
                            event.getActivity().startActivity(new Intent(event.getActivity(), QRCodeActivity.class).putExtra("toFragment", QRScanFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("扫一扫").uploadAll();
                        break;
                    case 1:
                        //收款码
                        if (!UserUtils.getInstance().isToLogin(event.getActivity())) {
                            event.getActivity().startActivity(new Intent(event.getActivity(), QRCodeActivity.class).putExtra("toFragment", QRReceiptFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("收款码").uploadAll();
                        break;
                    case 2:
                        //付款码
                        if (!UserUtils.getInstance().isToLogin(event.getActivity())) {
                            event.getActivity().startActivity(new Intent(event.getActivity(), QRCodeActivity.class).putExtra("toFragment", QRPaymentFragment.class.getName()));
                        }
                        new BehavorUtils().pageHomeClickBehavior("付款码").uploadAll();
                        break;
                    // Types 3 and 5 gate on isToFirstLogin instead and upload the click only when
                    // navigation goes ahead, while type 4 navigates with no login check at all.
                    case 3:
                        //我的优惠券
                        if (!UserUtils.getInstance().isToFirstLogin(event.getActivity())) {
                            HomeModel.ModuleBean module = new HomeModel.ModuleBean();
                            module.onclickUrl = "/personalcouponlist";
                            module.actionType = "h5";
                            module.h5Id = "51000002";
                            NavigationUtils.navigationProcessing(event.getActivity(), module);
                            new BehavorUtils().pageHomeClickBehavior("我的优惠券").uploadAll();
                        }
                        break;
                    case 4:
                        //领券中心
                        HomeModel.ModuleBean module = new HomeModel.ModuleBean();
                        module.onclickUrl = "/coupon-list";
                        module.actionType = "h5";
                        module.h5Id = "51000001";
                        NavigationUtils.navigationProcessing(event.getActivity(), module);
                        new BehavorUtils().pageHomeClickBehavior("领券中心").uploadAll();
                        break;
                    case 5:
                        //券码核销
                        if (!UserUtils.getInstance().isToFirstLogin(event.getActivity())) {
                            HomeModel.ModuleBean moduleAbnormal = new HomeModel.ModuleBean();
                            moduleAbnormal.actionType = "native";
                            moduleAbnormal.onclickUrl = "1401";
                            moduleAbnormal.loginPermission = "0";
                            NavigationUtils.navigationProcessing(event.getActivity(), moduleAbnormal);
                            new BehavorUtils().pageHomeClickBehavior("券码核销").uploadAll();
                        }
                        break;
                    // Any other type does nothing, and the event is still reported as handled.
                    default:
                        break;
                }

                break;
            case ACTION_LOGOUT:
                // Logout is refused while ActivityCollector still holds a LiveActivity; otherwise
                // a two-button dialog is built in which the first button does nothing and the
                // second starts logoutPost.
                if (ActivityCollector.getActivity(LiveActivity.class) != null) {
                    Toast.makeText(event.getActivity(), "视频中，无法退出登录", Toast.LENGTH_SHORT).show();
                } else {
                    CommonDialogFragment.build(event.getActivity()).setType(2).setTitle("提示")
                            .setConent("您确定退出?")
                            .setFirstBtnString("取消")
                            .setSecondBtnString("确定")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                }

                                @Override
                                public void onSecondClick(View v) {
                                    //退出操作
                                    logoutPost(event.getActivity());
                                }
                            });
                }
                break;
            case ACTION_GET_BOTTOM_HEIGHT:
                // The height is in pixels and is 0 when the reflective lookup fails, so the page
                // gets a number in every case.
                int bottomHeight = getVirtualBarHeight(event.getActivity());
                JSONObject object = new JSONObject();
                object.put("bottomHeight", bottomHeight);
                context.sendBridgeResult(object);
                return true;
            case ACTION_GO_NOTICE_DETAIL:
                // The notice is rebuilt from the page's "titleMessage" alone, marked read in the
                // local database by updateReadByMsgId, then passed whole as the "MsgModel" extra
                // with "isHappyLife" set to true.
                String titleMessage = event.getParam().getString("titleMessage");
                Intent noticeDetailIntent = new Intent(event.getActivity(), MyNewsInfo2Activity.class);
                UserMarketingMsgModel msgModel = new UserMarketingMsgModel();
                msgModel.infoContent = titleMessage;
                msgModel.flag = "1";
                msgModel.msgType = "03";
                UserMarketingMsgDao userMarketingMsgDao = new UserMarketingMsgDao(LauncherApplicationAgent.getInstance().getApplicationContext());
                userMarketingMsgDao.updateReadByMsgId(msgModel);
                noticeDetailIntent.putExtra("MsgModel", msgModel);
                noticeDetailIntent.putExtra("isHappyLife", true);
                event.getActivity().startActivity(noticeDetailIntent);
                break;
            case ACTION_GET_CUSTOMER_IMAGE:
                // Replies with code "200" and the Base64 icon held in AppConstants, with no
                // decoding or lookup done here.
                JSONObject customObject = new JSONObject();
                customObject.put("code", "200");
                customObject.put("imageBase64", AppConstants.customerManagerIconBase64);
                context.sendBridgeResult(customObject);
                return true;
            default:
                return super.handleEvent(event, context);

        }
        return true;
    }

    /**
     * Skips unbinding silently when no network is available, so the push binding then stays in
     * place; otherwise unbind runs off the calling thread.
     */
    private void UnBindUserId(final String userId, final Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            return;
        }

        Thread t = new Thread("UnBind") {
            @Override
            public void run() {
                super.run();
                // Exceptions from the push unbind are only logged, so a failure never reaches the
                // logout flow that started this thread.
                try {
                    BIND bind = new BIND();
                    bind.unBind(activity.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                } catch (Exception e) {
                    APLogUtil.e(TAG, "UnBind", e);
                }
            }

        };
        t.start();
    }

    //退出操作
    private void logoutPost(final Activity activity) {
        // The request carries only the base info JSON, placed under "baseInfo" and serialised into
        // CommonRequest.params.
        RPCHelper.getInstance().initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
            @Override
            public CommonResponse getCommonResponse(UserClient client) {
                JSONObject baseinfo = new JSONObject();
                baseinfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = baseinfo.toJSONString();
                LogoutPostReq logoutPostReq = new LogoutPostReq();
                logoutPostReq._requestBody = commonRequest;
                return client.logoutPost(logoutPostReq);
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                // The cleanup below never reads the RPC response, so the local logout happens
                // whatever the server answered.
                DataCenter.getInstance().setRefresh(true);
                DataCenter.getInstance().setNeedRefreshPayment(true);
                // The device id is the fallback binding key; it is replaced by the client number
                // if a user is still logged on before logonout.
                String userId = DeviceUtils.get().getDeviceId();
                if (UserUtils.getInstance().isLogon()) {
                    userId = UserUtils.getInstance().getUser().clientNo;
                }
                UserUtils.getInstance().logonout();
                UserUtils.getInstance().setSocialCircleLogin(false);

                // Both posted events carry the same {"code":"200"} payload and differ only in
                // eventCode, 1 and then 9000014; subscribers see them in that order.
                JSONObject result = new JSONObject();
                result.put("code", "200");
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 1;
                eventMessage.rpcResponse = result;
                EventBus.getDefault().post(eventMessage);

                EventMessage eventMessage1 = new EventMessage();
                eventMessage1.eventCode = 9000014;
                eventMessage1.rpcResponse = result;
                EventBus.getDefault().post(eventMessage1);

                //退出企业包
                EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                // The enterprise logout is skipped when no EnterpriseService is registered with
                // the micro-application context.
                if (enterpriseService != null) {
                    enterpriseService.enterpriseLogonout();
                }

                // Unbinding runs last, using the id captured before logonout, since the client
                // number can no longer be read afterwards.
                UnBindUserId(userId, activity);
            }
        }).start();
    }

    /**
     * Answers the page with {"result":"200"}, using the key "result" rather than the "code" key of
     * the other replies.
     */
    private void setSucResult(H5BridgeContext context) {
        JSONObject result = new JSONObject();
        result.put("result", "200");
        context.sendBridgeResult(result);
    }


    // Navigation bar height: real display height minus the usable display height
    public int getVirtualBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int realBarHeight = 0;
        try {
            // getRealMetrics is called through reflection; if the lookup or call throws, the trace
            // is printed and 0 is returned. For example, a real height of 2340 with a usable
            // height of 2214 gives 126.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realBarHeight = metrics.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realBarHeight;
    }
}

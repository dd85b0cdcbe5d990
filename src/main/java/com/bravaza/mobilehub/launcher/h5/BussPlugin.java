/*
 * Handles the custom JavaScript bridge actions that business-edition H5 pages send, routing each
 * action name to one of four places: the hosting activity, a newly started activity, stored
 * preferences, or an EventBus message. The H5 container calls onPrepare first, and the filter
 * registers every action name there. After that, each matching call reaches handleEvent, which
 * caches the current event's activity and bridge context and switches on the action string. Most
 * cases reply to the page through the bridge context with a small JSON object. Payment, logout and
 * back actions post EventMessage codes for subscribers elsewhere in the app.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PayChooseActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 商业版自定义js插件处理类
 */
public class BussPlugin extends H5SimplePlugin {

    //H5退出商业版
    public static final String BUSS_H5_LOGOUT = "businessh5Logout";
    //H5返回按钮退出商业版
    public static final String BUSS_H5_BACK = "businessh5Back";
    //保存用户所更改过的资料到基础版
    public static final String BUSS_SAVE_CHANGE_DATA = "saveChangeData";
    //商业版上传附带压缩参数的图片
    private static final String BUSS_UPLOAD_PHOTO_CROP = "uploadPhotoWithCrop";
    //商业版上传附带压缩参数的图片后的回调方法
    public static final String BUSS_UPLOAD_PHOTO_CROP_RESULT = "uploadPhotoWithCropResult";
    //跳转泰钱包支付
    public static final String BUSS_JUMP_PAY = "jumpToTZCash";
    //跳转泰钱包后的回调
    public static final String BUSS_JUMP_PAY_RESULT = "jumpToTZCashResult";
    //跳转泰钱包挑选页面
    public static final String BUSS_JUMP_TZPAY = "jumpToTZAppPay";
    //关闭泰钱包挑选页面
    public static final String BUSS_CLOSE_TZPAY_CHOOSE = "closeTZAppPayChooseView";
    //泰钱包支付回调
    public static final String BUSS_TZ_APP_PAY_RESULT = "TZAppPayResult";
    //上传视频Action
    public final String BUSS_UPLOAD_VIDEO = "uploadVideo";
    //商业版上传视频后的回调方法
    public static final String BUSS_UPLOAD_VIDEO_RESULT = "uploadVideoResult";
    //商业版分享内容
    private static final String BUSS_ACTION_SHARE = "businessShareContent";
    //更换基础版对应身份
    private static final String BUSS_ACTION_CUT_IDENGTITY = "cutIdentity";
    //判断是否登录
    public static final String ACTION_IS_LOGIN = "companyIsLogin";

    /**
     * Activity of the most recent event, overwritten on every handleEvent call; most branches
     * below read event.getActivity() directly instead.
     */
    private Activity activity;

    /**
     * Bridge context of the most recent event, replaced on every call, so it only refers to the
     * page that sent the latest action.
     */
    private H5BridgeContext h5BridgeContext;

    /**
     * Sends the fixed success reply {"code":"200"} to the given bridge context.
     */
    private void setSucResult(H5BridgeContext h5BridgeContext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "200");
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * Returns true for the handled actions except logout and back, which break out of the switch
     * so the result comes from super.handleEvent; an action not matched by any case also goes to
     * the superclass.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        String action = event.getAction();
        APLogUtil.d("handleEvent", "handleEvent action=[" + action + "]");
        activity = event.getActivity();
        switch (action) {
            case BUSS_ACTION_SHARE: //商业版分享
                // Sharing only happens when the page is hosted by TransferActivity; otherwise the
                // action is still consumed, and no bridge reply is sent.
                if (activity instanceof TransferActivity) {
                    ((TransferActivity) activity).bussShare(event.getParam());
                }
                return true;
            case BUSS_ACTION_CUT_IDENGTITY:
                // The two new identity ids are read by key and passed on unchanged; a missing key
                // yields a null string.
                if (event.getActivity() instanceof TransferActivity) {
                    ((TransferActivity) event.getActivity()).cutIdentity(
                            event.getParam().getString("partyIdGNew"),
                            event.getParam().getString("supplierIdNew")
                    );
                }
                return true;
            case BUSS_UPLOAD_PHOTO_CROP: //上传图片
                if (event.getActivity() instanceof TransferActivity) {
                    String uploadUrl = event.getParam().getString("uploadUrl");
                    String photoSize = event.getParam().getString("photoSize");
                    String photoStyle = event.getParam().getString("photoStyle");
                    // customParam stays a JSONObject and is forwarded as is, alongside the three
                    // string options.
                    JSONObject customParam = event.getParam().getJSONObject("customParam");

                    ((TransferActivity) event.getActivity()).erpTakeAndUploadPhotoWithCrop(photoSize,
                            uploadUrl, photoStyle, customParam);

                }
                return true;
            case BUSS_JUMP_PAY: //跳转泰钱包
                if (event.getActivity() instanceof TransferActivity) {
                    String orderNoList = event.getParam().getString("orderNoList");
                    String businessCstNo = event.getParam().getString("businessCstNo");
                    String platMerCstNo = event.getParam().getString("platMerCstNo");
                    ((TransferActivity) event.getActivity()).jumpTZPay(orderNoList, businessCstNo,
                            platMerCstNo);
                    // Only this branch replies, and only after jumpTZPay has been called; a host
                    // that is not a TransferActivity gets no reply.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "200");
                    h5BridgeContext.sendBridgeResult(jsonObject);
                }
                return true;
            case BUSS_JUMP_TZPAY:
                String orderData = event.getParam().getString("orderData");
                // An empty or missing orderData skips opening the chooser, but the page still
                // receives the success reply below.
                if (!TextUtils.isEmpty(orderData)) {
                    Intent aplatIntent = new Intent(event.getActivity(), PayChooseActivity.class);
                    aplatIntent.putExtra("orderId", orderData);
                    event.getActivity().startActivity(aplatIntent);
                }
                setSucResult(h5BridgeContext);
                return true;
            case BUSS_CLOSE_TZPAY_CHOOSE:
                // The hosting activity is finished before the message is posted, so subscribers
                // run while the chooser is already closing.
                event.getActivity().finish();
                EventMessage eventMessageIng = new EventMessage();
                eventMessageIng.eventCode = 9000011;
                EventBus.getDefault().post(eventMessageIng);
                return true;
            case BUSS_TZ_APP_PAY_RESULT:
                JSONObject param = event.getParam();
                JSONObject successData = new JSONObject();
                // The incoming param itself is changed to carry code 200 and then nested as data;
                // for example, {"a":1} is posted as {"code":"200","data":{"a":1,"code":"200"}}.
                param.put("code", "200");
                successData.put("code", "200");
                successData.put("data", param);
                EventMessage mPayMessageIng = new EventMessage();
                mPayMessageIng.eventCode = 9000010;
                mPayMessageIng.rpcResponse = successData;
                EventBus.getDefault().post(mPayMessageIng);
                return true;
            case BUSS_UPLOAD_VIDEO:
                String uploadVideoUrl = event.getParam().getString("uploadUrl");
                // The value named videoSize is read from the photoStyle key and passed as the
                // second argument of UploadVideo.
                String videoSize = event.getParam().getString("photoStyle");
                JSONObject customVideoParam = event.getParam().getJSONObject("customParam");
                if (event.getActivity() instanceof TransferActivity) {
                    ((TransferActivity) event.getActivity()).UploadVideo(uploadVideoUrl,
                            videoSize, customVideoParam);
                }
                return true;
            case ACTION_IS_LOGIN: //是否已经登录
                String loginAction = H5Utils.getString(event.getParam(), "loginAction");
                String companyAction = H5Utils.getString(event.getParam(), "companyAction");
                // Only loginAction decides the branch; companyAction is just forwarded to the
                // login screen.
                String action00 = loginAction;

                EnterpriseService enterpriseService = (EnterpriseService)
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                findServiceByInterface(EnterpriseService.class.getName());
                // loginAction "0" only queries: the page receives result "1" when the enterprise
                // login is active and "0" otherwise, and no screen is opened.
                if (action00 != null && action00.equals("0")) {
                    if (!enterpriseService.isEnterpriseLogin()) {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("result", "0");
                        h5BridgeContext.sendBridgeResult(resultObject);
                    } else {
                        JSONObject resultObject00 = new JSONObject();
                        resultObject00.put("result", "1");
                        h5BridgeContext.sendBridgeResult(resultObject00);
                    }
                }
                // loginAction "1" demands a login: a logged-in user gets result "1", otherwise
                // MergeLoginActivity opens with loginType 1 and no bridge reply is sent here. Any
                // other value, including null, sends nothing at all.
                if (action00 != null && action00.equals("1")) {
                    if (enterpriseService.isEnterpriseLogin()) {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("result", "1");
                        h5BridgeContext.sendBridgeResult(resultObject);
                    } else {
                        //没有登录则跳转到对应页面
                        Intent intent = new Intent(event.getActivity(), MergeLoginActivity.class);
                        intent.putExtra("loginType", 1);
                        intent.putExtra("companyAction", companyAction);
                        event.getActivity().startActivity(intent);
                    }
                }
                return true;
            case BUSS_SAVE_CHANGE_DATA: //保存更改过的用户数据到基础版
                // The whole param is serialized back to a JSON string and bound to BussLoginModel,
                // so only keys matching its properties carry over into the saved user.
                BussLoginModel bussLoginModel = JSON.parseObject(event.getParam().toJSONString(), BussLoginModel.class);
                BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                return true;
            case BUSS_H5_LOGOUT:    //H5退出登录
                // Saving a freshly constructed, empty model overwrites whatever business login
                // data was stored before.
                BussLoginModel clearBussLoginModel = new BussLoginModel();
                PreferencesService.saveBussLoginModel(event.getActivity(), clearBussLoginModel);
                //H5退出登录，需要切换基础版，供基础版判断用（在通知之前，否则生意圈会立即自动登录回去）
                AppConstants.isBusinessLogout = true;
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 900002;
                EventBus.getDefault().post(eventMessage);
                break;
            case BUSS_H5_BACK:  //H5点击返回按钮
                EventMessage backMessage = new EventMessage();
                backMessage.eventCode = 9000021;
                EventBus.getDefault().post(backMessage);

                // The back message is posted before the hosting activity finishes, and the
                // collector clean-up runs last with a null argument.
                event.getActivity().finish();

                ActivityCollector.removeAllNotHomeActivityforBuss(null);

                break;
        }
        // Reached only by logout, back and action names without a case, since every other case
        // returns true itself.
        return super.handleEvent(event, h5BridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The superclass preparation runs first, then each action name handled in the switch is
        // registered; an action left out here would never reach handleEvent even though its case
        // remains.
        super.onPrepare(filter);
        filter.addAction(BUSS_ACTION_SHARE);
        filter.addAction(BUSS_ACTION_CUT_IDENGTITY);
        filter.addAction(BUSS_UPLOAD_PHOTO_CROP);
        filter.addAction(BUSS_JUMP_PAY);
        filter.addAction(BUSS_JUMP_TZPAY);
        filter.addAction(BUSS_CLOSE_TZPAY_CHOOSE);
        filter.addAction(BUSS_TZ_APP_PAY_RESULT);
        filter.addAction(BUSS_UPLOAD_VIDEO);
        filter.addAction(ACTION_IS_LOGIN);
        filter.addAction(BUSS_SAVE_CHANGE_DATA);
        filter.addAction(BUSS_H5_LOGOUT);
        filter.addAction(BUSS_H5_BACK);
    }
}

/*
 * Turns a tapped card or menu item, a HomeModel.ModuleBean, into a screen change. The
 * navigationProcessing overloads first report the click and check the item's login requirement.
 * They then either open a login screen or call navigation, which switches on actionType: it starts
 * an H5 app, a web page, a native screen found by numeric code in the static map, an activity page
 * whose link is fetched by RPC, an alert, or a tab switch posted on EventBus. The RPC flows share
 * one static loading dialog, which is shown before the request and dismissed in the request's
 * callbacks. Separately, toNavigate and its picker hand a coordinate to a map entry chosen from
 * NavModel, and keep the last picked index in static state.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.ActivityClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckcreditcardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PaactivityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.EventMsgTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AccountManageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AccumulatePointsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AdImageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AddBankCardActivity;
import com.bravaza.mobilehub.launcher.ui.activity.AddCredentialActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BankCardSecurityActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BusinessCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BusinessMenuActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussWorkSpaceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CheckVersionActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CloudCertificateActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomerMessageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomerServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.FinanceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossChangeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LifeScanActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveWebViewActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyIDInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyPasswordActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyPersonalInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyUKEYPwdActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MsgNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyCardsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewMsgInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PersonalImageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.RegisterAccountActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SecuritySetupActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetFastQueryActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetLoginNameActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetMessagePushActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetReservedInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetThemeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SetUpActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TZBankBranchMapActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeCircleActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeLimitActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzBankAccountAddActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseFragmentActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.BottomDialogAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.CwjBottomDialog;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.PersonalFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRExclusiveFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRPaymentFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRReceiptFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRScanFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static and works on class-level state (the code map, the loading dialog and the
 * picker index), so callers never create an instance and each call sees the same shared state.
 */
public class NavigationUtils {
    /**
     * Log tag passed to APLogUtil when a class lookup or a coordinate parse fails.
     */
    private static String TAG="NavigationUtils";
    private static int selectPosition = 0;//选择导航地图的下标
    /**
     * One entry of the code map: a display title plus either a fully qualified activity class name
     * or a marker string such as "LIVE", "EVENT_BUS", "home_tab_me" or "". navigation also matches
     * on the title to choose special handling, so editing a title changes routing, not just a
     * label.
     */
    public static class ClassInfo {
        public String title;// 类名所表示的名字
        public String className;     // 类名，全路径名
        int code;

        /**
         * Public factory for the two-field form; both constructors are private, so code outside
         * the class can build entries only through this method.
         */
        public static ClassInfo newInstance(String title, String className) {
            return new ClassInfo(title, className);
        }

        private ClassInfo(String title, String className) {
            this.title = title;
            this.className = className;
        }

        private ClassInfo(String title, String className, int code) {
            this.title = title;
            this.className = className;
            this.code = code;
        }
    }

    /**
     * Extra key under which the clicked ModuleBean is handed to BussLoginActivity and
     * MergeLoginActivity when a login has to come first.
     */
    public static final String HOME_MODEL_KEY = "HOME_MODEL_KEY";

    /**
     * Package prefix joined to a non-numeric native onclickUrl to form a class name; for example,
     * "SetUpActivity" becomes this prefix plus ".SetUpActivity" before Class.forName is called.
     */
    public static final String packName = "com.bravaza.mobilehub.launcher.ui.activity";

    /**
     * Code-to-screen table, keyed by the integer value of onclickUrl, read by the native branch of
     * navigation and by getActivityById. It is public and mutable, so entries put at runtime
     * become routable too.
     */
    public static Map<Integer, ClassInfo> map = new HashMap<Integer, ClassInfo>();

    static {
        map.clear();
        // Several codes share a screen on purpose: 101 and 60 both open AccountManageActivity, and
        // 901 and 56 both open QRCodeActivity. Where a screen needs telling apart, navigation
        // picks the extra from the title, not the code.
        map.put(101, new ClassInfo("我的账户", AccountManageActivity.class.getName()));
        map.put(103, new ClassInfo("挂失解挂", HangingLossActivity.class.getName()));
        map.put(104, new ClassInfo("解挂",  HangingLossChangeActivity.class.getName()));
        map.put(106, new ClassInfo("消息", NewNoticeActivity.class.getName()));
        map.put(201, new ClassInfo("设置", SetUpActivity.class.getName()));
        map.put(202, new ClassInfo("完善个人信息", ModifyPersonalInfoActivity.class.getName()));
        map.put(203, new ClassInfo("修改密码", ModifyPasswordActivity.class.getName()));
        map.put(204, new ClassInfo("安全设置", SecuritySetupActivity.class.getName()));
        map.put(205, new ClassInfo("交易限额", TradeLimitActivity.class.getName()));
        map.put(206, new ClassInfo("银行卡安全锁", BankCardSecurityActivity.class.getName()));
        map.put(207, new ClassInfo("头像", PersonalImageActivity.class.getName()));
        map.put(208, new ClassInfo("皮肤切换", SetThemeActivity.class.getName()));
        map.put(209, new ClassInfo("登录名", SetLoginNameActivity.class.getName()));
        map.put(210, new ClassInfo("预留信息", SetReservedInfoActivity.class.getName()));
        map.put(211, new ClassInfo("快捷查询", SetFastQueryActivity.class.getName()));
        map.put(212, new ClassInfo("消息推送", SetMessagePushActivity.class.getName()));
        map.put(213, new ClassInfo("关于", CheckVersionActivity.class.getName()));
        map.put(214, new ClassInfo("修改蓝牙证书密码", ModifyUKEYPwdActivity.class.getName()));
        map.put(215, new ClassInfo("变更证件信息", ModifyIDInfoActivity.class.getName()));
        map.put(217, new ClassInfo("云证书管理", CloudCertificateActivity.class.getName()));
        // 视频转账
        map.put(301, new ClassInfo("视频转账", "LIVE"));
        map.put(302, new ClassInfo("一句话转账", AIVoiceActivity.class.getName()));
        // 我的中心
        map.put(801, new ClassInfo("我的中心", "home_tab_me"));
        map.put(802, new ClassInfo("积分", AccumulatePointsActivity.class.getName()));
        map.put(803, new ClassInfo("消息", NewNoticeActivity.class.getName()));
        map.put(804, new ClassInfo("专属客服", CustomServiceActivity.class.getName()));
        map.put(805, new ClassInfo("消息详情", NewMsgInfoActivity.class.getName()));
        // 二维码
        map.put(901, new ClassInfo("二维码名片", QRCodeActivity.class.getName()));
        map.put(902, new ClassInfo("付款码", QRCodeActivity.class.getName()));
        map.put(903, new ClassInfo("收款码", QRCodeActivity.class.getName()));
        map.put(904, new ClassInfo("扫一扫", QRCodeActivity.class.getName()));
        map.put(1001, new ClassInfo("卡包", MyCardsActivity.class.getName()));
        map.put(1002, new ClassInfo("添加本行卡", TzBankAccountAddActivity.class.getName()));
        map.put(1003, new ClassInfo("添加他行卡", TzBankAccountAddActivity.class.getName()));
        map.put(1004, new ClassInfo("添加证件", AddCredentialActivity.class.getName()));
        map.put(1005, new ClassInfo("添加其他卡", AddCredentialActivity.class.getName()));
        map.put(1101, new ClassInfo("生活圈", LiveCircleActivity.class.getName()));
        map.put(1102, new ClassInfo("积分商城", TradeCircleActivity.class.getName()));
        map.put(1103, new ClassInfo("预约挂号", MyCardsActivity.class.getName()));
        map.put(1104, new ClassInfo("网点查询", TZBankBranchMapActivity.class.getName()));
        // Code 1201 has an empty class name. Native navigation never reaches the map for it,
        // because specialNative handles onclickUrl "1201" before the lookup.
        map.put(1201, new ClassInfo("企业网银", ""));
        map.put(10, new ClassInfo("卡包", MyCardsActivity.class.getName()));
        map.put(30, new ClassInfo("金融", FinanceActivity.class.getName()));
        map.put(216, new ClassInfo("金融", FinanceActivity.class.getName()));
        map.put(40, new ClassInfo("设置首页", SetUpActivity.class.getName()));
        map.put(41, new ClassInfo("登录名", SetLoginNameActivity.class.getName()));
        map.put(42, new ClassInfo("预留信息", SetReservedInfoActivity.class.getName()));
        map.put(43, new ClassInfo("个人信息", ModifyPersonalInfoActivity.class.getName()));
        map.put(44, new ClassInfo("修改密码", ModifyPasswordActivity.class.getName()));
        map.put(45, new ClassInfo("安全设置", SecuritySetupActivity.class.getName()));
        map.put(46, new ClassInfo("交易限额", TradeLimitActivity.class.getName()));
        map.put(47, new ClassInfo("快捷查询开关", SetFastQueryActivity.class.getName()));
        map.put(48, new ClassInfo("消息推送开关", SetMessagePushActivity.class.getName()));
        map.put(50, new ClassInfo("版本更新", CheckVersionActivity.class.getName()));
        map.put(51, new ClassInfo("银行卡小额免密", BankCardSecurityActivity.class.getName()));
        // The "EVENT_BUS" marker for codes 52 and 66 is not a class; their titles send navigation
        // into the video-call branch before any class lookup.
        map.put(52, new ClassInfo("视频转账", "EVENT_BUS"));
        map.put(53, new ClassInfo("我的消息中心", PersonalFragment.class.getName()));
        map.put(54, new ClassInfo("生意圈", BusinessCircleActivity.class.getName()));
        // A later put of 1105 replaces this entry, so the map holds TradeCircleActivity for 1105.
        // Both entries carry the title "生意圈", which navigation routes to isExitInTab(40004) in
        // either case.
        map.put(1105, new ClassInfo("生意圈", BusinessCircleActivity.class.getName()));
        map.put(55, new ClassInfo("我的消息中心", NewNoticeActivity.class.getName()));
        map.put(56, new ClassInfo("二维码名片", QRCodeActivity.class.getName()));
        map.put(57, new ClassInfo("付款码", QRCodeActivity.class.getName()));
        map.put(58, new ClassInfo("收款码", QRCodeActivity.class.getName()));
        map.put(59, new ClassInfo("扫一扫", QRCodeActivity.class.getName()));
        map.put(60, new ClassInfo("账户管理", AccountManageActivity.class.getName()));
        map.put(61, new ClassInfo("添加本行卡", AddBankCardActivity.class.getName()));
        map.put(62, new ClassInfo("添加他行卡", AddBankCardActivity.class.getName()));
        map.put(63, new ClassInfo("添加证件",  AddCredentialActivity.class.getName()));
        map.put(64, new ClassInfo("专属客服经理", CustomServiceActivity.class.getName()));
        map.put(65, new ClassInfo("留言建议", CustomerMessageActivity.class.getName()));
        map.put(66, new ClassInfo("视频柜员", "EVENT_BUS"));
        map.put(68, new ClassInfo("挂失解挂", HangingLossActivity.class.getName()));
        map.put(69, new ClassInfo("积分", AccumulatePointsActivity.class.getName()));
        map.put(70, new ClassInfo("营业厅", AIVoiceActivity.class.getName()));
        map.put(71, new ClassInfo("皮肤切换", SetThemeActivity.class.getName()));
        map.put(72, new ClassInfo("人工客服", CustomerServiceActivity.class.getName()));
        map.put(73, new ClassInfo("版本切换", HomeActivity.class.getName()));
        map.put(74, new ClassInfo("智慧食堂", TransferActivity.class.getName()));
        map.put(1105, new ClassInfo("生意圈", TradeCircleActivity.class.getName()));
        //更多
        map.put(1301, new ClassInfo("更多", BusinessMenuActivity.class.getName()));
        //工作台
        map.put(1302, new ClassInfo("工作台", BussWorkSpaceActivity.class.getName()));
        // The title of 1401 makes navigation add a "storeQrCode" extra, which is "0" when the item
        // has none.
        map.put(1401, new ClassInfo("生活圈扫码", LifeScanActivity.class.getName()));
        map.put(1402, new ClassInfo("生活圈绑卡", RegisterAccountActivity.class.getName()));
        //直播链接
        map.put(1403, new ClassInfo("直播", LiveWebViewActivity.class.getName()));
        map.put(1404, new ClassInfo("余额变动短信通知", MsgNoticeActivity.class.getName()));
    }

    /**
     * Values compared with ModuleBean.actionType in the switch of navigation; an actionType that
     * matches none of them falls to default and does nothing.
     */
    private static final String TYPE_H5 = "h5";               //H5页面”h5“
    private static final String TYPE_WEB = "web";             //web页面”web“
    private static final String TYPE_NATIVE = "native";       //native页面”native“
    private static final String TYPE_ACTIVITY_WEB = "activityWeb";//活动web页面”activityWeb“
    private static final String TYPE_FRAGMENT = "home_tab";   //专属跳页 ”home_tab“
    private static final String TYPE_ALERT = "alert";   //弹窗 ”alert“
    /**
     * Single loading dialog shared by activityWeb and checkcreditcardPost. It is built against the
     * activity passed to showDialogLoading and set to null on dismissal, so the next show builds
     * it against the activity current at that time.
     */
    private static DialogLoading mDialogLoading;


    /**
     * @param activity
     * @param moduleBean 按 actionType（h5、web、native、activityWeb、home_tab、alert）分别跳转
     * @param withShare  true 普通web页面带分享信息跳转
     *                   false 普通web页面不带分享信息跳转
     */
    public static void navigation(Activity activity, HomeModel.ModuleBean moduleBean, boolean withShare) {
        // Depending on actionType, onclickUrl acts as a web URL, an H5 router, a native code or
        // class name, or an activity code, hence the generic local name.
        String type = moduleBean.actionType;
        String buildType = moduleBean.onclickUrl;
        LoggerFactory.getTraceLogger().debug("navigationUtils", "actionType = " + type + " ; onclickUrl = " + buildType);
        // Without an actionType there is no branch to take, so the call only logs and returns.
        if (TextUtils.isEmpty(type)) {
            LoggerFactory.getTraceLogger().error("navigationUtils", "type empty");
            return;
        }
        // Items needing a login level other than "0" start a read task when tranExtendInfo carries
        // a message id; eventMsgTask returns silently otherwise. This runs before the switch, even
        // when the target turns out to be invalid below.
        if (!TextUtils.isEmpty(moduleBean.loginPermission) && !"0".equals(moduleBean.loginPermission)) {
            eventMsgTask(moduleBean);
        }

        // h5 and web open TransferActivity with a RouterModel, activityWeb fetches the link first,
        // native resolves a map code or a class name, alert builds a dialog, and home_tab posts
        // event 40002.
        switch (type) {
            case TYPE_H5://H5页面跳转

                if (TextUtils.isEmpty(moduleBean.h5Id)) {
                    // runOnUiThread puts the toast on the main thread, running it at once when the
                    // caller is already there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "[AppCode-1000] 目标异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                //验证特殊业务
                if (specialH5(moduleBean, activity))
                    return;

                //通用H5跳转
                Intent intent = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.TransferActivity.class);
                // Generic H5 launch: TransferActivity receives the item's H5 app id and its router
                // path from onclickUrl in a RouterModel extra. checkcreditcardPost builds the same
                // extra once its check succeeds.
                RouterModel model = new RouterModel();
                model.h5AppId = moduleBean.h5Id;
                model.router = moduleBean.onclickUrl;
                intent.putExtra("RouterModel", model);
                activity.startActivity(intent);
                break;

            case TYPE_WEB://WEB页面跳转

                // An empty URL skips the whole web branch and gives no feedback.
                if (!TextUtils.isEmpty(buildType)) {
                    // The ShareModel extra is put in every sub-case, and stays empty where no
                    // sharing applies, so TransferActivity receives one every time.
                    ShareInfo shareModel = new ShareInfo();
                    Intent webIntent = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.TransferActivity.class);

                    // Benefit pages get the user's identity appended as query parameters. With a
                    // stored login model, "…webType=benefit" becomes
                    // "…webType=benefit&platformId=BUSINESSHALL&custNo=<userName>&idType=0&idNo=<globalId>&telNo=<mobile>&partyId=<clientSeqNo>&orgId=<branchNo>".
                    // Without one, each value starts as an empty string.
                    if (buildType.contains("webType=benefit")) {
                        String globalId = "";
                        String clientSeqNo = "";
                        String mobile = "";
                        String orgId = "";
                        String custNo = "";
                        UserLoginModel loginModel = PreferencesService.getUserLoginModel(activity);
                        if (loginModel != null && loginModel.getUserInfo() != null) {
                            globalId = loginModel.getUserInfo().globalId;
                            mobile = loginModel.getUserInfo().mobile;
                            clientSeqNo = loginModel.getUserInfo().clientSeqNo;
                            orgId = loginModel.getUserInfo().branchNo;
                            custNo = loginModel.getUserInfo().userName;
                        }
                        String category = "BUSINESSHALL";
                        String idType = "0";
                        // The order of the format arguments decides which field lands in which
                        // parameter: custNo takes userName, idNo takes globalId, partyId takes
                        // clientSeqNo and orgId takes branchNo.
                        buildType = String.format("%s&platformId=%s&custNo=%s&idType=%s&idNo=%s&telNo=%s&partyId=%s&orgId=%s", buildType, category, custNo, idType, globalId, mobile, clientSeqNo, orgId);
                        RouterModel webModel = RouterUtils.getInstance().getWeb(buildType);
                        webIntent.putExtra("RouterModel", webModel);
                        webIntent.putExtra("ShareModel", shareModel);
                        webIntent.putExtra("NeedFullScreen", false);
                    } else if (buildType.contains("webType=smartct")) {
                        // smartct pages get "&clientId=<client seq no>&deviceId=<device id>"
                        // appended instead of user fields. Like benefit pages, they force
                        // NeedFullScreen to false and send an empty share model.
                        buildType = String.format("%s&clientId=%s&deviceId=%s", buildType, BaseInfoUtils.getClientSeqNo(), DeviceUtils.get().getDeviceId());
                        RouterModel webModel = RouterUtils.getInstance().getWeb(buildType);
                        webIntent.putExtra("RouterModel", webModel);
                        webIntent.putExtra("ShareModel", shareModel);
                        webIntent.putExtra("NeedFullScreen", false);
                    } else {
                        // Any other URL is opened as given. When withShare is true, the share
                        // model is filled from the card's image, link, titles and hidden-button
                        // flag; otherwise the page is marked not full screen.
                        RouterModel webModel = RouterUtils.getInstance().getWeb(buildType);
                        webIntent.putExtra("RouterModel", webModel);

                        // On the sharing path NeedFullScreen is not put at all, so
                        // TransferActivity uses its own default.
                        if (withShare) {
                            shareModel.contentType = "url";
                            shareModel.shareType = "Weixin";
                            shareModel.imageUrl = moduleBean.imageUrl;
                            shareModel.iconUrl = moduleBean.imageUrl;
                            shareModel.linkUrl = moduleBean.onclickUrl;
                            shareModel.title = moduleBean.title;
                            shareModel.desc = moduleBean.titleMessage;
                            shareModel.webTitle = moduleBean.webTitle;
                            shareModel.hiddenShareButton = moduleBean.hiddenShareButton;
                            shareModel.isActivityType = true;
                        } else {
                            webIntent.putExtra("NeedFullScreen", false);
                        }
                        webIntent.putExtra("ShareModel", shareModel);
                    }
                    activity.startActivity(webIntent);
                }
                break;
            case TYPE_ACTIVITY_WEB://activity的webview
                // activityWeb shows the loading dialog and opens the page only from its RPC
                // success callback.
                activityWeb(activity, moduleBean);
                break;
            case TYPE_NATIVE://原生
                try {
                    // specialNative handles codes that need extras, a login check or a custom
                    // start. When it returns true it has already acted or redirected to login, so
                    // nothing more runs.
                    if (specialNative(moduleBean, activity))//特殊业务处理
                        return;
                    //视频转账特殊处理
                    if ("LIVE".equals(buildType)) {
                        // Only the literal onclickUrl "LIVE" reaches this branch; code 301 is
                        // numeric and goes through the map. preCall and postCall show and hide the
                        // host's loading dialog when the host is one of the two base activity
                        // types, and do nothing for other activities.
                        new VideoUtils().call(activity, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                            @Override
                            public void preCall() {
                                if (activity instanceof TzbBaseActivity) {
                                    ((TzbBaseActivity) activity).showDialogLoading();
                                } else if (activity instanceof TzbBaseFragmentActivity) {
                                    ((TzbBaseFragmentActivity) activity).showDialogLoading();
                                }
                            }

                            @Override
                            public void postCall() {
                                if (activity instanceof TzbBaseActivity) {
                                    ((TzbBaseActivity) activity).hideDialogLoading();
                                } else if (activity instanceof TzbBaseFragmentActivity) {
                                    ((TzbBaseFragmentActivity) activity).hideDialogLoading();
                                }
                            }
                        });
                        return;
                    }

                    // An empty target stops here only after specialNative has run, so
                    // specialNative can still match an item on its title alone.
                    if (TextUtils.isEmpty(buildType)) {
                        // 验证为空时的处理
                        return;
                    }
                    // Numeric values are map codes and anything else is a simple class name under
                    // packName, for example "202" versus "SetUpActivity".
                    if (!StringUtils.isNumeric(buildType)) {//判断是否为数字
                        // 判断返回的名字非数字，不需要在map中取值
                        String claName = packName + "." + buildType;// 取出全类名
                        // A class that cannot be found is logged in the inner catch and nothing
                        // opens.
                        Class cla = null;
                        try {
                            // 形成Class
                            cla = Class.forName(claName);
                            if (cla != null) {
                                Intent intent1 = new Intent(activity, cla);
                                activity.startActivity(intent1);
                            }
                        } catch (ClassNotFoundException e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                    } else {
                        // 通过map提供的buildType在map里面取得类名
                        ClassInfo classInfo = map.get(Integer.parseInt(buildType));
                        // A code missing from the map is logged with its value and ignored.
                        if (classInfo == null) {
                            LoggerFactory.getTraceLogger().error("NavigationUtils", "onclickurl(" + buildType + ")未配置");
                            return;
                        }
                        // From here the map title, not the code, chooses the behaviour; for
                        // example, 30 and 216 both carry "金融" and both go to isExitInTab(40006).
                        String titleName = classInfo.title;// 标题内容
                        String claName = classInfo.className;// 取出全类名

                        // Codes 52, 66 and 301 land here by title and call with link type "1",
                        // unlike the "LIVE" path, which uses AppConstants.LIVE_LINK_TYPE_DEFAULT.
                        if ("视频转账".equals(titleName) || "视频柜员".equals(titleName)) {//视频转账
                            new VideoUtils().call(activity, "1", new VideoUtils.VideoListener() {
                                @Override
                                public void preCall() {
                                    if (activity instanceof TzbBaseActivity) {
                                        ((TzbBaseActivity) activity).showDialogLoading();
                                    } else if (activity instanceof TzbBaseFragmentActivity) {
                                        ((TzbBaseFragmentActivity) activity).showDialogLoading();
                                    }
                                }

                                @Override
                                public void postCall() {
                                    if (activity instanceof TzbBaseActivity) {
                                        ((TzbBaseActivity) activity).hideDialogLoading();
                                    } else if (activity instanceof TzbBaseFragmentActivity) {
                                        ((TzbBaseFragmentActivity) activity).hideDialogLoading();
                                    }
                                }
                            });
                        } else if ("我的中心".equals(titleName)) {//切换至个人中心Tab栏
                            // Posts event 40001 on the default EventBus and then calls
                            // ActivityCollector.removeAllNotHomeActivity; no class is started for
                            // this title.
                            EventMessage eventMessage = new EventMessage<Activity>();
                            eventMessage.eventCode = 40001;
                            EventBus.getDefault().post(eventMessage);
                            ActivityCollector.removeAllNotHomeActivity();
                        } else if ("首页".equals(titleName)) {//切换至首页
                            EventMessage eventMessage = new EventMessage<Activity>();
                            eventMessage.eventCode = 40007;
                            EventBus.getDefault().post(eventMessage);
                            ActivityCollector.removeAllNotHomeActivity();
                        } else if ("金融".equals(titleName)) {//金融

                            // isExitInTab posts the tab event when HomeActivity has that tab, and
                            // otherwise starts the standalone screen; the next two titles do the
                            // same with codes 40005 and 40004.
                            isExitInTab(40006, activity);

                        } else if ("生活圈".equals(titleName)) {//生活圈
                            isExitInTab(40005, activity);
                        } else if ("生意圈".equals(titleName)) {//生意圈
                            isExitInTab(40004, activity);
                        } else if ("二维码名片".equals(titleName)) {//二维码名片
                            // 名片
                            Intent toCardInt = new Intent();
                            // All four QR titles start the mapped QRCodeActivity, and only the
                            // "toFragment" extra, a fragment class name, differs between them.
                            toCardInt.putExtra("toFragment", QRExclusiveFragment.class.getName());
                            toCardInt.setClass(activity, Class.forName(claName));
                            activity.startActivity(toCardInt);
                        } else if ("付款码".equals(titleName)) {//付款码
                            Intent toPayInt = new Intent();
                            toPayInt.putExtra("toFragment", QRPaymentFragment.class.getName());
                            toPayInt.setClass(activity, Class.forName(claName));
                            activity.startActivity(toPayInt);
                        } else if ("收款码".equals(titleName)) {//收款码
                            Intent toCheckInt = new Intent();
                            toCheckInt.putExtra("toFragment", QRReceiptFragment.class.getName());
                            toCheckInt.setClass(activity, Class.forName(claName));
                            activity.startActivity(toCheckInt);
                        } else if ("扫一扫".equals(titleName)) {//扫一扫
                            Intent toScanInt = new Intent();
                            toScanInt.putExtra("toFragment", QRScanFragment.class.getName());
                            toScanInt.setClass(activity, Class.forName(claName));
                            activity.startActivity(toScanInt);
                        } else if ("添加本行卡".equals(titleName)) {//添加本行卡
                            Intent intt = new Intent();

                            // Own-bank and other-bank cards share a screen (AddBankCardActivity
                            // for 61 and 62, TzBankAccountAddActivity for 1002 and 1003); only the
                            // BankType extra differs, "01" here and "2" below.
                            intt.putExtra("BankType", "01");
                            intt.setClass(activity, Class.forName(claName));
                            activity.startActivity(intt);
                        } else if ("添加他行卡".equals(titleName)) {//添加他行卡
                            Intent intt = new Intent();

                            intt.putExtra("BankType", "2");
                            intt.setClass(activity, Class.forName(claName));
                            activity.startActivity(intt);
                        } else if ("添加证件".equals(titleName)) {//添加证件
                            // 证件
                            Intent intt = new Intent();
                            // Credentials and other cards likewise share AddCredentialActivity and
                            // differ only by CardType, "1" here and "0" below.
                            intt.putExtra("CardType", "1");
                            intt.setClass(activity, Class.forName(claName));
                            activity.startActivity(intt);
                        } else if ("添加其他卡".equals(titleName)) {//添加其他卡
                            Intent intt = new Intent();

                            intt.putExtra("CardType", "0");
                            intt.setClass(activity, Class.forName(claName));
                            activity.startActivity(intt);
                        } else if ("版本切换".equals(titleName)) { //版本切换
                            // The version switch is delegated to SkinManager; the mapped
                            // HomeActivity class is not started.
                            SkinManager.get().goSwitchVersion(activity);
                        } else if ("生活圈扫码".equals(titleName)) { //生活圈扫码
                            Intent intt = new Intent();
                            // A missing store code is sent as "0" rather than left out, so the
                            // extra is present whenever this branch runs.
                            String storeQrCode = "0";
                            if (!TextUtils.isEmpty(moduleBean.storeQrCode)) {
                                storeQrCode = moduleBean.storeQrCode;
                            }
                            intt.putExtra("storeQrCode", storeQrCode);
                            intt.setClass(activity, Class.forName(claName));
                            activity.startActivity(intt);
                        } else if ("智慧食堂".equals(titleName)) {
                            // Opens a fixed web address filled with the client sequence number and
                            // device id, with an empty share model and NeedFullScreen false; the
                            // mapped class name is not used here.
                            ShareInfo shareModel = new ShareInfo();
                            Intent web = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.TransferActivity.class);
                            String url = "https://smartct.example:443/reserve/#/selectSupplier?clientId=%s&deviceId=%s";
                            String entUrl = String.format(url, BaseInfoUtils.getClientSeqNo(), DeviceUtils.get().getDeviceId());
                            RouterModel webModel = RouterUtils.getInstance().getWeb(entUrl);
                            web.putExtra("RouterModel", webModel);
                            web.putExtra("ShareModel", shareModel);
                            web.putExtra("NeedFullScreen", false);
                            activity.startActivity(web);
                        } else if ("直播".equals(titleName)) {    //直播链接
                            // Live entries open LiveWebViewActivity with AppConstants.liveUrl;
                            // nothing from the card changes the address.
                            LiveWebViewActivity.start(activity, AppConstants.liveUrl);
                        } else {//包含关系，单一跳转
                            // Default case: start the mapped class with no extras.
                            if (claName != null) {
                                Intent intent2 = new Intent(activity, Class.forName(claName));
                                activity.startActivity(intent2);
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Catches a failed Class.forName from any branch above; it logs the failure,
                    // opens nothing and ends the switch.
                    APLogUtil.e(TAG,e.toString());
                }
                break;
            case TYPE_ALERT:
                // The alert is built on ActivityCollector's last activity rather than on the
                // passed one, with text from tranExtendInfo.onclickContent and a single confirm
                // button (type 1). tranExtendInfo must be non-null for this branch.
                CommonDialogFragment.build(ActivityCollector.getLastActivity())
                        .setConent(moduleBean.tranExtendInfo.onclickContent)
                        .setType(1)
                        .setFirstBtnString("确定");
                break;
            case TYPE_FRAGMENT://专属跳页
                // home_tab items only post event 40002; their onclickUrl is not read.
                EventMessage eventMessage = new EventMessage<Activity>();
                eventMessage.eventCode = 40002;
                EventBus.getDefault().post(eventMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 只需要传入activity和对应的moduleBean，内部会自动处理启动的方式
     *
     * @param activity
     * @param moduleBean
     */
    public static void navigation(Activity activity, HomeModel.ModuleBean moduleBean) {
        // Default overload with sharing on, so plain web pages carry the card's share info.
        navigation(activity, moduleBean, true);
    }

    /**
     * 专属跳页，并跳转
     *
     * @param code 跳转的编码
     */
    public static void isExitInTab(int code, Activity activity) {
        //判断HomeActivity是否存活
        WeakReference<Activity> homeActivityRef = new WeakReference<Activity>(ActivityCollector.getActivity(HomeActivity.class));
        // Checks whether ActivityCollector currently holds a HomeActivity. If it does and that
        // screen has the tab for code, the tab is switched by event instead of a new screen being
        // opened.
        if (homeActivityRef.get() != null) {
            //判断当前是否存在该子tab
            HomeActivity home=(HomeActivity)homeActivityRef.get();
            if (home.isExitIntab(code)) {
                EventMessage eventMessage = new EventMessage<Activity>();
                eventMessage.eventCode = code;
                EventBus.getDefault().post(eventMessage);
                // After the switch, a FinanceActivity caller is finished; callers of any other
                // type stay open.
                if (activity instanceof FinanceActivity) {
                    activity.finish();
                }
            } else {
                // Fallback when the tab is absent: each of the three known codes starts its
                // standalone screen, and any other code does nothing.
                if (code == 40006) {
                    activity.startActivity(new Intent(activity, FinanceActivity.class));
                } else if (code == 40005) {
                    activity.startActivity(new Intent(activity, LiveCircleActivity.class));
                } else if (code == 40004) {
                    activity.startActivity(new Intent(activity, BusinessCircleActivity.class));
                }
            }
        } else {
            // Same fallback when no HomeActivity exists.
            if (code == 40006) {
                activity.startActivity(new Intent(activity, FinanceActivity.class));
            } else if (code == 40005) {
                activity.startActivity(new Intent(activity, LiveCircleActivity.class));
            } else if (code == 40004) {
                activity.startActivity(new Intent(activity, BusinessCircleActivity.class));
            }
        }

    }

    /**
     * 调起地图导航
     *
     * @param context
     * @param lat         纬度
     * @param lon         经度
     * @param destination 目标地址
     */
    public static void toNavigate(final Context context, String lat, String lon, String destination) {
        // A null context returns without feedback.
        if (context == null) {
            return;
        }
        // Coordinates stay 0 when parsing fails. Double.valueOf throws NumberFormatException for
        // text such as "" and NullPointerException for null, and the catch below takes both.
        double latitude = 0, longitude = 0;
        try {
            latitude = Double.valueOf(lat);
            longitude = Double.valueOf(lon);
        } catch (Exception e) {
            APLogUtil.e(TAG,e.toString());
        }
        // Zero counts as not set. For example, lat "31.2" with lon "abc" parses latitude, leaves
        // longitude at 0, and shows the toast.
        if (latitude == 0 || longitude == 0) {
            Toast.makeText(context, "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
            return;
        }
        // NavModel.getNavList returns the candidate map entries for this destination. Their count
        // picks the branch: none shows a toast, one opens its URL directly, more than one opens
        // the picker.
        List<NavModel> navList = NavModel.getNavList(context, destination, latitude, longitude);
        int size = navList.size();
        // The single-app branch below opens that only entry, whatever the last picker choice
        // (kept in the static selectPosition) was.
        if (size <= 0) {
            Toast.makeText(context, "您暂未安装地图软件，请安装百度或者高德地图进行导航", Toast.LENGTH_SHORT).show();
        } else if (size == 1) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(navList.get(0).url));
            context.startActivity(intent);
        } else {
            initardTypePicker(context, navList);
        }
    }

    /*
    弹出地图导航
     */
    private static void initardTypePicker(Context context, List<NavModel> navModelList) {
        //选项
        List<String> items = new ArrayList<>();
        // Labels are added in list order, so a picker position indexes straight back into
        // navModelList.
        for (int i = 0; i < navModelList.size(); i++) {
            items.add(navModelList.get(i).navName);
        }
        final CwjBottomDialog.Builder builder = new CwjBottomDialog.Builder(context, items);
        // The "ok" slot is labelled as cancel and its listener only dismisses; tapping an item
        // opens that entry's URL and then dismisses.
        builder.setOkName("取消")
                .setOkSize(18)
                .setTitleName("请选择跳转的地图")
                .setItemSize(18)
                .setTitleSize(15)
                .setTitleColor(R.color.color_666)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismissDialog();
                    }
                })
                .setOnItemClickListener(new BottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // This persists across calls; the size == 1 branch in toNavigate does not
                        // read it.
                        selectPosition = position;
                        // Reads navModelList at the index just stored, which equals position, so
                        // this opens the tapped entry.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                        context.startActivity(intent);
                        builder.dismissDialog();
                    }
                })
                .create()
                .show();
    }

    /**
     * 活动类的web统一跳转处理
     *
     * @param activity
     * @param moduleBean
     */
    private static void activityWeb(final Activity activity, final HomeModel.ModuleBean moduleBean) {
        // The dialog is hidden in success, error and finally. hideDialogLoading does nothing once
        // the dialog is gone, so the repeated calls are harmless.
        showDialogLoading("", activity);
        RPCHelper.getInstance().initClientClass(ActivityClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<ActivityClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ActivityClient mClient) {
                        JSONObject body = new JSONObject();
                        body.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // The card's onclickUrl is sent as the activity code, and the page to open
                        // comes back in the response.
                        body.put("activityCode", moduleBean.onclickUrl);
                        CommonRequest request = new CommonRequest();
                        request.params = body.toJSONString();
                        PaactivityPostReq req = new PaactivityPostReq();
                        req._requestBody = request;
                        return mClient.paactivityPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        hideDialogLoading();
                        // Reads result.data.onclickUrl and puts the same link into both the share
                        // model and the RouterModel, so the opened page shares its own address as
                        // an activity-type item.
                        JSONObject body = result.getJSONObject("data");
                        String linkUrl = body.getString("onclickUrl");

                        //跳转web页面
                        ShareInfo shareModel = new ShareInfo();
                        shareModel.webTitle = "";
                        shareModel.linkUrl = linkUrl;
                        shareModel.contentType = "url";
                        shareModel.isActivityType = true;
                        Intent web = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.TransferActivity.class);
                        web.putExtra("ShareModel", shareModel);
                        RouterModel webModel = RouterUtils.getInstance().getWeb(shareModel.linkUrl);
                        web.putExtra("RouterModel", webModel);

                        activity.startActivity(web);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errorResult) {
                        hideDialogLoading();
                        // The server's "msg" text is shown unchanged as a long toast, and no page
                        // opens.
                        Toast.makeText(activity, (String) errorResult.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        hideDialogLoading();
                    }
                })
                .start();

    }

    /**
     * 卡片点击事件的统一处理函数
     *
     * @param activity   当前的activity，因为很多业务需要限定在某个界面
     * @param moduleBean
     */
    public static boolean navigationProcessing(final Activity activity, HomeModel.ModuleBean moduleBean) {
        // Default overload with sharing on.
        return navigationProcessing(activity, moduleBean, true);
    }

    public static boolean navigationProcessing(final Activity activity, HomeModel.ModuleBean moduleBean, boolean withShare) {

        // Every click is reported before any check, including clicks that then return false.
        new BehavorUtils().blockClickBehavior("", "", moduleBean.title, moduleBean.onclickUrl).uploadAll();

        // Returns true when navigation or an RPC was started. Returns false when actionType is
        // empty or when BussLoginActivity or MergeLoginActivity was opened instead. The
        // clientIdentity branch reports true even when it only opened a login.
        if (!TextUtils.isEmpty(moduleBean.actionType)) {
            //对不同的用户，要做不同的处理
            if (!TextUtils.isEmpty(moduleBean.clientIdentity) && !moduleBean.actionType.equals("alert")) {
                // Items with a client identity, other than alerts, are gated by personal or
                // enterprise login in businessCircleIdentityEventMsg, and loginPermission is not
                // consulted.
                businessCircleIdentityEventMsg(activity, moduleBean);
                return true;
            }
            //企业网银跳转处理
            else if (!TextUtils.isEmpty(moduleBean.onclickUrl) && "1201".equals(moduleBean.onclickUrl)) {
                // Code 1201 skips every login check here and uses the default overload, so the
                // caller's withShare is not passed on.
                navigation(activity, moduleBean);
                return true;
            }
            //处理H5中的登录
            else if (moduleBean.h5Id != null && moduleBean.h5Id.startsWith("3")) {
                // For H5 ids starting with "3", loginPermission "1" or "2" without a business
                // login leads into the business-login path. Any other permission, or an existing
                // business login, navigates directly.
                if (("1".equals(moduleBean.loginPermission) && !UserUtils.getInstance().isBusinessLogin())
                        || ("2".equals(moduleBean.loginPermission) && !UserUtils.getInstance().isBusinessLogin())) {
                    // An ordinary logon is upgraded without a form: the RPC below fetches the
                    // business user for this account, and navigation resumes in its success
                    // callback.
                    if (UserUtils.getInstance().isLogon()) {
                        // One-element array so the anonymous request builder can store the phone
                        // number and the success callback can read it back; captured locals must
                        // be effectively final.
                        final String[] mobile = {""};
                        RPCHelper.getInstance().initClientClass(SocialCirclesRegisterClient.class)
                                .loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
                                    @Override
                                    public CommonResponse getCommonResponse(SocialCirclesRegisterClient mClient) {
                                        //查询业务员信息
                                        String globalId = "";
                                        String logonId = "";
                                        // Fills globalId, logonId and phone from the logon user,
                                        // or from the stored social-circle login when only that
                                        // exists; with neither, all three stay empty strings.
                                        if (UserUtils.getInstance().isLogon()) {
                                            LogonData logonData = UserUtils.getInstance().getUser();
                                            logonId = logonData.logonId;
                                            globalId = logonData.globalId;
                                            mobile[0] = logonData.mobile;
                                        } else if (UserUtils.getInstance().isSocialCircleLogin()) {
                                            SocialCircleLoginModel model = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
                                            if (model != null) {
                                                globalId = model.globalId;
                                                mobile[0] = model.mobile;
                                            }
                                        }
                                        // loginType "1", loginSource "SYQ_APP" and appEdition
                                        // "APP3.0" are fixed; only the ids, device id and base
                                        // info vary between calls.
                                        JSONObject jsonParam = new JSONObject();
                                        jsonParam.put("loginType", "1");
                                        jsonParam.put("deviceId", DeviceUtils.get().getDeviceId());
                                        jsonParam.put("logonId", logonId);
                                        jsonParam.put("bankSystemType", AppConstants.BANK_NO);
                                        jsonParam.put("loginSource", "SYQ_APP");
                                        jsonParam.put("globalId", globalId);
                                        jsonParam.put("phone", mobile[0]);
                                        jsonParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                        jsonParam.put("appEdition", "APP3.0");
                                        CommonRequest mCommonRequest = new CommonRequest();
                                        mCommonRequest.params = jsonParam.toJSONString();
                                        SocialcirclesuserloginPostReq req = new SocialcirclesuserloginPostReq();
                                        req._requestBody = mCommonRequest;
                                        return mClient.queryUserInfoPost(req);
                                    }
                                })
                                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                    @Override
                                    public void callBack(JSONObject result) {
                                        // Records the business session: login type "pwd", the
                                        // phone as business user name, the logout flag cleared,
                                        // and the returned data saved as the business user. Event
                                        // 900001 is posted before navigating.
                                        PreferencesService.saveBussSetting(activity, "loginType", "pwd");
                                        PreferencesService.saveBussSetting(activity, "bussUserName", mobile[0]);
                                        AppConstants.isBusinessLogout = false;
                                        BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                                        EventMessage msg = new EventMessage<Activity>();
                                        msg.eventCode = 900001;
                                        EventBus.getDefault().post(msg);
                                        // Uses the default overload, so the caller's withShare is
                                        // not applied after the business login.
                                        navigation(activity, moduleBean);
                                    }
                                })
                                .addISyncError(new RPCHelper.ISyncError() {
                                    // The error handler is empty, so a failed lookup shows nothing
                                    // and does not navigate, although the method has already
                                    // returned true.
                                    @Override
                                    public void callBack(JSONObject errorResult) {

                                    }
                                })
                                .start();
                        return true;
                    } else {
                        //没有登录的处理
                        Intent intent = new Intent(activity, BussLoginActivity.class);
                        // Without a logon, the clicked item goes to BussLoginActivity under
                        // HOME_MODEL_KEY, and the method falls through to return false.
                        intent.putExtra(HOME_MODEL_KEY, moduleBean);
                        activity.startActivity(intent);
                    }
                } else {
                    // Navigates at once with the caller's withShare.
                    navigation(activity, moduleBean, withShare);
                    return true;
                }
            } else {
                // Permission ladder: empty or "0" is open to all, "1" needs a full logon, and "2"
                // also accepts fast query or social-circle login. Any other value goes to login.
                // For example, "2" with only fast query navigates, while "1" with only fast query
                // does not.
                String permission = moduleBean.loginPermission;
                if (TextUtils.isEmpty(permission) || permission.equals("0") || //不需要登录
                        (permission.equals("1") && UserUtils.getInstance().isLogon()) ||//需要登录
                        (permission.equals("2") && (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery() || UserUtils.getInstance().isSocialCircleLogin()))) //支持快速登录
                {
                    navigation(activity, moduleBean, withShare);
                    return true;
                } else {
                    Intent intent = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity.class);
                    // The item reaches MergeLoginActivity only when loginJump is set; otherwise
                    // the login screen gets no target.
                    if (moduleBean.loginJump) {
                        intent.putExtra(HOME_MODEL_KEY, moduleBean);
                    }
                    activity.startActivity(intent);
                }
            }

        }

        return false;
    }

    public static boolean navigationProcessing(final Activity activity, DataInfo info) {
        // Round-trips the DataInfo through JSON, Gson out and fastjson in, so the ModuleBean
        // constructor, which takes a JSONObject, reads the same fields. DataInfo's serialized
        // field names must match what ModuleBean reads.
        Gson gson = new Gson();
        String json = gson.toJson(info, DataInfo.class);
        final HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean(JSON.parseObject(json));

        new BehavorUtils().blockClickBehavior("", "", moduleBean.title, moduleBean.onclickUrl).uploadAll();

        // Unlike the ModuleBean overload, this one also needs a non-empty onclickUrl before any
        // branch runs.
        if ((!TextUtils.isEmpty(moduleBean.actionType))&&(!TextUtils.isEmpty(moduleBean.onclickUrl))) {
            //对不同的用户，要做不同的处理
            if(!TextUtils.isEmpty(moduleBean.clientIdentity)&&!moduleBean.actionType.equals("alert")){
                businessCircleIdentityEventMsg(activity,moduleBean);
                return true;
            }
            //企业网银跳转处理
            else if(moduleBean.onclickUrl!=null&&"1201".equals(moduleBean.onclickUrl)){
                // As in the other overload, code 1201 bypasses all login checks.
                navigation(activity,moduleBean);
                return true;
            }
            //处理H5中的登录
            else if (moduleBean.h5Id != null && moduleBean.h5Id.startsWith("3")) {
                // Same business-login rule as the other overload, but every navigation in this
                // overload uses the default form, so sharing is always on.
                if (("1".equals(moduleBean.loginPermission) && !UserUtils.getInstance().isBusinessLogin())
                        || ("2".equals(moduleBean.loginPermission) && !UserUtils.getInstance().isBusinessLogin())) {
                if(UserUtils.getInstance().isLogon()){
                    final String[] mobile = {""};
                    RPCHelper.getInstance().initClientClass(SocialCirclesRegisterClient.class)
                            .loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
                                @Override
                                public CommonResponse getCommonResponse(SocialCirclesRegisterClient mClient) {
                                    //查询业务员信息
                                    String globalId = "";
                                    String logonId = "";
                                    if (UserUtils.getInstance().isLogon()) {
                                        LogonData logonData = UserUtils.getInstance().getUser();
                                        logonId = logonData.logonId;
                                        globalId = logonData.globalId;
                                        mobile[0] = logonData.mobile;
                                    } else if (UserUtils.getInstance().isSocialCircleLogin()) {
                                        SocialCircleLoginModel model = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
                                        if (model != null) {
                                            globalId = model.globalId;
                                            mobile[0] = model.mobile;
                                        }
                                    }
                                    JSONObject jsonParam = new JSONObject();
                                    jsonParam.put("loginType", "1");
                                    jsonParam.put("deviceId", DeviceUtils.get().getDeviceId());
                                    jsonParam.put("logonId", logonId);
                                    jsonParam.put("bankSystemType",AppConstants.BANK_NO);
                                    jsonParam.put("loginSource","SYQ_APP");
                                    jsonParam.put("globalId", globalId);
                                    jsonParam.put("phone", mobile[0]);
                                    jsonParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                    jsonParam.put("appEdition", "APP3.0");
                                    CommonRequest mCommonRequest = new CommonRequest();
                                    mCommonRequest.params = jsonParam.toJSONString();
                                    SocialcirclesuserloginPostReq req = new SocialcirclesuserloginPostReq();
                                    req._requestBody = mCommonRequest;
                                    return mClient.queryUserInfoPost(req);
                                }
                            })
                            .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                @Override
                                public void callBack(JSONObject result) {
                                    PreferencesService.saveBussSetting(activity, "loginType", "pwd");
                                    PreferencesService.saveBussSetting(activity, "bussUserName", mobile[0]);
                                    AppConstants.isBusinessLogout = false;
                                    BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                                    BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                                    EventMessage msg = new EventMessage<Activity>();
                                    msg.eventCode = 900001;
                                    EventBus.getDefault().post(msg);
                                    navigation(activity,moduleBean);
                                }
                            })
                            .addISyncError(new RPCHelper.ISyncError() {
                                @Override
                                public void callBack(JSONObject errorResult) {

                                }
                            })
                            .start();
                    // Returns true as soon as the lookup starts; the callbacks decide the outcome.
                    return true;
                }else {
                    //没有登录的处理
                    Intent intent = new Intent(activity, BussLoginActivity.class);
                    intent.putExtra(HOME_MODEL_KEY, moduleBean);
                    activity.startActivity(intent);
                }
                } else {
                    navigation(activity,moduleBean);
                    return true;
                }
            } else {
                // Same permission ladder as the other overload; when it passes, isTwo chooses
                // between an image ad screen and normal navigation.
                String permission = moduleBean.loginPermission;
                if (TextUtils.isEmpty(permission) || permission.equals("0") || //不需要登录
                        (permission.equals("1") && UserUtils.getInstance().isLogon()) ||//需要登录
                        (permission.equals("2") && (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()||UserUtils.getInstance().isSocialCircleLogin()))) //支持快速登录
                {
                    // A non-empty isTwo opens AdImageActivity with onclickUrl as the image URL.
                    // clickArea is added only when isTwo is "1", so any other non-empty value
                    // shows the image alone.
                    if(!TextUtils.isEmpty(info.getIsTwo())){
                        if(!TextUtils.isEmpty(info.getOnclickUrl())){
                            Intent intent = new Intent(activity, AdImageActivity.class);
                            intent.putExtra("imageUrl",info.getOnclickUrl());
                            if(info.getIsTwo().equals("1")){
                                intent.putExtra("clickArea", info.getClickArea());
                            }
                            activity.startActivity(intent);
                        }else{
                            // An image item without a URL is reported as not handled.
                            return false;
                        }
                    }else{
                        navigation(activity,moduleBean);
                    }
                    return true;
                } else {
                    Intent intent = new Intent(activity, com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity.class);
                    if(moduleBean.loginJump){
                        intent.putExtra(HOME_MODEL_KEY, moduleBean);
                    }
                    activity.startActivity(intent);
                }
            }

        }

        // Reached when actionType or onclickUrl is empty, or when a login screen was opened.
        return false;
    }
    /**
     * 存在交易消息id时，启动交易读任务
     * */
    private static void eventMsgTask(HomeModel.ModuleBean moduleBean){
        // Each missing link (the bean, tranExtendInfo or eventMessageId) returns silently, so a
        // task starts only for items carrying a message id.
        if (moduleBean == null)
            return;
        TranExtendInfoModel tranExtendInfo = moduleBean.tranExtendInfo;
        if (tranExtendInfo == null)
            return;
        if (TextUtils.isEmpty(tranExtendInfo.eventMessageId))
            return;
        Intent intent = new Intent();
        // The whole bean travels in the intent under "ModuleBean" for EventMsgTask to read.
        intent.putExtra("ModuleBean", moduleBean);
        EventMsgTask.startReadTask(intent);
    }
    /**
     * 不需要区分菜单的业务
     *
     * @param activity
     * @param moduleBean
     * @return
     */
    private static boolean specialNative(HomeModel.ModuleBean moduleBean, final Activity activity) {
        // Matches on the card title before any onclickUrl check, so it applies even with an empty
        // onclickUrl; it opens TransferActivity with the route from RouterUtils.getWxJktz.
        if ("预约挂号".equals(moduleBean.title)) {
            Intent intent = new Intent(activity, TransferActivity.class);
            intent.putExtra("RouterModel", RouterUtils.getInstance().getWxJktz());
            activity.startActivity(intent);
            return true;
        }
        // Every branch below returns true, even when it only redirected to login, so navigation
        // stops instead of also using the code map for the same code.
        if ("214".equals(moduleBean.onclickUrl)) {         //蓝牙密码服务
            ModifyUKEYPwdActivity.startAct(activity);
            return true;
        } else if ("1201".equals(moduleBean.onclickUrl)) {
            // Code 1201 is handed, with the whole bean, to SkinManager.changeFinanceSkin.
            SkinManager.get().changeFinanceSkin(activity, moduleBean, true);
            return true;
        }
        //证件信息变更
        else if ("215".equals(moduleBean.onclickUrl)) {
            //验证登录
            if (!UserUtils.getInstance().isToLoginAct(activity)) {
                // The target opens only when isToLoginAct returns false, and true is returned
                // either way. This code passes the bean with putExtra under "ModuleBean".
                Intent intent = new Intent(activity, ModifyIDInfoActivity.class);
                intent.putExtra("ModuleBean", moduleBean);
                activity.startActivity(intent);
            }
            return true;
        }
        //解挂
        else if ("104".equals(moduleBean.onclickUrl)) {
            //验证登录
            if (!UserUtils.getInstance().isToLoginAct(activity)) {
                Intent intent = new Intent(activity, HangingLossChangeActivity.class);
                Bundle bundle = new Bundle();
                // These screens receive the bean in a Bundle under the same "ModuleBean" key.
                bundle.putSerializable("ModuleBean", moduleBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            return true;
        }
        //个人信息
        else if ("202".equals(moduleBean.onclickUrl) || "43".equals(moduleBean.onclickUrl)) {
            //验证登录
            if (!UserUtils.getInstance().isToLoginAct(activity)) {
                Intent intent = new Intent(activity, ModifyPersonalInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ModuleBean", moduleBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            return true;
        }
        //消息详情
        else if ("805".equals(moduleBean.onclickUrl)) {
            //验证登录
            if (!UserUtils.getInstance().isToLoginAct(activity)) {
                Intent intent = new Intent(activity, NewMsgInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ModuleBean", moduleBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            return true;
        }
        //工作台-更多
        else if ("1301".equals(moduleBean.onclickUrl)) {

            // The more-menu code 1301 needs no login and passes the bean on.
            Intent intent = new Intent(activity, BusinessMenuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ModuleBean", moduleBean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        }
        //修改密码
        else if ("203".equals(moduleBean.onclickUrl) || "44".equals(moduleBean.onclickUrl)) {

            // Password change accepts a full logon or a social-circle login; otherwise it opens
            // MergeLoginActivity directly instead of going through isToLoginAct.
            if (!UserUtils.getInstance().isLogon() && !UserUtils.getInstance().isSocialCircleLogin()) {
                activity.startActivity(new Intent(activity, MergeLoginActivity.class));
            } else {
                Intent intent = new Intent(activity, ModifyPasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ModuleBean", moduleBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            return true;
        }
        //设置
        else if ("201".equals(moduleBean.onclickUrl)) {
            Intent intent = new Intent(activity, SetUpActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ModuleBean", moduleBean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        }
        //生活圈绑卡
        else if ("1402".equals(moduleBean.onclickUrl)) {
            // Same login rule as password change; a user who passes it gets
            // RegisterAccountActivity with "0".
            if (!UserUtils.getInstance().isLogon() && !UserUtils.getInstance().isSocialCircleLogin()) {
                activity.startActivity(new Intent(activity, MergeLoginActivity.class));
            } else {
                RegisterAccountActivity.startAct(activity, "0");
            }
            return true;
        }
        // Any other code or title returns false, so navigation goes on to the "LIVE" check and the
        // map.
        return false;
    }

    /**
     * 需要区分菜单的业务
     *
     * @param moduleBean
     * @param activity
     * @return
     */
    private static boolean specialH5(HomeModel.ModuleBean moduleBean, Activity activity) {

        // Only the "creditCardList" router is special-cased; every other H5 item uses the generic
        // launch.
        if ("creditCardList".equals(moduleBean.onclickUrl)) {   //信用卡专营
            checkcreditcardPost(moduleBean, activity);
            return true;
        }
        return false;
    }

    private static void checkcreditcardPost(final HomeModel.ModuleBean moduleBean, final Activity activity) {
        // Unlike activityWeb, this request has no finally callback; success and error each hide
        // the dialog themselves.
        showDialogLoading("", activity);
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient mClient) {
                        // The request carries only base info; none of the item's own data is sent.
                        JSONObject body = new JSONObject();
                        body.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = body.toJSONString();
                        CheckcreditcardPostReq req = new CheckcreditcardPostReq();
                        req._requestBody = request;
                        return mClient.checkcreditcardPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // On success it builds the same RouterModel as the generic H5 path, so the
                        // check only decides whether the page opens.
                        hideDialogLoading();
                        //跳转信用卡专营
                        Intent intent = new Intent(activity, TransferActivity.class);
                        RouterModel model = new RouterModel();
                        model.h5AppId = moduleBean.h5Id;
                        model.router = moduleBean.onclickUrl;
                        intent.putExtra("RouterModel", model);
                        activity.startActivity(intent);

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject errorResult) {
                        // On error the server message is shown and the page does not open.
                        hideDialogLoading();
                        Toast.makeText(activity, (String) errorResult.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private static void businessCircleIdentityEventMsg(Activity activity, HomeModel.ModuleBean moduleBean) {
        String clientIdentity = moduleBean.clientIdentity;
        // "P" needs a personal login and "C" an enterprise login. Any other identity value does
        // nothing here; a satisfied login navigates to the item.
        if ("P".equals(clientIdentity)) {
            // isToLoginAct is called for its side effect; its result is ignored and the method
            // returns without navigating.
            if (!UserUtils.getInstance().isLogon()) {
                UserUtils.getInstance().isToLoginAct(activity);
                return;
            }
            navigation(activity, moduleBean);
        } else if ("C".equals(clientIdentity)) {
            if (!UserUtils.getInstance().isEnterpriseLogin()) {
                // The enterprise login screen comes from the EnterpriseService found by interface
                // name in the micro-application context.
                EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(EnterpriseService.class.getName());
                enterpriseService.startEnterpriseLoginActivity(activity);
                return;
            }
            navigation(activity, moduleBean);
        }
    }

    /**
     * 默认弹窗
     */
    private static void defaultType(String title, final Activity activity) {
        // Only a non-empty title builds the dialog. The title itself is not shown, the heading and
        // message are fixed text, and both button handlers are empty.
        if (!TextUtils.isEmpty(title)) {
            CommonDialogFragment.build(activity)
                    .setType(1)//设置底部按钮类型
                    .setTitle("提示")
                    .setConent("对不起，您当前APP的版本暂不支持此功能服务，请升级至最新版本。")
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {

                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });
        }
    }


    private static void showDialogLoading(String message, Activity activity) {
        // Created on first need; a dialog still showing from an earlier request is hidden and then
        // reused with the new message.
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(activity);
        }
        if (mDialogLoading.isShowing()) {
            mDialogLoading.hide();
        }
        // An empty message falls back to the default loading string from resources.
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(activity.getString(R.string.loading_default_message));
        }
        mDialogLoading.show();
    }

    private static void hideDialogLoading() {
        // Only a showing dialog is dismissed and released; a second call, such as the one from
        // activityWeb's finally callback, finds nothing to do.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    //判断是否存在，方便后期处理
    public static ClassInfo getActivityById(int code) {
        // Returns the entry for a positive code present in the map; zero, negative and unknown
        // codes give null.
        if (code > 0 && map != null && map.containsKey(code)) {
            return map.get(code);
        } else {
            return null;
        }
    }
}

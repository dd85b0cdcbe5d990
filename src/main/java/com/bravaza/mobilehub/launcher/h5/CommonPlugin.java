/*
 * Bridges calls from H5 pages in the hybrid container to native features of the launcher.
 * onPrepare registers each action string, and handleEvent switches on the action of every H5Event.
 * Each case reads the JSON params and then answers at once through sendBridgeResult, hands the
 * work to the hosting TransferActivity or to HomeActivity's TransferFragment, posts an
 * EventMessage on the EventBus, or starts an RPC whose callback answers later. Flow pages share
 * static theme and current-flow maps in PageAnalyticalCenter, which pageDate and the refresh
 * methods fill before setData and showFlow read them. The instance also keeps pending biometric
 * listeners, resolved by later bioAuth or bioCancel calls, and the bill-polling Timer.
 */
package com.bravaza.mobilehub.launcher.h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.AppOpsManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.altevan.bank.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.h5.manager.BiometricsStatusManager;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BankList;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.CreditCardModel;
import com.bravaza.mobilehub.launcher.model.Dataset;
import com.bravaza.mobilehub.launcher.model.DictList;
import com.bravaza.mobilehub.launcher.model.Flow;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LocInfo;
import com.bravaza.mobilehub.launcher.model.Outlet;
import com.bravaza.mobilehub.launcher.model.PageRule;
import com.bravaza.mobilehub.launcher.model.PhoneNumUsedInfo;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.DepositboxClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.TransactionClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.BindingboxPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzfbillinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzftoeknPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RenewflowPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ThemePostReq;
import com.bravaza.mobilehub.launcher.rpc.task.BusinessCircleCurrentIdentityTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.share.ShareData;
import com.bravaza.mobilehub.launcher.share.ShareImageToWechat;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CommonWebViewActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.DownLoadReportActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewPDFActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PDFActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeAddCardActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseActivity;
import com.bravaza.mobilehub.launcher.ui.activity.WebViewActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.custom.SharePopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.SimCheckDialog;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.TransferFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.FingerQRCodePayUtils;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.LocationUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PhoneNumUsedUtil;
import com.bravaza.mobilehub.launcher.utils.PhoneUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.VerifyUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;
import com.bravaza.mobilehub.stablebundle.api.easylink.api.EasyLinkUtil;
import com.bravaza.mobilehub.stablebundle.api.easylink.api.model.EasyLinkModel;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 交互中心H5 插件
 *
 */
public class CommonPlugin extends H5SimplePlugin {
    /**
     * Log tag for every APLogUtil call in this class. It is public and not final.
     */
    public static String TAG = CommonPlugin.class.getSimpleName();

    /**
     * 跳转H5流程
     */
    public static final String ACTION_START_H5 = "startH5";
    /**
     * 拍照并上传
     */
    public static final String ACTION_UPLOAD_PHOTO = "takeAndUploadPhoto";

    /**
     * 营业执照拍照上传(ERP影像)
     */
    public static final String ACTION_ERP_UPLOAD_PHOTO = "erpTakeAndUploadPhoto";

    /**
     * 营业执照重新拍照上传(ERP影像)
     */
    public static final String ACTION_ERP_REDISPLAY_PHOTOURL = "erpRedisplayPhotoUrl";

    public static final String ACTION_REDISPLAY_PHOTOURL = "redisplayPhotoUrl";

    /**
     * 获取笔芯码
     */
    public static final String ACTION_GET_BSFINGER_PRINT = "getBSFingerPrint";

    /**
     * 返回笔芯码
     **/
    public static final String ACTION_CALLBACK_BSFINGER_PRINT = "BSfingerPrintCallback";

    /**
     * 拍摄身份证照片上传
     */
    public static final String ACTION_OCR_SCAN_ID = "idCardImgUpload";

    public static final String ACTION_OCR_ID_RESULT = "idCardImgUploadResult";
    /**
     * 点击叉号退出
     */
    public static final String ACTION_CLOSE_H5 = "closeH5";
    /**
     * ocr识别
     */
    public static final String ACTION_OCR_SCAN = "ocrScan";

    public static final String ACTION_OCR_RESULT = "ocrResult";

    /**
     * 是否登录
     */
    public static final String ACTION_IS_LOGIN = "isLogin";
    /**
     * 是否业务圈登录
     */
    public static final String ACTION_IS_BUSS_LOGIN = "isBusinessLogin";
    /**
     * 合作伙伴app是否处于登录状态
     */
    public static final String ACTION_IS_UNION_LOGIN = "isUnionLogin";

    /**
     * 是否已经登录业务圈
     */
    public static final String ACTION_EHR_LOGIN = "isEhrLogin";
    /**
     * 是否已经登录业务圈
     */
    public static final String ACTION_EHR_LOGIN_NEW = "isEhrLoginNew";
    /**
     * 业务圈选择身份
     */
    public static final String ACTION_CHOOSE_EHR_IDENTIFY = "chooseEhrIdentify";

    /**
     * 返回
     */
    public static final String ACTION_BACK = "back";
    /**
     * 关闭H5内容
     */
    public static final String ACTION_CLOSE_H5_CONTENT = "closeH5Content";

    public static final String ACTION_CLOSE_VIDEO = "videoBack";
    /**
     * 切换流程
     */
    public static final String ACTIONSHOWFLOW = "showFlow";

    /**
     * Merges the page's params into one JSON string kept in SettingModel. The handler shows how
     * existing keys are overwritten.
     */
    public static final String ACTION_SAVE_DATA = "saveData";

    /**
     * Reads back selected keys that saveData wrote. The keys are given as a comma-separated
     * dataKey list.
     */
    public static final String ACTION_GET_DATA = "getData";

    /**
     * Steps the host page back one level, the same call the back action makes.
     */
    public static final String ACTION_PRE_PAGE = "prePage";
    /**
     * Starts face capture, optionally after a biometric-consent confirmation step.
     */
    public static final String ACTION_FACE_START = "startFace";

    /**
     * Not a routed action. It is the event name passed to sendToWeb when the consent step before
     * face capture is cancelled.
     */
    public static final String ACTION_FACE_RESULT = "faceResult";

    /**
     * Replaces the current TransferActivity with a new one opened on the home route.
     */
    public static final String ACTION_EHR_SKIP_AUTH = "ehrSkipAuth";

    /**
     * 切换页面
     */
    public static final String ACTION_PAGE_DATA = "pageData";
    /**
     * 切换页面（快捷支付）
     */
    public static final String ACTION_PAGE_DATA_FOR_QUICK_PAYMENT = "pageDataForQuickPayment";

    /**
     * Passes the whole event to ShareImageToWechat.share and replies 200 at once.
     */
    public static final String ACTION_SHARE = "shareTransfer";

    /**
     * 分享活动的操作
     */
    public static final String ACTION_SHARE_H5_CONTENT = "shareH5Content";
    /**
     * 分享不需要弹框的h5
     */
    public static final String ACTION_SHARE_H5_WITHOUT_POP = "shareH5ContentWithoutBoard";

    /**
     * 分享活动的操作(点击之前调)
     */
    public static final String ACTION_SHARE_H5_BEFORE_JUMP = "shareH5ContentBeforeJump";

    public static final String ACTION_SHARE_H5_CALLBACK = "shareH5CallBack";
    /**
     * 首页图片跳转
     */
    public static final String ACTION_BANNER_JUMP = "bannerJump";
    /**
     * 获取首页图标角标信息
     */

    public static final String ACTION_GET_NEW_BUTTON = "obtainNewIconBtnList";
    /**
     * 点击新图标
     */
    public static final String ACTION_CLICK_NEW_BUTTON = "clickNewIconBtn";

    /**
     * Posts EventMessage code 9 on the default EventBus, carrying the page's eventMessageId.
     */
    public static final String ACTION_EVENT_CENTER = "eventRefresh";

    /**
     * 切皮肤
     */
    public static final String ACTION_CHANGE_VERSION = "changeVersion";
    /**
     * 切换横竖屏
     */
    public static final String ACTION_CHANGE_ORIENTATION = "changeOrientation";
    /**
     * 弹起自身键盘
     */
    public static final String KEYBOARD = "keyBoard";
    /**
     * 弹起第三方银行密码键盘
     */
    public static final String ACTION_LOGINPSW_KEYBOARD = "loginPswKeyboard";

    /**
     * Calls isShowLeftButton on the host page. The H5 side gets no bridge result.
     */
    public static final String ACTION_REMOVELEFTBOTTON = "removeLeftBotton";
    /**
     * 是否已经登录
     */
    public static final String ACTION_SOCIAL_LOGIN = "isSocialLogin";
    /**
     * 查询银行卡列表
     */
    public static final String ACTION_BANK_LIST = "bankList";
    /**
     * 数据字典
     */
    public static final String ACTION_GET_DICT = "getDict";
    /**
     * 获取基础信息
     */
    public static final String ACTION_GET_BASE_INFO = "getBaseInfo";
    /**
     * 查询网点
     */
    public static final String ACTION_GET_BANK_NET_WORK = "getBankNetwork";

    /**
     * Validates the page through PageAnalyticalCenter.checkValue and returns the resulting
     * PageRule as JSON.
     */
    public static final String ACTION_CHECK_VALUE = "checkValue";
    /**
     * 获取用户信息
     */
    public static final String ACTION_GET_USER_INFO = "getUserInfo";
    /**
     * 关闭loading框
     */
    public static final String ACTION_CLOSE_LOADING = "closeLoading";

    /**
     * Shows the host's loading dialog. A true flag param turns the render argument off.
     */
    public static final String ACTION_OPEN_LOADING = "openLoading";


    /**
     * 获取otp
     */
    public static final String ACTION_GET_OTP_CODE = "getOtpCode";

    /**
     * Selects a voice, video, personal or videoByParam service screen by the type param.
     */
    public static final String ACTION_VIDEO_SERVICE = "videoService";

    /**
     * 获取皮肤
     */
    public static final String ACTION_GET_THEME = "getTheme";

    /**
     * 链接连接WiFi
     */
    public static final String ACTION_CONNECTWIFI = "connectWiFi";
    /**
     * 打开pdf页面
     */
    public static final String ACTION_OPEN_PDF = "openPDF";
    /**
     * 输出日志
     */
    public static final String ACTION_H5_LOG = "h5Log";

    /**
     * 获取联系人信息
     */
    public static final String ACTION_GET_CONTACT = "getContact";

    /**
     * 添加联系人
     */
    public static final String ACTION_ADDPHONE = "addPhone";

    /**
     * 删除联系人
     */
    public static final String ACTION_DELPHONE = "delPhone";

    /**
     * Returns the stored phone list for the logged-on client, or an empty list.
     */
    public static final String ACTION_GETPHONES = "getPhones";

    /**
     * 获取定位信息
     */
    public static final String ACTION_LOCATION_INFO = "getLocationInfo";

    /**
     * 获取商户反扫 sdzfToken
     */
    public static final String ACTION_GET_ACQP_TOKEN = "getACQPToken";
    /**
     * h5跳转外部
     */
    public static final String ACTION_EXTERNAL_LINK = "externalLink";

    /**
     *  微信绑卡
     */
    public static final String ACTION_WX_BINDCARD = "wechatBindCard";

    /**
     *  支付宝绑卡
     */
    public static final String ACTION_ALIPAY_BINDCARD = "alipayBindCard";

    /**
     *  京东绑卡
     */
    public static final String ACTION_JD_BINDCARD = "jdBindCard";

    /**
     *  云闪付绑卡
     */
    public static final String ACTION_UNIONPAY_BINDCARD = "unionpayBindCard";

    /**
     * Records the result URLs and starts polling the bill query every three seconds until an order
     * appears.
     */
    public static final String ACTION_START_ACQP_PAY = "startACQPPay";

    /**
     * Stores share details in ShareData.shareInfo for a later share. No bridge result is sent.
     */
    public static final String ACTION_GET_ACTIVITY_CONTENT_RESULT = "getActivityContentResult";
    /**
     * 获取h5中存储的ehr用户信息
     */
    public static final String ACTION_EHR_USERINFO = "ehrUserInfo";

    /**
     * Handled in the same case as closeH5Content.
     */
    public static final String ACTION_CLOSE_WEBVIEW = "closeWebview";

    /**
     * Hands latitude, longitude and address name to NavigationUtils.toNavigate.
     */
    public static final String ACTION_JUMP_TO_NAVIGATE = "jumpToNavigate";

    /**
     * Runs fingerprint authentication for QR-code pay when it is enabled for the remembered user.
     */
    public static final String ACTION_FINGER_PAY = "fingerPay";

    /**
     * Reports whether fingerprint QR-code pay is usable. It turns the stored switch off when the
     * remembered names differ.
     */
    public static final String ACTION_GET_FINGERPRINT = "getFingerprint";

    /**
     * Writes the fingerprint QR-code pay switch from fingerStr and remembers the current user's
     * globalId.
     */
    public static final String ACTION_IS_OPEN_FINGERPRINT = "isOpenFingerprint";

    /**
     * Polling timer for querySdzfBillInfo, shared by receiptCodeTimerTask and the query callbacks.
     * It is null while no polling runs. Every cancel is followed by setting the field to null, and
     * a new Timer is made before scheduling again, because a cancelled Timer cannot take new
     * tasks.
     */
    private Timer querySdzfBillInfoTimer;

    /**
     * Reports the fingerprint error state. It starts fingerprint initialisation when the token
     * check fails.
     */
    public static final String ACTION_HAS_FINGER_ERR = "hasFingerErr";
    /**
     * 流程（切换主题）
     */
    public static final String ACTION_REFRESH_THEME = "refreshTheme";

    /**
     * 流程（快捷支付的切换主题）
     */
    public static final String ACTION_REFRESH_THEME_FOR_QUICK_PAYMENT = "refreshThemeForQuickPayment";

    /**
     * Reloads flows for a theme with card, amount and payee fields, and answers in setData's
     * wrapped form.
     */
    public static final String ACTION_REFRESH_NEW_THEME = "refreshNewTheme";

    /**
     * Dispatches one verification type, chosen by verifyType: y, u, p, m, l or o.
     */
    public static final String ACTION_VERIFY_COLLECT = "verifyCollect";
    /**
     * 校验，选择同意条款
     */
    public static final String ACTION_ISAGREE = "isAgree";
    /**
     * 打开PDF详情页（新）
     */
    public static final String ACTION_OPEN_NEW_PDF = "openNewPDF";
    /**
     * 打开PDF 之后返回的callback
     */
    public static final String ACTION_OPEN_NEW_PDF_CALLBACK = "openNewPDFIsAgree";

    /**
     * 查询银联书码支付的token
     */
    public static final String ACTION_REFRESH_ACQP_TOKEN = "refreshACQPToken";

    /**
     * 获取SIM卡认证
     */
    public static final String ACTION_SIM_CHECK_FOR_H5 = "simCheckForH5";

    /**
     * Opens the native scan screen through NavigationUtils with fixed module settings.
     */
    public static final String ACTION_GENERAL_SCAN = "generalScan";

    /**
     * Shows the htmlString param in CommonWebViewActivity.
     */
    public static final String ACTION_GO_HTML_STRING = "goHtmlString";
    /**
     * 微贷返回成功
     */
    public static final String ACTION_GO_RESUCCESS = "goResSuccess";
    /**
     * 语音播报
     */
    public static final String ACTION_SPEAK_WORDS = "speakWords";
    /**
     * 语音播报
     */
    public static final String ACTION_SPEAK_PROCESS_RESULT = "speakProgressResult";
    /**
     * 语音播报回调
     */
    public static final String ACTION_SPEAK_WORDS_RESULT = "speakWordsResult";
    /**
     * H5身份信息更新
     */
    public static final String ACTION_UPDATE_ICON = "social_icon";

    /**
     * Asks the host page to open an advert by h5Id and router.
     */
    public static final String ACTION_OPEN_ADVER = "openAdver";

    /**
     * Returns the advert list from AdModelUtils for the given appId, under data.
     */
    public static final String ACTION_GET_AD_LIST = "getAdList";

    /**
     *  公司本地化相册
     */

    public static final String ACTION_SAVE_IMAGE = "companySaveImage";

    /**
     * True while a fingerprint initialisation started by hasFingerErr is waiting for its callback.
     * It stops a second hasFingerErr call from starting another initialisation, and every callback
     * outcome clears it.
     */
    private boolean isInitFinger = false;

    /**
     * 支付中心信用卡信息刷新
     */
    public static final String ACTION_CARDINFO_HASCHANGE = "cardInfoHasChange";

    /**
     * Sets DataCenter's need-refresh-payment flag. The flag is true only when refresh is "1".
     */
    public static final String ACTION_PAYMENT_REFRESH = "livingPaymentRefresh";

    /**
     * 商圈首页信息
     */

    public static final String ACTION_GET_BUSINESS_LOGIN = "getBusinessLoginData";

    /**
     * 增加订阅卡片
     */
    public static final String ACTION_ADD_NEW_CARD = "addNewCard";
    /**
     * 业务圈同意条款
     */
    public static final String ACTION_BUSINESS_AGREE = "businessAgree";

    /**
     * Posts the whole param object on the EventBus as code 9000015.
     */
    public static final String ACTION_SENDDATA_TOOTHER_PACKAGE = "sendDataToOtherPackage";

    /**
     * Posts the whole param object on the EventBus as code 9000019.
     */
    public static final String ACTION_SAVE_LIFE_DATA = "saveLifeData";

    /**
     * Posts code 9000016 on the EventBus. No bridge result is sent.
     */
    public static final String ACTION_BACK_HOME = "backToRootView";


    /**
     * Checks location services and permission, then refreshes the cached location.
     */
    public static final String ACTION_CHECK_LOCATION = "checkLocationPermission";

    /**
     * 复制剪切板
     */
    public static final String ACTION_COPY_CLIPBOARD = "copyClipboard";

    /**
     * Reports state 1 while ActivityCollector tracks a LiveActivity, otherwise state 2.
     */
    public static final String ACTION_ONLINE_STATE = "onlineState";

    /**
     * Opens DownLoadReportActivity with the file name, URL, size, app id and click URL from the
     * params.
     */
    public static final String ACTION_DOWNLOAD_REPORTFORM = "DownloadReportForm";

    /**
     * Resolves pending biometric confirmations as granted when status is "1", otherwise as
     * cancelled.
     */
    public static final String ACTION_BIO_AUTH = "bioAuth";

    /**
     * Cancels any pending biometric confirmation and replies code 200.
     */
    public static final String ACTION_BIO_CANCEL = "bioCancel";

    /**
     * 手机定位服务是否开启
     *
     * @param context
     * @return true GPS或网络定位已开启 false 均未开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // Either provider being enabled is enough. For example, GPS off with network on still
        // returns true.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 通过反射查询 AppOps 权限状态，失败时回退到 AppOpsManagerCompat
     */
    public static int checkOp(Context context, int op, String opName) {
        // Below KITKAT no lookup is tried and -1 is returned. Otherwise the hidden checkOp(int,
        // int, String) is called by reflection with the uid from Binder.getCallingUid, which is
        // this process's own uid when no IPC call is in progress. The boxed Integer it returns is
        // passed back as the mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object appOpsService = context.getSystemService("appops");
            Class appOpsClass = appOpsService.getClass();
            try {
                return (Integer) appOpsClass.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsService, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                // If the reflective call fails, API 23 and up fall back to
                // AppOpsManagerCompat.noteOp with the op name and the app's own uid. noteOp also
                // records the access. Older versions return -1, which is not one of the
                // AppOpsManager mode values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return AppOpsManagerCompat.noteOp(context, opName, context.getApplicationInfo().uid,
                            context.getPackageName());
                }
                return -1;
            }
        }
        return -1;
    }


    /**
     * Cases that end in return true consume the event and skip the parent handler. Cases that
     * break, and actions without a case, continue to super.handleEvent, and its return value is
     * passed back. Many cases reply 200 before the native work they start has finished, so the
     * page's callback only confirms that the work began.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        APLogUtil.d(TAG, "handleEvent action=[" + action + "]");

        switch (action) {
            // Both page-data actions share pageDate. The flag only picks the quick-payment RPC
            // endpoint.
            case ACTION_PAGE_DATA:
                pageDate(event, context, false);
                return true;
            case ACTION_PAGE_DATA_FOR_QUICK_PAYMENT:
                pageDate(event, context, true);
                return true;
            case ACTION_CHECK_VALUE: {
                PageRule back = PageAnalyticalCenter.checkValue(event);
                // A null rule is replaced by an empty PageRule, so the page always receives an
                // object.
                context.sendBridgeResult((JSONObject) JSON.toJSON(back == null ? new PageRule() : back));
                return true;
            }
            case ACTIONSHOWFLOW:
                showFlow(event, context);
                return true;
            case KEYBOARD: {
                // The round trip through Gson turns the fastjson param object into a plain Map,
                // where numbers become Double. A missing param serialises to null and parses back
                // to null; the defaults below then supply style and showType "0".
                Gson mGson = new Gson();
                Map keyBoardParam = mGson.fromJson(mGson.toJson(event.getParam()), Map.class);
                if (keyBoardParam == null) {
                    keyBoardParam = new HashMap();
                    keyBoardParam.put("style", "0");
                    keyBoardParam.put("showType", "0");
                }
                // Style "1" goes to bluetoothConnect and any other style to openKeyboard. The
                // fragment methods take no second argument.
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    if (keyBoardParam.get("style").equals("1")) {
                        mTransferActivity.bluetoothConnect(keyBoardParam, false);
                    } else {
                        mTransferActivity.openKeyboard(keyBoardParam, false);
                    }
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        if (keyBoardParam.get("style").equals("1")) {
                            mHomeActivity.getTransferFragment().bluetoothConnect(keyBoardParam);
                        } else {
                            mHomeActivity.getTransferFragment().openKeyboard(keyBoardParam);
                        }
                        JSONObject result = new JSONObject();
                        result.put("result", "200");
                        context.sendBridgeResult(result);
                    }
                }
                // This 200 reply is sent for every host type, including hosts that are neither
                // TransferActivity nor HomeActivity.
                JSONObject result = new JSONObject();
                result.put("result", "200");
                context.sendBridgeResult(result);
                return true;
            }
            case ACTION_BANK_LIST: {
                // The bank list is cached in preferences as a BeanJson holding raw JSON under the
                // key bankList. A missing cache or a null JSON string yields an empty list instead
                // of an error.
                BeanJson mSettingModel = PreferencesService.getBean(event.getActivity(), BeanJson.class, "bankList");
                JSONObject returnJson;

                if (null != mSettingModel && null != mSettingModel.jsonString) {
                    BankList mBankList = JSON.parseObject(mSettingModel.jsonString, BankList.class);
                    returnJson = new JSONObject();
                    returnJson.put("bankList", mBankList.bankList);
                } else {
                    returnJson = new JSONObject();
                    returnJson.put("bankList", new ArrayList<BankCardModel>());
                }
                context.sendBridgeResult(returnJson);
                return true;
            }
            case ACTION_GET_DICT:
                try {
                    // dictKey is both the preference key and the key of the reply. For example,
                    // dictKey "sex" with a stored list returns {"sex": [...]}. A missing entry
                    // gives code 500 with a fixed message, and any exception while reading or
                    // parsing gives code 500 with the exception text.
                    String dictNo = H5Utils.getString(event.getParam(), "dictKey");
                    BeanJson mBankData = PreferencesService.getBean(event.getActivity(), BeanJson.class, dictNo);
                    JSONObject jsonObject = null;
                    if (null != mBankData) {
                        DictList dicts = JSON.parseObject(mBankData.jsonString, DictList.class);
                        jsonObject = new JSONObject();
                        jsonObject.put(dictNo, dicts.dictList);
                    } else {
                        jsonObject = new JSONObject();
                        jsonObject.put("code", "500");
                        jsonObject.put("msg", "数据字典不存在");
                    }

                    context.sendBridgeResult(jsonObject);
                } catch (Exception e) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "500");
                    jsonObject.put("msg", e.getMessage());
                    context.sendBridgeResult(jsonObject);
                }
                return true;
            case ACTION_GET_BASE_INFO: {
                /*获取基础信息是否重新刷新定位地址*/
                String isRefreshLoc = H5Utils.getString(event.getParam(), "isRefreshLoc");
                JSONObject returnJson;
                if (TextUtils.isEmpty(isRefreshLoc) || !isRefreshLoc.equals("1")) {
                    returnJson = new JSONObject();
                    returnJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    context.sendBridgeResult(returnJson);
                } else {
                    returnJson = new JSONObject();
                    returnJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson(false, true));
                    context.sendBridgeResult(returnJson);
                }
                return true;
            }
            case ACTION_GET_BANK_NET_WORK: {
                // Branch outlets come from the outlets cache. Without the cache the page gets an
                // empty bankNetWork list, and no result code is added in either case.
                BeanJson bean = PreferencesService.getBean(event.getActivity(), BeanJson.class, "outlets");
                JSONObject returnJson = new JSONObject();
                if (bean != null) {
                    Outlet outlet = JSON.parseObject(bean.jsonString, Outlet.class);
                    returnJson.put("bankNetWork", outlet.queryResult);
                } else {
                    returnJson.put("bankNetWork", new ArrayList<>());
                }
                context.sendBridgeResult(returnJson);
                return true;
            }
            case ACTION_PRE_PAGE:
                // On HomeActivity the embedded TransferFragment does the navigation, and nothing
                // happens if it is null. This action sends no bridge result.
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.back();
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().back();
                    }
                }
                return true;
            case ACTION_OCR_SCAN:
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    // The OCR run is started under the action name ocrScan. The 200 reply below
                    // only acknowledges the start.
                    mTransferActivity.startOcr("ocrScan");
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().startOcr("ocrScan");
                    }
                }
                setSucResult(context);
                return true;
            case ACTION_IS_LOGIN:
                isLogin(event, context);
                return true;
            case ACTION_BACK:
                // Same dispatch as prePage. No bridge result is sent.
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.back();
                } else if (event.getActivity() instanceof HomeActivity) {
                    TransferFragment transferFragment = ((HomeActivity) event.getActivity()).getTransferFragment();
                    if (transferFragment != null) {
                        transferFragment.back();
                    }
                }
                return true;
            case ACTION_FACE_START: {
                // The param Map is built up front because the confirm callbacks run later and need
                // it.
                final Map paramMap = new Gson().fromJson(new Gson().toJson(event.getParam()), Map.class);
                BiometricsStatusManager biometricsStatusManager = BiometricsStatusManager.get();
                String appUserId = event.getParam().getString("appUserId");
                String appBranchNo = event.getParam().getString("appBranchNo");
                String needAuth = event.getParam().getString("needAuth");
                //如果入参没传入用户信息 则读取本地推送保存的信息并校验
                if (TextUtils.isEmpty(appUserId) || TextUtils.isEmpty(appBranchNo)) {
                    UserBioModel userBioModel = PreferencesService.getUserBioModel(event.getActivity());
                    if (userBioModel != null) {
                        appUserId = userBioModel.selfUserId;
                        appBranchNo = userBioModel.selfUserBranch;
                    }
                }
                // Confirmation is requested only when needAuth is "1" and both ids are known after
                // the fallback. If needAuth is "1" but an id is still empty, face capture starts
                // directly, the same as when needAuth is absent.
                if (!TextUtils.isEmpty(needAuth) && needAuth.equals("1")) {
                    if (!TextUtils.isEmpty(appUserId) && !TextUtils.isEmpty(appBranchNo)) {
                        biometricsStatusManager.requiredBioConfirm(event.getActivity(), appUserId, appBranchNo, new BiometricsStatusManager.OnBioConfirmListener() {
                            @Override
                            public void onNext() {
                                startFace(event.getActivity(), paramMap, context);
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled consent is pushed to the page as an event, not as a
                                // bridge result: {"data": {"code": "507"}} under faceResult.
                                JSONObject jsor = new JSONObject();
                                jsor.put("code", "507");
                                JSONObject result = new JSONObject();
                                result.put("data", jsor);
                                context.sendToWeb(ACTION_FACE_RESULT, result, null);
                            }

                            @Override
                            public void onWait(BiometricsStatusManager.OnBioConfirmListener onBioConfirmListener) {
                                // The confirmation waits for the page. The listener is parked on
                                // this plugin instance and resolved when a later bioAuth or
                                // bioCancel action reaches the same instance.
                                CommonPlugin.this.setOnBioConfirmListener(onBioConfirmListener);
                            }
                        });
                    } else {
                        startFace(event.getActivity(), paramMap, context);
                    }
                } else {
                    startFace(event.getActivity(), paramMap, context);
                }
                return true;
            }
            case ACTION_REFRESH_THEME:
                refreshTheme(event, context, false);
                return true;
            case ACTION_REFRESH_THEME_FOR_QUICK_PAYMENT:
                refreshTheme(event, context, true);
                return true;
            case ACTION_SAVE_DATA: {
                // Stored params are merged key by key. For example, stored {"a":1} plus param
                // {"a":2,"b":"x"} becomes {"a":2.0,"b":"x"}, because Gson reads JSON numbers into
                // a Map as Double. Keys missing from the param keep their old values.
                Gson gson = new Gson();
                SettingModel mStoreSettingModel = PreferencesService.getSetting(event.getActivity());

                JSONObject mStoreJsonObject = null;
                // An empty store starts a fresh object. Otherwise the stored JSON string is parsed
                // and extended.
                if (TextUtils.isEmpty(mStoreSettingModel.getH5StoreData())) {
                    mStoreJsonObject = new JSONObject();
                } else {
                    mStoreJsonObject = JSON.parseObject(mStoreSettingModel.getH5StoreData());
                }

                /*解析传过来的参数*/
                Map<String, Object> param = gson.fromJson(gson.toJson(event.getParam()), Map.class);

                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    mStoreJsonObject.put(entry.getKey(), entry.getValue());
                }
                mStoreSettingModel.setH5StoreData(JSON.toJSONString(mStoreJsonObject));
                PreferencesService.saveSetting(event.getActivity(), mStoreSettingModel);

                JSONObject result = new JSONObject();
                result.put("result", "200");
                context.sendBridgeResult(result);
                return true;
            }
            case ACTION_GET_DATA: {
                SettingModel mStoreSettingModel1 = PreferencesService.getSetting(event.getActivity());
                // Without stored data the reply is an empty object. Otherwise dataKey is split on
                // commas with limit -1, so trailing empty names are kept: "a,b," asks for a, b and
                // the empty key. Keys with no stored value are put with null.
                String h5Jsons = mStoreSettingModel1.getH5StoreData();
                JSONObject mStoreJsonObject1 = new JSONObject();
                if (!TextUtils.isEmpty(h5Jsons)) {
                    JSONObject mStoreJson = JSON.parseObject(h5Jsons);
                    String dataKey = H5Utils.getString(event.getParam(), "dataKey");
                    String[] dataKeys = dataKey.split(",", -1);
                    if (null != mStoreJson && null != dataKeys) {
                        for (String key : dataKeys) {
                            mStoreJsonObject1.put(key, mStoreJson.get(key));
                        }
                    }
                }
                context.sendBridgeResult(mStoreJsonObject1);
                return true;
            }
            case ACTION_SHARE:
                // The sharing itself runs inside ShareImageToWechat.share. The reply only confirms
                // that the call was made.
                ShareImageToWechat.share(event);
                setSucResult(context);
                return true;
            case ACTION_GET_OTP_CODE: {
                JSONObject returnJson = new JSONObject();
                // Returns, as result, the otpCode of the user held by UserUtils.
                returnJson.put("result", UserUtils.getInstance().getUser().otpCode);
                context.sendBridgeResult(returnJson);
                return true;
            }
            case ACTION_VIDEO_SERVICE: {
                // An unknown type starts nothing. No bridge result is sent for any type.
                String mode = H5Utils.getString(event.getParam(), "type");
                if (null != event.getActivity()) {
                    switch (mode) {
                        case "voice":
                            Intent intent = new Intent(event.getActivity(), AIVoiceActivity.class);
                            intent.putExtra("type", "0");
                            event.getActivity().startActivity(intent);
                            break;
                        case "video":
                            // preCall shows the host's loading dialog and postCall hides it.
                            // TzbBaseActivity is tested first, so the HomeActivity branch runs
                            // only for a HomeActivity that is not a TzbBaseActivity.
                            new VideoUtils().call(event.getActivity(), AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                                @Override
                                public void postCall() {
                                    if (event.getActivity() instanceof TzbBaseActivity) {
                                        TzbBaseActivity mTransferActivity = (TzbBaseActivity) event.getActivity();
                                        mTransferActivity.hideDialogLoading();
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        mHomeActivity.hideDialogLoading();
                                    }

                                }

                                @Override
                                public void preCall() {
                                    if (event.getActivity() instanceof TzbBaseActivity) {
                                        TzbBaseActivity mTransferActivity = (TzbBaseActivity) event.getActivity();
                                        mTransferActivity.showDialogLoading();
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        mHomeActivity.showDialogLoading();
                                    }
                                }
                            });
                            break;
                        case "personal":
                            Intent it = new Intent(event.getActivity(), CustomServiceActivity.class);
                            event.getActivity().startActivity(it);
                            break;
                        case "videoByParam":
                            String scene_id = H5Utils.getString(event.getParam(), "scene");
                            // Same flow as video, but with link type "1" and the scene param
                            // passed to VideoUtils.call.
                            new VideoUtils().call(event.getActivity(), "1", scene_id, new VideoUtils.VideoListener() {
                                @Override
                                public void postCall() {
                                    if (event.getActivity() instanceof TzbBaseActivity) {
                                        TzbBaseActivity mTransferActivity = (TzbBaseActivity) event.getActivity();
                                        mTransferActivity.hideDialogLoading();
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        mHomeActivity.hideDialogLoading();
                                    }

                                }

                                @Override
                                public void preCall() {
                                    if (event.getActivity() instanceof TzbBaseActivity) {
                                        TzbBaseActivity mTransferActivity = (TzbBaseActivity) event.getActivity();
                                        mTransferActivity.showDialogLoading();
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        mHomeActivity.showDialogLoading();
                                    }

                                }
                            });
                            break;
                    }
                }
                return true;
            }
            case ACTION_CLOSE_H5: {
                // The page gets an empty object before the event is posted and the host may close.
                // isAgree "true" posts code 800001 and anything else posts 800002, with the
                // agreement name ("" when absent) as rpcResponse. Only a TzbBaseActivity host is
                // finished.
                JSONObject jso = new JSONObject();
                context.sendBridgeResult(jso);
                String code = event.getParam().getString("isAgree");
                String agreementName = event.getParam().getString("agreementName");
                TradeConfirmationModel.Agrees mTradeConfirmationModel = new TradeConfirmationModel.Agrees();
                if (agreementName == null) {
                    mTradeConfirmationModel.agreementName = "";
                } else {
                    mTradeConfirmationModel.agreementName = agreementName;
                }
                EventMessage eventMessage = new EventMessage();
                if (code != null && "true".equals(code)) {
                    eventMessage.eventCode = 800001;
                } else {
                    eventMessage.eventCode = 800002;
                }
                eventMessage.rpcResponse = mTradeConfirmationModel;
                EventBus.getDefault().post(eventMessage);

                if (event.getActivity() instanceof TzbBaseActivity) {
                    event.getActivity().finish();
                }
                return true;
            }
            case ACTION_GET_USER_INFO: {
                // The user name is replaced by the social-circle user when a social-circle login
                // exists and either the social-circle flag is "1" or the name is empty. Any
                // exception in this block, such as a missing user or flag, is ignored, and the
                // user is used as read.
                LogonData userInfo = UserUtils.getInstance().getUser();
                try {
                    if (BaseInfoUtils.getSocialCircle().equals("1") || TextUtils.isEmpty(userInfo.userName)) {
                        if (UserUtils.getInstance().isSocialCircleLogin()) {
                            userInfo.userName = UserUtils.getInstance().getSocialCircleUser();
                        }
                    }
                } catch (Exception e) {
                }

                JSONObject returnJson = new JSONObject();
                String selfUserId = "";
                if (null != userInfo) {
                    selfUserId = userInfo.selfUserId;
                    // Each requested bankInfo name is checked by suffix against the public fields,
                    // inherited ones included, and read with getValueByKey, which scans declared
                    // fields only. Asking for "Id" returns the first field whose name ends in Id,
                    // so names should be given in full. A missing bankInfo array throws inside the
                    // try; the exception is logged and the reply keeps only the keys below.
                    Field[] fields = userInfo.getClass().getFields();
                    try {
                        JSONArray getparam = event.getParam().getJSONArray("bankInfo");

                        for (int i = 0; i < getparam.size(); i++) {
                            String jsonFiled = getparam.getString(i);

                            for (int j = 0; j < fields.length; j++) {
                                if (fields[j].getName().endsWith(jsonFiled)) {
                                    returnJson.put(jsonFiled, getValueByKey(userInfo, jsonFiled));
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        APLogUtil.e(TAG, e.toString());
                    }
                }
                // These three keys are always present. selfUserId is empty when there is no user.
                returnJson.put("selfUserId", selfUserId);
                returnJson.put("bioAuthSeqNo", BiometricsStatusManager.get().getAuthSeqNo());
                returnJson.put("bioAuthTime", BiometricsStatusManager.get().getAuthDate());
                context.sendBridgeResult(returnJson);

                return true;
            }
            case ACTION_CLOSE_LOADING:
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.hideDialogLoading();
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    mHomeActivity.hideDialogLoading();
                }
                setSucResult(context);
                return true;
            case ACTION_OPEN_LOADING: {

                // A true flag turns hasRender off; a missing or false flag keeps it on. No dialog
                // is shown on a host that is finishing.
                Boolean hasRender = true;
                if (event.getParam().containsKey("flag") && event.getParam().getBoolean("flag")) {
                    hasRender = false;
                }
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    if (!mTransferActivity.isFinishing()) {
                        mTransferActivity.showDialogLoading("", hasRender);
                    }
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (!mHomeActivity.isFinishing()) {
                        mHomeActivity.showDialogLoading("", true, hasRender);
                    }
                }
                setSucResult(context);
                return true;
            }
            case ACTION_ISAGREE: {
                // Replies first, then posts code 300004 with the raw isAgree string, which may be
                // null.
                context.sendBridgeResult(new JSONObject());

                String note = event.getParam().getString("isAgree");
                EventMessage eventMsg = new EventMessage();
                eventMsg.eventCode = 300004;
                eventMsg.rpcResponse = note;
                EventBus.getDefault().post(eventMsg);
                return true;
            }
            case ACTION_GET_THEME:
                getTheme(event, context);
                return true;
            case ACTION_BANNER_JUMP:
                bannerJump(event, context);
                return true;
            case ACTION_GET_CONTACT:
                getContact(event, context);
                return true;
            case ACTION_OPEN_PDF:
                openPDF(event, event.getParam());
                setSucResult(context);
                return true;
            case ACTION_OCR_SCAN_ID: {
                // With uploadUrl set, cover "1" maps to 1, and anything else, including no cover,
                // maps to 2. Without uploadUrl, cover "0" maps to 2 and any other or missing cover
                // maps to 1. So cover "2" yields 2 with an upload URL and 1 without one. Only a
                // TransferActivity host starts the capture.
                String cover = event.getParam().getString("cover");
                String uploadUrl = event.getParam().getString("uploadUrl");
                String photoSize = event.getParam().getString("photoSize");
                String channelCode = event.getParam().getString("ext1");
                String ocrType = event.getParam().getString("checkOcrDate");
                JSONObject customParam = event.getParam().getJSONObject("customParam");
                String isNeedBase64 = event.getParam().getString("needBase64");
                if (uploadUrl != null) {
                    if (event.getActivity() instanceof TransferActivity) {
                        TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                        int coverNum = cover != null && cover.equals("1") ? 1 : 2;
                        mTransferActivity.startOcrIDCardAndUpload(coverNum, uploadUrl, photoSize, customParam, ocrType);
                    }
                } else {
                    if (event.getActivity() instanceof TransferActivity) {
                        TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                        if (cover != null) {
                            String action1 = "idCardImgUpload";
                            // needBase64 "1" passes true as the last argument. Every other value
                            // passes false.
                            if (!TextUtils.isEmpty(isNeedBase64) && isNeedBase64.equals("1")) {
                                mTransferActivity.startOcrIDCard(
                                        action1, "0".equals(cover) ? 2 : 1, channelCode,
                                        customParam, ocrType, true);
                            } else {
                                mTransferActivity.startOcrIDCard(
                                        action1, "0".equals(cover) ? 2 : 1, channelCode,
                                        customParam, ocrType, false);
                            }
                        } else {
                            mTransferActivity.startOcrIDCard(
                                    "idCardImgUpload", 1, channelCode, customParam, ocrType, false);
                        }
                    }
                }
                setSucResult(context);
                return true;
            }
            case ACTION_START_H5: {
                // The url param becomes the route with a leading slash. For example, url "home"
                // gives router "/home".
                String url = event.getParam().getString("url");
                String appId = event.getParam().getString("appId");
                RouterModel routerModel = new RouterModel();
                routerModel.h5AppId = appId;
                routerModel.router = "/" + url;

                // App ids with this prefix open through EnterpriseService, which first receives
                // callbacks for video, messages, exit, navigation, skin change and login. If the
                // service is not found, nothing opens. All other ids open a TransferActivity with
                // the RouterModel extra.
                if (appId != null && appId.startsWith("2000000")) {
                    LauncherApplicationAgent mLauncherApplicationAgent = LauncherApplicationAgent.getInstance();
                    EnterpriseService enterpriseService = (EnterpriseService) mLauncherApplicationAgent.getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    if (enterpriseService != null) {
                        enterpriseService.setInterface(new EnterPriseInterface() {
                            // Shared by preCall and postCall of one video call. It is set to null
                            // after dismissal, so a second postCall does nothing.
                            DialogLoading mDialogLoading;

                            @Override
                            public void onCallVideo(final Activity activity) {
                                try {
                                    // Any exception while creating the dialog or starting the call
                                    // is swallowed.
                                    mDialogLoading = new DialogLoading(activity);
                                    mDialogLoading.setMessageText(activity.getString(R.string.loading_default_message));
                                    new VideoUtils().enterpriseCall(activity, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                                        @Override
                                        public void postCall() {
                                            try {
                                                if (!activity.isFinishing() && mDialogLoading != null && mDialogLoading.isShowing()) {
                                                    mDialogLoading.dismiss();
                                                    mDialogLoading = null;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void preCall() {
                                            try {
                                                if (!activity.isFinishing() && mDialogLoading != null && !mDialogLoading.isShowing()) {
                                                    mDialogLoading.show();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void gotoMsg(Activity activity) {
                                activity.startActivity(new Intent(activity, NewNoticeActivity.class));
                            }

                            @Override
                            public void exitApp() {
                                // Closes every activity that ActivityCollector tracks.
                                ActivityCollector.removeAllActivity();
                            }

                            @Override
                            public void navigationProcessing(Activity activity, HomeModel.ModuleBean moduleBean) {
                                NavigationUtils.navigationProcessing(activity, moduleBean);
                            }

                            @Override
                            public void changeSkin(Activity activity) {
                                SkinManager.get().goSwitchVersion(activity);
                            }

                            @Override
                            public void onLogin() {
                                // The login screen is started from the activity of the startH5
                                // event that installed these callbacks, not from an activity the
                                // service passes in.
                                Intent intent = new Intent(event.getActivity(), MergeLoginActivity.class);
                                intent.putExtra("loginType", 1);
                                event.getActivity().startActivity(intent);
                            }
                        });
                        enterpriseService.startEnterpriseH5Activity(event.getActivity(), routerModel);
                    }
                } else {
                    Intent intent = new Intent(event.getActivity(), TransferActivity.class);
                    intent.putExtra("RouterModel", routerModel);
                    event.getActivity().startActivity(intent);
                }
                // The 200 reply is sent whichever route was taken, including when no service was
                // found.
                setSucResult(context);
                return true;
            }
            case ACTION_UPLOAD_PHOTO: {
                // Always a single photo: multiple is false and the maximum is 1. The 200 reply is
                // inside the HomeActivity branch, so a TransferActivity host gets no immediate
                // result from this case.
                String uploadUrl1 = event.getParam().getString("uploadUrl");
                String photoSize1 = event.getParam().getString("photoSize");
                String photoStyle = event.getParam().getString("photoStyle");
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.takeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, false, 1);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().takeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, false, 1);
                    }
                    setSucResult(context);
                }
                return true;
            }
            case ACTION_GET_BSFINGER_PRINT:
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    // The host's BSfingerPrintCallback delivers the value to the page. The reply
                    // below only acknowledges the call.
                    mTransferActivity.BSfingerPrintCallback();
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().BSfingerPrintCallback();
                    }
                }
                setSucResult(context);
                return true;
            case ACTION_CONNECTWIFI:
                connectWifi(event, context);
                return true;
            case ACTION_SHARE_H5_CONTENT: {
                // All share fields are copied from the params as given; missing ones stay null.
                ShareInfo info = new ShareInfo();
                info.shareType = event.getParam().getString("shareType");
                info.contentType = event.getParam().getString("contentType");
                info.imageUrl = event.getParam().getString("imageUrl");
                info.linkUrl = event.getParam().getString("linkUrl");
                info.iconUrl = event.getParam().getString("iconUrl");
                info.title = event.getParam().getString("title");
                info.desc = event.getParam().getString("desc");

                SharePopupWindow sharePopupWindow = new SharePopupWindow(event.getActivity(), info);


                // The host receives the share-operation callbacks. The popup drops below the view
                // R.id.include on a TransferActivity, or below the fragment's title bar on
                // HomeActivity. Other hosts build the popup without showing it.
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    sharePopupWindow.setShareOperateListener(mTransferActivity);
                    sharePopupWindow.showAsDropDown(event.getActivity().findViewById(R.id.include), Gravity.BOTTOM, 0, 0);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        sharePopupWindow.setShareOperateListener(mHomeActivity.getTransferFragment());
                        sharePopupWindow.showAsDropDown(mHomeActivity.getTransferFragment().getTitleBar(), Gravity.BOTTOM, 0, 0);
                    }
                }

                setSucResult(context);
                return true;
            }
            case ACTION_H5_LOG:
                // Forwards the page's type, tag and msg to APLogUtil.printing.
                APLogUtil.printing(event.getParam().getString("type"), event.getParam().getString("tag"), event.getParam().getString("msg"));
                setSucResult(context);
                return true;
            case ACTION_ADDPHONE: {
                // Saved only when logged on, keyed by the user's clientNo. The page gets 200
                // either way.
                String ownName = event.getParam().getString("ownerName");
                String phoneNumber = event.getParam().getString("phoneNumber");
                if (UserUtils.getInstance().isLogon()) {
                    String clientNo = UserUtils.getInstance().getUser().clientNo;
                    PhoneNumUsedInfo mPhoneNumUsedInfo = new PhoneNumUsedInfo();
                    mPhoneNumUsedInfo.clientNo = clientNo;
                    mPhoneNumUsedInfo.ownerName = ownName;
                    mPhoneNumUsedInfo.phoneNumber = phoneNumber;
                    PhoneNumUsedUtil.saveUserPhoneNum(event.getActivity(), clientNo, mPhoneNumUsedInfo);
                }
                setSucResult(context);
                return true;
            }
            case ACTION_GETPHONES: {
                // When not logged on, the reply is an empty phones list with code 200.
                List<PhoneNumUsedInfo> mList = new ArrayList<PhoneNumUsedInfo>();
                if (UserUtils.getInstance().isLogon()) {
                    mList = PhoneNumUsedUtil.getUserPhoneNum(event.getActivity(), UserUtils.getInstance().getUser().clientNo).phoneNumUsedList;
                }
                JSONObject tempResult = new JSONObject();
                tempResult.put("phones", mList);
                tempResult.put("code", "200");
                context.sendBridgeResult(tempResult);
                return true;
            }
            case ACTION_DELPHONE:
                // Clears the whole saved list for the client, not a single number.
                if (UserUtils.getInstance().isLogon()) {
                    PhoneNumUsedUtil.clearPhoneNumList(event.getActivity(), UserUtils.getInstance().getUser().clientNo);
                }
                setSucResult(context);
                return true;
            case ACTION_LOCATION_INFO: {
                // The new LocInfo is replaced at once by the value from BaseInfoUtils.getLoc,
                // which is sent under location as returned.
                LocInfo locInfo = new LocInfo();
                locInfo = BaseInfoUtils.getLoc();
                JSONObject tempResult = new JSONObject();
                tempResult.put("location", locInfo);
                tempResult.put("code", "200");
                context.sendBridgeResult(tempResult);
                return true;
            }
            case ACTION_GET_ACQP_TOKEN:
                getACQPToken(context);
                return true;
            case ACTION_START_ACQP_PAY:
                // The two URLs are kept in static AppConstants fields for goResSuccess, which
                // opens one of them later. Only when both keys exist is restaurant "1" added to
                // the params; querySdzfBillInfo then copies that flag into the order JSON. If
                // either key is missing, both URLs are reset to empty strings.
                if (event.getParam().containsKey("successUrl") && event.getParam().containsKey("errorUrl")) {
                    AppConstants.successUrl = event.getParam().getString("successUrl");
                    AppConstants.errorUrl = event.getParam().getString("errorUrl");
                    event.getParam().put("restaurant", "1");
                } else {
                    AppConstants.successUrl = "";
                    AppConstants.errorUrl = "";
                }
                startACQPPay(event, context);
                return true;
            case ACTION_EHR_USERINFO: {
                // Returns the EHR JSON stored under EHRData as a parsed object with code 200. It
                // expects that entry to exist.
                BeanJson bean1 = PreferencesService.getBean(event.getActivity(), BeanJson.class, "EHRData");
                JSONObject response = new JSONObject();
                response.put("data", JSON.parseObject(bean1.jsonString));
                response.put("code", "200");
                context.sendBridgeResult(response);
                return true;
            }
            case ACTION_CLOSE_H5_CONTENT:
            case ACTION_CLOSE_WEBVIEW:
                // Only a TransferActivity host is finished. The 200 reply is sent for every host.
                if (event.getActivity() instanceof TransferActivity) {
                    event.getActivity().finish();
                }
                setSucResult(context);
                return true;
            case ACTION_EHR_SKIP_AUTH:
                // The new TransferActivity on the home route is started before the current one is
                // finished, so the next page is already launched when this one closes.
                if (event.getActivity() instanceof TransferActivity) {
                    Intent intent = new Intent(event.getActivity(), TransferActivity.class);
                    intent.putExtra("RouterModel", RouterUtils.getInstance().getHome());
                    event.getActivity().startActivity(intent);
                    event.getActivity().finish();
                }
                setSucResult(context);
                return true;
            case ACTION_JUMP_TO_NAVIGATE: {
                String toLatitude = event.getParam().getString("latitude");
                String toLongitude = event.getParam().getString("longitude");
                String pointName = event.getParam().getString("addressName");
                NavigationUtils.toNavigate(event.getActivity(), toLatitude, toLongitude, pointName);
                setSucResult(context);
                return true;
            }
            case ACTION_EHR_LOGIN:
                isEhrLogin(event, context);
                return true;
            case ACTION_EHR_LOGIN_NEW:
                isEhrLoginNew(event, context);
                return true;
            case ACTION_GET_ACTIVITY_CONTENT_RESULT:
                getActivityContentResult(event, context);
                return true;
            case ACTION_EVENT_CENTER: {
                String eventMessageId = event.getParam().getString("eventMessageId");
                EventMessage refreshMsg = new EventMessage();
                refreshMsg.eventCode = 9;
                refreshMsg.rpcResponse = eventMessageId;
                EventBus.getDefault().post(refreshMsg);
                setSucResult(context);
                return true;
            }
            case ACTION_GET_NEW_BUTTON: {
                // Both lists are read with the application context, not the event's activity: the
                // configured new icons and the names already clicked.
                List<HomeModel.ModuleBean> newIconArray = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext()).newIconArray;
                List<String> clickBtnNameList = BtnModelUtil.getNewBtnHaveClickList(LauncherApplicationAgent.getInstance().getApplicationContext()).mClickBtnNameList;
                JSONObject btnResult = new JSONObject();
                btnResult.put("newIconArray", newIconArray);
                btnResult.put("haveClickIconNameList", clickBtnNameList);
                btnResult.put("code", "200");
                context.sendBridgeResult(btnResult);
                return true;
            }
            case ACTION_CLICK_NEW_BUTTON:
                // Records iconName as clicked, so it appears in haveClickIconNameList on the next
                // obtainNewIconBtnList call.
                BtnModelUtil.setNewBtnClickList(event.getParam().getString("iconName"),
                        LauncherApplicationAgent.getInstance().getApplicationContext());
                setSucResult(context);
                return true;
            case ACTION_SHARE_H5_WITHOUT_POP:
                new ShareToWechat(event).toShare();
                setSucResult(context);
                return true;
            case ACTION_SAVE_IMAGE:
                // The reply is sent inside onNext, so it waits for the file-permission step to
                // pass.
                AppPermissionUtils.requestCommonFilePermission(event.getActivity(), new AppPermissionUtils.PermissionCallback() {
                    @Override
                    public void onNext() {
                        // Everything up to and including the first comma is removed:
                        // "data:image/png;base64,abc" leaves "abc". With no comma, indexOf gives
                        // -1 and substring(0) keeps the whole string.
                        String imageContent = event.getParam().getString("imageContent");
                        // 去掉 base64 数据头后再解码保存
                        if (ImageDownUtils.saveImage2Album(ImageDownUtils.base64ToBitmap(imageContent.substring(imageContent.indexOf(",") + 1)), event.getActivity())) {
                            Toast.makeText(event.getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(event.getActivity(), "保存失败", Toast.LENGTH_LONG).show();
                        }
                        setSucResult(context);
                    }
                });
                return true;
            case ACTION_OPEN_ADVER: {
                String h5Id = event.getParam().getString("h5Id");
                String router = event.getParam().getString("router");
                // Hosts other than TransferActivity and HomeActivity ignore the request. The 200
                // reply is sent in every case.
                if (event.getActivity() instanceof TransferActivity) {
                    ((TransferActivity) event.getActivity()).h5OpenAd(h5Id, router);
                } else if (event.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) event.getActivity()).openH5Ad(h5Id, router);
                }
                setSucResult(context);
                return true;
            }
            case ACTION_GET_AD_LIST: {
                JSONArray adList = AdModelUtils.GetAdListForH5(event.getParam().getString("appId"));
                JSONObject adResult = new JSONObject();
                adResult.put("code", "200");
                adResult.put("data", adList);
                context.sendBridgeResult(adResult);
                return true;
            }
            case ACTION_DOWNLOAD_REPORTFORM: {
                // The download URL comes from the uploadImgAttendance param, and the app id from
                // H5AppId with a capital H. No bridge result is sent.
                Intent reportIntent = new Intent(event.getActivity(), DownLoadReportActivity.class);
                reportIntent.putExtra("excelName", event.getParam().getString("excelName"));
                reportIntent.putExtra("url", event.getParam().getString("uploadImgAttendance"));
                reportIntent.putExtra("fileSize", event.getParam().getString("fileSize"));
                reportIntent.putExtra("h5AppId", event.getParam().getString("H5AppId"));
                reportIntent.putExtra("onclickUrl", event.getParam().getString("onclickUrl"));
                event.getActivity().startActivity(reportIntent);
                return true;
            }
            case ACTION_CHANGE_ORIENTATION:
                // Only a TransferActivity host changes orientation. No bridge result is sent.
                if (event.getActivity() instanceof TransferActivity) {
                    // 1: 竖屏，其他: 横屏
                    if ("1".equals(event.getParam().getString("orientation"))) {
                        event.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        event.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                return true;
            case ACTION_ERP_UPLOAD_PHOTO: {
                String uploadUrl1 = event.getParam().getString("uploadUrl");//(必传)请求后台API地址
                String photoSize1 = event.getParam().getString("photoSize");//(必传)照片大小(KB)
                String photoStyle = event.getParam().getString("photoStyle");// (必传)照片类型(可在后台配置)
                String isMultiple = event.getParam().getString("multiple");//是否需要多选 非必传
                String maxSelect = event.getParam().getString("maxSelect"); //最大照片数 非必传
                JSONObject customParam = null;

                // multiple "1" allows multi-select. maxSelect, when present, is parsed as an
                // integer; without it the limit is 1.
                boolean hasMultiple = false;
                if (isMultiple != null && isMultiple.equals("1")) {
                    hasMultiple = true;
                }
                int maxPhotoNum = 1;
                if (!TextUtils.isEmpty(maxSelect)) {
                    maxPhotoNum = Integer.parseInt(maxSelect);
                }
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    // customParam is read inside a try, so a value that cannot be read as an
                    // object counts as absent. With it, erpTakeAndUploadPhoto is used; without it,
                    // the plain takeAndUploadPhoto runs with the same size, URL, style and
                    // selection limits. No bridge result is sent.
                    try {
                        customParam = event.getParam().getJSONObject("customParam");
                    } catch (Exception e) {

                    }
                    if (customParam != null) {
                        mTransferActivity.erpTakeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, customParam, hasMultiple, maxPhotoNum);
                    } else {
                        mTransferActivity.takeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, hasMultiple, maxPhotoNum);
                    }
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    try {
                        customParam = event.getParam().getJSONObject("customParam");
                    } catch (Exception e) {

                    }
                    if (mHomeActivity.getTransferFragment() != null) {
                        if (customParam != null) {
                            mHomeActivity.getTransferFragment().erpTakeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, customParam, hasMultiple, maxPhotoNum);
                        } else {
                            mHomeActivity.getTransferFragment().takeAndUploadPhoto(photoSize1, uploadUrl1, photoStyle, hasMultiple, maxPhotoNum);
                        }
                    }
                }
                return true;
            }
            case ACTION_CHOOSE_EHR_IDENTIFY:
                chooseEhrIdentify(event, context);
                return true;
            case ACTION_OPEN_NEW_PDF:
                openNewPDF(event, event.getParam());
                this.setSucResult(context);
                return true;
            case ACTION_ONLINE_STATE: {
                JSONObject result = new JSONObject();
                // 1: 正在直播页面;
                // 2: 不在直播页面
                if (ActivityCollector.getActivity(LiveActivity.class) != null) {
                    result.put("state", "1");
                } else {
                    result.put("state", "2");
                }
                result.put("code", "200");
                context.sendBridgeResult(result);
                return true;
            }
            case ACTION_PAYMENT_REFRESH: {
                // Any value other than "1", including a missing value, sets the flag false. No
                // bridge result is sent.
                String needRefresh = event.getParam().getString("refresh");
                if (null != needRefresh && needRefresh.equals("1")) {
                    DataCenter.getInstance().setNeedRefreshPayment(true);
                } else {
                    DataCenter.getInstance().setNeedRefreshPayment(false);
                }
                return true;
            }
            case ACTION_GET_BUSINESS_LOGIN: {
                // The business-circle user is converted with JSON.toJSON, so a missing user gives
                // data null.
                JSONObject co = new JSONObject();
                co.put("code", "200");
                co.put("data", JSON.toJSON(BussUserUtils.getInstance().getBussUser()));
                context.sendBridgeResult(co);
                return true;
            }
            case ACTION_REMOVELEFTBOTTON:
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.isShowLeftButton();
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().isShowLeftButton();
                    }
                }
                return true;
            case ACTION_CARDINFO_HASCHANGE: {
                // Posts code 12 with no payload. The page gets no bridge result.
                EventMessage mEventMsg = new EventMessage();
                mEventMsg.eventCode = 12;
                EventBus.getDefault().post(mEventMsg);
                return true;
            }
            /* 云闪付绑卡*/
            case ACTION_UNIONPAY_BINDCARD: {
                // Code 9000017 is posted before sn is checked, so it fires even when sn is empty.
                EventMessage mEvent = new EventMessage();
                mEvent.eventCode = 9000017;
                EventBus.getDefault().post(mEvent);
                String bindCardSn = event.getParam().getString("sn");
                if(null != bindCardSn && !"".equals(bindCardSn)){
                    // The installed version of the wallet package decides the route. At or above
                    // the version in the code, the sn goes into a deep link. Below it, or when the
                    // package is absent, a WebViewActivity opens UNIONPAY_BIND_IP followed by the
                    // sn.
                    PackageManager mPackageManager = event.getActivity().getPackageManager();
                    boolean isTargetApp = false;
                    try {
                        PackageInfo packageInfo = mPackageManager.getPackageInfo("com.unionpay", 0);
                        if (packageInfo.versionCode >= 146){
                            isTargetApp = true;
                        }else {
                            isTargetApp = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        isTargetApp = false;
                    }
                    if (isTargetApp){
                        Intent bindIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("upwallet://quickbindcard?sn=" + bindCardSn));
                        event.getActivity().startActivity(bindIntent);
                    }else {
                        Intent yunshanfu = new Intent(event.getActivity(), WebViewActivity.class);
                        yunshanfu.putExtra("link", AppConstants.UNIONPAY_BIND_IP + bindCardSn);
                        yunshanfu.putExtra("title", "云闪付绑卡");
                        event.getActivity().startActivity(yunshanfu);
                    }

                }
                setSucResult(context);
                return true;
            }
            case ACTION_REFRESH_NEW_THEME:
                refreshFlowByThemeId(event, context);
                return true;
            case ACTION_VERIFY_COLLECT: {
                // verifyType is lower-cased, so "P" and "p" pick the same branch, and an unknown
                // type does nothing. The 200 reply at the end is sent for every type before any
                // verification result exists. Each branch delivers its real result through the
                // host.
                String verifyType = event.getParam().getString("verifyType");
                Gson gs = new Gson();
                //验证方式 p: 交易口令 m：短信验证 l：活体验证 y：业务文本验证
                switch (verifyType.toLowerCase()) {
                    case "y":
                        // flowNode and transactionSerialNo are kept only when themeId is
                        // non-empty; with an empty themeId all three saved fields are "". The JSON
                        // is saved in shared preferences under themesData before cloudAuth runs,
                        // and only a TransferActivity host runs cloudAuth.
                        String themeId = event.getParam().getString("themeId");
                        String flowNode = event.getParam().getString("flowNode");
                        String transactionSerialNo = event.getParam().getString("transactionSerialNo");

                        String businessText = event.getParam().getString("businessText");

                        JSONObject json = new JSONObject();
                        json.put("themeId", TextUtils.isEmpty(themeId) ? "" : themeId);
                        json.put("flowNode", TextUtils.isEmpty(themeId) ? "" : flowNode);
                        json.put("transactionSerialNo", !TextUtils.isEmpty(themeId) ? transactionSerialNo : "");
                        SharedPreUtils.putData(event.getActivity(),"themesData",json.toJSONString());
                        if (event.getActivity() instanceof TransferActivity) {
                            TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                            mTransferActivity.cloudAuth(businessText);
                        }
                        break;
                    case "u":
                        // Defaults style to "1", both when the param is missing and when only the
                        // key is absent. The p branch defaults to "0" instead.
                        Map uMap = gs.fromJson(gs.toJson(event.getParam()), Map.class);
                        if (uMap == null) {
                            uMap = new HashMap();
                            uMap.put("style", "1");
                            uMap.put("showType", "0");
                        }
                        if (!uMap.containsKey("style")) uMap.put("style", "1");
                        if (event.getActivity() instanceof TransferActivity) {
                            VerifyUtils.PasswordVerify(uMap, (TransferActivity) event.getActivity());
                        }
                        break;
                    case "p":
                        // Here the style default is applied only for a TransferActivity host, and
                        // other hosts skip the verification entirely.
                        Map<String, Object> map = gs.fromJson(gs.toJson(event.getParam()), Map.class);
                        if (map == null) {
                            map = new HashMap();
                            map.put("style", "0");
                            map.put("showType", "0");
                        }
                        if (event.getActivity() instanceof TransferActivity) {
                            if (!map.containsKey("style")) map.put("style", "0");
                            VerifyUtils.PasswordVerify(map, (TransferActivity) event.getActivity());
                        }
                        break;
                    case "m":
                        // tip and title default to "". The optional data object supplies amount,
                        // clientName, bankcardNo and bankName, each "" when missing or null. The
                        // phone param is passed as the second argument of SmsCodeVerify.
                        Map mMap = gs.fromJson(gs.toJson(event.getParam()), Map.class);
                        String smsCode = event.getParam().getString("phone");
                        String needProtocol = event.getParam().getString("verify");
                        String businessType = event.getParam().getString("businessType");

                        String mThemeId = event.getParam().getString("themeId");
                        String mFlowNode = event.getParam().getString("flowNode");
                        String mTransactionSerialNo = event.getParam().getString("transactionSerialNo");

                        String tip = "";
                        String title = "";
                        if (mMap.containsKey("tip")) tip = mMap.get("tip") != null ? mMap.get("tip").toString() : "";
                        if (mMap.containsKey("title"))
                            title = mMap.get("title") != null ? mMap.get("title").toString() : "";

                        String mAmount = "";
                        String mClientName = "";
                        String mBankcardNo = "";
                        String mBankName = "";
                        if (mMap.containsKey("data")) {
                            Map dataMap = (Map) mMap.get("data");
                            if (dataMap != null) {
                                if (dataMap.containsKey("amount") && dataMap.get("amount") != null)
                                    mAmount = dataMap.get("amount").toString();
                                if (dataMap.containsKey("clientName") && dataMap.get("clientName") != null)
                                    mClientName = dataMap.get("clientName").toString();
                                if (dataMap.containsKey("bankcardNo") && dataMap.get("bankcardNo") != null)
                                    mBankcardNo = dataMap.get("bankcardNo").toString();
                                if (dataMap.containsKey("bankName") && dataMap.get("bankName") != null)
                                    mBankName = dataMap.get("bankName").toString();
                            }
                        }
                        // Both outcomes cast the host to TransferActivity and forward code,
                        // message and data through sendMsgResultToWeb. Success always uses 200.
                        VerifyUtils.OnVerifyResult smsResult = new VerifyUtils.OnVerifyResult() {
                            @Override
                            public void success(String data) {
                                TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                mTransferActivity.sendMsgResultToWeb(200, "短信验证成功", data);
                            }

                            @Override
                            public void fail(int code, String message) {
                                TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                mTransferActivity.sendMsgResultToWeb(code, message, "");
                            }
                        };
                        VerifyUtils.SmsCodeVerify(businessType, smsCode, needProtocol, title,
                                tip, mAmount, mClientName, mBankcardNo, mBankName, mThemeId,
                                mTransactionSerialNo, mFlowNode, event.getActivity(), smsResult);
                        break;
                    case "l":
                        // Same consent flow as startFace: the ids fall back to the stored
                        // UserBioModel, needAuth "1" asks for confirmation, and a cancel is pushed
                        // as code 507, here under faceResultNew. Unlike startFace, confirmation is
                        // requested even if the ids are still empty.
                        String appUserId1 = event.getParam().getString("appUserId");
                        String appBranchNo1 = event.getParam().getString("appBranchNo");
                        String needAuth1 = event.getParam().getString("needAuth");
                        if (TextUtils.isEmpty(appUserId1) || TextUtils.isEmpty(appBranchNo1)) {
                            UserBioModel userBioModel = PreferencesService.getUserBioModel(event.getActivity());
                            if (userBioModel != null) {
                                appUserId1 = userBioModel.selfUserId;
                                appBranchNo1 = userBioModel.selfUserBranch;
                            }
                        }
                        if (!TextUtils.isEmpty(needAuth1) && needAuth1.equals("1")) {
                            BiometricsStatusManager.get().requiredBioConfirm(event.getActivity(), appUserId1, appBranchNo1, new BiometricsStatusManager.OnBioConfirmListener() {
                                @Override
                                public void onNext() {
                                    verifyFace(event);
                                }

                                @Override
                                public void onCancel() {
                                    JSONObject jsor = new JSONObject();
                                    jsor.put("code", "507");
                                    JSONObject result = new JSONObject();
                                    result.put("data", jsor);
                                    context.sendToWeb("faceResultNew", result, null);
                                }

                                @Override
                                public void onWait(BiometricsStatusManager.OnBioConfirmListener onBioConfirmListener) {
                                    CommonPlugin.this.setOnBioConfirmListener(onBioConfirmListener);
                                }
                            });
                        } else {
                            verifyFace(event);
                        }
                        break;
                    case "o":
                        // forgets defaults to "". tip, title and the data fields are read the same
                        // way as in the m branch.
                        Map oMap = gs.fromJson(gs.toJson(event.getParam()), Map.class);
                        String forgets = event.getParam().getString("forgets");
                        if (TextUtils.isEmpty(forgets)) forgets = "";
                        String dynamicVerify = event.getParam().getString("verify");
                        String oTip = "";
                        String oTitle = "";

                        if (oMap.containsKey("tip")) oTip = oMap.get("tip") != null ? oMap.get("tip").toString() : "";
                        if (oMap.containsKey("title"))
                            oTitle = oMap.get("title") != null ? oMap.get("title").toString() : "";

                        String oAmount = "";
                        String oClientName = "";
                        String oBankcardNo = "";
                        String oBankName = "";
                        if (oMap.containsKey("data")) {
                            Map dataMap = (Map) oMap.get("data");
                            if (dataMap != null) {
                                if (dataMap.containsKey("amount") && dataMap.get("amount") != null)
                                    oAmount = dataMap.get("amount").toString();
                                if (dataMap.containsKey("clientName") && dataMap.get("clientName") != null)
                                    oClientName = dataMap.get("clientName").toString();
                                if (dataMap.containsKey("bankcardNo") && dataMap.get("bankcardNo") != null)
                                    oBankcardNo = dataMap.get("bankcardNo").toString();
                                if (dataMap.containsKey("bankName") && dataMap.get("bankName") != null)
                                    oBankName = dataMap.get("bankName").toString();
                            }
                        }
                        // Results reach the page only through a TransferActivity host. Success
                        // uses 200, and any failure is reported as 500 with the message, whatever
                        // code the verifier gave.
                        VerifyUtils.OnVerifyResult otpResult = new VerifyUtils.OnVerifyResult() {
                            @Override
                            public void success(String data) {
                                if (event.getActivity() instanceof TransferActivity) {
                                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                    mTransferActivity.sendOptResultToWeb(200, "口令验证成功", data);
                                }
                            }

                            @Override
                            public void fail(int code, String message) {
                                if (event.getActivity() instanceof TransferActivity) {
                                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                    mTransferActivity.sendOptResultToWeb(500, message, "");
                                }
                            }
                        };
                        VerifyUtils.DynamicDataVerify(dynamicVerify, forgets, oTitle, oTip, oAmount, oClientName, oBankcardNo, oBankName, event.getActivity(), otpResult);
                        break;
                }

                setSucResult(context);
                return true;
            }
            case ACTION_JD_BINDCARD: {
                // Without forwardUrl nothing opens and no bridge result is sent. Otherwise the URL
                // opens in WebViewActivity with a fixed title and 200 is returned.
                String jdForwardUrl = event.getParam().getString("forwardUrl");
                if (!TextUtils.isEmpty(jdForwardUrl)) {

                    Intent jdIntent = new Intent(event.getActivity(), WebViewActivity.class);
                    jdIntent.putExtra("link", jdForwardUrl);
                    jdIntent.putExtra("title", "京东绑卡");
                    event.getActivity().startActivity(jdIntent);
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("result", "200");
                    context.sendBridgeResult(returnJson);
                }
                return true;
            }
            case ACTION_ALIPAY_BINDCARD: {
                // Same flow as jdBindCard, with its own title.
                String alipayForwardUrl = event.getParam().getString("forwardUrl");
                if (!TextUtils.isEmpty(alipayForwardUrl)) {
                    Intent alipayIntent = new Intent(event.getActivity(), WebViewActivity.class);
                    alipayIntent.putExtra("link", alipayForwardUrl);
                    alipayIntent.putExtra("title", "支付宝绑卡");
                    event.getActivity().startActivity(alipayIntent);
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("result", "200");
                    context.sendBridgeResult(returnJson);
                }
                return true;
            }
            case ACTION_WX_BINDCARD: {
                // The bind page opens only if the WXAPI client reports the app as installed.
                // Otherwise a toast asks the user to install it, and no bridge result is sent.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(event.getActivity(), AppConstants.WECHAT_APP_ID, false);
                boolean isWXAppInstalled = iwxapi.isWXAppInstalled();
                if (isWXAppInstalled) {
                       String wxForwardUrl = event.getParam().getString("forwardUrl");
                        if (!TextUtils.isEmpty(wxForwardUrl)) {
                            Intent wechatIntent = new Intent(event.getActivity(), WebViewActivity.class);
                            wechatIntent.putExtra("link", wxForwardUrl);
                            wechatIntent.putExtra("title", "微信绑卡");
                            event.getActivity().startActivity(wechatIntent);
                            JSONObject returnJson = new JSONObject();
                            returnJson.put("result", "200");
                            context.sendBridgeResult(returnJson);
                        }
                } else {
                    Toast.makeText(event.getActivity(), "请先安装微信后，再进行绑卡操作", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case ACTION_EXTERNAL_LINK: {
                // Unlike the bind-card cases, forwardUrl is not checked for emptiness and no title
                // extra is set.
                String forwardUrl = event.getParam().getString("forwardUrl");
                Intent externalIntent = new Intent(event.getActivity(), WebViewActivity.class);
                externalIntent.putExtra("link", forwardUrl);
                event.getActivity().startActivity(externalIntent);
                JSONObject returnJson = new JSONObject();
                returnJson.put("result", "200");
                context.sendBridgeResult(returnJson);
                return true;
            }
            case ACTION_LOGINPSW_KEYBOARD: {
                // The host opens the login-password keyboard with this model and answers the page
                // itself. Nothing is returned here.
                String mTitle = event.getParam().getString("title");
                String mContent = event.getParam().getString("info");
                PwdRequestModel pwdRequestModel = new PwdRequestModel();
                pwdRequestModel.title = mTitle;
                pwdRequestModel.content = mContent;
                pwdRequestModel.setShowTypeLogin();
                pwdRequestModel.isResetPwdStyle = false;
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.sendLoginPswResult(pwdRequestModel, event);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().sendLoginPswResult(pwdRequestModel, event);
                    }
                }

                return true;
            }
            case ACTION_SOCIAL_LOGIN:
                isSocaialLogin(event, context);
                return true;
            case ACTION_CHECK_LOCATION:
                checkLocationPermission(event.getActivity(), context);
                return true;
            case ACTION_BACK_HOME: {
                EventMessage msgRootView = new EventMessage();
                msgRootView.eventCode = 9000016;
                EventBus.getDefault().post(msgRootView);
                return true;
            }
            case ACTION_SENDDATA_TOOTHER_PACKAGE: {
                JSONObject dataExt = event.getParam();
                EventMessage exteMsg = new EventMessage();
                exteMsg.eventCode = 9000015;
                exteMsg.rpcResponse = dataExt;
                EventBus.getDefault().post(exteMsg);
                return true;
            }
            case ACTION_COPY_CLIPBOARD: {
                // Empty text copies nothing. No reply is sent in either case.
                String text = event.getParam().getString("text");
                if (!TextUtils.isEmpty(text)) {
                    setActionCopyClipboard(text, event.getActivity());
                }
                return true;
            }
            case ACTION_BUSINESS_AGREE: {
                // Stores businessAgree as true in SharedPreUtil. Nothing here sets it back to
                // false.
                SharedPreUtil.getInstance(event.getActivity()).saveKeyBooleanValue("businessAgree",true);
                JSONObject jsoBessAgree = new JSONObject();
                jsoBessAgree.put("code", "200");
                context.sendBridgeResult(jsoBessAgree);
                return true;
            }
            case ACTION_FINGER_PAY: {

                // Fingerprint pay runs only when three tests pass: the remembered login user name
                // equals the remembered pay user name, no fingerprint error is recorded, and the
                // pay switch is on. If any test fails, the page gets code "101" at once.
                FingerQRCodePayUtils mFingerQRCodePayUtils = new FingerQRCodePayUtils(event.getActivity());
                SettingModel mSettingModel = PreferencesService.getSetting(event.getActivity());
                String username = mSettingModel.getFingerQrCodePayLoginUserNameRemember();

                if (username != null && username.equals(mSettingModel.getFingerQrCodePayUserNameRemember()) && !mFingerQRCodePayUtils.hasFingerError()) {
                    if (mSettingModel.isFingerQrCodePay()) {
                        // Failures only show a toast: a message of "1" shows a fixed
                        // fingerprint-error text, and any other message is shown as is. Success
                        // and cancel do nothing here; the page learns the outcome from the status
                        // callback below.
                        mFingerQRCodePayUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
                            @Override
                            public void onSuccess(int code) {
                            }

                            @Override
                            public void onFail(String msg) {
                                if (msg.equals("1")) {
                                    Toast.makeText(event.getActivity(), "指纹错误", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(event.getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mFingerQRCodePayUtils.setOnFingerAuthStatusCallBack(new FingerUtils.OnFingerAuthStatusCallBack() {
                            @Override
                            public void getStatus(int status) {
                                // Only statuses 100, 101 and 40004 are forwarded to the page, as
                                // strings. Any other status sends nothing.
                                if (status == 100 || status == 101 || status == 40004) {
                                    JSONObject result = new JSONObject();
                                    result.put("code", "" + status);
                                    context.sendBridgeResult(result);
                                }
                            }
                        });
                        // Both callbacks are set before initFingerAuth runs, because it reports
                        // through them.
                        mFingerQRCodePayUtils.initFingerAuth();
                        return true;
                    } else {
                        JSONObject result = new JSONObject();
                        result.put("code", "101");
                        context.sendBridgeResult(result);
                        return true;
                    }

                } else {
                    JSONObject result = new JSONObject();
                    result.put("code", "101");
                    context.sendBridgeResult(result);
                    return true;
                }
            }
            case ACTION_GET_FINGERPRINT: {
                // data is "1" only when the names match, there is no fingerprint error, and the
                // switch is on. A name mismatch or an error also turns the stored switch off and
                // saves it.
                FingerQRCodePayUtils mFingerQRCodePayUtils1 = new FingerQRCodePayUtils(event.getActivity());
                SettingModel mSettingModel1 = PreferencesService.getSetting(event.getActivity());
                String username1 = mSettingModel1.getFingerQrCodePayLoginUserNameRemember();
                String fingerprint = "1";
                if (username1 == null || !username1.equals(mSettingModel1.getFingerQrCodePayUserNameRemember()) || mFingerQRCodePayUtils1.hasFingerError()) {
                    mSettingModel1.setFingerQrCodePay(false);
                    PreferencesService.saveSetting(event.getActivity(), mSettingModel1);
                    fingerprint = "0";
                } else {
                    if (!mSettingModel1.isFingerQrCodePay()) {
                        fingerprint = "0";
                    }
                }
                JSONObject conn = new JSONObject();
                conn.put("code", "200");
                conn.put("data", fingerprint);
                context.sendBridgeResult(conn);
                // break leads on to super.handleEvent after the reply has been sent.
                break;
            }
            case ACTION_IS_OPEN_FINGERPRINT: {
                // Only fingerStr "1" turns the switch on. The pay user name is set from the stored
                // login user's globalId, which fingerPay later compares with the remembered login
                // name.
                String isOpenFingerprint = event.getParam().getString("fingerStr");
                SettingModel mSettingModel2 = PreferencesService.getSetting(event.getActivity());
                mSettingModel2.setFingerQrCodePay(!TextUtils.isEmpty(isOpenFingerprint) && "1".equals(isOpenFingerprint) ? true : false);
                UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(event.getActivity());
                if (userLoginModel.getUserInfo() != null) {
                    mSettingModel2.setFingerQrCodePayUserNameRember(userLoginModel.getUserInfo().globalId);
                }
                PreferencesService.saveSetting(event.getActivity(), mSettingModel2);
                JSONObject returnJson = new JSONObject();
                returnJson.put("code", "200");
                context.sendBridgeResult(returnJson);
                break;
            }
            case ACTION_ADD_NEW_CARD:
                // Starts QRCodeAddCardActivity for a result. No bridge result is sent, and the
                // case ends in break.
                QRCodeAddCardActivity.startActForResult(event.getActivity());
                break;
            case ACTION_HAS_FINGER_ERR: {
                // With a recorded error, the page gets code "1" both as the bridge result and as a
                // getFingerErr event. Without an error, a failed token check starts initFinger
                // once, guarded by isInitFinger, and the callbacks report "0" on success or "2" on
                // failure or cancel. A valid token answers "0" at once. If the token check fails
                // while an initialisation is already running, nothing is sent for this call.
                final FingerQRCodePayUtils mFingerQRCodePayUtils2 = new FingerQRCodePayUtils(event.getActivity());
                final JSONObject expG = new JSONObject();
                if (mFingerQRCodePayUtils2.hasFingerError()) {
                    expG.put("code", "1");
                    context.sendBridgeResult(expG);
                    context.sendToWeb("getFingerErr", expG, null);
                } else {
                    expG.put("code", "0");
                    if (mFingerQRCodePayUtils2.checkToken() == false && isInitFinger == false) {
                        isInitFinger = true;
                        mFingerQRCodePayUtils2.initFinger();
                        mFingerQRCodePayUtils2.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
                            @Override
                            public void onSuccess(int code) {
                                // expG is shared with the outer scope, so success sends the code
                                // "0" set before initialisation.
                                isInitFinger = false;
                                context.sendBridgeResult(expG);
                                context.sendToWeb("getFingerErr", expG, null);
                                Toast.makeText(event.getActivity(), "指纹验证成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFail(String msg) {
                                isInitFinger = false;
                                expG.put("code", "2");
                                context.sendBridgeResult(expG);
                                context.sendToWeb("getFingerErr", expG, null);
                                Toast.makeText(event.getActivity(), msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel() {
                                isInitFinger = false;
                                expG.put("code", "2");
                                context.sendBridgeResult(expG);
                                context.sendToWeb("getFingerErr", expG, null);
                                Toast.makeText(event.getActivity(), "取消指纹验证", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (mFingerQRCodePayUtils2.checkToken()) {
                        context.sendBridgeResult(expG);
                        context.sendToWeb("getFingerErr", expG, null);
                    }
                }
                break;
            }
            case ACTION_SAVE_LIFE_DATA: {
                EventMessage msg = new EventMessage();
                msg.eventCode = 9000019;
                msg.rpcResponse = event.getParam();
                EventBus.getDefault().post(msg);
                return true;
            }
            case ACTION_IS_UNION_LOGIN: { /*返回用户全局登录状态*/
                // 0: 未登录
                // 1: 已登录
                String needGoLogin = H5Utils.getString(event.getParam(), "loginAction");
                // A normal login answers "1" at once. Otherwise, a stored social-circle model with
                // a non-empty token and socialCircle "1" also answers "1".
                if (UserUtils.getInstance().isLogon()) {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("result", "1");
                    context.sendBridgeResult(returnJson);
                    return true;
                }

                SocialCircleLoginModel mSocialCircleLoginModel = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (null != mSocialCircleLoginModel &&
                        !TextUtils.isEmpty(mSocialCircleLoginModel.socialToken) &&
                        "1".equals(mSocialCircleLoginModel.socialCircle)) {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("result", "1");
                    context.sendBridgeResult(returnJson);
                    return true;
                }

                // Otherwise "0" is returned, and loginAction "1" also opens MergeLoginActivity
                // after the reply.
                JSONObject returnJson = new JSONObject();
                returnJson.put("result", "0");
                context.sendBridgeResult(returnJson);
                if (!TextUtils.isEmpty(needGoLogin) && needGoLogin.equals("1")) {
                    Intent loginIntent = new Intent(event.getActivity(), MergeLoginActivity.class);
                    event.getActivity().startActivity(loginIntent);
                }
                break;
            }
            case ACTION_REFRESH_ACQP_TOKEN:
                refreshSdzfToekn(context, event.getActivity());
                return true;
            case ACTION_SIM_CHECK_FOR_H5: {
                // The cast requires a TransferActivity host. The loading dialog shown here is
                // hidden by the dialog's cancel and by each path that replies to the page.
                final TransferActivity transferActivity = (TransferActivity) event.getActivity();
                transferActivity.showDialogLoading();
                String needSms = event.getParam().getString("needSms");
                // needSms absent or empty means SMS is used. When present, only "1" keeps it on.
                boolean hasSmsCode = true;
                if (!TextUtils.isEmpty(needSms)) {
                    hasSmsCode = needSms.equals("1");
                }
                new SimCheckDialog.Builder(event.getActivity(), transferActivity.isHappyLife(), hasSmsCode, new SimCheckDialog.SimCheckListener() {
                    @Override
                    public void cancel() {
                        //关闭loading
                        ((TransferActivity) event.getActivity()).hideDialogLoading();
                    }

                    @Override
                    public void check(boolean needGetToken) {
                        if (needGetToken) { //simplugin 获取token
                            AuthnHelper mAuthnHelper = AuthnHelper.getInstance(event.getActivity());
                            TokenListener mTokenListener = new TokenListener() {
                                @Override
                                public void onGetTokenComplete(int i, org.json.JSONObject jsonObject) {

                                    try {
                                        String resultCode = jsonObject.getString("resultCode");

                                        // Only the success result code in the code, together with
                                        // a non-empty token, leads to the server check. The token
                                        // is added to the params as simtoken, along with baseInfo
                                        // and usechannel "00". The server's code, data and msg are
                                        // copied to the reply for both success and error.
                                        if (!TextUtils.isEmpty(resultCode) && "103000".equals(resultCode)) {
                                            final String token = jsonObject.getString("token");
                                            if (!TextUtils.isEmpty(token)) {
                                                RPCHelper.getInstance().initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                                                    @Override
                                                    public CommonResponse getCommonResponse(SysClient client) {
                                                        event.getParam().put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                        event.getParam().put("usechannel", "00");
                                                        event.getParam().put("simtoken", token);
                                                        CommonRequest req = new CommonRequest();
                                                        req.params = event.getParam().toJSONString();
                                                        SimCheckPostReq simCheckPostReq = new SimCheckPostReq();
                                                        simCheckPostReq._requestBody = req;
                                                        return client.simCheckPost(simCheckPostReq);
                                                    }
                                                })
                                                        .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                                            @Override
                                                            public void callBack(JSONObject jsonObject) {
                                                                JSONObject returnJson = new JSONObject();
                                                                returnJson.put("code", jsonObject.getString("code"));
                                                                returnJson.put("data", jsonObject.getString("data"));
                                                                returnJson.put("msg", jsonObject.getString("msg"));
                                                                context.sendBridgeResult(returnJson);
                                                                ((TransferActivity) event.getActivity()).hideDialogLoading();
                                                            }
                                                        }).addISyncError(new RPCHelper.ISyncError() {
                                                    @Override
                                                    public void callBack(JSONObject jsonObject) {
                                                        JSONObject returnJson = new JSONObject();
                                                        returnJson.put("code", jsonObject.getString("code"));
                                                        returnJson.put("data", jsonObject.getString("data"));
                                                        returnJson.put("msg", jsonObject.getString("msg"));
                                                        context.sendBridgeResult(returnJson);
                                                        ((TransferActivity) event.getActivity()).hideDialogLoading();
                                                    }
                                                }).start();
                                            }
                                        } else {
                                            JSONObject returnJson = new JSONObject();
                                            // An empty result code is reported as "500". Any other
                                            // failing code is passed through.
                                            resultCode = TextUtils.isEmpty(resultCode) ? "500" : resultCode;
                                            returnJson.put("code", resultCode);
                                            returnJson.put("data", "");
                                            returnJson.put("msg", "SIM卡认证出错，检查网络状态");
                                            context.sendBridgeResult(returnJson);
                                            ((TransferActivity) event.getActivity()).hideDialogLoading();
                                        }
                                    } catch (JSONException e) {
                                        // A JSON read error, such as a missing key, gives the same
                                        // 500 reply.
                                        JSONObject returnJson = new JSONObject();
                                        returnJson.put("code", "500");
                                        returnJson.put("data", "");
                                        returnJson.put("msg", "SIM卡认证出错，检查网络状态");
                                        context.sendBridgeResult(returnJson);
                                        ((TransferActivity) event.getActivity()).hideDialogLoading();
                                    }
                                }
                            };
                            // The cached scrip is deleted before mobileAuth, so a fresh token is
                            // requested. The request times out after 5 * 1000 = 5000 ms.
                            mAuthnHelper.delScrip();
                            mAuthnHelper.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, mTokenListener, 5 * 1000);
                        } else {
                            // When check is called with false, no token is fetched and the page
                            // gets the 500 reply.
                            JSONObject returnJson = new JSONObject();
                            returnJson.put("code", "500");
                            returnJson.put("data", "");
                            returnJson.put("msg", "SIM卡认证出错，检查网络状态");
                            context.sendBridgeResult(returnJson);
                            ((TransferActivity) event.getActivity()).hideDialogLoading();
                        }
                    }
                }).create().show();
                return true;
            }
            case ACTION_GENERAL_SCAN: {
                // Opens the native onclickUrl "1401" through NavigationUtils. No bridge result is
                // sent.
                HomeModel.ModuleBean mModuleBean = new HomeModel.ModuleBean();
                mModuleBean.actionType = "native";
                mModuleBean.onclickUrl = "1401";
                mModuleBean.loginPermission = "0";//0为访客也可使用该功能，1为登录用户可使用
                mModuleBean.storeQrCode = "-1"; //-1为不判断扫码模式0为扫描商户码，1为扫描客户码
                NavigationUtils.navigationProcessing(event.getActivity(), mModuleBean);
                return true;
            }
            case ACTION_GO_HTML_STRING: {
                // Shows the page's HTML string in CommonWebViewActivity with a fixed title. No
                // bridge result is sent.
                String htmlContent = event.getParam().getString("htmlString");
                CommonWebViewActivity.start(event.getActivity(), htmlContent, true, "数字人民币");
                return true;
            }
            case ACTION_GO_RESUCCESS: {
                // The current page is finished first. finish only schedules the close, so the page
                // can still start the next one. Code "200" opens AppConstants.successUrl, and
                // anything else, or no code, opens errorUrl. Both URLs are the ones stored by
                // startACQPPay and are empty strings if that call had no URLs.
                String resultCode = "";
                if (event.getParam().containsKey("code")) {
                    resultCode = event.getParam().getString("code");
                }
                event.getActivity().finish();
                if ("200".equals(resultCode)) {// 成功
                    Intent intent = new Intent(event.getActivity(), TransferActivity.class);
                    RouterModel model = new RouterModel();
                    model.setTitleTypeNo();
                    model.link = AppConstants.successUrl;
                    intent.putExtra("RouterModel", model);
                    intent.putExtra("NeedFullScreen", false);
                    event.getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(event.getActivity(), TransferActivity.class);
                    RouterModel model = new RouterModel();
                    model.setTitleTypeNo();
                    model.link = AppConstants.errorUrl;
                    intent.putExtra("RouterModel", model);
                    intent.putExtra("NeedFullScreen", false);
                    event.getActivity().startActivity(intent);
                }
                break;
            }
            case ACTION_SPEAK_WORDS: {
                // The host must be a TransferActivity; words and status go to its speakWords.
                String words = event.getParam().getString("words");
                String stats = event.getParam().getString("status");
                TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                mTransferActivity.speakWords(words, stats);
                return true;
            }
            case ACTION_CHANGE_VERSION: {
                // Type is parsed as an integer skin number, and an empty value changes nothing.
                // The case breaks into super.handleEvent and sends no bridge result.
                String versionType = event.getParam().getString("Type");
                if (!TextUtils.isEmpty(versionType)) {
                    SkinManager.get().changeSkin(event.getActivity(), Integer.parseInt(versionType));
                }
                break;
            }
            case ACTION_BIO_AUTH: {
                // Each pending listener is called once and then cleared, so a repeated bioAuth
                // does nothing to it. The face listener and the location listener are resolved by
                // the same status. Code 569998 is posted with true or false either way, and
                // reloadBioState runs afterwards.
                String status = event.getParam().getString("status");
                if (!TextUtils.isEmpty(status) && status.equals("1")) {
                    //授权成功
                    if (null != onBioConfirmListener) {
                        onBioConfirmListener.onNext();
                        onBioConfirmListener = null;
                    }
                    if (null != onLocBioConfirmListener) {
                        onLocBioConfirmListener.onNext();
                        onLocBioConfirmListener = null;
                    }
                    EventMessage mEvent1 = new EventMessage();
                    mEvent1.eventCode = 569998;
                    mEvent1.rpcResponse = true;
                    EventBus.getDefault().post(mEvent1);
                } else {
                    //授权失败
                    if (null != onBioConfirmListener) {
                        onBioConfirmListener.onCancel();
                        onBioConfirmListener = null;
                    }
                    if (null != onLocBioConfirmListener) {
                        onLocBioConfirmListener.onCancel();
                        onLocBioConfirmListener = null;
                    }
                    EventMessage mEvent1 = new EventMessage();
                    mEvent1.eventCode = 569998;
                    mEvent1.rpcResponse = false;
                    EventBus.getDefault().post(mEvent1);
                }
                BiometricsStatusManager.get().reloadBioState();
                break;
            }
            case ACTION_BIO_CANCEL: {
                // Cancels and clears both pending listeners, then replies 200. Unlike bioAuth,
                // nothing is posted to the EventBus.
                if (null != onBioConfirmListener) {
                    onBioConfirmListener.onCancel();
                    onBioConfirmListener = null;
                }
                if (null != onLocBioConfirmListener) {
                    onLocBioConfirmListener.onCancel();
                    onLocBioConfirmListener = null;
                }
                JSONObject returnJson = new JSONObject();
                returnJson.put("code", "200");
                context.sendBridgeResult(returnJson);
                break;
            }
            default:
        }
        // Reached by cases that break and by any registered action without a case.
        return super.handleEvent(event, context);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Actions reach handleEvent only if they are added here. A new case in handleEvent also
        // needs its action added to this filter.
        super.onPrepare(filter);
        filter.addAction(ACTION_PAGE_DATA);
        filter.addAction(ACTION_PAGE_DATA_FOR_QUICK_PAYMENT);
        filter.addAction(ACTIONSHOWFLOW);
        filter.addAction(ACTION_CHECK_VALUE);
        filter.addAction(KEYBOARD);
        filter.addAction(ACTION_BANK_LIST);
        filter.addAction(ACTION_GET_DICT);
        filter.addAction(ACTION_GET_BASE_INFO);
        filter.addAction(ACTION_GET_BANK_NET_WORK);
        filter.addAction(ACTION_PRE_PAGE);
        filter.addAction(ACTION_OCR_SCAN);
        filter.addAction(ACTION_IS_LOGIN);
        filter.addAction(ACTION_BACK);
        filter.addAction(ACTION_REFRESH_THEME);
        filter.addAction(ACTION_REFRESH_THEME_FOR_QUICK_PAYMENT);
        filter.addAction(ACTION_SAVE_DATA);
        filter.addAction(ACTION_GET_DATA);
        filter.addAction(ACTION_SHARE);
        filter.addAction(ACTION_FACE_START);
        filter.addAction(ACTION_GET_OTP_CODE);
        filter.addAction(ACTION_VIDEO_SERVICE);
        filter.addAction(ACTION_CLOSE_H5);
        filter.addAction(ACTION_GET_USER_INFO);
        filter.addAction(ACTION_CLOSE_LOADING);
        filter.addAction(ACTION_OPEN_LOADING);
        filter.addAction(ACTION_ISAGREE);
        filter.addAction(ACTION_GET_THEME);
        filter.addAction(ACTION_BANNER_JUMP);
        filter.addAction(ACTION_GET_CONTACT);
        filter.addAction(ACTION_OCR_SCAN_ID);
        filter.addAction(ACTION_START_H5);
        filter.addAction(ACTION_UPLOAD_PHOTO);
        filter.addAction(ACTION_GET_BSFINGER_PRINT);
        filter.addAction(ACTION_CONNECTWIFI);
        filter.addAction(ACTION_OPEN_PDF);
        filter.addAction(ACTION_H5_LOG);
        filter.addAction(ACTION_SHARE_H5_CONTENT);
        filter.addAction(ACTION_ADDPHONE);
        filter.addAction(ACTION_DELPHONE);
        filter.addAction(ACTION_GETPHONES);
        filter.addAction(ACTION_LOCATION_INFO);
        filter.addAction(ACTION_GET_ACQP_TOKEN);
        filter.addAction(ACTION_START_ACQP_PAY);
        filter.addAction(ACTION_EHR_USERINFO);
        filter.addAction(ACTION_CLOSE_H5_CONTENT);
        filter.addAction(ACTION_JUMP_TO_NAVIGATE);
        filter.addAction(ACTION_EHR_LOGIN);
        filter.addAction(ACTION_EHR_LOGIN_NEW);
        filter.addAction(ACTION_EVENT_CENTER);
        filter.addAction(ACTION_CHOOSE_EHR_IDENTIFY);
        filter.addAction(ACTION_GET_ACTIVITY_CONTENT_RESULT);
        filter.addAction(ACTION_GET_NEW_BUTTON);
        filter.addAction(ACTION_CLICK_NEW_BUTTON);
        filter.addAction(ACTION_ERP_UPLOAD_PHOTO);
        filter.addAction(ACTION_OPEN_NEW_PDF);
        filter.addAction(ACTION_ONLINE_STATE);
        filter.addAction(ACTION_CHANGE_ORIENTATION);
        filter.addAction(ACTION_DOWNLOAD_REPORTFORM);
        filter.addAction(ACTION_PAYMENT_REFRESH);
        filter.addAction(ACTION_REMOVELEFTBOTTON);
        filter.addAction(ACTION_GET_BUSINESS_LOGIN);
        filter.addAction(ACTION_IS_BUSS_LOGIN);
        filter.addAction(ACTION_OPEN_ADVER);
        filter.addAction(ACTION_GET_AD_LIST);
        filter.addAction(ACTION_CARDINFO_HASCHANGE);

        filter.addAction(ACTION_SHARE_H5_WITHOUT_POP);
        filter.addAction(ACTION_SAVE_IMAGE);
        filter.addAction(ACTION_REFRESH_NEW_THEME);
        filter.addAction(ACTION_VERIFY_COLLECT);
        filter.addAction(ACTION_UNIONPAY_BINDCARD);
        filter.addAction(ACTION_JD_BINDCARD);
        filter.addAction(ACTION_ALIPAY_BINDCARD);
        filter.addAction(ACTION_WX_BINDCARD);
        filter.addAction(ACTION_EXTERNAL_LINK);
        filter.addAction(ACTION_LOGINPSW_KEYBOARD);
        filter.addAction(ACTION_SOCIAL_LOGIN);
        filter.addAction(ACTION_CHECK_LOCATION);

        filter.addAction(ACTION_BACK_HOME);
        filter.addAction(ACTION_SENDDATA_TOOTHER_PACKAGE);
        filter.addAction(ACTION_COPY_CLIPBOARD);
        filter.addAction(ACTION_BUSINESS_AGREE);
        filter.addAction(ACTION_GET_FINGERPRINT);
        filter.addAction(ACTION_IS_OPEN_FINGERPRINT);
        filter.addAction(ACTION_FINGER_PAY);
        filter.addAction(ACTION_ADD_NEW_CARD);
        filter.addAction(ACTION_HAS_FINGER_ERR);
        filter.addAction(ACTION_SAVE_LIFE_DATA);
        filter.addAction(ACTION_EHR_SKIP_AUTH);
        filter.addAction(ACTION_IS_UNION_LOGIN);
        filter.addAction(ACTION_REFRESH_ACQP_TOKEN);
        filter.addAction(ACTION_GO_RESUCCESS);
        filter.addAction(ACTION_CLOSE_WEBVIEW);

        filter.addAction(ACTION_SIM_CHECK_FOR_H5);

        filter.addAction(ACTION_GENERAL_SCAN);
        filter.addAction(ACTION_GO_HTML_STRING);
        filter.addAction(ACTION_SPEAK_WORDS);
        filter.addAction(ACTION_CHANGE_VERSION);
        filter.addAction(ACTION_BIO_AUTH);
        filter.addAction(ACTION_BIO_CANCEL);
    }

    /**
     * Only fields declared by the object's own class are scanned, not inherited ones, and the
     * first name ending with key wins. getDeclaredFields returns fields in no set order, so a
     * short key that matches several names can return any of them. No match returns "". A key
     * naming only an inherited public field also returns "". A failed read is logged and the scan
     * continues.
     */
    public static Object getValueByKey(Object o, String key) {
        Field[] fields = o.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                if (field.getName().endsWith(key)) {
                    return field.get(o);
                }
            } catch (IllegalArgumentException e) {
                APLogUtil.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                APLogUtil.e(TAG, e.toString());
            }
        }
        return "";
    }

    /*单例模式*/
    private static volatile CommonPlugin commonPlugin;

    /**
     * Lazily creates one shared instance. The volatile field and the second null check inside the
     * lock stop two threads from each creating one. Instances made with new elsewhere are separate
     * objects with their own listeners, timer and isInitFinger.
     */
    public static CommonPlugin get() {
        if (commonPlugin == null) {
            synchronized (CommonPlugin.class) {
                if (commonPlugin == null) {
                    commonPlugin = new CommonPlugin();
                }
            }
        }
        return commonPlugin;
    }

    /**
     * Returns the package name from PackageManager, or "" if the lookup throws.
     */
    public String getPackageName(Context context) {
        String pkName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            pkName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkName;
    }

    /**
     * 应用详情设置页的 Intent
     */
    private Intent getAppDetailSettingIntent(Activity activity) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context. From API 9 the
        // details screen is opened by action with a package:<name> URI; the older branch names the
        // settings class directly.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(activity), null));
        } else if (sdkInt <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName(activity));
        }
        return intent;
    }

    /**
     * A voice-theme flag in settings skips the request: the flag is cleared and saved, and setData
     * replies from the theme already cached for the page's themeId. Otherwise the cached theme is
     * cleared first, so a failed request cannot leave an old flow set behind. Then the theme RPC
     * runs with baseInfo added to the params.
     */
    private void pageDate(final H5Event event, final H5BridgeContext context, final boolean isQuickPayment) {
        SettingModel mSettingModel = PreferencesService.getSetting(event.getActivity());
        if (mSettingModel.isVoiceTheme()) {
            SettingModel mSaveSettingModel = PreferencesService.getSetting(event.getActivity());
            mSaveSettingModel.setVoiceTheme(false);
            PreferencesService.saveSetting(event.getActivity(), mSaveSettingModel);
            setData(event, context);
        } else {
            final String themeId = H5Utils.getString(event.getParam(), "themeId");

            PageAnalyticalCenter.saveTheme(themeId, null);

            RPCHelper.getInstance().initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                @Override
                public CommonResponse getCommonResponse(WisdomCommonClient client) {
                    /*请求主题*/
                    JSONObject param = event.getParam();
                    param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    CommonRequest req = new CommonRequest();
                    req.params = JSON.toJSONString(param);
                    ThemePostReq themePostReq = new ThemePostReq();
                    themePostReq._requestBody = req;
                    if (isQuickPayment) {
                        return client.themeForQuickPaymentPost(themePostReq);
                    } else {
                        return client.themePost(themePostReq);
                    }
                }
            }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // The response data becomes the cached ThemeData before setData builds the
                    // reply. An error reply is passed to the page unchanged, and the cache stays
                    // cleared.
                    ThemeData themeData = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), ThemeData.class);
                    PageAnalyticalCenter.saveTheme(themeId, themeData);
                    setData(event, context);
                }
            }).addIAsynError(new RPCHelper.IAsynError() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    context.sendBridgeResult(jsonObject);
                }
            }).start();
        }

    }

    /**
     * Flows are numbered from 1 and flowset is 0-based, so flow n is flowset.get(n - 1). A
     * currentFlow that is missing or not an integer triggers onBackPressed, and no reply is sent.
     */
    private void showFlow(H5Event event, H5BridgeContext context) {
        int gotoFlow = 0;
        final int currentFlow;
        try {
            currentFlow = Integer.valueOf(H5Utils.getString(event.getParam(), "currentFlow"));
        } catch (Exception e) {
            event.getActivity().onBackPressed();
            return;
        }
        boolean isNext = H5Utils.getBoolean(event.getParam(), "isNext", true);
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        gotoFlow = getGotoFlow(currentFlow, isNext, themeId);
        // Stepping before the first flow closes a TransferActivity host without a reply.
        if (gotoFlow < 1) {
            if (event.getActivity() instanceof TransferActivity) {
                event.getActivity().finish();
            }
        } else {
            ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
            if (themeData != null) {
                List<Flow> flowSet = themeData.flowset;
                if (flowSet != null && flowSet.size() > 0) {
                    // Example with three flows: currentFlow 2 with isNext true gives 3, which is
                    // stored as the current flow, and flowset.get(2) is returned. currentFlow 3
                    // gives 4, which is past the end, so the host is closed with a toast. A
                    // missing theme or an empty flow set sends nothing.
                    if (gotoFlow <= themeData.flowset.size()) {
                        PageAnalyticalCenter.currentFlowMap.put(themeId, gotoFlow);
                        context.sendBridgeResult(JSON.parseObject(JSON.toJSONString(themeData.flowset.get(gotoFlow - 1))));
                    } else {
                        if (event.getActivity() instanceof TransferActivity) {
                            event.getActivity().finish();
                            Toast.makeText(event.getActivity(), "流程错误，强制退出", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(event.getActivity(), "流程错误，强制退出", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Listener waiting for the page's bioAuth or bioCancel action after a face-capture consent
     * step. It is held until resolved, then set to null.
     */
    private BiometricsStatusManager.OnBioConfirmListener onBioConfirmListener;

    public void setOnBioConfirmListener(BiometricsStatusManager.OnBioConfirmListener onBioConfirmListener) {
        this.onBioConfirmListener = onBioConfirmListener;
    }

    /**
     * Second pending listener, resolved by the same bioAuth and bioCancel actions. It is set only
     * through its public setter.
     */
    private BiometricsStatusManager.OnBioConfirmListener onLocBioConfirmListener;

    public void setOnLocBioConfirmListener(BiometricsStatusManager.OnBioConfirmListener onLocBioConfirmListener) {
        this.onLocBioConfirmListener = onLocBioConfirmListener;
    }

    // 获取下次流程
    private int getGotoFlow(int flow, boolean isNext, String themeId) {
        int gotoFlow = flow;
        gotoFlow = isNext ? ++gotoFlow : --gotoFlow;
        if (gotoFlow < 1) {
            return gotoFlow;
        }
        ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
        if (themeData != null) {
            List<Flow> flowSet = themeData.flowset;
            if (flowSet != null && flowSet.size() > 0) {
                if (gotoFlow > 0 && gotoFlow <= themeData.flowset.size()) {
                    // 后退时遇到不能退回的流程，继续向前跳过
                    if (!isNext && !themeData.flowset.get(gotoFlow - 1).canBack()) {
                        gotoFlow = getGotoFlow(gotoFlow, isNext, themeId);
                    }
                }
            }
        }
        return gotoFlow;
    }

    /**
     * 检查是否登录
     *
     * @param event
     */
    private void isLogin(H5Event event, H5BridgeContext context) {
        // Answers "1" or "0" from UserUtils.isLogon. On "0", loginAction "1" also opens
        // MergeLoginActivity after the reply.
        String needGoLogin = H5Utils.getString(event.getParam(), "loginAction");
        if (UserUtils.getInstance().isLogon()) {
            JSONObject result = new JSONObject();
            result.put("result", "1");
            context.sendBridgeResult(result);
        } else {
            JSONObject result = new JSONObject();
            result.put("result", "0");
            context.sendBridgeResult(result);
            if (!TextUtils.isEmpty(needGoLogin) && needGoLogin.equals("1")){
                Intent intent = new Intent(event.getActivity(), MergeLoginActivity.class);
                event.getActivity().startActivity(intent);
            }
        }


    }

    /**
     * Same as isLogin, but tested against the social-circle login.
     */
    private void isSocaialLogin(H5Event event, H5BridgeContext context) {
        String needGoLogin = H5Utils.getString(event.getParam(), "loginAction");
        if (UserUtils.getInstance().isSocialCircleLogin()) {
            JSONObject result = new JSONObject();
            result.put("result", "1");
            context.sendBridgeResult(result);
        } else {
            JSONObject result = new JSONObject();
            result.put("result", "0");
            context.sendBridgeResult(result);
            if (!TextUtils.isEmpty(needGoLogin) && needGoLogin.equals("1"))
            {
                Intent intent = new Intent(event.getActivity(), MergeLoginActivity.class);
                event.getActivity().startActivity(intent);
            }

        }
    }

    /**
     * 业务圈是否登录
     *
     * @param event
     * @param context
     */
    private void isEhrLoginNew(H5Event event, H5BridgeContext context) {
        // Reads needLogin, whereas isEhrLogin reads loginAction. The answer is "0" only when there
        // is no normal login and no business user with a non-empty businessToken. In that case
        // needLogin "1" opens BussLoginActivity with isGotoBuss false.
        String isGoToBussLogin = H5Utils.getString(event.getParam(), "needLogin");
        if (!UserUtils.getInstance().isLogon() &&
                (null == BussUserUtils.getInstance().getBussUser() ||
                        TextUtils.isEmpty(BussUserUtils.getInstance().getBussUser().businessToken))) {
            JSONObject result = new JSONObject();
            result.put("result", "0");
            context.sendBridgeResult(result);
            if (!TextUtils.isEmpty(isGoToBussLogin) && isGoToBussLogin.equals("1")) {
                Intent it = new Intent(event.getActivity(), BussLoginActivity.class);
                it.putExtra("isGotoBuss", false);
                event.getActivity().startActivity(it);
            }
        } else {
            JSONObject result = new JSONObject();
            result.put("result", "1");
            context.sendBridgeResult(result);
        }
    }

    /**
     * 业务圈是否登录
     *
     * @param event
     * @param context
     */
    private void isEhrLogin(H5Event event, H5BridgeContext context) {
        // Answers "0" only when neither a normal login nor an enterprise login exists. The login
        // screen offered here is MergeLoginActivity.
        String isGoToBussLogin = H5Utils.getString(event.getParam(), "loginAction");
        if (!UserUtils.getInstance().isLogon() && !UserUtils.getInstance().isEnterpriseLogin()) {
            JSONObject result = new JSONObject();
            result.put("result", "0");
            context.sendBridgeResult(result);
            if (!TextUtils.isEmpty(isGoToBussLogin) && isGoToBussLogin.equals("1")) {
                Intent it = new Intent(event.getActivity(), MergeLoginActivity.class);
                event.getActivity().startActivity(it);
            }
        } else {
            JSONObject result = new JSONObject();
            result.put("result", "1");
            context.sendBridgeResult(result);
        }
    }


    /**
     * The identity change runs in BusinessCircleCurrentIdentityTask, while the 200 reply is sent
     * at once. The real outcome reaches the page through the host's chooseEhrIdentifyResult:
     * success and error pass the task's JSON, and cancel passes an empty object.
     */
    private void chooseEhrIdentify(final H5Event event, final H5BridgeContext context) {
        String clientIdentity = event.getParam().getString("clientIdentity");
        BusinessCircleCurrentIdentityTask mBusinessCircleCurrentIdentityTask = new BusinessCircleCurrentIdentityTask(event.getActivity());
        mBusinessCircleCurrentIdentityTask.setChangeBusinessCircleIdentityCallBack(new BusinessCircleCurrentIdentityTask.ChangeBusinessCircleIdentityCallBack() {
            @Override
            public void onChangeBusinessCircleIdentitySuccess(JSONObject mJSONObject) {
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.chooseEhrIdentifyResult(mJSONObject);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().chooseEhrIdentifyResult(mJSONObject);
                    }
                }
            }

            @Override
            public void onChangeBusinessCircleIdentityError(JSONObject mJSONObject) {
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.chooseEhrIdentifyResult(mJSONObject);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().chooseEhrIdentifyResult(mJSONObject);
                    }
                }
            }

            @Override
            public void onChangeBusinessCircleIdentityCancel() {
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.chooseEhrIdentifyResult(new JSONObject());
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (mHomeActivity.getTransferFragment() != null) {
                        mHomeActivity.getTransferFragment().chooseEhrIdentifyResult(new JSONObject());
                    }
                }
            }
        }).execute(clientIdentity);
        setSucResult(context);
    }

    /**
     * 连接WiFi
     */
    private void connectWifi(final H5Event event, final H5BridgeContext context) {
        // Only a TransferActivity host shows the loading dialog here, while the failure path also
        // hides the fragment's dialog on HomeActivity. EasyLink is started with the SSID and
        // password. Its success data must contain a MAC, which becomes the boxId for bindingbox.
        if (event.getActivity() instanceof TransferActivity) {
            TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
            mTransferActivity.showDialogLoading();
        }
        JSONObject param = event.getParam();
        String name = param.getString("name");
        String pwd = param.getString("pwd");
        final String nickNo = param.getString("nickNo");
        EasyLinkUtil instansce = EasyLinkUtil.getInstance(event.getActivity());
        EasyLinkModel model = new EasyLinkModel();
        model.ssid = name;
        model.pwd = pwd;
        instansce.startEasyLink(model, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int status, String data) {
                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data);
                String MAC = dataJson.getString("MAC");
                bindingbox(event, nickNo, MAC);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure reaches the page through the host's bindingCallback as code 500, with
                // the EasyLink error code and message.
                if (event.getActivity() instanceof TransferActivity) {
                    TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                    mTransferActivity.hideDialogLoading();
                    JSONObject result = new JSONObject();
                    result.put("code", "500");
                    result.put("errCode", errorCode);
                    result.put("message", message);
                    mTransferActivity.bindingCallback(result);
                } else if (event.getActivity() instanceof HomeActivity) {
                    HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                    if (null != mHomeActivity.getTransferFragment()) {
                        mHomeActivity.getTransferFragment().hideDialogLoading();
                        JSONObject result = new JSONObject();
                        result.put("code", "500");
                        result.put("errCode", errorCode);
                        result.put("message", message);
                        mHomeActivity.getTransferFragment().bindingCallback(result);
                    }

                }
            }
        });
    }

    /**
     * 配网
     */
    private void bindingbox(final H5Event event, final String nickNo, final String deviceID) {
        // Registers the device with the server by nickNo and boxId, then sends the server's reply
        // to the device over UDP. Loading is hidden on success, on error and again in the finally
        // callback.
        RPCHelper.getInstance()
                .initClientClass(DepositboxClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<DepositboxClient>() {
                    @Override
                    public CommonResponse getCommonResponse(DepositboxClient client) {
                        JSONObject subParam = new JSONObject();
                        subParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        subParam.put("nickNo", nickNo);
                        subParam.put("boxId", deviceID);
                        CommonRequest req = new CommonRequest();
                        req.params = subParam.toJSONString();
                        BindingboxPostReq bindingboxPostReq = new BindingboxPostReq();
                        bindingboxPostReq._requestBody = req;
                        return client.bindingboxPost(bindingboxPostReq);
                    }
                })
                .addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                    @Override
                    public void callBack(final JSONObject jsonObject) {
                        if (event.getActivity() instanceof TransferActivity) {
                            TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                            mTransferActivity.hideDialogLoading();
                        } else if (event.getActivity() instanceof HomeActivity) {
                            HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                            if (null != mHomeActivity.getTransferFragment()) {
                                mHomeActivity.getTransferFragment().hideDialogLoading();
                            }

                        }
                        // sendUDP runs on a new thread, so the RPC callback returns before the UDP
                        // send completes. That thread then calls bindingCallback with the server's
                        // JSON on success, or with code 500 and an empty errCode on failure.
                        Thread udpThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                EasyLinkUtil instance = EasyLinkUtil.getInstance(event.getActivity());
                                if (instance.sendUDP(jsonObject)) {
                                    if (event.getActivity() instanceof TransferActivity) {
                                        TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                        mTransferActivity.bindingCallback(jsonObject);
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        if (null != mHomeActivity.getTransferFragment()) {
                                            mHomeActivity.getTransferFragment().bindingCallback(jsonObject);
                                        }

                                    }
                                } else {
                                    JSONObject result = new JSONObject();
                                    result.put("code", "500");
                                    result.put("errCode", "");
                                    result.put("message", "配网异常");
                                    if (event.getActivity() instanceof TransferActivity) {
                                        TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                                        mTransferActivity.bindingCallback(result);
                                    } else if (event.getActivity() instanceof HomeActivity) {
                                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                                        if (null != mHomeActivity.getTransferFragment()) {
                                            mHomeActivity.getTransferFragment().bindingCallback(result);
                                        }

                                    }
                                }
                            }
                        });
                        udpThread.start();

                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // A server error is passed to the page unchanged.
                        if (event.getActivity() instanceof TransferActivity) {
                            TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                            mTransferActivity.bindingCallback(jsonObject);
                            mTransferActivity.hideDialogLoading();
                        } else if (event.getActivity() instanceof HomeActivity) {
                            HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                            if (null != mHomeActivity.getTransferFragment()) {
                                mHomeActivity.getTransferFragment().hideDialogLoading();
                                mHomeActivity.getTransferFragment().bindingCallback(jsonObject);
                            }

                        }

                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        if (event.getActivity() instanceof TransferActivity) {
                            TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                            mTransferActivity.hideDialogLoading();
                        } else if (event.getActivity() instanceof HomeActivity) {
                            HomeActivity mHomeActivity = (HomeActivity) event.getActivity();

                            if (null != mHomeActivity.getTransferFragment()) {
                                mHomeActivity.getTransferFragment().hideDialogLoading();
                            }
                        }

                    }
                })
                .start();
    }

    /**
     * 获取已有联系人
     */
    private void getContact(final H5Event event, final H5BridgeContext context) {
        // The contact picker opens only after the contacts permission step, with
        // TransferActivity.REQUEST_GET_CONTACT as request code. The picked contact therefore
        // returns to the host activity's result handling, and nothing is sent on the bridge here.
        AppPermissionUtils.requestContactsPermission(event.getActivity(), new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                PhoneUtil.startContactUI(event.getActivity(),
                        TransferActivity.REQUEST_GET_CONTACT);
            }
        });

    }

    /**
     * 首页图片跳转
     */
    private void bannerJump(H5Event event, H5BridgeContext context) {
        // Builds a ModuleBean from the banner params and routes by onclickUrl. An empty URL goes
        // straight to navigationProcessing, and a URL containing ?activity= uses the variant with
        // false. A URL containing webType=benefit opens a TransferActivity itself after a login
        // check. No bridge result is sent.
        Activity mActivity = event.getActivity();
        String actionType = H5Utils.getString(event.getParam(), "actionType");
        String onclickUrl = H5Utils.getString(event.getParam(), "onclickUrl");
        String loginPermission = H5Utils.getString(event.getParam(), "loginPermission");
        String title = H5Utils.getString(event.getParam(), "title");
        String titleMessage = H5Utils.getString(event.getParam(), "titleMessage");
        String imageUrl = H5Utils.getString(event.getParam(), "imageUrl");
        String webTitle = H5Utils.getString(event.getParam(), "webTitle");
        String hiddenShareButton = H5Utils.getString(event.getParam(), "hiddenShareButton");
        String storeQrCode = H5Utils.getString(event.getParam(), "storeQrCode");
        String bannerType = H5Utils.getString(event.getParam(), "type");

        String tranStr = H5Utils.getString(event.getParam(), "tranExtendInfo");
        // tranExtendInfo arrives as a JSON string and is parsed into TranExtendInfoModel.
        TranExtendInfoModel tranExtendInfoModel = JSON.parseObject(tranStr, TranExtendInfoModel.class);
        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
        moduleBean.actionType = actionType;
        moduleBean.onclickUrl = onclickUrl;
        moduleBean.loginPermission = loginPermission;
        moduleBean.title = title;
        moduleBean.imageUrl = imageUrl;
        moduleBean.titleMessage = titleMessage;
        moduleBean.webTitle = webTitle;
        moduleBean.hiddenShareButton = hiddenShareButton;
        moduleBean.tranExtendInfo = tranExtendInfoModel;
        moduleBean.storeQrCode = storeQrCode;

        if (TextUtils.isEmpty(onclickUrl)) {
            NavigationUtils.navigationProcessing(mActivity, moduleBean);
            return;
        }
        if (onclickUrl.contains("?activity=")) {
            NavigationUtils.navigationProcessing(mActivity, moduleBean, false);
         } else if (onclickUrl.contains("webType=benefit")) {
            // An empty loginPermission or "0" needs no login. "1" needs a logged-on user. Any
            // other value always sends the user to MergeLoginActivity, so "2" opens login even
            // when already logged on.
            if (!TextUtils.isEmpty(loginPermission) && !loginPermission.equals("0")) {
                if (!loginPermission.equals("1") || !UserUtils.getInstance().isLogon()) {
                    Intent intent = new Intent(mActivity, MergeLoginActivity.class);
                    mActivity.startActivity(intent);
                    return;
                }
            }
            ShareInfo info = new ShareInfo();
            Intent intent = new Intent(mActivity, TransferActivity.class);
            String userName = "";
            String globalId = "";
            String mobile = "";
            String clientSeqNo = "";
            String branchNo = "";
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(mActivity);
            if (userLoginModel != null && userLoginModel.getUserInfo() != null) {
                globalId = userLoginModel.getUserInfo().globalId;
                mobile = userLoginModel.getUserInfo().mobile;
                clientSeqNo = userLoginModel.getUserInfo().clientSeqNo;
                branchNo = userLoginModel.getUserInfo().branchNo;
                userName = userLoginModel.getUserInfo().userName;
            }
            // User fields are appended as query params and stay empty when no login is stored.
            // Example: onclickUrl "x?webType=benefit" with type lifeCircle gives
            // "x?webType=benefit&platformId=LIFECIRCLE&custNo=&idType=0&idNo=...". Any other or
            // missing type gives BUSINESSHALL.
            String url = onclickUrl + "&platformId=" + (TextUtils.isEmpty(bannerType)||!bannerType.equals("lifeCircle")?"BUSINESSHALL":"LIFECIRCLE") + "&custNo=" + userName + "&idType=0&idNo=" +
                    globalId + "&telNo=" + mobile + "&partyId=" + clientSeqNo + "&orgId=" + branchNo;
            RouterModel model = RouterUtils.getInstance().getWeb(url);
            intent.putExtra("RouterModel", model);
            intent.putExtra("ShareModel", info);
            intent.putExtra("NeedFullScreen", false);
            mActivity.startActivity(intent);
        } else {
            NavigationUtils.navigationProcessing(mActivity, moduleBean);
        }
    }

    /**
     * 获取并设置主题
     */
    private void getTheme(H5Event event, H5BridgeContext context) {
        // Returns the current skin number as a string under themeCode.
        context.sendBridgeResult("themeCode", "" + SkinManager.get().getCurrSkin());
    }


    /**
     * With location services off, a two-button dialog is configured. The first button pushes
     * locationPermissionBack with the number 200 as code, and the second opens the system location
     * settings. With services on, location permission is requested, and the permission callback
     * refreshes the location through LocationUtils. Neither path sends a bridge result.
     */
    public void checkLocationPermission(final Activity context, final H5BridgeContext h5BridgeContext) {
        if (!isLocServiceEnable(context)) {
            CommonDialogFragment mCommonDialogFragment = CommonDialogFragment.build(context);
            mCommonDialogFragment.setTitle("提示");
            mCommonDialogFragment.setType(2);
            mCommonDialogFragment.setConent("您的手机定位尚未开启，是否开启手机定位");
            mCommonDialogFragment.setFirstBtnString("取消");
            mCommonDialogFragment.setSecondBtnString("立即开启");
            mCommonDialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                @Override
                public void onFirstClick(View v) {
                    JSONObject result = new JSONObject();
                    result.put("code", 200);
                    h5BridgeContext.sendToWeb("locationPermissionBack", result, null);
                }

                @Override
                public void onSecondClick(View v) {
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(locationSettingsIntent);
                }
            });
        } else {
            AppPermissionUtils.requestLeftLocationPermission(context, new AppPermissionUtils.PermissionCallback() {
                @Override
                public void onNext() {
                    LocationUtils.get().getLocalInfo(true);
                }
            });

        }
    }

    /**
     * Keeps the page's share details in the static ShareData.shareInfo as an activity-type URL
     * share for a later share action. It sends no bridge result, and a null event is ignored.
     */
    private void getActivityContentResult(H5Event event, H5BridgeContext context) {
        if (null != event) {
            JSONObject param = event.getParam();
            ShareInfo info = new ShareInfo();
            info.title = param.getString("shareTitle");
            info.desc = param.getString("shareDes");
            info.iconUrl = param.getString("shareImg");
            info.linkUrl = param.getString("shareUrl");
            info.isActivityType = true;
            info.contentType = "url";
            ShareData.shareInfo = info;
        }
    }

    /**
     * Clears the cached theme and requests a renewed flow set from TransactionClient, using the
     * quick-payment endpoint when the flag is set. The result is cached and the reply goes out
     * through setData, which wraps it in code 200 for these actions. Whatever code an error
     * carries, the error JSON goes back unchanged; a null error object sends nothing.
     */
    private void refreshTheme(final H5Event event, final H5BridgeContext context, final boolean isQuickPayment) {
        final String themeId = H5Utils.getString(event.getParam(), "themeId");
        PageAnalyticalCenter.saveTheme(themeId, null);
        RPCHelper.getInstance().initClientClass(TransactionClient.class).loadRPC(new RPCHelper.ICommonResponse<TransactionClient>() {
            @Override
            public CommonResponse getCommonResponse(TransactionClient client) {
                /*请求主题*/
                JSONObject param = event.getParam();
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest req = new CommonRequest();
                req.params = JSON.toJSONString(param);
                RenewflowPostReq renewflowPostReq = new RenewflowPostReq();
                renewflowPostReq._requestBody = req;
                if (isQuickPayment) {
                    return client.renewFlowForQuickPaymentPost(renewflowPostReq);
                } else {
                    return client.renewflowPost(renewflowPostReq);
                }
            }
        }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                ThemeData themeData = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), ThemeData.class);
                PageAnalyticalCenter.saveTheme(themeId, themeData);
                setData(event, context);
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject != null) {
                    final String code = jsonObject.getString("code");
                    int state = -1;
                    switch (code) {
                        case "15001":
                            state = 0;
                            break;
                        case "15002":
                            state = 1;
                            break;
                    }
                    switch (state) {
                        case 0:
                            context.sendBridgeResult(jsonObject);
                            break;
                        case 1:
                            context.sendBridgeResult(jsonObject);
                            break;
                        default:
                            context.sendBridgeResult(jsonObject);
                            break;
                    }
                }
            }
        }).start();
    }

    /**
     * The five values are read from the params and written back before the request, so the request
     * carries them under fixed keys together with baseInfo. On success setData replies in the
     * wrapped code-200 form used for refreshNewTheme; errors go back unchanged.
     */
    private void refreshFlowByThemeId(final H5Event event, final H5BridgeContext context) {
        final String themeId = H5Utils.getString(event.getParam(), "themeId");
        final String drCardNo = H5Utils.getString(event.getParam(), "drCardNo");
        final String transactionSerialNo = H5Utils.getString(event.getParam(), "transactionSerialNo");
        final String amt = H5Utils.getString(event.getParam(), "amt");
        final String payeeLevel = H5Utils.getString(event.getParam(), "payeeLevel");
        PageAnalyticalCenter.saveTheme(themeId, null);
        RPCHelper.getInstance().initClientClass(TransactionClient.class).loadRPC(new RPCHelper.ICommonResponse<TransactionClient>() {
            @Override
            public CommonResponse getCommonResponse(TransactionClient client) {
                /*请求主题*/
                JSONObject param = event.getParam();
                param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                param.put("themeId", themeId);
                param.put("drCardNo", drCardNo);
                param.put("transactionSerialNo", transactionSerialNo);
                param.put("amt", amt);
                param.put("payeeLevel", payeeLevel);
                CommonRequest req = new CommonRequest();
                req.params = JSON.toJSONString(param);
                RenewflowPostReq renewflowPostReq = new RenewflowPostReq();
                renewflowPostReq._requestBody = req;

                return client.renewflowByThemeIdPost(renewflowPostReq);
            }
        }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                ThemeData themeData = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), ThemeData.class);
                PageAnalyticalCenter.saveTheme(themeId, themeData);
                setData(event, context);
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject != null) {
                    final String code = jsonObject.getString("code");
                    int state = -1;
                    switch (code) {
                        case "15001":
                            state = 0;
                            break;

                        case "15002":

                            state = 1;
                            break;
                    }
                    switch (state) {
                        case 0:

                            context.sendBridgeResult(jsonObject);
                            break;
                        case 1:

                            context.sendBridgeResult(jsonObject);
                            break;
                        default:
                            context.sendBridgeResult(jsonObject);
                            break;
                    }
                }
            }
        }).start();

    }


    /**
     * 打开PDF详情
     *
     * @param event
     * @param jsonObject
     */
    private void openPDF(H5Event event, JSONObject jsonObject) {
        // Opens PDFActivity with the title and url params. The caller sends the 200 reply.
        String title = jsonObject.getString("title");
        String url = jsonObject.getString("url");
        PDFActivity.startAct(event.getActivity(), title, url);
    }

    /**
     * needCallback "0" opens the viewer without asking for a callback; a missing or any other
     * value asks for one. The activity is started for a result.
     */
    private void openNewPDF(H5Event event, JSONObject object) {
        String title = object.getString("title");
        String url = object.getString("url");
        String needCallback = object.getString("needCallback");
        boolean needCall = true;
        if (null != needCallback && needCallback.equals("0")) {
            needCall = false;
        }
        NewPDFActivity.startActForResult(event.getActivity(), title, url, needCall);
    }

    /**
     * Resets the theme's current flow to 0 and builds the reply from the cached ThemeData: the
     * dataset, filled with the current user if it has none, plus payerAccount and the first flow.
     * Refresh actions get {"code":"200","msg": context}, and the page-data actions get the context
     * itself.
     */
    private void setData(final H5Event event, final H5BridgeContext context) {
        final String themeId = H5Utils.getString(event.getParam(), "themeId");
        PageAnalyticalCenter.currentFlowMap.put(themeId, 0);
        ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
        if (themeData != null && themeData.flowset != null) {
            Dataset dataSet = themeData.dataset;
            if (dataSet.user == null) {
                dataSet.user = UserUtils.getInstance().getUser();
            }

            JSONObject flowContext = (JSONObject) JSON.toJSON(themeData.dataset);
            // 刷新主体，如果是信用卡/借记卡付款
            if (PageAnalyticalCenter.payerAccount != null) {
                // Card models are inserted whole. Any other payer value is wrapped as an account
                // object, so "A1" becomes {"acctNo": "A1"}.
                if ((PageAnalyticalCenter.payerAccount instanceof CreditCardModel)
                        || (PageAnalyticalCenter.payerAccount instanceof BankCardModel)) {
                    flowContext.put("payerAccount", PageAnalyticalCenter.payerAccount);
                } else {
                    JSONObject account = new JSONObject();
                    account.put("acctNo", PageAnalyticalCenter.payerAccount);
                    flowContext.put("payerAccount", account);
                }
            }
            // 第一流程
            flowContext.put("flow", themeData.flowset.get(0));

            if (event.getAction().equals(ACTION_REFRESH_THEME) ||
                    event.getAction().equals(ACTION_REFRESH_NEW_THEME) ||
                    event.getAction().equals(ACTION_REFRESH_THEME_FOR_QUICK_PAYMENT)) {
                JSONObject perJsonObject = new JSONObject();
                perJsonObject.put("code", "200");
                perJsonObject.put("msg", flowContext);
                context.sendBridgeResult(perJsonObject);
            } else {
                context.sendBridgeResult(flowContext);
            }
        } else {
            // Without a cached theme or flow set, a toast is shown and the host steps back.
            // runOnUiThread is used because setData is also called from RPC callbacks.
            event.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(event.getActivity(), "工单异常", Toast.LENGTH_LONG).show();
                    if (event.getActivity() instanceof TransferActivity) {
                        TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                        mTransferActivity.back();
                    } else if (event.getActivity() instanceof HomeActivity) {
                        HomeActivity mHomeActivity = (HomeActivity) event.getActivity();
                        if (null != mHomeActivity.getTransferFragment()) {
                            mHomeActivity.getTransferFragment().back();
                        }

                    }
                }
            });


        }

    }

    /**
     * Returns the token that refreshACQPToken cached in PageAnalyticalCenter, with code 200.
     */
    private void getACQPToken(H5BridgeContext context) {
        JSONObject object = new JSONObject();
        object.put("token", PageAnalyticalCenter._sdzfToekn);
        object.put("code", "200");
        context.sendBridgeResult(object);
    }

    /**
     * The page gets 200 before polling starts. The outcome is a new pay page, which
     * querySdzfBillInfo opens.
     */
    private void startACQPPay(H5Event event, H5BridgeContext context) {
        final JSONObject jsonObject = event.getParam();
        setSucResult(context);
        receiptCodeTimerTask(event, jsonObject);
    }

    /**
     * Face capture starts on the host, and this method replies result and code 200 at once. A
     * HomeActivity without a TransferFragment still gets the reply.
     */
    private void startFace(Activity activity, Map<String, Object> map, H5BridgeContext context) {
        if (activity instanceof TransferActivity) {
            ((TransferActivity) activity).startFace(map);
        } else if (activity instanceof HomeActivity) {
            TransferFragment transferFragment = ((HomeActivity) activity).getTransferFragment();
            if (transferFragment != null) {
                transferFragment.startFace(map);
            }
        }
        JSONObject result = new JSONObject();
        result.put("result", "200");
        result.put("code", "200");
        context.sendBridgeResult(result);
    }

    /**
     * 收款码刷新
     */
    private void receiptCodeTimerTask(final H5Event event, final JSONObject jsonObject) {
        String token = jsonObject.getString("token");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(event.getActivity(), "未知异常,请稍候再试", Toast.LENGTH_SHORT).show();
            return;
        }

        if (querySdzfBillInfoTimer == null) {
            querySdzfBillInfoTimer = new Timer();
        } else {
            querySdzfBillInfoTimer.cancel();
            querySdzfBillInfoTimer = null;
            querySdzfBillInfoTimer = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                querySdzfBillInfo(event, jsonObject);
            }
        };
        querySdzfBillInfoTimer.schedule(task, 0, 3 * 1000);
    }

    /**
     * 商户刷新 sdzfToekn
     *
     * @param context
     */
    private void refreshSdzfToekn(final H5BridgeContext context, final Activity activity) {
        RPCHelper.getInstance().initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {

                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient client) {
                        JSONObject subParam = new JSONObject();
                        subParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest req = new CommonRequest();
                        req.params = subParam.toJSONString();
                        QuerysdzftoeknPostReq param = new QuerysdzftoeknPostReq();
                        param._requestBody = req;
                        return client.querysdzftoeknPost(param);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {
                        com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data);
                        PageAnalyticalCenter._sdzfToekn = dataJson.getString("token");
                        JSONObject object = new JSONObject();
                        object.put("token", PageAnalyticalCenter._sdzfToekn);
                        object.put("code", "200");
                        context.sendBridgeResult(object);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        if (jsonObject.containsKey("msg")) {
                            String msg = jsonObject.getString("msg");
                            CommonDialogFragment fragment = CommonDialogFragment
                                    .build(activity).setTitle("提示").setType(1)
                                    .setFirstBtnString("确认")
                                    .setConent(msg);
                        }
                    }
                })
                .start();
    }


    /**
     * querySdzfBillInfo
     */
    private void querySdzfBillInfo(final H5Event event, final JSONObject jsonObject) {
        if (event.getActivity() != null && event.getActivity().isFinishing()) {
            if (querySdzfBillInfoTimer != null) {
                querySdzfBillInfoTimer.cancel();
                querySdzfBillInfoTimer = null;
            }
            return;
        }

        final String sdzfToken = jsonObject.getString("token");
        final String successurl = jsonObject.getString("successUrl");
        final String failurl = jsonObject.getString("failUrl");
        RPCHelper.getInstance().initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {

                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient client) {
                        JSONObject subParam = new JSONObject();
                        subParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        subParam.put("sdzfToken", sdzfToken);
                        CommonRequest req = new CommonRequest();
                        req.params = subParam.toJSONString();
                        QuerysdzfbillinfoPostReq param = new QuerysdzfbillinfoPostReq();
                        param._requestBody = req;
                        return client.querysdzfbillinfoPost(param);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
                        com.alibaba.fastjson.JSONArray array = object.getJSONArray("queryResultArray");

                        // An empty result list, or an order without orderNo, keeps the poll going.
                        // The first complete order stops the timer. It then opens the qrcode-pay
                        // route, such as
                        // "/qrcode-pay?urlType=1&qrCodeStr=<qrCode>&orderInfo=<order JSON>", and
                        // finishes the scanning page.
                        if (array.size() > 0) {
                            QRCodeScanOrderModel orderModel = JSON.parseObject(array.getJSONObject(0).toJSONString(), QRCodeScanOrderModel.class);
                            orderModel.successurl = successurl;
                            orderModel.failurl = failurl;
                            orderModel.urlType = "1";
                            orderModel.sdzfToken = sdzfToken;
                            // remark takes the order's postscript.
                            orderModel.remark = orderModel.postscript;
                            if (TextUtils.isEmpty(orderModel.orderNo)) {
                                return;
                            }
                            if (querySdzfBillInfoTimer != null) {
                                querySdzfBillInfoTimer.cancel();
                                querySdzfBillInfoTimer = null;
                            }

                            RouterModel model = new RouterModel();
                            model.h5AppId = "10000006";

                            // The restaurant flag set by startACQPPay is copied into the order
                            // JSON before the JSON is embedded in the route.
                            if (event.getParam().containsKey("restaurant")) {
                                array.getJSONObject(0).put("restaurant", "1");
                            }
                            model.router = "/qrcode-pay" + "?urlType=" + orderModel.urlType + "&qrCodeStr="
                                    + orderModel.qrCode + "&orderInfo=" + array.getJSONObject(0).toJSONString();
                            Intent intent = new Intent(event.getActivity(), TransferActivity.class);
                            intent.putExtra("RouterModel", model);
                            event.getActivity().startActivity(intent);
                            //finish掉商户扫
                            event.getActivity().finish();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Any request error ends polling. A new startACQPPay call is needed to
                        // start it again.
                        if (querySdzfBillInfoTimer != null) {
                            querySdzfBillInfoTimer.cancel();
                            querySdzfBillInfoTimer = null;
                        }
                    }
                })
                .start();
    }


    /**
     * Copies the text to the clipboard as plain text and shows a toast. The text is also stored
     * through PreferencesService.saveCode.
     */
    private void setActionCopyClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip;
        clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        PreferencesService.saveCode(context, text);
    }

    /**
     * The shared {"result":"200"} acknowledgement that many actions send.
     */
    private void setSucResult(H5BridgeContext context) {
        JSONObject result = new JSONObject();
        result.put("result", "200");
        context.sendBridgeResult(result);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Runs face verification with the page's client and flow fields. Both outcomes cast the host
     * to TransferActivity and report through sendFaceResultToWeb: 200 with data, or 500 with the
     * message.
     */
    private void verifyFace(final H5Event event) {
        String clientName = event.getParam().getString("clientName");
        String globelId = event.getParam().getString("globelId");
        String themeId = event.getParam().getString("themeId");
        String flowNode = event.getParam().getString("flowNode");
        String transactionSerialNo = event.getParam().getString("transactionSerialNo");
        VerifyUtils.OnVerifyResult faceReusitl = new VerifyUtils.OnVerifyResult() {
            @Override
            public void success(String data) {
                TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                mTransferActivity.sendFaceResultToWeb(200, data);
            }

            @Override
            public void fail(int code, String message) {
                TransferActivity mTransferActivity = (TransferActivity) event.getActivity();
                mTransferActivity.sendFaceResultToWeb(500, message);
            }
        };
        VerifyUtils.verifyFace(clientName, globelId, themeId, flowNode, transactionSerialNo,
                event.getActivity(), faceReusitl);

    }


}

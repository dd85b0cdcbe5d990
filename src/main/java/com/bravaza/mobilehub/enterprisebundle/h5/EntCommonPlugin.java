/*
 * Bridges an H5 page and native Android code: each named action sent by the page is dispatched in
 * handleEvent, which either answers at once from cached preferences, user data or device state,
 * drives WebH5Activity (keyboard, OCR, face, upload, loading), or posts EventBus messages for
 * other screens. Multi-step page flows are kept in the static maps of PageAnalyticalCenter:
 * pageDate or refreshTheme fetches a ThemeData over RPC and caches it per themeId, setData returns
 * its first step and resets the step counter, and showFlow/getGotoFlow then move forward or back
 * through that cached flow list. A theme must therefore be loaded before showFlow can find steps
 * for it. Only actions added to the filter in onPrepare are dispatched here; anything else goes to
 * the superclass.
 */
package com.bravaza.mobilehub.enterprisebundle.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.google.gson.Gson;
import com.bravaza.mobilehub.enterprisebundle.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.enterprisebundle.model.BankList;
import com.bravaza.mobilehub.enterprisebundle.model.BeanJson;
import com.bravaza.mobilehub.enterprisebundle.model.Dataset;
import com.bravaza.mobilehub.enterprisebundle.model.DictList;
import com.bravaza.mobilehub.enterprisebundle.model.Flow;
import com.bravaza.mobilehub.enterprisebundle.model.LocationInfo;
import com.bravaza.mobilehub.enterprisebundle.model.Outlet;
import com.bravaza.mobilehub.enterprisebundle.model.PageRule;
import com.bravaza.mobilehub.enterprisebundle.model.ThemeData;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyCommonClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.TransactionClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanythemePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.RenewflowPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.share.ShareImageElectronicReceipt;
import com.bravaza.mobilehub.enterprisebundle.share.ShareImageToWechat;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.NewPDFActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.WebH5Activity;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.LocationUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.EntUserModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description : h5和native通信的桥梁插件
 */

public class EntCommonPlugin extends H5SimplePlugin {

    /**
     * 通用
     */
    public static final  String ACTION_PAGE_DATA                 = "companyPageData";
    /**
     * Each constant is the exact action string the H5 page sends; handleEvent switches on these
     * values, so changing one breaks the page's calls unless both sides change together.
     */
    public static final  String ACTIONSHOWFLOW                   = "showFlow";
    public static final  String ACTION_CHECK_VALUE               = "checkValue";
    public static final  String KEYBOARD                         = "keyBoard";
    public static final  String ACTION_BANK_LIST                 = "bankList";
    public static final  String ACTION_GET_DICT                  = "getDict";
    public static final  String ACTION_GET_BASE_INFO             = "getBaseInfo";
    public static final  String ACTION_GET_BANK_NET_WORK         = "getBankNetwork";
    public static final  String ACTION_PRE_PAGE                  = "prePage";
    public static final  String ACTION_OCR_SCAN                  = "ocrScan";
    public static final  String ACTION_IS_LOGIN                  = "companyIsLogin";
    public static final  String ACTION_BACK                      = "back";//返回上一流程
    public static final  String ACTION_REFRESH_THEME             = "refreshTheme";//刷新模板
    public static final  String ACTION_SAVE_DATA                 = "saveData";//保存数据
    public static final  String ACTION_GET_DATA                  = "getData";//获取存储的数据
    public static final  String ACTION_FACE_START                = "startFace";//开始活体检测
    public static final  String ACTION_GET_OTP_CODE              = "getOtpCode";//获取OTP码
    public static final  String ACTION_CLOSE_H5                  = "closeH5";//关闭h5页面
    public static final  String ACTION_CLOSE_H5_CONTENT          = "closeH5Content";//关闭h5页面
    public static final  String ACTION_GET_USER_INFO             = "companyGetUserInfo";//获取用户信息
    public static final  String ACTION_CLOSE_LOADING             = "closeLoading";//关闭loading
    public static final  String ACTION_OPEN_LOADING              = "openLoading";//打开loading
    public static final  String ACTION_ISAGREE                   = "isAgree";//允许回调
    public static final  String ACTION_GET_THEME                 = "getTheme";//获取模板号
    public static final  String ACTION_SHARE                     = "shareTransfer";//分享转账
    public static final  String ACTION_GET_AUTHORITY             = "getAuthority";//获取用户权限信息
    public static final  String ACTION_SHARE_RECEIPT             = "companyShareReceipt";//分享电子回单
    public static final  String ACTION_RECEIPT_PRESERVE          = "companyReceiptPreserve";//保存电子回单
    public static final  String ACTION_START_H5                  = "companyStartH5";//跳转H5页面
    public static final  String ACTION_LOCATION_INFO             = "getLocationInfo";//获取位置信息
    public static final  String ACTION_SHARE_H5_WITHOUT_POP      = "shareH5ContentWithoutBoard";//不弹出分享面板直接分享
    public static final  String ACTION_OCR_RESULT                = "ocrResult";//身份证/银行卡识别结果返回
    public static final  String ACTION_SAVE_IMAGE                = "companySaveImage";//保存图片到相册
    public static final  String ACTION_FACE_RESULT               = "faceResult";//活体识别结果返回
    /**
     * Answered from the stored EnterpriseSettingModel as status "1" or "0".
     */
    public static final String ACTION_FAST_QUERY_STATUE = "companyFastQueryStatus";
    public static final String ACTION_OCR_SCAN_ID = "idCardImgUpload";
    public static final String ACTION_OCR_ID_RESULT = "idCardImgUploadResult";
    /**
     * Declared here without being registered in onPrepare or matched in handleEvent.
     */
    public static final String ACTION_CALLBACK_BSFINGER_PRINT = "BSfingerPrintCallback";
    public static final String ACTION_OPEN_NEW_PDF = "openNewPDF";
    public static final String ACTION_OPEN_NEW_PDF_CALLBACK = "openNewPDFIsAgree";
    public static final String ACTION_GET_NEW_BUTTON     = "obtainNewIconBtnList"; //获取首页图标集合
    public static final String ACTION_CLICK_NEW_BUTTON = "clickNewIconBtn";

    public static final String ACTION_CHANGE_ORIENTATION = "changeOrientation";//修改横屏竖屏方向

    /**
     * Handled by forwarding the page's payment outcome on EventBus instead of replying over the
     * bridge.
     */
    public static final String BUSS_TZ_APP_PAY_RESULT  = "TZAppPayResult";//支付结果
    public static final String BUSS_CLOSE_TZPAY_CHOOSE = "closeTZAppPayChooseView";//关闭支付选择页面

    //百胜指纹仪回调
    public static final String ACTION_GET_BSFINGER_PRINT      = "getBSFingerPrint";

    //带截取的上传相册接口
    private static final String BUSS_UPLOAD_PHOTO_CROP = "uploadPhotoWithCrop";

    //带截取的上传相册回调接口
    public static final String BUSS_UPLOAD_PHOTO_CROP_RESULT = "uploadPhotoWithCropResult";

    /**
     * Simple class name, used as a log tag; public and not final, so it can be reassigned from
     * outside.
     */
    public static String TAG = EntCommonPlugin.class.getSimpleName();

    /**
     * Overwritten with the context of every event at the start of handleEvent; the private
     * handlers receive the context as a parameter instead.
     */
    private H5BridgeContext h5BridgeContext;

    /**
     * @param currentFlow 当前流程
     * @param isNext      true下一节点，false返回上一节点
     * @param themeId
     * @description: 获取要跳转的流程
     */
    private int getGotoFlow(int currentFlow, boolean isNext, String themeId) {

        // Steps are numbered from 1 and stored at index step - 1 in flowset. Example: currentFlow
        // 3 going back gives 2; if step 2 (index 1) cannot go back it recurses from 2 to get 1,
        // and if step 1 also cannot it recurses to 0, which is returned as is.
        int gotoFlow = isNext ? currentFlow + 1 : currentFlow - 1;
        if (gotoFlow < 1) {//小于第一个流程直接返回
            // A result below 1 means "before the first step"; showFlow treats that as a request to
            // close the page, so no theme lookup is needed.
            return gotoFlow;
        }
        //循环流程，找到可用的跳转流程
        ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
        if (themeData == null) {
            // Without a cached theme there is nothing to skip, so the plain neighbour step is
            // returned; showFlow then stops on the same missing theme.
            return gotoFlow;
        }
        List<Flow> flowset = themeData.flowset;
        if (flowset == null || flowset.size() <= 0) {
            return gotoFlow;
        }
        // A step beyond the list size is returned unchanged and showFlow ends the page with an
        // error toast; only forward moves skip this check entirely, since canBack rules apply to
        // backward moves only.
        if (gotoFlow > 0 && gotoFlow <= themeData.flowset.size()) {//大于0小于流程集合才有效
            //往前规则流程需要无效判断
            if (!isNext) {
                if (!themeData.flowset.get(gotoFlow - 1).canBack()) {
                    // Recursion moves one more step back each time, so it ends at the first step
                    // whose canBack is true or at 0.
                    gotoFlow = getGotoFlow(gotoFlow, isNext, themeId);
                }
            }
        }
        return gotoFlow;
    }

    /**
     * Replies with the theme code held in the stored settings under the key "themeCode".
     */
    private void getTheme(H5Event event, H5BridgeContext h5BridgeContext) {
        EnterpriseSettingModel settingModel = PreferencesService.getSetting(event.getActivity());
        h5BridgeContext.sendBridgeResult("themeCode", settingModel.getThemeCode());
    }

    /**
     * Reflective lookup on the object's runtime class: it scans only fields declared directly on
     * that class, including private ones, and returns the first whose name ends with filedName.
     * Example: a key "Id" matches a field named "selfUserId". When nothing matches, or every match
     * throws while being read, the empty string is returned instead of null.
     */
    public static Object getValueByKey(Object clazz, String filedName) {
        Class<?> userDemoClass = clazz.getClass();
        Field[] fields = userDemoClass.getDeclaredFields();//获取当前类的所有字段 (包括私有字段)
        for (int i = 0;i<fields.length;i++) {
            Field fd = fields[i];//找到该字段
            // Needed so private fields can be read by fd.get below; it is set on every field
            // scanned, matching or not.
            fd.setAccessible(true);//设置抑制java访问检查 取消自动检测
            try {
                if (fd.getName().endsWith(filedName)) {
                    return fd.get(clazz);//返回对象clazz中该字段的值
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Always answers first with result "1" (logged in) or "0"; only in the "0" case and only when
     * the page passed loginAction "1" does it also start the login flow after replying.
     */
    private void isLogin(H5Event event, H5BridgeContext h5BridgeContext) {
        String action = H5Utils.getString(event.getParam(), "loginAction"); //1 未登录时调用登录

        if (EnterpriseUserUtil.getInstance().isLogon()) { //已登录
            JSONObject object = new JSONObject();
            object.put("result", "1");
            h5BridgeContext.sendBridgeResult(object);
        } else {
            JSONObject object = new JSONObject();
            object.put("result", "0");
            h5BridgeContext.sendBridgeResult(object);

            if (!TextUtils.isEmpty(action) && action.equals("1")) { //调用
                EnterpriseUserUtil.getInstance().onLogin();
            }
        }
    }

    /**
     * A missing needCallback means the PDF screen is opened expecting a callback; only the exact
     * string "0" turns the callback off, and any other value keeps it on.
     */
    private void openNewPDF(H5Event event, JSONObject param) {

        String needCallback = param.getString("needCallback");
        NewPDFActivity.startActForResult(event.getActivity(), param.getString("title"), param.getString("url"),
                needCallback == null ? true : !needCallback.equals("0"));
    }

    /**
     * Loads a theme's flow data for the page. The cached theme is cleared first, so a failed
     * request leaves null behind and setData reports the work order as broken rather than showing
     * stale steps.
     */
    private void pageDate(final H5Event event, final H5BridgeContext h5BridgeContext) {
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        PageAnalyticalCenter.saveTheme(themeId, null);
        RPCHelper.getInstance().initClientClass(CompanyCommonClient.class).
                loadRPC(new RPCHelper.ICommonResponse<CompanyCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanyCommonClient client) {
                        // The page's own parameters are sent on with baseInfo added; this changes
                        // the event's parameter object in place.
                        JSONObject param = event.getParam();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());//添加参数
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = JSONObject.toJSONString(param);

                        CompanythemePostReq request = new CompanythemePostReq();
                        request._requestBody = commonRequest;

                        CommonResponse response = client.companythemePost(request);
                        // The theme is parsed and cached inside the request callback, before the
                        // success callback runs, because setData reads it back from
                        // PageAnalyticalCenter by themeId.
                        ThemeData themeData = JSONObject.parseObject(response.data, ThemeData.class);
                        PageAnalyticalCenter.saveTheme(themeId, themeData);
                        return response;
                    }
                }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject data) {
                setData(event, h5BridgeContext);
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject code) {
                // On failure the error object from RPCHelper is passed to the page unchanged.
                h5BridgeContext.sendBridgeResult(code);
            }
        }).start();
    }

    /**
     * Same load-and-cache sequence as pageDate but through the renew-flow request; setData tells
     * the two apart by the event action and wraps this reply in a code/msg envelope.
     */
    private void refreshTheme(final H5Event event, final H5BridgeContext h5BridgeContext) {
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        PageAnalyticalCenter.saveTheme(themeId, null);
        RPCHelper.getInstance().initClientClass(TransactionClient.class).
                loadRPC(new RPCHelper.ICommonResponse<TransactionClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TransactionClient client) {
                        JSONObject param = event.getParam();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());//添加参数
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = JSONObject.toJSONString(param);

                        RenewflowPostReq request = new RenewflowPostReq();
                        request._requestBody = commonRequest;

                        CommonResponse response = client.renewflowPost(request);
                        ThemeData themeData = JSONObject.parseObject(response.data, ThemeData.class);
                        PageAnalyticalCenter.saveTheme(themeId, themeData);
                        return response;
                    }
                }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject data) {
                setData(event, h5BridgeContext);
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject code) {
                // A null error object sends no reply at all. Codes "15001" and "15002" and every
                // other code all pass the error object to the page as is; calling switch on a null
                // code string would throw.
                if (code != null) {
                    String rsp_code = code.getString("code");
                    switch (rsp_code) {
                        case "15001":
                        case "15002":
                            h5BridgeContext.sendBridgeResult(code);
                            break;
                        default:
                            h5BridgeContext.sendBridgeResult(code);
                            break;
                    }
                }
            }
        }).start();
    }

    /**
     * Resets the theme's current step to 0 and returns the dataset plus the first flow step. A
     * theme without flowset shows a toast and navigates back on the UI thread, and no bridge reply
     * is sent in that case.
     */
    private void setData(H5Event event, H5BridgeContext h5BridgeContext) {
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        PageAnalyticalCenter.currentFlowMap.put(themeId, 0);//重置当前流程
        ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
        if (themeData == null || themeData.flowset == null) {
            Activity activity = event.getActivity();
            // The toast and back navigation are posted with runOnUiThread so they run on the
            // activity's main thread whatever thread invoked setData.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(event.getActivity(), "工单异常", Toast.LENGTH_LONG).show();
                    if (event.getActivity() instanceof WebH5Activity) {
                        ((WebH5Activity) event.getActivity()).back();
                    }
                }
            });
            return;
        }
        Dataset dataset = themeData.dataset;
        if (dataset.user == null) {//dataset.user为空,则使用企业app的数据加入
            // Fills the user into the cached dataset object itself, so later reads of the same
            // cached theme see it too.
            dataset.user = EnterpriseUserUtil.getInstance().getEntUserInfo();
        }
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(themeData.dataset);
        // A payer account kept in PageAnalyticalCenter is sent back as {"acctNo": value} under
        // payerAccount, so the page does not have to request it again.
        if (PageAnalyticalCenter.payerAccount != null) { // 之前已经取到过用户付款账户，此次不需要再次获取，直接将之前取到的付款账户返回
            JSONObject payer = new JSONObject();
            payer.put("acctNo", PageAnalyticalCenter.payerAccount);
            jsonObject.put("payerAccount", payer);
        }//设置账户 如果之前请求过付款账户

        // Index 0 is step 1, the same numbering showFlow and getGotoFlow use.
        jsonObject.put("flow", themeData.flowset.get(0));
        //判断是否是刷新数据
        if (event.getAction().equals("refreshTheme")) {
            JSONObject sendObject = new JSONObject();
            sendObject.put("code", "200");
            sendObject.put("msg", jsonObject);
            h5BridgeContext.sendBridgeResult(sendObject);
        } else {
            h5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    /**
     * Shared success reply {result:"200"}, used by actions that only confirm the request was
     * accepted.
     */
    private void setSucResult(H5BridgeContext h5BridgeContext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", "200");//200代表成功
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * currentFlow arrives as a string and Integer.valueOf throws NumberFormatException if it is
     * missing or not a number. isNext defaults to true. A result below 1 finishes the activity; a
     * valid step is stored as the theme's current step and its Flow is sent as JSON.
     */
    private void showFlow(H5Event event, H5BridgeContext h5BridgeContext) {
        String flow = H5Utils.getString(event.getParam(), "currentFlow");
        int currentFlow = Integer.valueOf(flow);
        boolean isNext = H5Utils.getBoolean(event.getParam(), "isNext", true);//默认下一个流程
        String themeId = H5Utils.getString(event.getParam(), "themeId");
        int gotoFlow = getGotoFlow(currentFlow, isNext, themeId);
        if (gotoFlow < 1) {//小于第一个流程则关闭页面
            // Going back from step 1 closes the page instead of showing anything.
            event.getActivity().finish();
        } else {
            ThemeData themeData = PageAnalyticalCenter.themeDataMap.get(themeId);
            if (themeData == null) {
                // Without cached data the method returns without a reply, so the page receives no
                // answer to this call.
                return;
            }
            List<Flow> flowset = themeData.flowset;
            if (flowset == null || flowset.size() <= 0) {
                return;
            }
            if (gotoFlow <= themeData.flowset.size()) {
                PageAnalyticalCenter.currentFlowMap.put(themeId, gotoFlow);
                // The Flow is serialized and parsed back so the bridge gets a fastjson JSONObject
                // rather than the model object.
                JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(themeData.flowset.get(gotoFlow - 1)));
                h5BridgeContext.sendBridgeResult(object);
            } else {//超过流程数
                // Reached when moving forward past the last step; the activity finishes first, and
                // the toast then uses the finishing activity as its context.
                event.getActivity().finish();
                Toast.makeText(event.getActivity(), "流程错误，强制退出", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Dispatches one bridge call by its action string. Every case handled here returns true to
     * mark the event consumed; unknown actions fall through to the superclass. Several cases reply
     * at once and let the started work finish later, so their "200" only means the request was
     * accepted.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        JSONObject jsonObject;
        boolean result = false;
        String action = event.getAction();
        switch (action) {
            case ACTION_CHECK_VALUE:
                // A null rule from the checker still gets a reply: a default PageRule, serialized
                // to JSON.
                PageRule rule = PageAnalyticalCenter.checkValue(event);
                if (rule == null) {
                    rule = new PageRule();
                }
                jsonObject = (JSONObject) JSONObject.toJSON(rule);
                h5BridgeContext.sendBridgeResult(jsonObject);
                result = true;
                break;
            case KEYBOARD://弹起键盘
                Gson gson1 = new Gson();
                // The parameters are turned into a plain Map through a Gson round trip; Gson
                // yields Double for JSON numbers, so only a style that is the string "1" selects
                // bluetoothConnect.
                Map<String, Object> keyBoardMap = gson1.fromJson(gson1.toJson(event.getParam()), Map.class);
                if (keyBoardMap == null) {
                    // Defaults apply only when no parameters came at all, not when single keys are
                    // missing.
                    keyBoardMap = new HashMap<>();
                    keyBoardMap.put("style", "0");
                    keyBoardMap.put("showType", "0");
                }
                if (event.getActivity() instanceof WebH5Activity) {
                    WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                    // Style "1" starts the Bluetooth keyboard connection; every other style,
                    // including a missing one, opens the on-screen keyboard with mode 0.
                    if ("1".equals(keyBoardMap.get("style"))) {//百胜蓝牙键盘
                        h5Activity.bluetoothConnect(keyBoardMap);
                    } else {
                        h5Activity.openKeyboard(keyBoardMap, 0);
                    }
                }
                JSONObject object = new JSONObject();
                object.put("result", "200");
                h5BridgeContext.sendBridgeResult(object);
                result = true;
                break;
            case ACTION_SHARE:
                ShareImageToWechat.share(event);
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTIONSHOWFLOW:
                showFlow(event, h5BridgeContext);
                result = true;
                break;
            case ACTION_BANK_LIST:
                // Bank list comes from the JSON cached in preferences under "bankList"; any
                // missing layer yields an empty list so the page always gets a bankList key.
                BeanJson beanJson1 = PreferencesService.getBean(event.getActivity(), BeanJson.class, "bankList");
                if (beanJson1 != null) {
                    String jsonString = beanJson1.jsonString;
                    if (jsonString != null) {
                        BankList bankList = JSONObject.parseObject(jsonString, BankList.class);
                        object = new JSONObject();
                        object.put("bankList", bankList.bankList);
                    } else {
                        object = new JSONObject();
                        object.put("bankList", new ArrayList<>());
                    }
                } else {
                    object = new JSONObject();
                    object.put("bankList", new ArrayList<>());
                }
                h5BridgeContext.sendBridgeResult(object);
                result = true;
                break;
            case ACTION_GET_DICT:
                try {
                    // dictKey is both the preference key to read and the key of the reply, e.g.
                    // dictKey "currency" gives {"currency": [...]}.
                    String dictKey = H5Utils.getString(event.getParam(), "dictKey");
                    BeanJson beanJson = PreferencesService.getBean(event.getActivity(), BeanJson.class, dictKey);
                    if (beanJson != null) {
                        DictList dictList = JSONObject.parseObject(beanJson.jsonString, DictList.class);
                        object = new JSONObject();
                        object.put(dictKey, dictList.dictList);
                    } else {
                        object = new JSONObject();
                        // A dictionary missing from preferences is reported as code "500" with a
                        // message instead of an empty list.
                        object.put("code", "500");
                        object.put("msg", "数据字典不存在");
                    }
                    h5BridgeContext.sendBridgeResult(object);
                } catch (Exception e) {
                    // Parse errors and any other exception also reach the page as code "500",
                    // carrying the exception message.
                    object = new JSONObject();
                    object.put("code", "500");
                    object.put("msg", e.getMessage());
                    h5BridgeContext.sendBridgeResult(object);
                }
                result = true;
                break;
            case ACTION_GET_BASE_INFO:
                JSONObject baseInfo = new JSONObject();
                baseInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                h5BridgeContext.sendBridgeResult(baseInfo);
                result = true;
                break;
            case ACTION_GET_BANK_NET_WORK:
                // Branch network data is read from preferences under "outlets", and its
                // queryResult is returned under bankNetWork, or an empty list when nothing is
                // stored.
                BeanJson beanJson = PreferencesService.getBean(event.getActivity(), BeanJson.class, "outlets");
                object = new JSONObject();
                if (beanJson != null) {
                    Outlet bank = JSONObject.parseObject(beanJson.jsonString, Outlet.class);
                    object.put("bankNetWork", bank.queryResult);
                } else {
                    object.put("bankNetWork", new ArrayList<>());
                }
                h5BridgeContext.sendBridgeResult(object);
                result = true;
                break;
            case ACTION_PAGE_DATA:
                pageDate(event, h5BridgeContext);
                result = true;
                break;
            case ACTION_PRE_PAGE:
                // Inside WebH5Activity this uses its own back handling; any other activity is
                // simply finished.
                if (event.getActivity() instanceof WebH5Activity) {
                    WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                    h5Activity.back();
                } else {
                    event.getActivity().finish();
                }
                result = true;
                break;
            case ACTION_OCR_SCAN:
                //网厅ocr 扫描
                if (event.getActivity() instanceof WebH5Activity) {
                    WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                    // OCR is started only in WebH5Activity; the success reply is sent either way,
                    // so it does not mean a scan began.
                    h5Activity.startOcr(ACTION_OCR_SCAN);
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_IS_LOGIN://是否登录
                isLogin(event, h5BridgeContext);
                result = true;
                break;
            case ACTION_BACK:
                // Unlike ACTION_PRE_PAGE this does nothing, and sends no reply, outside
                // WebH5Activity.
                if (event.getActivity() instanceof WebH5Activity) {
                    WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                    h5Activity.back();
                }
                result = true;
                break;
            case ACTION_REFRESH_THEME:
                refreshTheme(event, h5BridgeContext);
                result = true;
                break;
            case ACTION_SAVE_DATA:
                // Merges the page's parameters into the JSON string stored in settings, with new
                // values replacing old ones of the same key. Example: stored {"a":"x"} and params
                // {"a":"y","b":1} give {"a":"y","b":1.0}, because Gson turns numbers into Double.
                Gson gson = new Gson();
                String jsonData = gson.toJson(event.getParam());
                Map<String, Object> map = gson.fromJson(jsonData, Map.class);
                EnterpriseSettingModel settingModel = PreferencesService.getSetting(event.getActivity());
                // Nothing stored yet parses to null, so the merge starts from an empty object.
                JSONObject allData = JSONObject.parseObject(settingModel.getH5StoreData());
                if (allData == null) {
                    allData = new JSONObject();
                }
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    allData.put(entry.getKey(), entry.getValue());
                }
                settingModel.setH5StoreData(JSONObject.toJSONString(allData));
                // Saving the whole settings model makes the merged data survive until it is
                // overwritten.
                PreferencesService.saveSetting(event.getActivity(), settingModel);
                JSONObject object1 = new JSONObject();
                object1.put("result", "200");
                h5BridgeContext.sendBridgeResult(object1);
                result = true;
                break;
            case ACTION_GET_DATA:
                EnterpriseSettingModel model = PreferencesService.getSetting(event.getActivity());
                String h5DataJson = model.getH5StoreData();
                JSONObject object2 = new JSONObject();
                // With nothing stored the reply is an empty object; otherwise dataKey must be
                // present, since split is called on it.
                if (!TextUtils.isEmpty(h5DataJson)) {
                    JSONObject h5AllJsonData = JSONObject.parseObject(h5DataJson);
                    String wantData = H5Utils.getString(event.getParam(), "dataKey");
                    // dataKey is a comma-separated list; the limit -1 keeps trailing empty
                    // entries, so "a,b," asks for "a", "b" and "".
                    String[] wants = wantData.split(",",-1);
                    if (h5AllJsonData != null && wants != null) {
                        for (String key : wants) {
                            // Keys that were never saved are put with a null value rather than
                            // skipped.
                            object2.put(key, h5AllJsonData.get(key));
                        }
                    }
                }
                h5BridgeContext.sendBridgeResult(object2);
                result = true;
                break;
            case ACTION_FACE_START: //开始活体检测
                // Face parameters go through the same Gson-to-Map round trip as the keyboard ones
                // before they reach WebH5Activity.
                Gson gson2 = new Gson();
                String jsonData_face = gson2.toJson(event.getParam());
                Map<String, Object> map1 = gson2.fromJson(jsonData_face, Map.class);
                if (event.getActivity() instanceof WebH5Activity) {
                    WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                    h5Activity.startFace(map1);
                }
                // Both result and code are "200" because the reply only confirms the start
                // request, not a detection outcome.
                JSONObject object3 = new JSONObject();
                object3.put("result", "200");
                object3.put("code", "200");
                h5BridgeContext.sendBridgeResult(object3);
                result = true;
                break;
            case ACTION_GET_OTP_CODE:
                // Always answers with an empty object.
                JSONObject jsonObject1 = new JSONObject();
                h5BridgeContext.sendBridgeResult(jsonObject1);
                result = true;
                break;
            // Both close actions finish the current activity and send no reply.
            case ACTION_CLOSE_H5:
            case ACTION_CLOSE_H5_CONTENT:
                event.getActivity().finish();
                result = true;
                break;
            case ACTION_GET_USER_INFO:
                // Copies the user fields whose names end with the strings listed in the bankInfo
                // array, reading each value through getValueByKey. selfUserId and loginType are
                // always added, as empty strings when no user or no settings exist.
                EntUserModel entUserModel = EnterpriseUserUtil.getInstance().getEntUserInfo();
                JSONObject user = new JSONObject();
                String selfUserId = "";
                if (entUserModel != null) {
                    selfUserId = entUserModel.selfUserId;
                    // getFields lists public fields, including inherited ones, while getValueByKey
                    // scans only fields declared on the runtime class, so a key that matches only
                    // an inherited field adds "".
                    Field[] declaredFields = entUserModel.getClass().getFields();
                    try {
                        // A missing bankInfo array makes the loop throw; the catch below keeps the
                        // reply going with only selfUserId and loginType.
                        JSONArray user_keys = event.getParam().getJSONArray("bankInfo");
                        for (int j = 0; j < user_keys.size(); j++) {
                            String key = user_keys.getString(j);
                            for (int i = 0; i < declaredFields.length; i++) {
                                String name = declaredFields[i].getName();
                                // Suffix match with break: only the first field ending with the
                                // key is used, and it is stored under the requested key, not the
                                // field's name.
                                if (name.endsWith(key)) {
                                    user.put(key, getValueByKey(entUserModel, key));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                user.put("selfUserId", selfUserId);
                EnterpriseSettingModel enterpriseSettingModel = PreferencesService.getSetting(event.getActivity());
                if (enterpriseSettingModel != null) {
                    // loginType is sent as a string by appending "".
                    user.put("loginType", enterpriseSettingModel.getLoginType() + "");
                } else {
                    user.put("loginType", "");
                }
                h5BridgeContext.sendBridgeResult(user);
                result = true;
                break;
            case ACTION_CLOSE_LOADING:
                if (event.getActivity() instanceof WebH5Activity) {
                    ((WebH5Activity) event.getActivity()).hideDialogLoading();
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_OPEN_LOADING:
                if (event.getActivity() instanceof WebH5Activity) {
                    ((WebH5Activity) event.getActivity()).showDialogLoading();
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_GET_NEW_BUTTON:
                // Both lists are read through the launcher's application context rather than the
                // event's activity.
                List<HomeModel.ModuleBean> iconBtnModelList = BtnModel.getBtnModel(LauncherApplicationAgent.getInstance().getApplicationContext()).newIconArray;
                List<String> haveClickIconNameList = BtnModelUtil.getNewBtnHaveClickList(LauncherApplicationAgent.getInstance().getApplicationContext()).mClickBtnNameList;

                JSONObject iconObject = new JSONObject();
                iconObject.put("newIconArray",iconBtnModelList);
                iconObject.put("haveClickIconNameList",haveClickIconNameList);
                iconObject.put("code","200");
                h5BridgeContext.sendBridgeResult(iconObject);
                result = true;
                break;
            case ACTION_CLICK_NEW_BUTTON:
                // Records the tapped icon name so it shows up in haveClickIconNameList on the next
                // obtainNewIconBtnList call.
                String iconName = event.getParam().getString("iconName");
                BtnModelUtil.setNewBtnClickList(iconName,LauncherApplicationAgent.getInstance().getApplicationContext());
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_CHANGE_ORIENTATION:
                String orientation = event.getParam().getString("orientation");
                // "1" means portrait; any other value, or none, means landscape. No bridge reply
                // is sent.
                if ("1".equals(orientation)) {
                    event.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    event.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                result = true;
                break;
            case BUSS_TZ_APP_PAY_RESULT:
                // The payment outcome is forwarded as {data:{code:"200", orderStatus,
                // businessData}} in the launcher's EventMessage with event code 9000010;
                // subscribers match on that code, and the page gets no bridge reply.
                String orderStatus = event.getParam().getString("orderStatus");
                JSONObject businessData = event.getParam().getJSONObject("businessData");
                JSONObject returnData = new JSONObject();
                returnData.put("code", "200");
                returnData.put("orderStatus", orderStatus);
                returnData.put("businessData", businessData);

                JSONObject dataObject = new JSONObject();
                dataObject.put("data", returnData);
                com.bravaza.mobilehub.launcher.rpc.EventMessage<JSONObject> message = new com.bravaza.mobilehub.launcher.rpc.EventMessage<>();
                message.eventCode = 9000010;
                message.rpcResponse = dataObject;
                EventBus.getDefault().post(message);
                result = true;
                break;
            case BUSS_CLOSE_TZPAY_CHOOSE:
                // The activity is finished before the 9000011 message is posted; the message
                // carries only its event code.
                event.getActivity().finish();
                com.bravaza.mobilehub.launcher.rpc.EventMessage<JSONObject> messageEntCode = new com.bravaza.mobilehub.launcher.rpc.EventMessage<>();
                messageEntCode.eventCode = 9000011;
                EventBus.getDefault().post(messageEntCode);

                result = true;
                break;
            case ACTION_GET_BSFINGER_PRINT:
                // Asks WebH5Activity to deliver the fingerprint reader callback; the success reply
                // goes out whether or not the activity could do so.
                if (event.getActivity() instanceof WebH5Activity) {
                    ((WebH5Activity) event.getActivity()).BSfingerPrintCallback();
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case BUSS_UPLOAD_PHOTO_CROP:
                //带裁剪的上传
                if (event.getActivity() instanceof WebH5Activity) {
                    // The upload settings are read from the page and passed straight to the
                    // crop-and-upload flow; the result is not sent from here, and no reply is sent
                    // for this action.
                    String uploadUrl = event.getParam().getString("uploadUrl");
                    String photoSize = event.getParam().getString("photoSize");
                    String codeStr = event.getParam().getString("photoStyle");
                    String InternationalStr = event.getParam().getString("isInternational");
                    JSONObject customParam = event.getParam().getJSONObject("customParam");
                    String ext = event.getParam().getString("needDynamicCrop");

                    boolean isDynamic = false;
                    // Dynamic cropping is on only for the exact string "1".
                    if (ext != null && ext.equals("1")) {
                        isDynamic = true;
                    }

                    ((WebH5Activity) event.getActivity()).erpTakeAndUploadPhotoWithCrop(photoSize, uploadUrl, codeStr, customParam, isDynamic, InternationalStr);
                }

                result = true;
                break;
            case ACTION_OPEN_NEW_PDF:
                openNewPDF(event,event.getParam());
                setSucResult(h5BridgeContext);
                result = true;
                break;
            // With uploadUrl the card is recognized and uploaded; without it only OCR runs and
            // ext1 and needBase64 apply. The side values differ for a missing cover: null gives 2
            // on the upload path and 1 on the scan-only path.
            case ACTION_OCR_SCAN_ID: //网厅 ocr 识别成功后上传服务器
                String cover = event.getParam().getString("cover");
                String uploadUrl = event.getParam().getString("uploadUrl");
                String photoSize = event.getParam().getString("photoSize");
                String ext1 = event.getParam().getString("ext1");
                String watermarkParam = event.getParam().getString("checkOcrDate");
                JSONObject customParam1 = event.getParam().getJSONObject("customParam");
                String needBase64 = event.getParam().getString("needBase64");

                if (uploadUrl != null) {
                    if (event.getActivity() instanceof WebH5Activity) {
                        WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                        int idType = 2;
                        // On the upload path cover "1" means the front and maps to 1; anything
                        // else, including null, maps to 2.
                        if (cover != null && cover.equals("1")) {//cover 1 为正面
                            idType = 1;
                        }
                        h5Activity.startOcrIDCardAndUpload(idType, uploadUrl, photoSize, customParam1, watermarkParam);
                    }
                } else {
                    //网厅ocr 扫描
                    if (event.getActivity() instanceof WebH5Activity) {
                        WebH5Activity h5Activity = (WebH5Activity) event.getActivity();
                        if (cover != null) {
                            // needBase64 "1" is the only value that asks for base64 image data;
                            // cover "0" maps to 2, any other non-null cover to 1.
                            if (!TextUtils.isEmpty(needBase64) && needBase64.equals("1")) {
                                h5Activity.startOcrIDCard(ACTION_OCR_SCAN_ID, "0".equals(cover) ? 2 : 1, ext1, customParam1, watermarkParam, true);
                            } else {
                                h5Activity.startOcrIDCard(ACTION_OCR_SCAN_ID, "0".equals(cover) ? 2 : 1, ext1, customParam1, watermarkParam, false);
                            }
                        } else {
                            h5Activity.startOcrIDCard(ACTION_OCR_SCAN_ID, 1, ext1, customParam1, watermarkParam, false);
                        }
                    }
                }
                // The success reply is sent at once for every branch, including activities that
                // are not WebH5Activity.
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_ISAGREE:
                // The page gets an empty reply first, then the agreement value is posted as a
                // String on EventBus with code 10001, using this bundle's EventMessage type, not
                // the launcher's.
                h5BridgeContext.sendBridgeResult(new JSONObject());
                String isAgree = event.getParam().getString("isAgree");
                EventMessage<String> agreeMessage = new EventMessage<>();
                agreeMessage.eventCode = 10001;
                agreeMessage.rpcResponse = isAgree;
                EventBus.getDefault().post(agreeMessage);
                result = true;
                break;
            case ACTION_GET_THEME:
                getTheme(event, h5BridgeContext);
                result = true;
                break;
            case ACTION_GET_AUTHORITY:
                EntUserModel authUser = EnterpriseUserUtil.getInstance().getEntUserInfo();
                JSONObject authority = new JSONObject();
                // Code is "200" in both branches; a user without product limits gets an empty data
                // list rather than an error.
                if (authUser != null && authUser.productInfoArray != null) {
                    List<EntUserModel.ProductLimit> productInfoArray = authUser.productInfoArray;
                    authority.put("data", productInfoArray);
                    authority.put("code", "200");
                } else {
                    authority.put("code", "200");
                    authority.put("data", new ArrayList<>());
                }
                h5BridgeContext.sendBridgeResult(authority);
                result = true;
                break;
            case ACTION_SHARE_RECEIPT:
                JSONArray receiptArray = event.getParam().getJSONArray("queryResultArrayData");
                // Missing receipt data becomes an empty list, so a bitmap is still built and
                // shared.
                List<ShareImageElectronicReceipt.ElectronicReceiptShareModel> receiptList = receiptArray != null
                        ? JSONArray.parseArray(receiptArray.toJSONString(), ShareImageElectronicReceipt.ElectronicReceiptShareModel.class)
                        : new ArrayList<ShareImageElectronicReceipt.ElectronicReceiptShareModel>();
                Bitmap receiptBitmap = new ShareImageElectronicReceipt(event.getActivity()).getBitmap(receiptList);
                ShareContent shareContent = new ShareContent();
                shareContent.setContentType("image");
                shareContent.setImage(ShareImageToWechat.bitmap2Bytes(receiptBitmap));
                ShareImageToWechat.shareToWechat(shareContent, event.getActivity());
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_RECEIPT_PRESERVE:
                JSONArray preserveArray = event.getParam().getJSONArray("queryResultArrayData");
                List<ShareImageElectronicReceipt.ElectronicReceiptShareModel> preserveList = preserveArray != null
                        ? JSONArray.parseArray(preserveArray.toJSONString(), ShareImageElectronicReceipt.ElectronicReceiptShareModel.class)
                        : new ArrayList<ShareImageElectronicReceipt.ElectronicReceiptShareModel>();
                // Save success or failure is shown only as a toast; the bridge reply is "200" in
                // both cases.
                if (ImageDownUtils.saveImage2Album(new ShareImageElectronicReceipt(event.getActivity()).getBitmap(preserveList), event.getActivity())) {
                    Toast.makeText(event.getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(event.getActivity(), "保存失败", Toast.LENGTH_LONG).show();
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_START_H5:
                String url = event.getParam().getString("url");
                String appId = event.getParam().getString("appId");
                Intent intent = new Intent(event.getActivity(), WebH5Activity.class);
                RouterModel routerModel = new RouterModel();
                routerModel.h5AppId = appId;
                // The page's url becomes a route below "/"; a missing url gives the string
                // "/null".
                routerModel.router = "/" + url;
                intent.putExtra("RouterModel", routerModel);
                event.getActivity().startActivity(intent);
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_LOCATION_INFO:
                // The location object is placed in the reply as returned, alongside code "200".
                LocationInfo locationInfo = LocationUtils.get().getLocationInfo(true);
                JSONObject locationObject = new JSONObject();
                locationObject.put("location", locationInfo);
                locationObject.put("code", "200");
                h5BridgeContext.sendBridgeResult(locationObject);
                result = true;
                break;
            case ACTION_SHARE_H5_WITHOUT_POP:
                // Shares straight to WeChat with no share board; the reply confirms the call only.
                new ShareToWechat(event).toShare();
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_SAVE_IMAGE:
                String imageContent = event.getParam().getString("imageContent");
                //去掉base64数据的前缀
                if (ImageDownUtils.saveImage2Album(Utils.base64ToBitmap(imageContent.substring(imageContent.indexOf(",") + 1)), event.getActivity())) {
                    Toast.makeText(event.getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(event.getActivity(), "保存失败", Toast.LENGTH_LONG).show();
                }
                setSucResult(h5BridgeContext);
                result = true;
                break;
            case ACTION_FAST_QUERY_STATUE:
                EnterpriseSettingModel fastSetting = PreferencesService.getSetting(event.getActivity());
                JSONObject fastObject = new JSONObject();
                // Missing settings count as fast query off, giving "0".
                fastObject.put("status", fastSetting != null && fastSetting.isFastQuery() ? "1" : "0");
                fastObject.put("code", "200");
                h5BridgeContext.sendBridgeResult(fastObject);
                result = true;
                break;
            default:
                // Actions not matched above are left to H5SimplePlugin, whose return value is
                // passed on.
                result = super.handleEvent(event, h5BridgeContext);
                break;
        }
        return result;
    }

    /**
     * Declares which action names this plugin subscribes to; a new case in handleEvent also needs
     * its constant added here, or the page's call is never routed to this plugin.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION_PAGE_DATA);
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
        filter.addAction(ACTION_SAVE_DATA);
        filter.addAction(ACTION_GET_DATA);
        filter.addAction(ACTION_FACE_START);
        filter.addAction(ACTION_GET_OTP_CODE);
        filter.addAction(ACTION_CLOSE_H5);
        filter.addAction(ACTION_CLOSE_H5_CONTENT);
        filter.addAction(ACTION_GET_USER_INFO);
        filter.addAction(ACTION_CLOSE_LOADING);
        filter.addAction(ACTION_OPEN_LOADING);
        filter.addAction(ACTION_ISAGREE);
        filter.addAction(ACTION_GET_THEME);
        filter.addAction(ACTION_SHARE);
        filter.addAction(ACTION_GET_AUTHORITY);
        filter.addAction(ACTION_SHARE_RECEIPT);
        filter.addAction(ACTION_RECEIPT_PRESERVE);
        filter.addAction(ACTION_START_H5);
        filter.addAction(ACTION_LOCATION_INFO);
        filter.addAction(ACTION_SHARE_H5_WITHOUT_POP);
        filter.addAction(ACTION_SAVE_IMAGE);
        filter.addAction(ACTION_FAST_QUERY_STATUE);
        filter.addAction(ACTION_GET_NEW_BUTTON);
        filter.addAction(ACTION_CLICK_NEW_BUTTON);
        filter.addAction(ACTION_CHANGE_ORIENTATION);
        filter.addAction(BUSS_TZ_APP_PAY_RESULT);
        filter.addAction(BUSS_CLOSE_TZPAY_CHOOSE);
        filter.addAction(ACTION_GET_BSFINGER_PRINT);
        filter.addAction(BUSS_UPLOAD_PHOTO_CROP);
        filter.addAction(ACTION_OPEN_NEW_PDF);
        filter.addAction(ACTION_OCR_SCAN_ID);


    }

    /**
     * Only delegates to the superclass; the plugin holds no resources of its own to free.
     */
    @Override
    public void onRelease() {
        super.onRelease();
    }
}

/*
 * Routes a home-screen module to a screen according to its action type. The 'h5' and 'web' types
 * open WebH5Activity with a RouterModel extra, 'native' loads an activity class from a numeric
 * code table or a simple class name, and 'alert' does nothing. navigationProcessing sits in front
 * of navigation: it first applies the module's login requirement and the user's product
 * permissions, both read from EnterpriseUserUtil, and only then delegates. The static
 * code-to-class map is filled once when the class loads and is shared by every call.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseHangAccountActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseSetActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.WebH5Activity;
import com.bravaza.mobilehub.enterprisebundle.ui.custom.DialogLoading;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.VideoDialogFragment;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;

import java.util.HashMap;
import java.util.Map;

public class EntNavigationUtils {

    private static String TAG = EntNavigationUtils.class.getSimpleName();

    /** 映射包名 */
    public static final String packName = "com.bravaza.mobilehub.enterprisebundle.ui.activity";

    /**
     * Keyed by the numeric onclickUrl of native modules; each ClassInfo holds a title and the
     * fully qualified activity class name that navigation loads by reflection.
     */
    public static Map<Integer,ClassInfo> map = new HashMap<>();

    private static DialogLoading mDialogLoading;

    //H5	app内嵌H5页面
    private static final String TYPE_H5 = "h5";
    //WEB	Web页面
    private static final String TYPE_WEB = "web";
    //NATIVE	原生页面
    private static final String TYPE_NATIVE = "native";
    //弹窗提示
    private static final String TYPE_ALERT = "alert";

    //数字跳转编码与原生页面的映射
    static {
        // Codes 1202 and 1203 are the only entries, so any other numeric code is logged as
        // unconfigured and nothing opens.
        map.clear();
        map.put(1202, new ClassInfo("账户查询", EnterpriseHangAccountActivity.class.getName()));
        map.put(1203, new ClassInfo("设置", EnterpriseSetActivity.class.getName()));
    }

    /**
     * 根据模块配置跳转页面
     *
     * @param context 上下文
     */
    public static void navigation(final Activity context, HomeModel.ModuleBean moduleBean) {
        final String LOG_TAG = "navigationUtils";
        String actionType = moduleBean.actionType;
        String onclickUrl = moduleBean.onclickUrl;
        LoggerFactory.getTraceLogger().debug(LOG_TAG, "actionType = " + actionType + " ; onclickUrl = " + onclickUrl);
        // Both fields are required for every type, even 'alert'; when either is null or empty the
        // call logs an error and returns without opening anything.
        if (TextUtils.isEmpty(actionType) || TextUtils.isEmpty(onclickUrl)) {
            LoggerFactory.getTraceLogger().error(LOG_TAG, "type empty ; path empty");
            return;
        }
        switch (actionType) {
            case TYPE_H5:
                // An h5 module without an h5Id shows a short error toast and stops; the toast is
                // posted through runOnUiThread so it also works when navigation is called off the
                // main thread.
                if (TextUtils.isEmpty(moduleBean.h5Id)) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "[AppCode-1000] 目标异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                Intent intentH5 = new Intent(context, WebH5Activity.class);
                // The RouterModel pairs the mini-app id with onclickUrl as the route and travels
                // under the extra key 'RouterModel', the same key the web branch uses.
                RouterModel routerModel=new RouterModel();
                routerModel.h5AppId=moduleBean.h5Id;
                routerModel.router=moduleBean.onclickUrl;
                intentH5.putExtra("RouterModel", routerModel);
                context.startActivity(intentH5);
                break;
            case TYPE_WEB:
                Intent intentWEB = new Intent(context, WebH5Activity.class);
                // For web modules the RouterModel is built by RouterUtils from the URL alone, and
                // no h5Id is required.
                intentWEB.putExtra("RouterModel", RouterUtils.getInstance().getWeb(onclickUrl));
                context.startActivity(intentWEB);
                break;
            case TYPE_NATIVE:
                //视频服务跳转的特殊处理
                if (moduleBean.onclickUrl.equals("1204")) {
                    VideoDialogFragment dialogFragment = VideoDialogFragment.build(context);
                    dialogFragment.setType(2)
                            .setTitle("提示")
                            .setConent("欢迎体验我行视频服务，请确保您所在的会话环境安全、安静，移动网络将产生一定的流量，请确定是否继续？")
                            .setFirstBtnString("取消")
                            .setSecondBtnString("确定")
                            .setOnClickBtnListener(new VideoDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View view) {
                                }

                                @Override
                                public void onSecondClick(View view) {
                                    EnterpriseUserUtil.getInstance().callVideo(context);
                                }
                            });
                    return;
                }
                try {
                    // Numeric codes go through the map; any other value is taken as a simple class
                    // name inside packName, so 'EnterpriseSetActivity' becomes packName +
                    // '.EnterpriseSetActivity'. A class that cannot be loaded is logged and
                    // nothing opens.
                    if (StringUtils.isNumeric(onclickUrl)) {
                        try {
                            ClassInfo info = map.get(Integer.parseInt(onclickUrl));
                            if (info == null) {
                                LoggerFactory.getTraceLogger().error("NavigationUtils", "onclickurl(" + onclickUrl + ")" + "未配置");
                                return;
                            } else {
                                String title = info.title;
                                String className = info.className;
                                if (className != null) {
                                    context.startActivity(new Intent(context, Class.forName(className)));
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                    } else {
                        String className = packName + "." + onclickUrl;
                        if (className != null) {
                            context.startActivity(new Intent(context, Class.forName(className)));
                        }
                    }
                } catch (ClassNotFoundException e) {
                    APLogUtil.e(TAG, e.toString());
                }
                break;
            // Alert modules, and any action type not matched above, leave the switch without doing
            // anything.
            case TYPE_ALERT:
                break;
        }

    }

    /**
     * Pairs a title with an activity class name; the constructor is private, so code outside this
     * class creates entries through newInstance.
     */
    public static class ClassInfo {

        public String title;
        public String className;

        public static ClassInfo newInstance(String title, String className) {
            return new ClassInfo(title, className);
        }

        private ClassInfo(String title, String className) {
            this.title = title;
            this.className = className;
        }
    }

    //是否需要登录处理
    public static boolean navigationProcessing(Activity activity, HomeModel.ModuleBean moduleBean) {
        // Returns false without navigating or asking for login when the module has no action type
        // or no onclickUrl.
        if (TextUtils.isEmpty(moduleBean.actionType) || TextUtils.isEmpty(moduleBean.onclickUrl)) {
            return false;
        }
        // A loginPermission of null or '0' needs no login, and '1' passes only while isLogon is
        // true; any other value, for example '2', asks for the login screen and returns true
        // without navigating.
        String isLogin = moduleBean.loginPermission;
        //不是空，而且不是免登录；只有"1"且已经登录时才可以直接跳转，否则跳转登录页面
        if (isLogin != null && !isLogin.equals("0")
                && (!isLogin.equals("1") || !EnterpriseUserUtil.getInstance().isLogon())) {
            EnterpriseUserUtil.getInstance().onLogin();
            return true;  //跳转登陆界面
        }
        //判断用户是否授权过
        if (EnterpriseUserUtil.getInstance().getProductInfoArray().size() > 0) {
            if (EnterpriseUserUtil.getInstance().getProductLimit(moduleBean.iconName)) {
                //可以直接跳转
            } else {
                return false;
            }
        }
        // true here means navigation was attempted, since navigation can still return early on its
        // own checks.
        navigation(activity, moduleBean);
        return true;
    }
}

package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.altevan.phoneui.FHLiveActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.db.AdShowRecordDao;
import com.bravaza.mobilehub.launcher.model.FindShareKeyInfo;
import com.bravaza.mobilehub.launcher.rpc.TablesProductPersonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FindShareKeyInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.rpc.thread.ToastInterface;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.custom.ImageAdDialog;
import com.bravaza.mobilehub.launcher.ui.custom.ShareProDialog;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the launcher's plain (non-fragment) screens, the mPaaS BaseActivity counterpart of
 * TzbBaseFragmentActivity: theme and status bar, double-launch filter, font scale pinned to 1,
 * loading dialog, toasts, soft keyboard, title bar helpers, RPC helper cleanup, a way back to
 * HomeActivity when the screen was opened without one, the notices and popup ads AdModelUtils maps
 * to the screen (once per instance), and the share key read from the clipboard.
 */
public class TzbBaseActivity extends BaseActivity implements DialogLoadingInterface, ToastInterface {

    protected List<RPCHelper> rpcHelperList = new ArrayList<>();
    public DialogLoading mDialogLoading;
    // 是否改变状态栏颜色；子类须在 super.onCreate 之前修改
    protected boolean isChangeBar = true;

    private String mActivityJumpTag = "";
    private long mClickTime = 0;
    private boolean HasHomeActivity = false;
    private ImageAdDialog adDialog;
    private boolean isShowAd = false;
    private List<AdDao> noticeList = new ArrayList<>();
    private List<AdDao> adList = new ArrayList<>();
    private int adCount = 0;
    private int adIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BussUserUtils.init(MockLauncherApplicationAgent.getContext());
        UserUtils.init(MockLauncherApplicationAgent.getContext());
        //夜间模式
        if (ThemeUtils.isBlack()) {
            setTheme(getResources().getIdentifier("BlackApp", "style", getPackageName()));
        } else {
            setTheme(getResources().getIdentifier("WhiteBlueApp", "style", getPackageName()));
        }
        ActivityCollector.addActivity(this, this.getClass());
        new BehavorUtils().pageLoadBehavior(this.getClass().getName()).uploadAll();

        HasHomeActivity = ActivityCollector.isActivityExist(HomeActivity.class);
        if (isChangeBar) {
            if (ThemeUtils.isBlack()) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.black_color_181718)
                        .statusBarDarkFont(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorWhite)
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    /**
     * The title bar's back image and right texts call pageReturn(View), rightSet(View) and
     * rightSet2(View) of the screen, when the screen has them. A title helper or a screen that
     * sets its own click listener later replaces this one.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        bindTitleClicks(this);
    }

    /** Binds the title bar's back image and right texts of the activity's layout to its pageReturn, rightSet and rightSet2. */
    static void bindTitleClicks(Activity activity) {
        bindTitleClick(activity, R.id.img_back, "pageReturn");
        bindTitleClick(activity, R.id.tv_rightSet, "rightSet");
        bindTitleClick(activity, R.id.tv_rightSet2, "rightSet2");
    }

    private static void bindTitleClick(final Activity activity, int viewId, String methodName) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            return;
        }
        final Method method;
        try {
            method = activity.getClass().getMethod(methodName, View.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(activity, v);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not execute " + method.getName(), e);
                }
            }
        });
    }

    /**
     * Returns false when the same target (component class name, or else the action) was launched
     * less than 500 ms ago.
     */
    public boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String className;
        ComponentName component = intent.getComponent();
        if (component != null) {
            className = component.getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        } else {
            return true;
        }
        if (mActivityJumpTag.equals(className) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //判断之前是否开启直播
        if (ActivityCollector.isActivityExist(LiveActivity.class)) {
            if (!AppConstants.faceFlag) {
                FHLiveActivity.getInstance().backLiveActivity(this);
            }
            AppConstants.faceFlag = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowAd) {
            playAd();
            isShowAd = true;
        }
        if (adDialog != null) {
            adDialog.ReStart();
        }
        // The clipboard is read once the window is attached and focused.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ClipEvents(TzbBaseActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        EquityUtil.get().removeLegalRight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            for (RPCHelper rpcHelper : rpcHelperList) {
                if (rpcHelper != null) {
                    rpcHelper.cleanup();
                }
            }
            AppConstants.faceFlag = false;
            if (mDialogLoading != null) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
            ActivityCollector.removeActivity(this);
            if (adDialog != null) {
                adDialog.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!HasHomeActivity) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    public void pageReturn(View view) {
        if (!HasHomeActivity) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideInputWindow(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Runs the task on the mPaaS task scheduler's pool of the given type.
     */
    public void executeInThread(Runnable task, TaskScheduleService.ScheduleType type) {
        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        service.acquireExecutor(type).execute(task);
    }

    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int resId) {
        showDialogLoading(getString(resId));
    }

    @Override
    public void showDialogLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        showLoadingText(message);
    }

    /**
     * @param cancel 对话框是否能够消失
     */
    public void showDialogLoading(String message, boolean cancel) {
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        mDialogLoading.setCancelable(cancel);
        showLoadingText(message);
    }

    private void showLoadingText(String message) {
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    /**
     * 显示对话框，支持主文字和副文字
     */
    public void showDialogLoading(String message, String subMessage) {
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(subMessage)) {
            mDialogLoading.setMessageText(message, subMessage);
        }
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void hideDialogLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * Tints the bar with the given id (else title_bar, else include_title) for the theme.
     */
    private void tintTitleBar(int resId) {
        View titleView = findViewById(resId);
        if (titleView == null) {
            titleView = findViewById(R.id.title_bar);
        }
        if (titleView == null) {
            titleView = findViewById(R.id.include_title);
        }
        if (titleView != null) {
            if (ThemeUtils.isBlack()) {
                titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private ImageView initBack(boolean isShowBack) {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        imgBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageReturn(view);
            }
        });
        return imgBack;
    }

    public void setTitleStyle(String title, boolean isShowHome) {
        tintTitleBar(R.id.title_bar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        initBack(isShowHome);
    }

    public void setHaveRightTitle(String title, String right) {
        setHaveRightTitle(title, right, true);
    }

    public void setHaveRightTitle(String title, String right, boolean isShowBack) {
        tintTitleBar(R.id.title_bar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) findViewById(R.id.tv_rightSet);
        initBack(isShowBack);
        tvRTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvRTitle.setText(right);
    }

    public void setTitleStyleWhite(String title, int resId) {
        setTitleStyleWhite(title, resId, null);
    }

    /**
     * resId picks the bar to tint, with title_bar as the fallback. An empty or null right text
     * hides the right title.
     */
    public void setTitleStyleWhite(String title, int resId, String right) {
        tintTitleBar(resId);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) findViewById(R.id.tv_rightSet);
        initBack(true);
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.colorText));
        if (TextUtils.isEmpty(right)) {
            tvRTitle.setVisibility(View.GONE);
        } else {
            tvRTitle.setVisibility(View.VISIBLE);
            tvRTitle.setText(right);
            tvRTitle.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    /**
     * Title bar of the business screens, which keep their own white look whatever the theme: the
     * bar with the given id (else title_bar) holds the back image, the title and an optional
     * right text (hidden when null or empty). Back finishes the screen.
     */
    public void setTitleStyleWhiteNoTheme(String title, int resId, String right) {
        View titleView = findViewById(resId);
        if (titleView == null) {
            titleView = findViewById(R.id.title_bar);
        }
        if (titleView == null) {
            return;
        }
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) titleView.findViewById(R.id.tv_rightSet);
        ImageView imgBack = (ImageView) titleView.findViewById(R.id.img_back);

        titleView.setBackgroundColor(Color.WHITE);
        imgBack.setImageResource(R.drawable.back_b);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.colorText));
        if (TextUtils.isEmpty(right)) {
            tvRTitle.setVisibility(View.GONE);
        } else {
            tvRTitle.setVisibility(View.VISIBLE);
            tvRTitle.setText(right);
            tvRTitle.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    /**
     * A share key is the text between the first 【 and the first 】 on the clipboard. A key not
     * yet in the stored code is looked up, then the clipboard and the stored code are cleared.
     */
    public void ClipEvents(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return;
        }
        CharSequence clipText = clipData.getItemAt(0).coerceToText(context);
        String pasteText;
        if (clipText != null && (pasteText = clipText.toString()).contains("【") && pasteText.contains("】")) {
            int first = pasteText.indexOf("【") + 1;
            int second = pasteText.indexOf("】");
            if (second > first) {
                String keys = pasteText.substring(first, second);
                if (!TextUtils.isEmpty(keys) && !PreferencesService.getCode(context).contains(keys)) {
                    findShareKeyInfo(keys);
                    try {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                    } catch (Exception e) {
                    }
                    PreferencesService.saveCode(context, "");
                }
            }
        }
    }

    private void findShareKeyInfo(final String keyUrl) {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(TablesProductPersonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TablesProductPersonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TablesProductPersonClient clientClass) {
                        JSONObject object = new JSONObject();
                        object.put("keyUrl", keyUrl);
                        CommonRequest commonrequest = new CommonRequest();
                        commonrequest.params = object.toJSONString();
                        FindShareKeyInfoPostReq fsreq = new FindShareKeyInfoPostReq();
                        fsreq._requestBody = commonrequest;
                        return clientClass.findsharekeyinfoPost(fsreq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        FindShareKeyInfo findShareKeyInfo = JSON.parseObject(result.getString("data"), FindShareKeyInfo.class);
                        if (findShareKeyInfo != null) {
                            new ShareProDialog.Builder(TzbBaseActivity.this).create(findShareKeyInfo).show();
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject object) {
                        Toast.makeText(TzbBaseActivity.this, (String) object.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * The first tab mapped to this screen with notices plays them; without a new notice, the first
     * tab with popup ads plays those.
     */
    private void playAd() {
        noticeList.clear();
        adList.clear();
        String currentActivityName = this.getClass().getSimpleName();
        List<Integer> tabIdList = AdModelUtils.getMapByKey(currentActivityName);
        if (tabIdList == null || tabIdList.isEmpty()) {
            return;
        }
        int shownAd = 0;
        for (Integer key : tabIdList) {
            List<AdDao> list = AdModelUtils.noticeAdModel.get(key + "_3");
            if (list == null || list.isEmpty()) {
                continue;
            }
            noticeList = new ArrayList<>(list);
            if (!AdModelUtils.hasShowed(noticeList.get(0).autoId + "_3_" + currentActivityName)) {
                shownAd++;
                showNotice(noticeList.get(0), noticeList.size() > 1 ? noticeList.get(1) : null);
            }
            break;
        }
        if (shownAd == 0) {
            for (Integer key : tabIdList) {
                List<AdDao> list = AdModelUtils.alertAdModel.get(key + "_2");
                if (list == null || list.isEmpty()) {
                    continue;
                }
                adList = new ArrayList<>(list);
                adCount = adList.size();
                adIndex = 0;
                if (!AdModelUtils.hasShowed(adList.get(0).autoId + "_2_" + currentActivityName)) {
                    showAd(adList.get(0), adList.size() > 1 ? adList.get(1) : null);
                }
                break;
            }
        }
    }

    public void showNotice(String activityName) {
        showNotice(activityName, "");
    }

    /**
     * Plays the notices whose openActivityName contains the name and whose enableVersion equals
     * the version; without one, the popup ads for the same name and version.
     */
    public void showNotice(String activityName, String version) {
        List<AdDao> adModel = AdModelUtils.noticeAdModel.get(activityName + "_3");
        noticeList = new ArrayList<>();
        if (adModel != null) {
            for (AdDao ad : adModel) {
                if (ad.openActivityName.contains(activityName) && ad.enableVersion.equals(version)) {
                    noticeList.add(ad);
                }
            }
        }
        if (!noticeList.isEmpty()) {
            showNotice(noticeList.get(0), noticeList.size() > 1 ? noticeList.get(1) : null);
        } else {
            showAd(activityName, version);
        }
    }

    public void showAd(String activityName) {
        showAd(activityName, "");
    }

    /**
     * A route such as "/HomeActivity?x=1" becomes "HomeActivity" before the look-up.
     */
    public void showAd(String activityName, String version) {
        if (activityName.startsWith("/")) {
            activityName = activityName.replaceAll("/", "");
            if (activityName.contains("?")) {
                activityName = activityName.split("\\?")[0];
            }
        }
        List<AdDao> adModel = AdModelUtils.alertAdModel.get(activityName + "_2");
        adList = new ArrayList<>();
        if (adModel != null) {
            for (AdDao ad : adModel) {
                if (ad.openActivityName.contains(activityName) && ad.enableVersion.equals(version)) {
                    adList.add(ad);
                }
            }
        }
        if (!adList.isEmpty()) {
            showAd(adList.get(0), adList.size() > 1 ? adList.get(1) : null);
        }
    }

    private void nextNotice(AdDao adDao) {
        noticeList.remove(adDao);
        if (!noticeList.isEmpty()) {
            showNotice(noticeList.get(0), noticeList.size() > 1 ? noticeList.get(1) : null);
        } else {
            showAd(adDao.openActivityName, adDao.enableVersion);
        }
    }

    private void nextAd(AdDao adDao) {
        adList.remove(adDao);
        adIndex++;
        if (!adList.isEmpty()) {
            showAd(adList.get(0), adList.size() > 1 ? adList.get(1) : null);
        }
    }

    private void showNotice(final AdDao adDao, AdDao nextAdDao) {
        if (adDao == null || !adDao.hasDownload) {
            return;
        }
        if (AdModelUtils.hasShowed(adDao.autoId + "_3_" + this.getClass().getSimpleName())
                || !AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            nextNotice(adDao);
            return;
        }
        Uri imageUri = playableUri(adDao);
        if (imageUri == null) {
            return;
        }
        newAdDialog(adDao, nextAdDao);
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                nextNotice(adDao);
            }
        });
        adDialog.setImage(this, imageUri, adDao, isShowCountDown(adDao), adCount, adIndex);
        recordShow(adDao, adDao.autoId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
    }

    /**
     * The media type comes from the file extension: png/jpg image, gif, mp4 video; other files
     * are not shown.
     */
    private void showAd(final AdDao adDao, AdDao nextAdDao) {
        if (adDao == null || !adDao.hasDownload) {
            return;
        }
        if (AdModelUtils.hasShowed(adDao.autoId + "_2_" + this.getClass().getSimpleName())
                || !AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            nextAd(adDao);
            return;
        }
        Uri imageUri = playableUri(adDao);
        if (imageUri == null) {
            return;
        }
        String[] nameParts = adFileName(adDao).split("\\.");
        String ext = nameParts.length > 1 ? nameParts[nameParts.length - 1].toLowerCase(Locale.ROOT) : "";
        if (!ext.equals("png") && !ext.equals("jpg") && !ext.equals("gif") && !ext.equals("mp4")) {
            return;
        }
        newAdDialog(adDao, nextAdDao);
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                nextAd(adDao);
            }
        });
        if (ext.equals("gif")) {
            adDialog.setGif(this, imageUri, adDao, isShowCountDown(adDao), adCount, adIndex);
        } else if (ext.equals("mp4")) {
            adDialog.setVideo(this, imageUri, adDao, isShowCountDown(adDao), adCount, adIndex);
        } else {
            adDialog.setImage(this, imageUri, adDao, isShowCountDown(adDao), adCount, adIndex);
        }
        recordShow(adDao, adDao.autoId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
    }

    private void newAdDialog(AdDao adDao, AdDao nextAdDao) {
        if (adDialog != null) {
            adDialog.cancel();
        }
        adDialog = new ImageAdDialog(this, R.style.AdDialogStyle);
        adDialog.show();
        adDialog.setAdAutoId(adDao.autoId);
        adDialog.setNextAdAutoId(nextAdDao != null ? nextAdDao.autoId : -1);
    }

    private boolean isShowCountDown(AdDao adDao) {
        return TextUtils.isEmpty(adDao.isShowCountDown) || adDao.isShowCountDown.equalsIgnoreCase("true");
    }

    private void recordShow(AdDao adDao, String adKey) {
        AdShowRecordDao adRecord = new AdShowRecordDao();
        adRecord.adId = adDao.autoId;
        adRecord.showTime = System.currentTimeMillis();
        AdModelUtils.InsertAdRecordToDb(adRecord, adKey);
    }

    private String adFileName(AdDao adDao) {
        String[] adUrl = adDao.advertisementContent.replace("http://", "").split("/");
        return adUrl[adUrl.length - 1];
    }

    /**
     * The downloaded file of an ad that has been played fewer than openCount times in its
     * frequency period (0 day, 1 week from Sunday, 2 month, 3 year, 4 ever; any other value counts
     * nothing); else null.
     */
    private Uri playableUri(AdDao adDao) {
        long cdate = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.clear(Calendar.MINUTE);
        instance.clear(Calendar.SECOND);
        instance.clear(Calendar.MILLISECOND);
        long from;
        long to = cdate;
        switch (adDao.frequency) {
            case "0":
                from = instance.getTimeInMillis();
                break;
            case "1":
                instance.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                from = instance.getTimeInMillis();
                break;
            case "2":
                instance.set(Calendar.DATE, 1);
                from = instance.getTimeInMillis();
                break;
            case "3":
                instance.set(Calendar.DAY_OF_YEAR, 1);
                from = instance.getTimeInMillis();
                break;
            case "4":
                from = 0;
                break;
            default:
                from = 0;
                to = 0;
                break;
        }
        if (AdModelUtils.FindAdShowRecordToDao(adDao.autoId, from, to) >= Integer.parseInt(adDao.openCount)) {
            return null;
        }
        File noticePath = new File(getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId);
        File imageFile = new File(noticePath, adFileName(adDao));
        if (!imageFile.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "com.bravaza.mobilehub.reportprovider", imageFile);
        }
        return Uri.fromFile(imageFile);
    }
}

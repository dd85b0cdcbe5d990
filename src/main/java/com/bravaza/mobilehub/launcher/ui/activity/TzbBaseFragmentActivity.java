/*
 * Themes each screen, shows queued pop-up notices and ads, reacts to share keys copied to the
 * clipboard, and fills shared title bars, all from a base activity. onCreate applies the night or
 * light theme, registers the activity with ActivityCollector and records whether a HomeActivity
 * already exists. onResume then starts at most one ad chain per instance and posts a clipboard
 * scan that may send an RPC and open a share dialog. Ads flow from playAd into showNotice and
 * showAd, which share noticeList, adList, adIndex and the single adDialog, and move to the next
 * entry when one is skipped or its dialog is cancelled. Back navigation and the title bars start
 * HomeActivity first when none existed at creation.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements DialogLoadingInterface through the showDialogLoading and hideDialogLoading methods,
 * which keep at most one DialogLoading in mDialogLoading.
 */
public class TzbBaseFragmentActivity extends BaseFragmentActivity implements DialogLoadingInterface {

    /**
     * Each non-null helper in this list gets cleanup() in onDestroy.
     */
    protected List<RPCHelper> rpcHelperList = new ArrayList<>();
    public DialogLoading mDialogLoading;
    /**
     * Target class name or action of the last started intent, with mClickTime holding its uptime
     * in milliseconds; checkDoubleClick compares a new start against both.
     */
    private String mActivityJumpTag = "";
    private long mClickTime = 0;
    /**
     * At most one ad dialog exists at a time: showNotice and showAd cancel the previous one before
     * creating a new one, and onDestroy cancels it.
     */
    private ImageAdDialog adDialog;
    /**
     * Media kind of the last shown ad: 1 for images and notices, 2 for GIFs, 3 for videos.
     */
    private int adType = 0;
    /**
     * Set once playAd has been called, so later resumes of the same instance do not replay ads.
     */
    private boolean isShowAd = false;
    /**
     * Working queues of pending notices and alert ads; the head is shown, and it is removed when
     * it is skipped or its dialog is dismissed.
     */
    private List<AdDao> noticeList = new ArrayList();
    private List<AdDao> adList = new ArrayList();
    /**
     * adCount is the alert list size when playAd loads it, and adIndex counts the entries consumed
     * since; both go to the dialog with each ad.
     */
    private int adCount = 0;
    private int adIndex = 0;

    /**
     * Whether HomeActivity was registered when this activity was created; if not, leaving this
     * screen starts HomeActivity.
     */
    private boolean HasHomeActivity = false;
    /**
     * When true, onCreate sets up the immersive status bar; a subclass must clear it before
     * calling super.onCreate to keep its own bar.
     */
    protected boolean isChangeBar = true;

    /** The title bar's clicks, as TzbBaseActivity binds them. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        TzbBaseActivity.bindTitleClicks(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BussUserUtils.init(MockLauncherApplicationAgent.getContext());
        UserUtils.init(MockLauncherApplicationAgent.getContext());
        //夜间模式
        if (ThemeUtils.isBlack()) {
            //BlackApp 代表夜间模式
            int style = getResources().getIdentifier("BlackApp", "style", getPackageName());
            // The style is looked up by name at run time; setting it after super.onCreate but
            // before a subclass calls setContentView lets the inflated views take the theme.
            this.setTheme(style);
        } else {
            //WhiteBlueApp 代表白蓝模式
            int style = getResources().getIdentifier("WhiteBlueApp", "style", getPackageName());
            this.setTheme(style);
        }
        // This registration happens before the HomeActivity check below, so the collector already
        // includes this activity when that check runs.
        ActivityCollector.addActivity(this, this.getClass());
        BehavorUtils behavorUtils = new BehavorUtils();
        behavorUtils.pageLoadBehavior(this.getClass().getName()).uploadAll();

        // Captured once; pageReturn, the back-button listeners and onBackPressed all read this
        // value instead of asking the collector again.
        HasHomeActivity = ActivityCollector.isActivityExist(HomeActivity.class);
        if (isChangeBar) {
            //修改沉浸式状态栏
            if (ThemeUtils.isBlack()) {
                // The dark theme gets a dark status bar with light icons, and the light theme a
                // white bar with dark icons, matching the title-bar colours set by the title
                // methods.
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)       //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.black_color_181718)
                        .statusBarDarkFont(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)       //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.colorWhite)
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads play once per instance. A class whose simple name contains HomeActivity plays them
        // only while it is the top activity of the top running task, so a resume beneath another
        // screen leaves isShowAd false and retries on the next resume.
        if (!isShowAd) {
            if (this.getClass().getSimpleName().contains("HomeActivity")) {
                if (isActivityForeground(this, this.getClass().getSimpleName())) {
                    playAd();
                    isShowAd = true;
                }
            } else {
                playAd();
                isShowAd = true;
            }
        }

        // An ad dialog left open from an earlier visit is told to ReStart when the activity comes
        // back.
        if (adDialog != null) {
            adDialog.ReStart();
        }

        // Posting to the decor view defers the clipboard scan until the view queue runs after this
        // resume.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ClipEvents(TzbBaseFragmentActivity.this);
            }
        });
    }

    /**
     * Sends the key as {"keyUrl": key} in CommonRequest.params to findsharekeyinfoPost through
     * RPCHelper, with the loading dialog bound to this activity. On success the data field is
     * parsed into FindShareKeyInfo and, when that is not null, shown in a ShareProDialog; on error
     * the msg field is shown in a long toast.
     */
    private void findShareKeyInfo(String keyUrl){
        RPCHelper helper = RPCHelper.getInstance().addDialogLoading(this);
        helper.initClientClass(TablesProductPersonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TablesProductPersonClient>(){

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
                })

                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        FindShareKeyInfo findShareKeyInfo = JSON.parseObject(result.getString("data"), FindShareKeyInfo.class);
                        if(findShareKeyInfo != null){
                            new ShareProDialog.Builder(TzbBaseFragmentActivity.this)
                                    .create(findShareKeyInfo).show();
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject object) {
                        Toast.makeText(TzbBaseFragmentActivity.this,(String) object.get("msg"),Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Returns false only when the top activity of the most recent running task has a class name
     * not containing className. A null context, an empty className, an empty task list or any
     * exception all give true, so onResume then plays ads. getRunningTasks(1) limits the query to
     * one task.
     */
    public static boolean isActivityForeground(Context context, String className) {// className 某个界面名称
        if (context == null || TextUtils.isEmpty(className)) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (!cpn.getClassName().contains(className)) {
                    return false;
                }
            }

        } catch (Exception e) {
        }
        return true;
    }

    //档次页面显示的时候，开始开展页面弹窗广告
    private void playAd() {
        // Marks whether a notice chain was started; notices take precedence, and alert ads are
        // looked up only while this stays 0.
        int shownAd = 0;
        //首先判断，是否有系统通知广告，如果有新通知的话，就开始弹窗广告
        this.noticeList.clear();
        this.adList.clear();
        List<Integer> tabIdList;
        String currentActivityName = this.getClass().getSimpleName();

        // The tab ids tied to this screen's simple class name; none means this screen has no ads.
        tabIdList = AdModelUtils.getMapByKey(currentActivityName);
        if (tabIdList == null || tabIdList.isEmpty()) {
            return;
        }

        //只检查第一个非空的通知列表
        for (Integer key : tabIdList) {
            // Notices are keyed as tabId + "_3", so tab id 7 gives "7_3". Only the first tab id
            // with a non-empty list is used, even when the head of that list was already shown.
            List<AdDao> foundNotices = AdModelUtils.noticeAdModel.get(key + "_3");
            if (foundNotices == null || foundNotices.isEmpty()) {
                continue;
            }
            // Copying keeps the removals made during the chain out of the shared AdModelUtils
            // lists.
            noticeList = new ArrayList<>(foundNotices);

            // The shown check uses autoId, type 3 and the class name, as in "12_3_ShopActivity";
            // the second entry is passed so the dialog gets the next ad's id.
            if (!AdModelUtils.hasShowed(noticeList.get(0).autoId + "_3_" + currentActivityName)) {
                // The count rises whenever the head is unseen, even if showNotice then returns
                // without showing it, and in that case the alert ads below are not tried.
                shownAd++;
                if (noticeList.size() > 1) {
                    showNotice(noticeList.get(0), noticeList.get(1));
                } else {
                    showNotice(noticeList.get(0), null);
                }
            }
            break;
        }

        //如果没有通知广告，再去判断是否有弹窗广告
        if (shownAd == 0) {
            for (Integer key : tabIdList) {
                // Alert ads are keyed as tabId + "_2"; adCount and adIndex are reset here from
                // this list and passed to every dialog of the chain.
                List<AdDao> foundAds = AdModelUtils.alertAdModel.get(key + "_2");
                if (foundAds == null || foundAds.isEmpty()) {
                    continue;
                }
                adList = new ArrayList<>(foundAds);

                adCount = adList.size();
                adIndex = 0;

                if (!AdModelUtils.hasShowed(adList.get(0).autoId + "_2_" + currentActivityName)) {
                    shownAd++;
                    if (adList.size() > 1) {
                        showAd(adList.get(0), adList.get(1));
                    } else {
                        showAd(adList.get(0), null);
                    }
                }
                break;
            }
        }
    }


    /**
     * Reads only the first clipboard item, coerced to text, and takes the key between the first 【
     * and the first 】. For "abc【K12】def", first is 4 and second is 7, giving "K12". When 】 does
     * not come after 【, or the key is empty, nothing happens.
     */
    public void ClipEvents(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        final ClipData clipData = clipboardManager.getPrimaryClip();

        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                final CharSequence clipText = item.coerceToText(context);
                String pasteText;
                if (clipText != null && (pasteText = clipText.toString()).contains("【") && pasteText.contains("】")) {
                    int first = pasteText.indexOf("【") + 1;
                    int second = pasteText.indexOf("】");
                    if (second > first) {
                        //获取key
                        String keys = pasteText.substring(first, second);
                        // A key already contained in the string from PreferencesService.getCode is
                        // skipped. Otherwise the lookup RPC is sent, and the clipboard is emptied
                        // so the same key is not found again on the next resume.
                        if (!TextUtils.isEmpty(keys) && !PreferencesService.getCode(context).contains(keys)) {
                            //请求接口
                            findShareKeyInfo(keys);

                            //清理剪切板数据
                            clearClipboard(clipboardManager);
                            PreferencesService.saveCode(context, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when the same target (the component class name, or else the action) was
     * started 500 ms or less ago by uptime. The time is updated even on a blocked start, so taps
     * at 1000, 1300 and 1700 ms are all blocked after the first, since each is within 500 ms of
     * the one before. Intents with neither a component nor an action always pass and leave the
     * stored values untouched.
     */
    public boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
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

    /**
     * Replaces the primary clip with an empty plain-text clip and also clears it through setText;
     * any exception is swallowed.
     */
    public void clearClipboard(ClipboardManager clipboardManager) {
        if (clipboardManager != null) {
            try {
                ClipData clip = ClipData.newPlainText(null, null);
                clipboardManager.setPrimaryClip(clip);
                clipboardManager.setText(null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity ends in startActivityForResult, so every start from this activity
        // passes the double-click check, and fast repeated taps open one screen.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public Resources getResources() {
        // Pins fontScale at 1.0 so the system font-size setting does not scale this activity's
        // text. The configuration object is edited in place and pushed back through
        // updateConfiguration on each call that finds it changed.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Requires tv_title, tv_rightSet and img_back in the layout, since they are used without null
     * checks. The bar background comes from title_bar or, when that is absent, from include_title:
     * the dark colour in night mode, white otherwise. Unlike setTitleStyle, this sets no click
     * listener on the back image.
     */
    public void setHaveRightTitle(String title, String right) {
        View titleView = findViewById(R.id.title_bar);

        if (titleView != null) {
            if (ThemeUtils.isBlack()) {
                titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleView.setBackgroundColor(Color.WHITE);
            }
        } else {
            titleView = findViewById(R.id.include_title);
            if (titleView != null) {
                if (ThemeUtils.isBlack()) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) findViewById(R.id.tv_rightSet);

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        tvRTitle.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvRTitle.setText(right);
    }

    /**
     * Works like setHaveRightTitle but also shows a second right-hand text in tv_rightSet2, which
     * must exist too.
     */
    public void setHaveRightTitle2(String title, String right, String right2) {
        View titleView = findViewById(R.id.title_bar);

        if (titleView != null) {
            if (ThemeUtils.isBlack()) {
                titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleView.setBackgroundColor(Color.WHITE);
            }
        } else {
            titleView = findViewById(R.id.include_title);
            if (titleView != null) {
                if (ThemeUtils.isBlack()) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) findViewById(R.id.tv_rightSet);
        TextView tvRTitle2 = (TextView) findViewById(R.id.tv_rightSet2);

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        tvRTitle.setVisibility(View.VISIBLE);
        tvRTitle2.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvRTitle.setText(right);
        tvRTitle2.setText(right2);
    }

    /**
     * When no HomeActivity existed at creation, it is started before this screen finishes, so
     * HomeActivity is running afterwards.
     */
    public void pageReturn(View view) {
        if (!HasHomeActivity) {
            Intent startIntent = new Intent(this, HomeActivity.class);
            startActivity(startIntent);
        }
        finish();
    }

    /**
     * Colours the bar as setHaveRightTitle does and sets the title and the back icon. The back
     * image is visible only when isShowHome is true, but the click listener is set either way.
     */
    public void setTitleStyle(String title, final boolean isShowHome) {
        View titleView = findViewById(R.id.title_bar);

        if (titleView != null) {
            if (ThemeUtils.isBlack()) {
                titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleView.setBackgroundColor(Color.WHITE);
            }
        } else {
            titleView = findViewById(R.id.include_title);
            if (titleView != null) {
                if (ThemeUtils.isBlack()) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        tvTitle.setText(title);
        img_back.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        if (isShowHome) {
            img_back.setVisibility(View.VISIBLE);
        } else {
            img_back.setVisibility(View.GONE);
        }

        // 返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HasHomeActivity) {
                    Intent startIntent = new Intent(TzbBaseFragmentActivity.this, HomeActivity.class);
                    startActivity(startIntent);
                }
                finish();
            }
        });
    }

    /**
     * Delegates with no right-hand text, which hides tv_rightSet.
     */
    public void setTitleStyleWhite(String title, int resId) {
        setTitleStyleWhite(title, resId, null);
    }

    /**
     * Looks up the bar by the given resId and falls back to title_bar. The title and right texts
     * use colorText, and the back image is always visible. A null or empty right hides
     * tv_rightSet; otherwise tv_rightSet is shown with that text.
     */
    public void setTitleStyleWhite(String title, int resId, String right) {
        View titleView = findViewById(resId);

        if (titleView != null) {
            if (ThemeUtils.isBlack()) {
                titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleView.setBackgroundColor(Color.WHITE);
            }
        } else {
            titleView = findViewById(R.id.title_bar);
            if (titleView != null) {
                if (ThemeUtils.isBlack()) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRTitle = (TextView) findViewById(R.id.tv_rightSet);

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);

        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.colorText));

        img_back.setVisibility(View.VISIBLE);
        // 返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HasHomeActivity) {
                    Intent startIntent = new Intent(TzbBaseFragmentActivity.this, HomeActivity.class);
                    startActivity(startIntent);
                }
                finish();
            }
        });
        if (right == null || right.equals("")) {
            tvRTitle.setVisibility(View.GONE);

        } else {
            tvRTitle.setVisibility(View.VISIBLE);
            tvRTitle.setText(right);

            tvRTitle.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    @Override
    protected void onRestart() {
        // When a LiveActivity is still registered, FHLiveActivity.backLiveActivity is called
        // unless AppConstants.faceFlag is set. The flag is cleared in both cases, so it suppresses
        // only one such call.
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
    protected void onDestroy() {
        // All steps share one try block, so an exception in any step silently skips the steps
        // after it. faceFlag is a shared static and is cleared whenever any of these activities is
        // destroyed.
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EquityUtil.get().removeLegalRight(this);

    }


    /**
     * Delegates with an empty message, which shows the default loading text.
     */
    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    /**
     * Reuses the one DialogLoading and creates it on first use; an empty message falls back to
     * loading_default_message. The dialog is not shown while finishing or when already visible, so
     * repeated calls do not stack dialogs.
     */
    @Override
    public void showDialogLoading(String message) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!this.isFinishing() && !mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void showDialogLoading(int resId) {
        showDialogLoading(getString(resId));
    }

    /**
     * Passes false for bForever, with cancel deciding whether the dialog can be cancelled.
     */
    public void showDialogLoading(String message, boolean cancel) {
        showDialogLoading(message, false, cancel);
    }

    /**
     * Appending an empty string turns a null name into "null" instead of passing null on.
     */
    public void showAd(String activityName) {
        showAd(activityName + "", "");
    }

    /**
     * A name with a leading slash is treated as a path. "/promo?id=3" has every slash removed,
     * giving "promo?id=3", then the query dropped, giving "promo", so the key is "promo_2"; "/a/b"
     * becomes "ab". Only ads whose openActivityName contains that name and whose enableVersion
     * equals version are queued, and unlike playAd this does not reset adCount or adIndex.
     */
    public void showAd(String activityName, String version) {
        if (activityName.startsWith("/")) {
            activityName = activityName.replaceAll("/", "");
            if (activityName.contains("?")) {
                activityName = activityName.split("\\?")[0];
            }
        }

        String adTypeString = activityName + "_2";
        List<AdDao> adModel = AdModelUtils.alertAdModel.get(adTypeString);
        adList.clear();

        if (adModel != null && !adModel.isEmpty()) {
            for (AdDao _ad : adModel) {
                if (_ad.openActivityName.contains(activityName) && _ad.enableVersion.equals(version)) {
                    adList.add(_ad);
                }
            }
        }

        if (adList != null && !adList.isEmpty()) {
            if (adList.size() > 1) {
                showAd(adList.get(0), adList.get(1));
            } else {
                showAd(adList.get(0), null);
            }
        }
    }

    /**
     * Delegates with an empty version, so only notices whose enableVersion is empty match.
     */
    public void showNotice(String activityName) {
        showNotice(activityName, "");
    }

    /**
     * Queues notices keyed as activityName + "_3" that match the name and version, then starts the
     * chain with the first one. When none match, it falls through to the alert ads for the same
     * name and version. No slash stripping happens here.
     */
    public void showNotice(String activityName, String version) {
        String adTypeString = activityName + "_3";
        List<AdDao> adModel = AdModelUtils.noticeAdModel.get(adTypeString);
        noticeList.clear();

        if (adModel != null && !adModel.isEmpty()) {
            for (AdDao _ad : adModel) {
                if (_ad.openActivityName.contains(activityName) && _ad.enableVersion.equals(version)) {
                    noticeList.add(_ad);
                }
            }
        }

        if (noticeList != null && !noticeList.isEmpty()) {
            if (noticeList.size() > 1) {
                showNotice(noticeList.get(0), noticeList.get(1));
            } else {
                showNotice(noticeList.get(0), null);
            }
        } else {
            showAd(activityName, version);
        }
    }

    /**
     * bForever takes effect only when the dialog is created, and an existing dialog keeps the mode
     * it was built with; the cancelable flag is updated on every call.
     */
    public void showDialogLoading(String message, boolean bForever, boolean cancel) {

        if (this.isFinishing()) {
            return;
        }

        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this, bForever);
        }
        mDialogLoading.setCancelable(cancel);
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!this.isFinishing() && !mDialogLoading.isShowing())
            mDialogLoading.show();
    }

    /**
     * Dropping the reference after dismiss makes the next show build a new dialog. Nothing happens
     * while finishing, because onDestroy dismisses the dialog then.
     */
    @Override
    public void hideDialogLoading() {
        if (!this.isFinishing()) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
        }
    }

    /**
     * Calling getResources before super resets fontScale to 1.0 on this activity's resources
     * before the change is passed on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // update new fontScale
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows one notice and advances the noticeList chain. A notice already shown on this screen,
     * outside the app version range or out of date is removed, and the next head is tried. Once
     * the list is empty, the alert ads matching this notice's openActivityName and enableVersion
     * take over. A notice that is not downloaded, has reached its play count or has no local file
     * ends the chain without that fallback.
     */
    private void showNotice(AdDao adDao, final AdDao nextAdDao) {
        if (adDao == null || !adDao.hasDownload) {
            return;
        }

        //判断该广告是否已经播放过
        if (AdModelUtils.hasShowed(adDao.autoId + "_3_" + this.getClass().getSimpleName())) {
            noticeList.remove(adDao);
            if (!noticeList.isEmpty()) {
                if (noticeList.size() > 1) {
                    showNotice(noticeList.get(0), noticeList.get(1));
                } else {
                    showNotice(noticeList.get(0), null);
                }
            } else {
                showAd(adDao.openActivityName, adDao.enableVersion);
            }
            return;
        }

        //判断app版本是否在广告的版本范围之内，不在的话，就不播放该广告；判断广告有效期
        if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            noticeList.remove(adDao);
            if (!noticeList.isEmpty()) {
                if (noticeList.size() > 1) {
                    showNotice(noticeList.get(0), noticeList.get(1));
                } else {
                    showNotice(noticeList.get(0), null);
                }
            } else {
                showAd(adDao.openActivityName, adDao.enableVersion);
            }
            return;
        }

        // Play counts come from records between the start of the current period and this moment.
        long cdate = System.currentTimeMillis();

        //判断广告的最大播放次数，判断改广告在此之前播放的次数
        //frequency值为：按间隔时间查询统计：0（天），1（周），2（月），3（年）;4（总共）
        int currentPlayTimes = 0;
        // Period starts are computed on a fixed UTC+8 clock. With frequency "0", a check at 15:42
        // counts plays from 00:00:00.000 of that day.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        switch (adDao.frequency) {
            case "0":   //天
                Calendar instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                long dp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, dp, cdate);
                break;
            case "1":   //周
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                // The week start is the Sunday of the current week, as Calendar places it from the
                // default locale's first day of the week.
                instance.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                long wp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, wp, cdate);
                break;
            case "2":   //月
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                // Day 1 of the current month, at midnight.
                instance.set(Calendar.DATE, 1);
                long mp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, mp, cdate);
                break;
            case "3":   //年
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                instance.set(Calendar.DAY_OF_YEAR, 1);
                long yp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yp, cdate);
                break;
            case "4":   //总共
                // "4" counts every record from epoch 0 until now.
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, cdate);
                break;
            default:
                // An unknown frequency queries the range 0 to 0.
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                break;
        }
        //判断当前的播放次数
        if (currentPlayTimes >= Integer.parseInt(adDao.openCount)) {
            return;
        }

        String serverurl = adDao.advertisementContent;
        String[] adUrl = serverurl.replace("http://", "").split("/");
        String url = adUrl[adUrl.length - 1];
        url.split("\\.");
        File noticePath = new File(getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId);
        File imageFile = new File(noticePath, url);

        Uri imageUri = null;
        // From Android N on, a content URI from FileProvider under the reportprovider authority is
        // used; older versions use a file URI. With no file there is no URI, and nothing is shown.
        if (imageFile.exists()) {
            // 获取 contentUri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.bravaza.mobilehub.reportprovider", imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
        }
        if (imageUri == null) {
            return;
        }

        // The old dialog is cancelled before the new one replaces it, keeping a single ad dialog.
        if (adDialog != null) {
            adDialog.cancel();
            adDialog = null;
        }

        adDialog = new ImageAdDialog(this, R.style.AdDialogStyle);

        boolean isShowCountDown = true;
        if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
            isShowCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
        }

        final int nextAdId = nextAdDao != null ? nextAdDao.autoId : -1;

        adType = 1;

        // Notices are always shown as images, with adCount and adIndex as the alert path last left
        // them.
        adDialog.show();
        adDialog.setAdAutoId(adDao.autoId);
        adDialog.setNextAdAutoId(nextAdId);
        adDialog.setImage(this, imageUri, adDao, isShowCountDown, adCount, adIndex);
        // Cancelling the dialog removes this notice and moves on, ending with the alert ads once
        // the notice list is empty.
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                //播放下一条
                noticeList.remove(adDao);
                if (!noticeList.isEmpty()) {
                    if (noticeList.size() > 1) {
                        showNotice(noticeList.get(0), noticeList.get(1));
                    } else {
                        showNotice(noticeList.get(0), null);
                    }
                } else {
                    showAd(adDao.openActivityName, adDao.enableVersion);
                }
            }
        });

        //记录本次播放
        AdShowRecordDao adRecord = new AdShowRecordDao();
        // The play is recorded right after showing, under the key
        // autoId_advertisementType_className, so the next count check includes it.
        adRecord.adId = adDao.autoId;
        adRecord.showTime = System.currentTimeMillis();

        AdModelUtils.InsertAdRecordToDb(adRecord, adDao.autoId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
    }

    /**
     * Works like showNotice for alert ads, with two differences: when adList runs out the chain
     * just ends, and adIndex grows by one for each ad removed. The dialog's media kind is chosen
     * from the file extension.
     */
    public void showAd(AdDao adDao, final AdDao nextAdDao) {
        if (adDao == null || !adDao.hasDownload) {
            return;
        }

        //判断该广告是否已经播放过
        if (AdModelUtils.hasShowed(adDao.autoId + "_2_" + this.getClass().getSimpleName())) {
            adList.remove(adDao);
            adIndex++;
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAd(adList.get(0), adList.get(1));
                } else {
                    showAd(adList.get(0), null);
                }
            }
            return;
        }

        //判断app版本是否在广告的版本范围之内，不在的话，就不播放该广告；判断广告有效期
        if (!AdModelUtils.versionCheck(adDao.androidVersion, adDao.androidVersionEnd) || AdModelUtils.isOutOfDate(adDao)) {
            adList.remove(adDao);
            adIndex++;
            if (!adList.isEmpty()) {
                if (adList.size() > 1) {
                    showAd(adList.get(0), adList.get(1));
                } else {
                    showAd(adList.get(0), null);
                }
            }
            return;
        }

        long cdate = System.currentTimeMillis();

        //判断广告的最大播放次数，判断改广告在此之前播放的次数
        //frequency值为：按间隔时间查询统计：0（天），1（周），2（月），3（年）;4（总共）
        int currentPlayTimes = 0;
        // Uses the same UTC+8 period windows as showNotice.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        switch (adDao.frequency) {
            case "0":   //天
                Calendar instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                long dp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, dp, cdate);
                break;
            case "1":   //周
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                instance.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                long wp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, wp, cdate);
                break;
            case "2":   //月
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                instance.set(Calendar.DATE, 1);
                long mp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, mp, cdate);
                break;
            case "3":   //年
                instance = Calendar.getInstance(timeZone);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.clear(Calendar.MINUTE);
                instance.clear(Calendar.SECOND);
                instance.clear(Calendar.MILLISECOND);
                instance.set(Calendar.DAY_OF_YEAR, 1);
                long yp = instance.getTimeInMillis();
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, yp, cdate);
                break;
            case "4":   //总共
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, cdate);
                break;
            default:
                currentPlayTimes = AdModelUtils.FindAdShowRecordToDao(adDao.autoId, 0, 0);
                break;
        }
        //判断当前的播放次数
        if (currentPlayTimes >= Integer.parseInt(adDao.openCount)) {
            return;
        }

        String serverurl = adDao.advertisementContent;
        String[] adUrl = serverurl.replace("http://", "").split("/");
        String url = adUrl[adUrl.length - 1];
        // extension is the text after the last dot. "pic.png" gives "png", and a name with no
        // dot yields the whole name, which matches no media type below.
        String extension = url.substring(url.lastIndexOf('.') + 1);
        File noticePath = new File(getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adDao.autoId);
        File imageFile = new File(noticePath, url);

        Uri imageUri = null;
        if (imageFile.exists()) {
            // 获取 contentUri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.bravaza.mobilehub.reportprovider", imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
        }
        if (imageUri == null) {
            return;
        }

        if (adDialog != null) {
            adDialog.cancel();
            adDialog = null;
        }

        adDialog = new ImageAdDialog(this, R.style.AdDialogStyle);
        // The callback is set before any media branch, so dismissing an ad of any kind advances to
        // the next ad.
        adDialog.setOnDialogCancelCallback(new ImageAdDialog.OnDialogCancelCallback() {
            @Override
            public void doCancel() {
                //播放下一条
                adList.remove(adDao);
                adIndex++;
                if (!adList.isEmpty()) {
                    if (adList.size() > 1) {
                        showAd(adList.get(0), adList.get(1));
                    } else {
                        showAd(adList.get(0), null);
                    }
                }
            }
        });

        boolean isShowCountDown = true;
        if (!TextUtils.isEmpty(adDao.isShowCountDown)) {
            isShowCountDown = adDao.isShowCountDown.equalsIgnoreCase("true");
        }

        final int nextAdId = nextAdDao != null ? nextAdDao.autoId : -1;

        // Extensions are compared in lower case, so "PIC.JPG" plays as an image. png and jpg use
        // setImage, gif uses setGif and mp4 uses setVideo, and each branch records the play. Any
        // other extension shows and records nothing, though the previous dialog has already been
        // cancelled.
        switch (extension.toLowerCase(Locale.ROOT)) {
            case "png":
            case "jpg":
                adType = 1;
                adDialog.show();
                adDialog.setAdAutoId(adDao.autoId);
                adDialog.setNextAdAutoId(nextAdId);
                adDialog.setImage(this, imageUri, adDao, isShowCountDown, adCount, adIndex);

                AdShowRecordDao adRecord = new AdShowRecordDao();
                adRecord.adId = adDao.autoId;
                adRecord.showTime = System.currentTimeMillis();

                AdModelUtils.InsertAdRecordToDb(adRecord, adRecord.adId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
                break;
            case "gif":
                adType = 2;
                adDialog.show();
                adDialog.setAdAutoId(adDao.autoId);
                adDialog.setNextAdAutoId(nextAdId);
                adDialog.setGif(this, imageUri, adDao, isShowCountDown, adCount, adIndex);

                AdShowRecordDao adRecord2 = new AdShowRecordDao();
                adRecord2.adId = adDao.autoId;
                adRecord2.showTime = System.currentTimeMillis();
                AdModelUtils.InsertAdRecordToDb(adRecord2, adRecord2.adId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
                break;
            case "mp4":
                adType = 3;
                adDialog.show();
                adDialog.setAdAutoId(adDao.autoId);
                adDialog.setNextAdAutoId(nextAdId);
                adDialog.setVideo(this, imageUri, adDao, isShowCountDown, adCount, adIndex);

                AdShowRecordDao adRecord3 = new AdShowRecordDao();
                adRecord3.adId = adDao.autoId;
                adRecord3.showTime = System.currentTimeMillis();
                AdModelUtils.InsertAdRecordToDb(adRecord3, adRecord3.adId + "_" + adDao.advertisementType + "_" + this.getClass().getSimpleName());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started when none existed at creation.
        super.onBackPressed();
        if (!HasHomeActivity) {
            Intent startIntent = new Intent(this, HomeActivity.class);
            startActivity(startIntent);
        }
    }
}

/*
 * Base activity that subclasses extend for shared behaviour: it drops a repeated start of the same
 * target within 500 ms, applies the theme and status bar style in onCreate, pins the font scale to
 * 1, owns one lazily created loading dialog, and styles a common title bar. The loading-dialog
 * methods implement DialogLoadingInterface and showToast implements ToastInterface, so code
 * holding only those interfaces can drive this activity's UI. Each instance is registered with
 * ActivityCollector in onCreate and removed in onDestroy, which also dismisses a visible loading
 * dialog.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.ToastInterface;
import com.bravaza.mobilehub.enterprisebundle.ui.custom.DialogLoading;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class TzbBaseActivity extends BaseActivity implements DialogLoadingInterface, ToastInterface {

    // 避免重复点击，导致activity打开两次
    private String mActivityJumpTag = "";
    /**
     * Uptime of the last start attempt for mActivityJumpTag; both are overwritten on every attempt
     * that has a tag, whether or not it was blocked.
     */
    private long mClickTime = 0;

    /**
     * The tag is the target's class name, or else the Intent action. An Intent with neither is
     * always allowed and leaves the stored tag and time untouched. It returns false only for the
     * same tag within 500 ms of the previous attempt.
     */
    public boolean checekDoubleClick(Intent intent) {
        boolean jumpFlag = true;
        String tag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return jumpFlag;
        }

        // Example: a start at uptime 10000 followed by the same class at 10300 is blocked, since
        // 10000 >= 9800. A third tap at 10700 is also blocked, because the blocked attempt moved
        // mClickTime to 10300, so a run of taps under 500 ms apart stays blocked.
        if (mActivityJumpTag.equals(tag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            jumpFlag = false;
        }

        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return jumpFlag;
    }

    /**
     * In Activity, startActivity and the two-argument startActivityForResult both reach this
     * overload, so every start is filtered; a blocked start does nothing and yields no result
     * callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checekDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Created on first show and set to null after dismissal, so the next show builds a new dialog.
     */
    public DialogLoading mDialogLoading;
    private InputMethodManager imm;
    // 是否改变状态栏颜色
    protected boolean isChangeBar = true;

    /**
     * isChangeBar is read during this method, so a subclass must set it to false before calling
     * super.onCreate, for example in a field initializer, to skip the status bar styling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ThemeUtils receives the context before the theme checks below use it.
        ThemeUtils.getInstance().initContext(this);
        // The style is looked up by name at run time; getIdentifier returns 0 if no style of that
        // name exists in the package.
        setTheme(getResources().getIdentifier("WhiteBlueApp", "style", getPackageName()));
        ActivityCollector.addActivity(this, getClass());
        // Cached for showInputWindow and hideInputWindow, which therefore require onCreate to have
        // run.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 不用改变 StatusBar 的 Activity 不调用即可
        if (isChangeBar) {
            // Dark theme gets a dark bar with light icons; otherwise a white bar with dark icons.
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
     * Only delegates; the theme, bar and ActivityCollector setup happen only in the
     * single-argument onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog shown by an RPC from outliving its activity.
        hideDialogLoading();
        ActivityCollector.removeActivity(this);
    }

    public void showInputWindow(EditText editText) {
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideInputWindow(EditText editText) {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        // Any font scale other than 1, such as 1.15 from system settings, is written back as 1
        // into the live Configuration before the Resources are returned, and the check repeats on
        // every call.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;  //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void showDialogLoading() {
        // An empty message makes the overload below fall back to loading_default_message.
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(String message) {
        // isFinishing is checked on entry and again just before show.
        if (isFinishing()) return;
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!isFinishing()) {
            mDialogLoading.show();
        }
    }

    /**
     * 显示对话框，支持主文字和副文字
     *
     * @param message    主文字
     * @param subMessage 副文字
     */
    public void showDialogLoading(String message, String subMessage) {
        if (isFinishing()) return;
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        // Text changes only when both strings are non-empty; otherwise the dialog keeps the text
        // it already had.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(subMessage)) {
            mDialogLoading.setMessageText(message, subMessage);
        }
        if (!isFinishing()) {
            mDialogLoading.show();
        }
    }

    /**
     * @param isCancelable 对话框是否能够消失
     * @param message      显示的内容
     */
    public void showDialogLoading(String message, boolean isCancelable) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        // The cancelable flag stays on the dialog for later shows until it is dismissed and a new
        // one is created.
        mDialogLoading.setCancelable(isCancelable);
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        mDialogLoading.show();
    }


    @Override
    public void showDialogLoading(int stringResID) {
        showDialogLoading(getString(stringResID));
    }

    @Override
    public void hideDialogLoading() {
        try {
            // Only a showing dialog is dismissed and dropped; one that exists but is hidden is
            // kept for reuse. Any exception is ignored so onDestroy always goes on to
            // removeActivity.
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a View so it fits a click-handler signature; it only finishes the activity.
     */
    public void pageReturn(View view) {
        finish();
    }

    /**
     * 系统字体变化导致应用的字体也跟着变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources runs the font-scale reset before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setTitleStyle(String title, int title_bar) {
        // A null right text leaves the right-hand view hidden.
        setTitleStyle(title, title_bar, null);
    }

    public void setTitleStyle(String title, int title_bar, String rightText) {

        // The caller's id is tried first, then R.ViewIds.title_bar; if neither view exists, no
        // background is changed.
        View titleBar = findViewById(title_bar);
        if (titleBar != null) {
            if (ThemeUtils.isBlack()) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            } else {
                titleBar.setBackgroundColor(Color.WHITE);
            }
        } else {
            View title_include = findViewById(R.ViewIds.title_bar);
            if (title_include != null) {
                if (ThemeUtils.isBlack()) {
                    title_include.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
                } else {
                    title_include.setBackgroundColor(Color.WHITE);
                }
            }
        }

        // These three views are used without null checks, so any layout calling setTitleStyle must
        // contain them.
        TextView tvTitle = findViewById(R.ViewIds.tv_title);
        TextView tvRight = findViewById(R.ViewIds.tv_rightSet);
        ImageView imBack = findViewById(R.ViewIds.img_back);
        imBack.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        tvTitle.setText(title);
        tvTitle.setTextColor(ThemeUtils.getInstance().initContext(this).getColor33ToFF());
        imBack.setVisibility(View.VISIBLE);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown only for non-null, non-empty text; otherwise GONE, so it takes no space in the
        // bar.
        if (rightText != null && !rightText.equals("")) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
            tvRight.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        } else
            tvRight.setVisibility(View.GONE);

    }

}

/*
 * Runs the live session in an activity that can shrink into a picture-in-picture window. addFlot
 * enters the small window at a 1080:1920 ratio and clears the inherited returnStartActivity flag.
 * Leaving the small window posts a UiEvent, sets that flag and stops the screen. backLiveActivity
 * then reopens this activity from another one only while the flag is set.
 */
package com.altevan.phoneui;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;

import androidx.annotation.RequiresApi;

import com.altevan.bean.UiEvent;
import com.altevan.phoneui.floatt.FloatManager;

import org.greenrobot.eventbus.EventBus;

public class FHLivePipActivity extends FHLiveBaseActivity{

    private static FHLivePipActivity instance;

    private PictureInPictureParams.Builder mBuilder;

    /**
     * Hands out one static instance, created under a class lock on the first call while none is
     * stored.
     */
    public static FHLiveBaseActivity getInstance(){
        if(instance==null){
            synchronized (FHLivePipActivity.class){
                if(instance==null){
                    instance = new FHLivePipActivity();
                }
            }
        }
        return instance;
    }

    @Override
    protected void beforeInit() {
        // addFlot passes this inherited field to the float manager as the owner of the share view.
        activity = this;
    }

    /**
     * Builds an explicit intent for this activity, which backLiveActivity starts from the calling
     * activity.
     */
    public static Intent newInstance(Activity activity) {
        Intent intent = new Intent(activity, FHLivePipActivity.class);
        return intent;
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder stays null below API 26 or without the picture-in-picture feature, and
        // addFlot then skips the small window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // 检测设备是否支持画中画功能
            mBuilder = new PictureInPictureParams.Builder();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void closeLive(){
        // After the base close work, finishAndRemoveTask also removes the task from the recents
        // list on API 21 and up, while older levels only finish.
        super.closeLive();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public void backLiveActivity(Activity activity1) {
        // addFlot clears this flag and leaving the small window sets it, so no reopen happens
        // while the small window is on screen.
        if (returnStartActivity) {
            activity1.startActivity(newInstance(activity1));
        }
    }

    @Override
    public void applyScreenForTzb(Activity activity) {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // After the platform handling, each mode change, in or out, is posted on the default
        // EventBus as a UiEvent carrying the new mode.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        //画中画
        EventBus.getDefault().post(new UiEvent(isInPictureInPictureMode,true,"FHUIEvent_onPictureInPictureModeChanged"));
        // Only leaving the small window sets the reopen flag and stops the screen through the
        // shared manager.
        if (!isInPictureInPictureMode) {
            //活体小窗回跳标记
            returnStartActivity = true;
            AlteVanManager.getInstance().stopScreen();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void addFlot(String url) {
        super.addFlot(url);
        // Without a builder, picture-in-picture is unavailable, so the float view and window
        // switch are skipped, though the base call above has already run.
        if (mBuilder == null) {
            return;
        }
        //创建画面比例对象
        Rational aspectRatio = new Rational(1080, 1920);
        //设置画面比例
        mBuilder.setAspectRatio(aspectRatio).build();
        //进入小窗口回跳标记
        returnStartActivity = false;
        // The float share view is made before the switch, and the builder still holds the ratio
        // set above, so the final build carries it.
        FloatManager.getInstance().createFloatShareView(activity,url);
        //执行画中画设置
        enterPictureInPictureMode(mBuilder.build());
    }
}

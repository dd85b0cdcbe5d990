/*
 * Shows a full-screen splash ad as a still image, a GIF or a video, and then hands over to
 * HomeActivity. initView checks the ad record held in AdModelUtils.shineAdModel and its downloaded
 * local file, then picks a renderer from the file extension; any failed check goes straight to
 * HomeActivity through finishActivity. Each renderer starts a CountDownTimer that unlocks the
 * close button; for images and GIFs the timer also ends the ad, while a video ends when playback
 * completes or fails. Taps are routed by linkType to a web page, a module navigation or a plain
 * close. The flags canClose, isFinished and isHotspotOpened are shared by the timer callbacks, the
 * touch listeners and onPause/onResume.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.ui.custom.FullVideoView;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class HomeAdActivity extends TzbBaseFragmentActivity
{
    private RelativeLayout adArea;
    private ImageView adImage;
    private FullVideoView adVideo;
    private LinearLayout closeAd;
    private TextView showCountDownTime;

    /**
     * Pixel bounds of adImage inside adArea, read by a layout callback in setImage or setGif.
     * clickArea multiplies its fractional coordinates by these values, and a zero width or height
     * means the image has not been measured yet.
     */
    int imageLeft = 0;
    int imageTop = 0;
    int imageWidth = 0;
    int imageHeight = 0;
    /**
     * Stays false until the countdown reaches the pass time, or for video until the timer ends;
     * until then, taps on closeAd do nothing.
     */
    private boolean canClose = false;
    /**
     * Set first thing in finishActivity. A timer onFinish that fires later then does not start
     * HomeActivity a second time, and onResume does not restart the countdown.
     */
    private boolean isFinished = false;
    // Set by a hotspot's tap: onPause then stops the countdown while the page it opened is in
    // front, and onResume starts it again.
    private boolean isHotspotOpened = false;

    /**
     * Last playback position in milliseconds, sampled by MHandler; onResume seeks back to it. It
     * starts at 0, so the first onResume of a video seeks to the beginning.
     */
    private int currentPosition = 0;
    /**
     * Created by whichever renderer runs. finishActivity and onPause cancel it, and onResume
     * restarts it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Swallows Back on both key down and key up, so the ad cannot be dismissed that way. Leaving
     * takes the close button, the timer, a hotspot tap or the end of a video.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeBar = false;
        super.onCreate(savedInstanceState);
        setContentView( R.layout.dialog_image_ad);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        adArea = (RelativeLayout) findViewById( R.id.adArea);
        adImage = (ImageView) findViewById(R.id.adImage);
        adVideo = (FullVideoView) findViewById(R.id.adFullVideo);
        closeAd = (LinearLayout) findViewById(R.id.close_ad);
        // Overrides whatever layout params the XML gives adImage, so it fills adArea; the hotspot
        // math in clickArea uses the measured bounds that result.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) closeAd.getLayoutParams();
        // Layout margins are in pixels, so this offset is 160 px at every screen density.
        params3.topMargin = 160;
        closeAd.setLayoutParams(params3);
        showCountDownTime = (TextView) findViewById(R.id.showCountDownTime);
        // Taps before canClose is set are ignored. The listener stays attached, so the first tap
        // after the unlock closes the ad.
        closeAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (canClose) {
                    finishActivity();
                }
            }
        });
        initView();
    }

    /**
     * The order matters. isFinished is set first so pending timer and hotspot callbacks see it,
     * HomeActivity is started before finish() so there is a page to land on, and the timer is
     * cancelled so it cannot fire afterwards.
     */
    private void finishActivity(){
        isFinished = true;
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    /**
     * Each failed check ends with finishActivity and a return, so nothing is shown for a missing,
     * undownloaded, out-of-range or unsupported ad.
     */
    private void initView(){

        AdDao adModel = AdModelUtils.shineAdModel;
        if (adModel == null){
            finishActivity();
            return;
        }
        if (!adModel.hasDownload){
            finishActivity();
            return;
        }
        // A false result from versionCheck for the ad's version range skips the ad.
        boolean needPlay = AdModelUtils.versionCheck(adModel.androidVersion, adModel.androidVersionEnd);
        if (!needPlay){
            finishActivity();
            return;
        }

        long now = System.currentTimeMillis();
        // Both values are epoch milliseconds stored as strings; Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        long startTime = Long.parseLong(adModel.startDate_time);
        long endTime = Long.parseLong(adModel.expirartionDate_time);

        // The window includes startTime and excludes endTime. With start 1000 and end 2000,
        // now=1999 shows the ad and now=2000 skips it.
        if (startTime > now || now >= endTime) {
            finishActivity();
            return;
        }

        String simpleUrl = adModel.advertisementContent.replace("http://", "");
        String[] urlSplit = simpleUrl.split("/");
        String fileName = urlSplit[urlSplit.length - 1];
        // fileSplit[1] below is the text after the first dot, so "pic.png" gives "png". The added
        // dot and the -1 keep a fileSplit[1] for a name with no dot: it is "", an unknown type.
        String[] fileSplit = (fileName + ".").split("\\.", -1);
        // Expected download folder: <filesDir>/tzbAd/ad_<autoId>, holding the file under the name
        // taken from the URL.
        String localPath = this.getFilesDir().getAbsolutePath() + File.separator + "tzbAd" + File.separator + "ad_" + adModel.autoId;

        File file = new File(localPath, fileName);

        Uri fileUri = null;
        if (file.exists()) {
            // From Android N, a content URI comes from FileProvider. The authority string must
            // match a provider declared in the manifest, and getUriForFile throws
            // IllegalArgumentException for a file outside that provider's configured paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.bravaza.mobilehub.reportprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        }

        // fileUri is null only when the file is not present locally.
        if (fileUri == null){
            finishActivity();
            return;
        }
        // 显示关闭按钮
        boolean isShowCountDown = true;
        // A blank value keeps the default of true. Otherwise the value counts as true only if it
        // equals "true" ignoring case, so "false", "1" or "yes" all hide the close button.
        if (!TextUtils.isEmpty(adModel.isShowCountDown)) {
            isShowCountDown = adModel.isShowCountDown.equalsIgnoreCase("true");
        }
        // The extension test ignores case. Both configured second counts get +1: canPass "3"
        // becomes 4, and because the first tick arrives just under the timer length, the first
        // label shown is "3秒", matching the configured value. The video renderer receives only
        // canPass+1. Integer.parseInt throws on null or non-numeric text.
        if ("png".equalsIgnoreCase(fileSplit[1])){
            setImage(this, fileUri, isShowCountDown, adModel.clickArea,Integer.parseInt(adModel.canPass)+1, Integer.parseInt(adModel.canAutoClose)+1);
        }else if ("gif".equalsIgnoreCase(fileSplit[1])){
            setGif(this, fileUri, isShowCountDown, adModel.clickArea,Integer.parseInt(adModel.canPass)+1, Integer.parseInt(adModel.canAutoClose)+1);
        }else if ("mp4".equalsIgnoreCase(fileSplit[1])){
            setVideo(this, fileUri, isShowCountDown, adModel.clickArea,Integer.parseInt(adModel.canPass)+1);
        }else {
            // Any other extension, including "" for a name with no dot, skips the ad.
            finishActivity();
            return;
        }
    }


    /**
     * Renders an animated GIF into adImage, builds the hotspots once adImage has been laid out,
     * and runs the pass and auto-close countdown. Returns without doing anything if either view is
     * missing.
     */
    private void setGif(final Activity context, Uri fileUri, final boolean isShowCountDown, final String clickArea, int canPass, final int autoClose){
        if (adImage == null || adVideo == null) {
            return;
        }
        adImage.setVisibility(View.VISIBLE);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adVideo.setVisibility(View.GONE);

        // DiskCacheStrategy.SOURCE keeps the original file data in Glide's disk cache. Loading
        // straight into the ImageView lets Glide run the animation.
        Glide.with(context)
                .load(fileUri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(adImage);
        // Bounds are read in one layout callback and the hotspots are built in a later one; the
        // listener then removes itself, so clickArea runs only once.
        adImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageWidth == 0 || imageHeight == 0){
                    imageLeft = adImage.getLeft();
                    imageTop = adImage.getTop();
                    imageWidth = adImage.getMeasuredWidth();
                    imageHeight = adImage.getMeasuredHeight();
                }else {
                    clickArea(context,clickArea);
                    adImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // If the button is hidden here, onTick brings it back at the pass time only when
        // isShowCountDown is true. With it false, the ad ends only through the timer or a hotspot.
        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);

        // Runs autoClose * 1000 ms in total and ticks every second. onFinish goes to HomeActivity
        // unless finishActivity has already done so.
        countDownTimer = new CountDownTimer(autoClose * 1000, 1000) {
            public void onFinish() {
                if (!isFinished){
                    Intent intent = new Intent(HomeAdActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // Worked example with autoClose=6 and canPass=4. On the first tick millisUntilFinished
            // is just under 6000, so secondsLeft=5, currentSeconds=1 and "3秒" is shown. From
            // currentSeconds=4 onward the button becomes closable.
            public void onTick(long millisUntilFinished) {
                long secondsLeft = (millisUntilFinished / 1000);
                long currentSeconds = autoClose - secondsLeft;
                if (currentSeconds < canPass) {
                    long leftTimer = canPass - currentSeconds;
                    showCountDownTime.setText(leftTimer + "秒");
                } else {
                    if (isShowCountDown) {
                        closeAd.setVisibility(View.VISIBLE);
                    }
                    canClose = true;
                    showCountDownTime.setText("关闭");
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * Same flow as setGif, but for a still image: Glide hands the decoded drawable to a
     * SimpleTarget, which sets it on adImage.
     */
    private void setImage(final Activity context, Uri fileUri, final boolean isShowCountDown, final String clickArea, int canPass, final int autoClose){
        if (adImage == null || adVideo == null) {
            return;
        }
        adImage.setVisibility(View.VISIBLE);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adVideo.setVisibility(View.GONE);

        Glide.with(context).load(fileUri).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                adImage.setImageDrawable(resource);
            }
        });
        adImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageWidth == 0 || imageHeight == 0){
                    imageLeft = adImage.getLeft();
                    imageTop = adImage.getTop();
                    imageWidth = adImage.getMeasuredWidth();
                    imageHeight = adImage.getMeasuredHeight();
                }else {
                    clickArea(context,clickArea);
                    adImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);
        // Same timing as setGif. With autoClose 6 and canPass 4, the label reads 3秒, 2秒, 1秒, and
        // shows 关闭 from the fourth tick on.
        countDownTimer = new CountDownTimer(autoClose * 1000, 1000) {
            public void onFinish() {
                if (!isFinished){
                    Intent intent = new Intent(HomeAdActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            public void onTick(long millisUntilFinished) {
                long secondsLeft = (millisUntilFinished / 1000);
                long currentSeconds = autoClose - secondsLeft;
                if (currentSeconds < canPass) {
                    long leftTimer = canPass - currentSeconds;
                    showCountDownTime.setText(leftTimer + "秒");
                } else {
                    // Unlike setGif, this ignores isShowCountDown, so the button appears even when
                    // it is configured as hidden.
                    closeAd.setVisibility(View.VISIBLE);
                    canClose = true;
                    showCountDownTime.setText("关闭");
                }
            }
        };
        countDownTimer.start();

    }


    /**
     * Plays the video, with the whole view as the tap target. The parameter named autoClose
     * receives canPass+1 and only sets how long closing stays locked; the ad itself ends through
     * finishActivity when playback completes or fails.
     */
    private void setVideo(final Activity context, Uri fileUri, final boolean isShowCountDown, final String clickArea, int autoClose){
        if (adImage == null || adVideo == null) {
            return;
        }
        // Setup exceptions are only printed. The method then goes on to start the timer and
        // playback anyway.
        try {
            adImage.setVisibility(View.GONE);
            adVideo.setVisibility(View.VISIBLE);
            // The MediaController is attached but hidden, so no playback controls appear over the
            // ad.
            MediaController controller = new MediaController(context);
            controller.setMediaPlayer(adVideo);
            controller.setVisibility(View.GONE);
            adVideo.setMediaController(controller);
            adVideo.setVideoURI(fileUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the 500 ms position-sampling loop that onResume relies on.
        MHandler handler = new MHandler(context);
        handler.sendEmptyMessage(0);
        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);
        countDownTimer = new CountDownTimer(autoClose * 1000, 1000) {
            // The video keeps playing when the timer ends; this only unlocks closing and, if
            // allowed, shows the button.
            public void onFinish() {
                if (isShowCountDown) {
                    closeAd.setVisibility(View.VISIBLE);
                }
                canClose = true;
                showCountDownTime.setText("关闭");
            }

            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left. With a 4 s timer, the first tick is just under
                // 4000 ms and shows "3秒".
                long secondsLeft = (millisUntilFinished / 1000);
                showCountDownTime.setText(secondsLeft + "秒");
            }
        };
        countDownTimer.start();
        adVideo.start();
        // Any playback error ends the ad; returning true reports the error as handled.
        adVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishActivity();
                return true;
            }
        });


        // Video gets no hotspot views. Each entry with a linkType sets the video's single touch
        // listener, and setOnTouchListener replaces the previous one, so only the last such entry
        // takes effect, over the whole video. A null or empty array adds no listener.
        JSONArray jsonArray = JSON.parseArray(clickArea);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                final JSONObject clickObj = jsonArray.getJSONObject(i);
                final String linkType = clickObj.getString("linkType");
                if (TextUtils.isEmpty(linkType)) {
                    continue;
                }
                adVideo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // Only ACTION_DOWN acts, and returning false leaves the event unconsumed.
                        // Each branch calls finishActivity first, which starts HomeActivity, and
                        // then starts its target on top. An unknown linkType does nothing here.
                        if (action == MotionEvent.ACTION_DOWN) {
                            switch (linkType) {
                                case "1":
                                    finishActivity();
                                    String h5Url = clickObj.getString("url");
                                    RouterModel routerModel = RouterUtils.getInstance().getWeb(h5Url);
                                    Intent intent = new Intent(context, TransferActivity.class);
                                    intent.putExtra("RouterModel", routerModel);
                                    context.startActivity(intent);
                                    break;
                                case "2":
                                    finishActivity();

                                    break;
                                // actionType and url come from the entry. loginPermission is read
                                // from the JSON object stored as a string in "address", and stays
                                // null when that string is empty.
                                case "3": {
                                    finishActivity();
                                    String actionType = clickObj.getString("actionType");
                                    String address = clickObj.getString("address");
                                    String loginPermission = null;
                                    if (!TextUtils.isEmpty(address)) {
                                        JSONObject addObj = JSON.parseObject(address);
                                        loginPermission = addObj.getString("loginPermission");
                                    }
                                    String onclickUrl = clickObj.getString("url");
                                    HomeModel.ModuleBean homeBean = new HomeModel.ModuleBean();
                                    homeBean.actionType = actionType;
                                    homeBean.onclickUrl = onclickUrl;
                                    homeBean.loginPermission = loginPermission;
                                    homeBean.loginJump = true;
                                    NavigationUtils.navigationProcessing(context, homeBean);
                                    break;
                                }
                                // Like case "3", plus h5AppId, which is passed on as h5Id.
                                case "4": {
                                    finishActivity();
                                    String actionType = clickObj.getString("actionType");
                                    String address = clickObj.getString("address");
                                    String h5App = clickObj.getString("h5AppId");
                                    String loginPermission = null;
                                    if (!TextUtils.isEmpty(address)) {
                                        JSONObject addObj = JSON.parseObject(address);
                                        loginPermission = addObj.getString("loginPermission");
                                    }
                                    String onclickUrl = clickObj.getString("url");
                                    HomeModel.ModuleBean homeBean = new HomeModel.ModuleBean();
                                    homeBean.actionType = actionType;
                                    homeBean.onclickUrl = onclickUrl;
                                    homeBean.h5Id = h5App;
                                    homeBean.loginPermission = loginPermission;
                                    homeBean.loginJump = true;
                                    NavigationUtils.navigationProcessing(context, homeBean);
                                    break;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }

        // The normal end of playback closes the ad.
        adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishActivity();
            }
        });
    }

    /**
     * 热区生成、监听
     * @param context
     * @param clickArea
     */
    private void clickArea(final Activity context, String clickArea)
    {
        // Builds one transparent, touchable View per entry over the image. Coordinates are
        // fractions of the measured image: with bounds at (0, 0), size 1080 x 1920, and left1 0.1,
        // top1 0.5, left2 0.9, top2 0.6, the view sits at (108, 960) and measures 864 x 192 px.
        // The casts truncate toward zero.
        JSONArray jsonArray = JSON.parseArray(clickArea);
        if (jsonArray == null || jsonArray.isEmpty()){
            return;
        }

        final int size = jsonArray.size();
        for (int i = 0; i < size;i++){
            final JSONObject clickObj = jsonArray.getJSONObject(i);

            float top1 = clickObj.getFloatValue("top1");
            float left1 = clickObj.getFloatValue("left1");
            float top2 = clickObj.getFloatValue("top2");
            float left2 = clickObj.getFloatValue("left2");


            final String linkType = clickObj.getString("linkType");
            int left = (int)(imageLeft + imageWidth * left1);
            int top = (int)(imageTop + imageHeight * top1);
            int right = (int)(imageLeft + imageWidth * left2);
            int bottom = (int)(imageTop + imageHeight * top2);

            View view = new View(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Set on every tap, including the cases that finish, so onPause cancels
                        // the countdown whenever a hotspot is used.
                        isHotspotOpened = true;
                        // A missing linkType maps to "" and falls to default, which just closes
                        // the ad.
                        switch (linkType == null ? "" : linkType) {
                            case "1":{
                                // With a single hotspot the ad closes on navigation. With several,
                                // the ad stays open so the user can return to it, and its
                                // countdown waits until then (onPause, onResume).
                                if (size == 1){
                                    finishActivity();
                                }
                                String h5Url = clickObj.getString("url");
                                RouterModel routerModel = RouterUtils.getInstance().getWeb(h5Url);
                                Intent intent = new Intent(context, TransferActivity.class);
                                intent.putExtra("RouterModel",routerModel);
                                context.startActivity(intent);
                                break;
                            }
                            // Closes the ad without opening anything else, so the tap lands on
                            // HomeActivity.
                            case "2":
                                finishActivity();
                                break;
                            // With several hotspots the ad is not finished, so HomeActivity is not
                            // started and the target opens over the ad.
                            case "3": {
                                if (size == 1){
                                    finishActivity();
                                }
                                String actionType = clickObj.getString("actionType");
                                String address = clickObj.getString("address");
                                String loginPermission = null;
                                if (!TextUtils.isEmpty(address)) {
                                    JSONObject addObj = JSON.parseObject(address);
                                    loginPermission = addObj.getString("loginPermission");
                                }
                                String onclickUrl = clickObj.getString("url");
                                HomeModel.ModuleBean homeBean = new HomeModel.ModuleBean();
                                homeBean.actionType = actionType;
                                homeBean.onclickUrl = onclickUrl;
                                homeBean.loginPermission = loginPermission;
                                homeBean.loginJump = true;
                                NavigationUtils.navigationProcessing(context, homeBean);
                                break;
                            }

                            case "4":{
                                if (size == 1){
                                    finishActivity();
                                }
                                String actionType = clickObj.getString("actionType");
                                String address = clickObj.getString("address");
                                String h5App = clickObj.getString("h5AppId");
                                String loginPermission = null;
                                if (!TextUtils.isEmpty(address)) {
                                    JSONObject addObj = JSON.parseObject(address);
                                    loginPermission = addObj.getString("loginPermission");
                                }
                                String onclickUrl = clickObj.getString("url");
                                HomeModel.ModuleBean homeBean = new HomeModel.ModuleBean();
                                homeBean.actionType = actionType;
                                homeBean.onclickUrl = onclickUrl;
                                homeBean.h5Id = h5App;
                                homeBean.loginPermission = loginPermission;
                                homeBean.loginJump = true;
                                NavigationUtils.navigationProcessing(context, homeBean);
                                break;
                            }
                            default:
                                finishActivity();
                                break;
                        }

                    }
                    return false;
                }
            });
            // Inserted at child index 2 of adArea, so the hotspot draws beneath the children
            // already at index 2 and above. adArea must already hold at least two children, or
            // addView throws. Each new hotspot also goes in at 2, pushing the earlier ones up.
            adArea.addView(view,2);
        }
    }
    /**
     * When coming back to a video ad, playback resumes from the last sampled position instead of
     * restarting. Coming back from a hotspot's page starts the countdown again.
     */
    protected void onResume() {
        super.onResume();
        // CountDownTimer.start() restarts from the full length, so after a hotspot page the whole
        // autoClose seconds (canPass+1 for video) run again.
        if (isHotspotOpened && !isFinished) {
            isHotspotOpened = false;
            countDownTimer.start();
        }
        // This also runs on the first resume after onCreate, when currentPosition is still 0.
        if (adVideo != null && adVideo.getVisibility() == View.VISIBLE) {
            adVideo.seekTo(currentPosition);
            adVideo.start();
        }
    }

    /**
     * A page opened by a hotspot stops the countdown while it is in front, so that the countdown
     * does not start HomeActivity over it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Other pauses, such as leaving the app, do not stop the countdown.
        if (isHotspotOpened) {
            countDownTimer.cancel();
        }
    }

    /**
     * Every message re-posts itself after 500 ms until the activity is destroyed, so sampling
     * continues for as long as the activity lives.
     */
    private class MHandler extends Handler {
        /**
         * Holds the activity weakly. The loop stops re-posting once the activity has been
         * collected or destroyed.
         */
        WeakReference<Activity> weakReference;

        public MHandler(Activity context) {
            weakReference = new WeakReference<>(context);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            // The position is sampled only while playing, so a paused or finished video keeps its
            // last sampled value.
            if (i == 0 && adVideo != null && adVideo.isPlaying()) {
                currentPosition = adVideo.getCurrentPosition();
            }
            Activity activity = weakReference.get();
            if (activity != null && !activity.isDestroyed()) {
                sendEmptyMessageDelayed(0, 500);
            }
        }
    }

}

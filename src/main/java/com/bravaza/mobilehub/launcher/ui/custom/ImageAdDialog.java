/*
 * Shows one advertisement in a dialog as an image, animated GIF or video, with a skip countdown,
 * an auto-close countdown and tappable regions read from the ad record's JSON. Show methods
 * register the ad's pause state in the shared AppConstants.adShowInfoMap under adAutoId and start
 * a CountDownTimer that unlocks the close button and finally cancels the dialog. Tapping an image
 * region navigates, logs a behavior event and marks this ad and the next ad stopped; ReStart
 * resumes from the saved remaining time. Set both ad ids before a show method, and call the show
 * method after onCreate. Cancelling frees the next ad and stops the timers and the position
 * polling.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.lang.ref.WeakReference;

/**
 * Cleanup on cancel comes from a listener installed by the two-argument constructor or by
 * setOnDialogCancelCallback; the one-argument and three-argument constructors install none of
 * their own.
 */
public class ImageAdDialog extends Dialog {
    /**
     * Created only by setVideo, so it stays null for image and GIF ads, which is why the cancel
     * listener checks it before removing messages.
     */
    private MHandler handler;
    /**
     * Playback position in milliseconds, copied by MHandler every 500 ms while the video plays;
     * resumVideo seeks back to it.
     */
    private int currentPosition = 0;

    private VideoView adVideo;
    private ImageView adImage;
    private RelativeLayout adArea;
    private TextView showCountDownTime;
    private CountDownTimer countDownTimer;
    private LinearLayout closeAd;
    private OnDialogCancelCallback onDialogCancelCallback;

    /**
     * Only setVideo assigns this, and it assigns 3; image and GIF ads leave it at 0. The cancel
     * listener, muteVideo and resumeVolumeVideo touch the video only when it is 3.
     */
    private int showType = 0; // 3-视频

    /**
     * Turns true once the skip countdown has run out, and until then the close button's click does
     * nothing. Nothing sets it back to false, so a reused dialog keeps it.
     */
    private boolean canClose = false;

    public ImageAdDialog(Context context) {
        super(context);
        this.onDialogCancelCallback = null;
    }

    /**
     * Installs the cleanup run on every cancel: it stops the countdown, pauses a playing video,
     * drops the VideoView reference, stops the position poller and then forwards to the callback.
     * The callback field is read at cancel time, so one set later by setOnDialogCancelCallback is
     * still reached.
     */
    public ImageAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.onDialogCancelCallback = null;
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (showType == 3) {
                    adVideo.pause();
                }
                // After this, resumVideo, muteVideo and resumeVolumeVideo do nothing, and setImage
                // looks the VideoView up again if the dialog is shown once more.
                adVideo=null;
                if (handler != null) handler.removeMessages(0);
                if (onDialogCancelCallback != null) {
                    onDialogCancelCallback.doCancel();
                }
            }
        });

    }

    /**
     * Passes the listener straight to Dialog and installs no cleanup listener of its own.
     */
    protected ImageAdDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Image position and size in pixels within its parent, recorded on the first layout pass after
     * setImage or setGif; clickArea scales its fractional region coordinates against these.
     * imageHeight comes from the ext1 ratio when that ratio is positive, otherwise from the
     * measured height.
     */
    int imageLeft = 0;
    int imageTop = 0;
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * Parses area as a JSON array of regions whose top1/left1 and top2/left2 are fractions of the
     * image size, and adds one child view per region to adArea. A region with both ext3 and ext4
     * becomes a scrolling title-and-body text block; any other region becomes an invisible touch
     * target driven by linkType. Null or empty JSON adds nothing. It must run after the image
     * geometry fields hold real values, which the two-pass layout listener ensures.
     */
    private void clickArea(Activity activity, String area, AdDao adDao, int position, int index) {
        JSONArray jsonArray = JSON.parseArray(area);
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }
        int areaSize = jsonArray.size();
        for (int i = 0; i < areaSize; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            float top1 = jsonObject.getFloatValue("top1");
            float left1 = jsonObject.getFloatValue("left1");
            float top2 = jsonObject.getFloatValue("top2");
            float left2 = jsonObject.getFloatValue("left2");

            String linkType = jsonObject.getString("linkType");
            String ext3 = jsonObject.containsKey("ext3") ? jsonObject.getString("ext3") : "";
            String ext4 = jsonObject.containsKey("ext4") ? jsonObject.getString("ext4") : "";

            // For example, imageWidth 900, imageLeft 20, left1 0.1 and left2 0.5 give eleLeft 110
            // and eleRight 470, a region 360 px wide; with imageHeight 1200, imageTop 0, top1 0.2
            // and top2 0.4 it spans 240 to 480, so it is 240 px tall.
            int eleLeft = (int) (imageWidth * left1 + imageLeft);
            int eleTop = (int) (imageHeight * top1 + imageTop);
            int eleRight = (int) (imageWidth * left2 + imageLeft);
            int eleBottom = (int) (imageHeight * top2 + imageTop);

            if (!TextUtils.isEmpty(ext3) && !TextUtils.isEmpty(ext4)) {
                ScrollView scrollView = new ScrollView(activity);
                // Size is right minus left and bottom minus top, and the margins place the region
                // from the top-left corner of adArea.
                RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(eleRight - eleLeft, eleBottom - eleTop);
                relLp.leftMargin = eleLeft;
                relLp.topMargin = eleTop;
                scrollView.setLayoutParams(relLp);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(0, 0, 10, 0);

                TextView titleView = new TextView(activity);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleView.setTextSize(14);
                titleView.setTextColor(Color.BLACK);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleView.setPadding(0, 0, 20, 10);
                titleView.setLayoutParams(lp1);

                TextView bodyView = new TextView(activity);
                bodyView.setTextSize(12);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bodyView.setLayoutParams(lp2);
                bodyView.setTextColor(Color.BLACK);

                // Only the title gets the notice_title text appearance, spanning its whole length;
                // the body keeps the plain 12sp black style set above.
                SpannableString ss = new SpannableString(ext3);
                TextAppearanceSpan style = new TextAppearanceSpan(activity, R.style.notice_title);
                ss.setSpan(style, 0, ext3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(ss);
                bodyView.setText(ext4);

                linearLayout.addView(titleView);
                linearLayout.addView(bodyView);
                scrollView.addView(linearLayout);

                // Index 1 places the region after the first child of adArea in drawing order, so
                // it lies over that child. Each later region is also inserted at index 1, which
                // pushes the regions added earlier to higher indexes.
                adArea.addView(scrollView, 1);
            } else {
                View view = new View(activity);
                RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(eleRight - eleLeft, eleBottom - eleTop);
                relLp.leftMargin = eleLeft;
                relLp.topMargin = eleTop;
                view.setLayoutParams(relLp);
                // Both entries are looked up once, when the region is built, and captured by the
                // touch listener. The next ad's entry is created if missing, unless nextAdAutoId
                // is -1, so that a tap can mark it stopped.
                AppConstants.AdShowInfo adShowInfo = AppConstants.adShowInfoMap.get(adAutoId);
                AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
                if (nextAdAutoId != -1) {
                    if (nextAdShowInfo == null) {
                        nextAdShowInfo = new AppConstants.AdShowInfo();
                        AppConstants.adShowInfoMap.put(nextAdAutoId, nextAdShowInfo);
                    }
                }

                AppConstants.AdShowInfo finalNextAdShowInfo = nextAdShowInfo;
                view.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN acts. Returning false leaves the event unconsumed, so
                        // this view gets no further events of that gesture and the parent may
                        // offer the down event to views beneath.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The timer is only cancelled, not nulled, so auto-close cannot fire
                            // while the user is sent elsewhere; ReStart later builds a new timer
                            // from the saved remaining time.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // A null linkType maps to the default branch, which just closes the
                            // dialog. Types 1, 3 and 4 mark this ad and the next ad stopped,
                            // navigate, and upload a behavior record with the ad's id, name and
                            // target URL plus the position and index passed to the show method;
                            // type 2 closes the dialog.
                            switch (linkType == null ? "" : linkType) {
                                // Opens the web URL through TransferActivity, with isAdJump set in
                                // the intent.
                                case "1":
                                    String url1 = jsonObject.getString("url");
                                    RouterModel routerModel = RouterUtils.getInstance().getWeb(url1);
                                    Intent intent = new Intent(activity, TransferActivity.class);
                                    intent.putExtra("RouterModel", routerModel);
                                    intent.putExtra("isAdJump", true);

                                    // The stop flags are set before navigation, so a later ReStart
                                    // finds this ad paused with its remaining time.
                                    if (adShowInfo != null) {
                                        adShowInfo.isAdStop = true;
                                    }
                                    if (finalNextAdShowInfo != null) {
                                        finalNextAdShowInfo.isAdStop = true;
                                    }
                                    activity.startActivity(intent);

                                    DataInfo dataInfo = new DataInfo();
                                    dataInfo.setAdvertiseId("" + adDao.autoId);
                                    dataInfo.setTitle(adDao.advertisementName);
                                    dataInfo.setOnclickUrl(url1);
                                    dataInfo.setCusDataSource("");
                                    dataInfo.setMarketActivNo("");
                                    BehavorUtils behavorUtils = new BehavorUtils();
                                    behavorUtils.alertAdBehavior(dataInfo, "", position, index).uploadAll();
                                    break;
                                case "2":
                                    cancel();
                                    break;
                                case "3":
                                    // Builds a module record for the shared navigation helper.
                                    // loginPermission is read from the nested JSON string in
                                    // address and stays null when address is empty.
                                    String loginPermission1 = null;
                                    String actionType1 = jsonObject.getString("actionType");
                                    String address1 = jsonObject.getString("address");
                                    if (!TextUtils.isEmpty(address1)) {
                                        JSONObject object1 = JSON.parseObject(address1);
                                        loginPermission1 = object1.getString("loginPermission");
                                    }
                                    String onclickUrl1 = jsonObject.getString("url");
                                    HomeModel.ModuleBean moduleBean1 = new HomeModel.ModuleBean();
                                    moduleBean1.actionType = actionType1;
                                    moduleBean1.onclickUrl = onclickUrl1;
                                    moduleBean1.loginPermission = loginPermission1;
                                    moduleBean1.loginJump = true;

                                    if (adShowInfo != null) {
                                        adShowInfo.isAdStop = true;
                                    }
                                    if (finalNextAdShowInfo != null) {
                                        finalNextAdShowInfo.isAdStop = true;
                                    }
                                    NavigationUtils.navigationProcessing(activity, moduleBean1);

                                    DataInfo dataInfo1 = new DataInfo();
                                    dataInfo1.setAdvertiseId("" + adDao.autoId);
                                    dataInfo1.setTitle(adDao.advertisementName);
                                    dataInfo1.setOnclickUrl(onclickUrl1);
                                    dataInfo1.setCusDataSource("");
                                    dataInfo1.setMarketActivNo("");
                                    BehavorUtils behavorUtils1 = new BehavorUtils();
                                    behavorUtils1.alertAdBehavior(dataInfo1, "", position, index).uploadAll();
                                    break;
                                // Same as type 3, but h5AppId is also passed on as the module's
                                // h5Id.
                                case "4":
                                    String loginPermission = null;
                                    String actionType = jsonObject.getString("actionType");
                                    String address = jsonObject.getString("address");
                                    String h5AppId1 = jsonObject.getString("h5AppId");//对于H5内部页面 需求字段
                                    if (!TextUtils.isEmpty(address)) {
                                        JSONObject object = JSON.parseObject(address);
                                        loginPermission = object.getString("loginPermission");
                                    }
                                    String onclickUrl = jsonObject.getString("url");
                                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                    moduleBean.actionType = actionType;
                                    moduleBean.onclickUrl = onclickUrl;
                                    moduleBean.h5Id = h5AppId1;
                                    moduleBean.loginPermission = loginPermission;
                                    moduleBean.loginJump = true;

                                    if (adShowInfo != null) {
                                        adShowInfo.isAdStop = true;
                                    }
                                    if (finalNextAdShowInfo != null) {
                                        finalNextAdShowInfo.isAdStop = true;
                                    }
                                    NavigationUtils.navigationProcessing(activity, moduleBean);

                                    DataInfo dataInfo2 = new DataInfo();
                                    dataInfo2.setAdvertiseId("" + adDao.autoId);
                                    dataInfo2.setTitle(adDao.advertisementName);
                                    dataInfo2.setOnclickUrl(onclickUrl);
                                    dataInfo2.setCusDataSource("");
                                    dataInfo2.setMarketActivNo("");
                                    BehavorUtils behavorUtils2 = new BehavorUtils();
                                    behavorUtils2.alertAdBehavior(dataInfo2, "", position, index).uploadAll();
                                    break;
                                default:
                                    cancel();
                                    break;
                            }
                            // With a single region the dialog closes after any link type is
                            // handled; with several regions only type 2 and unknown types close
                            // it.
                            if (areaSize == 1) {
                                cancel();
                            }
                        }
                        return false;
                    }
                });
                adArea.addView(view, 1);
            }
        }
    }

    /**
     * Resumes an auto-close countdown that a click region stopped. It does nothing unless this ad
     * still has a map entry that is marked stopped and has unFinishTime above zero. In that case
     * it clears the stop flag and starts a new timer for the remaining milliseconds, counting the
     * skip time from the canPass value saved at the last tick. adAutoId must still name the ad on
     * screen.
     */
    public void ReStart() {

        AppConstants.AdShowInfo adShowInfo = AppConstants.adShowInfoMap.get(adAutoId);
        if (adShowInfo == null) {
            return;
        }
        if (adShowInfo.isAdStop) {
            long unFinishTime = adShowInfo.unFinishTime;
            if (unFinishTime > 0) {
                adShowInfo.isAdStop = false;
                int canPass = adShowInfo.canPass;
                long totalTime = unFinishTime;
                int finalCanPass = canPass;
                // A fresh timer replaces the field; a cancelled CountDownTimer is not restarted.
                countDownTimer = new CountDownTimer(unFinishTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Elapsed seconds are counted from the resumed duration, and finalCanPass
                        // is the skip time that was left at pause. For example, 7000 ms left with
                        // canPass 3: after 3 s, elapsedSeconds is 3 and closing is allowed.
                        long elapsedSeconds = totalTime / 1000 - millisUntilFinished / 1000;
                        // Saved on every tick, so a second stop and resume continues from this
                        // point.
                        adShowInfo.unFinishTime = millisUntilFinished;
                        if (elapsedSeconds < finalCanPass) {
                            showCountDownTime.setText((finalCanPass - elapsedSeconds) + "秒");
                            adShowInfo.canPass = (int) (finalCanPass - elapsedSeconds);
                        } else {
                            if (adShowInfo.isShowCountDown) {
                                closeAd.setVisibility(View.VISIBLE);
                            }
                            canClose = true;
                            adShowInfo.canPass = 0;
                            showCountDownTime.setText("关闭");
                            showCountDownTime.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The saved time and the entry are cleared first, so ReStart finds nothing
                        // to resume once the ad has run its course.
                        adShowInfo.unFinishTime = 0;
                        AppConstants.adShowInfoMap.remove(adAutoId);
                        if (nextAdAutoId > 0) {
                            AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
                            if (nextAdShowInfo != null) {
                                nextAdShowInfo.isAdStop = false;
                            }
                        }
                        // Inside the anonymous timer a bare cancel() resolves to
                        // CountDownTimer.cancel and stops this timer; the qualified call on the
                        // next line closes the dialog.
                        cancel();
                        ImageAdDialog.this.cancel();
                    }
                };
                countDownTimer.start();
            }
        }

    }

    /**
     * Every close path ends here. It drops this ad's pause entry and clears the next ad's stop
     * flag when nextAdAutoId is positive, so that ad can run. Only then does it let Dialog cancel,
     * which runs the installed cancel listener.
     */
    @Override
    public void cancel() {
        AppConstants.adShowInfoMap.remove(adAutoId);
        if (nextAdAutoId > 0) {
            AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
            if (nextAdShowInfo != null) {
                nextAdShowInfo.isAdStop = false;
            }
        }
        super.cancel();
    }

    /**
     * Acts only while a video ad is playing, and only by replacing the VideoView's prepared
     * listener, so zero volume is applied when the player next reports prepared rather than at
     * once. The replacement also drops the scale-to-fit listener set in onCreate.
     */
    public void muteVideo() {
        if (adVideo != null && showType == 3 && adVideo.isPlaying()) {
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 需要在onPrepared中设置静音
                    mp.setVolume(0, 0);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_ad);
        adArea = (RelativeLayout) findViewById(R.id.adArea);
        adImage = (ImageView) findViewById(R.id.adImage);
        adVideo = (VideoView) findViewById(R.id.adVideo);
        closeAd = (LinearLayout) findViewById(R.id.close_ad);
        showCountDownTime = (TextView) findViewById(R.id.showCountDownTime);
        setCancelable(false);
        adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //加缩小放大的样式
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the skip countdown ends are ignored. The timer is stopped before
                // closing, so its onFinish cannot cancel the dialog a second time.
                if (canClose) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    cancel();
                    if (nextAdAutoId > 0) {
                        AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
                        if (nextAdShowInfo != null) {
                            nextAdShowInfo.isAdStop = false;
                        }
                    }
                }
            }
        });
        isFirstResize = false;
    }

    /**
     * Restarts a visible video from the position MHandler last recorded; after a cancel adVideo is
     * null and this does nothing.
     */
    public void resumVideo() {
        if (adVideo != null && adVideo.getVisibility() == View.VISIBLE) {
            adVideo.seekTo(currentPosition);
            adVideo.start();
        }
    }

    /**
     * Mirror of muteVideo: full volume takes effect on the next prepared callback, and only if a
     * video ad is playing when this is called.
     */
    public void resumeVolumeVideo() {
        if (adVideo != null && showType == 3 && adVideo.isPlaying()) {
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 需要在onPrepared中恢复音量
                    mp.setVolume(1, 1);
                }
            });
        }
    }

    /**
     * Set true by the first show call that uses the windowed layout, so the window width is
     * computed once per onCreate.
     */
    private boolean isFirstResize = false;
    /**
     * Key into AppConstants.adShowInfoMap for this ad. setImage, setGif, ReStart, cancel and the
     * timers all read it, so it must be set before a show method.
     */
    private int adAutoId = 0;
    /**
     * Key of the ad queued after this one. cancel and the timers clear its stop flag only when it
     * is positive, while clickArea creates its entry unless it is -1.
     */
    private int nextAdAutoId = 0;

    public void setAdAutoId(int adAutoId) {
        this.adAutoId = adAutoId;
    }

    public void setNextAdAutoId(int nextAdAutoId) {
        this.nextAdAutoId = nextAdAutoId;
    }

    /**
     * Shows a still or animated picture that Glide loads straight into the ImageView, caching the
     * source data on disk. canPass and canAutoClose are parsed from the record with one second
     * added to each, and ext1 is read as a width-to-height ratio. If a parse fails, the values
     * after it stay 0, and an auto-close time of 0 gives a timer that finishes as soon as it
     * starts, closing the dialog.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void setGif(Activity activity, Uri gifPath, AdDao adDao, boolean isShowCountDown, int position, int index) {
        String clickArea = adDao.clickArea;
        String isAll = adDao.isAll;
        int canPass = 0;
        int canAutoClose = 0;
        float picProportion = 0;
        try {
            // For example, canPass "5" and canAutoClose "10" become 6 and 11, so the timer runs
            // for 11000 ms and the close button unlocks at the first tick with under 6000 ms left.
            canPass = Integer.parseInt(adDao.canPass) + 1;
            canAutoClose = Integer.parseInt(adDao.canAutoClose) + 1;
            picProportion = Float.parseFloat(adDao.ext1);
        } catch (Exception e) {

        }
        // A reused entry keeps the isAdStop flag from an earlier click; canPass, isShowCountDown
        // and unFinishTime are overwritten below.
        AppConstants.AdShowInfo adShowInfo = AppConstants.adShowInfoMap.get(adAutoId);
        if (adShowInfo == null) {
            adShowInfo = new AppConstants.AdShowInfo();
        }
        AppConstants.adShowInfoMap.put(adAutoId, adShowInfo);
        adShowInfo.canPass = canPass;
        adShowInfo.isShowCountDown = isShowCountDown;
        // The map entry is registered even when the views are missing; in that case no timer
        // starts.
        if (adImage == null || adVideo == null) {
            return;
        }

        adImage.setVisibility(View.VISIBLE);
        adImage.setScaleType(ImageView.ScaleType.FIT_START);
        adVideo.setVisibility(View.GONE);

        // Full-screen mode: the window fills the screen, the picture is cropped to fill it, and
        // the ext1 ratio is dropped so the measured height is used.
        if (!TextUtils.isEmpty(isAll) && "1".equals(isAll)) {
            picProportion = 0;
            Window window = getWindow();
            window.setLayout(-1, -1);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adImage.setLayoutParams(lp);
        } else {
            // Windowed mode sets the width in the window attributes to 90% of the display width,
            // so a 1080 px display gives 972. This happens only on the first such call after
            // onCreate.
            if (!isFirstResize) {
                isFirstResize = true;
                final Display display = getWindow().getWindowManager().getDefaultDisplay();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                Point point = new Point();
                display.getSize(point);
                lp.width = (int) (point.x * 0.9);

            }
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adImage.setLayoutParams(lp);
        }

        // Clears the previous bitmap so the old picture is not shown while Glide loads the new
        // one.
        adImage.setImageBitmap(null);

        Glide.with(activity)
                .load(gifPath)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(adImage);
        // A zero width tells the layout listener that its next pass is the first one, so it
        // records fresh geometry.
        imageWidth = 0;
        ViewTreeObserver vto2 = adImage.getViewTreeObserver();
        float finalPicProportion = picProportion;
        // Works in two passes. The first pass records position and size, for example a measured
        // width of 900 with ext1 0.75 gives imageHeight 1200. The second pass forces that height
        // onto the image, adds the click regions and removes the listener. The regions therefore
        // appear only after a second layout happens.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageWidth == 0) {
                    imageLeft = adImage.getLeft();
                    imageTop = adImage.getTop();
                    imageWidth = adImage.getMeasuredWidth();
                    if (finalPicProportion > 0) {
                        imageHeight = (int) (imageWidth / finalPicProportion);
                    } else {
                        imageHeight = adImage.getMeasuredHeight();
                    }
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    lp.height = imageHeight;
                    adImage.setLayoutParams(lp);
                    clickArea(activity, clickArea, adDao, position, index);
                    ViewTreeObserver obs = adImage.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                }
            }
        });
        // When isShowCountDown is false, the ticks never show closeAd either, so that ad ends only
        // by auto-close, a region tap or a cancel from the caller.
        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);
        long autoCloseMillis = canAutoClose * 1000;
        // The full duration is stored up front, so an ad that is already stopped has a complete
        // time for ReStart.
        adShowInfo.unFinishTime = autoCloseMillis;
        int finalCanAutoClose = canAutoClose;
        int finalCanPass = canPass;
        AppConstants.AdShowInfo finalAdShowInfo = adShowInfo;
        countDownTimer = new CountDownTimer(autoCloseMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds elapsed since start. For example, with 11000 ms total and 8000 ms left,
                // elapsedSeconds is 3. With finalCanPass 6 the label shows 3秒.
                long elapsedSeconds = finalCanAutoClose - millisUntilFinished / 1000;
                finalAdShowInfo.unFinishTime = millisUntilFinished;
                if (elapsedSeconds < finalCanPass) {
                    showCountDownTime.setText((finalCanPass - elapsedSeconds) + "秒");
                    finalAdShowInfo.canPass = (int) (finalCanPass - elapsedSeconds);
                } else {
                    if (isShowCountDown) {
                        closeAd.setVisibility(View.VISIBLE);
                    }
                    canClose = true;
                    finalAdShowInfo.canPass = 0;
                    showCountDownTime.setText("关闭");
                    showCountDownTime.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                finalAdShowInfo.unFinishTime = 0;
                AppConstants.adShowInfoMap.remove(adAutoId);
                if (nextAdAutoId > 0) {
                    AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
                    if (nextAdShowInfo != null) {
                        nextAdShowInfo.isAdStop = false;
                    }
                }
                cancel();
                ImageAdDialog.this.cancel();
            }
        };
        // If a click region stopped this ad earlier, the timer is built but not started, and
        // ReStart later runs a new one from unFinishTime.
        if (!finalAdShowInfo.isAdStop) {
            countDownTimer.start();
        } else {
            finalAdShowInfo.unFinishTime = autoCloseMillis;
        }
    }

    /**
     * Called from the cancel listener after the timer and the video poller have been stopped.
     */
    public interface OnDialogCancelCallback {
        void doCancel();
    }

    /**
     * Stores the callback and installs the same cleanup listener as the two-argument constructor,
     * replacing any listener set before. This is the only way dialogs built with the other
     * constructors get that cleanup.
     */
    public void setOnDialogCancelCallback(OnDialogCancelCallback onDialogCancelCallback) {
        this.onDialogCancelCallback = onDialogCancelCallback;
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (showType == 3) {
                    adVideo.pause();
                }
                adVideo=null;
                if (handler != null) handler.removeMessages(0);
                if (onDialogCancelCallback != null) {
                    onDialogCancelCallback.doCancel();
                }
            }
        });
    }

    /**
     * Same flow as setGif, but Glide delivers the picture to a target that sets the drawable when
     * it is ready. Missing ImageView or VideoView references are looked up again instead of
     * aborting, which restores adVideo after a cancel nulled it. FIT_XY and wrap-content height
     * are applied only on the first windowed call.
     */
    public void setImage(Activity activity, Uri imagePath, AdDao adDao, boolean isShowCountDown, int position, int index) {
        String clickArea = adDao.clickArea;
        String isAll = adDao.isAll;
        int canPass = 0;
        int canAutoClose = 0;
        float picProportion = 0;

        try {
            // For example, canPass "2" and canAutoClose "4" become 3 and 5: a 5000 ms timer whose
            // close button unlocks at the first tick with under 3000 ms left.
            canPass = Integer.parseInt(adDao.canPass) + 1;
            canAutoClose = Integer.parseInt(adDao.canAutoClose) + 1;
            picProportion = Float.parseFloat(adDao.ext1);
        } catch (Exception e) {

        }
        AppConstants.AdShowInfo adShowInfo = AppConstants.adShowInfoMap.get(adAutoId);
        if (adShowInfo == null) {
            adShowInfo = new AppConstants.AdShowInfo();
        }
        AppConstants.adShowInfoMap.put(adAutoId, adShowInfo);
        adShowInfo.canPass = canPass;
        adShowInfo.isShowCountDown = isShowCountDown;

        if (adImage == null) {
            adImage = (ImageView) findViewById(R.id.adImage);
        }
        if (adVideo == null) {
            adVideo = (VideoView) findViewById(R.id.adVideo);
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //加缩小放大的样式
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                }
            });
        }
        if (!TextUtils.isEmpty(isAll) && "1".equals(isAll)) {
            picProportion = 0;
            Window window = getWindow();
            window.setLayout(-1, -1);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adImage.setLayoutParams(lp);
        } else {
            if (!isFirstResize) {
                isFirstResize = true;
                final Display display = getWindow().getWindowManager().getDefaultDisplay();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                Point point = new Point();
                display.getSize(point);
                lp.width = (int) (point.x * 0.9);
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adImage.setLayoutParams(lp1);
            }
        }
        adImage.setVisibility(View.VISIBLE);
        adVideo.setVisibility(View.GONE);

        // Uses Glide's default caching, and unlike setGif it does not clear the old picture first,
        // so that picture stays until the new drawable arrives.
        Glide.with(activity).load(imagePath)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        adImage.setImageDrawable(resource);
                    }
                });

        imageWidth = 0;
        ViewTreeObserver vto2 = adImage.getViewTreeObserver();
        float finalPicProportion = picProportion;
        // Same two-pass listener as in setGif: measure first, then fix the height and add the
        // regions.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageWidth == 0) {
                    imageLeft = adImage.getLeft();
                    imageTop = adImage.getTop();
                    imageWidth = adImage.getMeasuredWidth();
                    if (finalPicProportion > 0) {
                        imageHeight = (int) (imageWidth / finalPicProportion);
                    } else {
                        imageHeight = adImage.getMeasuredHeight();
                    }
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    lp.height = imageHeight;
                    adImage.setLayoutParams(lp);
                    clickArea(activity, clickArea, adDao, position, index);
                    ViewTreeObserver obs = adImage.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                }
            }
        });
        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);

        long autoCloseMillis = canAutoClose * 1000;
        adShowInfo.unFinishTime = autoCloseMillis;
        int finalCanAutoClose = canAutoClose;
        int finalCanPass = canPass;
        AppConstants.AdShowInfo finalAdShowInfo = adShowInfo;
        countDownTimer = new CountDownTimer(autoCloseMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are subtracted from the total, so with 5 s in total and 2300
                // ms left, elapsedSeconds is 5 - 2 = 3.
                long elapsedSeconds = finalCanAutoClose - millisUntilFinished / 1000;
                finalAdShowInfo.unFinishTime = millisUntilFinished;
                if (elapsedSeconds < finalCanPass) {
                    showCountDownTime.setText((finalCanPass - elapsedSeconds) + "秒");
                    finalAdShowInfo.canPass = (int) (finalCanPass - elapsedSeconds);
                } else {
                    if (isShowCountDown) {
                        closeAd.setVisibility(View.VISIBLE);
                    }
                    canClose = true;
                    finalAdShowInfo.canPass = 0;
                    showCountDownTime.setText("关闭");
                    showCountDownTime.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                finalAdShowInfo.unFinishTime = 0;
                AppConstants.adShowInfoMap.remove(adAutoId);
                if (nextAdAutoId > 0) {
                    AppConstants.AdShowInfo nextAdShowInfo = AppConstants.adShowInfoMap.get(nextAdAutoId);
                    if (nextAdShowInfo != null) {
                        nextAdShowInfo.isAdStop = false;
                    }
                }
                // As in the other timers, the bare cancel() stops this timer and the qualified
                // call closes the dialog.
                cancel();
                ImageAdDialog.this.cancel();
            }
        };
        if (!finalAdShowInfo.isAdStop) {
            countDownTimer.start();
        } else {
            finalAdShowInfo.unFinishTime = autoCloseMillis;
        }
    }

    /**
     * Plays a video ad with a hidden media controller. Only the skip countdown runs, for canPass
     * seconds, and after it the close button unlocks; the dialog closes when the video completes
     * or when the user taps it. This method writes no entry to adShowInfoMap and ignores ext1 and
     * canAutoClose, and a failed canPass parse gives a timer that unlocks closing at once.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void setVideo(Activity activity, Uri videoPath, AdDao adDao, boolean isShowCountDown, int position, int index) {
        if (adImage == null || adVideo == null) {
            return;
        }
        String clickArea = adDao.clickArea;
        String isAll = adDao.isAll;
        int canPass = 0;
        try {
            canPass = Integer.parseInt(adDao.canPass) + 1;
        } catch (Exception e) {

        }

        adImage.setVisibility(View.GONE);
        adVideo.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(isAll) && "1".equals(isAll)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adVideo.setLayoutParams(lp);
        } else {
            if (!isFirstResize) {
                isFirstResize = true;
                final Display display = getWindow().getWindowManager().getDefaultDisplay();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                Point point = new Point();
                display.getSize(point);
                // 显示窗口宽度
                lp.width = (int) (point.x * 0.9);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adVideo.setLayoutParams(lp);
        }

        // The controller is attached but hidden, so no playback controls appear over the ad.
        MediaController mediaController = new MediaController(activity);
        mediaController.setMediaPlayer(adVideo);
        mediaController.setVisibility(View.GONE);
        adVideo.setMediaController(mediaController);
        adVideo.setVideoURI(videoPath);

        showType = 3;

        // Starts the 500 ms position poll that keeps currentPosition current for resumVideo; it
        // runs until the cancel listener removes its messages.
        handler = new MHandler(activity);
        handler.sendEmptyMessage(0);

        closeAd.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);
        countDownTimer = new CountDownTimer(canPass * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left, so 3999 ms left displays 3秒.
                showCountDownTime.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                if (isShowCountDown) {
                    closeAd.setVisibility(View.VISIBLE);
                }
                canClose = true;
                showCountDownTime.setText("关闭");
                showCountDownTime.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
        adVideo.start();

        // Video regions supply only link types and targets; their coordinates are not read, and
        // the whole video becomes the touch target.
        JSONArray jsonArray = JSON.parseArray(clickArea);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            int areaSize = jsonArray.size();
            for (int i = 0; i < areaSize; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String linkType = jsonObject.getString("linkType");

                // Each entry with a linkType replaces the previous touch listener, so only the
                // last such entry in the array takes effect.
                if (!TextUtils.isEmpty(linkType)) {
                    adVideo.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Any tap closes the dialog first and then handles the link type.
                            // Types 1, 3 and 4 report through bannerBehavior, no ad is marked
                            // stopped, and type 1 sends no isAdJump extra.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                cancel();
                                switch (linkType) {
                                    case "1":
                                        String url1 = jsonObject.getString("url");
                                        RouterModel routerModel = RouterUtils.getInstance().getWeb(url1);
                                        Intent intent = new Intent(activity, TransferActivity.class);
                                        intent.putExtra("RouterModel", routerModel);
                                        activity.startActivity(intent);
                                        DataInfo dataInfo = new DataInfo();
                                        dataInfo.setAdvertiseId("" + adDao.autoId);
                                        dataInfo.setTitle(adDao.advertisementName);
                                        dataInfo.setOnclickUrl(url1);
                                        dataInfo.setCusDataSource("");
                                        dataInfo.setMarketActivNo("");
                                        BehavorUtils behavorUtils = new BehavorUtils();
                                        behavorUtils.bannerBehavior(dataInfo, "", position, index).uploadAll();
                                        break;
                                    case "2":
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        cancel();
                                        break;
                                    case "3":
                                        String loginPermission1 = null;
                                        String actionType1 = jsonObject.getString("actionType");
                                        String address1 = jsonObject.getString("address");
                                        if (!TextUtils.isEmpty(address1)) {
                                            JSONObject object1 = JSON.parseObject(address1);
                                            loginPermission1 = object1.getString("loginPermission");
                                        }
                                        String onclickUrl1 = jsonObject.getString("url");

                                        HomeModel.ModuleBean moduleBean1 = new HomeModel.ModuleBean();
                                        moduleBean1.actionType = actionType1;
                                        moduleBean1.onclickUrl = onclickUrl1;
                                        moduleBean1.loginPermission = loginPermission1;
                                        moduleBean1.loginJump = true;
                                        NavigationUtils.navigationProcessing(activity, moduleBean1);

                                        DataInfo dataInfo1 = new DataInfo();
                                        dataInfo1.setAdvertiseId("" + adDao.autoId);
                                        dataInfo1.setTitle(adDao.advertisementName);
                                        dataInfo1.setOnclickUrl(onclickUrl1);
                                        dataInfo1.setCusDataSource("");
                                        dataInfo1.setMarketActivNo("");
                                        BehavorUtils behavorUtils1 = new BehavorUtils();
                                        behavorUtils1.bannerBehavior(dataInfo1, "", position, index).uploadAll();
                                        break;
                                    case "4":
                                        String loginPermission = null;
                                        String actionType = jsonObject.getString("actionType");
                                        String address = jsonObject.getString("address");
                                        String h5AppId1 = jsonObject.getString("h5AppId");//对于H5内部页面 需求字段
                                        if (!TextUtils.isEmpty(address)) {
                                            JSONObject object = JSON.parseObject(address);
                                            loginPermission = object.getString("loginPermission");
                                        }
                                        String onclickUrl = jsonObject.getString("url");

                                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                        moduleBean.actionType = actionType;
                                        moduleBean.onclickUrl = onclickUrl;
                                        moduleBean.h5Id = h5AppId1;
                                        moduleBean.loginPermission = loginPermission;
                                        moduleBean.loginJump = true;
                                        NavigationUtils.navigationProcessing(activity, moduleBean);

                                        DataInfo dataInfo2 = new DataInfo();
                                        dataInfo2.setAdvertiseId("" + adDao.autoId);
                                        dataInfo2.setTitle(adDao.advertisementName);
                                        dataInfo2.setOnclickUrl(onclickUrl);
                                        dataInfo2.setCusDataSource("");
                                        dataInfo2.setMarketActivNo("");
                                        BehavorUtils behavorUtils2 = new BehavorUtils();
                                        behavorUtils2.bannerBehavior(dataInfo2, "", position, index).uploadAll();
                                        break;
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        }
        // Reaching the end of the video closes the dialog even if the skip countdown is still
        // running.
        adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                cancel();
            }
        });
    }

    /**
     * Re-posts message 0 to itself every 500 ms, whatever message it handles, and copies the video
     * position into currentPosition while the video is playing. The loop stops only when the
     * cancel listener removes message 0.
     */
    private class MHandler extends Handler {
        WeakReference<Activity> weakReference;

        public MHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // adVideo is nulled on cancel, so this check stops a message that is still queued
                // from touching the released view.
                if (adVideo != null && adVideo.isPlaying()) {
                    currentPosition = adVideo.getCurrentPosition();
                }
            }
            sendEmptyMessageDelayed(0, 500);
        }

    }
}

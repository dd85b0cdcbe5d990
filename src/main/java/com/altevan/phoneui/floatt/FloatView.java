/*
 * Shows a small floating window over other apps that holds either a video surface or an audio
 * icon, lets the user drag it, and reports a short tap. The constructor inflates the layout,
 * registers with EventBus, picks the video or audio view, and adds itself to the WindowManager
 * near the top-right corner. Touch events on the inner view move the window by rewriting its
 * WindowManager layout params. A short tap while the type is "float_min" posts a UiEvent. An
 * EventBus handler switches between video and audio when a video-type update arrives, and
 * release() ends that subscription.
 */
package com.altevan.phoneui.floatt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altevan.FHResource;
import com.altevan.bank.FHSurfaceView;
import com.altevan.bean.UiEvent;
import com.altevan.phoneui.FHUIConstants;
import com.altevan.phoneui.AlteVanManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ClickableViewAccessibility")
public class FloatView extends RelativeLayout {
    private WindowManager windowManager;
    private View view = null;
    /**
     * Last raw screen position of the pointer, set on move and on release; later presses measure
     * from it.
     */
    private float x, y;
    /**
     * Offset of the finger from the window's top-left corner, so the window keeps the same grip
     * while it is dragged.
     */
    private float startx, starty;
    /**
     * Raw position at the press, compared on release to tell a tap from a drag.
     */
    private float sx, sy;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private FHSurfaceView render_float;
    /**
     * A tap posts the click event only when this equals "float_min"; it is set through setType.
     */
    private String type;
    /**
     * False until the first press, which has no earlier pointer position and so measures the
     * offset against layoutParams instead.
     */
    boolean isinit = false;
    private ImageView iv_float;

    public FloatView(Activity activity) {
        super(activity);
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(activity).inflate(FHResource.getInstance().getId(activity, "layout",
                "fh_float_video"), this);
        view = findViewById(FHResource.getInstance().getId(activity, "id",
                "rl_float_video"));
        render_float = (FHSurfaceView) findViewById(FHResource.getInstance().getId(activity, "id",
                "render_float"));
        iv_float = findViewById(FHResource.getInstance().getId(activity, "id", "iv_float"));

        // Same choice as setVideo makes, but without handing the surface to AlteVanManager.
        if (FHUIConstants.isCusIsAudio()) {
          render_float.setVisibility(View.GONE);
          iv_float.setVisibility(View.VISIBLE);
        } else {
            render_float.setVisibility(View.VISIBLE);
            iv_float.setVisibility(View.GONE);
        }
        // Must follow the inflation above, because it reads the inflated view's width and adds
        // this view to the window at once.
        initLayoutParams();
        initEvent();
    }

    private void initEvent() {
        // Consumes long presses so they trigger nothing else.
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    //手指按下的时候，记录按下的坐标，并更新拖动起点偏移
                    case MotionEvent.ACTION_DOWN:
                        if (!isinit) {
                            // First press: startx starts at 0, so with the window at x=500 and the
                            // finger at 520 it becomes 20.
                            startx = startx + (event.getRawX() - layoutParams.x);
                            starty = starty + (event.getRawY() - layoutParams.y);
                            isinit = true;
                        } else {
                            // Later presses shift the stored offset by the gap from the last
                            // pointer position: after a drag that ends at 600 the window sits at
                            // 580, and a new press at 610 gives 20 + 10 = 30, which equals 610 -
                            // 580.
                            startx = startx + (event.getRawX() - x);
                            starty = starty + (event.getRawY() - y);
                        }
                        sx = event.getRawX();
                        sy = event.getRawY();
                        break;
                    //手指移动的时候，把当前的坐标赋值给x,y
                    case MotionEvent.ACTION_MOVE:
                        x = event.getRawX();
                        y = event.getRawY();
                        // 手指拖动悬浮球
                        updateViewXY();
                        break;
                    //手指移开的时候，移动距离都小于30就算点击事件
                    case MotionEvent.ACTION_UP:
                        x = event.getRawX();
                        y = event.getRawY();
                        // Testing both signed differences on each axis means a tap needs |dx| < 30
                        // and |dy| < 30 after truncation to int; a 40-pixel drag to the right
                        // fails the first test.
                        if ((int) (x - sx) < 30 && ((int) (y - sy) < 30) && ((int) (sx - x) < 30) && ((int) (sy - y) < 30) && !TextUtils.isEmpty(type
                        ) && type.equals("float_min")) {
                            EventBus.getDefault().post(new UiEvent("", true, "FHUIEvent_onClickFloat"));
                        }
                        break;
                }
                // Consuming every event keeps the whole down-move-up sequence coming to this
                // listener.
                return true;
            }
        });
    }

    private void initLayoutParams() {
        Display display = windowManager.getDefaultDisplay();
        int DISPLAY_WIGHT = display.getWidth();
        int DISPLAY_HEIGHT = display.getHeight();
        // From Android 8.0 (API 26) on, windows drawn over other apps must use
        // TYPE_APPLICATION_OVERLAY; older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.flags = 0x00000008 | 0x00000020;
        // With START|TOP gravity, x and y are measured from the screen's top-left corner, so the
        // start position is the screen width minus the view width at y=0.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        //初始位置设置为屏幕对应的坐标（右上角）
        //你可以在这里初始悬浮球的位置
        layoutParams.x = DISPLAY_WIGHT - view.getLayoutParams().width;
        layoutParams.y = 0;
        //设置宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置 透明度
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The view is added while it is constructed; nothing in this class removes it.
        windowManager.addView(this, layoutParams);
    }

    private void updateViewXY() {
        //设置坐标
        //窗口的左上角已{0,0}开始
        layoutParams.x = (int) (x - startx);
        layoutParams.y = (int) (y - starty);
        // Applies the new position at once, so the window follows each move event.
        windowManager.updateViewLayout(this, layoutParams);
    }

    public FHSurfaceView getSurface() {
        if (render_float != null) {
            return render_float;
        }
        return null;
    }

    // 在主线程接收 UiEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(UiEvent event) {
        if (event != null) {
            // Matched by suffix, so any type ending in this name triggers the switch; the audio
            // flag is read when the event arrives.
            if (event.getType().endsWith("INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE")) {
                // 更新视频类型
                setVideo(!FHUIConstants.isCusIsAudio());
            }
        }
    }

    public void release() {
        // Only ends the EventBus subscription; the window added in the constructor stays.
        EventBus.getDefault().unregister(this);
    }

    public void setType(String videoType) {
        // Affects only whether a tap is reported, not which view is shown.
        type = videoType;
    }

    /**
     * Only the video branch hands the surface to AlteVanManager. Switching to audio just swaps
     * which view is visible.
     */
    public void setVideo(boolean isVideo) {
        if (isVideo) {
            AlteVanManager.getInstance().changeSurface(render_float);
            render_float.setVisibility(VISIBLE);
            iv_float.setVisibility(GONE);
        } else {
            render_float.setVisibility(GONE);
            iv_float.setVisibility(VISIBLE);
        }
    }
}

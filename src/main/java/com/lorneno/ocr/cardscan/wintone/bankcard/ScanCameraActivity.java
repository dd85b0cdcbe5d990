/*
 * Full-screen camera screen for bank card scanning. onCreate fixes or tracks orientation according
 * to CoreSetup.rotateScreenType. The views are built only once all three permissions are granted,
 * in onResume or in onRequestPermissionsResult, stacking the camera surface, the ViewfinderView
 * overlay and a button layout. In auto mode the handler given to MyOrientoinListener turns codes 0
 * to 3 into isLandscape, rotationAngle and a requested orientation, and refreshView rebuilds
 * overlay and buttons to match. Results leave through getOcrResult with result code 1 or
 * getPicResult with code 2, and both finish the activity.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorneno.ocr.cardscan.R;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.CameraManager;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.CommonTools;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.MyOrientoinListener;
import com.lorneno.ocr.cardscan.wintone.bankcard.view.BankCardSurfaceView;
import com.lorneno.ocr.cardscan.wintone.bankcard.view.ViewfinderView;

public class ScanCameraActivity extends Activity implements
        View.OnClickListener {

    /**
     * Stays null until initView runs, so it also marks whether the views exist; onResume and
     * refreshView test it.
     */
    private BankCardSurfaceView mSurfaceView;
    private CameraManager cameraManager;
    /**
     * Chooses the portrait or landscape button layout and is passed to each new ViewfinderView and
     * to the surface view.
     */
    private boolean isLandscape;      //是否横向
    private int rotationAngle = 0;//记录旋转方向
    /**
     * Starts at -1, which no rotationAngle value (0, 90, 180, 270) equals, so the first
     * orientation message after the views exist always triggers a rebuild.
     */
    private int oldAngle = -1;//记录旧的旋转方向
    private ImageView backBtn;
    private ImageView flashBtn;
    private ImageView takePicBtn;

    private ImageView switchBtn;
    private RelativeLayout widgetView;
    private ViewfinderView viewBox;
    private CommonTools commonTools;
    private MyOrientoinListener listener;
    //屏幕尺寸
    private Point srcPoint;
    private final static int PERMISSION_REQUESTCODE = 1;
    /**
     * All three must be granted; checkSelfPermission asks for the whole array as soon as one is
     * missing.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题、状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before any content is added, which initView only
        // does later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // A value other than 0, 1 or 2 leaves isLandscape false and requests no orientation.
        if (CoreSetup.rotateScreenType == 0) {//自动
            setAutoRotationScreen();
        } else if (CoreSetup.rotateScreenType == 1) {//竖屏
            isLandscape = false;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CoreSetup.rotateScreenType == 2) {//横屏
            isLandscape = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        commonTools = CommonTools.getSingleInstance();
        // The screen size is measured once here and reused for every layout build and by the
        // surface view.
        srcPoint = commonTools.getScreenSize(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        commonTools.hiddenVirtualButtons(getWindow().getDecorView());
        // The null check keeps later resumes from adding a second set of views. Because of the
        // short-circuit, checkSelfPermission runs only while no views exist, and it may start a
        // permission request whose answer arrives in onRequestPermissionsResult.
        if (mSurfaceView == null && checkSelfPermission()) {//已获得全部权限
            cameraManager = new CameraManager(this);
            initView();
        }
    }

    /**
     * Returns false at the first missing permission after requesting the full set, so the caller
     * builds nothing yet.
     */
    private boolean checkSelfPermission() {
        for (int i = 0; i < PERMISSION.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, PERMISSION_REQUESTCODE);
                return false;
            }
        }
        return true;
    }

    public void initView() {
        // The viewfinder is created first because the surface view takes it in its constructor.
        viewBox = new ViewfinderView(this, isLandscape);
        mSurfaceView = new BankCardSurfaceView(this, srcPoint, cameraManager, isLandscape, viewBox);

        // Each addContentView stacks above the previous one: camera surface at the bottom,
        // viewfinder overlay in the middle, buttons on top, all filling the window.
        addContentView(mSurfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        addContentView(viewBox, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        widgetView = this.pagerLayout();
        addContentView(widgetView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }


    public void refreshView() {

        // There is nothing to redo when the angle has not changed or when the views were never
        // built because permissions are still pending.
        if (oldAngle == rotationAngle || mSurfaceView == null) {
            return;
        }
        // The old views are detached before new ones are added, since every addContentView adds
        // another layer; the new layout follows the updated isLandscape.
        if (widgetView != null) {
            ((ViewGroup) widgetView.getParent()).removeView(widgetView);
            widgetView = this.pagerLayout();
            addContentView(widgetView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

        }

        if (viewBox != null) {
            ((ViewGroup) viewBox.getParent()).removeView(viewBox);
            viewBox = new ViewfinderView(this, isLandscape);
            addContentView(viewBox, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            // The new viewfinder was added after the buttons and would sit above them, so the
            // buttons are raised back to the top.
            if (widgetView != null) widgetView.bringToFront();
        }
        // The surface view receives the new angle and the new viewfinder; oldAngle is recorded
        // last so the same angle is not handled twice.
        mSurfaceView.setDisplayOrientation(rotationAngle);
        mSurfaceView.screenRotationChange(rotationAngle);
        mSurfaceView.setViewfinderView(viewBox);
        oldAngle = rotationAngle;
    }

    /**
     * 布局
     *
     * @return
     */
    private RelativeLayout pagerLayout() {
        RelativeLayout mRl;
        if (isLandscape) {
            mRl = setLandscapeLayout();
        } else {
            mRl = setPortraitLayout();
        }
        return mRl;
    }

    /**
     * 竖屏布局
     *
     * @return
     */
    private RelativeLayout setPortraitLayout() {
        // Every size is a fraction of base from CommonTools: with base 1000 the back and flash
        // buttons are 120 px square with 70 px margins, the bottom bar is 220 px high and the
        // shutter is 150 px.
        int base = commonTools.getBaseSize(srcPoint);
        RelativeLayout mRl = new RelativeLayout(this);
        //顶部描述
        ImageView topWord = new ImageView(this);
        topWord.setImageResource(R.drawable.camera_word);
        RelativeLayout.LayoutParams topWordLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.7), (int) (base * 0.2));
        topWordLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        topWordLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        topWord.setLayoutParams(topWordLp);
        mRl.addView(topWord);

        //返回按钮
        backBtn = new ImageView(this);
        backBtn.setImageResource(R.drawable.back_btn);
        backBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams backBtnLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.12), (int) (base * 0.12));
        backBtnLp.leftMargin = (int) (base * 0.07);
        backBtnLp.topMargin = (int) (base * 0.07);
        backBtn.setLayoutParams(backBtnLp);
        mRl.addView(backBtn);

        //闪光灯按钮
        flashBtn = new ImageView(this);
        flashBtn.setImageResource(R.drawable.flashbtn_on);
        flashBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams flashBtnLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.12), (int) (base * 0.12));
        flashBtnLp.rightMargin = (int) (base * 0.07);
        flashBtnLp.topMargin = (int) (base * 0.07);
        flashBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flashBtn.setLayoutParams(flashBtnLp);
        mRl.addView(flashBtn);

        RelativeLayout bottomBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams bottomBarLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (base * 0.22));
        bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomBar.setLayoutParams(bottomBarLp);
        //拍照按钮
        takePicBtn = new ImageView(this);
        takePicBtn.setImageResource(R.mipmap.tack_pic_btn);
        takePicBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams takePicLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.15), (int) (base * 0.15));
        takePicLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        takePicBtn.setLayoutParams(takePicLp);
        // The shutter stays hidden until switchBtn is tapped; onClick then shows it and hides
        // switchBtn.
        bottomBar.addView(takePicBtn);
        //默认拍照按钮设置为不可见
        takePicBtn.setVisibility(View.GONE);
        //切换按钮
        switchBtn = new ImageView(this);
        switchBtn.setImageResource(R.mipmap.locker_btn_def_p);
        RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.5), (int) (base * 0.06));
        switchBtn.setOnClickListener(this);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        switchLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchBtn.setLayoutParams(switchLp);
        bottomBar.addView(switchBtn);


        mRl.addView(bottomBar);
        return mRl;
    }

    /**
     * 横屏布局
     *
     * @return
     */
    private RelativeLayout setLandscapeLayout() {
        // Same pieces as the portrait layout, moved for landscape: back at bottom left, flash at
        // top left, and the bar becomes a full-height strip 0.22 * base wide on the right.
        int base = commonTools.getBaseSize(srcPoint);

        RelativeLayout mRl = new RelativeLayout(this);
        //顶部描述
        ImageView topWord = new ImageView(this);
        topWord.setImageResource(R.drawable.camera_word);
        RelativeLayout.LayoutParams topWordLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.7), (int) (base * 0.2));
        topWordLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        topWordLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        topWord.setLayoutParams(topWordLp);
        mRl.addView(topWord);

        //返回按钮
        backBtn = new ImageView(this);
        backBtn.setImageResource(R.drawable.back_btn);
        backBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams backBtnLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.12), (int) (base * 0.12));
        backBtnLp.leftMargin = (int) (base * 0.07);
        backBtnLp.bottomMargin = (int) (base * 0.07);
        backBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        backBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        backBtn.setLayoutParams(backBtnLp);
        mRl.addView(backBtn);
        //闪光灯按钮
        flashBtn = new ImageView(this);
        flashBtn.setImageResource(R.drawable.flashbtn_on);
        flashBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams flashBtnLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.12), (int) (base * 0.12));
        flashBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flashBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flashBtnLp.topMargin = (int) (base * 0.07);
        flashBtnLp.leftMargin = (int) (base * 0.07);
        flashBtn.setLayoutParams(flashBtnLp);
        mRl.addView(flashBtn);

        RelativeLayout bottomBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams bottomBarLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.22), RelativeLayout.LayoutParams.MATCH_PARENT);
        bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bottomBarLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        bottomBar.setLayoutParams(bottomBarLp);
        //拍照按钮
        takePicBtn = new ImageView(this);
        takePicBtn.setImageResource(R.mipmap.tack_pic_btn);
        takePicBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams takePicLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.15), (int) (base * 0.15));
        takePicLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        takePicBtn.setLayoutParams(takePicLp);
        bottomBar.addView(takePicBtn);
        //默认拍照按钮设置为不可见
        takePicBtn.setVisibility(View.GONE);
        //切换按钮
        switchBtn = new ImageView(this);
        switchBtn.setImageResource(R.mipmap.locker_btn_def);
        // The switch image is 0.06 * base wide by 0.5 * base high, the portrait 0.5 by 0.06 turned
        // sideways, and it uses its own drawable.
        RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(
                (int) (base * 0.06), (int) (base * 0.5));
        switchBtn.setOnClickListener(this);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchBtn.setLayoutParams(switchLp);
        bottomBar.addView(switchBtn);


        mRl.addView(bottomBar);
        return mRl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request counts as denied when any result is not granted or when grantResults is
        // empty, as it is for an interrupted request; the screen then shows a toast and closes.
        if (requestCode == PERMISSION_REQUESTCODE) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                }
            }
            if (grantResults.length > 0 && hasAllGranted) { //同意了全部权限
                // mSurfaceView is still null at this point, and once it is set, the check in
                // onResume prevents a second build.
                cameraManager = new CameraManager(this);
                initView();
            } else {
                System.out.println("拒绝了权限");
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // The camera is released before the activity closes.
            cameraManager.removeCamera();
            finish();
        } else if (v == flashBtn) {
            // Flash and shutter act through the surface view, which holds the camera.
            mSurfaceView.controlFlash();

        } else if (v == takePicBtn) {
            mSurfaceView.isTaskPicOnClick();
        } else if (v == switchBtn) {
            // Nothing in onClick hides the shutter or shows switchBtn again; only a rebuild by
            // refreshView recreates both buttons in their initial state.
            takePicBtn.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.GONE);
        }
    }


    //获取识别结果
    public void getOcrResult(String[] numberResult, String[] bankResult, int[] bitmapCut) {
        // Returns the recognition arrays to the caller under result code 1, in the extras
        // cardResults, bankResults and picNumArray, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("cardResults", numberResult);
        intent.putExtra("bankResults", bankResult);
        intent.putExtra("picNumArray", bitmapCut);
        setResult(1, intent);
        finish();
    }

    //获取图像路径
    public void getPicResult(String picturePath, int[] bitmapCut) {
        // Returns a saved picture path and bitmapCut under result code 2, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("picturePath", picturePath);
        intent.putExtra("bitmapCut", bitmapCut);
        setResult(2, intent);
        finish();
    }


    // 0横屏,1竖屏,2反向横屏,3反向竖屏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 is landscape at 0 degrees, 1 portrait at 90, 2 reverse landscape at 180 and 3
            // reverse portrait at 270; any other code changes nothing.
            if (msg.what == 0) {
                isLandscape = true;
                rotationAngle = 0;
                ScanCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (msg.what == 1) {
                rotationAngle = 90;
                isLandscape = false;
                ScanCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (msg.what == 2) {
                rotationAngle = 180;
                isLandscape = true;
                ScanCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (msg.what == 3) {
                isLandscape = false;
                rotationAngle = 270;
                ScanCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            // Runs for every message, including unknown codes, but refreshView returns early when
            // the angle is unchanged.
            refreshView();
        }
    };

    private void setAutoRotationScreen() {
        // The listener is created in auto mode whatever the system setting, but it is enabled only
        // when the system auto-rotate setting reads 1, with 0 used if the setting is absent.
        listener = new MyOrientoinListener(this, handler);
        int autoR = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean isAuto = autoR == 1;//系统自动旋转是否已开启
        if (isAuto) {
            listener.enable();
        }
        // The starting state comes from the current configuration: landscape means angle 0,
        // anything else means portrait at 90.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            rotationAngle = 0;
        } else {
            isLandscape = false;
            rotationAngle = 90;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listener is set only in auto mode, so the null check covers the fixed orientations.
        if (listener != null)
            listener.disable();
    }
}

/*
 * Shows a payment-password screen. It fills payee and amount labels from a JSON "payInfo" extra
 * and configures a native keyboard engine from a JSON "keyParam" extra. It also adds OpenGL
 * surfaces whose renderers hand every surface callback to that engine. Touches on the keyboard
 * surface go to the engine; when it reports a finished entry, the activity asks it to verify the
 * password and either finishes with ACT_FINISH or shows a toast giving the reason. Completion, the
 * Back key and a local "close" broadcast each send close broadcasts, close the native surface and
 * finish; each path first checks the active flag, so this teardown runs at most once.
 */
package cn.zalreria.iprotect.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.PayCancelClickListener;
import cn.zalreria.iprotect.PayDoneClickListener;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class CKbdForPayActivity extends Activity {

	/**
	 * Cleared by whichever close path runs first (completion, Back key or close broadcast);
	 * setActive lets outside listener classes clear it too.
	 */
	public boolean active = true;
	public Vibrator vibrator;
	public CKbdJniLib jniLib;
	/**
	 * Incoming commands arrive on this prefix plus "_" plus the native handle, and outgoing states
	 * use cetActionPrefix the same way, so each keyboard instance gets its own pair of channels.
	 */
	public String kbdActionPrefix = "CKBD.ACTION_EDIT.HANDLE";
	public String cetActionPrefix = "CET.ACTION_EDIT.HANDLE";

	/**
	 * Loaded from the native engine in onCreate; index 0 is toasted while a debugger is attached
	 * and index 1 on one specific touch result.
	 */
	public String[] messages;
	public int screenWidth, screenHeight; // 屏幕宽度和高度
	public int keyboardWidth, keyboardHeight;
	/**
	 * May be set from keyParam through applyOption, but onCreate then overwrites it with the
	 * kbdVibrator extra, so that extra always wins and a missing one reads as false.
	 */
	public boolean vibratorEnabled;

	public GLSurfaceView keyboardView;
	public GLSurfaceView inputView;
	public GLSurfaceView popView;
	public GLSurfaceView popTopView;
	public Context appContext;

	public CKbdReceiver kbdReceiver;
	/**
	 * Result codes given to setResult: ACT_FINISH after a password passes verification, ACT_CANCEL
	 * when Back closes the screen.
	 */
	public static final int ACT_FINISH = 0;
	public static final int ACT_CANCEL = 3;
	public static final int ACT_SWITH = 110;

	/**
	 * Maps one keyParam entry to a native setter, matching keys case-insensitively and ignoring
	 * unknown ones. Numbers are parsed as int and then narrowed to short, so "70000" becomes 4464.
	 * A non-numeric value throws NumberFormatException; the caller's empty catch swallows it, so
	 * any keys not yet applied are skipped.
	 */
	public final void applyOption(String key, Object value) {
		if(key.equalsIgnoreCase("KEYBOARD_TYPE")) {
			jniLib.setKbdType((short) Integer.parseInt(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_STYLE")) {
			jniLib.setKbdStyle((short) Integer.parseInt(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_INPUT_VIEW")) {
			// not handled here
		} else if(key.equalsIgnoreCase("KEYBOARD_MASK_CHAR")) {
			// not handled here
		} else if(key.equalsIgnoreCase("KEYBOARD_MODE")) {
			jniLib.setKbdMode((short) Integer.parseInt(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_ACCEPTS")) {
			jniLib.setAccepts(value.toString());
		} else if(key.equalsIgnoreCase("KEYBOARD_MINLENGTH")) {
			jniLib.setMinLength((short) Integer.parseInt(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_MAXLENGTH")) {
			jniLib.setMaxLength((short) Integer.parseInt(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_KEY_RANDOM")) {
			// Boolean.parseBoolean yields true only for "true" in any case; any other text turns
			// randomisation off.
			jniLib.setKbdRandom(Boolean.parseBoolean(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_KEY_RANDOM_TYPE")) {
			jniLib.setKbdRandomType(Short.parseShort(value.toString()));
		} else if(key.equalsIgnoreCase("KEYBOARD_VIBRATOR")) {
			vibratorEnabled = Boolean.parseBoolean(value.toString());
		}
	}

	/**
	 * Handles only down, up and move events and acts on the engine's result: -1 ends handling at
	 * once, 1 starts verification, and other values end in a state broadcast. Returning true
	 * consumes the event; false lets the view go on handling it.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int result = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				result = jniLib.touchEvent(event.getAction(), event.getX(), event.getY());
				// Touches within 0.1 px of the left or top edge still reach the engine, but then
				// skip vibration, verification and the state broadcast.
				if(event.getY() < 0.1 || event.getX() < 0.1){
					return true;
				}
				// Vibration fires on ACTION_DOWN only when the option is on and the native layer
				// reported a key hit (not -1).
				if(vibratorEnabled && result!=-1){
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						// Looked up again on each qualifying press; only an 80 ms pulse on
						// ACTION_DOWN is made.
						vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(80);
					}
				}
				if (result == -1) {
					return true;
				}else if (result == 1) {
					// Codes 0 and -4 count as accepted. If active is already false, an accepted
					// code falls through to the trailing broadcast, which reports result 1 as
					// CloseInfo.
					short code = jniLib.verify();
					if (code == 0 || code == -4) {
						if (active) {
							// Order matters: the close event (flag 2) and CloseInfo state go out
							// before the native surface closes and the activity finishes. Clearing
							// active last makes a repeated completion fall through instead of
							// finishing twice.
							broadcastEvent(2, 0.0f, 0.0f);
							broadcastState(1);
							jniLib.setSurfaceClose();
							CKbdForPayActivity.this.setResult(ACT_FINISH);
							CKbdForPayActivity.this.finish();
							active = false;
							return true;
						}
					} else {
						// Codes map to reasons: -1 empty, -2 shorter than the minimum length, -3
						// disallowed characters, -5 caught by the dictionary filter, -6 type
						// mismatch, and anything else a generic check error. Returning false here
						// skips the state broadcast, so listeners are not told of the failed
						// attempt.
						String msg;
						if (code == -1) {
							msg = "密码为空，请输入支付密码！";
						}
						else if (code == -2) {
							msg = "密码长度小于最小长度，请输入支付密码！";
						}
						else if (code == -3) {
							msg = "密码内容含有不允许的字符，请重新输入！";
						}
						else if (code == -5) {
							msg = "密码内容在字典过滤中，请重新输入！";
						}
						else if (code == -6) {
							msg = "密码类型不匹配，请重新输入！";
						}
						else {
							msg = "密码校验异常，请重新输入！";
						}
						Toast.makeText(CKbdForPayActivity.this, msg, Toast.LENGTH_SHORT).show();
						return false;
					}
				}else if (result == 524289) {
					// After this toast the code still reaches the state broadcast, where this
					// value is reported as UpdateInfo.
					Toast.makeText(appContext, messages[1], Toast.LENGTH_SHORT).show();
				}

				// Checked on every forwarded event, so an attached debugger causes a toast on each
				// touch.
				if (Debug.isDebuggerConnected()) {
					Toast.makeText(appContext, messages[0], Toast.LENGTH_SHORT).show();
				}
				// Result 1 becomes CloseInfo, 2 becomes OpenInfo, and any other value, including
				// 0, becomes UpdateInfo.
				broadcastState(result);
			}
			return false;
		}
	};

	/**
	 * Each GLSurfaceView calls its renderer on its own GL thread. These renderers only pass the
	 * calls on to the native engine, which does all drawing; the keyboard's surface-changed call
	 * passes an extra argument of 1.
	 */
	public Renderer kbdRenderer =  new Renderer() {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			jniLib.setSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			jniLib.setSurfaceChanged(width, height, 1);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			jniLib.setDrawFrame();
		}
	};

	public Renderer popRenderer =  new Renderer() {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			jniLib.setPopSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			jniLib.setPopSurfaceChanged(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			jniLib.setPopDrawFrame(false);
		}
	};

	public Renderer popTopRenderer =  new Renderer() {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			jniLib.setPopTopSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			jniLib.setPopTopSurfaceChanged(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			jniLib.setPopTopDrawFrame();
		}
	};

	public Renderer inputRenderer = new Renderer() {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			jniLib.setInputSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			jniLib.setInputSurfaceChanged(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			jniLib.setInputDrawFrame();
		}
	};

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays; it is
		// applied only above API 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		appContext = getApplicationContext();
		// The layout and every view id below are found by name at runtime, so they must exist in
		// the package that hosts this activity.
		setContentView(getResources().getIdentifier("act_ckbd_for_pay", "layout", getPackageName()));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		keyboardWidth = screenWidth;
		// Height is the screen height times SOFT_KBD_HEIGHT_SCALE tenths, truncated; a 1920 px
		// screen with a scale of 4 gives 768.
		keyboardHeight = Float.valueOf(screenHeight * CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE/10.0f).intValue();
		RelativeLayout mainLayout = (RelativeLayout)findViewById(getResources().getIdentifier("layout_ckbd_for_pay", "id", getPackageName()));
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		// The engine must exist before getStringMessages, the renderers, onStart's filter and the
		// receiver use it or its handle.
		jniLib = new CKbdJniLib("KeyboardID4");
		jniLib.setFinishMode((short)1);
		messages = jniLib.getStringMessages();

		keyboardView = new GLSurfaceView(this);
		keyboardView.setBackgroundDrawable(null);
		keyboardView.setRenderer(kbdRenderer);
		keyboardView.setOnTouchListener(touchListener);

		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(keyboardView, keyboardWidth, keyboardHeight);

		kbdReceiver = new CKbdReceiver();

		// A missing extra, bad JSON, a missing key or an account number shorter than four
		// characters jumps to the empty catch. Views not yet set then keep their layout defaults.
		String payInfo = "";
		try {
			Intent  mIntent = getIntent();
			payInfo = mIntent.getStringExtra("payInfo");
			JSONObject payInfoMsg = new JSONObject(payInfo);

			View layout_payee_trans = findViewById(getResources().getIdentifier("layout_payee_trans", "id", getPackageName()));
			View layout_payee_pay = findViewById(getResources().getIdentifier("layout_payee_pay", "id", getPackageName()));
			View layout_payee_load = findViewById(getResources().getIdentifier("layout_payee_load", "id", getPackageName()));
			View layout_payee_cost = findViewById(getResources().getIdentifier("layout_payee_cost", "id", getPackageName()));
			View layout_payee_info = findViewById(getResources().getIdentifier("layout_payee_info", "id", getPackageName()));
			String transInfo = payInfoMsg.getString("TransPrice");
			final TextView trans_price = (TextView) findViewById(getResources().getIdentifier("trans_price", "id", getPackageName()));
			trans_price.setText(transInfo);

			String payeeAcNo = payInfoMsg.getString("PayeeAcNo");
			// Keeps the last four characters, so "12345678" gives "5678".
			String payeeAcNoTail = payeeAcNo.substring(payeeAcNo.length()-4);
			String payeeType = payInfoMsg.getString("PayeeType");
			// PayeeType "2" shows only the load section. "0" shows the transfer section with name
			// and cost, and any other value shows the pay section with the name; both of these
			// also fill the bank name and account tail.
			if (payeeType.equals("2")) {
				layout_payee_pay.setVisibility(View.GONE);
				layout_payee_trans.setVisibility(View.GONE);
				layout_payee_cost.setVisibility(View.GONE);
				layout_payee_info.setVisibility(View.GONE);
				layout_payee_load.setVisibility(View.VISIBLE);
				final TextView payee_load_acno_tail = (TextView) findViewById(getResources().getIdentifier("payee_load_acno_tail", "id", getPackageName()));
				payee_load_acno_tail.setText(payeeAcNoTail);
			} else {
				layout_payee_load.setVisibility(View.GONE);
				final TextView payee_acno_tail = (TextView) findViewById(getResources().getIdentifier("payee_acno_tail", "id", getPackageName()));
				payee_acno_tail.setText(payeeAcNoTail);

				String bankName = payInfoMsg.getString("BankName");
				final TextView payee_bank_name = (TextView) findViewById( getResources().getIdentifier("payee_bank_name", "id", getPackageName()));
				payee_bank_name.setText(bankName);

				String payeeName = payInfoMsg.getString("PayeeName");
				if (payeeType.equals("0")) {
					layout_payee_trans.setVisibility(View.VISIBLE);
					layout_payee_pay.setVisibility(View.GONE);
					String payeeCost = payInfoMsg.getString("PayeeCost");
					final TextView payee_name = (TextView) findViewById( getResources().getIdentifier("payee_name_trans", "id", getPackageName()));
					payee_name.setText(payeeName);
					final TextView payee_cost = (TextView) findViewById( getResources().getIdentifier("payee_cost", "id", getPackageName()));
					payee_cost.setText(payeeCost);
				} else {
					layout_payee_pay.setVisibility(View.VISIBLE);
					layout_payee_trans.setVisibility(View.GONE);
					layout_payee_cost.setVisibility(View.GONE);
					final TextView payee_name = (TextView) findViewById( getResources().getIdentifier("payee_name_pay", "id", getPackageName()));
					payee_name.setText(payeeName);
				}
			}

		} catch (Exception e) {
		}

		String keyParam = "";
		try {
			Intent  mIntent = getIntent();
			keyParam = mIntent.getStringExtra("keyParam");
			JSONObject keyParamList = new JSONObject(keyParam);
			Iterator   it = keyParamList.keys();
			while(it.hasNext()){//遍历JSONObject
				String key = (String)it.next();
				String value = keyParamList.getString(key);
				applyOption(key, value);
			}
		} catch (Exception e) {
		}

		Bundle bd = getIntent().getExtras();
		// getBoolean returns false when the key is absent, overriding any KEYBOARD_VIBRATOR value
		// applied above.
		vibratorEnabled=bd.getBoolean("kbdVibrator");

		final View closeBtn = findViewById(getResources().getIdentifier("pay_info_close", "id", getPackageName()));
		// The click behaviour lives in listener classes that are given this activity.
		closeBtn.setOnClickListener(new PayCancelClickListener(this));

		final View switchBtn = findViewById(getResources().getIdentifier("pay_bank_switch", "id", getPackageName()));
		switchBtn.setOnClickListener(new PayDoneClickListener(this));

		final RelativeLayout keyboardLayout = (RelativeLayout)findViewById(getResources().getIdentifier("layout_ckbd", "id", getPackageName()));
		keyboardLayout.setBackgroundColor(Color.TRANSPARENT);

		// Popups draw above the window with an 8-bit RGBA config, 16-bit depth, no stencil and a
		// translucent surface, so only the pixels they draw cover the keyboard.
		// setEGLConfigChooser must be called before setRenderer.
		popView = new GLSurfaceView(this);
		popView.setZOrderOnTop(true);
		popView.setEGLConfigChooser( 8, 8, 8, 8, 16, 0 );
		popView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		popView.setRenderer(popRenderer);

		// The popups' layout params, set to a quarter of the keyboard height, so a 768 px keyboard
		// gives 192 px.
		FrameLayout.LayoutParams popTopParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, keyboardHeight/4);
		popTopView = new GLSurfaceView(this);
		popTopView.setZOrderOnTop(true);
		popTopView.setEGLConfigChooser( 8, 8, 8, 8, 16, 0 );
		popTopView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		popTopView.setRenderer(popTopRenderer);

		int sdkVersion = Build.VERSION.SDK_INT;
		String manufacturer = Build.MANUFACTURER;
		// stacking order of the two pop-up surfaces depends on vendor and SDK level
		if("Xiaomi".equalsIgnoreCase(manufacturer))
		{
			if(sdkVersion > 22)
			{
				keyboardLayout.addView(popView, popTopParams);
				popView.bringToFront();
				keyboardLayout.addView(popTopView, popTopParams);
				popTopView.bringToFront();
			}else{
				keyboardLayout.addView(popTopView, popTopParams);
				popTopView.bringToFront();
				keyboardLayout.addView(popView, popTopParams);
				popView.bringToFront();
			}
		}
		else  if("samsung".equalsIgnoreCase(manufacturer))
		{
			keyboardLayout.addView(popView, popTopParams);
			popView.bringToFront();
			keyboardLayout.addView(popTopView, popTopParams);
			popTopView.bringToFront();
		}
		else
		{
			if(sdkVersion < 19)
			{
				keyboardLayout.addView(popView, popTopParams);
				popView.bringToFront();
				keyboardLayout.addView(popTopView, popTopParams);
				popTopView.bringToFront();
			}else {
				keyboardLayout.addView(popTopView, popTopParams);
				popTopView.bringToFront();
				keyboardLayout.addView(popView, popTopParams);
				popView.bringToFront();
			}
		}

		final RelativeLayout infoLayout = (RelativeLayout)findViewById(getResources().getIdentifier("layout_pay_info_input", "id", getPackageName()));
		inputView = new GLSurfaceView(this);
		inputView.setRenderer(inputRenderer);
		// Reuses the same params object with a sixth of the keyboard height, so 768 gives 128.
		popTopParams.height = keyboardHeight/6 ;
		infoLayout.addView(inputView,popTopParams);
	}

	/**
	 * Sent only to listeners on cetActionPrefix_<handle>, carrying the handle and a CKbdInfo
	 * string chosen from state.
	 */
	public final void broadcastState(int state) {
		Intent intent = new Intent();
		intent.setAction(cetActionPrefix + "_" + jniLib.kbd_handle);
		intent.putExtra("CKbdHandle", jniLib.kbd_handle);

		if (state == 1) {
			intent.putExtra("CKbdInfo", "CloseInfo");
		} else if (state == 2) {
			intent.putExtra("CKbdInfo", "OpenInfo");
		} else {
			intent.putExtra("CKbdInfo", "UpdateInfo");
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Uses a fixed action shared by every keyboard, naming this one through kbd_name; CKbdInfo is
	 * always CloseInfo. The flag goes out as decimal text, so 2 becomes "2"; close paths send 0
	 * and completion sends 2.
	 */
	public final void broadcastEvent(int flag, float x, float y) {
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", jniLib.kbd_name);
		intent.putExtra("CKbdInfo", "CloseInfo");
		intent.putExtra("CKbdFlag", String.format("%d", flag));
		intent.putExtra("CKbdEventX", x);
		intent.putExtra("CKbdEventY", y);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void onDestroy() {
		// Removes the receiver registered in onStart.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(kbdReceiver);
		super.onDestroy();
	}

    /**
     * Returns true for every key, so all key events are consumed. Only Back while active runs the
     * cancel teardown, with flag 0 and ACT_CANCEL.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && active) {
        	broadcastEvent(0, 0.0f, 0.0f);
        	broadcastState(1);
        	active = false;
            jniLib.setSurfaceClose();
			CKbdForPayActivity.this.setResult(ACT_CANCEL);
            finish();
        }
        return (true);
    }

	public void onPause() {
        super.onPause();
        // Only the keyboard surface's GL thread is paused and resumed here.
        keyboardView.onPause();
	}

	public void onResume() {
        super.onResume();
        keyboardView.onResume();
	}

	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		// The action includes kbd_handle, so this needs jniLib, which onCreate creates before
		// onStart runs.
		filter.addAction(kbdActionPrefix + "_" + jniLib.kbd_handle);
		LocalBroadcastManager.getInstance(this).registerReceiver(kbdReceiver, filter);
	}

	/**
	 * Static so that listener classes holding the activity can clear active; it returns the value
	 * it was given.
	 */
	public static boolean setActive(CKbdForPayActivity thiz, boolean value){
		thiz.active =  value;
		return value;
	}

	public class CKbdReceiver extends BroadcastReceiver {
		public int handle;
		public String command;
		public String closeCommand = "close";

		public CKbdReceiver() {
		}

		/**
		 * Two checks guard the teardown: the action must match this instance's channel, and
		 * CKbdHandle (read as -1 if missing) must equal the native handle. Only "close" while
		 * active tears down, using the same broadcasts as Back; any other command is ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = kbdActionPrefix + "_" + jniLib.kbd_handle;
			if (intent.getAction().equals(action)) {
				handle = intent.getIntExtra("CKbdHandle", -1);
				if (handle == jniLib.getNativeHandle()) {
					command = intent.getStringExtra("CKbdCommand");
					if (command.compareTo(closeCommand) == 0) {
						if (active) {
							broadcastEvent(0, 0f, 0f);
							broadcastState(1);
                            jniLib.setSurfaceClose();
                            finish();
                            setActive(CKbdForPayActivity.this, false);
                            return;
						}
					}
				}
			}
		}
	}



}

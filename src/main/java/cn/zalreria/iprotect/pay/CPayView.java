/*
 * Shows a translucent full-screen dialog for entering a PIN on a keyboard drawn in a
 * GLSurfaceView, whose rendering and touch input are handed to a CKbdJniLib object. The
 * constructor sets defaults through init, and onInitialize configures the keyboard from a
 * CEditTextAttrSet; show does nothing until onInitialize has run. On each finger-up, the touch
 * listener calls refreshView to sync the circles, the confirm button and an optional
 * CPayEditTextView with the keyboard's current length. Results that finish input go through
 * notifyResult, which either calls the callback directly or broadcasts to the KbdResultReceiver
 * registered in show, then dismisses the dialog.
 */
package cn.zalreria.iprotect.pay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalreria.iprotect.PayModeFourClickListener;
import cn.zalreria.iprotect.PayModeOneClickListener;
import cn.zalreria.iprotect.PayModeZeroClickListener;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * keyboard stays null until onInitialize or onCreate assigns it, so the delegating getters and
 * setters need one of those to have run first.
 */
public class CPayView extends Dialog {
	public Context   context;
	public String    actionPrefix;
	public char      maskChar;
	public int       minLength;

	public CKbdJniLib                keyboard      = null;
	public CPayCircleEdit            circleEdit    = null;
	public boolean                   initialized   = false;
	public boolean                   clearWhenOpenKbd;
	/**
	 * A new receiver is created on every show, and notifyResult unregisters the previous one after
	 * a delay.
	 */
	public KbdResultReceiver         receiver      = null;
	public Vibrator                  vibrator      = null;
	public String                    kbdName;
	public String                    title;
	public String                    message;
	public String                    eventFuncName;
	public CPayEventCallBack         callBack      = null;
	public CPayEditTextView          editTextView  = null;

	public TextView                  titleView;
	public TextView                  messageView;
	public ImageView                 closeView;
	public Button                    confirmButton;
	public RelativeLayout            forgetPassLayout;

	public int                keyboardHeight;
	public int                screenWidth;
	public GLSurfaceView      glSurfaceView;

	/**
	 * Receives the broadcasts sent by notifyResult and passes them to the four-argument onResult,
	 * adding eventFuncName and kbdName.
	 */
	public class KbdResultReceiver extends BroadcastReceiver {
		public String action = null;

		public int handle;

		public KbdResultReceiver() {
			super();
			// Uses the same prefix_handle format as show and notifyResult, so this receiver only
			// matches broadcasts for its own keyboard; keyboard must already exist, which show
			// guarantees through its initialized check.
			action = CPayView.getActionPrefix(CPayView.this) + "_" + CPayView.getKeyboard(CPayView.this).kbd_handle;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(action)) {
				handle = intent.getIntExtra("CKbdHandle", -1);
				// A missing CKbdHandle extra reads as -1; the result is passed on only when the
				// carried handle equals getNativeHandle().
				if (handle == keyboard.getNativeHandle()) {
					int event = intent.getIntExtra("event", 0);
					int length = intent.getIntExtra("length", 0);

					if (callBack != null) {
						callBack.onResult(eventFuncName, kbdName, event, length);
					}
				}
			}
		}

	}

	public CPayView(Context _context, String _kbdName) {
		super(_context, android.R.style.Theme_Translucent);
		init(_context, _kbdName);
	}

	/**
	 * Like the other constructor, this one applies Theme_Translucent and resets fields through
	 * init.
	 */
	public CPayView(Context context, int theme, String _kbdName) {
		super(context, android.R.style.Theme_Translucent);
		init(context, _kbdName);
	}

	public void clear() {
		keyboard.clearPlaintext();
	}

	public char getComplexDegree() {
		return keyboard.getComplexDegree();
	}

	public short getLength() {
		return keyboard.getPlaitextLen();
	}

	public String getMeasureValue() {
		return keyboard.getMeasureValue();
	}

	/**
	 * A null key returns null without calling the keyboard.
	 */
	public String getPinValue(String randomKey) {
		if (randomKey == null) {
			return null;
		}
		return keyboard.getPinCiphertext(randomKey);
	}

	public String getValue(String randomKey) {
		if (randomKey == null) {
			return null;
		}
		return keyboard.getCiphertext(randomKey);
	}

	public long getVersion() {
		return keyboard.getVersion();
	}

	public String lastError() {
		return keyboard.lastError();
	}

	@Override
	public void onBackPressed() {
		// Reports event 0 with the current length; notifyResult also dismisses the dialog before
		// the default back handling runs.
		notifyResult(0, keyboard.getPlaitextLen());
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// The layout and view ids are looked up by name at runtime, so the host package must
		// define vpay_view and each id used below; an unknown name yields 0.
		int id = context.getResources().getIdentifier("vpay_view", "layout", context.getPackageName());
		setContentView(id);

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// The keyboard height is 64% of the screen width; for example, 1080 px gives 691.2,
		// truncated to 691 by intValue.
		keyboardHeight = Float.valueOf(screenWidth * 0.64f).intValue();

		// When onInitialize was not called, the keyboard falls back to six-digit input with a
		// random layout and default attributes.
		if (keyboard == null) {
			keyboard = new CKbdJniLib(kbdName);
			CEditTextAttrSet attr = new CEditTextAttrSet();
			keyboard.setKbdType((short) 2);
			keyboard.setAccepts(attr.accepts);
			keyboard.setMinLength((short) 6);
			keyboard.setMaxLength((short) 6);
			keyboard.setKbdRandom(true);

			maskChar = attr.maskChar;
		}

		glSurfaceView = new GLSurfaceView(context);
		glSurfaceView.setBackground(null);
		// The renderer forwards the GL callbacks to the keyboard, so the keyboard has to exist by
		// this point.
		glSurfaceView.setRenderer(renderer);

		RelativeLayout keyboardLayout = (RelativeLayout) findViewById(context.getResources().getIdentifier("layout_keyboard", "id", context.getPackageName()));
		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(screenWidth, keyboardHeight);
		keyboardLayout.addView(glSurfaceView, rLParams);
		// A vibrator is obtained only when the keyboard reports vibration as enabled; the touch
		// listener skips vibration when this is null.
		if (keyboard.getKbdVibrator()) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		} else {
			vibrator = null;
		}

		glSurfaceView.setOnTouchListener(touchListener);

		int num_bg_id = context.getResources().getIdentifier("vpay_num_bg", "drawable", context.getPackageName());
		circleEdit = (CPayCircleEdit) findViewById(context.getResources().getIdentifier("layout_text_et", "id", context.getPackageName()));
		circleEdit.initialize(null, null, num_bg_id, 6, Color.BLACK, 7, 0.6f, Color.rgb(163, 164, 163));

		titleView = (TextView) findViewById(context.getResources().getIdentifier("layout_title_tv", "id", context.getPackageName()));
		messageView = (TextView) findViewById(context.getResources().getIdentifier("layout_msg_tv", "id", context.getPackageName()));
		closeView = (ImageView) findViewById(context.getResources().getIdentifier("layout_title_close", "id", context.getPackageName()));
		confirmButton = (Button) findViewById(context.getResources().getIdentifier("layout_confirm_btn", "id", context.getPackageName()));
		forgetPassLayout = (RelativeLayout) findViewById(context.getResources().getIdentifier("layout_forget_pass", "id", context.getPackageName()));

		// Each listener receives this dialog so that it can act on it.
		confirmButton.setOnClickListener(new PayModeOneClickListener(this));
		closeView.setOnClickListener(new PayModeZeroClickListener(this));
		forgetPassLayout.setOnClickListener(new PayModeFourClickListener(this));


		// The layout's own text stays unless the title or message is non-empty.
		if (title != null && title.length() != 0){
			titleView.setText(title);
		}

		if (message != null && message.length() != 0){
			messageView.setText(message);
		}
		// Brings the views in line with any length the keyboard already holds.
		refreshView();

	}

	public void onDestroy() {
		keyboard.destroy();
	}

	/**
	 * Always builds a new keyboard from attr and is the only place initialized becomes true, so it
	 * must run before show; onCreate then keeps this keyboard.
	 */
	public void onInitialize(CEditTextAttrSet attr, String title, String message, CPayEventCallBack cb) {
		this.callBack = cb;
		keyboard = new CKbdJniLib(attr.name);
		keyboard.setKbdType((short) 2);
		keyboard.setKbdStyle(attr.softkbdStype);
		keyboard.setAccepts(attr.accepts);
		keyboard.setMaxLength(attr.maxLength);
		keyboard.setMinLength(attr.minLength);
		keyboard.setKbdRandom(attr.kbdRandom);
		keyboard.setContentType(attr.contentType);

		// Stored here so refreshView can gate the confirm button without querying the keyboard.
		minLength = attr.minLength;
		clearWhenOpenKbd = attr.clearWhenOpenKbd;

		keyboard.setAccepts(attr.accepts);
		keyboard.setSwitchMode(attr.switchMode);
		keyboard.setKbdVibrator(attr.kbdVibrator);

		// mode 2: no popup, keyboard mode 0
		if (attr.softkbdMode == 2) {
			keyboard.setPopMode(false);
			keyboard.setKbdMode((short) 0);
		} else {
			keyboard.setKbdMode(attr.softkbdMode);
		}

		this.title = title;
		this.message = message;
		this.kbdName = attr.name;
		this.maskChar = attr.maskChar;

		initialized = true;
	}

	public void publicKeyAppModulus(String key) {
		keyboard.publicKeyAppModulus(key);
	}

	public void publicKeyECC(String pubKeyx, String pubKeyy) {
		keyboard.publicKeyECC(pubKeyx, pubKeyy);
	}

	public void publicKeyModulus(String key) {
		keyboard.publicKeyModulus(key);
	}

	public void setAlgorithmCode(String code) {
		keyboard.setAlgorithmCode(code);
	}

	public void setCPayEditTextView(CPayEditTextView editText) {
		this.editTextView = editText;
	}

	public void setEventCallBack(CPayEventCallBack cb) {
		this.callBack = cb;
	}

	public void setEventFuncName(String name) {
		this.eventFuncName = name;
	}

	@Override
	public void show() {
		if (!initialized) {
			return;
		}
		if (clearWhenOpenKbd) {
			keyboard.clearPlaintext();
		}
		super.show();
		// Refreshing comes after super.show because the views are assigned in onCreate, which the
		// dialog runs during its first show.
		if (clearWhenOpenKbd) {
			refreshView();
		}

		// A fresh receiver is registered for this keyboard's action on every show.
		String recvAction = actionPrefix + "_" + keyboard.kbd_handle;
		receiver = new KbdResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(recvAction);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	/**
	 * Mirrors the length as mask characters; for example, length 3 with '*' gives "***", and the
	 * cursor is placed at the end. A length of zero or less sets empty text, and nothing happens
	 * when no edit view is attached.
	 */
	public void updateContent(int length) {
		if (editTextView == null) {
			return;
		}
		String tmp_str = "";
		for (int i = 0; i < length; i++) {
			tmp_str += "" + maskChar;
		}
		editTextView.setText(tmp_str);
		editTextView.setSelection(editTextView.length());
	}

	public short verify() {
		return keyboard.verify();
	}


	public static CKbdJniLib getKeyboard(CPayView keyboardView) {
		return keyboardView.keyboard;
	}
	public static String getActionPrefix(CPayView keyboardView) {
		return keyboardView.actionPrefix;
	}

	/**
	 * Resets every field to its default; a null kbdName keeps "CPayKeyBoardForPay".
	 */
	public final void init(Context context, String kbdName) {
		this.actionPrefix = "CKBD.ACTION_EDIT.HANDLE";
		this.maskChar = '*';
		this.minLength = 6;
		this.context = context;

		this.initialized = false;
		this.clearWhenOpenKbd = true;

		this.receiver = null;
		this.vibrator = null;
		this.kbdName = "CPayKeyBoardForPay";
		this.title = null;
		this.message = null;
		this.eventFuncName = null;
		this.callBack = null;
		this.editTextView = null;

		if (kbdName != null) {
			this.kbdName = kbdName;
		}
	}

	/**
	 * With minLength 6, a length of 5 disables confirm and a length of 6 enables it.
	 */
	public final void refreshView(){
		short len = keyboard.getPlaitextLen();
		circleEdit.initDatas(len);
		if (len < minLength) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
		updateContent(len);
	}

	/**
	 * When eventFuncName is set, the result travels by local broadcast to KbdResultReceiver and
	 * reaches the named onResult; otherwise the two-argument onResult is called directly. Without
	 * a callback nothing is reported, but the dialog still dismisses.
	 */
	public final void notifyResult(int event, int length) {
		if(callBack != null) {
			if (eventFuncName != null) {
				Intent intent = new Intent();
				String action = actionPrefix + "_" + keyboard.kbd_handle;
				intent.setAction(action);
				intent.putExtra("CKbdHandle", keyboard.kbd_handle);
				intent.putExtra("event", event);
				intent.putExtra("length", length);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} else {
				callBack.onResult(event, length);
			}
		}

		// Unregistering is delayed by 1000 ms on the calling thread's Looper so that the
		// asynchronous local broadcast can still reach the receiver; the field is cleared only if
		// a later show has not already replaced it.
		final KbdResultReceiver oldReceiver = receiver;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				LocalBroadcastManager.getInstance(context).unregisterReceiver(oldReceiver);
				if (receiver == oldReceiver) {
					receiver = null;
				}
			}
		}, 1000);
		dismiss();
	}

	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent me) {
			// Events other than down, up and move are consumed without reaching the keyboard.
			if (me.getAction() != MotionEvent.ACTION_DOWN && me.getAction() != MotionEvent.ACTION_UP && me.getAction() != MotionEvent.ACTION_MOVE) {
				return true;
			}
			short len;
			int result = keyboard.touchEvent(me.getAction(), me.getX(), me.getY());

			// Each press vibrates for 40 ms when vibration is enabled.
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				if (vibrator != null) {
					vibrator.vibrate(40);
				}
			}
			// Every event is passed to touchEvent above, but only finger-up results change the
			// dialog's state.
			if (me.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}

			// -1 leaves the view untouched; any result other than 1 or 2 just refreshes it.
			if (result == -1) {
				return true;
			}
			// results 1 and 2 finish input and report event 2
			if (result == 1 || result == 2) {
				refreshView();
				// The length is read after the refresh and reported as the length for event 2.
				len =keyboard.getPlaitextLen();
				notifyResult(2, len);
				return true;
			}

			refreshView();
			return true;
		}
	};

	/**
	 * These callbacks run on the GL thread and pass surface lifecycle and frame drawing through to
	 * the keyboard.
	 */
	public GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			keyboard.setSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			keyboard.setSurfaceChanged(width, height, 1);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			keyboard.setDrawFrame();
		}
	};
}
